/*
 * Resizes the activity's layout for the keyboard, then asks the input method manager to show the
 * soft keyboard implicitly for the view that currently has focus.
 */
package com.drabenia.android.nateon.talk.note;

import android.view.inputmethod.InputMethodManager;

final class ShowSoftInputRunnable implements Runnable 
{
    final NoteListActivity activity;

    ShowSoftInputRunnable(NoteListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        // The resize comes before the show request, so the layout is adjusted before the keyboard
        // is requested.
        activity.resizeForKeyboard();
        activity.inputMethodManager.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
    }
}
