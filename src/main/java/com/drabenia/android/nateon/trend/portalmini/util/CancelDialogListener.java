/*
 * A dialog button listener whose click does nothing, so pressing the button only closes the
 * dialog.
 */
package com.drabenia.android.nateon.trend.portalmini.util;

import android.content.DialogInterface;

final class  CancelDialogListener implements DialogInterface.OnClickListener {
	
	CancelDialogListener() {

	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// nothing to do
	}

}
