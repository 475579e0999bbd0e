package com.drabenia.android.nateon.talk.note.layout;

import android.content.DialogInterface;

import com.drabenia.android.nateon.talklib.note.NoteFileData;

/**
 * 다이얼로그 버튼 클릭 시 항목을 NoteListItemLayout에 전달하는 OnClickListener
 */
final class NoteDeleteClickListener implements DialogInterface.OnClickListener {
	final NoteListItemLayout layout;
	private final NoteFileData item;

	NoteDeleteClickListener(NoteListItemLayout layout, NoteFileData item) {
		this.layout = layout;
		this.item = item;
	}

	/**
	 * which is ignored, so every button wired to this listener calls downloadFile; nothing here
	 * dismisses the dialog.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		layout.downloadFile(item);
	}
}
