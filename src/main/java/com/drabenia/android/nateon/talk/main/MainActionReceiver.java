/*
 * Receives app broadcasts and routes each one by action to MainActivity. Unread and note actions
 * refresh the message badge, and notice-count and upgrade-info actions refresh the setting badge.
 * Kick-out either finishes the activity or reopens login, and upgrade intents go to handleUpgrade.
 * createActionFilter builds the filter of five actions to register it with.
 */
package com.drabenia.android.nateon.talk.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.drabenia.android.nateon.lib.preference.LoginPreference;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;

final class MainActionReceiver extends BroadcastReceiver {
	
	final MainActivity activity;
	
	private MainActionReceiver(MainActivity activityArg) {
		super();
		activity = activityArg;
	}
	
	MainActionReceiver(MainActivity activityArg,byte b) {
		this(activityArg);
	}
	
	public static IntentFilter createActionFilter() {
		IntentFilter f = new IntentFilter();
		f.addAction("com.drabenia.android.nateon.talk.action.UNREAD_COUNT");
		f.addAction("com.drabenia.android.nateon.talk.action.UNREAD_NOTICE_COUNT");
		f.addAction("com.drabenia.android.nateon.talk.action.ACTION_UPGRADE_INFO");
		f.addAction("com.drabenia.android.nateon.talk.action.KICK_OUT");
		f.addAction("com.drabenia.android.nateon.talk.action.UPGRADE");
		return f;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Intents without an action are ignored.
		if (action != null) {
			if (action.equals("com.drabenia.android.nateon.talk.action.UNREAD_COUNT")
					|| action.equals("com.drabenia.android.nateon.talk.action.RECEIVE_NOTE")) {
				activity.updateMessageBadge();
			} else if (action.equals("com.drabenia.android.nateon.talk.action.UNREAD_NOTICE_COUNT")) {
				activity.updateSettingBadge();
			} else if (action.equals("com.drabenia.android.nateon.talk.action.ACTION_UPGRADE_INFO")) {
				activity.updateSettingBadge();
			} else if (action.equals("com.drabenia.android.nateon.talk.action.KICK_OUT")) {
				String loginId = LoginPreference.getInstance(activity.context)
						.getLoginId(activity.context);
				String phoneId = LoginPreference.getInstance(activity.context)
						.getTempPhoneId(activity.context);
				// The activity finishes only when both the stored login id and the temporary phone
				// id are null or empty. For example, loginId "" with phoneId null finishes, while
				// loginId "" with phoneId "x" goes on to open login.
				if (loginId == null || (loginId != null && loginId.length() <= 0)) {
					if (phoneId == null || (phoneId != null && phoneId.length() <= 0)) {
						activity.finish();
						return;
					}
				}
				// On this path the activity is left running and the login screen is opened over
				// it.
				TalkIntentLauncher.openLogin(activity.context);
			} else if (action.equals("com.drabenia.android.nateon.talk.action.UPGRADE")) {
				activity.handleUpgrade(intent);
			}
		}
	}
}
