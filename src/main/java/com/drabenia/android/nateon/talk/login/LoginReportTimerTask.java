package com.drabenia.android.nateon.talk.login;

import java.util.TimerTask;

/**
 * Closes the report progress when the timer fires.
 */
final class LoginReportTimerTask extends TimerTask {

	/**
	 * Instantiates a new login report timer task.
	 * 
	 * @param owner
	 *            the owner
	 */
	private LoginReportTimerTask(LoginReport owner) {
		this.owner = owner;
	}

	/**
	 * Instantiates a new login report timer task; the byte only selects this overload.
	 * 
	 * @param owner
	 *            the owner
	 * @param unused
	 *            ignored
	 */
	LoginReportTimerTask(LoginReport owner, byte unused) {
		this(owner);
	}

	/**
	 * Runs on the Timer's own thread, not the UI thread. dismissProgress is entered from there.
	 */
	@Override
	public void run() {
		owner.dismissProgress();
	}

	/** The owner. */
	final LoginReport owner;
}
