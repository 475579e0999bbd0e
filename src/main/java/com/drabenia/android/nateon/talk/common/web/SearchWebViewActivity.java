/*
 * Opens search results in the shared web view and offers close, back and forward options. onCreate
 * builds the request URL with RequestBuilder from a page code, an optional encoded keyword and a
 * login id, then loads it after super.onCreate has created the web view. onPrepareOptionsMenu
 * enables back and forward only when the history allows those moves.
 */
package com.drabenia.android.nateon.talk.common.web;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.RequestBuilder;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;

import java.net.URLEncoder;

public class SearchWebViewActivity extends WebViewActivity {

	public static final String EXTRA_KEYWORD = "KEYWORD";
	public static final String EXTRA_IS_AUTO_COMPLETE = "IS_AUTO_COMPLETE";	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.tab_search));
		
		// The last login id is sent only when auto-login is off. With auto-login on, null is
		// passed to RequestBuilder.
		String loginId = null;
		if (!SettingHelper.isAutoLogin(this)) {
			loginId = SettingHelper.getLastLoginId(this);
		}			

		String pageNumber = "A072";
		String params = "";
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String keyword = extras.getString(EXTRA_KEYWORD);
			// The one-argument URLEncoder.encode uses the platform default charset. For example,
			// the keyword "a b" becomes "&q=a+b", and a missing keyword adds nothing.
			if (keyword != null) {params = params + "&q=" + URLEncoder.encode(keyword); }
			// The auto-complete flag, which defaults to false, switches the page code from A072 to
			// A099.
			if (extras.getBoolean(EXTRA_IS_AUTO_COMPLETE, false))
				pageNumber = "A099";
		}
		
		String searchUrl = RequestBuilder.buildUrl(pageNumber, params, loginId);
		loadUrl(searchUrl);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (menu != null) {
			MenuInflater menuInflater = getMenuInflater();
			menuInflater.inflate(R.menu.menu_search_web, menu);
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		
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
					
				default:
					break;
			}
		}
		
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		// Positions 0 and 1 must be back and forward in menu_search_web. Their enabled state is
		// recomputed each time the menu is prepared.
		menu.getItem(0).setEnabled(canGoBack());
		menu.getItem(1).setEnabled(canGoForward());
		
		return super.onPrepareOptionsMenu(menu);
	}
}
