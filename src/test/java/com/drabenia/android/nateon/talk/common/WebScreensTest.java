/*
 * Opens each web-view screen under Robolectric with its intent extras and reads the URL its web
 * view last loaded. It then fetches that URL over HTTP from the servers AndroidHost runs, and
 * checks the page text. The servers are started before each test and stopped after it, so page()
 * only works inside a test.
 */
package com.drabenia.android.nateon.talk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.RequestBuilder;
import com.drabenia.android.nateon.talk.common.web.EventWebViewActivity;
import com.drabenia.android.nateon.talk.common.web.SearchWebViewActivity;
import com.drabenia.android.nateon.talk.common.web.TrendWebViewActivity;
import com.drabenia.android.nateon.talk.common.web.WebViewActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.AndroidHost;

/** Each web screen loads its portal page, which the stand-in serves. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

	@Before
	public void startServers() throws Exception {
		AndroidHost.startServers();
	}

	@After
	public void stopServers() {
		AndroidHost.stopServers();
	}

	/** The page the screen's web view loads, fetched as the web view would. */
	private static String page(Class<? extends Activity> screen, Intent extras) throws Exception {
		// setClass points the given intent at the screen in AndroidHost.app(). setup() drives the
		// lifecycle through resume, so the screen has already called loadUrl when the URL is read
		// below.
		Activity activity = Robolectric.buildActivity(screen, extras.setClass(AndroidHost.app(), screen)).setup().get();
		// Robolectric's web view only records the URL it was asked to load, so the test does the
		// fetch itself.
		String url = shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// A status other than 200 fails the test here, before any body is read.
		assertEquals(200, connection.getResponseCode());
		try (InputStream in = connection.getInputStream()) {
			// The whole body is read and decoded as UTF-8, so callers can search it with
			// contains().
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void eachScreenOpensItsPage() throws Exception {
		// A plain keyword search must reach a page whose text carries the query as q=weather.
		assertTrue(page(SearchWebViewActivity.class, new Intent().putExtra("KEYWORD", "weather")).contains("q=weather"));
		// With IS_AUTO_COMPLETE set, the loaded page's text is that of A099 rather than a q= query
		// check.
		assertTrue(page(SearchWebViewActivity.class, new Intent().putExtra("KEYWORD", "news").putExtra("IS_AUTO_COMPLETE", true))
				.contains("Page A099"));
		// buildUrl's result is passed in the URL extra, so the screen loads whatever page code
		// A070 with id=alice maps to.
		String bridge = RequestBuilder.buildUrl("A070", "id=alice", null);
		assertTrue(page(WebViewActivity.class, new Intent().putExtra("URL", bridge).putExtra("TITLE", "Notice")).contains("Page A070"));
		// The EVENT_CODE extra rides along, but the page checked is the one named by the URL
		// extra.
		assertTrue(page(EventWebViewActivity.class, new Intent().putExtra("URL", RequestBuilder.buildUrl("E220", null, null))
				.putExtra("EVENT_CODE", "E1")).contains("Page E220"));
		// The trend screen gets MENU and MESSAGE as well, and the page is still taken from its URL
		// extra.
		assertTrue(page(TrendWebViewActivity.class, new Intent().putExtra("URL", RequestBuilder.buildUrl("A099", "q=top", null))
				.putExtra("MENU", "NEWS").putExtra("MESSAGE", "Top news")).contains("Page A099"));
	}
}
