/*
 * Loads more notes for NoteListActivity in the background while the list header is shown.
 * onPreExecute records the list size before loading. doInBackground fetches notes and marks the
 * room read. onPostExecute passes the fetched notes and the earlier size to refreshListAfterLoad,
 * then notifies the list and starts read confirmation.
 */
package com.drabenia.android.nateon.talk.note;

import android.os.AsyncTask;

import java.util.ArrayList;

final class LoadNotesTask extends AsyncTask {
    private int noteCount = 0;
    private ArrayList loadedNotes = null;
    final NoteListActivity activity;
    
    LoadNotesTask(NoteListActivity activity)
    {
        super();
        
        this.activity = activity;
    }

    LoadNotesTask(NoteListActivity activity, byte unused)
    {
        this(activity);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        
        // With a null or empty list nothing is loaded, so loadedNotes stays null when
        // onPostExecute passes it on.
        if (activity.noteList != null && activity.noteList.size() != 0)
        {
            loadedNotes = activity.loadMoreNotes();
            activity.notifyRoomRead();
        }
        
        return null;
    }
    
    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        
        activity.headerView.show();
        // Taken before loading, so onPostExecute passes the count the list had before any new
        // notes were added.
        noteCount = activity.noteList.size(); // size를 알아낸다.
        activity.noteListView.setSelection(0);
    }
    
    @Override
    protected final void onPostExecute(Object result)
    {
        super.onPostExecute(result);
        
        activity.headerView.hide();
        activity.stopRefreshTimer();
        
        activity.refreshListAfterLoad(loadedNotes, noteCount);
        activity.doListDataNotify();
        activity.startReadConfirm(activity.noteList);
    }
}
