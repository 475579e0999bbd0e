/*
 * Forwards every broadcast intent it receives to Bugreport's handleResult without inspecting it;
 * the filter it is registered with decides which intents arrive.
 */
package com.drabenia.android.nateon.talk.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BugreportReceiver extends BroadcastReceiver {
	
	final Bugreport owner;
	
	BugreportReceiver(Bugreport bugreport) { this.owner = bugreport; }
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		owner.handleResult(intent);
	}

}
