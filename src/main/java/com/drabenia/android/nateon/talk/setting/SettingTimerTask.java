/*
 * Timer callback: asks the settings activity to cancel its timeout timer, then posts message 0 to
 * the activity's handler.
 */
package com.drabenia.android.nateon.talk.setting;

import java.util.TimerTask;

final class SettingTimerTask extends TimerTask {

	final SettingActivity activity;

	SettingTimerTask(SettingActivity activity){
		this.activity = activity;
	}

	SettingTimerTask(SettingActivity activity, byte dummy){
		this(activity);
	}

	@Override
	public final void run() {
		activity.cancelTimeoutTimer();
		activity.handler.sendEmptyMessage(0);
	}

}
