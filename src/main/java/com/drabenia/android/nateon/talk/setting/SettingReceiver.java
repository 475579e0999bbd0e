/*
 * Forwards every broadcast this receiver is registered for to the settings activity's
 * handleBroadcast; the context is unused.
 */
package com.drabenia.android.nateon.talk.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SettingReceiver extends BroadcastReceiver{

	final SettingActivity activity;

	SettingReceiver(SettingActivity activity){
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent) {
		activity.handleBroadcast(intent);
	}


}
