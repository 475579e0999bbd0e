/*
 * Runs the activity's language-dialog-closed hook when the dialog is cancelled by back key or
 * outside touch, the same hook an item pick runs.
 */
package com.drabenia.android.nateon.talk.login;

import android.content.DialogInterface;

final class GlobalVoiceCallCancelListener implements DialogInterface.OnCancelListener {
    
    final GlobalVoiceCallActivity activity;
    
    GlobalVoiceCallCancelListener(GlobalVoiceCallActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onCancel(DialogInterface dialog) {
        this.activity.onLanguageDialogClosed();
    }
    
}
