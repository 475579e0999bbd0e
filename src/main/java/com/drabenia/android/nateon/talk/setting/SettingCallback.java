/*
 * Reset dialog listener: either answer clears the activity's confirmDialog reference, and
 * confirming passes the dialog's flag on to requestLogout; both return true.
 */
package com.drabenia.android.nateon.talk.setting;

import com.drabenia.android.nateon.talk.common.dialog.ResetListener;

final class SettingCallback implements ResetListener{
	
	final SettingActivity activity;
	SettingCallback(SettingActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onCancel() {
		activity.confirmDialog = null;
		return true;
	}

	@Override
	public boolean onConfirm(boolean confirm) {
		activity.confirmDialog = null;
		activity.requestLogout(confirm);
		return true;
	}
}
