/*
 * Drives the trend tab against local stub servers, starting from the app's launch. Setup launches
 * the app, waits for its terms screen, then opens Portal on the trend tab and waits for the first
 * pann item. The helpers poll the host in 50 ms steps until text appears, click the first shown
 * view with a given id, and pop the next started intent. The tests cover page switching and
 * refresh, opening an item, search and its history, sharing, the server's notice, and image
 * notices.
 */
package com.drabenia.android.nateon.trend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.talk.login.LoginNoticeActivity;
import com.drabenia.android.nateon.talk.main.MainTabLayout;
import com.drabenia.android.nateon.talklib.emoticon.EmoticonManager;
import com.drabenia.android.nateon.talklib.note.NoteInfo;
import com.drabenia.android.nateon.trend.portalmini.Portal;
import com.drabenia.android.nateon.trend.portalmini.PortalDataManager;
import com.drabenia.android.nateon.trend.portalmini.PortalDialogs;
import com.drabenia.android.nateon.trend.portalmini.model.NoticeDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import stubs.AndroidHost;

/** From the app's start, the trend tab against the feed stand-in (stubs/data/trend). */
@RunWith(RobolectricTestRunner.class)
public class PortalTest {

	/**
	 * Set in setup and used by every helper and test to find views and menus.
	 */
	private Portal portal;

	@Before
	public void open() throws Exception {
		// The servers must be up before launch so the first feed requests reach the stubs.
		AndroidHost.startServers();
		// the app starts on its terms screen; the trend tab opens over it as the main screen's tab does
		AndroidHost.launch();
		// Waits for startup to settle on the terms screen before the tab is opened over it.
		AndroidHost.runUntil(LoginNoticeActivity.class, 5000);
		Intent tab = new Intent(AndroidHost.app(), Portal.class).putExtra(MainTabLayout.TAB_KEY, MainTabLayout.TAB_TREND);
		// The start comes from the application context rather than an activity, so it needs a new
		// task.
		AndroidHost.app().startActivity(tab.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		portal = (Portal) AndroidHost.runUntil(Portal.class, 5000);
		// The first pann item showing proves the first page has loaded.
		waitFor("My first winter camping trip");
	}

	@After
	public void close() {
		AndroidHost.stopServers();
	}

	/** Runs the host until the screen shows the text. */
	private void waitFor(String text) {
		// Up to 100 steps of 50 ms, about five seconds of host time.
		for (int i = 0; i < 100 && !AndroidHost.texts().contains(text); i++) {
			AndroidHost.run(50);
		}
		// On failure the message lists every text on screen.
		assertTrue(text + " in " + AndroidHost.texts(), AndroidHost.texts().contains(text));
	}

	/**
	 * The page index is the child's position in btnList: 1 is news, 2 why-issue and 3 ranking, as
	 * the tests use them.
	 */
	private void tab(int page) {
		((ViewGroup) portal.findViewById(R.id.btnList)).getChildAt(page).performClick();
	}

	/**
	 * Hidden pages reuse the same ids, so only a view that is shown gets clicked.
	 */
	private void click(int id) {
		for (View v : views(portal.getWindow().getDecorView(), id)) {
			if (v.isShown()) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no view " + id);
	}

	/**
	 * Collects matching views depth-first, the root included.
	 */
	private static List<View> views(View root, int id) {
		List<View> found = new java.util.ArrayList<>();
		if (root.getId() == id) {
			found.add(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) root).getChildAt(i), id));
			}
		}
		return found;
	}

	private Intent started() {
		// Each call takes the next recorded start off the queue, so calls pair one-to-one with the
		// starts.
		return shadowOf(AndroidHost.app()).getNextStartedActivity();
	}

	@Test
	public void pagesFillFromTheFeedSwitchAndRefresh() {
		// pann opens first (the setUp waits for it), then news and its sports tab
		tab(1);
		waitFor("National assembly passes next year's budget");
		click(R.id.btn_sp_news);
		waitFor("Home side wins the derby 2-1");
		// why-issue: the newest day, then the day before
		tab(2);
		waitFor("2024\ub144 1\uc6d4 5\uc77c");
		click(R.id.btn_prev);
		waitFor("Why did the budget pass so late?");
		// ranking: real-time keywords, then the next category
		tab(3);
		waitFor("snow forecast");
		click(R.id.cf_ranking_right_arr);
		waitFor("The Long Night");
		// refresh reloads the page shown from the feed
		PortalDataManager data = portal.getPortalContext().getDataManager();
		// The movie cache's timestamp serves as a marker for a reload.
		long loaded = data.getMovieCache().getUpdateTime();
		// Advancing the clock makes any reload's time later than the one recorded.
		AndroidHost.run(20);
		shadowOf(portal).clickMenuItem(R.id.option_menu_refresh);
		// Polls until the refresh replaces the cache.
		for (int i = 0; i < 100 && data.getMovieCache().getUpdateTime() == loaded; i++) {
			AndroidHost.run(50);
		}
		assertTrue(data.getMovieCache().getUpdateTime() > loaded);
	}

	@Test
	public void itemOpensInTheTrendWebScreen() {
		// The first shown row is the first pann item.
		click(R.id.listitem_layout);
		Intent intent = started();
		assertEquals("com.drabenia.android.nateon.talk.common.web.TrendWebViewActivity", intent.getComponent().getClassName());
		assertEquals("My first winter camping trip", intent.getStringExtra("MESSAGE"));
		assertTrue(intent.getStringExtra("URL").endsWith("/trend/page/article.html?p=1"));
		assertEquals("PANN", intent.getStringExtra("MENU"));
	}

	@Test
	public void searchShowsAutocompleteAndKeepsHistory() {
		EditText input = (EditText) portal.findViewById(R.id.search_line_tv);
		// The click comes before the text is typed, so the field is active when input arrives.
		input.performClick();
		input.setText("winter");
		waitFor("winter festival");
		portal.findViewById(R.id.search_line_submit).performClick();
		Intent intent = started();
		assertEquals("com.drabenia.android.nateon.talk.common.web.SearchWebViewActivity", intent.getComponent().getClassName());
		assertEquals("winter", intent.getStringExtra("KEYWORD"));
		// the keyword is in the history list once the input is cleared
		portal.findViewById(R.id.search_line_delete).performClick();
		AndroidHost.run(200);
		ListView history = (ListView) portal.findViewById(R.id.result_line_listkeyword);
		assertEquals("winter", history.getAdapter().getItem(0));
	}

	@Test
	public void shareSendsToChatCopiesMailsOrBrowses() {
		tab(1);
		waitFor("National assembly passes next year's budget");
		// Index 1 is null because the copy choice is checked on the clipboard, not on an intent.
		String[] expected = { "com.drabenia.android.nateon.talk.buddy.BuddyListEditActivity", null, Intent.ACTION_SEND, Intent.ACTION_VIEW };
		for (int choice = 0; choice < 4; choice++) {
			for (View row : views(portal.getWindow().getDecorView(), R.id.listitem_layout)) {
				// Tag 0 marks a first row, and the grandparent check keeps only the news list's
				// row, so one long-click opens one popup.
				if (row.isShown() && Integer.valueOf(0).equals(row.getTag()) && row.getParent().getParent() == portal.findViewById(R.id.list_news)) {
					row.performLongClick();
				}
			}
			AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
			// The popup's rows are in the same order as expected.
			popup.getListView().performItemClick(null, choice, choice);
			Intent intent = started();
			if (choice == 0) {
				assertEquals(expected[0], intent.getComponent().getClassName());
				assertEquals("text/x-nateon-trend", intent.getType());
				// the chat shows the text before the link: who shared it, from where
				assertTrue(EmoticonManager.truncateAtLink(intent.getStringExtra(Intent.EXTRA_TEXT)).endsWith("shared from Trend News"));
			} else if (choice == 1) {
				ClipboardManager clip = (ClipboardManager) AndroidHost.app().getSystemService(Context.CLIPBOARD_SERVICE);
				assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().endsWith("article.html?n=1"));
			} else {
				assertEquals(expected[choice], intent.getAction());
			}
		}
		// a why-issue share reaches the chat as an info note whose tap opens the page's own address
		tab(2);
		waitFor("Why is the winter festival trending?");
		views(portal.findViewById(R.id.list_whyIssue), R.id.sharing_btn).get(0).performClick();
		String text = started().getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(EmoticonManager.truncateAtLink(text).endsWith("shared from Why issue"));
		NoteInfo info = new NoteInfo();
		// The last link in the shared text parses as an info note.
		assertTrue(info.parseInfo(EmoticonManager.extractLastLink(text)));
		// The info's date field carries the article title, and its request type carries the page
		// address.
		assertEquals("Why is the winter festival trending?", info.getDate());
		assertTrue(info.getReqType(), info.getReqType().endsWith("/trend/page/article.html?w=1&ntae"));
	}

	@Test
	public void serviceCheckShowsTheServersNotice() {
		// The server's service check shows this notice when the tab opens.
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notice.isShowing());
		assertEquals("The trend service will be updated tonight.", shadowOf(notice).getMessage().toString());
	}

	@Test
	public void imageNoticeShowsTheImageFromItsAddress() {
		NoticeDetail notice = new NoticeDetail();
		notice.setType("image");
		notice.setImageUrl("http://127.0.0.1:" + AppConfig.httpPort + "/trend/img/a.png");
		// The handler is on the main looper, so the dialog's work runs as the host loop advances.
		new PortalDialogs(portal, new Handler(Looper.getMainLooper()), notice).showNotice();
		AndroidHost.run(50);
		// The image notice's dialog view is the ImageView itself.
		ImageView image = (ImageView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		// The image loads in the background, so this polls until a bitmap replaces the
		// placeholder.
		for (int i = 0; i < 100 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
			AndroidHost.run(50);
		}
		assertTrue(String.valueOf(image.getDrawable()), image.getDrawable() instanceof BitmapDrawable);
	}
}
