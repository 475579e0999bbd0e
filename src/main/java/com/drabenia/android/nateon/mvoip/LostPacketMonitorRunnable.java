/*
 * Runs as a background loop that checks every 900 ms whether m_nMaxLostTime seconds have passed,
 * then judges the lost-packet count the activity gathered in that window. A count above 3 is sent
 * to NetworkStatusHandler, and a new window starts with the count reset. A count of 3 or less ends
 * the monitoring: it clears m_bIsLosingData and sends that final count before returning.
 */
package com.drabenia.android.nateon.mvoip;

import android.os.SystemClock;

import com.drabenia.android.nateon.lib.log.DebugLog;

/**
 * Reports the lost packet count to the network status handler while data is being lost
 */
class LostPacketMonitorRunnable  implements Runnable
{
	final VoipInCallActivity activity;
	
	LostPacketMonitorRunnable(VoipInCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run()
	{
		try {
			VoipInCallActivity.StopWatch waiter = new VoipInCallActivity.StopWatch(activity); 
			waiter.start();
			 
			while (true)
			{
				// The test uses >=, so an m_nMaxLostTime of 0 fires on the very first check.
				if (waiter.getElapsedTimesec() >=  activity.m_nMaxLostTime)
				{	
					if (activity.m_nLostCount > 3) {
						if(activity.m_bLogEnabled)
							DebugLog.logDebugTagged("MobileVoIP", "PlayBufferEmpty Thread Some Packet has Lost ... wait for next 10 sec ["+activity.m_nLostCount+"]");
						VoipInCallActivity.NetworkStatusHandler.sendEmptyMessage(activity.m_nLostCount);
						
						// Restarting the watch and zeroing the count make each report cover only
						// the latest window.
						waiter.stop();
						waiter.start();
						activity.m_nLostCount = 0;
					} else {
						waiter.stop();
						activity.m_bIsLosingData = false;
						VoipInCallActivity.NetworkStatusHandler.sendEmptyMessage(activity.m_nLostCount);
						activity.m_nLostCount = 0;
						return;
					}
				}
				SystemClock.sleep(900); 
			}
		} catch (Exception e) {
			if(activity.m_bLogEnabled) {
				DebugLog.logFailureMessage("[VoipIncalLScreen] Exception occured while Losing Packet... [" + e.getMessage() + "]");
				e.printStackTrace();
			}
		}
	}
}
