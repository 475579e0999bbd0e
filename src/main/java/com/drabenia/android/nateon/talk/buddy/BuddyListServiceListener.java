/*
 * Forwards service events to the buddy list screen: a start shows progress labelled with the
 * action, a reply dismisses it, and two actions trigger list refreshes.
 */
package com.drabenia.android.nateon.talk.buddy;

final class BuddyListServiceListener implements ServiceEventListener {

    final BuddyListActivity activity;

    BuddyListServiceListener(BuddyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponseReceived() {
        activity.dismissProgress();
    }

    @Override
    public final void onStart(String action) {
        activity.showProgress(action);
    }

    @Override
    public final void onResponse(boolean isSuccess, int nRequestId, String requestUrl, Object responseData) {
        if (requestUrl.equals("com.drabenia.android.nateon.talk.action.REQUEST_BUDDY_LIST_REFRESH")) {
            // A list refresh request reloads profiles only on success, while the refresh broadcast
            // action rebuilds the list either way.
            if (isSuccess)
                activity.refreshAfterProfileLoad();
        } else if (requestUrl.equals("com.drabenia.android.nateon.talk.action.ACTION_BUDDY_REFRESH")) {
            activity.refreshBuddyList();
        }
    }
}
