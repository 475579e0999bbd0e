/*
 * Forwards kick-out broadcasts to the owning activity's onReceived, which runs the base
 * close-action check and then finishes the screen on kick-out.
 */
package com.drabenia.android.nateon.talk.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

final class NateOnKickOutReceiver extends BroadcastReceiver {
	final BaseNateOnActivity activity;   
 
    NateOnKickOutReceiver(BaseNateOnActivity activity) {
        this.activity = activity;
    }
    
    /**
     * A new filter is built for each registration, and it matches only the kick-out action.
     */
    public static IntentFilter createIntentFilter() {
    	IntentFilter filter = new IntentFilter();
    	filter.addAction("com.drabenia.android.nateon.talk.action.KICK_OUT");
		
    	return filter;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
    	activity.onReceived(context, intent);
    }
}
