package com.drabenia.android.nateon.talk.buddy;

import android.content.DialogInterface;

final class BuddyEditDialogListener implements DialogInterface.OnClickListener {

    final BuddyListEditActivity activity;

    BuddyEditDialogListener(BuddyListEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the tapped item. 0 switches the sort, 1 expands all groups, 2 collapses
        // all groups, and any other value does nothing.
        switch(which) {
            case 0:
                // getSelectedCount() is the view mode: 0 switches to group sort, 1 to name sort.
                if (activity.adapter.getSelectedCount() == 0) {
                    activity.sortByGroup();
                } else {
                    activity.sortByName();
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
