/*
 * Callback through which a list item reports a picked note, with the view and its URL string.
 */
package com.drabenia.android.nateon.talk.note;

import android.view.View;

public interface NoteItemCallback
{
    void onPick(View v, String url);
}
