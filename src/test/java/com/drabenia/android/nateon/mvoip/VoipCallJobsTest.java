package com.drabenia.android.nateon.mvoip;

import static com.drabenia.android.nateon.talk.note.NoteTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talk.note.NoteListActivity;
import com.drabenia.android.nateon.talk.note.NoteRoomListActivity;
import com.drabenia.android.nateon.talk.note.NoteTestSupport;
import com.drabenia.android.nateon.talklib.Fresh;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AndroidHost;

/** Calls from the app's start, alice in the app and bob on the messenger stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VoipCallJobsTest {

	@Rule
	public final Fresh fresh = new Fresh();

	@After
	public void stopServers() {
		AndroidHost.stopServers();
	}

	/** bob's invite as the call server sends it through the messenger: callee, caller, call id, domain, caller's name */
	private static VoipInCallActivity invite(NoteTestSupport.Peer bob, String callId) throws Exception {
		bob.send("CCLL", null, "cache-1", "alice@drabenia.com", "INVT", "7", "alice@drabenia.com", "bob@drabenia.com", callId, "drabenia.com", "Bob");
		VoipInCallActivity screen = (VoipInCallActivity) AndroidHost.runUntil(VoipInCallActivity.class, 5000);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_income).getVisibility());
		return screen;
	}

	@Test
	public void bobsCallsRingAliceWhoRejectsOneAnswersOneAndCallsBackFromTheRoom() throws Exception {
		AndroidHost.startServers();
		NoteRoomListActivity tab = NoteTestSupport.logIn("alice", "alice123");
		NoteTestSupport.Peer bob = new NoteTestSupport.Peer("bob@drabenia.com", "bob123");

		VoipInCallActivity rejected = invite(bob, "call-1");
		rejected.findViewById(R.id.layout_button_reject).performClick();
		await(() -> bob.received().contains("CCLL 0 cache-1 alice@drabenia.com REJT 7 call-1 603"));
		// the next call comes once this screen has gone (the call screens share their views statically)
		await(rejected::isDestroyed);

		VoipInCallActivity screen = invite(bob, "call-2");
		screen.findViewById(R.id.layout_button_answer).performClick();
		await(() -> screen.findViewById(R.id.chronometer_calltime).getVisibility() == View.VISIBLE);
		NotificationManager notifications = (NotificationManager) AndroidHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(notifications).getNotification(R.string.local_service_label));
		// the call's timer counts from the answer
		TextView timer = screen.findViewById(R.id.chronometer_calltime);
		await(() -> !"00:00".equals(timer.getText().toString()));
		screen.findViewById(R.id.button_call_terminate).performClick();
		await(screen::isFinishing);
		AndroidHost.run(500);
		// the call's notification ends with the call
		assertNull(shadowOf(notifications).getNotification(R.string.local_service_label));

		// bob gives up before alice answers: her ringing screen closes
		VoipInCallActivity missed = invite(bob, "call-3");
		bob.send("CCLL", null, "cache-1", "alice@drabenia.com", "CANL", "8", "call-3", "-", "bob@drabenia.com");
		await(missed::isFinishing);

		// the missed call stands last in alice's room with bob, and she calls him back from it, which rings him
		ListView rooms = tab.findViewById(R.id.message_room_list);
		await(() -> rooms.getAdapter().getCount() > 1);
		rooms.performItemClick(rooms, 1, 1);
		ListView notes = AndroidHost.runUntil(NoteListActivity.class, 3000).findViewById(R.id.message_list);
		int missedRow = notes.getAdapter().getCount() - 1;
		notes.getAdapter().getView(missedRow, null, notes).findViewById(R.id.button_receive_retry_call).performClick();
		VoipInCallActivity callBack = (VoipInCallActivity) AndroidHost.runUntil(VoipInCallActivity.class, 5000);
		assertEquals("bob@drabenia.com", ((VoipCallInfo) callBack.getIntent().getParcelableExtra("CallInfos")).getToID());
		await(() -> bob.received().contains("INVT 1 bob@drabenia.com alice@drabenia.com"));
		// alice hangs up while it rings: the call server cancels it at bob
		callBack.findViewById(R.id.button_call_terminate).performClick();
		await(() -> bob.received().contains("CANL 1"));
		await(() -> shadowOf(notifications).getNotification(R.string.local_service_label) == null);
		bob.close();

		// bob has no session now: the call finds none (708), its screen closes at once, and no call notification stays
		await(() -> AndroidHost.messenger.account("bob").session == null);
		notes.getAdapter().getView(missedRow, null, notes).findViewById(R.id.button_receive_retry_call).performClick();
		AndroidHost.run(3000);
		assertNull(shadowOf(notifications).getNotification(R.string.local_service_label));
	}
}
