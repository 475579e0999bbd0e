/*
 * Consumes every key event sent to a dialog, the back key included, by returning true, so no key
 * can dismiss the dialog or act on it.
 */
package com.drabenia.android.nateon.talk.buddy;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ConsumeKeyListener implements DialogInterface.OnKeyListener {

    final BuddyInfoActivity activity;

    ConsumeKeyListener(BuddyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
