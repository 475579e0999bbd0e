/*
 * Checks the received-note path through the app's singletons. NoteDataManager stores a note so
 * that NoteRoomDao finds its sequence. NotiManager posts the message notification and a toast only
 * after phone authentication. NotiToastActivity shows the title and text it is started with and
 * finishes five seconds after the latest note it was handed. The Fresh rule clears the singletons
 * around each test.
 */
package com.drabenia.android.nateon.talklib.noti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talklib.Fresh;
import com.drabenia.android.nateon.lib.data.note.Note;
import com.drabenia.android.nateon.talklib.cache.NoteRoomDao;
import com.drabenia.android.nateon.talklib.note.NoteMessage;
import com.drabenia.android.nateon.talklib.note.NoteDataManager;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** A note from another user is stored in nateontalk_note.db, notified, and shown by the popup. */
@RunWith(RobolectricTestRunner.class)
public class NoteNotifyTest {

	@Rule
	public final Fresh fresh = new Fresh();

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void receivedNoteIsStoredAndNotified() {
		Note note = new Note();
		note.seq = "7";
		note.senderId = "bob@portal.example";
		note.receiverIds = "me@portal.example";
		note.content = "hello";
		note.utcTime = "1700000000";
		NoteMessage data = new NoteMessage();
		// The received note's fields are copied into a NoteMessage; its sequence "7" is what
		// hasNoteSeq looks up after the two NoteDataManager calls.
		data.initReceivedNote(note.senderId, note.receiverIds, note.utcTime, "2023-11-14 22:13", note.content, note.seq, 0L, 2, "ck1");
		NoteDataManager notes = NoteDataManager.getInstance(context);
		notes.addOrUpdateNoteRoom(context, "room1", data, new ArrayList(Arrays.asList(note.senderId)));
		notes.addNoteWithRead(context, "room1", data, false);
		assertTrue(NoteRoomDao.getInstance(context).hasNoteSeq("7"));

		NotiManager noti = NotiManager.getInstance(context);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Without phone authentication nothing is shown.
		noti.notifyMessage(context, "room1", note, data, false);
		assertNull(shadowOf(nm).getNotification(NotiManager.MSG_NOTI_ID));

		TalkPrefManager.markAuthenticated(context);
		// Once the phone is authenticated, the same call posts the notification under MSG_NOTI_ID
		// and shows a toast with the note's text.
		noti.notifyMessage(context, "room1", note, data, false);
		assertNotNull(shadowOf(nm).getNotification(NotiManager.MSG_NOTI_ID));
		// The main looper is idled before the latest toast's content view is read.
		shadowOf(Looper.getMainLooper()).idle();
		TextView toastText = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content);
		assertEquals("hello", toastText.getText().toString());
	}

	@Test
	public void popupShowsTheNote() {
		Intent intent = new Intent(context, NotiToastActivity.class);
		intent.putExtra("notification_name_title", "bob");
		intent.putExtra("notification_contents", "hello");
		NotiToastActivity activity = Robolectric.buildActivity(NotiToastActivity.class, intent).setup().get();
		assertEquals("bob", ((TextView) activity.findViewById(R.id.noti_activity_title)).getText().toString());
		assertEquals("hello", ((TextView) activity.findViewById(R.id.noti_activity_content)).getText().toString());
	}

	@Test
	public void aNoteThatComesWhileThePopupShowsGetsItsOwnFiveSeconds() {
		Intent intent = new Intent(context, NotiToastActivity.class).putExtra("notification_contents", "hello");
		ActivityController<NotiToastActivity> popup = Robolectric.buildActivity(NotiToastActivity.class, intent).setup();
		// Trace: 3 s after the first note, the popup gets a second one. At 6 s it is still open,
		// so the timer restarted. At 9 s, 6 s after the second note, it is finishing.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// pause, newIntent and resume deliver a new note to a popup that is already showing.
		popup.pause().newIntent(new Intent(intent).putExtra("notification_contents", "again")).resume();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertFalse(popup.get().isFinishing());
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertTrue(popup.get().isFinishing());
	}
}
