/*
 * Timer callback that closes the block list's progress display and then posts message 0 to the
 * activity's handler.
 */
package com.drabenia.android.nateon.talk.setting;

import java.util.TimerTask;

final class BuddyBlockTimerTask extends TimerTask{
	
	final BuddyBlockListActivity activity;
	
	/**
	 * Private, so other classes create this task through the byte overload.
	 */
	private BuddyBlockTimerTask(BuddyBlockListActivity activity){
		this.activity = activity;
	}
	
	BuddyBlockTimerTask(BuddyBlockListActivity activity, byte dummy){
		this(activity);
	}
	
	public final void run() {
		activity.dismissProgress();
		
		activity.handler.sendEmptyMessage(0);
	}

}
