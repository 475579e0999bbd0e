/*
 * Submits the auth number when Enter (key code 66) goes down in the watched view. Action 0 is
 * ACTION_DOWN, and every other key or action returns false so the view handles it.
 */
package com.drabenia.android.nateon.talk.login;

import android.view.KeyEvent;
import android.view.View;

final class GlobalPhoneRegConfirmKeyListener implements View.OnKeyListener {
    
    final GlobalPhoneRegConfirmActivity activity;
    
    GlobalPhoneRegConfirmKeyListener(GlobalPhoneRegConfirmActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != 0 || keyCode != 66) {
            return false;
        }
        this.activity.confirmAuthNumber(v);
        return true;
    }
    
}
