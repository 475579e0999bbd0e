/*
 * Timer callback: asks the buddy activity to cancel its timeout timer, then posts message 0 to the
 * activity's handler for the follow-up.
 */
package com.drabenia.android.nateon.talk.setting;

import java.util.TimerTask;

final class BuddyTimerTask extends TimerTask{

	final BuddyActivity activity;
	
	BuddyTimerTask(BuddyActivity activity){
		this.activity = activity;
	}
	
	BuddyTimerTask(BuddyActivity activity, byte dummy){
		this(activity);
	}
	
	@Override
	public final void run() {
		activity.cancelTimeoutTimer();
		activity.handler.sendEmptyMessage(0);
	}

}
