/*
 * Handles the two buttons of the join dialog on the phone registration confirm screen, for the
 * phone number captured at construction. Cancel closes that dialog. Confirm shows the waiting
 * dialog, hides the keyboard, arms a timeout and sends the registration request, whose outcome
 * later reaches GlobalPhoneRegConfirmHandler.
 */
package com.drabenia.android.nateon.talk.login;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.net.auth.AuthManager;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.talk.common.dialog.ConfirmListener;

final class GlobalPhoneRegConfirmDialogListener implements ConfirmListener {
    
    private final String phone;
    final GlobalPhoneRegConfirmActivity activity;
    
    GlobalPhoneRegConfirmDialogListener(GlobalPhoneRegConfirmActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }
    
    @Override
    public final boolean onCancelButtonClick() {
        if (!this.activity.isFinishing() && this.activity.joinDialog != null && this.activity.joinDialog.isShowing()) {
            this.activity.joinDialog.dismiss();
        }
        return false;
    }
    
    @Override
    public final boolean onConfirmButtonClick() {
        this.activity.showWaitingDialog();
        DeviceInfo.hideKeyboard(this.activity.activityContext, this.activity.joinDialog.findViewById(R.id.dialog_button_confirm));
        // Message -1 after 10000 ms reaches the handler's timeout case, which only makes the
        // progress dialog cancelable.
        this.activity.handler.sendEmptyMessageDelayed(-1, 10000);
        AuthManager.getInstance().sendMessage(this.activity.activityContext, this.activity.requestToken, this.phone, this.activity.alreadyJoined, this.activity);
        return false;
    }
    
}
