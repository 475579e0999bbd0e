/*
 * Callback that receives a buddy and its id from FriendAddButton.
 */
package com.drabenia.android.nateon.talk.common.friendadd;

import com.drabenia.android.nateon.lib.data.user.Buddy;

public interface FriendAddListener {

	void onFriendAdd(Buddy buddy, String buddyName);

}
