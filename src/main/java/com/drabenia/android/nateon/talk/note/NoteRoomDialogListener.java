/*
 * Maps the choice in a room dialog to an action on NoteRoomListActivity. Index 0 opens the room's
 * note list, 1 shows the shortcut dialog with the flag false and name as label, and 2 starts the
 * send-note task for the stored position. Other indexes do nothing.
 */
package com.drabenia.android.nateon.talk.note;

import android.content.Context;
import android.content.DialogInterface;

import com.drabenia.android.nateon.talklib.calendar.TalkShortcutUtils;
import com.drabenia.android.nateon.talklib.note.NoteRoomListData;

import java.util.ArrayList;

final class NoteRoomDialogListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final String name;
    private final NoteRoomListData room;
    private final ArrayList noteList;
    private final int position;
    final NoteRoomListActivity activity;

    /**
     * Room, list reference and position are fixed when the dialog is built, so a choice acts on
     * the room the dialog was opened for.
     */
    NoteRoomDialogListener(final NoteRoomListActivity activity, final ArrayList noteList,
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
                TalkShortcutUtils.showShortcutDialog(context, false, name, room, noteList);
                break;
            }
            case 2: {
                activity.startSendNoteTask(position, room);
                break;
            }
        }
    }
}
