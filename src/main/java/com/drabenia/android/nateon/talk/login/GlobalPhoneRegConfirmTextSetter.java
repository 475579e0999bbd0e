/*
 * Lets other code push text into the activity's auth number field. The call is ignored while that
 * field is still null.
 */
package com.drabenia.android.nateon.talk.login;

final class GlobalPhoneRegConfirmTextSetter implements TextSetter {
    
    final GlobalPhoneRegConfirmActivity activity;
    
    GlobalPhoneRegConfirmTextSetter(GlobalPhoneRegConfirmActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void setText(String txt) {
        if (this.activity.authNumEdit != null) {
            this.activity.authNumEdit.setText(txt);
        }
    }
    
}
