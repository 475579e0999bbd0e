/*
 * Callback receiving the hidden buddy whose unhide button was tapped.
 */
package com.drabenia.android.nateon.talk.setting;

import com.drabenia.android.nateon.lib.data.user.Buddy;

public interface BuddyHiddenListener {
	
	public void onUnhide(Buddy buddy);
}
