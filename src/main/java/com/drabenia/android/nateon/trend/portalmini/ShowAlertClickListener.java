/*
 * Positive-button handler of the daily update dialog; its one action is asking the owning activity
 * to request main data.
 */
package com.drabenia.android.nateon.trend.portalmini;

import android.content.DialogInterface;

final class ShowAlertClickListener implements DialogInterface.OnClickListener {

	final PortalDialogs owner;

	ShowAlertClickListener(PortalDialogs owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.activity.requestMainData();
	}
}
