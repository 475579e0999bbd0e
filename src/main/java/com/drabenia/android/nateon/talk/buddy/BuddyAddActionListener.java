/*
 * Routes row actions on the buddy-add screen to the owning BuddyListAddActivity. Inviting sends
 * either a vCard add or a friend invite through the activity's buddyAgent, depending on the buddy
 * type. A cell click opens the buddy's info screen, and block and hidden actions do nothing.
 */
package com.drabenia.android.nateon.talk.buddy;

import com.drabenia.android.nateon.lib.data.user.Buddy;
import com.drabenia.android.nateon.talk.buddy.layout.BuddyActionListener;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;

final class BuddyAddActionListener implements BuddyActionListener {
    final BuddyListAddActivity activity;

    BuddyAddActionListener(BuddyListAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInvite(Buddy buddy) {
        // Type 4 (recommended rows in BuddyAddListAdapter) goes through sendVCardAdd with the
        // buddy's CMN; every other type goes through inviteFriend with the buddy name.
        if (buddy.getBuddyType() == 4) {
            this.activity.buddyAgent.sendVCardAdd(buddy, (Object) buddy.getBuddyCMN());
        } else {
            this.activity.buddyAgent.inviteFriend(buddy, buddy.getBuddyName());
        }
    }

    @Override
    public final void onBlock(Buddy buddy) {
    }

    @Override
    public final void onCellClick(Buddy buddy) {
        TalkIntentLauncher.openBuddyInfo(this.activity.context, buddy);
    }

    @Override
    public final void onHidden(Buddy buddy) {
    }
}
