/*
 * Handles a two-entry dialog menu for a note by opening a URL in the layout's context. Index 0
 * opens the value from getReqType, index 1 opens the app install URL, and any other index does
 * nothing.
 */
package com.drabenia.android.nateon.talk.note.layout;

import android.content.DialogInterface;

import com.drabenia.android.nateon.talklib.TalkIntentLauncher;
import com.drabenia.android.nateon.talklib.note.NoteInfo;

final class ItemMenuListener implements DialogInterface.OnClickListener {
    final NoteListItemLayout layout;
    private final NoteInfo item;

    ItemMenuListener(NoteListItemLayout layout, NoteInfo noteInfo) {
        this.layout = layout;
        item = noteInfo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            TalkIntentLauncher.openUrl(layout.context, item.getReqType());
            break;

        case 1:
            TalkIntentLauncher.openUrl(layout.context, item.getAppInstallUrl());
            break;
        }
    }
}
