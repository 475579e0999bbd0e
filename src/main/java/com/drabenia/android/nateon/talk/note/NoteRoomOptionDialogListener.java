/*
 * Dispatches the option dialog's choice for a room. Index 0 opens the note list, 1 shows the
 * shortcut dialog with the flag set to true, and 2 starts the send-note task at the stored
 * position; other indexes are ignored. The only difference from NoteRoomDialogListener is that
 * flag.
 */
package com.drabenia.android.nateon.talk.note;

import android.content.Context;
import android.content.DialogInterface;

import com.drabenia.android.nateon.talklib.calendar.TalkShortcutUtils;
import com.drabenia.android.nateon.talklib.note.NoteRoomListData;

import java.util.ArrayList;

final class NoteRoomOptionDialogListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final String name;
    private final NoteRoomListData room;
    private final ArrayList noteList;
    private final int position;
    final NoteRoomListActivity activity;

    /**
     * Captures room, list reference, name and position when the dialog is built, and the later
     * choice acts on these values.
     */
    NoteRoomOptionDialogListener(final NoteRoomListActivity activity, final ArrayList noteList,
            final NoteRoomListData room, final Context context, final String name, final int position) {
        super();
        this.activity = activity;
        this.noteList = noteList;
        this.room = room;
        this.context = context;
        this.name = name;
        this.position = position;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch (which) {
            case 0: {
                activity.openNoteList(noteList, room);
                break;
            }
            case 1: {
                TalkShortcutUtils.showShortcutDialog(context, true, name, room, noteList);
                break;
            }
            case 2: {
                activity.startSendNoteTask(position, room);
                break;
            }
        }
    }
}
