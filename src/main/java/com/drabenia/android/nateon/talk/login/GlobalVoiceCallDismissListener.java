/*
 * Forwards every dismissal of the dialog it is attached to, whatever the cause, to the activity's
 * onDialogDismissed hook.
 */
package com.drabenia.android.nateon.talk.login;

import android.content.DialogInterface;

final class GlobalVoiceCallDismissListener implements DialogInterface.OnDismissListener {
    
    final GlobalVoiceCallActivity activity;
    
    GlobalVoiceCallDismissListener(GlobalVoiceCallActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.activity.onDialogDismissed();
    }
    
}
