/*
 * Reacts to any message by reporting a failed request and then redrawing the alarm settings from
 * the activity's current state.
 */
package com.drabenia.android.nateon.talk.setting;

import android.os.Handler;
import android.os.Message;

final class AlarmHandler extends Handler{
	
	final AlarmActivity activity;
	
	AlarmHandler(AlarmActivity activity){
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg){
		activity.showRequestFailError();
		activity.updateSettingsView();
	}

}
