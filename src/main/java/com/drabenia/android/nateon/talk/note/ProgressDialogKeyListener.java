package com.drabenia.android.nateon.talk.note;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.drabenia.android.nateon.R;

final class ProgressDialogKeyListener implements DialogInterface.OnKeyListener {
    private final String message;
    final NoteRoomListActivity activity;

    ProgressDialogKeyListener(final NoteRoomListActivity activity, final String message) {
        super();
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        boolean consumed = false;
        // With the close-progress message, Back is consumed and the dialog
        // stays. Otherwise the dialog is dismissed unless the activity is finishing, and false
        // lets the key continue.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (message.equals(activity.getString(R.string.message_close_progress))) {
                consumed = true;
            } else if (!activity.isFinishing()) {
                dialog.dismiss();
            }
        }
        return consumed;
    }
}
