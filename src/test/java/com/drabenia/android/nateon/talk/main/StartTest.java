package com.drabenia.android.nateon.talk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.preference.LoginPreference;
import com.drabenia.android.nateon.talk.buddy.BuddyListActivity;
import com.drabenia.android.nateon.talk.common.web.EventWebViewActivity;
import com.drabenia.android.nateon.talk.common.dialog.SearchDialog;
import com.drabenia.android.nateon.talk.file.FileBoxActivity;
import com.drabenia.android.nateon.talk.login.LoginActivity;
import com.drabenia.android.nateon.talk.login.LoginConfirmActivity;
import com.drabenia.android.nateon.talk.login.LoginNoticeActivity;
import com.drabenia.android.nateon.talk.login.PhoneJobsTest;
import com.drabenia.android.nateon.talk.note.NoteRoomListActivity;
import com.drabenia.android.nateon.talk.note.NoteTestSupport;
import com.drabenia.android.nateon.talk.setting.SettingActivity;
import com.drabenia.android.nateon.talklib.Fresh;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;
import com.drabenia.android.nateon.trend.portalmini.Portal;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.AndroidHost;
import stubs.MessengerServer;

/** The app's start: the intro's routing on a new install and with a saved login, and the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Rule
	public final Fresh fresh = new Fresh();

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
		// an event runs now at the messenger (code, bridge code, start, end, title, param names)
		AndroidHost.messenger.events.add(new String[] { "EV1", "E001", "1700000000", "4102444800", "Welcome%20event", "id;lang" });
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

		// the next start finds the saved login, goes straight to the main screen's first tab and logs in with it again
		MessengerServer.Session before = AndroidHost.messenger.account("alice").session;
		AndroidHost.launch();
		assertTrue(AndroidHost.runUntil(NoteRoomListActivity.class, 5000) instanceof NoteRoomListActivity);
		NoteTestSupport.await(() -> AndroidHost.messenger.account("alice").session != null && AndroidHost.messenger.account("alice").session != before);
		// and once logged in it opens the messenger's current event
		Activity event = AndroidHost.runUntil(EventWebViewActivity.class, 5000);
		assertTrue(AndroidHost.texts().toString(), event instanceof EventWebViewActivity && AndroidHost.texts().contains("Welcome event"));
		assertTrue(org.robolectric.Shadows.shadowOf((WebView) event.findViewById(R.id.webview)).getLastLoadedUrl().contains("code=E001"));
	}

	@Test
	public void aFailedAutomaticLoginShowsOneAlertWhoseOkEndsTheTabScreens() throws Exception {
		NoteTestSupport.logIn("alice", "alice123");
		// the saved login's cookie no longer works, as after a password change elsewhere
		AndroidHost.messenger.account("alice").cookie = "C-changed";
		AndroidHost.launch();
		NoteTestSupport.await(() -> AndroidHost.texts().contains("Wrong ID or password."));
		AndroidHost.run(1000);
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_confirm).performClick();
		Activity choice = AndroidHost.runUntil(LoginConfirmActivity.class, 3000);
		assertTrue(choice instanceof LoginConfirmActivity);
		// Back leaves the app: no screen of the old session is left under the login choice
		choice.onBackPressed();
		assertEquals(null, AndroidHost.run(500));
	}

	@Test
	public void phoneIdUserLogsInAgainAndResetDeletesThePhoneId() throws Exception {
		new PhoneJobsTest().phoneIdSignUpLogsInWithTheIdThePageMade();
		String id = LoginPreference.getInstance(AndroidHost.app()).getLoginId(AndroidHost.app());
		AndroidHost.launch();
		NoteTestSupport.await(() -> AndroidHost.messenger.account(id).session != null);
		// (the event page that the main screen may open once logged in comes first)
		AndroidHost.run(1500);
		// settings' reset deletes the phone ID at the messenger and starts anew
		AndroidHost.app().startActivity(new Intent(AndroidHost.app(), MainActivity.class).putExtra(MainTabLayout.TAB_KEY, MainTabLayout.TAB_SETTING)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		AndroidHost.runUntil(SettingActivity.class, 5000).findViewById(R.id.deletephoneid).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_confirm).performClick();
		NoteTestSupport.await(() -> AndroidHost.messenger.account(id) == null && !TalkPrefManager.isProvisionConfirmed(AndroidHost.app()));
		// the messenger ends the deleted phone ID's session: the app forgets the login and shows the terms notice, now and at the next start
		Activity notice = AndroidHost.runUntil(LoginNoticeActivity.class, 5000);
		assertTrue(AndroidHost.texts().toString(), notice instanceof LoginNoticeActivity);
		// one terms notice: Back from it shows no second one
		notice.onBackPressed();
		assertFalse(AndroidHost.run(1000) instanceof LoginNoticeActivity);
		assertEquals("", LoginPreference.getInstance(AndroidHost.app()).getLoginId(AndroidHost.app()));
		AndroidHost.launch();
		assertTrue(AndroidHost.texts().toString(), AndroidHost.runUntil(LoginNoticeActivity.class, 5000) instanceof LoginNoticeActivity);
	}

	@Test
	public void aNoteThatComesWhileTheMainScreenIsOnTopShowsInItsBadge() throws Exception {
		NoteTestSupport.logIn("alice", "alice123").finish();
		MainActivity main = (MainActivity) AndroidHost.runUntil(MainActivity.class, 3000);
		TextView badge = (TextView) ((LinearLayout) main.findViewById(R.id.main_tab_bar)).getChildAt(MainTabLayout.TAB_MESSAGE).findViewById(R.id.unread_count);
		new NoteTestSupport.Peer("bob", "bob123").send("CMSG", "Hi Alice", "alice@drabenia.com", "text", "N", "P1");
		// bob's note left before her login and this one
		NoteTestSupport.await(() -> "2".equals(badge.getText().toString()));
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
