/*
 * Dialog listener for the activity: confirming opens the TCloud authorization screen through the
 * activity's context, cancelling does nothing, and both handlers return false.
 */
package com.drabenia.android.nateon.tcloud;

import com.drabenia.android.nateon.talk.common.dialog.ConfirmListener;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;

final class TCloudConfirmListener implements ConfirmListener {
	final TCloudActivity activity;
	
	TCloudConfirmListener(TCloudActivity activity){
		this.activity = activity;
	}
	
	public final boolean onCancelButtonClick()
    {
      return false;
    }

    public final boolean onConfirmButtonClick()
    {
      TalkIntentLauncher.openTCloudAuth(activity.context);
      return false;
    }
}
