/*
 * Forwards every broadcast this receiver is registered for to the buddy activity's
 * handleBroadcast; the context is unused.
 */
package com.drabenia.android.nateon.talk.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BuddyReceiver extends BroadcastReceiver{

	final BuddyActivity activity;
	
	BuddyReceiver(BuddyActivity activity){
		this.activity = activity;
	}
	
	public final void onReceive(Context context, Intent intent) {
		activity.handleBroadcast(intent);
	}
}
