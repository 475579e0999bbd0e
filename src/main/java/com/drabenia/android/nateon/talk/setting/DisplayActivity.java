/*
 * Settings screen for the screen orientation mode, sending messages with Enter, and font size.
 * Checkbox clicks write the new state straight to the SettingPreference singleton. Tapping the
 * font size row or its label opens FontSizePreviewActivity. onResume reloads all three values from
 * preferences into the views, so the screen reflects changes made on the preview screen each time
 * it returns to the foreground.
 */
package com.drabenia.android.nateon.talk.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talk.base.BaseNateOnActivity;
import com.drabenia.android.nateon.talk.common.TitleLayout;
import com.drabenia.android.nateon.talklib.settings.BuddySettings;
import com.drabenia.android.nateon.talklib.settings.SettingPreference;

public class DisplayActivity extends BaseNateOnActivity implements View.OnClickListener {

	private Context context;
	private CheckBox screenModeCheck;
	private CheckBox talkRoomEnterCheck;
	private TextView fontSizeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		initViews();
	}
	
	private void initViews() {
		// Views only get listeners here; their checked states and the font name are filled in
		// later by refreshSettings, called from onResume.
		setContentView(R.layout.setting_display);
		TitleLayout mTitle = (TitleLayout) findViewById(R.id.layout_comm_title);
		mTitle.setTitleResource(DisplayActivity.this, R.string.setting_display);
		
		/* 방향 설정 button */
		screenModeCheck = (CheckBox) findViewById(R.id.set_screenmode_check);
		screenModeCheck.setOnClickListener(this);
		
		/* 채팅 입력 button */		
		talkRoomEnterCheck = (CheckBox)findViewById(R.id.settingchk_talk_room_enter);
		talkRoomEnterCheck.setOnClickListener(this);
		
		/* 글자 크기 */
		((RelativeLayout)findViewById(R.id.set_font_size_layout)).setOnClickListener(this);
		fontSizeText = (TextView)findViewById(R.id.set_font_size_txt);
		fontSizeText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {			
		case R.id.set_screenmode_check:
			if (screenModeCheck != null) {
				// The new mode is stored before super.setOrientation() runs, so the orientation is
				// applied after the preference has changed.
				SettingPreference.getInstance(context).setScreenMode(this, screenModeCheck.isChecked());
				super.setOrientation();
			}
			break;
		case R.id.settingchk_talk_room_enter:
			if(talkRoomEnterCheck != null) {
				// The checkbox state is saved as the Enter-sends-message preference.
				SettingPreference.getInstance(context).setSendMessageEnter(this, talkRoomEnterCheck.isChecked());
			}
			break;
		// The row and its label share one action, so a tap anywhere on the font size row opens the
		// preview.
		case R.id.set_font_size_layout:
		case R.id.set_font_size_txt:
			startActivity(new Intent(DisplayActivity.this, FontSizePreviewActivity.class));
			break;
		}
	}
	
	private void updateTalkRoomEnter(BuddySettings settings){
        if (talkRoomEnterCheck != null) {
        	talkRoomEnterCheck.setChecked(settings.sendMessageEnter);
        }
	}

	private void startActivityOf(Class cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
	}

	private void openUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void refreshSettings() {
		// Nothing is refreshed if getSettings returns null. The screen mode and font name are read
		// from SettingPreference directly, while the Enter flag comes from the returned
		// BuddySettings.
		BuddySettings settings = SettingPreference.getInstance(context).getSettings(context);
		if (settings != null) {
			if (screenModeCheck != null)
				screenModeCheck.setChecked(SettingPreference.getInstance(context).isScreenModeOn(context));

            if (talkRoomEnterCheck != null)
                talkRoomEnterCheck.setChecked(settings.sendMessageEnter);
            
            if(fontSizeText != null) 
    			fontSizeText.setText(SettingPreference.getInstance(context).getFontSizeName(context));
		}
	}

	private void refreshScreenMode() {
		if (screenModeCheck != null)
			screenModeCheck.setChecked(SettingPreference.getInstance(context).isScreenModeOn(context));
	}
	
	private void refreshFontSize() {
		if(fontSizeText != null) 
			fontSizeText.setText(SettingPreference.getInstance(context).getFontSizeName(context));
	}

	private void onScreenModeChanged() {
		if (screenModeCheck != null) {
			SettingPreference.getInstance(context).setScreenMode(this, screenModeCheck.isChecked());
			super.setOrientation();
		}
	}
	
	private void onTalkRoomEnterChanged() {
		if (talkRoomEnterCheck != null) {
			SettingPreference.getInstance(context).setSendMessageEnter(this, talkRoomEnterCheck.isChecked());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on every resume, not just once in onCreate, picks up the font size chosen on
		// the preview screen.
		refreshSettings();
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
