package com.drabenia.android.nateon.talk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talk.buddy.BuddyListActivity;
import com.drabenia.android.nateon.talk.common.dialog.SearchDialog;
import com.drabenia.android.nateon.talk.file.FileBoxActivity;
import com.drabenia.android.nateon.talk.login.LoginActivity;
import com.drabenia.android.nateon.talk.login.LoginConfirmActivity;
import com.drabenia.android.nateon.talk.login.LoginNoticeActivity;
import com.drabenia.android.nateon.talk.note.NoteRoomListActivity;
import com.drabenia.android.nateon.talk.setting.SettingActivity;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;
import com.drabenia.android.nateon.trend.portalmini.Portal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
	public void newInstallOpensTheTermsNotice() {
		AndroidHost.launch();
		assertTrue(AndroidHost.runUntil(LoginNoticeActivity.class, 3000) instanceof LoginNoticeActivity);
	}

	@Test
	public void savedLoginOpensTheMainScreen() {
		AndroidHost.launch();
		AndroidHost.runUntil(LoginNoticeActivity.class, 3000).findViewById(R.id.confirm_btn).performClick();
		AndroidHost.runUntil(LoginConfirmActivity.class, 3000).findViewById(R.id.login_nateonid).performClick();
		Activity login = AndroidHost.runUntil(LoginActivity.class, 3000);
		TalkPrefManager.markAuthenticated(login);
		((EditText) login.findViewById(R.id.edit_loginid)).setText("alice");
		((EditText) login.findViewById(R.id.edit_loginpw)).setText("alice123");
		login.findViewById(R.id.btn_login).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_confirm).performClick();
		assertTrue(AndroidHost.runUntil(NoteRoomListActivity.class, 10000) instanceof NoteRoomListActivity);

		// the next start finds the saved login and goes straight to the main screen's first tab
		AndroidHost.launch();
		assertTrue(AndroidHost.runUntil(NoteRoomListActivity.class, 5000) instanceof NoteRoomListActivity);
	}

	@Test
	public void eachTabOpensItsScreenAndBackAsksToExit() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		LinearLayout bar = (LinearLayout) main.findViewById(R.id.main_tab_bar);
		assertEquals(6, bar.getChildCount());
		Class[] screens = { NoteRoomListActivity.class, BuddyListActivity.class, null, SettingActivity.class,
				FileBoxActivity.class, Portal.class };
		for (int i = 0; i < screens.length; i++) {
			bar.getChildAt(i).performClick();
			if (screens[i] == null) {
				assertTrue(ShadowDialog.getLatestDialog() instanceof SearchDialog);
			} else {
				assertEquals(screens[i].getName(), org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			}
		}
		main.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		exit.findViewById(R.id.dialog_button_confirm).performClick();
		assertTrue(main.isFinishing());
	}
}
