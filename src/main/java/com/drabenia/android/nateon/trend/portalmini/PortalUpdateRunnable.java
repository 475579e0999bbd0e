/*
 * Runnable that calls the portal's showNoticePopup when a handler runs it.
 */
package com.drabenia.android.nateon.trend.portalmini;

final class PortalUpdateRunnable implements Runnable {
	
	final Portal portal;

	PortalUpdateRunnable(Portal portal) {
		this.portal = portal;
	}

	@Override
	public final void run() {
		portal.showNoticePopup();
	}

}
