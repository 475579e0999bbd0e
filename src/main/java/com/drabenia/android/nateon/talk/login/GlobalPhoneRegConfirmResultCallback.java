/*
 * Confirm action of an alert on the phone registration confirm screen that restarts registration
 * from scratch: the stored login is cleared through SettingHelper.logout before the global phone
 * registration screen is opened again.
 */
package com.drabenia.android.nateon.talk.login;

import com.drabenia.android.nateon.talk.common.dialog.AlertActionListener;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;

final class GlobalPhoneRegConfirmResultCallback implements AlertActionListener {
    
    final GlobalPhoneRegConfirmActivity activity;
    
    GlobalPhoneRegConfirmResultCallback(GlobalPhoneRegConfirmActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean onConfirm() {
        SettingHelper.logout(this.activity.activityContext);
        TalkIntentLauncher.openGlobalPhoneReg(this.activity.activityContext);
        return true;
    }
    
}
