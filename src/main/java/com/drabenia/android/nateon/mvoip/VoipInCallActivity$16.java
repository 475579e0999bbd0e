package com.drabenia.android.nateon.mvoip;

class VoipInCallActivity$16 implements Runnable {
    final VoipInCallActivity activity;

    VoipInCallActivity$16(VoipInCallActivity voipincallactivity) {
        activity = voipincallactivity;
    }

    /**
     * Moves the sleep, tone and wait onto a new thread so the thread running this Runnable returns
     * at once.
     */
    @Override
    public void run() {
        (new Thread(new VoipInCallActivity$16$1(this))).start();
    }
}
