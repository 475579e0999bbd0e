/*
 * Alert listener whose confirm action finishes the web view activity and returns false.
 */
package com.drabenia.android.nateon.tcloud;

import com.drabenia.android.nateon.talk.common.dialog.AlertActionListener;

final class TCloudWebViewCloseListener implements AlertActionListener {
	
	final TCloudWebViewActivity activity;

    TCloudWebViewCloseListener(TCloudWebViewActivity activity)
    {
      this.activity = activity;
    }

    public final boolean onConfirm()
    {
      this.activity.finish();
      return false;
    }
}
