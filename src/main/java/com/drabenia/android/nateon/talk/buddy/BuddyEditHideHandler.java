/*
 * Counts down the activity's searchHitCount once for each delivered message. The hint is hidden
 * only when the count read before the decrement is 1, so with three messages queued only the third
 * one hides it.
 */
package com.drabenia.android.nateon.talk.buddy;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class BuddyEditHideHandler extends Handler {

    final BuddyListEditActivity activity;

    BuddyEditHideHandler(BuddyListEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {

        if (activity.searchHitCount == 1)
            activity.indexerHint.setVisibility(View.INVISIBLE);

        activity.searchHitCount--;
        super.handleMessage(msg);
    }
}
