/*
 * Sets up the talk module when the process starts. It creates the TalkLibConfig used for push
 * setup, then, unless a forced upgrade is pending, tries to start AOM through the intent that
 * TalkLibConfig finds. It also starts NateOnService when automatic restart is allowed. The stored
 * login password is cleared at the end of onCreate in every case. onTerminate stops that service,
 * and getPortalMini hands out one lazily created PortalApp.
 */
package com.drabenia.android.nateon.talk;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.preference.LoginPreference;
import com.drabenia.android.nateon.talklib.TalkLibConfig;
import com.drabenia.android.nateon.talklib.settings.SettingPreference;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;
import com.drabenia.android.nateon.talklib.service.NateOnService;
import com.drabenia.android.nateon.trend.portalmini.PortalApp;

/**
 * 톡 모듈 초기화
 */
public class NateOnTalkApplication extends Application {
	
	public Uri launchUri; 

	/**
	 * Created at the start of onCreate, before its first use there, and null until then.
	 */
	TalkLibConfig talkManager = null;

	
    private PortalApp portalMini = null;

    public final PortalApp getPortalMini() {
    	if (portalMini == null)
    		portalMini = new PortalApp();
    	return portalMini;
    }
	
	@Override
	public void onCreate() {
		super.onCreate();
        talkManager = new TalkLibConfig();
        if (DebugLog.isLoggingEnabled()) {
        	DebugLog.logTraceMessage("===============================================");
        	DebugLog.logTraceMessage("NATEON TALK created..." + getApplicationContext().getPackageName());
        	DebugLog.logTraceMessage("===============================================");
        }
        // A forced upgrade skips both AOM and the service start; only the password clearing below
        // still runs.
        if (TalkPrefManager.getInstance().isUpgradeForce(this)) {
        	if (DebugLog.isLoggingEnabled())
    			DebugLog.logDebugInfo("## \uac15\uc81c \uc5c5\uadf8\ub808\uc774\ub4dc\uc758 \uacbd\uc6b0\uc774\ubbc0\ub85c push \uc124\uc815\uc774\ub098 \uc11c\ube44\uc2a4 \uc2e4\ud589\ud558\uc9c0 \uc54a\uc74c");
        } else {
    		if (DebugLog.isLoggingEnabled())
    			DebugLog.logDebugInfo("## \uc11c\ube44\uc2a4 \ubaa8\ub4dc\uc778\uc9c0 \ud478\uc26c \ubaa8\ub4dc\uc778\uc9c0 \uc124\uc815");
        	// A null intent means AOM is not started at all, leaving only the service check below.
        	Intent intent = talkManager.findAomIntent(this);
        	if (intent != null) {
        		if (DebugLog.isLoggingEnabled())
        			DebugLog.logDebugInfo("************** AOM \uc0ac\uc6a9 \uac00\ub2a5");
        		// The result only chooses which debug message is logged; the service check below
        		// runs either way.
        		if (talkManager.startAom(this, intent)) {
        			if (DebugLog.isLoggingEnabled())
        				DebugLog.logDebugInfo("************** AOM \uc0ac\uc6a9 \uac00\ub2a5\ud558\ubbc0\ub85c \uc2e4\ud589");
        		} else {
        			if (DebugLog.isLoggingEnabled())
        				DebugLog.logDebugInfo("************** AOM, C2DM \ubaa8\ub450 \ubd88\uac00\ub2a5\ud558\ubbc0\ub85c SERVICE \ub85c \uc2e4\ud589\ud560 \uac83");
        		}
        	} else {
        		if (DebugLog.isLoggingEnabled())
        			DebugLog.logDebugInfo("************** AOM, C2DM \ubaa8\ub450 \ubd88\uac00\ub2a5\ud558\ubbc0\ub85c SERVICE \ub85c \uc2e4\ud589\ud560 \uac83");
        	}
    		// Runs in both AOM cases, so the service can start alongside a running AOM when
    		// automatic restart is allowed.
    		if (SettingPreference.getInstance(this).isAllowAutoRestart(this)) {
    			if (DebugLog.isLoggingEnabled())
    				DebugLog.logDebugInfo("## \uc790\ub3d9 Restart \uc0c1\ud0dc\uc774\ubbc0\ub85c \uc11c\ube44\uc2a4 \uc2e4\ud589");
        		startService(new Intent(this, NateOnService.class));
        	}        	
        }
        // Runs on every onCreate, forced upgrade included, after all push and service setup.
        LoginPreference.getInstance(this).clearPassword(this);
	}

	/**
	 * This method is for use in emulated process environments. It will never be called on a production Android device, where
	 * processes are removed by simply killing them; no user code (including this callback)
	 * is executed when doing so.
	 */
	@Override
	public void onTerminate() {
		// Talk Service 를 중지
		stopService(new Intent(this, NateOnService.class));
		if (DebugLog.isLoggingEnabled()) {
        	DebugLog.logTraceMessage("===============================================");
        	DebugLog.logTraceMessage("NATEON TALK terminated...." + getApplicationContext().getPackageName());
        	DebugLog.logTraceMessage("===============================================");
        }
        super.onTerminate();
	}

	// Dummy Method
	private static void reserved() { }
}
