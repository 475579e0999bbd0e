/*
 * Forwards every broadcast it receives to the owning BaseActivity's onReceived, which does the
 * action check; it holds a reference to that activity.
 */
package com.drabenia.android.nateon.talk.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CloseActivityReceiver extends BroadcastReceiver {
	final BaseActivity activity;   
	
	CloseActivityReceiver(BaseActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.onReceived(context, intent);
	}
}
