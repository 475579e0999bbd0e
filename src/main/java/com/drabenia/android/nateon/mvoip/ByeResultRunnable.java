/*
 * Moves a bye result off the calling thread by starting a new thread for ByeResultNoteRunnable, so
 * its sleep and wait do not block that thread.
 */
package com.drabenia.android.nateon.mvoip;

class ByeResultRunnable implements Runnable {
    final VoipInCallActivity activity;
    private final String errCode;

    ByeResultRunnable(VoipInCallActivity activity, String errCode) {
        this.activity = activity;
        this.errCode = errCode;
    }

    @Override
    public void run() {
        (new Thread(new ByeResultNoteRunnable(this, errCode))).start();
    }
}
