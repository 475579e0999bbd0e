package com.drabenia.android.nateon.talk.note;

import static com.drabenia.android.nateon.talk.note.NoteTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talklib.Fresh;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AndroidHost;

/** The chat room from the message tab, alice in the app and bob on the messenger stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NoteListTest {

	@Rule
	public final Fresh fresh = new Fresh();

	@After
	public void stopServers() {
		AndroidHost.stopServers();
	}

	/** A view of a note row. */
	static TextView row(NoteListActivity chat, int note, int id) {
		return NoteTestSupport.row(chat.findViewById(R.id.message_list), note, id);
	}

	/** The notes that the chat's list shows, its header aside: a note counts once the screen is told of it. */
	static int shown(NoteListActivity chat) {
		return ((ListView) chat.findViewById(R.id.message_list)).getCount() - 1;
	}

	/** Opens the room of the tab's first row, as a tap does. */
	static NoteListActivity openRoom(NoteRoomListActivity tab) {
		ListView rooms = tab.findViewById(R.id.message_room_list);
		await(() -> rooms.getAdapter().getCount() > 1);
		rooms.performItemClick(rooms, 1, 1);
		return (NoteListActivity) AndroidHost.runUntil(NoteListActivity.class, 3000);
	}

	@Test
	public void talksWithBobReadMarksInfoEmoticonAndClosedRoomNotice() throws Exception {
		AndroidHost.startServers();
		NoteRoomListActivity tab = NoteTestSupport.logIn("alice", "alice123");
		NoteTestSupport.Peer bob = new NoteTestSupport.Peer("bob@drabenia.com", "bob123");
		bob.note("alice@drabenia.com", "text", "Hi Alice");
		NoteListActivity chat = openRoom(tab);
		// below the note that bob left before her first login
		await(() -> chat.noteListAdapter.getCount() == 2);
		assertEquals("Hello Alice", row(chat, 0, R.id.receive_message).getText().toString());
		assertEquals("Hi Alice", row(chat, 1, R.id.receive_message).getText().toString());
		// opening the room confirms bob's note read, and the stand-in tells him
		await(() -> bob.received().contains("MACK 0 alice@drabenia.com"));

		((TextView) chat.findViewById(R.id.input)).setText("Hi Bob");
		chat.findViewById(R.id.send).performClick();
		await(() -> bob.received().contains("Hi Bob"));
		await(() -> "1".equals(row(chat, 2, R.id.send_count).getText().toString()));
		bob.readAll();
		await(() -> row(chat, 2, R.id.send_count).getVisibility() != View.VISIBLE);

		// an info note from bob shows its title; an emoticon goes out as its code
		String info = "Good read\n<link href=\"http://localhost/1\" title=\"Headline\" desc=\"Story\" srctxt=\"News\" srclink=\"http://localhost/1\">Headline</link>";
		bob.note("alice@drabenia.com", "info", info);
		await(() -> chat.noteListAdapter.getCount() == 4);
		assertEquals("Headline", row(chat, 3, R.id.receive_info_title).getText().toString());
		chat.findViewById(R.id.emoticon).performClick();
		GridView grid = chat.findViewById(R.id.emoticon_grid);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.view_imoticon).performClick();
		chat.findViewById(R.id.send).performClick();
		await(() -> bob.received().contains("(emo01)"));

		// a page shared to bob, as the buddy picker hands it on, goes out as an info note
		TalkIntentLauncher.openNoteListShare(chat, chat.buddyList, "text/x-nateon-info", info.replace("Headline", "Sequel"), null);
		await(() -> bob.lastNote().contains("Sequel"));
		assertTrue(bob.received().contains("contenttype: info"));

		// with the room closed, bob's next note is notified
		AndroidHost.top().onBackPressed();
		AndroidHost.runUntil(NoteRoomListActivity.class, 3000);
		bob.note("alice@drabenia.com", "text", "Still there?");
		NotificationManager notifications = (NotificationManager) AndroidHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
		await(() -> shadowOf(notifications).size() == 1);
		assertTrue(shadowOf(notifications).getAllNotifications().get(0).contentIntent != null);
	}

	@Test
	public void notesListInTheirOrderAlsoInTheReopenedRoom() throws Exception {
		AndroidHost.startServers();
		NoteRoomListActivity tab = NoteTestSupport.logIn("alice", "alice123");
		NoteTestSupport.Peer bob = new NoteTestSupport.Peer("bob@drabenia.com", "bob123");
		for (int i = 1; i <= 10; i++) {
			bob.note("alice@drabenia.com", "text", "Note " + i);
		}
		// below the note that bob left before her first login
		NoteListActivity chat = openRoom(tab);
		await(() -> shown(chat) == 11);
		for (int i = 1; i <= 10; i++) {
			assertEquals("Note " + i, row(chat, i, R.id.receive_message).getText().toString());
		}
		// alice answers and bob writes again; the reopened room lists both sides in the order sent
		((TextView) chat.findViewById(R.id.input)).setText("Reply");
		chat.findViewById(R.id.send).performClick();
		await(() -> bob.received().contains("Reply"));
		bob.note("alice@drabenia.com", "text", "Note 11");
		await(() -> shown(chat) == 13);
		chat.onBackPressed();
		NoteListActivity again = openRoom((NoteRoomListActivity) AndroidHost.runUntil(NoteRoomListActivity.class, 3000));
		await(() -> again.noteListAdapter.getCount() == 13);
		assertEquals("Reply", row(again, 11, R.id.send_message).getText().toString());
		assertEquals("Note 11", row(again, 12, R.id.receive_message).getText().toString());
		bob.note("alice@drabenia.com", "text", "Note 12");
		await(() -> again.noteListAdapter.getCount() == 14);
		assertEquals("Note 12", row(again, 13, R.id.receive_message).getText().toString());
	}

	@Test
	public void infoNoteWithTwoLinksShowsItsTextBeforeTheFirst() throws Exception {
		AndroidHost.startServers();
		NoteRoomListActivity tab = NoteTestSupport.logIn("alice", "alice123");
		NoteTestSupport.Peer bob = new NoteTestSupport.Peer("bob@drabenia.com", "bob123");
		String link = "<link href=\"http://localhost/1\" title=\"Headline\" desc=\"Story\" srctxt=\"News\" srclink=\"http://localhost/1\">Headline</link>";
		bob.note("alice@drabenia.com", "info", "Two reads\n" + link + "\n" + link.replace("Headline", "Sequel"));
		NoteListActivity chat = openRoom(tab);
		await(() -> chat.noteListAdapter.getCount() == 2);
		assertEquals("Two reads", row(chat, 1, R.id.receive_message).getText().toString());
	}

	@Test
	public void aSirenLineTakesTheWarning() throws Exception {
		AndroidHost.startServers();
		NoteRoomListActivity tab = NoteTestSupport.logIn("alice", "alice123");
		NoteTestSupport.Peer bob = new NoteTestSupport.Peer("bob@drabenia.com", "bob123");
		bob.note("alice@drabenia.com", "text", "Send me the money today\n(siren) unknown sender");
		NoteListActivity chat = openRoom(tab);
		await(() -> chat.noteListAdapter.getCount() == 2);
		// the text after the siren gives way to the warning
		String warning = "Be careful: never send money or bank details to someone you have not confirmed.";
		assertTrue(row(chat, 1, R.id.receive_message).getText().toString().endsWith("(siren) " + warning));
		// and a siren that ends the note takes it too
		bob.note("alice@drabenia.com", "text", "Look\n(siren)");
		await(() -> chat.noteListAdapter.getCount() == 3);
		assertTrue(row(chat, 2, R.id.receive_message).getText().toString().endsWith("(siren)" + warning));
	}

	@Test
	public void aRoomOpenedFromTheSearchMarksTheWordAsTyped() throws Exception {
		AndroidHost.startServers();
		NoteRoomListActivity tab = NoteTestSupport.logIn("alice", "alice123");
		NoteTestSupport.Peer bob = new NoteTestSupport.Peer("bob@drabenia.com", "bob123");
		bob.note("alice@drabenia.com", "text", "Call me on +82 10 1234 5678");
		ListView rooms = tab.findViewById(R.id.message_room_list);
		await(() -> rooms.getAdapter().getCount() > 1 && NoteTestSupport.row(rooms, 0, R.id.last_message).getText().toString().contains("+82"));
		tab.searchLayout.getSearchEdit().setText("+82");
		NoteListActivity chat = openRoom(tab);
		await(() -> chat.noteListAdapter.getCount() == 2);
		Spanned text = (Spanned) row(chat, 1, R.id.receive_message).getText();
		ForegroundColorSpan[] marks = text.getSpans(0, text.length(), ForegroundColorSpan.class);
		assertEquals(1, marks.length);
		assertEquals("+82", text.subSequence(text.getSpanStart(marks[0]), text.getSpanEnd(marks[0])).toString());
	}

	@Test
	public void theOldestNoteComesWhenTheRoomIsScrolledToItsTop() throws Exception {
		AndroidHost.startServers();
		NoteRoomListActivity tab = NoteTestSupport.logIn("alice", "alice123");
		NoteTestSupport.Peer bob = new NoteTestSupport.Peer("bob@drabenia.com", "bob123");
		for (int i = 1; i <= 20; i++) {
			bob.note("alice@drabenia.com", "text", "Note " + i);
		}
		ListView rooms = tab.findViewById(R.id.message_room_list);
		await(() -> rooms.getAdapter().getCount() > 1
				&& "Note 20".equals(NoteTestSupport.row(rooms, 0, R.id.last_message).getText().toString()));
		// with the note that bob left before her first login 21 are kept, and the room opens on the latest 20
		NoteListActivity chat = openRoom(tab);
		await(() -> shown(chat) == 20);
		assertEquals("Note 1", row(chat, 0, R.id.receive_message).getText().toString());
		// scrolled to its top, the room brings the oldest
		((ListView) chat.findViewById(R.id.message_list)).setSelection(0);
		await(() -> shown(chat) == 21);
		assertEquals("Hello Alice", row(chat, 0, R.id.receive_message).getText().toString());
	}
}
