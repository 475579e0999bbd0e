package com.drabenia.android.nateon.talk.buddy;

import java.util.TimerTask;

final class BuddyInfoRefreshTask extends TimerTask {

    final BuddyInfoActivity activity;

    private BuddyInfoRefreshTask(BuddyInfoActivity activity) {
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
        BuddyInfoActivity.refreshInfo(activity);
        // The profile reloads only when isProfileLoaded reports true, and views are refreshed
        // after it.
        if (BuddyInfoActivity.isProfileLoaded(activity))
            BuddyInfoActivity.loadProfile(activity);
        BuddyInfoActivity.refreshViews(activity);
    }
}
