/*
 * Timer callback: stops the cloud auth activity's waiting display, then posts message 0 to the
 * activity's handler.
 */
package com.drabenia.android.nateon.talk.setting;

import java.util.TimerTask;

final class TCloudAuthTimerTask extends TimerTask{

	
	final TCloudAuthActivity activity;

	TCloudAuthTimerTask(TCloudAuthActivity activity){
		this.activity = activity;
	}
	
	TCloudAuthTimerTask(TCloudAuthActivity activity, byte dummy){
		this(activity);
	}
	
	
	public final void run() {
		activity.stopWaiting();
		activity.handler.sendEmptyMessage(0);
	}

}
