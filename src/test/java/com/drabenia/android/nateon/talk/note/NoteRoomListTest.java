package com.drabenia.android.nateon.talk.note;

import static com.drabenia.android.nateon.talk.note.NoteTestSupport.await;
import static com.drabenia.android.nateon.talk.note.NoteTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talklib.Fresh;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.AndroidHost;

/** The message tab from the app's start: the notes left before the first login, rooms newest first with unread counts, search, delete, and the close list. */
@RunWith(RobolectricTestRunner.class)
public class NoteRoomListTest {

	@Rule
	public final Fresh fresh = new Fresh();

	@After
	public void stopServers() {
		AndroidHost.stopServers();
	}

	@Test
	public void listsSearchesDeletesAndClosesRooms() throws Exception {
		AndroidHost.startServers();
		NoteRoomListActivity tab = NoteTestSupport.logIn("alice", "alice123");
		// the note that bob left for her before her first login is in her list
		ListView list = tab.findViewById(R.id.message_room_list);
		await(() -> list.getAdapter().getCount() == 2);
		assertEquals("Hello Alice", row(list, 0, R.id.last_message).getText().toString());
		// the first login loaded her buddies, so their rooms show their names
		assertEquals("Bob", row(list, 0, R.id.friend_name).getText().toString());
		// bob, then carol write while alice looks at the tab
		NoteTestSupport.Peer bob = new NoteTestSupport.Peer("bob@drabenia.com", "bob123");
		bob.note("alice@drabenia.com", "text", "Hello again");
		NoteTestSupport.Peer carol = new NoteTestSupport.Peer("carol@drabenia.com", "carol123");
		await(() -> "Hello again".equals(row(list, 0, R.id.last_message).getText().toString()));
		AndroidHost.run(1000); // the server stamps notes to the second
		carol.note("alice@drabenia.com", "text", "Lunch today?");
		await(() -> list.getAdapter().getCount() == 3);
		assertEquals("Lunch today?", row(list, 0, R.id.last_message).getText().toString());
		assertEquals("1", row(list, 0, R.id.unread_count).getText().toString());
		assertEquals("최가을", row(list, 0, R.id.friend_name).getText().toString());
		assertEquals("Hello again", row(list, 1, R.id.last_message).getText().toString());

		tab.searchLayout.getSearchEdit().setText("again");
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Hello again", row(list, 0, R.id.last_message).getText().toString());
		tab.searchLayout.getSearchEdit().setText("");

		// long press on carol's room, then "delete", the last entry of the room menu
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(menu).clickOnItem(menu.getListView().getCount() - 1);
		await(() -> list.getAdapter().getCount() == 2);
		assertEquals("Hello again", row(list, 0, R.id.last_message).getText().toString());

		// the close list, from the menu: closing bob's room empties both lists
		tab.onMenuItemSelected(0, new RoboMenuItem(R.id.menu_close_message));
		NoteRoomCloseListActivity close = (NoteRoomCloseListActivity) AndroidHost.runUntil(NoteRoomCloseListActivity.class, 3000);
		ListView closeList = close.findViewById(R.id.message_close_list);
		closeList.getAdapter().getView(0, null, closeList).findViewById(R.id.message_item_close).performClick();
		await(() -> closeList.getAdapter().getCount() == 0);
		close.finish();
		AndroidHost.runUntil(NoteRoomListActivity.class, 3000);
		assertEquals(1, list.getAdapter().getCount());
	}
}
