/*
 * Presents a screen offering two login routes and hands control to whichever one the user taps.
 * onCreate inflates login_confirm, underlines the question text and routes both the row layouts
 * and their labels to the shared onClick. onResume then fills the question and ID labels from
 * format strings each time the screen comes back to the foreground. Each route starts its login
 * activity with CLEAR_TOP and finishes this one, so Back does not return here. A locale-change
 * broadcast delivered through handleReceived logs out and restarts from the intro screen.
 */
package com.drabenia.android.nateon.talk.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talk.base.BaseLoginActivity;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;

public class LoginConfirmActivity extends BaseLoginActivity implements View.OnClickListener {

	private void initViews()
	{
		setContentView(R.layout.login_confirm);

		// 문구 밑줄 세팅
		TextView tvLoginQuestion = (TextView) findViewById(R.id.login_question);
		tvLoginQuestion.setPaintFlags(tvLoginQuestion.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		// onclick 리스너 추가
		((RelativeLayout) findViewById(R.id.login_nateonid_layout)).setOnClickListener(this);
		((TextView) findViewById(R.id.login_nateonid)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.login_phoneid_layout)).setOnClickListener(this);
		((TextView) findViewById(R.id.login_phoneid)).setOnClickListener(this);
	}
	
	/**
	 * Local Receiver Handler
	 */
	@Override
	protected final void  handleReceived (Context context, Intent intent) {
		// The base handler runs first, so its own broadcast handling is kept before the locale
		// check here.
		super.handleReceived(context, intent);
		String action = intent.getAction();
		// The null check comes first because a broadcast intent can carry no action. Only a locale
		// change triggers the logout-and-restart path, and every other action is left to the base
		// class.
		if(action != null && action.equals(Intent.ACTION_LOCALE_CHANGED)){
			//네이트온 및 통합 UI 설정을 초기화한다;	
			SettingHelper.logout(context);
			//앱을 재시작한다.
			TalkIntentLauncher.startIntroActivity(this);
		}
	}
	
	private void showLoginTexts()
	{
		// 로그인 문구 세팅
		String strLogin = String.format(getString(R.string.login_text), getString(R.string.g_nateon));
		TextView tvLoginQuestion = (TextView) findViewById(R.id.login_question);
		tvLoginQuestion.setText(strLogin);
		
		strLogin = String.format(getString(R.string.login_nateon_id), getString(R.string.g_nateon));
		TextView tvLoginNateonID = (TextView) findViewById(R.id.login_nateonid);
		tvLoginNateonID.setText(strLogin);
	}

	/**
	 * Click event on this screen
	 */
	@Override
	public void onClick(View v) {
		// Each row's layout and its text label share a case, so tapping the row or tapping its
		// label does the same thing.
		switch(v.getId()) {
		case R.id.login_nateonid:
		case R.id.login_nateonid_layout:
		{
			// intent 호출 전에 플래그 추가
			Intent loginIntent = new Intent(this, LoginActivity.class);
			// CLEAR_TOP removes any activities stacked above an existing LoginActivity in the
			// task, so the login screen is not layered on top of older screens.
			loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(loginIntent);
			// Finishing removes this chooser from the back stack once a route has been picked.
			finish();
			break;
		}
		case R.id.login_phoneid:
		case R.id.login_phoneid_layout:
		{
			// intent 호출 전에 플래그 추가
			Intent intent = new Intent(this, PhoneIdActivity.class);
			// This is the same hand-off as the ID route, but to PhoneIdActivity.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		}
		}
	}

	/** Create/Resume ***********************************************************************************************************/

	/**
   * onCreate
   */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	      setContentView(R.layout.login_confirm);
			
				// 문구 밑줄 세팅
				TextView tvLoginQuestion = (TextView) findViewById(R.id.login_question);
				// OR-ing the flag onto the current paint flags adds the underline and keeps flags
				// already set, such as anti-aliasing.
				tvLoginQuestion.setPaintFlags(tvLoginQuestion.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

				// onclick 리스너 추가
				((RelativeLayout) findViewById(R.id.login_nateonid_layout)).setOnClickListener(this);
				((TextView) findViewById(R.id.login_nateonid)).setOnClickListener(this);
				((RelativeLayout) findViewById(R.id.login_phoneid_layout)).setOnClickListener(this);
				((TextView) findViewById(R.id.login_phoneid)).setOnClickListener(this);
	      
	}

	
	@Override
	protected void onResume() {
		// The labels are set here, not in onCreate, so they are rebuilt from the current string
		// resources every time the screen resumes.
		super.onResume();
				// 로그인 문구 세팅
				String strLogin = String.format(getString(R.string.login_text), getString(R.string.g_nateon));
				TextView tvLoginQuestion = (TextView) findViewById(R.id.login_question);
				tvLoginQuestion.setText(strLogin);
				
				// The strLogin variable is reused, this time with the ID-label template and the
				// same name string.
				strLogin = String.format(getString(R.string.login_nateon_id), getString(R.string.g_nateon));
				TextView tvLoginNateonID = (TextView) findViewById(R.id.login_nateonid);
				tvLoginNateonID.setText(strLogin);
	}

	/** Intent Launchers ***********************************************************************************************************/
	
	private void openPhoneIdActivity(){
		// intent 호출 전에 플래그 추가
		Intent existingIntent = new Intent(this, PhoneIdActivity.class);
		existingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(existingIntent);
		finish();
	}
	
	private void openLoginActivity(){
		// intent 호출 전에 플래그 추가
		Intent loginIntent = new Intent(this, LoginActivity.class);
		loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(loginIntent);
		finish();
	}
}
