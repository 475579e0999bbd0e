/*
 * Turns each message it is handed into the manager's weak-network media notification, logging
 * first when the manager's log flag is on.
 */
package com.drabenia.android.nateon.mvoip.lib;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Every message, whatever it contains, becomes media notification 1000 with value 0 and null text.
 */
class AI_PlayBufEmptyHandler extends Handler {

        /**
         * The handler has no state of its own; it reads the manager's log flag and calls its
         * notification method.
         */
        final CVoIPManager manager;

        AI_PlayBufEmptyHandler(CVoIPManager manager) {
            this.manager = manager;
        }

        @Override
        public void handleMessage(Message msg) {
            if (manager.m_bIsLogEnabled)
                Log.i("MobileVoIP", "Audio Play Buffer Empty!!");
            
            manager.SendNotifyFromMedia(DefinedConstants.NOTIFY_MEDIA_network_status_weak, 
            		0,
            		null);
        }
    }
