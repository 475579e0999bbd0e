/*
 * Logs the action of every broadcast it receives. It matches the incoming-call action but takes no
 * action for it.
 */
package com.drabenia.android.nateon.mvoip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class VoipBroadcastReceiver extends BroadcastReceiver implements UIConstants 
{

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		String action = intent.getAction();
		Log.i("MobileVoIP", "CallReceiver action :: " + action);
		if (action.equals(ACTION_RECEIVE_CALL)) 
		{
			// 받는전화이면 없음
		}
	}

}
