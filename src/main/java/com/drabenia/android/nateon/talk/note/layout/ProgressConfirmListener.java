package com.drabenia.android.nateon.talk.note.layout;

import com.drabenia.android.nateon.talk.common.dialog.ConfirmListener;
import com.drabenia.android.nateon.talklib.note.NoteMessage;

/** 확인/취소 버튼 클릭 리스너 */
final class ProgressConfirmListener implements ConfirmListener {
	final NoteListItemLayout layout;
	private final NoteMessage item;

	ProgressConfirmListener(NoteListItemLayout layout, NoteMessage item) {
		this.layout = layout;
		this.item = item;
	}

	@Override
	public final boolean onCancelButtonClick() {
		// With no statusListener set, cancel does nothing with the item.
		if (layout.statusListener != null) {
			layout.statusListener.onItemSelected(item);
		}
		return false;
	}

	@Override
	public final boolean onConfirmButtonClick() {
		// 진행률을 초기화한다.
		layout.senderFileUploadProgress.setMax(0);
		layout.senderFileUploadProgress.setProgress(0);
		// Max and progress are both zeroed before uploadWithSizeCheck, so the bar starts empty.
		layout.uploadWithSizeCheck(item);
		return false;
	}
}
