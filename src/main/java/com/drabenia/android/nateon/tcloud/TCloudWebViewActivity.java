/*
 * Web view screen for account authentication. When SettingHelper already holds a password it hides
 * the progress bar and only shows a notice dialog; otherwise it registers TCloudWebViewClient with
 * a filter for the callback address, and each onResume loads the page built by RequestBuilder with
 * the encoded callback and the last login id. A callback delivered as a new intent picks a success
 * or failure dialog from its RESULT extra. Every notice dialog is given a
 * TCloudWebViewCloseListener.
 */
package com.drabenia.android.nateon.tcloud;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.RequestBuilder;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talk.common.dialog.PopupAlertDialog;
import com.drabenia.android.nateon.talk.common.web.WebViewActivity;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;

import java.net.URLEncoder;

public class TCloudWebViewActivity extends WebViewActivity {

	private static final String CALLBACK_URL = "nateontalk://web";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate, since window features must be set before any content
		// view is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		
		setTitle(getString(R.string.tcloud));
		
		if (SettingHelper.hasPassword(this)) {
			//패스워드가 설정되어 있으면 이미 인증된것
			
			hideProgressBar();
			
			showAuthDialog(getString(R.string.set_tcloud_auth_07));
		} else {
			//패스워드를 모를때만 인증 페이지 띄운다
			setupWebViewListener();
			
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (menu != null) {
			getMenuInflater().inflate(R.menu.menu_search_web, menu);
		}
		// The super result is returned after the menu is inflated, so the menu is shown only if
		// the base class allows it.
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
			}
		}

		// The item is still passed to the base class after the local action runs.
		return super.onMenuItemSelected(featureId, item);
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		hideProgressBar();
		
		// A null intent shows no dialog; a missing or different RESULT value gives the failure
		// text.
		if (intent != null) {
			String result = intent.getStringExtra("RESULT");
			if (result != null && "SUCCESS".equals(result)) {
				showAuthDialog(getString(R.string.set_tcloud_auth_09));
			} else {
				showAuthDialog(getString(R.string.set_tcloud_auth_08));
			}
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		try {
			// Items 0 and 1 are taken as back and forward; a menu with fewer items throws here and
			// the exception is ignored.
			menu.getItem(0).setEnabled(canGoBack());
		} catch (Exception e) {
		}

		try {
			menu.getItem(1).setEnabled(canGoForward());
		} catch (Exception e) {
		}

		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override 
	protected void onResume() {
		super.onResume();
		// Runs after onCreate on every resume while no password is stored, so the page reloads
		// each time; a failure to build or load the URL shows the failure text.
		if (!SettingHelper.hasPassword(this)) {
			if (!loadAuthUrl()) {
				showAuthDialog(getString(R.string.set_tcloud_auth_08));
			}
		}
	}
	
	/**
	 * 인증처리 이벤트 리스너 등록
	 */
	private void setupWebViewListener() {
		setOnWebViewEventListener(new TCloudWebViewClient(this));
		addUrlFilter(CALLBACK_URL);
	}
	
	/**
	 * 인증 실패 안내
	 */
	private void showAuthParseFailure(String desc) {
		String failMsg = "인증 파싱 결과 실패=" + desc;
		showAuthDialog(failMsg);
	}
	
	/**
	 * progressbar 숨기기
	 */
	private void hideProgressBar() {
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 인증 안내 팝업 띄움
	 */
	private void showAuthDialog(String msg) {

		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logTraceMessage(msg);
		}

		PopupAlertDialog dialog = new PopupAlertDialog(this, this.getString(R.string.set_tcloud_auth_01), msg);
		dialog.setListener(new TCloudWebViewCloseListener(this));
		dialog.show();
	}
	
	/**
	 * 인증인텐트 체크 시작
	 */
	private static boolean checkCallbackIntent(Intent intent) {
		return handleCallbackIntent(intent);
	}
	
	private boolean reloadAuthUrl() {
		return loadAuthUrl();
	}
	
	/**
	 * 인증 결과 파싱
	 */
	static boolean handleCallbackIntent(Intent intent) {
		
		try {
			
			if (intent != null && intent.getData() != null) {
				
				Uri uri = intent.getData();
				
				String resultParams = uri.getQuery();
				
				DebugLog.logTraceMessage("[TCLOUD] " + uri.toString());
				DebugLog.logTraceMessage("[TCLOUD] " + resultParams);

				return true;
			} else {
				
			}		
		} catch (Exception ex) {
			DebugLog.logException(ex);
		}
		
		return false;
	}
	
	/**
	 * True once loadUrl was called without an exception; it says nothing about whether the page
	 * itself loaded.
	 */
	private boolean loadAuthUrl() {
		
		boolean result = false;
		
		try {
			String callbackUrlEncode = URLEncoder.encode(CALLBACK_URL);
			String params = "callback=" + callbackUrlEncode;
			String url = RequestBuilder.buildUrl("A085", params, SettingHelper.getLastLoginId(this));
			loadUrl(url);
			result = true;
		} catch (Exception ex) {
			DebugLog.logException(ex);
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Builds the same URL as loadAuthUrl without loading it.
	 */
	private String buildAuthUrl() {
		
		String callbackUrlEncode = URLEncoder.encode(CALLBACK_URL);
		String params = "callback=" + callbackUrlEncode;
		return RequestBuilder.buildUrl("A085", params, SettingHelper.getLastLoginId(this));
	}

}
