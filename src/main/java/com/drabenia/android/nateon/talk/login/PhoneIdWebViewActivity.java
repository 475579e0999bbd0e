package com.drabenia.android.nateon.talk.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talk.common.dialog.ConfirmDialog;
import com.drabenia.android.nateon.talk.common.web.WebViewActivity;
import com.drabenia.android.nateon.talk.common.web.WebViewEventListener;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;
import com.drabenia.android.nateon.talklib.TalkLibConfig;
import com.drabenia.android.nateon.talklib.service.NateOnService;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;

public class PhoneIdWebViewActivity extends WebViewActivity implements WebViewEventListener {
	private final String URL_PREFIX = "mobileapp://phoneid/";
	private final String URL_CANCEL = URL_PREFIX + "cancel/";
	private final String URL_DONE = URL_PREFIX + "done/";
	private final String URL_NORMAL_CHANGED = URL_PREFIX + "normalchanged/";
	private final String URL_DATA = "data/";
	private final String URL_DONE_DATA = URL_DONE + URL_DATA;
	private final String URL_NORMAL_CHANGED_DATA = URL_NORMAL_CHANGED + URL_DATA;
	private final String URL_LEGAL = "http://www.portal.example/footer/legal/index.html";
	private final String URL_PRIVACY = "http://www.portal.example/footer/privacy/index.html";
	
	/**
	 * True only between a data callback and the next page start; while it is true, back finishes
	 * without asking.
	 */
	private boolean submitted = false;
	private boolean normalChanged = false;

	@Override
	public void onAddMenu(String strBack) {
		
	}

	@Override
	public void onBackPressed() {
		// A null URL, a legal or privacy page, or a submitted form finishes directly; any other
		// page asks for confirmation first.
		String url = getUrl();
		if ( url != null 
				&& !url.equalsIgnoreCase(URL_LEGAL)
		        && !url.equalsIgnoreCase(URL_PRIVACY)
		        && !submitted ) {
			showCancelDialog();
		} else {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setOnWebViewEventListener(this);
		
		// These three are the URL patterns onUrlLoading acts on.
		addUrlFilter(URL_PREFIX);
		addUrlFilter(URL_LEGAL);
		addUrlFilter(URL_PRIVACY);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onPageStarted(String url) {
		submitted = false;
	}

	@Override
	public void onPrepareMenu() {
		
	}

	@Override
	public void onSetBackButton(String strBack) {
		
	}

	@Override
	public void onUrlLoading(String url) {
		if ( url.startsWith(URL_CANCEL) ) {
			finish();
		} else if ( url.startsWith(URL_DONE_DATA) ) {
			// The callback URL carries the account id and its encoded credential as "&"-separated parameters
			String splits[] = url.split("&");
			String id = null, enc = null;
			
			// For example, "...done/data/?id=abc&enc=xyz" splits into "...done/data/?id=abc" and
			// "enc=xyz", giving id "abc" and enc "xyz"; an "enc=" segment never matches "id=", so
			// the order of the checks is harmless.
			for(String ss : splits) {
				if ( ss.indexOf("id=") >= 0 ) {
					id = ss.substring(ss.indexOf("id=") + "id=".length());
				} else if(ss.indexOf("enc=") >= 0 ) {
					enc = ss.substring(ss.indexOf("enc=") + "enc=".length());					
				}
			}
			
			if ( id.indexOf('@') == -1) {
				id = id + "@portal.example";
			}
			
			if ( DebugLog.isLoggingEnabled() ) {
				DebugLog.logDebugTagged("PhoneID", "id [" + id + "]");
			}
			
			setResult(PhoneIdActivity.RESULT_DONE);
			SettingHelper.updateAccount(this, id, enc);
			clearHistory();
			submitted = true;
			
			// setClass makes the intent explicit, so only NateOnService receives this login
			// request.
			Intent loginPhoneIdIntent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_PHONE_ID");
			loginPhoneIdIntent.setClass(getApplicationContext(), NateOnService.class);
			startService(loginPhoneIdIntent);
		} else if(url.startsWith(URL_DONE)) {
			setResult(PhoneIdActivity.RESULT_DONE);
			finish();
		} else if(url.startsWith(URL_NORMAL_CHANGED_DATA)) {
			normalChanged = true;
			TalkLibConfig.clearTalkData(this);
			submitted = true;
		} else if(url.startsWith(URL_NORMAL_CHANGED)) {
			setResult(PhoneIdActivity.RESULT_NORMAL_CHANGED);
			TalkPrefManager.getInstance().clearKickoutInfo(this);
			TalkPrefManager.getInstance().markProvisionConfirmed(this);
			TalkIntentLauncher.openLogin(this);
		} else if ( url.equalsIgnoreCase(URL_LEGAL) ||
				url.equalsIgnoreCase(URL_PRIVACY) ) {
			// Legal and privacy pages open in an external viewer through ACTION_VIEW instead of
			// this web view.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
				
		}
	}
	
	private void showCancelDialog() {
		ConfirmDialog confirmDialog = new ConfirmDialog(this, R.string.notice, R.string.message_phoneid_join_cancel);
		confirmDialog.setListener(new PhoneIdWebViewCallback(this));
		confirmDialog.show();
	}
	
	@Override
	protected void onReceived(Context context, Intent intent) {
		// Once the normal-changed data callback has been seen, incoming broadcasts no longer reach
		// the base handler.
		if(!normalChanged) {
			super.onReceived(context, intent);
			normalChanged = false;
		}
	}
}
