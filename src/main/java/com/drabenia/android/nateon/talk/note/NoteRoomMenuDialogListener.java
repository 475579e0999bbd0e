/*
 * Handles the menu dialog for a room that has a buddy entry. The chosen index opens the note list,
 * buddy info, the shortcut dialog or the send-note task for the stored position, and indexes above
 * 3 do nothing.
 */
package com.drabenia.android.nateon.talk.note;

import android.content.Context;
import android.content.DialogInterface;

import com.drabenia.android.nateon.talklib.TalkIntentLauncher;
import com.drabenia.android.nateon.talklib.calendar.TalkShortcutUtils;
import com.drabenia.android.nateon.talklib.note.NoteRoomListData;

import java.util.ArrayList;

final class NoteRoomMenuDialogListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final String name;
    private final NoteRoomListData room;
    private final String roomName;
    private final ArrayList noteList;
    private final int position;
    final NoteRoomListActivity activity;

    /**
     * Room, list reference, names and position are fixed when the dialog is built, so each choice
     * acts on the room the menu was opened for.
     */
    NoteRoomMenuDialogListener(final NoteRoomListActivity activity, final ArrayList noteList,
            final NoteRoomListData room, final Context context, final String name, final String roomName, final int position) {
        super();
        this.activity = activity;
        this.noteList = noteList;
        this.room = room;
        this.context = context;
        this.name = name;
        this.roomName = roomName;
        this.position = position;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Same actions as NoteRoomDialogListener, but buddy info sits at index 1, which moves
        // shortcut and delete to 2 and 3. The shortcut dialog gets roomName, while buddy info
        // gets name.
        switch (which) {
            case 0: {
                activity.openNoteList(noteList, room);
                break;
            }
            case 1: {
                TalkIntentLauncher.openBuddyInfoById(context, name);
                break;
            }
            case 2: {
                // The shortcut flag is false here, as in NoteRoomDialogListener;
                // NoteRoomOptionDialogListener passes true.
                TalkShortcutUtils.showShortcutDialog(context, false, roomName, room, noteList);
                break;
            }
            case 3: {
                activity.startSendNoteTask(position, room);
                break;
            }
        }
    }
}
