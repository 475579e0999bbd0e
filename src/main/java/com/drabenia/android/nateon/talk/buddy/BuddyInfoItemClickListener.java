/*
 * Applies the group picked in a list dialog to the info screen and then dismisses the dialog.
 */
package com.drabenia.android.nateon.talk.buddy;

import android.app.Activity;
import android.content.DialogInterface;

import com.drabenia.android.nateon.lib.data.user.BuddyGroup;

final class BuddyInfoItemClickListener implements DialogInterface.OnClickListener {

    final BuddyInfoActivity activity;
    private final BuddyRequestListAdapter adapter;

    BuddyInfoItemClickListener(BuddyInfoActivity activity, BuddyRequestListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which indexes the adapter's backing list directly, so it must fall inside the list the
        // dialog shows.
        BuddyGroup group = (BuddyGroup) adapter.getBuddies().get(which);
        activity.applyBuddyResult(group);

        // The dismiss is skipped when the context is null or its activity is finishing.
        if(activity.context != null && !((Activity)activity.context).isFinishing())
            dialog.dismiss();

        return;
    }
}
