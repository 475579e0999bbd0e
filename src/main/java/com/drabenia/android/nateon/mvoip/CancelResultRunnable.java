/*
 * Starts a new thread for CancelFailToneRunnable, so its sleep and wait stay off the thread that
 * runs this.
 */
package com.drabenia.android.nateon.mvoip;

class CancelResultRunnable implements Runnable {
    final VoipInCallActivity activity;

    CancelResultRunnable(VoipInCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        (new Thread(new CancelFailToneRunnable(this))).start();
    }
}
