/*
 * Runnable that, once posted to a handler, opens the owner's install dialog on that handler's
 * thread.
 */
package com.drabenia.android.nateon.trend.portalmini;

final class InstallDialogRunnable implements Runnable {
	final PortalDialogs owner;

	InstallDialogRunnable(PortalDialogs owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.showInstallDialog();
	}
}
