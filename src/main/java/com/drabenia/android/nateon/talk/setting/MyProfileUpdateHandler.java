/*
 * Routes image upload results to MyProfile: success calls imageUploadSuccess and error calls
 * imageUploadError, each with the message's string payload.
 */
package com.drabenia.android.nateon.talk.setting;

import android.os.Handler;
import android.os.Message;

import com.drabenia.android.nateon.lib.http.HttpTask;

final class MyProfileUpdateHandler extends Handler {
	
	final MyProfile owner;
	
	MyProfileUpdateHandler(MyProfile myProfile) { this.owner = myProfile;}
	
	@Override
    public final void handleMessage(Message msg) {
    	// The cast runs before the switch, so an obj that is not a String throws even for what
    	// values that are otherwise ignored.
    	String pathOrAuth = (String)msg.obj;
    	// HttpTask.MSG_SUCCESS reports upload success, MSG_ERROR upload error; other values are ignored.
    	switch(msg.what) {
    	case HttpTask.MSG_SUCCESS:
    		owner.imageUploadSuccess(pathOrAuth);
    		break;
    	case HttpTask.MSG_ERROR:
    		owner.imageUploadError(pathOrAuth);
    		break;
    	}
    }
}
