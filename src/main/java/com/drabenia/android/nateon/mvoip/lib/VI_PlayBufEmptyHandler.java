/*
 * Handles video play-buffer-empty messages registered by VI_SetPlayBufCallback; each message,
 * whatever its content, becomes a weak-network media notice to the manager's listener with value 0
 * and no text.
 */
package com.drabenia.android.nateon.mvoip.lib;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class VI_PlayBufEmptyHandler extends Handler {

        final CVoIPManager manager;

        VI_PlayBufEmptyHandler(CVoIPManager manager) {
            this.manager = manager;
        }

        @Override
        public void handleMessage(Message msg) {
            if (manager.m_bIsLogEnabled)
                Log.i("MobileVoIP", "Video Play Buffer Empty!!");
            
            manager.SendNotifyFromMedia(DefinedConstants.NOTIFY_MEDIA_network_status_weak, 
            		0,
            		null);
        }
    }
