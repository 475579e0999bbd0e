package com.drabenia.android.nateon.mvoip;

class VoipInCallActivity$18 implements Runnable {
    final VoipInCallActivity activity;
    private final /* synthetic */ String val$errCode;

    VoipInCallActivity$18(VoipInCallActivity voipincallactivity, String paramString) {
        activity = voipincallactivity;
        val$errCode = paramString;
    }

    /**
     * Runs the bye handling on a new thread and passes along the same error code captured here.
     */
    @Override
    public void run() {
        (new Thread(new VoipInCallActivity$18$1(this, val$errCode))).start();
    }
}
