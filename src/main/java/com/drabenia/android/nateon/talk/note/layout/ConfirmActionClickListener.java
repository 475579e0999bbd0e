package com.drabenia.android.nateon.talk.note.layout;

import android.app.Activity;
import android.content.DialogInterface;

import com.drabenia.android.nateon.talklib.note.NoteFileData;

/**
 * 액션 수행 후 액티비티가 종료 중이 아니면 다이얼로그를 닫는 OnClickListener
 */
final class ConfirmActionClickListener implements DialogInterface.OnClickListener {
	final NoteListItemLayout layout;
	private final NoteFileData item;

	ConfirmActionClickListener(NoteListItemLayout layout, NoteFileData item) {
		this.layout = layout;
		this.item = item;
	}

	/**
	 * downloadFileWithConfirm always runs, even while the activity is finishing; only the dismissal depends on
	 * the activity state.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 해당하는 액션 수행
		layout.downloadFileWithConfirm(item);
		// 액티비티가 종료 중이 아닐 때만 다이얼로그를 닫는다.
		if (layout.context != null && !((Activity) layout.context).isFinishing()) {
			dialog.dismiss();
		}
	}
}
