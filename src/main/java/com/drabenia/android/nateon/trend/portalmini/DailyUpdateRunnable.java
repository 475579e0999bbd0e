/*
 * Runnable that, once posted to a handler, calls the owner's showDailyUpdate on that handler's
 * thread.
 */
package com.drabenia.android.nateon.trend.portalmini;

final class DailyUpdateRunnable implements Runnable {
	final PortalDialogs owner;

	DailyUpdateRunnable(PortalDialogs owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.showDailyUpdate();
	}
}
