package com.drabenia.android.nateon.talk.setting;

import android.os.Handler;
import android.os.Message;

final class MyProfileUpdateHandler extends Handler {
	
	final MyProfile owner;
	
	MyProfileUpdateHandler(MyProfile myProfile) { this.owner = myProfile;}
	
	@Override
    public final void handleMessage(Message msg) {
    	// msg.obj must be a String or null; any other type throws ClassCastException before the
    	// switch.
    	String pathOrAuth = (String)msg.obj;
    	// HttpTask.MSG_SUCCESS (2) reports upload success, MSG_ERROR (1) upload error; other values are ignored.
    	switch(msg.what) {
    	case 2:
    		owner.imageUploadSuccess(pathOrAuth);
    		break;
    	case 1:
    		owner.imageUploadError(pathOrAuth);
    		break;
    	}
    }
}
