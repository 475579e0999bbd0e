/*
 * Passes the NoteInfo bound at construction to openInfoLink on each click, whichever view fired,
 * behaving the same as NoteItemClickListener.
 */
package com.drabenia.android.nateon.talk.note.layout;

import android.view.View;

import com.drabenia.android.nateon.talklib.note.NoteInfo;

/**
 * 노트 항목 탭을 NoteListItemLayout에 전달하는 OnClickListener
 */
final class NoteItemTapListener implements View.OnClickListener {
	final NoteListItemLayout layout;
	private final NoteInfo item;

	NoteItemTapListener(NoteListItemLayout layout, NoteInfo item) {
		this.layout = layout;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		layout.openInfoLink(item);
	}

}
