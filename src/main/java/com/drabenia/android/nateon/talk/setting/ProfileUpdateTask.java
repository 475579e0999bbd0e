package com.drabenia.android.nateon.talk.setting;

import java.util.TimerTask;

final class ProfileUpdateTask extends TimerTask{
	
	final MyProfile profile;
	
	private ProfileUpdateTask(MyProfile profile){
		this.profile = profile;
	}
	
	ProfileUpdateTask(MyProfile profile, byte dummy){
		this(profile);
	}
	
	@Override
	public final void run(){
		profile.dismissProgress();
		profile.uiHandler.sendEmptyMessage(0);
	}

}
