/*
 * Receives header title taps, with true for a buddy room and false for a group room.
 */
package com.drabenia.android.nateon.talk.note.layout;

public interface NoteHeaderListener {
    public void onStateChanged(boolean status);
}
