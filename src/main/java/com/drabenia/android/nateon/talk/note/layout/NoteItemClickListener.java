/*
 * Forwards every click to the layout's openInfoLink with the NoteInfo fixed at construction; the
 * clicked view is ignored, so each instance serves one item.
 */
package com.drabenia.android.nateon.talk.note.layout;

import android.view.View;

import com.drabenia.android.nateon.talklib.note.NoteInfo;

/**
 * 노트 항목 클릭을 NoteListItemLayout에 전달하는 OnClickListener
 */
final class NoteItemClickListener implements View.OnClickListener {
	final NoteListItemLayout layout;
	private final NoteInfo item;

	NoteItemClickListener(NoteListItemLayout layout, NoteInfo item) {
		this.layout = layout;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		layout.openInfoLink(item);
	}

}
