/*
 * Walks the PortalApp's statusChangeListeners list on its own thread, holding the PortalSettings
 * given at construction.
 */
package com.drabenia.android.nateon.trend.portalmini;

final class NotifyConfigThread extends Thread {

	final PortalApp app;
	PortalSettings settings;
	

	NotifyConfigThread(PortalApp app, PortalSettings arg) {
		this.app = app;
		this.settings = arg;
	}

	@Override
	public final void run() {
		for (Object obj : app.statusChangeListeners) {
			PortalSettings arg = settings;
		}
	}
}
