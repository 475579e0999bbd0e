package com.drabenia.android.nateon.talk.note;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ProgressCancelKeyListener implements DialogInterface.OnKeyListener {
    final NoteRoomAdapter adapter;

    ProgressCancelKeyListener(final NoteRoomAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        // Consumes Back so the progress dialog cannot be dismissed with it. Other keys
        // pass through.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
