/*
 * Confirm/cancel dialog with a checkbox that reports to a ResetListener whether the reset option
 * was selected. onCreate inflates setting_popup_reset, styles the title and first body text, and
 * sends clicks from both buttons and the checkbox to onClick. Confirm passes the checkbox's
 * selected flag to onConfirm, and cancel calls onCancel. Either button then dismisses the dialog
 * when its Activity is not finishing and the dialog is still showing.
 */
package com.drabenia.android.nateon.talk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.network.DeviceInfo;

public final class ResetContactDialog extends Dialog implements android.view.View.OnClickListener {

	protected Context context = null;
	protected ResetListener listener = null;
	/**
	 * Assigned in onCreate; onClick reads it, and clicks can only arrive after the layout exists.
	 */
	private CheckBox resetCheckBox = null;

	public ResetContactDialog(Context context) {
		super(context, R.style.transparent);
		this.context = context;
	}

	private void bindButtons() {
		Button confirmButton = (Button)findViewById(R.id.dialog_button_confirm);
		confirmButton.setOnClickListener(this);
		
		Button cancelButton = (Button) findViewById(R.id.dialog_button_cancel);
		cancelButton.setOnClickListener(this);
		
		resetCheckBox = (CheckBox) findViewById(R.id.chkbox_reset_contact);
		resetCheckBox.setOnClickListener(this);
	}

	public final void setListener(ResetListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_button_confirm:
			if (listener != null) {
				// The value sent is the view's selected flag, which only the checkbox case below
				// changes; it starts false on each new dialog.
				listener.onConfirm(resetCheckBox.isSelected());
			}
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
		case R.id.chkbox_reset_contact:
			// A CheckBox click also toggles its checked state by itself; this separately flips
			// selected, which is the value confirm reads.
			resetCheckBox.setSelected(!resetCheckBox.isSelected());
			break;
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.setting_popup_reset);
		
		// Set strike-through!
		DeviceInfo.setStrikeThrough((TextView)findViewById(R.id.dialog_title));
		DeviceInfo.setStrikeThrough((TextView)findViewById(R.id.dialog_body_text_01));
		
		// Bind buttons
		Button confirmButton = (Button)findViewById(R.id.dialog_button_confirm);
		confirmButton.setOnClickListener(this);
		
		Button cancelButton = (Button) findViewById(R.id.dialog_button_cancel);
		cancelButton.setOnClickListener(this);
		
		resetCheckBox = (CheckBox) findViewById(R.id.chkbox_reset_contact);
		resetCheckBox.setOnClickListener(this);
	}

}
