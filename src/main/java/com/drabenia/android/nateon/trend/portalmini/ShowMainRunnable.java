package com.drabenia.android.nateon.trend.portalmini;


import android.view.View;
import com.drabenia.android.nateon.trend.portalmini.util.PortalLog;

final class ShowMainRunnable implements Runnable {
	final Portal portal;

	/**
	 * Constructor used to create this instance for the UI thread.
	 * @param portal The portal to attach it to.
	 */
	ShowMainRunnable(Portal portal) {
		this.portal = portal;
	}

	/**
	 * Brings the main frame to the front, shows it and marks the content as displayed.
	 */
	@Override
	public final void run() {
	    PortalLog.logDebug("showMain");
		portal.mainFrame.bringToFront();
		portal.mainFrame.setVisibility(View.VISIBLE);
		portal.isServiceAvailable();
		// Set only after the frame is visible and the service check has run. ShowIntroRunnable
		// clears it again.
		portal.contentDisplayed = true;
	}
}
