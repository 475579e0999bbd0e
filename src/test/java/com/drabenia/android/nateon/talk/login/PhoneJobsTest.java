package com.drabenia.android.nateon.talk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.preference.LoginPreference;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.AndroidHost;

/** Phone ID sign-up on the web page, and phone registration by SMS, by voice call and its problem report. */
@RunWith(RobolectricTestRunner.class)
public class PhoneJobsTest {

	@Before
	public void startServers() throws Exception {
		AndroidHost.startServers();
		LoginJobsTest.onTop(LoginActivity.class);
	}

	@After
	public void stopServers() {
		AndroidHost.stopServers();
	}

	/** The last SMS or call the stand-in sent to the phone. */
	static String lastTo(String phone) {
		// Each outbox entry holds the recipient at index 0 and the text at index 1. Scanning from
		// the end returns the newest match, or null if the phone got nothing.
		List<String[]> outbox = AndroidHost.messenger.outbox;
		for (int i = outbox.size() - 1; i >= 0; i--) {
			if (outbox.get(i)[0].equals(phone)) {
				return outbox.get(i)[1];
			}
		}
		return null;
	}

	/** A GSM SMS-DELIVER PDU from the number, with the text in the 7-bit alphabet. */
	static byte[] smsPdu(String from, String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0x00); // no service centre
		pdu.write(0x04); // SMS-DELIVER
		// The address length counts digits, not bytes, so "15880000" writes 8.
		pdu.write(from.length());
		pdu.write(0x81);
		// Digits go two per byte, swapped: "15" becomes 0x51. An odd final digit is paired with
		// 0xF as filler.
		for (int i = 0; i < from.length(); i += 2) {
			int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
			pdu.write(high << 4 | (from.charAt(i) - '0'));
		}
		pdu.write(0x00); // protocol
		pdu.write(0x00); // 7-bit alphabet
		for (int b : new int[] { 0x42, 0x10, 0x51, 0x01, 0x03, 0x00, 0x00 }) {
			pdu.write(b); // sent 2024-01-15 10:30:00
		}
		// For 7-bit text this length counts characters (septets), not the packed bytes that
		// follow.
		pdu.write(text.length());
		int bits = 0;
		int count = 0;
		// Seven-bit codes are packed back to back, low bits first. For "AB": 0x41 fills 7 bits;
		// 0x42<<7 makes bits 0x2141 over 14 bits, so 0x41 is written and 0x21 (6 bits) is left.
		for (char c : text.toCharArray()) {
			bits |= (c & 0x7F) << count;
			count += 7;
			while (count >= 8) {
				pdu.write(bits & 0xFF);
				bits >>>= 8;
				count -= 8;
			}
		}
		// Leftover bits shorter than a byte are flushed, as with the final 0x21 in "AB".
		if (count > 0) {
			pdu.write(bits & 0xFF);
		}
		return pdu.toByteArray();
	}

	static void receiveSms(Context context, String text) {
		Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		sms.putExtra("pdus", new Object[] { smsPdu("15880000", text) });
		// "3gpp" makes the PDU parse as GSM, matching smsPdu's layout.
		sms.putExtra("format", "3gpp");
		context.sendBroadcast(sms);
		// Idling the main looper lets the receiver run before the caller reads the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean shows(int text) {
		String wanted = AndroidHost.app().getString(text);
		// Polls up to 100 rounds of AndroidHost.run(100) and stops early once the text appears.
		// The final check reports whether it ever did.
		for (int i = 0; i < 100 && !AndroidHost.texts().contains(wanted); i++) {
			AndroidHost.run(100);
		}
		return AndroidHost.texts().contains(wanted);
	}

	@Test
	public void phoneIdSignUpLogsInWithTheIdThePageMade() throws Exception {
		AndroidHost.launch();
		LoginJobsTest.until(LoginNoticeActivity.class, 2000).findViewById(R.id.confirm_btn).performClick();
		LoginJobsTest.until(LoginConfirmActivity.class, 2000).findViewById(R.id.login_phoneid).performClick();
		Activity phoneId = LoginJobsTest.until(PhoneIdActivity.class, 2000);
		// this phone was checked before
		TalkPrefManager.markAuthenticated(phoneId);
		phoneId.findViewById(R.id.confirm_btn).performClick();
		PhoneIdWebViewActivity web = (PhoneIdWebViewActivity) LoginJobsTest.until(PhoneIdWebViewActivity.class, 2000);
		WebView view = (WebView) web.findViewById(R.id.webview);
		// the page the screen loads, as the web view would fetch it
		HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(view).getLastLoadedUrl()).openConnection();
		page.setInstanceFollowRedirects(false);
		String done = page.getHeaderField("Location");
		assertTrue(done, done.startsWith("mobileapp://phoneid/done/data/"));
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, done);
		// the host hands the page's result back to the phone ID screen, which opens the intro again
		web.onBackPressed();
		// the messenger took the new id, which is the app's own id now
		for (int i = 0; i < 150 && !LoginPreference.getInstance(web).getLoginId(web).startsWith("m!p"); i++) {
			AndroidHost.run(100);
		}
		String id = LoginPreference.getInstance(web).getLoginId(web);
		assertTrue(id.startsWith("m!p"));
		assertTrue(LoginJobsTest.reachesMain(15000));
		// and the main screen stays logged in, with no error alert
		AndroidHost.run(1500);
		// The collected texts are the failure message, which shows what was on screen.
		assertFalse(AndroidHost.texts().toString(), AndroidHost.texts().contains(web.getString(R.string.alert)));
		assertTrue(AndroidHost.messenger.account(id).session != null);
	}

	/** Logs in with an ID on a phone not yet registered: the phone registration screen, with the number typed. */
	static PhoneRegActivity phoneReg(String phone) {
		LoginActivity screen = LoginJobsTest.idScreen();
		LoginJobsTest.logIn(screen, "bob", "bob123");
		PhoneRegActivity reg = (PhoneRegActivity) LoginJobsTest.until(PhoneRegActivity.class, 15000);
		((EditText) reg.findViewById(R.id.phonenum_edit)).setText(phone);
		return reg;
	}

	@Test
	public void smsNumberIsFilledInConfirmsThePhoneAndLogsIn() {
		phoneReg("01033334444").findViewById(R.id.confirm_btn).performClick();
		Activity confirm = LoginJobsTest.until(PhoneRegConfirmActivity.class, 15000);
		String sms = lastTo("01033334444");
		receiveSms(confirm, sms);
		String number = ((EditText) confirm.findViewById(R.id.authnum_edit)).getText().toString();
		assertTrue(sms.endsWith(number));
		confirm.findViewById(R.id.confirm_btn).performClick();
		assertTrue(LoginJobsTest.reachesMain(15000));
		assertTrue(TalkPrefManager.isAuthenticated(confirm));
	}

	@Test
	public void voiceCallReadsTheNumberAndProblemsAreReported() {
		phoneReg("01033334444").findViewById(R.id.confirm_btn).performClick();
		Activity confirm = LoginJobsTest.until(PhoneRegConfirmActivity.class, 15000);
		// Only the digits of the SMS are kept, to compare with what the voice call reads out.
		String number = lastTo("01033334444").replaceAll("\\D", "");
		confirm.findViewById(R.id.voicecall_btn).performClick();
		LoginJobsTest.until(LoginVoiceCallActivity.class, 2000).findViewById(R.id.btn_request).performClick();
		assertTrue(shows(R.string.voicecall_send_success));
		// The voice request is recorded in the same outbox, after the SMS, so lastTo now returns
		// it.
		assertTrue(lastTo("01033334444").startsWith("Voice call") && lastTo("01033334444").endsWith(number));

		// The success dialog's confirm button leads back to the confirm screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_confirm).performClick();
		LoginJobsTest.until(PhoneRegConfirmActivity.class, 2000).findViewById(R.id.img_question).performClick();
		Activity report = LoginJobsTest.until(LoginReport.class, 2000);
		((EditText) report.findViewById(R.id.phonereg_bugreport_notetext)).setText("No SMS comes");
		((CheckBox) report.findViewById(R.id.chkbox_report_agree)).performClick();
		report.findViewById(R.id.btn_report_send).performClick();
		assertTrue(shows(R.string.phonereg_report_finish_desc));
		assertEquals("No SMS comes", AndroidHost.messenger.reports.get(0));
	}

	@Test
	public void voiceCallKeepsTheChosenLanguageWhenTheScreenComesBack() {
		phoneReg("01033334444").findViewById(R.id.confirm_btn).performClick();
		LoginJobsTest.until(PhoneRegConfirmActivity.class, 15000).findViewById(R.id.voicecall_btn).performClick();
		Activity voice = LoginJobsTest.until(LoginVoiceCallActivity.class, 2000);
		voice.findViewById(R.id.edit_lang).performClick();
		// This picks the list's third language entry.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		// the user leaves the screen and comes back to it
		new Instrumentation().callActivityOnPause(voice);
		new Instrumentation().callActivityOnResume(voice);
		voice.findViewById(R.id.btn_request).performClick();
		assertTrue(shows(R.string.voicecall_send_success));
		// The "(J)" tag in the request text shows the chosen language was sent.
		assertTrue(lastTo("01033334444"), lastTo("01033334444").startsWith("Voice call (J)"));
	}
}
