/*
 * Wraps activity.OperationConnected() as a Runnable, so it can be posted or run on another thread.
 */
package com.drabenia.android.nateon.mvoip;

class OperationConnectedRunnable implements Runnable {
    final VoipInCallActivity activity;

    OperationConnectedRunnable(VoipInCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.OperationConnected();
    }
}
