package com.drabenia.android.nateon.talk.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes each received intent to the owner's report handling. No action check happens here.
 */
final class LoginReportReceiver extends BroadcastReceiver {

	/**
	 * Instantiates a new login report receiver.
	 * 
	 * @param owner
	 *            the owner
	 */
	LoginReportReceiver(LoginReport owner) {
		this.owner = owner;
	}
		
	@Override
	public void onReceive(Context context, Intent intent) {
		owner.handleReportResult(intent);
	}

	/** The owner. */
	final LoginReport owner;
}
