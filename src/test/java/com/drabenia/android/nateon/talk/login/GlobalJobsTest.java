/*
 * Runs the sign-up through AndroidHost as a user would, from launch to the main screen, using the
 * waiting helpers of LoginJobsTest and the message helpers of PhoneJobsTest.
 * AppConfig.koreanLocale is set true before each test and reset after it, because it is static and
 * would leak into later tests. numberScreen is the shared start: it enters the phone number and
 * both agreements and waits for the confirm screen.
 */
package com.drabenia.android.nateon.talk.login;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.preference.LoginPreference;
import com.drabenia.android.nateon.talk.note.NoteTestSupport;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.AndroidHost;
import stubs.MessengerServer;

/** Sign-up outside Korea from the app's start: phone, the number by SMS or by voice call, name, logged in. */
@RunWith(RobolectricTestRunner.class)
public class GlobalJobsTest {

	@Before
	public void startServers() throws Exception {
		AppConfig.koreanLocale = true;
		AndroidHost.startServers();
		// The task list must name LoginActivity on top before the app is launched.
		LoginJobsTest.onTop(LoginActivity.class);
	}

	@After
	public void stopServers() {
		AndroidHost.stopServers();
		AppConfig.koreanLocale = false;
	}

	/** The number screen, after the phone number and the two agreements. */
	private static Activity numberScreen() {
		AndroidHost.launch();
		// until waits up to 2000 ms of host time and returns whatever is on top then, so a wrong
		// screen fails at the cast or the next lookup.
		Activity reg = LoginJobsTest.until(GlobalPhoneRegActivity.class, 2000);
		((EditText) reg.findViewById(R.id.phonenum_edit)).setText("2025550123");
		reg.findViewById(R.id.check_provision).performClick();
		reg.findViewById(R.id.check_personal_info).performClick();
		reg.findViewById(R.id.confirm_btn).performClick();
		return LoginJobsTest.until(GlobalPhoneRegConfirmActivity.class, 15000);
	}

	@Test
	public void signUpByPhoneNumberAndNameLogsIn() {
		Activity confirm = numberScreen();
		// The last message to the number is handed to the confirm screen as if it had arrived by
		// SMS.
		PhoneJobsTest.receiveSms(confirm, PhoneJobsTest.lastTo("2025550123"));
		confirm.findViewById(R.id.confirm_btn).performClick();
		Activity name = LoginJobsTest.until(GlobalNameInputActivity.class, 15000);
		((EditText) name.findViewById(R.id.edit_name)).setText("Frank");
		name.findViewById(R.id.btn_done).performClick();
		assertTrue(LoginJobsTest.reachesMain(15000));

		// the next start opens the main screen and its new process logs in again
		String id = LoginPreference.getInstance(name).getLoginId(name);
		// The session object from the first login is kept so a new one can be told apart after the
		// restart.
		MessengerServer.Session before = AndroidHost.messenger.account(id).session;
		AndroidHost.launch();
		assertTrue(LoginJobsTest.reachesMain(5000));
		// Only a non-null session that is a different object from before proves the relaunch
		// logged in again.
		NoteTestSupport.await(() -> AndroidHost.messenger.account(id).session != null && AndroidHost.messenger.account(id).session != before);
	}

	/** A phone with an account already: after a number that the server refuses, the number typed next is the one confirmed. */
	@Test
	public void alreadyJoinedPhoneConfirmsTheNumberTypedAfterARefusedOne() {
		GlobalPhoneRegConfirmActivity confirm = (GlobalPhoneRegConfirmActivity) numberScreen();
		String first = PhoneJobsTest.lastTo("2025550123");
		// the phone's account exists now; the number asked for again tells so
		String country = SettingHelper.getAuthCountryCode(confirm);
		AndroidHost.messenger.addAccount(("m!" + country + "2025550123").replaceAll("[+\\-\\s]", "") + "@drabenia.com", "grace123", "Grace");
		confirm.findViewById(R.id.authrequest_btn).performClick();
		// Waits for both a new message to the number and the end of the confirm screen's request,
		// so the code read next is the second one.
		NoteTestSupport.await(() -> !first.equals(PhoneJobsTest.lastTo("2025550123")) && !confirm.requesting);
		String number = PhoneJobsTest.lastTo("2025550123").replaceAll("\\D", "");

		EditText code = (EditText) confirm.findViewById(R.id.authnum_edit);
		// Picks a code sure to differ from the real one: 1111 if the real one is 0000, otherwise
		// 0000.
		code.setText(number.equals("0000") ? "1111" : "0000");
		confirm.findViewById(R.id.confirm_btn).performClick();
		// A confirm dialog comes before the code is checked; the mismatch notice follows it.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_confirm).performClick();
		assertTrue(PhoneJobsTest.shows(R.string.phonereg_not_match));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_confirm).performClick();

		// The right code from the second request now leads to the name screen.
		code.setText(number);
		confirm.findViewById(R.id.confirm_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_confirm).performClick();
		assertTrue(LoginJobsTest.until(GlobalNameInputActivity.class, 15000) instanceof GlobalNameInputActivity);
	}

	@Test
	public void voiceCallReadsTheNumber() {
		Activity confirm = numberScreen();
		// The SMS code is read before the voice call so the call's message can be matched against
		// it.
		String number = PhoneJobsTest.lastTo("2025550123").replaceAll("\\D", "");
		confirm.findViewById(R.id.voicecall_btn).performClick();
		LoginJobsTest.until(GlobalVoiceCallActivity.class, 2000).findViewById(R.id.btn_request).performClick();
		assertTrue(PhoneJobsTest.shows(R.string.voicecall_send_success));
		// The voice call's message ends with the same digits as the earlier SMS.
		assertTrue(PhoneJobsTest.lastTo("2025550123").endsWith(number));
	}
}
