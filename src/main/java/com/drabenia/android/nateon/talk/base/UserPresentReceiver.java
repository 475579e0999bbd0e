/*
 * On the device-unlock broadcast, switches the app lock on and at once shows the password screen
 * if locked, so returning from the keyguard asks for the app password.
 */
package com.drabenia.android.nateon.talk.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.drabenia.android.nateon.talklib.settings.AppLock;

final class UserPresentReceiver extends BroadcastReceiver {
	final BaseNateOnActivity activity;   
 
    UserPresentReceiver(BaseNateOnActivity activity) {
        this.activity = activity;
    }
    
    public static IntentFilter createIntentFilter() {
    	IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_USER_PRESENT);
		
    	return filter;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
    	if(intent.getAction().equals(Intent.ACTION_USER_PRESENT)){
    		// The lock is enabled first so that the check on the next line finds it set.
    		AppLock.getInstance().enableLock(context);
    		AppLock.getInstance().showPasswordIfLocked(context);
    	}
    }
}
