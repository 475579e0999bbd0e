/*
 * Callback receiving the buddy whose block button was tapped; the buddy may be null when the list
 * holds a null entry.
 */
package com.drabenia.android.nateon.talk.setting;

import com.drabenia.android.nateon.lib.data.user.Buddy;

public interface BuddyBlockListener {
	
	public void onBlock(Buddy buddy);
}
