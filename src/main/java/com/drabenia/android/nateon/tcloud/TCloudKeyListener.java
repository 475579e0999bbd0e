package com.drabenia.android.nateon.tcloud;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.drabenia.android.nateon.tcloud.data.TCloudHelper;

final class TCloudKeyListener implements DialogInterface.OnKeyListener {
	final TCloudActivity activity;
	
	TCloudKeyListener(TCloudActivity activity){
		this.activity = activity;
	}

    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent)
    {
      boolean returnVal = false;

      // Only the back key is consumed: it dismisses the progress and broadcasts a resend request for
      // the activity's shortcutId. All other keys return false.
      if (keyCode == KeyEvent.KEYCODE_BACK)
      {
        activity.dismissProgress();

        TCloudHelper.sendShortcutBroadcast(activity.context, "com.drabenia.android.nateon.talk.action.REQUEST_TCLOUD_RESEND", activity.shortcutId, null);
        
        returnVal = true;
      }

      return returnVal;
    }

}
