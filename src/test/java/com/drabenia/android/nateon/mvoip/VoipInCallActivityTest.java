package com.drabenia.android.nateon.mvoip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.mvoip.lib.CVoIPManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.AndroidHost;

/** Calls through the in-call screen, with the signalling engine's stand-in as the far end. */
@RunWith(RobolectricTestRunner.class)
public class VoipInCallActivityTest {

	private final List<ActivityController<VoipInCallActivity>> screens = new ArrayList<>();

	/** a call screen left open ends with the test, so the next call isn't taken for one in progress */
	@After
	public void closeScreens() {
		screens.forEach(ActivityController::destroy);
	}

	private ActivityController<VoipInCallActivity> call(int mode, VoipCallInfo info) {
		Intent intent = new Intent().putExtra("mVoIPMode", mode).putExtra("CallInfos", info);
		ActivityController<VoipInCallActivity> screen = Robolectric.buildActivity(VoipInCallActivity.class, intent).setup();
		screens.add(screen);
		return screen;
	}

	/** the next start of the call's foreground service (the app starts its own service too) */
	private static Intent callService() {
		Intent started;
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (started.getComponent().getClassName().equals(VoipForegroundService.class.getName())) {
				return started;
			}
		}
		return null;
	}

	private static String text(VoipInCallActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void outgoingCallRingsConnectsAndHangsUp() throws Exception {
		VoipInCallActivity screen = call(0, new VoipCallInfo("alice@test", "Alice", "bob@test", "bob@test", "Bob", "ticket")).get();
		assertEquals("Calling…", text(screen, R.id.txt_call_status));
		assertEquals("Bob", text(screen, R.id.txt_callee_name));
		assertEquals("RECEIVE_CALL;Bob", callService().getAction());

		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.chronometer_calltime).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.txt_call_status).getVisibility());

		screen.findViewById(R.id.layout_button_speaker).performClick();
		screen.findViewById(R.id.layout_button_mute).performClick();
		assertTrue(((android.media.AudioManager) screen.getSystemService("audio")).isSpeakerphoneOn());
		assertEquals(0xffe92624, ((TextView) screen.findViewById(R.id.txt_button_mute)).getCurrentTextColor());

		screen.findViewById(R.id.button_call_terminate).performClick();
		ended(screen);
	}

	/** as the host closes a finished screen */
	private void closeFinished() {
		screens.removeIf(s -> s.get().isFinishing() && s.destroy() != null);
	}

	/** the call's end comes from the BYE's answer or its wait's end, each on a thread of its own: the screen finishes */
	private void ended(VoipInCallActivity screen) throws InterruptedException {
		for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(screen.isFinishing());
	}

	private static VoipCallInfo incoming() {
		// as NateOnService builds it from a CCLL INVT packet
		return new VoipCallInfo("CCLL", "bob@test", VoipCallInfo.SUB_COMMAND.INVITE, 7, "bob@test", "bob@test",
				"call-1", "bob@test", "test", "Bob", "ticket");
	}

	@Test
	public void incomingCallRingsAndTheAnswerConnects() {
		VoipInCallActivity screen = call(1, incoming()).get();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_income).getVisibility());
		assertEquals("INCOMING_CALL;Bob", callService().getAction());

		screen.findViewById(R.id.layout_button_answer).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, screen.findViewById(R.id.layout_income).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.chronometer_calltime).getVisibility());
		assertEquals("RECEIVE_CALL;Bob", callService().getAction());
	}

	@Test
	public void rejectingAnIncomingCallAsksTheServiceToRefuseIt() {
		VoipInCallActivity screen = call(1, incoming()).get();
		screen.findViewById(R.id.layout_button_reject).performClick();
		Intent reject = null;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_MVOIP_REJECT".equals(sent.getAction())) {
				reject = sent;
			}
		}
		assertEquals("603", reject.getStringExtra("CauseCode"));
		assertEquals("call-1", reject.getStringExtra("CallID"));
		assertEquals("bob@test", reject.getStringExtra("TargetServer"));
		assertEquals(7, reject.getIntExtra("SubTRID", 0));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void videoStartsDuringACallOnWifiWhenTheContactAcceptsAndItsEndCallEndsTheCall() throws Exception {
		VoipInCallActivity screen = videoCallOnWifi();
		assertEquals(View.GONE, screen.findViewById(R.id.layout_call_main).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_video_main).getVisibility());
		ViewGroup video = (ViewGroup) screen.findViewById(R.id.screen_av_full_screen_layout_main);
		assertEquals(View.VISIBLE, video.getVisibility());
		assertTrue(video.getChildCount() >= 2); // the contact's picture and our preview
		// our camera off: blank packets go in its place, and the call's timer goes on counting seconds
		screen.findViewById(R.id.layout_button_video_camera).performClick();
		AndroidHost.run(2000);
		assertTrue(text(screen, R.id.chronometer_video_calltime).matches("00:0\\d"));

		// its End call ends the call, and the host closes the screen. The BYE's answer is waited for in real
		// time, as on a phone, past the close: no thread fails after it
		List<Throwable> uncaught = new ArrayList<>();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
		try {
			screen.findViewById(R.id.layout_button_video_end_call).performClick();
			ShadowLooper.idleMainLooper();
			closeFinished();
			ended(screen);
			closeFinished();
			Thread.sleep(1000);
			assertEquals(List.of(), uncaught);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(null);
		}
	}

	@Test
	public void anAlternativeImageShownInAVideoCallIsReportedGoneOnceHidden() {
		videoCallOnWifi();
		CVoIPManager voip = CVoIPManager.getInstance();

		// a picture sent in place of the camera, then the camera again
		voip.VI_SetAlterImage(Bitmap.createBitmap(176, 144, Bitmap.Config.RGB_565));
		voip.VI_ShowAlterImage(true);
		assertTrue(voip.VI_IsShowingAlterImage());
		voip.VI_ShowAlterImage(false);
		assertFalse(voip.VI_IsShowingAlterImage());
	}

	/** A call on wifi in which the contact has accepted video. */
	private VoipInCallActivity videoCallOnWifi() {
		AppConfig.autoSync = true; // the video switch, which the app's TalkLibConfig turns off
		CVoIPManager.getInstance().VI_EnableVideo(true); // as in a new process: an audio-only call turns it off
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService("connectivity");
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		VoipInCallActivity screen = call(0, new VoipCallInfo("alice@test", "Alice", "bob@test", "bob@test", "Bob", "ticket")).get();
		ShadowLooper.idleMainLooper();

		screen.findViewById(R.id.layout_button_videocall).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return screen;
	}

	@Test
	public void theCallServiceShowsTheCallAndACellularCallEndsTheRinging() {
		VoipInCallActivity screen = call(1, incoming()).get();
		VoipForegroundService service = Robolectric.buildService(VoipForegroundService.class,
				callService()).create().startCommand(0, 1).get();
		Notification shown = shadowOf(service).getLastForegroundNotification();
		assertEquals("Incoming call from Bob", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		TelephonyManager tm = (TelephonyManager) screen.getSystemService("phone");
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "01012345678");
		ShadowLooper.idleMainLooper();
		assertTrue(screen.isFinishing());
	}
}
