/*
 * Runs the settings screen that turns the PIN app lock on or off. Ticking the checkbox or tapping
 * the active button opens PasswordActivity in edit mode with request code 0. The lock is enabled
 * in onActivityResult, where the lock flag and TalkPrefManager's action-passed flag are both set,
 * and only when the result carries a true "SUCCEEDED_PASSWORD". Unticking the box goes through
 * updateLockView(false), which also erases the stored PIN and both flags. The btnAv and btnDi
 * visibility always mirrors the state shown by the checkbox.
 */
package com.drabenia.android.nateon.talk.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.talk.base.BaseNateOnActivity;
import com.drabenia.android.nateon.talk.common.TitleLayout;
import com.drabenia.android.nateon.talklib.settings.SettingPreference;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;

public class PasswordLock extends BaseNateOnActivity implements View.OnClickListener {
	
	private Context context = null;
	
	private CheckBox chkLock = null;
	private Button btnAv = null;
	private Button btnDi = null;
	
	@Override
 	public void onClick(View v) {
		
		switch (v.getId()) {
		
		// Lets the user set a new PIN while the lock is already on. Its result is handled exactly
		// like a first setup.
		case R.id.activebutton:
		{
			Intent passWdIntent = new Intent(context, PasswordActivity.class);
			passWdIntent.putExtra("com.drabenia.android.nateon.talk.action.PASSWORD_EDIT_MODE", true);
			startActivityForResult(passWdIntent, 0);
			break;
		}
		case R.id.setting_check_password:
		{
			// active 상태
			if (chkLock.isChecked()) {
				// 수정 액티비티를 호출해서 비밀번호를 설정하게 한다.
				Intent passWdIntent = new Intent(context, PasswordActivity.class);
				// The click has already ticked the box, but the lock is only stored as on if the
				// PIN entry reports success.
				passWdIntent.putExtra("com.drabenia.android.nateon.talk.action.PASSWORD_EDIT_MODE", true);
				startActivityForResult(passWdIntent, 0);
			} else {
				// deactive 상태
				updateLockView(false);
			}
			
			break;
		}		
		}
	}
	
	/**
	 * Passing false clears more than the view: it also erases the stored PIN, the lock flag and
	 * the action-passed flag. Because onCreate calls it with the stored flag, opening the screen
	 * while unlocked writes these off values again.
	 */
	private void updateLockView(boolean activeFlag){
		if (activeFlag) {
			btnAv.setVisibility(View.VISIBLE);
			btnDi.setVisibility(View.INVISIBLE);
			chkLock.setChecked(true);
		} else { 
			// 설정 에서 OFF 설정하면  암호설정 값을 삭제 한다.
				btnAv.setVisibility(View.INVISIBLE);
				btnDi.setVisibility(View.VISIBLE);
				chkLock.setChecked(false);
				
				TalkPrefManager.getInstance().setActionPassed(getApplicationContext(), false);
				SettingPreference.getInstance(context).setPasswordLock(getApplicationContext(), false);
				SettingPreference.getInstance(context).setPasswordNumber(getApplicationContext(), "");
		}		
	}
	
	private void startPasswordActivity() {
		Intent passWdIntent = new Intent(context, PasswordActivity.class);
		passWdIntent.putExtra("com.drabenia.android.nateon.talk.action.PASSWORD_EDIT_MODE", true);
		startActivityForResult(passWdIntent, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Defaults to false, so any other request code, or an OK result without the extra, counts
		// as failure.
		boolean activeFlag = false;
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				activeFlag = data.getBooleanExtra("SUCCEEDED_PASSWORD", false);
			} else if (resultCode == Activity.RESULT_CANCELED) {
				activeFlag = false;
			}
		}
		
		// 프리퍼런스 활성화 체크
		if (activeFlag) {
			updateLockView(activeFlag);
			
			if (activeFlag) {
				// Both preferences are set only after updateLockView(true) has updated the view
				// for the enabled state.
				SettingPreference.getInstance(context).setPasswordLock(getApplicationContext(), true);
				TalkPrefManager.getInstance().setActionPassed(getApplicationContext(), true);
			}
		} else {
			// A failed or cancelled entry keeps an existing lock, so cancelling a PIN change
			// leaves the old PIN in place. Only when no lock is stored does the box revert. For
			// example, ticking the box and then cancelling reads isPasswordLock as false and
			// unticks it.
			if (!SettingPreference.getInstance(context).isPasswordLock(getApplicationContext())) {
				updateLockView(false);
			}
		}		
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initViews() {
		setContentView(R.layout.setting_password);
		
		TitleLayout titleLayout = (TitleLayout) findViewById(R.id.layout_comm_title);
		titleLayout.setTitleResource(this, R.string.title_txt_setting_lock_password);
		
		// Lock 
		{
			btnAv = (Button) findViewById(R.id.activebutton);
			btnAv.setOnClickListener(this);
			
			btnDi = (Button) findViewById(R.id.inactivebutton);
			chkLock = (CheckBox)findViewById(R.id.setting_check_password);
			chkLock.setOnClickListener(PasswordLock.this);
			
			boolean isPasswdLocked =
				SettingPreference.getInstance(context).isPasswordLock(PasswordLock.this.getApplicationContext());
			
			chkLock.setChecked(isPasswdLocked);
			updateLockView(isPasswdLocked);
			
			DeviceInfo.setStrikeThrough(btnAv);
			DeviceInfo.setStrikeThrough(btnDi);
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	
    	context = this;
    	
    	setContentView(R.layout.setting_password);
    	
    	TitleLayout titleLayout = (TitleLayout)findViewById(R.id.layout_comm_title);
    	titleLayout.setTitleResource(this, R.string.title_txt_setting_lock_password);
    	
    	// Lock 
		{
			btnAv = (Button)findViewById(R.id.activebutton);
			btnAv.setOnClickListener(this);
			
			btnDi = (Button)findViewById(R.id.inactivebutton);
			chkLock = (CheckBox)findViewById(R.id.setting_check_password);
			chkLock.setOnClickListener(PasswordLock.this);
			
			// The initial checkbox and button state come from the stored lock flag.
			boolean isPasswdLocked = SettingPreference.getInstance(context).isPasswordLock(PasswordLock.this.getApplicationContext());
			chkLock.setChecked(isPasswdLocked);
			updateLockView(isPasswdLocked);
			
			DeviceInfo.setStrikeThrough(btnAv);
			// Strike-through is applied to both state buttons through DeviceInfo.
			DeviceInfo.setStrikeThrough(btnDi);
		}
    }
}
