/*
 * Turns a lost-packet count, delivered as message.what, into the in-call network signal icon.
 * LostPacketMonitorRunnable sends these counts, and handleMessage reads m_nCurrentState and
 * m_bLogEnabled, then writes m_imgNetworkStatus and m_txtNetworkInfo. The no-argument Handler
 * constructor binds to the creating thread's Looper, so creating it on the UI thread keeps the
 * view updates there.
 */
package com.drabenia.android.nateon.mvoip;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.log.DebugLog;

class NetworkStatusIconHandler extends Handler
{

	/**
	 * Shared activity whose views handleMessage changes directly.
	 */
	final VoipInCallActivity voipActivity;

	NetworkStatusIconHandler(VoipInCallActivity activity)
	{
		super();
		voipActivity = activity;
	}

	/**
	 * Maps message.what to a signal icon: 0–2 full, 3–5 good, 6–8 weak, 9–10 and any other value
	 * very weak. Lower values give the better icon. Ignored unless m_nCurrentState is 2. Weak
	 * levels leave m_txtNetworkInfo's visibility as it was.
	 */
	public void handleMessage(Message message)
	{
		if(voipActivity.m_bLogEnabled)
			DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Lost Packet Count in Handler[" + message.what + "]");

		if(voipActivity.m_nCurrentState != 2) {
			if(voipActivity.m_bLogEnabled)
				DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Call not Connected .. RETURN to current state");
			// A dropped message is not retried, so the icon keeps its last image until the next
			// count arrives in state 2.
			return;
		}

		// Example: a window with 4 lost packets gives the good icon, 7 gives weak, and 15 falls to
		// default and gives very weak.
		switch(message.what)
		{
		case 0: // '\0'
		case 1: // '\001'
		case 2: // '\002'
			if(voipActivity.m_bLogEnabled)
				DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Network Status Full!! ");

			voipActivity.m_imgNetworkStatus.setImageResource(R.drawable.nateonuc_call_ic_wifi_03);

			// Only the text view is null-checked, so m_imgNetworkStatus must already be set by
			// state 2.
			if(voipActivity.m_txtNetworkInfo != null)
				voipActivity.m_txtNetworkInfo.setVisibility(View.INVISIBLE);

			break;

		case 3: // '\003'
		case 4: // '\004'
		case 5: // '\005'
			if(voipActivity.m_bLogEnabled)
				DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Network Status Good ");

			voipActivity.m_imgNetworkStatus.setImageResource(R.drawable.nateonuc_call_ic_wifi_02);

			if(voipActivity.m_txtNetworkInfo != null)
				voipActivity.m_txtNetworkInfo.setVisibility(View.INVISIBLE);

			break;

		case 6: // '\006'
		case 7: // '\007'
		case 8: // '\b'
			if(voipActivity.m_bLogEnabled)
				DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Network Status Weak ... Show Status String");

			voipActivity.m_imgNetworkStatus.setImageResource(R.drawable.nateonuc_call_ic_wifi_01);
			break;

		case 9: // '\t'
		case 10: // '\n'
			if(voipActivity.m_bLogEnabled)
				DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Network Status Very Weak ... Show Status String");

			voipActivity.m_imgNetworkStatus.setImageResource(R.drawable.nateonuc_call_ic_wifi_00);
			break;

		default:
			voipActivity.m_imgNetworkStatus.setImageResource(R.drawable.nateonuc_call_ic_wifi_00);
			break;
		}
	}

};
