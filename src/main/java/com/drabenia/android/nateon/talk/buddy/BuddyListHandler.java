/*
 * Counts down the activity's indexerHintCounter once for each message. The hint is hidden only
 * when the count read before the decrement is 1, so the last of several queued messages is the one
 * that hides it.
 */
package com.drabenia.android.nateon.talk.buddy;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class BuddyListHandler extends Handler {

    final BuddyListActivity activity;

    BuddyListHandler(BuddyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        if (activity.indexerHintCounter == 1)
            activity.indexerHint.setVisibility(View.INVISIBLE);

        activity.indexerHintCounter--;
        super.handleMessage(msg);
    }
}
