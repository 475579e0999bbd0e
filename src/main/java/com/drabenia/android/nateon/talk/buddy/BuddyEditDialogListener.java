package com.drabenia.android.nateon.talk.buddy;

import android.content.DialogInterface;

final class BuddyEditDialogListener implements DialogInterface.OnClickListener {

    final BuddyListEditActivity activity;

    BuddyEditDialogListener(BuddyListEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the tapped item. 0 adds or deletes buddies, 1 expands all groups, 2 collapses
        // all groups, and any other value does nothing.
        switch(which) {
            case 0:
                // Adds buddies when getSelectedCount() is 0 and deletes them otherwise.
                if (activity.adapter.getSelectedCount() == 0) {
                    BuddyListEditActivity.addBuddies(activity);
                } else {
                    BuddyListEditActivity.deleteBuddies(activity);
                }
                break;
            case 1:
                activity.expandAllGroups();
                break;
            case 2:
                activity.collapseAllGroups();
                break;
            default:
                break;
        }
    }
}
