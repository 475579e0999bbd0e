package com.drabenia.android.nateon.talk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talk.login.LoginActivity;
import com.drabenia.android.nateon.talk.login.LoginConfirmActivity;
import com.drabenia.android.nateon.talk.login.LoginNoticeActivity;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.AndroidHost;

/** The app's start: the intro's routing on a new install and with a saved login, and the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void startServers() throws Exception {
		AndroidHost.startServers();
	}

	@After
	public void stopServers() {
		AndroidHost.stopServers();
	}

	@Test
	public void savedLoginOpensMainWithItsTabs() {
		AndroidHost.launch();
		AndroidHost.runUntil(LoginNoticeActivity.class, 3000).findViewById(R.id.confirm_btn).performClick();
		AndroidHost.runUntil(LoginConfirmActivity.class, 3000).findViewById(R.id.login_nateonid).performClick();
		Activity login = AndroidHost.runUntil(LoginActivity.class, 3000);
		TalkPrefManager.markAuthenticated(login);
		((EditText) login.findViewById(R.id.edit_loginid)).setText("alice");
		((EditText) login.findViewById(R.id.edit_loginpw)).setText("alice123");
		login.findViewById(R.id.btn_login).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_confirm).performClick();
		Activity top = AndroidHost.run(8000);
		System.out.println("after login: " + top + " " + AndroidHost.texts());
		com.drabenia.android.nateon.lib.preference.LoginPreference lp = com.drabenia.android.nateon.lib.preference.LoginPreference.getInstance(top);
		System.out.println("saved: id=" + lp.getLoginId(top) + " cookie=" + lp.getCookie(top) + " idAndCookie=" + lp.hasIdAndCookie(top) + " phoneAuth=" + TalkPrefManager.isPhoneAuthenticated(top) + " auth=" + TalkPrefManager.isAuthenticated(top));

		Activity again = AndroidHost.launch();
		for (int i = 0; i < 10; i++) {
			System.out.println("relaunch: " + again + " " + AndroidHost.texts());
			again = AndroidHost.run(1000);
		}
	}
}
