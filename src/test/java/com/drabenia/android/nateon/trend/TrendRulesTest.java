package com.drabenia.android.nateon.trend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.trend.common.error.TrendErrorException;
import com.drabenia.android.nateon.trend.model.issue.IssueItem;
import com.drabenia.android.nateon.trend.model.issue.IssuePage;
import com.drabenia.android.nateon.trend.portalmini.PortalApp;
import com.drabenia.android.nateon.trend.portalmini.feed.IssueXmlParser;
import com.drabenia.android.nateon.trend.portalmini.feed.KeywordParser;
import com.drabenia.android.nateon.trend.portalmini.feed.SearchHistoryStore;
import com.drabenia.android.nateon.trend.portalmini.model.ListCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;

import stubs.AndroidHost;

/** The feed parsers', the data manager's and the search history's rules. */
@RunWith(RobolectricTestRunner.class)
public class TrendRulesTest {

	@Test
	public void parsersKeepWholeTextsAndCapKeywords() throws Exception {
		String xml = "<result><why_issue_title>2024\ub144 1\uc6d4 5\uc77c</why_issue_title><prev_key>20240104</prev_key>"
				+ "<why_issue_item><title>A &amp; B</title><url>http://h/p?a=1&amp;b=2</url></why_issue_item></result>";
		// Entities are expected to be decoded in both a text node and a URL, so &amp; in the feed
		// comes back as a single &.
		IssuePage page = (IssuePage) new IssueXmlParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getItem(0);
		IssueItem item = (IssueItem) page.getList().get(0);
		assertEquals("20240104", page.getPrevKey());
		assertEquals("A & B", item.getTitle());
		assertEquals("http://h/p?a=1&b=2", item.getUrl());

		// Builds 25 pairs of the form ["kN","N"]. The parser is expected to keep only 20 of them,
		// starting with the first, and to use each pair's first element as its text.
		StringBuilder json = new StringBuilder("{\"kwds\":[");
		for (int i = 0; i < 25; i++) {
			json.append(i == 0 ? "" : ",").append("[\"k").append(i).append("\",\"").append(i).append("\"]");
		}
		KeywordParser keywords = new KeywordParser();
		keywords.parse(json.append("]}").toString());
		assertEquals(20, keywords.getDataSet().getItems().size());
		assertEquals("k0", keywords.getDataSet().get(0));
	}

	@Test
	public void dataManagerDropsUntitledPostsAndReportsFeedErrors() throws Exception {
		AndroidHost.startServers();
		try {
			PortalApp portal = new PortalApp();
			portal.init(AndroidHost.app());
			// the feed has three posts, one without a title
			assertEquals(2, portal.getDataManager().fetchTodayTalk(true).size());
			AppConfig.httpPort = 1;
			try {
				portal.getDataManager().fetchSportsNews(true);
				fail();
			} catch (TrendErrorException expected) {
			}
		} finally {
			AndroidHost.stopServers();
		}
	}

	@Test
	public void searchHistoryKeepsTwentyKeywordsOnceEach() {
		SearchHistoryStore store = new SearchHistoryStore();
		// These 22 distinct keywords are more than the 20 that the store is expected to keep.
		for (int i = 0; i < 22; i++) {
			store.saveKeyword(AndroidHost.app(), "k" + i);
		}
		// quotes are stripped, and a keyword already kept is not added again
		store.saveKeyword(AndroidHost.app(), "k'21");
		assertEquals(20, store.loadKeywords(AndroidHost.app()));
		assertEquals(1, java.util.Collections.frequency(store.getHistory().getTexts(), "k21"));
		// A null keyword is expected to clear the whole history, so the count drops to 0.
		store.deleteKeyword(AndroidHost.app(), null);
		assertEquals(0, store.loadKeywords(AndroidHost.app()));
	}

	@Test
	public void listCacheExpiresOnlyOnceItsDurationHasPassed() {
		ListCache cache = new ListCache();
		cache.setDuration(60000);
		// stamped just now: still fresh
		assertFalse(cache.isExpired());
		// stamped two minutes ago: stale
		cache.setTimestamp(System.currentTimeMillis() - 120000);
		assertTrue(cache.isExpired());
	}
}
