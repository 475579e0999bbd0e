/*
 * Dialog click handler that dismisses the dialog on any button press and does nothing else,
 * keeping a reference to the note list activity.
 */
package com.drabenia.android.nateon.talk.note;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
    final NoteListActivity activity;

    CancelListener(final NoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
