/*
 * Timer callback for a pending alarm request: it closes the progress display, then posts message 0
 * to the activity's handler so the follow-up runs on that handler's thread.
 */
package com.drabenia.android.nateon.talk.setting;

import java.util.TimerTask;

final class AlarmTimerTask extends TimerTask  {
	
	final AlarmActivity activity;
	
	AlarmTimerTask(AlarmActivity activity){
		this.activity = activity;
	}

	AlarmTimerTask(AlarmActivity activity, byte dummy){
		this(activity);
	}

	public final void run(){
		activity.dismissProgress();
		activity.handler.sendEmptyMessage(0);
	}

}
