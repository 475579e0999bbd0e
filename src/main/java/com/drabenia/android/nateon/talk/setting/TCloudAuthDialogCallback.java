/*
 * Confirmation listener: confirming asks the cloud auth activity to delete the token, cancelling
 * does nothing, and both buttons return false.
 */
package com.drabenia.android.nateon.talk.setting;

import com.drabenia.android.nateon.talk.common.dialog.ConfirmListener;

final class TCloudAuthDialogCallback implements ConfirmListener{
	
	final TCloudAuthActivity activity;
	
	TCloudAuthDialogCallback(TCloudAuthActivity activity){
		this.activity = activity;
	}
	

	@Override
	public boolean onCancelButtonClick() {
		return false;
	}

	@Override
	public boolean onConfirmButtonClick() {
		activity.requestTokenDelete();
		return false;
	}

}
