/*
 * Confirmation dialog listener: confirming asks the buddy activity to reinitialize contacts,
 * cancelling does nothing, and both buttons return false.
 */
package com.drabenia.android.nateon.talk.setting;

import com.drabenia.android.nateon.talk.common.dialog.ConfirmListener;

final class BuddyDialogCallback implements ConfirmListener{

	final BuddyActivity activity;
	
	BuddyDialogCallback(BuddyActivity activity){
		this.activity = activity;
	}

	public final boolean onCancelButtonClick() {
		return false;
	}

	public final boolean onConfirmButtonClick() {
		activity.requestContactInit(); 	
		return false;
	}

}
