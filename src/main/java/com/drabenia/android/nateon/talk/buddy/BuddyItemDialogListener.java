/*
 * Runs the choice made in a buddy's item dialog: index 0 performs the buddy action, index 1
 * deletes the buddy, and any other index does nothing. The buddy is fixed when the listener is
 * built.
 */
package com.drabenia.android.nateon.talk.buddy;

import android.content.DialogInterface;

import com.drabenia.android.nateon.lib.data.user.Buddy;

final class BuddyItemDialogListener implements DialogInterface.OnClickListener {

    final BuddyListActivity activity;

    private final Buddy buddy;

    BuddyItemDialogListener(BuddyListActivity activity, Buddy buddy) {
        this.activity = activity;
        this.buddy = buddy;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(which) {
            case 0:
                activity.performBuddyAction(buddy);
                break;
            case 1:
                activity.deleteBuddy(buddy);
                break;
            default:
                break;
        }
    }
}
