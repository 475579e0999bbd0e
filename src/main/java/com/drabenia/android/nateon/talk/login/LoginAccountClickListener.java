/*
 * Handles a tap in the account domain choice dialog. The tapped position indexes the adapter's
 * item list, and that DomainItem goes to LoginActivity.applyDomainItem before the dialog closes.
 */
package com.drabenia.android.nateon.talk.login;

import android.content.DialogInterface;
import com.drabenia.android.nateon.talk.login.domain.DomainAdapter;
import com.drabenia.android.nateon.talk.login.domain.DomainItem;

final class LoginAccountClickListener implements android.content.DialogInterface.OnClickListener {
    
    final LoginActivity activity;
    private final DomainAdapter choices;
    
    LoginAccountClickListener(LoginActivity loginActivity, DomainAdapter domainAdapter) {
        this.activity = loginActivity;
        this.choices = domainAdapter;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Assumes the dialog rows are in the same order as getItems(); otherwise the wrong domain
        // would be applied.
        DomainItem item = (DomainItem) this.choices.getItems().get(which);
        this.activity.applyDomainItem(item);
        dialog.dismiss();
    }
    
}
