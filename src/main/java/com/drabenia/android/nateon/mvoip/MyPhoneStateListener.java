/*
 * Reacts to device call-state changes. On ringing, it fires a broadcast through a PendingIntent,
 * using the static context that VoipForegroundService exposes. On idle and off-hook, it only
 * writes debug lines, and only when DebugLog logging is on. Every other state is ignored.
 */
package com.drabenia.android.nateon.mvoip;

import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.drabenia.android.nateon.lib.log.DebugLog;

public class MyPhoneStateListener extends PhoneStateListener implements UIConstants
{

	public static final String TAG = "MobileVoIP";
	
    @Override
    public void onCallStateChanged(int state, String incomingNumber) 
    {
        // The superclass handler runs before any branch, so the base listener sees every state
        // change even when this switch ignores it.
        super.onCallStateChanged(state, incomingNumber);        
        switch (state) 
        {
	        case TelephonyManager.CALL_STATE_IDLE:
	        {
	        	if (DebugLog.isLoggingEnabled()) DebugLog.logDebugTagged(TAG, "[MyPhoneStateListener] ========================================> state : CALL_STATE_IDLE");
	           	break;
	        }
	        case TelephonyManager.CALL_STATE_RINGING :
	        {
	        	if (DebugLog.isLoggingEnabled()) DebugLog.logDebugTagged(TAG, "[MyPhoneStateListener] ========================================> state : CALL_STATE_RINGING");
	        	
	        	try 
        		{
        			// The intent carries only the action string and no extras. The receiver must
        			// tell an incoming mobile call apart by that action alone.
        			Intent intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_MVOIP_CDMA_INCOMING");
	        		// Request code 0 plus FLAG_UPDATE_CURRENT reuse one PendingIntent identity
	        		// across rings instead of stacking new ones. This needs
	        		// VoipForegroundService.mContext to be set before the phone rings.
	        		PendingIntent pendingIntent = PendingIntent.getBroadcast(VoipForegroundService.mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	        		pendingIntent.send();
        		} 
        		catch (Exception e) 
        		{
        			Log.e(TAG, "[VoipIncallScreen] Reject Request Failed ... [" + e.getMessage() + "]");
        			e.printStackTrace();
        		}
	           	
	           	break;
	        }
	        case TelephonyManager.CALL_STATE_OFFHOOK:
	        {
	        	if (DebugLog.isLoggingEnabled()) DebugLog.logDebugTagged(TAG, "[MyPhoneStateListener] ========================================> state : CALL_STATE_OFFHOOK");
	           	break;
	        }
	        default:
	        	break;
        }  
    }
}
