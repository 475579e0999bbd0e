package com.drabenia.android.nateon.talk.buddy;

/**
 * Once the activity has an adapter, reloads the buddy list from the model and then updates the
 * empty view, in that order.
 */
final class BuddyListRefreshTask implements Runnable {
    final BuddyListActivity activity;

    BuddyListRefreshTask(BuddyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.buddyAdapter != null) {
            this.activity.buddyAdapter.notifyDataSetChanged();
            this.activity.updateEmptyView();
        }
    }
}
