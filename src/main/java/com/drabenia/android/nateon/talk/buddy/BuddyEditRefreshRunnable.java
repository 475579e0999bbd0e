/*
 * Refreshes the edit screen's list when run: it redraws the adapter's rows and then updates the
 * empty view, and it skips both while no adapter exists yet.
 */
package com.drabenia.android.nateon.talk.buddy;

final class BuddyEditRefreshRunnable implements Runnable {

    final BuddyListEditActivity activity;

    BuddyEditRefreshRunnable(BuddyListEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
            activity.updateEmptyView();
        }
    }
}
