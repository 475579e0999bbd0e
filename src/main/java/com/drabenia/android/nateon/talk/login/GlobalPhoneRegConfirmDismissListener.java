package com.drabenia.android.nateon.talk.login;

import android.content.DialogInterface;

/**
 * Dismissing this dialog by any path also dismisses the activity's login wait dialog.
 */
final class GlobalPhoneRegConfirmDismissListener implements DialogInterface.OnDismissListener {
    
    final GlobalPhoneRegConfirmActivity activity;
    
    GlobalPhoneRegConfirmDismissListener(GlobalPhoneRegConfirmActivity activity2) {
        this.activity = activity2;
    }
    
    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.activity.dismissLoginWaitDialog();
    }
    
}
