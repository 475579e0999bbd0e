/*
 * Connects service request events to the edit screen. A request start shows a progress dialog and
 * any reply dismisses it. A finished blocking request broadcasts a buddy-list refresh and closes
 * the screen.
 */
package com.drabenia.android.nateon.talk.buddy;

import android.content.Intent;

final class BuddyEditServiceListener implements ServiceEventListener {

    final BuddyListEditActivity activity;

    BuddyEditServiceListener(BuddyListEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponseReceived() {
        activity.dismissProgress();
    }

    @Override
    public final void onStart(String action) {
        activity.showProgress(null);
    }

    @Override
    public final void onResponse(boolean isSuccess, int nRequestKey, String actionId, Object responseData) {
        // Only the blocking action is acted on, whether it succeeded or not, and every other
        // action is ignored.
        if (actionId.equals("com.drabenia.android.nateon.talk.action.REQUEST_BUDDY_BLOCKING")) {
            Intent intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_BUDDY_REFRESH");
            activity.sendBroadcast(intent);
            activity.closeWithResult();
        }
    }
}
