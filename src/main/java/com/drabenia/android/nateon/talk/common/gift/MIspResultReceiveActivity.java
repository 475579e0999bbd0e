/*
 * Receives a payment-result link and stores its URI on the application object when its scheme and
 * host match the card-pay pattern. Otherwise it clears that URI, and in both cases it finishes at
 * once without showing any screen.
 */
package com.drabenia.android.nateon.talk.common.gift;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talk.NateOnTalkApplication;

public class MIspResultReceiveActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		DebugLog.logTraceMessage("[MISP Pay] called__onCreate");
		super.onCreate(savedInstanceState);
		NateOnTalkApplication application = ((NateOnTalkApplication) getApplication());
		
		Intent intent = getIntent();
		DebugLog.logTraceMessage("[MISP Pay] launch_uri=[" + intent.getData().toString() + "]");
		
		if (intent.getData().getScheme().equals("nateontalk") && intent.getData().getHost().equals("card_pay")) {
			application.launchUri = intent.getData();
		} else {
			// Writing null on a mismatch means a result left by an earlier launch cannot remain in
			// launchUri.
			application.launchUri = null;
		}
		
		finish();
	}
}
