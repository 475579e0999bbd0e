/*
 * On any message, closes the activity's progress dialog and then calls reloadBefoundSettings to
 * refresh the screen.
 */
package com.drabenia.android.nateon.talk.setting;

import android.os.Handler;
import android.os.Message;

final class BuddyHandler extends Handler {
	
	final BuddyActivity activity;
	BuddyHandler(BuddyActivity activity){
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		activity.dismissProgressDialog();
		activity.reloadBefoundSettings();
	}
}
