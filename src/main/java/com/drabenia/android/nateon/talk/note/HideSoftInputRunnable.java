/*
 * Hides the soft keyboard for the activity's input field and passes a SoftInputResultReceiver
 * built on the same activity to receive the hide result.
 */
package com.drabenia.android.nateon.talk.note;

final class HideSoftInputRunnable implements Runnable 
{
    final NoteListActivity activity;

    HideSoftInputRunnable(NoteListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.inputMethodManager.hideSoftInputFromWindow(activity.inputEditText.getWindowToken(),
                0, new SoftInputResultReceiver(activity));
    }
}
