package com.drabenia.android.nateon.talk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talk.main.MainActivity;
import com.drabenia.android.nateon.talk.main.MainTabLayout;
import com.drabenia.android.nateon.talk.note.NoteTestSupport;
import com.drabenia.android.nateon.talklib.Fresh;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.AndroidHost;

/** From the app's start: the terms and the login choice, then the ID login against the messenger stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	@Rule
	public final Fresh fresh = new Fresh();

	@Before
	public void startServers() throws Exception {
		AndroidHost.startServers();
		onTop(LoginActivity.class);
	}

	@After
	public void stopServers() {
		AndroidHost.stopServers();
	}

	/** Tells the device's task list which screen is on top, as Android would. */
	static void onTop(Activity activity) {
		onTop(activity.getClass());
	}

	static void onTop(Class<? extends Activity> screen) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(AndroidHost.app(), screen);
		shadowOf((ActivityManager) AndroidHost.app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** Runs the host, its clock going along, until the screen is on top (or the time is up). */
	static Activity until(Class<? extends Activity> screen, long millis) {
		Activity top = AndroidHost.run(0);
		for (long waited = 0; !screen.isInstance(top) && waited < millis; waited += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			top = AndroidHost.run(50);
		}
		return top;
	}

	/** Whether the main screen comes up (it opens its first tab on top of itself) within the time. */
	static boolean reachesMain(long millis) {
		Activity top = AndroidHost.run(0);
		for (long waited = 0; !(top instanceof MainActivity || top.getIntent().hasExtra(MainTabLayout.TAB_KEY)) && waited < millis; waited += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			top = AndroidHost.run(50);
		}
		return top instanceof MainActivity || top.getIntent().hasExtra(MainTabLayout.TAB_KEY);
	}

	/** The ID screen, reached from the app's start through the terms and the login choice. */
	static LoginActivity idScreen() {
		AndroidHost.launch();
		Activity notice = until(LoginNoticeActivity.class, 2000);
		notice.findViewById(R.id.confirm_btn).performClick();
		Activity choice = until(LoginConfirmActivity.class, 2000);
		assertTrue(TalkPrefManager.isProvisionConfirmed(choice));
		choice.findViewById(R.id.login_nateonid).performClick();
		return (LoginActivity) until(LoginActivity.class, 2000);
	}

	/** Types the ID and password, logs in and agrees to the data use. */
	static void logIn(LoginActivity screen, String id, String password) {
		((EditText) screen.findViewById(R.id.edit_loginid)).setText(id);
		((EditText) screen.findViewById(R.id.edit_loginpw)).setText(password);
		onTop(screen);
		screen.findViewById(R.id.btn_login).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_confirm).performClick();
	}

	@Test
	public void idLoginReachesTheMainScreen() {
		LoginActivity screen = idScreen();
		TalkPrefManager.markAuthenticated(screen);
		logIn(screen, "alice", "alice123");
		assertTrue(reachesMain(15000));
	}

	@Test
	public void wrongPasswordShowsTheError() {
		LoginActivity screen = idScreen();
		logIn(screen, "alice", "wrong");
		String error = screen.getString(R.string.error_login_auth_fail);
		for (int i = 0; i < 100 && !AndroidHost.texts().contains(error); i++) {
			AndroidHost.run(100);
		}
		assertTrue(AndroidHost.texts().toString(), AndroidHost.texts().contains(error));
	}

	@Test
	public void otpLoginReachesTheMainScreen() {
		LoginActivity screen = idScreen();
		TalkPrefManager.markAuthenticated(screen);
		logIn(screen, "erin", "erin123");
		LoginOtpActivity otp = (LoginOtpActivity) until(LoginOtpActivity.class, 15000);
		// the messenger's 395 asks for the OTP number: no failed login is told, and no error shows with the OTP screen
		assertTrue(shadowOf(AndroidHost.app()).getBroadcastIntents().stream().noneMatch(sent -> sent.getIntExtra("ErrorCode", 0) == 395));
		assertTrue(AndroidHost.texts().toString(), ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		((EditText) otp.findViewById(R.id.edit_otpnum)).setText(AndroidHost.messenger.otp("erin"));
		onTop(otp);
		otp.findViewById(R.id.confirm_btn).performClick();
		for (int i = 0; i < 100 && !otp.isFinishing(); i++) {
			AndroidHost.run(100);
		}
		// the right number closes the OTP screen, whose result the host hands back to the ID screen
		assertTrue(otp.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(otp).getResultCode());
		assertTrue(reachesMain(15000));
	}

	@Test
	public void aLoginElsewhereKicksOutWithItsTextAndNoDetailsDialog() throws Exception {
		LoginActivity screen = idScreen();
		TalkPrefManager.markAuthenticated(screen);
		logIn(screen, "alice", "alice123");
		assertTrue(reachesMain(15000));
		// alice logs in elsewhere: the kick-out's notice, and no details dialog of a bridge code
		new NoteTestSupport.Peer("alice@drabenia.com", "alice123");
		assertTrue(PhoneJobsTest.shows(R.string.login_kickout_manager));
		assertFalse(AndroidHost.texts().contains(screen.getString(R.string.request_fail_for_link)));
	}

	@Test
	public void forcedUpgradeEndsTheSessionAndOpensNoPhoneRegistration() {
		AndroidHost.messenger.minVersion = "9.0";
		logIn(idScreen(), "alice", "alice123");
		assertTrue(PhoneJobsTest.shows(R.string.upgrade_force));
		// the login screen stops the service, which ends its session at the messenger
		NoteTestSupport.await(() -> AndroidHost.messenger.account("alice").session == null);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_confirm).performClick();
		AndroidHost.run(3000);
		assertFalse(AndroidHost.top() instanceof PhoneRegActivity);
		assertNull(AndroidHost.messenger.account("alice").session);
	}
}
