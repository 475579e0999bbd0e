package com.drabenia.android.nateon.mvoip;

class ByeResultRunnable implements Runnable {
    final VoipInCallActivity activity;
    private final /* synthetic */ String val$errCode;

    ByeResultRunnable(VoipInCallActivity voipincallactivity, String paramString) {
        activity = voipincallactivity;
        val$errCode = paramString;
    }

    /**
     * Runs the bye handling on a new thread and passes along the same error code captured here.
     */
    @Override
    public void run() {
        (new Thread(new ByeResultNoteRunnable(this, val$errCode))).start();
    }
}
