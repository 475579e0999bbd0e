/*
 * Buttons of the network error dialog shown during login. Both buttons close the confirm dialog
 * and reset the login state first. Confirm then repeats the login request with the title and
 * message given at construction.
 */
package com.drabenia.android.nateon.talk.login;

import com.drabenia.android.nateon.talk.common.dialog.NetworkDialogListener;

final class LoginDialogListener implements NetworkDialogListener {
    
    final LoginActivity activity;
    private final String message;
    private final boolean retry;
    private final String title;
    
    LoginDialogListener(LoginActivity activity, String title, String message) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        // Fixed to true, so every confirm asks requestLogin for a retry.
        this.retry = true;
    }
    
    @Override
    public final boolean onConfirm() {
        this.activity.confirmDialog.dismiss();
        this.activity.resetLoginState(false);
        this.activity.requestLogin(this.title, this.message, this.retry);
        return true;
    }
    
    @Override
    public final boolean onCancel() {
        this.activity.confirmDialog.dismiss();
        this.activity.resetLoginState(false);
        return true;
    }
    
}
