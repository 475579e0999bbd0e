/*
 * Close-button handler for one room row. If the adapter is not busy, it marks it busy and builds a
 * SendNoteTask with the row position plus one and the room. It registers the adapter as callback
 * before executing, and clicks are ignored until onResult clears busy.
 */
package com.drabenia.android.nateon.talk.note;

import android.view.View;

import com.drabenia.android.nateon.talk.note.builder.SendNoteTask;
import com.drabenia.android.nateon.talklib.note.NoteRoomListData;

final class NoteRoomCloseClickListener implements View.OnClickListener {
    private final int position;
    private final NoteRoomListData note;
    final NoteRoomAdapter adapter;

    NoteRoomCloseClickListener(final NoteRoomAdapter adapter, final int position,
            final NoteRoomListData note) {
        super();
        this.adapter = adapter;
        this.position = position;
        this.note = note;
    }

    @Override
    public final void onClick(final View v) {
        if (!this.adapter.busy) {
            this.adapter.busy = true;
            this.adapter.loadTask = new SendNoteTask(this.adapter.context, this.position + 1, this.note);
            this.adapter.loadTask.setCallback(this.adapter);
            this.adapter.loadTask.execute(new Void[0]);
        }
    }
}
