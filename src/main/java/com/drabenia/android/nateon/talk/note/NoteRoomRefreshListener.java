/*
 * NoteRoomAdapter calls onRefresh at the end of each onResult.
 */
package com.drabenia.android.nateon.talk.note;

public abstract interface NoteRoomRefreshListener {

    public void onRefresh();
}
