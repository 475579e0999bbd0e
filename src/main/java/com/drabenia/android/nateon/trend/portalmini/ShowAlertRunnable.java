/*
 * Runnable posted by PortalDialogs.showConfirm so that showAlert builds its dialog on the
 * handler's thread.
 */
package com.drabenia.android.nateon.trend.portalmini;

final class ShowAlertRunnable implements Runnable {
	final PortalDialogs owner;

	ShowAlertRunnable(PortalDialogs owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.showAlert();
	}
}
