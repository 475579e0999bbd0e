/*
 * Click handler for one emoticon cell: it looks up the entry at its stored index in the owner's
 * emoticon manager and passes the image view and that entry's localized text to the owner's
 * listener, doing nothing when no listener is set.
 */
package com.drabenia.android.nateon.talk.note;

import android.view.View;
import android.widget.ImageView;

import com.drabenia.android.nateon.talklib.emoticon.EmoticonEntry;

final class NoteImageClickListener implements View.OnClickListener {
	private final ImageView imageView;
	private final int index;
	
	final EmoticonAdapter owner;

	NoteImageClickListener(EmoticonAdapter owner, ImageView imageView, int index) {
        this.owner = owner;
        this.imageView = imageView;
        this.index = index;
    }
	
	@Override
	public final void onClick(View v) {
        if (this.owner.listener != null) {
            this.owner.listener.onPick(imageView,
                ((EmoticonEntry) owner.emoticonManager.getEntries().get(index)).getLocalizedText());
        }
    }
}
