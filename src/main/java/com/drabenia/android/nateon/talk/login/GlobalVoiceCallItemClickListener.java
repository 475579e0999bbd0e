/*
 * Applies a language picked from the list dialog. The picked index reads both languageNames and
 * voiceCallInfos, so those arrays must stay aligned with the dialog's items. The dialog closes
 * unless the activity is finishing, and then the close hook runs.
 */
package com.drabenia.android.nateon.talk.login;

import android.content.DialogInterface;

final class GlobalVoiceCallItemClickListener implements DialogInterface.OnClickListener {
    
    final GlobalVoiceCallActivity activity;
    
    GlobalVoiceCallItemClickListener(GlobalVoiceCallActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.selectedIndex = which;
        this.activity.langEdit.setText(this.activity.languageNames[which]);
        this.activity.smsNumText.setText(this.activity.voiceCallInfos[which]);
        if (!this.activity.isFinishing()) {
            dialog.dismiss();
        }
        this.activity.onLanguageDialogClosed();
    }
    
}
