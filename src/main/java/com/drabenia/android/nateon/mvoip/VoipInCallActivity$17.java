package com.drabenia.android.nateon.mvoip;

class VoipInCallActivity$17 implements Runnable {
    final VoipInCallActivity activity;

    VoipInCallActivity$17(VoipInCallActivity voipincallactivity) {
        activity = voipincallactivity;
    }

    /**
     * Calls OperationConnected on whichever thread runs this Runnable.
     */
    @Override
    public void run() {
        activity.OperationConnected();
    }
}
