/*
 * On any message, asks the cloud auth activity to refresh its displayed token state.
 */
package com.drabenia.android.nateon.talk.setting;

import android.os.Handler;
import android.os.Message;

final class TCloudAuthHandler extends Handler {

	
	final TCloudAuthActivity activity; 

	TCloudAuthHandler(TCloudAuthActivity activity){
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg) {
		activity.refreshTokenState();
	}

}
