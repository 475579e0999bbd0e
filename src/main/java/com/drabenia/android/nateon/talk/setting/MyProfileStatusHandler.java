package com.drabenia.android.nateon.talk.setting;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.http.HttpTask;

final class MyProfileStatusHandler extends Handler {
	
	final MyProfile owner;
	
	MyProfileStatusHandler(MyProfile myProfile) { this.owner = myProfile; }
	
	@Override
    public final void handleMessage(Message msg) {
    	// MSG_ERROR shows the mobile network toast; MSG_SUCCESS refreshes the profile views and sets the photo to
    	// setting_btn_profile_01. Other values do nothing.
    	switch(msg.what) {
    	case HttpTask.MSG_ERROR:
	    	Toast.makeText(owner.context, R.string.error_mobile_network_not_connected, Toast.LENGTH_LONG).show();
	    	break;
    	case HttpTask.MSG_SUCCESS:
    		owner.refreshProfileViews();
	    	// The photo view can be null, in which case only the refresh happens.
	    	if(owner.profilePhoto != null) {
	    		owner.profilePhoto.setImageDrawable(owner.getResources().getDrawable(R.drawable.setting_btn_profile_01));
	    	}
	    	break;
    	}
    }
}
