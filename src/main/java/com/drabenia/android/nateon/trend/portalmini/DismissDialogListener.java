/*
 * Dialog button listener that dismisses the dialog it was clicked in, but only while the owning
 * activity is not finishing.
 */
package com.drabenia.android.nateon.trend.portalmini;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final PortalDialogs owner;

	DismissDialogListener(PortalDialogs owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Once the activity has begun finishing, the click leaves the dialog alone.
		if (!owner.activity.isFinishing()) {
			dialog.dismiss();
		}
	}
}
