/*
 * Base screen that also listens for the kick-out broadcast, and for locale changes when the
 * Korean-locale config is set, through a KickOutReceiver registered in onCreate and unregistered
 * in onDestroy. On kick-out it reopens the login screen if a login id or temporary phone id is
 * stored, and otherwise clears the stored kick-out info.
 */
package com.drabenia.android.nateon.talk.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drabenia.android.nateon.lib.preference.LoginPreference;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;

public class BaseLoginActivity extends BaseActivity {

	private KickOutReceiver kickOutReceiver = null;
	
	private void registKickOutReceiver() {
		kickOutReceiver = new KickOutReceiver(this);
		
		registerReceiver(kickOutReceiver, KickOutReceiver.createIntentFilter());
	}
	
	private void unregisterKickOutReceiver() {
		if(kickOutReceiver != null) {
			unregisterReceiver(kickOutReceiver);
		}
	}
	
	protected void handleReceived(Context context, Intent intent) {
		String action = intent.getAction();
		
		if(action != null) {
			
			if(action.equals("com.drabenia.android.nateon.talk.action.KICK_OUT")) {
				String loginId = LoginPreference.getInstance(this).getLoginId(this);
				String tempPhoneId = LoginPreference.getInstance(this).getTempPhoneId(this);
			
				// A non-empty value in either id is enough to go to login; null and empty strings
				// both count as absent, so with no stored id nothing is opened and only the
				// kick-out info is cleared.
				if((loginId != null && loginId.length() > 0) || (tempPhoneId != null && tempPhoneId.length() > 0)) {
					TalkIntentLauncher.openLogin(context);
				} else {
					TalkPrefManager.getInstance().clearKickoutInfo(context);
				}
			} else if(action.equals(Intent.ACTION_LOCALE_CHANGED)) {
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		kickOutReceiver = new KickOutReceiver(this);
		
		registerReceiver(kickOutReceiver, KickOutReceiver.createIntentFilter());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if(kickOutReceiver != null) {
			unregisterReceiver(kickOutReceiver);
		}
	}
}
