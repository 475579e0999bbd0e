/*
 * Receives the messages posted to the phone registration confirm activity. A what of -1 is the
 * timeout armed when confirm is pressed. Every other code closes the waiting dialog first; then a
 * what of 100 routes on arg1, and any other what becomes a result dialog.
 */
package com.drabenia.android.nateon.talk.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class GlobalPhoneRegConfirmHandler extends Handler {
    
    final GlobalPhoneRegConfirmActivity activity;
    
    GlobalPhoneRegConfirmHandler(GlobalPhoneRegConfirmActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // Only makes the progress dialog cancelable, so the user can close it; the waiting
            // dialog stays up.
            case -1:
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.setCancelable(true);
                    return;
                }
                return;
            default:
                this.activity.dismissWaitingDialog();
                if (msg.what == 100) {
                    switch (msg.arg1) {
                        case 1:
                            this.activity.onRegisterSuccess();
                            return;
                        case 2:
                            this.activity.startActivity(new Intent(this.activity.activityContext, GlobalNameInputActivity.class));
                            this.activity.finish();
                            return;
                        // Any other arg1 with what 100 leaves the screen as it is, after the
                        // waiting dialog has already been closed.
                        default:
                            return;
                    }
                }
                this.activity.showResultDialog(msg.what);
                return;
        }
    }
    
}
