/*
 * Receiver owned by a BaseLoginActivity that hands every broadcast to its handleReceived, which
 * decides what each action does.
 */
package com.drabenia.android.nateon.talk.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.drabenia.android.nateon.lib.AppConfig;

final class KickOutReceiver extends BroadcastReceiver {
	final BaseLoginActivity activity;
 
    KickOutReceiver(BaseLoginActivity activity) {
        this.activity = activity;
    }
    
    public static IntentFilter createIntentFilter() {
    	IntentFilter filter = new IntentFilter();
    	filter.addAction("com.drabenia.android.nateon.talk.action.KICK_OUT");
		
    	// Locale-change broadcasts are added only when the Korean-locale config flag is set;
    	// otherwise the filter matches the kick-out action alone.
    	if(AppConfig.koreanLocale) {
    		filter.addAction(Intent.ACTION_LOCALE_CHANGED);
    	}
    	
    	return filter;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
            activity.handleReceived(context, intent);
    }
}
