package com.drabenia.android.nateon.talk.note;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.data.note.Note;
import com.drabenia.android.nateon.lib.data.note.NoteParcelable;
import com.drabenia.android.nateon.talk.note.builder.NoteSender;
import com.drabenia.android.nateon.talklib.note.NoteDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The message tab: rooms newest first with their unread counts, search by note text, delete a room. */
@RunWith(RobolectricTestRunner.class)
public class NoteRoomListTest {

	private static final String ME = "alice@portal.example";
	private final Context context = RuntimeEnvironment.getApplication();

	/** A note that arrived from another user, saved as the service saves an NMSG. */
	private void received(String from, String seq, String date, String text) {
		Note note = new Note();
		note.seq = seq;
		note.senderId = from;
		note.receiverIds = ME;
		note.utcTime = "0";
		note.date = date;
		note.cookie = "C" + seq;
		note.content = text;
		note.contentType = "text";
		NoteParcelable parcel = new NoteParcelable(note);
		NoteSender.getInstance().saveReceivedNote(context, NoteTestSupport.roomId(ME, from), note, parcel, false);
	}

	private static String row(ListView list, int room, int id) {
		View view = list.getAdapter().getView(room + 1, null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Before
	public void setUp() throws Exception {
		NoteTestSupport.signIn(context, ME);
		received("bob@portal.example", "1", "2023.11.14 10:00:00", "Hello Alice");
		received("carol@portal.example", "2", "2023.11.15 09:00:00", "Lunch today?");
		NoteDataManager.getInstance(context).setReadCount(NoteTestSupport.roomId(ME, "carol@portal.example"), 1);
	}

	@Test
	public void listsSearchesAndDeletesRooms() throws Exception {
		NoteRoomListActivity activity = Robolectric.buildActivity(NoteRoomListActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.message_room_list);

		// newest room first, with its last note and unread count; the search header is row 0
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Lunch today?", row(list, 0, R.id.last_message));
		assertEquals("1", row(list, 0, R.id.unread_count));
		assertEquals("Hello Alice", row(list, 1, R.id.last_message));

		activity.searchLayout.getSearchEdit().setText("Hello");
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Hello Alice", row(list, 0, R.id.last_message));
		activity.searchLayout.getSearchEdit().setText("");

		// long press on bob's room, then "delete", the last entry of the room menu
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(menu).clickOnItem(menu.getListView().getCount() - 1);
		NoteTestSupport.await(() -> list.getAdapter().getCount() == 2);

		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Lunch today?", row(list, 0, R.id.last_message));
	}
}
