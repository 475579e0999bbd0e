/*
 * On the Timer's own thread, hides the activity's progress and then sends an empty message with
 * what 0 to its handler.
 */
package com.drabenia.android.nateon.tcloud;

import java.util.TimerTask;

/**
 * 프로그레스를 닫고 핸들러에 메시지를 보내는 타이머 태스크.
 * 
 */
final class RefreshTimerTask extends TimerTask {
	final TCloudContentListActivity activity;
	
	RefreshTimerTask(TCloudContentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.hideProgress();
		activity.handler.sendEmptyMessage(0);
	}
}
