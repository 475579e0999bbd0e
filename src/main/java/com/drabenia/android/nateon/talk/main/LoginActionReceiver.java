/*
 * Broadcast receiver that hands each intent it receives, unchanged, to
 * MainActivity.handleLoginAction. createLoginFilter builds the five-action filter to register it
 * with.
 */
package com.drabenia.android.nateon.talk.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

final class LoginActionReceiver extends BroadcastReceiver {
	
	final MainActivity activity;
	
	private LoginActionReceiver(MainActivity activityArg) {
		super();
		activity = activityArg;
	}
	
	LoginActionReceiver(MainActivity activityArg,byte b) {
		this(activityArg);
	}
	
	public static IntentFilter createLoginFilter() {
		// onReceive itself does no filtering, so only this filter decides which login actions
		// reach the activity.
		IntentFilter f = new IntentFilter();
		f.addAction("com.drabenia.android.nateon.talk.action.LOGIN_COMPLETE");
		f.addAction("com.drabenia.android.nateon.talk.action.ACTION_LOGIN_PHONE_AUTH");
		f.addAction("com.drabenia.android.nateon.talk.action.IS_LOGGING_NOW");
		f.addAction("com.drabenia.android.nateon.talk.action.OPEN_OTP");
		f.addAction("com.drabenia.android.nateon.talk.action.LOGIN_RETRY");
		return f;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.handleLoginAction(context, intent);
	}
}
