/*
 * Base screen for in-app web pages. onCreate inflates comm_webview and configures the WebView with
 * JavaScript on and password saving off. It then attaches client, chrome and download handlers and
 * loads the URL from the extras by GET or POST. Subclasses call setOnWebViewEventListener and then
 * addUrlFilter, and use the protected helpers that wrap the WebView. onDestroy clears the WebView
 * cache and deletes files in webviewCache folders under the app cache directory.
 */
package com.drabenia.android.nateon.talk.common.web;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.talk.base.BaseNateOnActivity;
import com.drabenia.android.nateon.talk.common.dialog.PopupAlertDialog;

import java.io.File;
import java.util.ArrayList;

public class WebViewActivity extends BaseNateOnActivity {
	
	/**
	 * These are intent extra keys. WEBVIEW_METHOD_POST is read as a boolean and defaults to false.
	 */
	public static final String WEBVIEW_METHOD_POST = "POST";
	public static final String WEBVIEW_URL = "URL";
	public static final String WEBVIEW_TITLE = "TITLE";
	public static final String WEBVIEW_PARAM = "PARAM";
	
	/**
	 * These are menu names that subclasses compare case-insensitively in onAddMenu.
	 */
	public static final String WEBVIEW_MENU_BACK = "BACK";
	public static final String WEBVIEW_MENU_CANCEL = "CANCEL";
	public static final String WEBVIEW_MENU_CLOSE = "CLOSE";
	
	private static final String EXTERNAL_WEB_PREFIX = "mobileapp://externalweb/";
	
	private final String jsInjectCode = "function parseForm(event) {" +
			"    var form = this;" +
			"    if (this.tagName.toLowerCase() != 'form')" +
			"        form = this.form;" +
			"    var data = '';" +
			"    if (!form.method)" +
			"  form.method = 'get';" +
			"    data += 'method=' + form.method;" +
			"    data += '&action=' + form.action;" +
			"    var inputs = document.forms[0].getElementsByTagName('input');" +
			"    for (var i = 0; i < inputs.length; i++) {" +
			"         var field = inputs[i];" +
			"         if (field.type != 'submit' && field.type != 'reset' && field.type != 'button')" +
			"             data += '&' + field.name + '=' + field.value;" +
			"    }" +
			"    window.FORMOUT.processFormData(data);" +
			"}" +
			"for (var form_idx = 0; form_idx < document.forms.length; ++form_idx)" +
			"    document.forms[form_idx].addEventListener('submit', parseForm, false);" +
			"var inputs = document.getElementsByTagName('input');" +
			"for (var i = 0; i < inputs.length; i++) {" +
			"    if (inputs[i].getAttribute('type') == 'button')" +
			"        inputs[i].addEventListener('click', parseForm, false);" +
			"}";
		
	protected ProgressBar mProgressBar = null;
	private TextView mTextView = null;
	protected WebView mWebView = null;

	/**
	 * This field stays null until setOnWebViewEventListener sets it. mUrlFilter is also created
	 * only by that call, which must therefore run before any addUrlFilter.
	 */
	WebViewEventListener mOnWebViewEventListener = null;
	ArrayList<String> mUrlFilter = null;
	Context mContext = null;
	/**
	 * startUpdateVisitedHistory sets this flag, and nothing in this class clears it.
	 */
	boolean mIsUpdateHistory = false;	
	
	/**
	 * Scans only the direct children of the app cache directory. For each child whose path
	 * contains webviewCache, it deletes the entries one level inside. Any exception ends the sweep
	 * and is printed only when logging is enabled.
	 */
	private void clearWebviewCacheDir() {
		
		File file = getCacheDir();
		
		if (file != null && file.isDirectory()) {
			
			File[] dir;
			
			try {			
				dir = file.listFiles();
				
				if (dir != null && dir.length > 0) {			
					for (int i=0; i< dir.length; i++) {
						if (dir[i].toString().contains("webviewCache")) {
							File[] cacheFiles = dir[i].listFiles();
							if (cacheFiles != null) {
								for (int j=0; j<cacheFiles.length; j++) {
									if (DebugLog.isLoggingEnabled()) {
										DebugLog.logDebugTagged("ClearWebViewCache", "Cache Deleted: " + cacheFiles[j].getName());
									}
									cacheFiles[j].delete();
								}
							}
						}
					}
				}
			} catch(Exception e) {
				if (DebugLog.isLoggingEnabled()) { e.printStackTrace(); }				
			}
		}
	}

	final private void loggingHtml(WebView webView) {
	}
	
	final void loggingHtml2(WebView webView) {
	}
	
	protected void addUrlFilter(String filter) {
		mUrlFilter.add(filter);
	}

	protected boolean canGoBack() {
		return mWebView.canGoBack();
	}

	protected boolean canGoForward() {
		return mWebView.canGoForward();
	}

	protected void clearHistory() {
		mWebView.clearHistory();
	}

	protected String getUrl() {
		return mWebView.getUrl();
	}

	/**
	 * Returns true only when the history allowed a step back. onBackPressed uses a false result to
	 * finish the activity.
	 */
	protected boolean goBack() {

		boolean isMove = false;

		if (mWebView.canGoBack()) {
			mWebView.goBack();
			isMove = true;			
		}

		return isMove;
	}

	protected boolean goForward() {

		boolean isMove = false;

		if (mWebView.canGoForward()) {
			mWebView.goForward();
			isMove = true;
		}
		
		return isMove;
	}

	protected void loadUrl(String url) {
		
		// A null or empty URL is ignored, so the view stays blank.
		if (url != null && url.length() > 0) {
			mWebView.loadUrl(url);		
		}
	}

	@Override
	public void onBackPressed() {		
		// For example, with two pages in history, the first back returns to the earlier page and
		// the second closes the screen.
		if (!goBack()) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);		
		mContext = this;		
		
		setContentView(R.layout.comm_webview);
		
		mProgressBar = (ProgressBar) findViewById(R.id.webview_progress_bar);
		
		mTextView = (TextView) findViewById(R.id.webview_title);
		
		mWebView = (WebView) findViewById(R.id.webview);	
		mWebView.setVerticalScrollbarOverlay(true);
		mWebView.setVerticalScrollBarEnabled(true);
		mWebView.setVerticalFadingEdgeEnabled(false);
		mWebView.setHorizontalScrollbarOverlay(true);
		mWebView.setHorizontalScrollBarEnabled(true);
		mWebView.setHorizontalFadingEdgeEnabled(false);
		mWebView.setWebViewClient(new WebViewClientImpl(this, (byte) 0));
		mWebView.setWebChromeClient(new WebChromeClient());
		
		DeviceInfo.setStrikeThrough(mTextView);
		
		WebSettings webSettings = mWebView.getSettings();				
		webSettings.setDefaultTextEncodingName("utf-8");		
		webSettings.setSavePassword(false);		
		webSettings.setJavaScriptEnabled(true);	
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		
		mWebView.setDownloadListener(new WebViewDownloadListener(this));
		
		loggingHtml(mWebView);
		
		Bundle bundle = getIntent().getExtras();
		
		if (bundle != null) {
			
			String title = bundle.getString(WEBVIEW_TITLE);
			String url = bundle.getString(WEBVIEW_URL);
			String param = bundle.getString(WEBVIEW_PARAM);
			boolean isPostMethod = bundle.getBoolean(WEBVIEW_METHOD_POST, false);
			
			setTitle(title);
			
			// POST is used only when both the flag and the parameter are present, and getBytes
			// encodes the parameter in the default charset. Otherwise the parameter is appended as
			// a query: "/list" with "page=2" loads "/list?page=2".
			if (isPostMethod && param != null) {				
				postUrl(url, param.getBytes());				
			} else {
				if (param != null) {
					url += ("?" + param);	
				}				
				loadUrl(url);
			}
		}
	}
	
	protected void onDestroy() {

		// The WebView is cleared and destroyed before the cache-folder sweep and super.onDestroy,
		// and it cannot be used after destroy.
		mWebView.clearCache(true);				
		mWebView.destroy();
		
		clearWebviewCacheDir();		
		
		super.onDestroy();
	}
	
	protected void onStop() {		
		// Any page still loading is stopped once the screen is no longer visible.
		mWebView.stopLoading();		
		super.onStop();
	}	
	
	protected void postUrl(String url, byte[] param) {
		
		if (url != null && url.length() > 0) {
			
			// The body is logged as text only when the URL is non-empty and logging is on.
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logTraceMessage("[PostData] " + new String(param));
			}
		} 
		
		mWebView.postUrl(url, param);
	}
	
	/**
	 * Each call replaces the filter list, so filters added before a later call are discarded.
	 */
	protected void setOnWebViewEventListener(WebViewEventListener onWebViewEventListener) {
		mUrlFilter = new ArrayList();
		this.mOnWebViewEventListener = onWebViewEventListener;
	}
	
	/**
	 * This String overload writes to the layout's header text view, and String arguments resolve
	 * to it.
	 */
	protected void setTitle(String title) {
		mTextView.setText(title);
	}
	
	public void showError(int resId) {
		showError(getString(resId));
	}
	
	public void showError(String message) {
		
		PopupAlertDialog popupDialog = new PopupAlertDialog(this, getString(R.string.notice), message);
		
		// The popup's listener is a WebViewFinishListener bound to this activity.
		popupDialog.setListener(new WebViewFinishListener(this));
		popupDialog.show();
	}
	
	protected void startUpdateVisitedHistory() {
		mIsUpdateHistory = true;
	}
}
