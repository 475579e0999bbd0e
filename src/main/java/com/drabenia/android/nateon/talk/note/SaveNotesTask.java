/*
 * Sends read confirmations for a given list of notes on a background thread, then notifies the
 * activity's list and restarts its refresh timer on the UI thread.
 */
package com.drabenia.android.nateon.talk.note;

import android.os.AsyncTask;

import java.util.ArrayList;

final class SaveNotesTask extends AsyncTask {
    private ArrayList notes = null;
    
    final NoteListActivity activity;
    
    public SaveNotesTask(NoteListActivity activity, ArrayList notes)
    {
        super();
        this.activity = activity;
        // Only the reference is stored, so doInBackground reads whatever the caller's list holds
        // when the task runs.
        this.notes = notes;
    }
    
    @Override
    protected final Object doInBackground(Object... params)
    {
        activity.sendReadConfirm(notes);
        return null;
    }
    
    @Override
    protected final void onPostExecute(Object result)
    {
        super.onPostExecute(result);
        activity.doListDataNotify();
        activity.startRefreshTimer();
        
    }
}
