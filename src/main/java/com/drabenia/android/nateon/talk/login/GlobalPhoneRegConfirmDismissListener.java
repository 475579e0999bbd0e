package com.drabenia.android.nateon.talk.login;

import android.content.DialogInterface;

/**
 * Dismissing the wait dialog by any path lets the activity take a new request.
 */
final class GlobalPhoneRegConfirmDismissListener implements DialogInterface.OnDismissListener {
    
    final GlobalPhoneRegConfirmActivity activity;
    
    GlobalPhoneRegConfirmDismissListener(GlobalPhoneRegConfirmActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.activity.dismissLoginWaitDialog();
    }
    
}
