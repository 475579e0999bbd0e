/*
 * Treats every message alike: it closes the waiting dialog and shows a result dialog for the
 * message's what code, with no timeout case.
 */
package com.drabenia.android.nateon.talk.login;

import android.os.Handler;
import android.os.Message;

final class GlobalVoiceCallHandler extends Handler {
    
    final GlobalVoiceCallActivity activity;
    
    GlobalVoiceCallHandler(GlobalVoiceCallActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        this.activity.dismissWaitingDialog();
        this.activity.showResultDialog(msg.what);
    }
    
}
