/*
 * Key listener for the list screen's wait dialog: Back dismisses the dialog, cancels its timeout,
 * sends a resend broadcast carrying the screen's shortcut id and consumes the key.
 */
package com.drabenia.android.nateon.tcloud;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.drabenia.android.nateon.tcloud.data.TCloudHelper;

final class WaitDialogKeyListener implements DialogInterface.OnKeyListener {
	
	final TCloudListActivity owner;

	WaitDialogKeyListener(TCloudListActivity activity) {
		owner = activity;
	}
	
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			owner.dismissProgress();
			TCloudHelper.sendShortcutBroadcast(owner.context, "com.drabenia.android.nateon.talk.action.REQUEST_TCLOUD_RESEND", owner.shortcutId, null);
			result = true;
		}
		// Returning false for other keys lets the dialog handle them normally.
		return result;
	}
	
}
