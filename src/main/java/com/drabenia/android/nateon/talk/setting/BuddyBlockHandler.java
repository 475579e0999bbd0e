/*
 * On any message, reads the device's current network type and shows a network error toast if it is
 * not valid, otherwise a generic request failure toast.
 */
package com.drabenia.android.nateon.talk.setting;

import android.os.Handler;
import android.os.Message;

import com.drabenia.android.nateon.lib.network.DeviceInfo;

final class BuddyBlockHandler extends Handler {
	final BuddyBlockListActivity activity;
	BuddyBlockHandler(BuddyBlockListActivity activity){
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg) {
		// The network is checked when the message is handled, not when the request was sent.
		int networkType = DeviceInfo.getNetworkType(activity.context);
		if(DeviceInfo.isValidNetworkType(networkType) == false){
			activity.showNetworkErrorToast();
		} else {
			activity.showRequestFailToast();
		}		
	}
}
