/*
 * When the add screen's buddy load completes, asks the activity's buddyAgent to allow buddy
 * recommendations.
 */
package com.drabenia.android.nateon.talk.buddy;

final class BuddyAddDataListener implements BuddyLoadCallback {
    final BuddyListAddActivity activity;

    BuddyAddDataListener(BuddyListAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        this.activity.buddyAgent.allowBuddyRecommend();
    }
}
