/*
 * Confirm action for the voice call result alert, which ends the voice call screen with a success
 * result for whatever started it.
 */
package com.drabenia.android.nateon.talk.login;

import android.app.Activity;

import com.drabenia.android.nateon.talk.common.dialog.AlertActionListener;

final class GlobalVoiceCallResultCallback implements AlertActionListener {
    
    final GlobalVoiceCallActivity activity;
    
    GlobalVoiceCallResultCallback(GlobalVoiceCallActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean onConfirm() {
        // Reports RESULT_OK to the caller, then closes this screen.
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
        return true;
    }
    
}
