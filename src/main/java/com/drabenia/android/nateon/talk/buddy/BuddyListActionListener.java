/*
 * Forwards row actions on the main buddy list to BuddyListActivity. The block action opens the
 * buddy's options and the hidden action deletes the buddy, while invite and cell clicks do
 * nothing.
 */
package com.drabenia.android.nateon.talk.buddy;

import com.drabenia.android.nateon.lib.data.user.Buddy;
import com.drabenia.android.nateon.talk.buddy.layout.BuddyActionListener;

final class BuddyListActionListener implements BuddyActionListener {
    final BuddyListActivity activity;

    BuddyListActionListener(BuddyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInvite(Buddy buddy) {
    }

    @Override
    public final void onBlock(Buddy buddy) {
        this.activity.showBuddyOptions(buddy);
    }

    @Override
    public final void onCellClick(Buddy buddy) {
    }

    @Override
    public final void onHidden(Buddy buddy) {
        this.activity.deleteBuddy(buddy);
    }
}
