/*
 * Handles the buddy list options dialog: index 0 toggles the sort, 1 expands every group, 2
 * collapses every group, and other indexes are ignored.
 */
package com.drabenia.android.nateon.talk.buddy;

import android.content.DialogInterface;

import com.drabenia.android.nateon.talklib.buddy.BuddyManager;

final class BuddyListDialogListener implements DialogInterface.OnClickListener {

    final BuddyListActivity activity;
    BuddyListDialogListener(BuddyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(which) {
            case 0:
                BuddyManager buddyManager = BuddyManager.getInstance(activity.context);
                // The shared manager's viewMode picks the direction: 0 switches to group sort, and
                // any other value switches to index sort.
                if (buddyManager.viewMode == 0)
                    activity.sortByGroup();
                else
                    activity.sortByIndex();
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
