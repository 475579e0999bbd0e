/*
 * Receives audio RTCP reports as messages, logs their loss, jitter and sender report timestamps
 * when logging is on, and passes the three sender report timestamps to the manager, which hands
 * them to the video interface.
 */
package com.drabenia.android.nateon.mvoip.lib;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mb.mediaengine.MBRTCPReport;

class AI_RTCPHandler extends Handler {

    final CVoIPManager manager;

    AI_RTCPHandler(CVoIPManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must hold an MBRTCPReport; any other object fails the cast.
        MBRTCPReport _report = (MBRTCPReport)msg.obj;
        if (manager.m_bIsLogEnabled) {
            Log.i("MobileVoIP", "RTCPStatics - nChId " + _report.channelid
                    + "  nTotalLoss " + _report.totalloss 
                    + "  nLossPercentage "+  _report.losspercent 
                    + "  nJitter " + _report.jitter
                    + "  LNTP T : " + _report.srLNTPtimestamp
                    + " MNTP T : " + _report.srMNTPtimestamp
                    + " sr T : " + _report.srTimestamp
                    );
        }
        
        manager.VI_SetRtcpDataFromAudio(_report.srLNTPtimestamp, _report.srMNTPtimestamp, _report.srTimestamp);
    }
}
