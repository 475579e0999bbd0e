/*
 * Deletes a note room in the background unless any of its notes holds file data of transfer type
 * 259 with a non-null transfer manager. The constructor snapshots the room list, and
 * doInBackground removes the entry at position minus one from that snapshot and then scans the
 * room's notes. alreadySent carries the scan result to onPostExecute, which reports
 * ACTION_TRANSLATE_WAIT or ACTION_REFRESH. setCallback has to be called before execute, or neither
 * onTaskStart nor the result reaches anyone.
 */
package com.drabenia.android.nateon.talk.note.builder;

import android.content.Context;
import android.os.AsyncTask;

import com.drabenia.android.nateon.talk.note.NoteRoomAdapter;
import com.drabenia.android.nateon.talklib.note.NoteMessage;
import com.drabenia.android.nateon.talklib.note.NoteDataManager;
import com.drabenia.android.nateon.talklib.note.NoteFileData;
import com.drabenia.android.nateon.talklib.note.NoteRoomListData;

import java.util.ArrayList;

public final class SendNoteTask extends AsyncTask {
    /**
     * Room list fetched once in the constructor, on the calling thread, and edited later on the
     * background thread.
     */
    private ArrayList cachedList = null;
    private Context context = null;
    /**
     * One-based position: 1 maps to index 0 of cachedList.
     */
    private int position = -1;
    private NoteRoomListData target = null;
    /**
     * Set during the background scan and read in onPostExecute. AsyncTask orders these steps so
     * the UI thread sees the final value.
     */
    private boolean alreadySent = false;
    private SendCallback callback = null;

    public SendNoteTask(final Context context, final int position, final NoteRoomListData target) {
        this.context = context;
        this.position = position;
        this.target = target;
        cachedList = NoteDataManager.getInstance(this.context).getAllRoomInfos();
    }

    /**
     * Runs the same removal steps as doInBackground as a separate method.
     */
    private Void deleteRoomInBackground() {
        // Only the upper bound is checked; position 0 would give index -1.
        if (cachedList != null && (position - 1) < cachedList.size()) {
            cachedList.remove(position - 1);
        }

        if (target != null) {
            final ArrayList noteListForRoom = NoteDataManager.getInstance(context).getNoteListForRoom(context, target.getRoomIdText());
            if (noteListForRoom != null) {
                for (int i = 0, size = noteListForRoom.size(); i < size; ++i) {
                    final NoteFileData fd = ((NoteMessage) noteListForRoom.get(i)).getFileData();
                    if (fd != null && fd.getFileTransType() == 259 && fd.getFileTransManager() != null) {
                        alreadySent = true;
                        break;
                    }
                }
            }
            if (!alreadySent) {
                NoteDataManager.getInstance(context).removeRoom(context, target.getRoomIdText());
            }
        }
        return null;
    }

    /**
     * Reports the same result to the callback as onPostExecute.
     */
    private void notifyResult() {
        if (callback != null) {
            if (alreadySent) {
                callback.onResult(NoteRoomAdapter.ACTION_TRANSLATE_WAIT);
            } else {
                callback.onResult(NoteRoomAdapter.ACTION_REFRESH);
            }
        }
    }

    @Override
    protected final Object doInBackground(final Object... params) {
        // Removing from the snapshot hides the room from cachedList even when the room itself is
        // kept because of a pending file.
        if (cachedList != null && (position - 1) < cachedList.size()) {
            cachedList.remove(position - 1);
        }

        if (target != null) {
            final ArrayList noteListForRoom = NoteDataManager.getInstance(context).getNoteListForRoom(context, target.getRoomIdText());
            if (noteListForRoom != null) {
                // Stops at the first note with type-259 file data and a manager; one such note is
                // enough to keep the room.
                for (int i = 0, size = noteListForRoom.size(); i < size; ++i) {
                    final NoteFileData fd = ((NoteMessage) noteListForRoom.get(i)).getFileData();
                    if (fd != null && fd.getFileTransType() == 259 && fd.getFileTransManager() != null) {
                        alreadySent = true;
                        break;
                    }
                }
            }
            // The room is removed from storage only when no such note was found.
            if (!alreadySent) {
                NoteDataManager.getInstance(context).removeRoom(context, target.getRoomIdText());
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(final Object result) {
        if (callback != null) {
            // ACTION_TRANSLATE_WAIT tells the caller the room was kept; ACTION_REFRESH tells it
            // the room was removed.
            if (alreadySent) {
                callback.onResult(NoteRoomAdapter.ACTION_TRANSLATE_WAIT);
            } else {
                callback.onResult(NoteRoomAdapter.ACTION_REFRESH);
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        if (callback != null) {
            callback.onTaskStart();
        }
    }

    /**
     * Must be set before execute, because onPreExecute and onPostExecute read this field only when
     * they run.
     */
    public final void setCallback(final SendCallback callback) {
        this.callback = callback;
    }
}
