/*
 * Confirm action for a login result alert. It sends the user to the intro screen through
 * TalkIntentLauncher, using the activity's context.
 */
package com.drabenia.android.nateon.talk.login;

import com.drabenia.android.nateon.talk.common.dialog.AlertActionListener;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;

final class LoginResultCallback implements AlertActionListener {
    
    final LoginActivity activity;
    
    LoginResultCallback(LoginActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean onConfirm() {
        TalkIntentLauncher.startIntroActivity(this.activity.context);
        return false;
    }
    
}
