/*
 * Shows a trend article in the shared web view, with a restyled title bar whose right button
 * shares the page. onCreate reads the menu tab, message, image and starting URL from the extras.
 * share compares the current address with url to decide between the original message with its
 * image and a plain title-and-address share. Only for the event index page does onCreate install
 * TrendWebViewListener, which keeps url current and loads links in place. The options menu adds
 * share, copy, email and browser actions on the current address.
 */
package com.drabenia.android.nateon.talk.common.web;

import android.graphics.Paint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;
import com.drabenia.android.nateon.talklib.image.ImageUtils;
import com.drabenia.android.nateon.trend.portalmini.view.MenuTab;

public class TrendWebViewActivity extends WebViewActivity {

	public static final String EXTRA_MENU = "MENU";
	public static final String EXTRA_MESSAGE = "MESSAGE";
	public static final String EXTRA_IMG_URL = "IMG_URL";

	private MenuTab trendMenu;
	private String	message;
	private String	imgUrl;
	/**
	 * This field starts as the URL extra. It is package-private so TrendWebViewListener can
	 * overwrite it each time a page starts.
	 */
	String url;

	private void setupHeaderBar() {
		
		LinearLayout titleBar = (LinearLayout) findViewById(R.id.webview_header);
		titleBar.setBackgroundResource(R.drawable.trend_m_titlebar_02);
		
		TextView webviewTitle = (TextView) findViewById(R.id.webview_title);
		webviewTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
		webviewTitle.setPadding(ImageUtils.toPx(this, 13), 0, 0, 0);
		// Masking with the complement clears only the fake-bold bit and keeps every other paint
		// flag.
		webviewTitle.setPaintFlags(webviewTitle.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
		
		Button button4RightButton = (Button) findViewById(R.id.webview_right_button);
		button4RightButton.setBackgroundResource(R.drawable.trend_selector_btn_send);
		button4RightButton.setVisibility(View.VISIBLE);
		button4RightButton.setOnClickListener(new TrendShareClickListener(this));
	}

	/**
	 * For example, while the view still shows url, the share carries message, imgUrl and
	 * trendMenu. Once the address differs, only the page title and address are sent, with an empty
	 * image and no tab.
	 */
	final void share() {

		if (getUrl().equals(url)) {
			TalkIntentLauncher.shareTrendLink(this, message, getUrl(), imgUrl, trendMenu);
		} else {
			TalkIntentLauncher.shareTrendLink(this, mWebView.getTitle(), getUrl(), "", null);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The MENU extra must hold the exact name of a MenuTab constant, because valueOf
			// rejects any other value.
			trendMenu = MenuTab.valueOf(extras.getString(EXTRA_MENU));
			message = extras.getString(EXTRA_MESSAGE);
			imgUrl = extras.getString(EXTRA_IMG_URL);
			url = extras.getString(WebViewActivity.WEBVIEW_URL);
			setTitle(trendMenu.getLabel());
		}
		
		LinearLayout titleBar = (LinearLayout) findViewById(R.id.webview_header);
		titleBar.setBackgroundResource(R.drawable.trend_m_titlebar_02);
		
		TextView webviewTitle = (TextView) findViewById(R.id.webview_title);
		webviewTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
		// The left padding passes 13 through ImageUtils.toPx, and the text size is set to 21 in
		// scaled pixels.
		webviewTitle.setPadding(ImageUtils.toPx(this, 13), 0, 0, 0);
		webviewTitle.setPaintFlags(webviewTitle.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
		
		Button button4RightButton = (Button) findViewById(R.id.webview_right_button);
		button4RightButton.setBackgroundResource(R.drawable.trend_selector_btn_send);
		button4RightButton.setVisibility(View.VISIBLE);
		button4RightButton.setOnClickListener(new TrendShareClickListener(this));

		// Only event index pages get the listener and the http and https filters. Other starting
		// addresses register none here, so url keeps its starting value.
		if (url != null && url.startsWith("http://events.example/index.php")) {
			setOnWebViewEventListener(new TrendWebViewListener(this));
			addUrlFilter("http://");
			addUrlFilter("https://");
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		if (menu != null) {
			MenuInflater menuInflater = getMenuInflater();
			menuInflater.inflate(R.menu.trend_web_option_menu, menu);
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		
		// Copy, email and browser all act on the web view's current address from getUrl, not on
		// the url field.
		if (item != null) {
			switch (item.getItemId()) {
			case R.id.menu_close:
				finish();
				break;
			case R.id.menu_back:
				goBack();
				break;
			case R.id.menu_forward:
				goForward();
				break;
			case R.id.menu_share:
				share();
				break;
			case R.id.menu_copy:
				DeviceInfo.copyToClipboard(this, getUrl());
				break;
			case R.id.menu_email:
				DeviceInfo.shareText(this, getUrl());
				break;
			case R.id.menu_browser:
				DeviceInfo.openUrl(this, getUrl());
				break;
			default:
				break;
			}
		}
		
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		// Positions 0 and 1 must be back and forward in trend_web_option_menu.
		if (canGoBack()) {
			menu.getItem(0).setEnabled(true);
		} else {
			menu.getItem(0).setEnabled(false);
		}
		
		if (canGoForward()) {
			menu.getItem(1).setEnabled(true);
		} else {
			menu.getItem(1).setEnabled(false);
		}
		
		return super.onPrepareOptionsMenu(menu);
	}
}
