/*
 * Group row callbacks: a check toggle passes its new state and group; expand and cell taps pass
 * position and expansion.
 */
package com.drabenia.android.nateon.talk.buddy.layout;

import com.drabenia.android.nateon.lib.data.user.BuddyGroup;

public interface BuddyGroupListener {
	public void onCheckClick(boolean selected, BuddyGroup buddyGroup);
	public void onExpandClick(int position, boolean expanded);
	public void onCellClick(int position, boolean expanded);
}
