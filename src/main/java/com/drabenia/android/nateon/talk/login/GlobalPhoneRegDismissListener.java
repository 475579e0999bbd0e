package com.drabenia.android.nateon.talk.login;

import android.content.DialogInterface;

/**
 * Dismissing this dialog by any path also dismisses the activity's login wait dialog.
 */
final class GlobalPhoneRegDismissListener implements DialogInterface.OnDismissListener {
    
    final GlobalPhoneRegActivity activity;
    
    GlobalPhoneRegDismissListener(GlobalPhoneRegActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.activity.dismissLoginWaitDialog();
    }
    
}
