/*
 * Notice dialog whose image checkbox toggles a selected flag, which is saved as a preference when
 * confirm is pressed. onCreate inflates note_new_room, styles the title and attaches onClick to
 * both the confirm button and the checkbox. Tapping the checkbox only flips its flag. Confirm
 * writes that flag through TalkPrefManager and then dismisses the dialog if its Activity is still
 * alive.
 */
package com.drabenia.android.nateon.talk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;

public final class NewRoomNoteDialog extends Dialog implements android.view.View.OnClickListener {

	private Context context = null;
	private Button confirmButton = null;
	private ImageView reviewCheckBox = null;
	
	public NewRoomNoteDialog(Context context) {
		super(context, R.style.transparent);
		this.context = context;
	}

	private void bindViews() {
		// Set strike-through!
		DeviceInfo.setStrikeThrough((TextView)findViewById(R.id.dialog_title));
		
		// Bind buttons
		confirmButton = (Button)findViewById(R.id.dialog_button_confirm);
		confirmButton.setOnClickListener(this);
		
		reviewCheckBox = (ImageView)findViewById(R.id.chkbox_not_review);
		reviewCheckBox.setOnClickListener(this);
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		// 확인 클릭 시 닫기
		case R.id.dialog_button_confirm:
			// Save preference value as "reviewCheckBox is selected"
			if (context != null) {
				// The flag is saved even while the Activity is finishing; only the dismiss below
				// depends on that.
				TalkPrefManager.getInstance().setNoteNewRoomCheck(context, reviewCheckBox.isSelected());
			}
			if (context != null && ((Activity) context).isFinishing() != true) {
				if(isShowing()){
					dismiss();
				}
			}
			break;
		case R.id.chkbox_not_review:
			// The selected flag is this checkbox's only state and starts false on each new dialog;
			// confirm reads it.
			reviewCheckBox.setSelected(!reviewCheckBox.isSelected());
			break;
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_new_room);
		
		// Set strike-through!
		DeviceInfo.setStrikeThrough((TextView)findViewById(R.id.dialog_title));
		
		// Bind buttons
		confirmButton = (Button)findViewById(R.id.dialog_button_confirm);
		confirmButton.setOnClickListener(this);
		
		reviewCheckBox = (ImageView)findViewById(R.id.chkbox_not_review);
		reviewCheckBox.setOnClickListener(this);
	}

}
