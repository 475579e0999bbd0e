/*
 * Shows an event page with a bottom bar whose close button is handled by EventCloseClickListener.
 * This activity registers itself as listener and filters http and https links. onUrlLoading keeps
 * navigation inside the view only while the current page is the event index page, and sends other
 * links out through an external view intent.
 */
package com.drabenia.android.nateon.talk.common.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.log.DebugLog;

public class EventWebViewActivity extends WebViewActivity implements WebViewEventListener {

	public static final String EXTRA_EVENT_CODE = "EVENT_CODE";
	
	/**
	 * This field is package-private so EventCloseClickListener can pass it to EventCache. It stays
	 * null when the intent carries no extras.
	 */
	String eventCode = null;
	
	@Override
	public void onAddMenu(String menu) {		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		overridePendingTransition(R.anim.slide_up, R.anim.hold);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			eventCode = bundle.getString(EventWebViewActivity.EXTRA_EVENT_CODE);
		}
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.comm_webview);
	    // The bottom bar is added to the comm_webview container here, and the button_close lookup
	    // below depends on this inflate having run.
	    layout.addView(getLayoutInflater().inflate(R.layout.event_bottom_menu, null));
	    
	    ImageButton closeButton = (ImageButton) findViewById(R.id.button_close);
		closeButton.setOnClickListener(new EventCloseClickListener(this));
		
		setOnWebViewEventListener(this);
		addUrlFilter("http://");
		addUrlFilter("https://");
	}

	@Override
	public void onPageStarted(String url) {		
	}

	@Override
	public void onPrepareMenu() {		
	}

	@Override
	public void onSetBackButton(String backButton) {
	}

	@Override
	public void onUrlLoading(String url) {
		
		// For example, from the event index page a tapped link loads in place, while from any
		// other page the same link opens through ACTION_VIEW.
		if (mWebView.getUrl() != null && mWebView.getUrl().contains("http://events.example/index.php")) {
			mWebView.loadUrl(url);
		} else {
			if (DebugLog.isLoggingEnabled()) { DebugLog.logTraceMessage("[External URL] " + url); }				
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));			
		}
	}
}
