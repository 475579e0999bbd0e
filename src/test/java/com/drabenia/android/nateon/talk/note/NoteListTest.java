package com.drabenia.android.nateon.talk.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.data.note.Note;
import com.drabenia.android.nateon.lib.data.note.NoteParcelable;
import com.drabenia.android.nateon.lib.data.user.Buddy;
import com.drabenia.android.nateon.talk.note.builder.NoteSender;
import com.drabenia.android.nateon.talklib.note.NoteDataManager;
import com.drabenia.android.nateon.talklib.service.NateOnService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The chat room: text, read marks, a reply, an info note and an emoticon, with the service's side played here. */
@RunWith(RobolectricTestRunner.class)
public class NoteListTest {

	static final String ME = "alice@portal.example";
	static final String BOB = "bob@portal.example";
	private final Context context = RuntimeEnvironment.getApplication();

	/** The chat with bob as the buddy list or a share opens it. */
	static NoteListActivity openChat(Context context, Intent extras) {
		return openChat(context, extras, BOB);
	}

	static NoteListActivity openChat(Context context, Intent extras, String buddy) {
		return chat(context, extras, buddy).setup().get();
	}

	static ActivityController<NoteListActivity> chat(Context context, Intent extras, String buddy) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = new ComponentName(context, NoteListActivity.class);
		task.topActivity = task.baseActivity;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		ArrayList<Buddy> buddies = new ArrayList<Buddy>();
		buddies.add(new Buddy(buddy));
		Intent intent = new Intent(context, NoteListActivity.class).putExtras(extras).putExtra("Buddy", buddies);
		return Robolectric.buildActivity(NoteListActivity.class, intent);
	}

	/** The last request of the given action the screen broadcast to the service. */
	static Intent request(Context context, String action) {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		for (int i = sent.size() - 1; i >= 0; i--) {
			if (action.equals(sent.get(i).getAction())) {
				return sent.get(i);
			}
		}
		return null;
	}

	/** The text view of a note row, the list's header row not counted. */
	static TextView row(NoteListActivity activity, int note, int id) {
		ListView list = activity.findViewById(R.id.message_list);
		View view = list.getAdapter().getView(note + 1, null, list);
		return (TextView) view.findViewById(id);
	}

	@Before
	public void setUp() throws Exception {
		NoteTestSupport.signIn(context, ME);
	}

	@Test
	public void sendsTextShowsReadMarkAndReply() throws Exception {
		NoteListActivity activity = openChat(context, new Intent());
		((TextView) activity.findViewById(R.id.input)).setText("Hi Bob");
		activity.findViewById(R.id.send).performClick();

		Intent send = request(context, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_SENDING");
		assertEquals(BOB, send.getStringExtra("Target"));
		assertEquals("Hi Bob", send.getStringExtra("Text"));
		assertEquals("Hi Bob", row(activity, 0, R.id.send_message).getText().toString());

		// the server's CMSG answer, as the service applies it: seq 7, not read by bob yet
		NoteDataManager.getInstance(context).updateVoipReadState(context, send.getLongExtra("MessageID", 0), BOB, "7", "1700000000");
		context.sendBroadcast(new Intent("com.drabenia.android.nateon.talk.action.NOTE_SENT"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, row(activity, 0, R.id.send_count).getVisibility());
		assertEquals("1", row(activity, 0, R.id.send_count).getText().toString());

		// bob reads it
		NoteDataManager.getInstance(context).applyNoteRead(context, BOB, "7");
		context.sendBroadcast(new Intent("com.drabenia.android.nateon.talk.action.ACTION_ALARM_NOTE_READ"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, row(activity, 0, R.id.send_count).getVisibility());

		// bob answers
		Note note = new Note();
		note.seq = "8";
		note.senderId = BOB;
		note.receiverIds = ME;
		note.utcTime = "1700000100";
		note.date = "2099.01.01 10:00:00";
		note.content = "Hi Alice";
		note.contentType = "text";
		NoteParcelable parcel = new NoteParcelable(note);
		String roomId = NoteTestSupport.roomId(ME, BOB);
		NoteSender.getInstance().saveReceivedNote(context, roomId, note, parcel, false);
		context.sendBroadcast(new Intent("com.drabenia.android.nateon.talk.action.RECEIVE_NOTE").putExtra("roomId", roomId).putExtra("message", parcel));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Hi Alice", row(activity, 1, R.id.receive_message).getText().toString());
	}

	@Test
	public void sendsSharedInfoAndEmoticon() throws Exception {
		String info = "Good read\n<link href=\"http://news.portal.example/1\" title=\"Headline\" desc=\"Story\" srctxt=\"News\" srclink=\"http://news.portal.example/1\">Headline</link>";
		NoteListActivity activity = openChat(context, new Intent().putExtra("ShareType", "text/x-nateon-info").putExtra("ShareText", info));

		assertEquals(info, request(context, "com.drabenia.android.nateon.talk.action.REQUEST_INFO_SENDING").getStringExtra("Text"));
		assertEquals("Headline", row(activity, 0, R.id.send_info_title).getText().toString());
		assertEquals("Good read", row(activity, 0, R.id.send_message).getText().toString());

		// the emoticon panel's first entry goes into the input, is drawn as an image and sent as its code
		activity.findViewById(R.id.emoticon).performClick();
		GridView grid = activity.findViewById(R.id.emoticon_grid);
		assertTrue(grid.getAdapter().getCount() > 0);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.view_imoticon).performClick();
		assertNotNull(activity.inputEditText.getText().getSpans(0, activity.inputEditText.length(), android.text.style.ImageSpan.class)[0]);
		activity.findViewById(R.id.send).performClick();
		assertEquals("(emo01)", request(context, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_SENDING").getStringExtra("Text"));
	}

	/** A note from bob as the messenger server delivers it (NMSG). */
	private static Note fromBob(String seq, String text) {
		Note note = new Note();
		note.seq = seq;
		note.senderId = BOB;
		note.receiverIds = ME;
		note.utcTime = "1700000300";
		note.date = "2099.01.01 12:00:00";
		note.cookie = "C" + seq;
		note.content = text;
		note.contentType = "text";
		return note;
	}

	@Test
	public void noteForClosedRoomIsNotified() throws Exception {
		ActivityController<NoteListActivity> chat = chat(context, new Intent(), BOB).setup();
		NateOnService service = Robolectric.buildService(NateOnService.class).create().get();
		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		service.onRecvNoteNew(fromBob("11", "seen in the open room"));
		assertEquals(0, shadowOf(notifications).size());

		chat.pause();
		service.onRecvNoteNew(fromBob("12", "arrives while closed"));
		assertEquals(1, shadowOf(notifications).size());
		Intent open = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(NoteListActivity.class.getName(), open.getComponent().getClassName());
	}
}
