/*
 * OK handler for the resend dialog. It closes the dialog unless the activity is finishing, shows a
 * waiting dialog, and broadcasts a resend request with the shortcut ids and the chosen items.
 */
package com.drabenia.android.nateon.tcloud;

import android.content.DialogInterface;

import com.drabenia.android.nateon.tcloud.data.TCloudHelper;

import java.util.ArrayList;

/**
 * 재전송 다이얼로그에서 OK버튼을 선택한 경우 실행되는 핸들러.
 */
final class ResendConfirmListener implements DialogInterface.OnClickListener {
	final TCloudContentListActivity activity;
	/**
	 * Items chosen for resending, captured when the dialog is built and passed as-is to the
	 * broadcast.
	 */
	private final ArrayList selectedItems;
	
	ResendConfirmListener(TCloudContentListActivity activity, ArrayList selectedItems) {
		this.activity = activity;
		this.selectedItems = selectedItems;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (! activity.isFinishing()) {
			dialog.dismiss();
		}
		// 대기 다이얼로그를 표시하고 선택 항목의 재전송을 요청한다.
		activity.showWaitingDialog();
		// Sends the selected list here, while the back-key path sends null items.
		TCloudHelper.sendShortcutBroadcast(activity.context, "com.drabenia.android.nateon.talk.action.REQUEST_TCLOUD_RESEND", activity.shortcutIdList, selectedItems);
	}
}
