package com.drabenia.android.nateon.mvoip;

import android.os.SystemClock;

import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.log.DebugLog;

class InviteAfterLoginRunnable implements Runnable
  {
	  
	  final VoipInCallActivity voipActivity;

	  
			InviteAfterLoginRunnable(VoipInCallActivity activity)
		    {
				super();
				voipActivity = activity;
		    }
		    
			/**
			 * The first run places the invite; later runs only set m_bRegistered again. The 50 ms
			 * sleep blocks the running thread before inviting. The last invite argument is 124
			 * with AppConfig.autoSync and -1 otherwise. The status becomes 1 before the
			 * invite goes out, then WaitForResponse(6000, 1).
			 */
			public void run()
	        {
				
	            if(!voipActivity.m_bRegistered)
	            {
	                SystemClock.sleep(50L);
	                if(voipActivity.m_bLogEnabled)
	                    DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] onSignalLoginSuccess >> Now Call [" + voipActivity.m_strToID  + "]");
	                voipActivity.m_nCallStatus =  1;
	                if(AppConfig.autoSync){
	                	voipActivity.m_instance.call_Invite(voipActivity.m_strToID, voipActivity.m_strToDomain, voipActivity.m_strFromDisplay, voipActivity.m_strFromID, voipActivity.m_nPayload, 124);
	                }else{
	                	voipActivity.m_instance.call_Invite(voipActivity.m_strToID, voipActivity.m_strToDomain, voipActivity.m_strFromDisplay, voipActivity.m_strFromID, voipActivity.m_nPayload, -1);
	                }

	                voipActivity.WaitForResponse(6000, 1);
	            }
	            voipActivity.m_bRegistered = true;
	        }   
	    };
