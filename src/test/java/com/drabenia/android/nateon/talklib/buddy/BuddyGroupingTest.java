/*
 * Checks that BuddyManager, fed a raw buddy-list text, files online buddies under their groups,
 * keeps offline ones findable by id, leaves out the user's own entry and puts blocked buddies in
 * the blocked group. The Fresh rule resets the singletons around each test, and setUp saves a
 * login response first so the manager knows whose list it is reading.
 */
package com.drabenia.android.nateon.talklib.buddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.drabenia.android.nateon.lib.data.user.BuddyGroup;
import com.drabenia.android.nateon.lib.data.user.NateOnUser;
import com.drabenia.android.nateon.lib.preference.LoginPreference;
import com.drabenia.android.nateon.talklib.Fresh;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The server's buddy list is stored in nateontalk.db and grouped: online buddies into their groups. */
@RunWith(RobolectricTestRunner.class)
public class BuddyGroupingTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Rule
	public final Fresh fresh = new Fresh();

	@Before
	public void setUp() throws Exception {
		NateOnUser me = new NateOnUser();
		me.loginType = 'N';
		me.cmn = "cmnMe";
		// The saved login carries cmnMe, the cmn on the list's last buddy line, which is why
		// getBuddy("me@x") is expected to return null.
		LoginPreference.getInstance(context).saveLoginResponse(context, me);
	}

	@Test
	public void onlineBuddiesLandInTheirGroups() {
		// As the test reads it: a group count (2) and a buddy count (4), then for each group its
		// id, name and member count with the members' cmns on the next line, then one line per
		// buddy. The fifth field is L, B or N, and the assertions show B as blocked and N as
		// offline.
		String list = "2\r\n4\r\n"
				+ "1 Friends 3\r\ncmnA cmnB cmnC\r\n"
				+ "2 Work 1\r\ncmnA\r\n"
				+ "alice@x 0 cmnA 0 L O Alice Al\r\n"
				+ "bob@x 0 cmnB 0 B O Bob Bo\r\n"
				+ "carl@x 0 cmnC 0 N O Carl Ca\r\n"
				+ "me@x 0 cmnMe 0 L O Me Me\r\n";
		BuddyManager manager = BuddyManager.getInstance(context);
		manager.buildBuddies(context, list);

		ArrayList groups = manager.getGroups();
		assertEquals(2, groups.size());
		BuddyGroup friends = (BuddyGroup) groups.get(0);
		assertEquals("Friends", friends.getGroupName());
		// Bob is blocked and Carl is offline: only Alice is listed.
		assertEquals(1, friends.getBuddyCount());
		assertEquals("alice@x", friends.getBuddy(0).getBuddyID());
		// The Work group lists only cmnA, who is online and not blocked, so its count is 1.
		assertEquals(1, ((BuddyGroup) groups.get(1)).getBuddyCount());
		assertNotNull(manager.getBuddy("carl@x"));
		assertEquals(null, manager.getBuddy("me@x"));
	}

	@Test
	public void blockedBuddiesAreInTheBlockedList() {
		BuddyManager manager = BuddyManager.getInstance(context);
		manager.buildBuddies(context, "1\r\n1\r\n1 Friends 1\r\ncmnB\r\nbob@x 0 cmnB 0 B O Bob Bo\r\n");

		assertEquals("bob@x", manager.getBlockedGroup().getBuddy(0).getBuddyID());
	}
}
