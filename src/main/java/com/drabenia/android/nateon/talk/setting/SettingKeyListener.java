/*
 * Dialog key listener that takes the back key press and, while the activity is not finishing and
 * its confirm dialog is showing, dismisses that dialog and clears the reference.
 */
package com.drabenia.android.nateon.talk.setting;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SettingKeyListener implements DialogInterface.OnKeyListener {

	final SettingActivity activity;

	SettingKeyListener(SettingActivity activity) {
		this.activity = activity;
	}

	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			if (!activity.isFinishing()
					&& activity.confirmDialog != null
					&& activity.confirmDialog.isShowing()) {
				activity.confirmDialog.dismiss();
				activity.confirmDialog = null;
			}
			// true is returned even when no dialog was dismissed, so a back key-down never reaches
			// default handling; key-up and other keys return false.
			return true;
		} else
			return false;
	}

}
