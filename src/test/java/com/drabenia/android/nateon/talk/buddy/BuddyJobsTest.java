package com.drabenia.android.nateon.talk.buddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.data.user.Buddy;
import com.drabenia.android.nateon.lib.data.user.BuddyGroup;
import com.drabenia.android.nateon.mvoip.VoipInCallActivity;
import com.drabenia.android.nateon.talk.common.FilterLayout;
import com.drabenia.android.nateon.talk.login.LoginActivity;
import com.drabenia.android.nateon.talk.login.LoginConfirmActivity;
import com.drabenia.android.nateon.talk.login.LoginNoticeActivity;
import com.drabenia.android.nateon.talk.main.MainActivity;
import com.drabenia.android.nateon.talk.main.MainTabLayout;
import com.drabenia.android.nateon.talk.note.NoteListActivity;
import com.drabenia.android.nateon.talk.note.NoteTestSupport;
import com.drabenia.android.nateon.talklib.Fresh;
import com.drabenia.android.nateon.talklib.cache.BuddyDatabase;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.AndroidHost;
import stubs.MessengerServer;

/** The buddy screens from the app's start, against the messenger stand-in's buddies and groups (seen from alice). */
@RunWith(RobolectricTestRunner.class)
public class BuddyJobsTest {

	@Rule
	public final Fresh fresh = new Fresh();

	@Before
	public void startServers() throws Exception {
		AndroidHost.startServers();
	}

	@After
	public void stopServers() {
		AndroidHost.stopServers();
	}

	/** Runs the host, its clock going along, until the condition holds or the time is up. */
	static boolean waitFor(BooleanSupplier done, long millis) {
		for (long waited = 0; !done.getAsBoolean() && waited < millis; waited += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			AndroidHost.run(50);
		}
		return done.getAsBoolean();
	}

	static <T extends Activity> T onTop(Class<T> screen) {
		assertTrue(screen.getName() + " " + AndroidHost.top(), waitFor(() -> screen.isInstance(AndroidHost.top()), 5000));
		return screen.cast(AndroidHost.top());
	}

	static MessengerServer.Account alice() {
		return AndroidHost.messenger.account("alice");
	}

	/** Alice logs in from the app's start, opens the friend tab and refreshes it from the server. */
	static BuddyListActivity friendTab() {
		AndroidHost.launch();
		onTop(LoginNoticeActivity.class).findViewById(R.id.confirm_btn).performClick();
		onTop(LoginConfirmActivity.class).findViewById(R.id.login_nateonid).performClick();
		LoginActivity login = onTop(LoginActivity.class);
		TalkPrefManager.markAuthenticated(login);
		((EditText) login.findViewById(R.id.edit_loginid)).setText("alice");
		((EditText) login.findViewById(R.id.edit_loginpw)).setText("alice123");
		login.findViewById(R.id.btn_login).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_confirm).performClick();
		// the main screen opens its message tab; the friend tab is opened the way the app does it
		assertTrue(waitFor(() -> AndroidHost.top() != null && AndroidHost.top().getIntent().hasExtra(MainTabLayout.TAB_KEY), 15000));
		AndroidHost.app().startActivity(new Intent(AndroidHost.app(), MainActivity.class).putExtra(MainTabLayout.TAB_KEY, MainTabLayout.TAB_FRIEND)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
		BuddyListActivity tab = onTop(BuddyListActivity.class);
		// the first login loaded the list: it shows without a refresh
		assertTrue(waitFor(() -> names(tab.buddyAdapter).contains("Bob"), 3000));
		shadowOf(tab).clickMenuItem(R.id.menu_refresh_friend);
		// the refresh is over when its progress is gone
		assertTrue(waitFor(() -> tab.progressDialog == null && names(tab.buddyAdapter).contains("Bob"), 10000));
		return tab;
	}

	static List<String> names(ExpandableListAdapter adapter) {
		List<String> names = new ArrayList<>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				Buddy buddy = (Buddy) adapter.getChild(g, c);
				if (buddy != null) {
					names.add(buddy.getBuddyName());
				}
			}
		}
		return names;
	}

	static List<String> groupIds(ExpandableListAdapter adapter) {
		List<String> ids = new ArrayList<>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			ids.add(((BuddyGroup) adapter.getGroup(g)).getGroupId());
		}
		return ids;
	}

	/** The row the list shows for the named buddy. */
	static View row(ExpandableListView list, String name) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				Buddy buddy = (Buddy) adapter.getChild(g, c);
				if (buddy != null && name.equals(buddy.getBuddyName())) {
					return adapter.getChildView(g, c, false, null, list);
				}
			}
		}
		throw new AssertionError(name + " not in " + names(adapter));
	}

	static void pick(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void friendTabListsByGroupAndNameSearchesAndBlocks() {
		BuddyListActivity tab = friendTab();
		ExpandableListView list = (ExpandableListView) tab.findViewById(R.id.list_view_buddy);
		// by name: the requests, then one group per initial (a Hangul name under its first consonant)
		assertEquals(Arrays.asList("R", "ㅊ", "B"), groupIds(tab.buddyAdapter));
		tab.findViewById(R.id.sort).performClick();
		pick(0);
		// by group: the requests, the header of the server's groups, then the groups
		assertTrue(waitFor(() -> groupIds(tab.buddyAdapter).equals(Arrays.asList("R", "O", "1", "0")), 2000));
		assertEquals(Arrays.asList("Erin", "Frank", "최가을", "Bob"), names(tab.buddyAdapter));

		// one search field: the list's own; the filter's row is the edit screen's
		assertTrue(tab.searchLayout.isShown());
		assertFalse(((FilterLayout) tab.findViewById(R.id.layout_filter)).searchLayout.isShown());
		tab.searchLayout.setText("BO");
		assertEquals(Arrays.asList("Bob"), names(tab.buddyAdapter));
		tab.searchLayout.setText("ㅊㄱ");
		assertEquals(Arrays.asList("최가을"), names(tab.buddyAdapter));
		tab.searchLayout.setText("");

		list.getOnItemLongClickListener().onItemLongClick(list, row(list, "Bob"), 0, 0);
		pick(0);
		assertTrue(waitFor(() -> alice().blocked.contains("bob"), 5000));
		assertTrue(waitFor(() -> tab.getString(R.string.friend_buddy_req_block).equals(ShadowToast.getTextOfLatestToast()), 5000));
	}

	@Test
	public void addBuddyShowsRecommendedAddsAndInvitesAndTheTabHidesTheAdded() {
		BuddyListActivity tab = friendTab();
		tab.findViewById(R.id.add_friend).performClick();
		BuddyListAddActivity add = onTop(BuddyListAddActivity.class);
		ExpandableListView list = (ExpandableListView) add.findViewById(R.id.list_view_buddy);
		// the server recommends the users alice is not linked with; her buddies not yet talking can be invited
		assertTrue(waitFor(() -> names(add.adapter).containsAll(Arrays.asList("Dave", "Gina", "Bob")), 5000));

		// a search, then clearing it: the lists load off the main thread (here to their end at once), and until
		// the list is told of them on the main thread, the adapter gives what the list was last told
		add.searchLayout.setText("Gi");
		assertTrue(waitFor(() -> names(add.adapter).equals(Arrays.asList("Gina")), 5000));
		ShadowPausedAsyncTask.overrideExecutor(load -> {
			Thread loader = new Thread(load);
			loader.start();
			try {
				loader.join();
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		});
		add.searchLayout.setText("");
		ShadowPausedAsyncTask.overrideExecutor(null);
		assertEquals(Arrays.asList("Gina"), names(add.adapter));
		assertTrue(waitFor(() -> names(add.adapter).containsAll(Arrays.asList("Dave", "Gina", "Bob")), 5000));

		row(list, "Dave").findViewById(R.id.btn_invite).performClick();
		assertTrue(waitFor(() -> alice().contacts.containsKey("dave"), 5000));
		assertTrue(waitFor(() -> add.getString(R.string.friend_added).equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertTrue(waitFor(() -> !names(add.adapter).contains("Dave"), 5000));

		row(list, "Bob").findViewById(R.id.btn_invite).performClick();
		assertTrue(waitFor(() -> alice().invited.contains("01033334444"), 5000));
		String sent = String.format(add.getString(R.string.recommend_invite_popup_desc), "Bob");
		assertTrue(waitFor(() -> AndroidHost.texts().contains(sent), 5000));

		// back on the friend tab Dave is a contact buddy, which its edit mode can hide
		add.finish();
		onTop(BuddyListActivity.class);
		assertTrue(waitFor(() -> names(tab.buddyAdapter).contains("Dave"), 5000));
		shadowOf(tab).clickMenuItem(R.id.menu_edit_friend);
		row((ExpandableListView) tab.findViewById(R.id.list_view_buddy), "Dave").findViewById(R.id.btn_hidden).performClick();
		assertTrue(waitFor(() -> Character.valueOf('D').equals(alice().contacts.get("dave")), 5000));
		assertTrue(waitFor(() -> !names(tab.buddyAdapter).contains("Dave"), 5000));
		// the app files him as hidden, where the settings' hidden list reads
		assertEquals(1, BuddyDatabase.getInstance(tab).getContactBuddies("D").size());
	}

	/** The names of the buddies a chat room was opened with. */
	static String roomBuddies(Activity room) {
		StringBuilder ids = new StringBuilder();
		for (Object buddy : room.getIntent().getParcelableArrayListExtra("Buddy")) {
			ids.append(((Buddy) buddy).getBuddyName()).append(' ');
		}
		return ids.toString().trim();
	}

	@Test
	public void pickScreenPicksWhomToTalkOrShareWithAndBlocksSeveral() {
		BuddyListActivity tab = friendTab();
		shadowOf(tab).clickMenuItem(R.id.menu_write_memo);
		BuddyListEditActivity pick = onTop(BuddyListEditActivity.class);
		assertTrue(pick.searchLayout.isShown());
		row((ExpandableListView) pick.findViewById(R.id.list_view_buddy), "Bob").findViewById(R.id.check).performClick();
		pick.findViewById(R.id.button_request_ok).performClick();
		NoteListActivity bobRoom = onTop(NoteListActivity.class);
		assertEquals("Bob", roomBuddies(bobRoom));
		bobRoom.finish();

		// text shared from another app
		AndroidHost.app().startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello")
				.setClass(AndroidHost.app(), BuddyListEditActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		BuddyListEditActivity share = onTop(BuddyListEditActivity.class);
		row((ExpandableListView) share.findViewById(R.id.list_view_buddy), "최가을").findViewById(R.id.check).performClick();
		share.findViewById(R.id.button_request_ok).performClick();
		NoteListActivity room = onTop(NoteListActivity.class);
		assertEquals("최가을", roomBuddies(room));
		assertEquals("hello", room.getIntent().getStringExtra("ShareText"));

		// the block mode, which the pick screen takes when opened without a mode
		AndroidHost.app().startActivity(new Intent(AndroidHost.app(), BuddyListEditActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		BuddyListEditActivity block = onTop(BuddyListEditActivity.class);
		ExpandableListView list = (ExpandableListView) block.findViewById(R.id.list_view_buddy);
		row(list, "Bob").findViewById(R.id.check).performClick();
		row(list, "최가을").findViewById(R.id.check).performClick();
		block.findViewById(R.id.button_request_block).performClick();
		assertTrue(waitFor(() -> alice().blocked.containsAll(Arrays.asList("bob", "carol")), 5000));
		assertTrue(waitFor(block::isFinishing, 5000));
	}

	/** Taps the named buddy's row on the friend tab, which opens the buddy's info. */
	static BuddyInfoActivity tap(BuddyListActivity tab, String name) {
		ExpandableListView list = (ExpandableListView) tab.findViewById(R.id.list_view_buddy);
		for (int g = 0; g < tab.buddyAdapter.getGroupCount(); g++) {
			for (int c = 0; c < tab.buddyAdapter.getChildrenCount(g); c++) {
				if (name.equals(tab.buddyAdapter.getBuddy(g, c).getBuddyName())) {
					tab.onChildClick(list, row(list, name), g, c, c);
					return onTop(BuddyInfoActivity.class);
				}
			}
		}
		throw new AssertionError(name);
	}

	@Test
	public void buddyInfoAcceptsAndDeniesRequestsOpensATalkAddsAndBlocks() {
		BuddyListActivity tab = friendTab();
		tap(tab, "Erin").findViewById(R.id.button_accept).performClick();
		BuddyRequestListAdapter groups = (BuddyRequestListAdapter) ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
		int work = 0;
		while (!"Work".equals(groups.getBuddyAt(work).getGroupName())) {
			work++;
		}
		pick(work);
		assertTrue(waitFor(() -> alice().groups.get("1").members.contains("erin"), 5000));
		onTop(BuddyListActivity.class);
		// the tab moves her from the requests to the new friends and her initial, without its menu's refresh
		assertTrue(waitFor(() -> names(tab.buddyAdapter).equals(Arrays.asList("Frank", "Erin", "최가을", "Bob", "Erin")), 3000));
		assertFalse(AndroidHost.texts().contains("Processing…"));
		tap(tab, "Frank").findViewById(R.id.button_deny).performClick();
		assertTrue(waitFor(() -> !alice().requests.contains("frank"), 5000));
		onTop(BuddyListActivity.class);
		tap(tab, "Bob").findViewById(R.id.memo_talk).performClick();
		assertEquals("Bob", roomBuddies(onTop(NoteListActivity.class)));
		onTop(NoteListActivity.class).finish();

		// users the server recommends have an info with add and block
		onTop(BuddyListActivity.class).findViewById(R.id.add_friend).performClick();
		BuddyListAddActivity add = onTop(BuddyListAddActivity.class);
		ExpandableListView list = (ExpandableListView) add.findViewById(R.id.list_view_buddy);
		assertTrue(waitFor(() -> names(add.adapter).containsAll(Arrays.asList("Dave", "Gina")), 5000));
		row(list, "Gina").findViewById(R.id.layout_buddy_cell).performClick();
		onTop(BuddyInfoActivity.class).findViewById(R.id.button_block).performClick();
		assertTrue(waitFor(() -> Character.valueOf('B').equals(alice().contacts.get("gina")), 5000));
		onTop(BuddyListAddActivity.class);
		row(list, "Dave").findViewById(R.id.layout_buddy_cell).performClick();
		onTop(BuddyInfoActivity.class).findViewById(R.id.button_add).performClick();
		assertTrue(waitFor(() -> Character.valueOf('F').equals(alice().contacts.get("dave")), 5000));
	}

	@Test
	public void buddyInfoCallRingsBobWhoRejectsItAndAliceSeesTheCallEnd() throws Exception {
		NoteTestSupport.Peer bob = new NoteTestSupport.Peer("bob@drabenia.com", "bob123");
		tap(friendTab(), "Bob").findViewById(R.id.phone_voip).performClick();
		VoipInCallActivity call = onTop(VoipInCallActivity.class);
		assertEquals("Bob", ((TextView) call.findViewById(R.id.txt_callee_name)).getText().toString());
		// the call server (the messenger stand-in) rings bob's session: callee, caller, call id
		Matcher invite = Pattern.compile("CCLL 0 \\S+ (\\S+) INVT 1 bob@drabenia.com alice@drabenia.com (\\S+)").matcher("");
		assertTrue(waitFor(() -> invite.reset(bob.received()).find(), 5000));
		bob.send("CCLL", null, "c1", invite.group(1), "REJT", "1", invite.group(2), "603");
		assertTrue(waitFor(call::isFinishing, 5000));
		assertEquals(View.GONE, call.findViewById(R.id.chronometer_calltime).getVisibility());
		bob.close();
	}
}
