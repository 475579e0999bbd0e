/*
 * Rebuilds the note data in the background behind a progress dialog. onPreExecute shows the
 * loading dialog, and doInBackground disables TalkPrefManager and resets NoteDataManager on a
 * worker thread. onPostExecute then refreshes the room list and dismisses the dialog.
 */
package com.drabenia.android.nateon.talk.note;

import android.os.AsyncTask;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talklib.note.NoteDataManager;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;

final class NoteRoomLoadTask extends AsyncTask {
    final NoteRoomListActivity activity;

    NoteRoomLoadTask(final NoteRoomListActivity activity) {
        super();
        this.activity = activity;
    }

    private Void loadNotes() {
        TalkPrefManager.getInstance().setEnabled(false);
        NoteDataManager.getInstance(this.activity).reset(this.activity);
        return null;
    }

    private void onPostLoad(final Void result) {
        super.onPostExecute(result);
        this.activity.refreshRoomList();
        this.activity.dismissProgressDialog();
    }

    @Override
    protected final Object doInBackground(final Object... args) {
        // The preference manager is disabled before the reset and is not re-enabled by this task.
        TalkPrefManager.getInstance().setEnabled(false);
        NoteDataManager.getInstance(this.activity).reset(this.activity);
        return null;
    }

    @Override
    protected final void onPostExecute(final Object result) {
        super.onPostExecute((Void) result);
        // Refresh runs before dismissal, so the dialog stays up until the list has been rebuilt.
        this.activity.refreshRoomList();
        this.activity.dismissProgressDialog();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.activity.showProgressDialog(this.activity.getString(R.string.db_data_loading_progress));
    }

    /**
     * The byte argument is ignored; this is the same as the one-argument constructor.
     */
    NoteRoomLoadTask(final NoteRoomListActivity activity, final byte unused) {
        // The byte is ignored; this only forwards to the one-argument constructor.
        this(activity);
    }
}
