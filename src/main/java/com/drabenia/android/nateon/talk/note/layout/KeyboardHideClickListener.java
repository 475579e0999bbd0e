package com.drabenia.android.nateon.talk.note.layout;

import android.app.Activity;
import android.content.DialogInterface;

import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.talklib.note.NoteMessage;

/**
 * 키보드를 숨긴 뒤 선택된 항목을 처리하는 OnClickListener
 */
final class KeyboardHideClickListener implements DialogInterface.OnClickListener {
	final NoteListItemLayout layout;
	private final NoteMessage item;

	KeyboardHideClickListener(NoteListItemLayout layout, NoteMessage item) {
		this.layout = layout;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The keyboard is hidden before handleMenuAction runs; a non-Activity context makes the cast
		// throw.
		DeviceInfo.hideKeyboard(layout.context, ((Activity) layout.context).getCurrentFocus());
		// which is passed on unchanged.
		layout.handleMenuAction(which, this.item);
	}
}
