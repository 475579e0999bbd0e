/*
 * Forwards every broadcast this receiver is registered for to the notice activity's
 * handleNoticeIntent; the context is unused.
 */
package com.drabenia.android.nateon.talk.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NoticeReceiver extends BroadcastReceiver {

	final NoticeActivity activity;
	
	NoticeReceiver(NoticeActivity activity){
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent) {
		activity.handleNoticeIntent(intent);
	}
}
