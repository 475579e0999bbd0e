package com.drabenia.android.nateon.tcloud;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.drabenia.android.nateon.tcloud.data.TCloudHelper;

/**
 * 다이얼로그에서 BackKey를 선택한 경우 실행되는 핸들러. 
 */
final class ResendBackKeyListener implements DialogInterface.OnKeyListener {
	final TCloudContentListActivity activity;
	
	ResendBackKeyListener(TCloudContentListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean consumed = false;
		
		// Back is consumed. Its key-up hides the progress and sends the resend broadcast with null
		// items.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			consumed = true;
			if (event.getAction() == KeyEvent.ACTION_UP) {
				activity.hideProgress();
				TCloudHelper.sendShortcutBroadcast(activity.context, "com.drabenia.android.nateon.talk.action.REQUEST_TCLOUD_RESEND", activity.shortcutIdList, null);
			}
		}
		
		// Returning false lets the dialog handle keys other than back in the usual way.
		return consumed;
	}
}
