/*
 * Two-button notice dialog, built from the login_popup_network layout, that reports the user's
 * choice to a NetworkDialogListener. onCreate inflates the layout, applies strike-through to the
 * title and first body text, and routes both button clicks to onClick. Each click notifies the
 * listener if one is set. It then dismisses the dialog only when the context Activity is not
 * finishing and the dialog is still showing. The listener's boolean results are ignored.
 */
package com.drabenia.android.nateon.talk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.network.DeviceInfo;

/**
 * 네트워크 관련 안내를 표시하고 확인/취소 버튼으로 이벤트를 처리할 수 있다
 * 
 */
public final class NetworkDialog extends Dialog implements android.view.View.OnClickListener {

	protected Context context = null;
	/**
	 * Optional; when it is null, a click only dismisses the dialog.
	 */
	protected NetworkDialogListener listener = null;

	public NetworkDialog(Context context) {
		super(context, R.style.transparent);
		this.context = context;
	}

	private void bindButtons() {
		Button confirmButton = (Button)findViewById(R.id.dialog_button_confirm);
		confirmButton.setOnClickListener(this);
		
		Button cancelButton = (Button) findViewById(R.id.dialog_button_cancel);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * 리스너를 지정한다
	 * @param listener
	 */
	public final void setListener(NetworkDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		// 확인, 취소 버튼 클릭 시 각각의 이벤트 처리
		case R.id.dialog_button_confirm:
			if (listener != null) {
				listener.onConfirm();
			}
			// Dismissal is skipped while the Activity is finishing; the cast requires the context
			// to be an Activity.
			if (context != null && ((Activity) context).isFinishing() != true) {
				if(isShowing()){
					dismiss();
				}
			}
			break;
		case R.id.dialog_button_cancel:
			if (listener != null) {
				listener.onCancel();
			}
			if (context != null && ((Activity) context).isFinishing() != true) {
				if(isShowing()){
					dismiss();
				}
			}
			break;
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views exist only after this call, so every findViewById below must follow it.
		super.setContentView(R.layout.login_popup_network);
		
		// Set strike-through!
		DeviceInfo.setStrikeThrough((TextView)findViewById(R.id.dialog_title));
		DeviceInfo.setStrikeThrough((TextView)findViewById(R.id.dialog_body_text_01));
		
		// Bind buttons
		Button confirmButton = (Button)findViewById(R.id.dialog_button_confirm);
		confirmButton.setOnClickListener(this);
		
		Button cancelButton = (Button) findViewById(R.id.dialog_button_cancel);
		cancelButton.setOnClickListener(this);
	}

}
