package com.drabenia.android.nateon.talk.login;

import com.drabenia.android.nateon.talk.common.dialog.AlertActionListener;

final class GlobalVoiceCallResultCallback implements AlertActionListener {
    
    final GlobalVoiceCallActivity activity;
    
    GlobalVoiceCallResultCallback(GlobalVoiceCallActivity activity2) {
        this.activity = activity2;
    }
    
    @Override
    public final boolean onConfirm() {
        // Reports RESULT_OK (-1) to the caller, then closes this screen.
        this.activity.setResult(-1);
        this.activity.finish();
        return true;
    }
    
}
