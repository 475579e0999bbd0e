package com.drabenia.android.nateon.trend.portalmini;

import android.view.View;

import com.drabenia.android.nateon.trend.portalmini.util.PortalLog;

final class ShowIntroRunnable implements Runnable {

	final Portal parent;

	/**
	 * A constructor for the Portal intro
	 * @param parent The Portal this intro runnable will be attached to.
	 */
	ShowIntroRunnable(Portal parent) {
		this.parent = parent;
	}

	private static Portal getPortal(ShowIntroRunnable showIntro) {
		return showIntro.parent;
	}

	/**
	 * Hides the main frame and shows the portal's root layout.
	 */
	@Override
	public final void run() {
	    PortalLog.logDebug("show Intro..");
		// INVISIBLE rather than GONE, so the main frame keeps its place in the layout.
		parent.mainFrame.setVisibility(View.INVISIBLE);
		parent.rootLayout.bringToFront();
		parent.rootLayout.setVisibility(View.VISIBLE);
		parent.contentDisplayed = false;
		// Posted instead of called, so the focus call runs after the visibility changes above, in
		// uiHandler's queue.
		parent.uiHandler.post(new IntroFocusRunnable(this));
	}
}
