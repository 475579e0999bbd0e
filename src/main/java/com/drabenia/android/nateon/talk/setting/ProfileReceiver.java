/*
 * Forwards every broadcast this receiver is registered for to the profile screen's
 * handleProfileIntent; the context is unused.
 */
package com.drabenia.android.nateon.talk.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ProfileReceiver extends BroadcastReceiver{

	final MyProfile profile;
	
	ProfileReceiver(MyProfile profile){
		this.profile = profile;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		profile.handleProfileIntent(intent);
	}

}
