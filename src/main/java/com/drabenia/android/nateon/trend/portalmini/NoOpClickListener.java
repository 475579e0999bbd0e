/*
 * Listener for the daily update dialog's negative button; it does nothing itself, so the click
 * only closes the dialog through the default button behaviour.
 */
package com.drabenia.android.nateon.trend.portalmini;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {

	final PortalDialogs owner;

	NoOpClickListener(PortalDialogs owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
