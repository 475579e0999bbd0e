/*
 * Confirms a removal dialog for one note message: calls the layout's uploadFile with that message,
 * then dismisses the dialog.
 */
package com.drabenia.android.nateon.talk.note.layout;

import android.app.Activity;
import android.content.DialogInterface;

import com.drabenia.android.nateon.talklib.note.NoteMessage;

final class RemoveItemClickListener implements DialogInterface.OnClickListener {
    final NoteListItemLayout layout;
    private final NoteMessage   item;

    RemoveItemClickListener(NoteListItemLayout noteListItemLayout, NoteMessage noteData2) {
        this.layout = noteListItemLayout;
        item = noteData2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        layout.uploadFile(item);

        // Dismissal is skipped when the context is null or its Activity is finishing; the cast
        // requires the layout's context to be an Activity.
        if (layout.context == null || ((Activity) layout.context).isFinishing())
              return;

        dialog.dismiss();
    }
}
