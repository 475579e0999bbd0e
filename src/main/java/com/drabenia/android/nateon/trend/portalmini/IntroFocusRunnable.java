package com.drabenia.android.nateon.trend.portalmini;

/**
 * A convenience runnable to focus the window.
 */
final class IntroFocusRunnable implements Runnable {
	final ShowIntroRunnable parent;

	/**
	 * Creates and assigns this runnable to a runnable's parent intro.
	 * @param parent The parent intro to attach this runnable to.
	 */
	IntroFocusRunnable(ShowIntroRunnable parent) {
		this.parent = parent;
	}

	/**
	 * Applies a window focus change to the intro.
	 */
	@Override
	public final void run() {
		// Calls the portal's focus callback directly with true, as if the window had just gained
		// focus.
		parent.parent.onWindowFocusChanged(true);
	}
}
