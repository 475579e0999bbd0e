/*
 * Timer callback that closes the profile's progress display and then posts message 0 to its
 * profileHandler.
 */
package com.drabenia.android.nateon.talk.setting;

import java.util.TimerTask;

final class ProfileUpdateTask extends TimerTask{
	
	final MyProfile profile;
	
	ProfileUpdateTask(MyProfile profile){
		this.profile = profile;
	}
	
	ProfileUpdateTask(MyProfile profile, byte dummy){
		this(profile);
	}
	
	@Override
	public final void run(){
		profile.dismissProgress();
		profile.profileHandler.sendEmptyMessage(0);
	}

}
