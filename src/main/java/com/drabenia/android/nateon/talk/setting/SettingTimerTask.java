package com.drabenia.android.nateon.talk.setting;

import java.util.TimerTask;

final class SettingTimerTask extends TimerTask {

	final SettingActivity activity;

	private SettingTimerTask(SettingActivity activity){
		this.activity = activity;
	}

	SettingTimerTask(SettingActivity activity, byte dummy){
		this(activity);
	}

	@Override
	public final void run() {
		activity.stopWaitingTimer();
		activity.handler.sendEmptyMessage(0);
	}

}
