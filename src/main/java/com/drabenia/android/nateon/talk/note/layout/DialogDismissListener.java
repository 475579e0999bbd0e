/*
 * Closes the dialog for every button, since which is unused, but only while the layout's context
 * exists and its Activity is not finishing.
 */
package com.drabenia.android.nateon.talk.note.layout;

import android.app.Activity;
import android.content.DialogInterface;

/** 액티비티가 종료 중이 아닐 때만 다이얼로그를 닫는 OnClickListener */
final class DialogDismissListener implements DialogInterface.OnClickListener {
	final NoteListItemLayout layout;
	DialogDismissListener(NoteListItemLayout layout) {
		this.layout = layout;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// A null context short-circuits before the cast to Activity.
		if (layout.context != null && !((Activity) layout.context).isFinishing()) {
			dialog.dismiss();
		}
	}
}
