package com.drabenia.android.nateon.talk.buddy;

import java.util.TimerTask;

final class BuddyInfoRefreshTask extends TimerTask {

    final BuddyInfoActivity activity;

    BuddyInfoRefreshTask(BuddyInfoActivity activity) {
        this.activity = activity;
    }

    BuddyInfoRefreshTask(BuddyInfoActivity activity, byte unused) {
        this(activity);
    }

    /**
     * TimerTask runs on the timer's own thread.
     */
    @Override
    public final void run() {
        activity.cancelCloseTimer();
        // No answer came within the wait: a progress still showing is dismissed, and the
        // recommend-failed notice is posted to the UI thread.
        if (activity.isProgressShowing())
            activity.dismissProgress();
        activity.hideOnUiThread();
    }
}
