/*
 * Shows an alert saying that recommending the screen's buddy failed, filled in with the buddy's
 * name or, when the name is null, the buddy's ID.
 */
package com.drabenia.android.nateon.talk.buddy;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talk.common.dialog.PopupAlertDialog;

final class RecommendFailedRunnable implements Runnable {

    final BuddyInfoActivity activity;

    RecommendFailedRunnable(BuddyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String buddyName = activity.buddy.getBuddyName();

        String msg = null;
        // An empty name is still used, and only a null name falls back to the ID.
        if (buddyName != null)
            msg = String.format(activity.getString(R.string.voip_message_recomment_failed), buddyName);
        else
            msg = String.format(activity.getString(R.string.voip_message_recomment_failed), activity.buddy.getBuddyID());

        PopupAlertDialog alertDialog = new PopupAlertDialog(activity, activity.getString(R.string.alert), msg);
        alertDialog.show();
    }
}
