/*
 * Forwards every broadcast this receiver is registered for to the alarm activity, which reads the
 * result from the intent; the context is unused.
 */
package com.drabenia.android.nateon.talk.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AlarmReceiver extends BroadcastReceiver{
	
	final AlarmActivity activity;
	
	AlarmReceiver(AlarmActivity activity){
		this.activity = activity;
	}
	
	public final void onReceive(Context context, Intent intent){
		activity.handleResultIntent(intent);
	}

}
