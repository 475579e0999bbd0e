/*
 * Button listener that dismisses the dialog on any press, provided the layout still has a context
 * whose Activity is not finishing.
 */
package com.drabenia.android.nateon.talk.note.layout;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 액티비티가 종료 중이 아닐 때만 다이얼로그를 닫는 OnClickListener
 */
final class FinishCheckDismissListener implements DialogInterface.OnClickListener {
	final NoteListItemLayout layout;
	FinishCheckDismissListener(NoteListItemLayout layout) {
		this.layout = layout;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// When the context is null the cast is never reached and the dialog stays open.
		if (layout.context != null && !((Activity) layout.context).isFinishing()) {
			dialog.dismiss();
		}
	}
}
