/*
 * Dialog key listener that reports every key event as handled, so no key, Back included, reaches
 * the dialog's default handling.
 */
package com.drabenia.android.nateon.talk.common.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ConsumeKeyListener implements DialogInterface.OnKeyListener
{
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        return true;
    }
}
