/*
 * Confirmation listener: confirming calls the settings activity's requestWithdrawPhoneId,
 * cancelling does nothing, and both buttons return false.
 */
package com.drabenia.android.nateon.talk.setting;

import com.drabenia.android.nateon.talk.common.dialog.ConfirmListener;

final class SettingDialogCallback implements ConfirmListener{

	final SettingActivity activity;

	SettingDialogCallback(SettingActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onCancelButtonClick() {
		return false;
	}

	@Override
	public boolean onConfirmButtonClick() {
		activity.requestWithdrawPhoneId();
		return false;
	}

}
