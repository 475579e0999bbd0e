/*
 * Receives RTP timestamp messages from the audio engine: arg1 carries the channel id, used only in
 * the log, and arg2 the timestamp, which is stored in the manager for AI_GetRtpTimeStamp.
 */
package com.drabenia.android.nateon.mvoip.lib;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class AI_RTPHandler extends Handler {

        final CVoIPManager manager;

        AI_RTPHandler(CVoIPManager manager) {
            this.manager = manager;
        }

        @Override
        public void handleMessage(Message msg) {
            int nChId = msg.arg1;
            int nTimeStamp = msg.arg2;
            if (manager.m_bIsLogEnabled)
                Log.i("MobileVoIP", "nChId : " + nChId + "  nTimeStamp " + nTimeStamp);
            manager.AI_SetRtpTimeStamp(nTimeStamp);
        }
    }
