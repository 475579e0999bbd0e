/*
 * Shows a four-digit PIN keypad that works in one of two modes, chosen by a boolean intent extra.
 * In edit mode the user types a new PIN twice; when both entries match, its MD5 hex is stored
 * through SettingPreference. Otherwise the entry is checked against the stored hash, and a match
 * unlocks AppLock. Both success paths return RESULT_OK with a true "SUCCEEDED_PASSWORD" extra and
 * then finish. Digit taps fill pwdString and light one indicator image per digit, and inputCount
 * tracks the position. A completed entry that does not finish posts message 0 to the handler after
 * 300 ms.
 */
package com.drabenia.android.nateon.talk.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talk.base.BaseActivity;
import com.drabenia.android.nateon.talklib.settings.AppLock;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.talklib.settings.SettingPreference;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;
import com.drabenia.util.CodecUtils;

public class PasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context = null;
	
	/**
	 * True means a new PIN is being set through two entries; false means the entry is checked
	 * against the stored PIN. It is read from the intent in onCreate before any input arrives.
	 */
	private boolean isEditMode = false;
	
	
	private TextView infoText = null;
	private TextView descText = null;
	
	/**
	 * Fixes the PIN length at four, which sets both the indicator count and the point at which an
	 * entry is evaluated.
	 */
	private final int PWD_NUM = 4;
	private ImageView[] imgViews = new ImageView[PWD_NUM];
	
	/**
	 * Covers the keypad views btnNum0 to btnNum10. The delete key btnNum11 is a LinearLayout and
	 * gets its listener separately.
	 */
	private final int BTN_NUM = 11;
	/**
	 * Index of the next digit, kept from 0 to PWD_NUM. It must equal pwdString's length, because
	 * deletes remove the character at this index.
	 */
	private int inputCount = 0;
	private StringBuilder pwdString = new StringBuilder();
	
	/**
	 * Set after the first edit-mode entry has been saved in oldPwd, so the next full entry is
	 * treated as the confirmation.
	 */
	private boolean isComfirmSet = false;
	private String oldPwd = "";
	
	private void readEditMode() {
		isEditMode = getIntent().getBooleanExtra("com.drabenia.android.nateon.talk.action.PASSWORD_EDIT_MODE", false);
	}
	
	@Override
	public void onBackPressed() {
	    closeScreen();
	}	
	
	/**
	 * In edit mode the screen simply returns to its caller. Otherwise it does not finish itself
	 * and instead broadcasts a close request for receivers to act on.
	 */
	private void closeScreen() {
		if (isEditMode) {
			finish();
		} else {
			sendBroadcast(new Intent("com.drabenia.android.nateon.talk.action.ACTION_CLOSE_ACTIVITY"));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnNum9: { // 닫입니다.
			if (isEditMode) { 
				finish();
			} else {
				Intent intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_CLOSE_ACTIVITY");
				sendBroadcast(intent);
			}
			break;
		}
		case R.id.btnNum11: { // 삭제 버튼
			// The counter is decremented first so it points at the last entered digit. For
			// example, after "12" inputCount goes from 2 to 1, clearing imgViews[1] and deleting
			// character 1.
			if( inputCount > 0 ){
				inputCount -= 1;
				
				try {
					imgViews[inputCount].setBackgroundResource(R.drawable.nateonuc_setting_password);
					
					pwdString.deleteCharAt(inputCount);
					
				} catch(Exception e) {
					DebugLog.logExceptionWithTag("PasswordActivity.deletePasswordNum() index error ", e);
					// If the index is out of step, the whole entry is cleared so the counter,
					// buffer and indicators agree again.
					resetPasswordView();
				}
			} else {
				// At zero the buffer is cleared anyway, keeping it aligned with the counter.
				inputCount = 0;
				pwdString.delete(0, pwdString.length());
			}
			break;
		}
		default: {
			// A digit is accepted only while fewer than four are entered. Further taps are ignored
			// until the entry is reset or shortened.
			if( inputCount <= PWD_NUM -1 ){
				try {
					TextView btn = (TextView)v;
					imgViews[inputCount].setBackgroundResource(R.drawable.nateonuc_setting_password_press);
					// Appends the button's label, as set in onCreate. For example, btnNum3 shows
					// and appends "4", and btnNum10 appends "0".
					pwdString.append(btn.getText());
				} catch(Exception e) {
					DebugLog.logExceptionWithTag("PasswordActivity.inputPasswordNum() error ", e);
					// On failure the counter is not advanced, so the indicator and the buffer stay
					// at the same count.
					break;
				}
				
				inputCount=inputCount+1;
				
				// The fourth digit triggers evaluation, because inputCount has just reached
				// PWD_NUM.
				if(inputCount > PWD_NUM-1){
					if (isEditMode) { // 수정 모드
						if (isComfirmSet) { // 2번째 입력 값
							// 확인... 처리.
							if (oldPwd.equals(pwdString.toString())) { // 1, 2번째 입력 확인 비밀번호 일치 -> 설정됨! 
								// The hash is stored only after the second entry matches the
								// first.
								SettingPreference.getInstance(context).setPasswordNumber(
										context, CodecUtils.md5Hex(pwdString.toString()));
								
								Intent intent = new Intent();
								intent.putExtra("SUCCEEDED_PASSWORD", true);
								setResult(Activity.RESULT_OK, intent);
								
								finish();
							} else { // not match: 다시 1번 부터.
								infoText.setText(R.string.setting_password_info01);
								descText.setText(R.string.setting_password_not_correct_setting01);
								// On a mismatch both the first entry and the flag are dropped, so
								// the next four digits count as a fresh first entry.
								oldPwd = "";
								isComfirmSet = false;
								
								// Nothing is cleared here directly; the entered digits stay until
								// the handler receives message 0 after 300 ms.
								handler.sendEmptyMessageDelayed(0, 300);
							}
						} else { // 1번째 입력값인 경우
							infoText.setText(R.string.setting_password_reinfo01);
							descText.setText(R.string.setting_password_reinfo02);
							// The first entry is kept in plain form in memory only, so it can be
							// compared with the second.
							oldPwd = pwdString.toString();
							isComfirmSet = true;
							
							handler.sendEmptyMessageDelayed(0, 300);
						}
					} else { // 실행 모드
						String inputPwd = pwdString.toString();
						
						if (isPasswordMatch(inputPwd))
						{
                            // The app lock is released before the success result is returned.
                            AppLock.getInstance().setLocked(false);
							Intent intent = new Intent();
							intent.putExtra("SUCCEEDED_PASSWORD", true);
							setResult(Activity.RESULT_OK, intent);
							
							finish();
						} else { // 확인 실패.
							descText.setText(R.string.setting_password_not_correct_setting01);
							
							handler.sendEmptyMessageDelayed(0, 300);
						}
					}
				}
			}
			break;
		}
		}
	}
	
	/**
	 * Performs the same steps as the default branch of onClick, so a behaviour change in one must
	 * also be made in the other.
	 */
	private void inputPasswordNum(View v) {
		if( inputCount <= PWD_NUM -1 ){
			try {
				TextView btn = (TextView)v;
				imgViews[inputCount].setBackgroundResource(R.drawable.nateonuc_setting_password_press);
				pwdString.append(btn.getText());
			} catch(Exception e) {
				DebugLog.logExceptionWithTag("PasswordActivity.inputPasswordNum() error ", e);
				return;
			}
			
			inputCount=inputCount+1;
			
			if(inputCount > PWD_NUM-1){
				if (isEditMode) { // 수정 모드
					if (isComfirmSet) { // 2번째 입력 값
						if (oldPwd.equals(pwdString.toString())) { // 1, 2번째 입력 확인 비밀번호 일치 -> 설정됨!
							SettingPreference.getInstance(context).setPasswordNumber(
									context, CodecUtils.md5Hex(pwdString.toString()));
							
							Intent intent = new Intent();
							intent.putExtra("SUCCEEDED_PASSWORD", true);
							setResult(Activity.RESULT_OK, intent);
							
							finish();
						} else { // not match: 다시 1번 부터.
							infoText.setText(R.string.setting_password_info01);
							descText.setText(R.string.setting_password_not_correct_setting01);
							oldPwd = "";
							isComfirmSet = false;
							
							handler.sendEmptyMessageDelayed(0, 300);
						}
					} else { // 1번째 입력값인 경우
						infoText.setText(R.string.setting_password_reinfo01);
						descText.setText(R.string.setting_password_reinfo02);
						oldPwd = pwdString.toString();
						isComfirmSet = true;
						
						handler.sendEmptyMessageDelayed(0, 300);
					}
				} else { // 실행 모드
					String inputPwd = pwdString.toString();
					
					if (isPasswordMatch(inputPwd))
					{
						AppLock.getInstance().setLocked(false);
						Intent intent = new Intent();
						intent.putExtra("SUCCEEDED_PASSWORD", true);
						setResult(Activity.RESULT_OK, intent);
						
						finish();
					} else { // 확인 실패.
						descText.setText(R.string.setting_password_not_correct_setting01);
						
						handler.sendEmptyMessageDelayed(0, 300);
					}
				}
			}
		}
	}
	
	private void deletePasswordNum() {
		if( inputCount > 0 ){
			inputCount -= 1;
			
			try {
				imgViews[inputCount].setBackgroundResource(R.drawable.nateonuc_setting_password);
				
				pwdString.deleteCharAt(inputCount);
				
			} catch(Exception e) {
				DebugLog.logExceptionWithTag("PasswordActivity.deletePasswordNum() index error ", e);
				resetPasswordView();
			}
		} else {
			inputCount = 0;
			pwdString.delete(0, pwdString.length());
		}
	}
	
	/**
	 * Returns false whenever no PIN is stored, whatever the input. The input is hashed with both
	 * md5Hex and md5Lowercase and accepted if the stored value equals either one.
	 */
	private boolean isPasswordMatch(String passwordString)
	{
		boolean ret = false;
		
		String pwd = SettingPreference.getInstance(context).getPasswordNumber(context).toString();
		
		if (pwd.length() > 0) {
			String inputPwd = CodecUtils.md5Hex(passwordString);
			String inputPwd2 = CodecUtils.md5Lowercase(passwordString);
			
			if (inputPwd != null && inputPwd2 != null 
					&& 	(pwd.equals(inputPwd) || pwd.equals(inputPwd2))) {
				ret = true;
			}
		}
		
		return ret;		
	}

	private void initViews() {
		setContentView(R.layout.setting_pwd);
		
		this.infoText = (TextView) findViewById(R.id.setting_password_input_text01);
		this.descText = (TextView) findViewById(R.id.setting_password_input_text02);
		Resources resources = getResources();
		String pkgName = getPackageName();
		// Indicator ids are resolved by name at runtime, so the layout must define pwdNumImg0 to
		// pwdNumImg3.
		for (int i = 0; i < PWD_NUM; ++i) {
			int id = resources.getIdentifier("pwdNumImg" + i, "id", pkgName);
			this.imgViews[i] = (ImageView) findViewById(id);
		}
		
		TextView[] btnViews = new TextView[BTN_NUM];
		for (int i = 0; i < BTN_NUM; ++i) {
			btnViews[i] = (TextView) findViewById(resources.getIdentifier("btnNum" + i, "id", pkgName));
			// Maps keypad labels so that indices 0 to 8 show "1" to "9", index 9 shows the cancel
			// text, and index 10 shows "0".
			if (i == 9) {
				btnViews[i].setText(R.string.cancel);
			} else if (i == 10) {
				btnViews[i].setText(String.valueOf(0));
			} else {
				btnViews[i].setText(String.valueOf(i + 1));
			}
			btnViews[i].setOnClickListener(this);
		}
		
		((LinearLayout) findViewById(R.id.btnNum11)).setOnClickListener(this);
	}
    
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Kept for the SettingPreference calls that take a Context.
		context = this;
		
		// intent로 edit mode 정보를 얻어온다.
		Intent intent = getIntent();
		isEditMode = intent.getBooleanExtra("com.drabenia.android.nateon.talk.action.PASSWORD_EDIT_MODE", false);		
				
		setContentView(R.layout.setting_pwd);
			
		infoText = (TextView)findViewById(R.id.setting_password_input_text01);
		descText = (TextView)findViewById(R.id.setting_password_input_text02);

		Resources res = this.getResources();
		int resID = 0;
		String packageName = context.getPackageName();
		for( int i = 0; i< PWD_NUM; i++ ){
			resID = res.getIdentifier("pwdNumImg"  + i, "id", packageName);
			this.imgViews[i] = (ImageView) findViewById(resID);
		}
		
		TextView[] btnViews = new TextView[BTN_NUM];
		// Sets the same labels as initViews. onClick relies on them, since the label text is what
		// gets appended to the PIN.
		for( int i = 0; i< BTN_NUM; i++ ){
			resID = res.getIdentifier("btnNum" + i, "id", packageName);
			btnViews[i] = (TextView)findViewById( resID );
			if(i == 9) {
				btnViews[i].setText( R.string.cancel );
			} else if( i == 10){
				btnViews[i].setText(String.valueOf(0));
			} else {
				btnViews[i].setText(String.valueOf(i+1));
			}
			btnViews[i].setOnClickListener(this);
		}
		
		((LinearLayout)findViewById(R.id.btnNum11)).setOnClickListener(this);		
	}

	@Override
	protected void setOrientation() {
		// Locks this screen to portrait orientation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

    /**
     * Built with this activity and receives message 0 after each completed entry that does not
     * finish the screen.
     */
    private Handler handler = new PasswordHandler(this);
	
	/***
	 * 
	 * 패스워드 입력 초기화
	 * 
	 *	
	 */
	final void resetPasswordView(){
		// Resets the counter, all four indicators and the buffer together, so the next digit
		// starts at index 0.
		inputCount=0;

		for(int i=0; i< PWD_NUM; i++){
			imgViews[i].setBackgroundResource(R.drawable.nateonuc_setting_password);
		}
		
		pwdString.delete(0, pwdString.length());
	}
	
	private void submitPassword() {
        // Stores the MD5 hex of the current buffer and returns success, the same steps as a
        // matched edit-mode confirmation.
        SettingPreference.getInstance(context).setPasswordNumber(context,
			CodecUtils.md5Hex(pwdString.toString()));
				
		Intent intent = new Intent();
		intent.putExtra("SUCCEEDED_PASSWORD", true);
		setResult(Activity.RESULT_OK, intent);
		finish();		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	    // 설정 > 잠금 암호 설정 중에는  실행하지 않음.
	    if (!isEditMode) {
	    	// Outside edit mode the screen stays up only while the user is globally logged in and
	    	// the action has not yet been passed. On every other resume it finishes immediately.
	    	if (SettingHelper.isGlobalLogin(context) && !TalkPrefManager.getInstance().isActionPassed()) {
	    		// DO Nothing
	     	} else {
	     		finish();
	     	}
	    }
	}
}
