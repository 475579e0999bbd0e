/*
 * Handles a choice in the Bugreport bug-type dialog: it hides the soft keyboard for the currently
 * focused view, then passes the chosen item index to setBugType.
 */
package com.drabenia.android.nateon.talk.setting;

import android.content.DialogInterface;

import com.drabenia.android.nateon.lib.network.DeviceInfo;

final class BugreportDialogClickListener implements
		DialogInterface.OnClickListener {
	
	private final Bugreport owner;
	
	BugreportDialogClickListener(Bugreport bugreport) { this.owner = bugreport; }
	
	@Override
	public final void onClick(DialogInterface dialog, int index) {
		DeviceInfo.hideKeyboard(owner, owner.getCurrentFocus());
		owner.setBugType(index);
	}
}
