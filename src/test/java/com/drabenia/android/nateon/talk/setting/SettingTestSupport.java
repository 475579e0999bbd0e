package com.drabenia.android.nateon.talk.setting;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talk.login.LoginActivity;
import com.drabenia.android.nateon.talk.login.LoginConfirmActivity;
import com.drabenia.android.nateon.talk.login.LoginNoticeActivity;
import com.drabenia.android.nateon.talk.main.MainActivity;
import com.drabenia.android.nateon.talk.main.MainTabLayout;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;

import org.robolectric.shadows.ShadowDialog;

import stubs.AndroidHost;

/** From the app's start against the stand-ins: the ID login, then the settings tab. */
final class SettingTestSupport {

	private SettingTestSupport() {
	}

	/** Starts the stand-ins and the app, logs in with the ID through the login screens and opens the settings tab. */
	static SettingActivity signIn(String id, String password) throws Exception {
		AndroidHost.startServers();
		AndroidHost.launch();
		until(LoginNoticeActivity.class).findViewById(R.id.confirm_btn).performClick();
		until(LoginConfirmActivity.class).findViewById(R.id.login_nateonid).performClick();
		LoginActivity login = (LoginActivity) until(LoginActivity.class);
		// this phone was checked before
		TalkPrefManager.markAuthenticated(login);
		((EditText) login.findViewById(R.id.edit_loginid)).setText(id);
		((EditText) login.findViewById(R.id.edit_loginpw)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_confirm).performClick();
		Activity top = AndroidHost.run(0);
		for (int i = 0; i < 300 && !(top instanceof MainActivity || top.getIntent().hasExtra(MainTabLayout.TAB_KEY)); i++) {
			top = AndroidHost.run(50);
		}
		// the tab bar's settings tab, as the app opens a tab of the main screen
		AndroidHost.app().startActivity(new Intent(AndroidHost.app(), MainActivity.class).putExtra(MainTabLayout.TAB_KEY, MainTabLayout.TAB_SETTING)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		return (SettingActivity) until(SettingActivity.class);
	}

	/** Runs the host until the screen is on top (or about five seconds pass). */
	static Activity until(Class<? extends Activity> screen) {
		return AndroidHost.runUntil(screen, 5000);
	}

	/** Taps the view and runs the host until the screen it opens is on top. */
	static Activity tap(Activity screen, int view, Class<? extends Activity> next) {
		screen.findViewById(view).performClick();
		return until(next);
	}
}
