/*
 * Lets the user edit one text field, prefilled from the introduce value stored in LoginPreference,
 * and hands the text back to the caller. The clear view empties the field. The edit button returns
 * the current text as the "NickName" extra with RESULT_OK and closes the screen. This class stores
 * nothing itself, and the keyboard is hidden whenever the screen pauses.
 */
package com.drabenia.android.nateon.talk.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.lib.preference.LoginPreference;
import com.drabenia.android.nateon.talk.base.BaseNateOnActivity;
import com.drabenia.android.nateon.talk.common.TitleLayout;

public class MyProfileEdit extends BaseNateOnActivity implements View.OnClickListener{

	/**
	 * Context
	 */
	private Context context = null;
	
	private EditText nicknameEdit = null;
	
	private View cancelNicknameView = null;
	
	private Button editButton = null;
	
	private void initViews(){
		setContentView(R.layout.setting_myprofile_edit);
		
		final TitleLayout titleLayout = (TitleLayout) findViewById(R.id.layout_comm_title); 
		titleLayout.setTitleResource(this, R.string.title_txt_setting_myprofile_edit);
		
		nicknameEdit = (EditText)findViewById(R.id.setting_profile_newnickname);
		nicknameEdit.setOnClickListener(this);
		
		cancelNicknameView = findViewById(R.id.setting_profile_cancel_nickname);
		cancelNicknameView.setOnClickListener(this);
		
		editButton = (Button)findViewById(R.id.setting_nickname_edit_button);
		editButton.setOnClickListener(this);
		
		// Only a non-empty stored value is filled in; otherwise the field keeps whatever the
		// layout gives it.
		if(nicknameEdit != null) {
			String introduce = LoginPreference.getInstance(context).getIntroduce(context);
			if(introduce != null && !"".equals(introduce)) {
				nicknameEdit.setText(introduce);

			}
		}
	}
	
	/**
	 * Returns the text unchanged, even when the user has cleared it to an empty string, then
	 * finishes.
	 */
	private void returnNickname(String nickname) {
		Intent resultIntent = new Intent();
		
		resultIntent.putExtra("NickName", nickname);
		
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	
	private void clearNickname() {
		nicknameEdit.setText("");
	}
	
	@Override
	public void onClick(View v) {
		// The EditText also routes its clicks here but has no case below, so tapping it does
		// nothing extra.
		int id = v.getId();

		switch(id) {
		case R.id.setting_profile_cancel_nickname:
			clearNickname();
			break;
		case R.id.setting_nickname_edit_button:
			String nickname = nicknameEdit.getText().toString();
			returnNickname(nickname);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Needed for the LoginPreference lookup and for hiding the keyboard in onPause.
		this.context = this;
		
		setContentView(R.layout.setting_myprofile_edit);
		
		final TitleLayout titleLayout = (TitleLayout) findViewById(R.id.layout_comm_title); 
		titleLayout.setTitleResource(this, R.string.title_txt_setting_myprofile_edit);
		
		nicknameEdit = (EditText)findViewById(R.id.setting_profile_newnickname);
		nicknameEdit.setOnClickListener(this);
		
		cancelNicknameView = findViewById(R.id.setting_profile_cancel_nickname);
		cancelNicknameView.setOnClickListener(this);
		
		editButton = (Button)findViewById(R.id.setting_nickname_edit_button);
		editButton.setOnClickListener(this);
		
		if(nicknameEdit != null) {
			String introduce = LoginPreference.getInstance(context).getIntroduce(context);
			if(introduce != null && !"".equals(introduce)) {
				nicknameEdit.setText(introduce);

			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Runs on every pause, including the one that follows finish in returnNickname.
		DeviceInfo.hideKeyboard(context, nicknameEdit);
	}
	
}
