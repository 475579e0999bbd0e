package com.drabenia.android.nateon.talk.note;

/**
 * Wraps refreshNotes(true) in a Runnable so it can be posted.
 */
final class ReloadNoteListRunnable implements Runnable
{
    final NoteListActivity activity;

    ReloadNoteListRunnable(NoteListActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        activity.refreshNotes(true);
    }
}
