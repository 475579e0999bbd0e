/*
 * On any message, asks the profile screen to show its request failure notice.
 */
package com.drabenia.android.nateon.talk.setting;

import android.os.Handler;
import android.os.Message;

final class ProfileHandler extends Handler {

	final MyProfile profile;
	
	ProfileHandler(MyProfile profile){
		this.profile = profile;
	}

	public final void handleMessage(Message msg) {
		profile.showRequestFail();
	}

}
