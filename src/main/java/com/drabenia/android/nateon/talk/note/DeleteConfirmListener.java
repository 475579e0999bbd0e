/*
 * Dialog click handler for a confirmation. On a press it passes the stored text and list position
 * to the activity's sendFile, then dismisses the dialog, so sendFile runs while the dialog is
 * still open.
 */
package com.drabenia.android.nateon.talk.note;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private final String text;
    final NoteListActivity activity;
    private final int position;

    DeleteConfirmListener(final NoteListActivity activity, final String text, final int position) {
        this.activity = activity;
        this.text = text;
        this.position = position;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        activity.sendFile(text, position);
        dialog.dismiss();
    }
}
