package com.drabenia.android.nateon.trend.portalmini;

import android.os.Handler;
import android.os.Message;

/**
 * A handler that passes message codes to the portal's navigation menu.
 */
final class PortalHandler extends Handler {
	/**
	 * Only message.what reaches the menu; arg1, arg2 and obj are dropped. navigationMenu must be
	 * set before any message arrives.
	 */
	final Portal portal;

	/**
	 * The constructor.
	 * @param portal the portal to attach this handler to.
	 */
	PortalHandler(Portal portal) {
		this.portal = portal;
	}

	/**
	 * This is where the PortalHandler will handle our message.
	 * @param message the message to handle.
	 */
	@Override
	public final void handleMessage(Message message) {
	    // Forward the message to the navigation menu
		portal.navigationMenu.selectTab(message.what);
	}

}
