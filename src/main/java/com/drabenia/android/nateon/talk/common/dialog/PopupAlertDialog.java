/*
 * BaseAlertDialog that shows a confirm button; the base setup hides the button and onCreate makes
 * it visible again.
 */
package com.drabenia.android.nateon.talk.common.dialog;

import android.content.Context;
import android.os.Bundle;

import com.drabenia.android.nateon.R;

/**
 * 공용 알림창 다이얼로그
 * 
 */
public final class PopupAlertDialog extends BaseAlertDialog {

	/**
	 * 기본 알림창 출력
	 * @param context
	 */
	public PopupAlertDialog(Context context) {
		super(context, R.string.alert, R.string.phonereg_confirm_01, R.string.phonereg_confirm_02);
	}

	public PopupAlertDialog(Context context, int titleid, int bodyid) {
		super(context, titleid, bodyid);
	}

	public PopupAlertDialog(Context context, String title, String body) {
		super(context, title, body);
	}

	private PopupAlertDialog(Context context, String title, String body, String body2) {
		super(context, title, body, body2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come after super.onCreate, because the button can only be found once the
		// layout is set.
		super.setupConfirmButton();
	}

}
