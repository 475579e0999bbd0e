/*
 * Connects the two buttons of a confirm dialog to one note message. Cancel reports the message to
 * the layout's statusListener as selected, and confirm hands it to selectionListener as an action.
 * Each listener is skipped when null, and both handlers return false.
 */
package com.drabenia.android.nateon.talk.note.layout;

import com.drabenia.android.nateon.talk.common.dialog.ConfirmListener;
import com.drabenia.android.nateon.talklib.note.NoteMessage;

final class ItemDialogListener implements ConfirmListener {
    final NoteListItemLayout layout;
    private final NoteMessage   item;

    ItemDialogListener(NoteListItemLayout noteListItemLayout, NoteMessage noteData2) {
        this.layout = noteListItemLayout;
        item = noteData2;
    }

    @Override
    public final boolean onCancelButtonClick() {
        if (layout.statusListener != null) {
            layout.statusListener.onItemSelected(item);
        }
        return false;
    }

    @Override
    public final boolean onConfirmButtonClick() {
        if (layout.selectionListener != null) {
            layout.selectionListener.onItemAction(item);
        }
        return false;
    }
}
