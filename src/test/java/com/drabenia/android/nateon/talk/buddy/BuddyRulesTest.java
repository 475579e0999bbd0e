/*
 * Builds the friend tab over a buddy database filled directly with two groups and five buddies,
 * with the view mode set before the screen starts. The tests then read the adapter's group ids and
 * its buddy names in order, and the search field's filtering. The search results are read right
 * after the text is set, with no waiting.
 */
package com.drabenia.android.nateon.talk.buddy;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.drabenia.android.nateon.lib.data.user.Buddy;
import com.drabenia.android.nateon.lib.data.user.BuddyGroup;
import com.drabenia.android.nateon.lib.data.user.NateOnUser;
import com.drabenia.android.nateon.lib.preference.LoginPreference;
import com.drabenia.android.nateon.talklib.Fresh;
import com.drabenia.android.nateon.talklib.buddy.BuddyManager;
import com.drabenia.android.nateon.talklib.cache.BuddyDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The friend tab's grouping, search and sort rules, over buddies stored as the service stores a server's list. */
@RunWith(RobolectricTestRunner.class)
public class BuddyRulesTest {

	@Rule
	public final Fresh fresh = new Fresh();

	/**
	 * The order matters: the login, groups, buddies and view mode all go in before the activity is
	 * built. setup() runs its create and resume at once, and the tests read the adapter straight
	 * after.
	 */
	private BuddyListActivity friendTab(int viewMode) {
		Context context = RuntimeEnvironment.getApplication();
		NateOnUser me = new NateOnUser();
		me.loginId = "alice";
		me.loginType = 'N';
		LoginPreference.getInstance(context).saveLoginResponse(context, me);
		BuddyDatabase db = BuddyDatabase.getInstance(context);
		// The second argument lists the buddy codes of the group's members: c1 to c4 in group 0,
		// c5 alone in group 1. These match the second column of the rows below.
		db.insertBuddyGroup(new BuddyGroup("G", "0", "Friends"), "c1 c2 c3 c4");
		db.insertBuddyGroup(new BuddyGroup("G", "1", "Work"), "c5");
		// Each row holds an id, a code, a display name and a mobile number. The names give one
		// digit start, two Hangul starts and an uppercase and a lowercase Latin start.
		String[][] buddies = { { "bob", "c1", "Bob", "01033334444" }, { "kim", "c2", "김철수", "01022223333" },
				{ "amy", "c3", "amy", "01044441234" }, { "seven", "c4", "7even", "01066667777" }, { "carol", "c5", "최가을", "01055556666" } };
		for (String[] b : buddies) {
			db.insertNateOnBuddy(new Buddy(b[0], b[1], 'L', 'X', b[2], "", "", -1, b[3], "", 0, 0, 0));
		}
		// View mode 0 lists by name and 1 by group, as the tests below use them.
		BuddyManager.getInstance(context).viewMode = viewMode;
		return Robolectric.buildActivity(BuddyListActivity.class).setup().get();
	}

	private static List<String> search(BuddyListActivity tab, String text) {
		tab.searchLayout.setText(text);
		return BuddyJobsTest.names(tab.buddyAdapter);
	}

	@Test
	public void byNameEachInitialIsAGroupInDigitHangulLatinOrder() {
		BuddyListActivity tab = friendTab(0);
		List<String> initials = new ArrayList<>();
		for (int g = 0; g < tab.buddyAdapter.getGroupCount(); g++) {
			initials.add(tab.buddyAdapter.getGroupInfo(g).getGroupId());
		}
		// The Hangul groups take a name's first consonant (김 under ㄱ). The Latin initials keep
		// their case, and "B" sorts before "a".
		assertEquals(Arrays.asList("7", "ㄱ", "ㅊ", "B", "a"), initials);
	}

	@Test
	public void byGroupTheDefaultGroupComesLastAndNamesSortDigitHangulLatin() {
		BuddyListActivity tab = friendTab(1);
		assertEquals(Arrays.asList("O", "1", "0"), Arrays.asList(tab.buddyAdapter.getGroupInfo(0).getGroupId(),
				tab.buddyAdapter.getGroupInfo(1).getGroupId(), tab.buddyAdapter.getGroupInfo(2).getGroupId()));
		// "최가을" comes first as Work's only member. The default group follows in digit, Hangul,
		// Latin order, uppercase before lowercase; the "O" header group has no buddies here.
		assertEquals(Arrays.asList("최가을", "7even", "김철수", "Bob", "amy"), BuddyJobsTest.names(tab.buddyAdapter));
	}

	@Test
	public void searchMatchesNamesByCaseInitialsAndSyllablesAndIdsAndMobiles() {
		BuddyListActivity tab = friendTab(0);
		// The search matches "AM" to "amy" regardless of case, and "ㄱㅊ" to 김철수 by initials. "김ㅊ"
		// mixes a syllable and an initial, "carol" matches a login id and "5555" a part of a
		// mobile. An empty search brings back all five.
		assertEquals(Arrays.asList("amy"), search(tab, "AM"));
		assertEquals(Arrays.asList("김철수"), search(tab, "ㄱㅊ"));
		assertEquals(Arrays.asList("김철수"), search(tab, "김ㅊ"));
		assertEquals(Arrays.asList("최가을"), search(tab, "carol"));
		assertEquals(Arrays.asList("최가을"), search(tab, "5555"));
		assertEquals(5, search(tab, "").size());
	}
}
