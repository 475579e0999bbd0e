/*
 * Shows Bugreport's network error for every message it handles, whatever the message's what value.
 */
package com.drabenia.android.nateon.talk.setting;

import android.os.Handler;
import android.os.Message;

final class BugreportHandler extends Handler {
	
	private final Bugreport owner;
	
	BugreportHandler(Bugreport bugreport) { this.owner = bugreport; }
	
	@Override
	public final void handleMessage(Message msg) {
		owner.showNetworkError();
	}
}
