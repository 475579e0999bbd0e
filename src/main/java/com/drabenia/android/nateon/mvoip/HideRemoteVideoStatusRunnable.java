/*
 * Runs on the handler's activity to hide the remote image and the network status text that
 * ShowRemoteVideoStatusRunnable or VideoCall3gFailStatusRunnable turn on.
 */
package com.drabenia.android.nateon.mvoip;

import android.view.View;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.log.DebugLog;

class HideRemoteVideoStatusRunnable implements Runnable
{
    final HandleVoipMessage handler;

    HideRemoteVideoStatusRunnable(HandleVoipMessage handler)
    {
        this.handler = handler;
    }

    @Override
    public void run()
    {
        VoipInCallActivity activity = handler.activity;
        // An exception from the engine call, or a null view from findViewById, is caught here. It
        // is logged when logging is on and printed, so run never throws.
        try
        {
            // View.GONE, so the status text also gives up its layout space.
            activity.m_instance.VI_ShowRemoteImage(false);
            activity.findViewById(R.id.txt_video_network_status).setVisibility(View.GONE);
        }
        catch(Exception e)
        {
            if(activity.m_bLogEnabled)
                DebugLog.logFailureMessage((new StringBuilder()).append("[VoipIncallScreen] Notify Remote Video Screen On Error Occured [").append(e.getMessage()).append("]").toString());
            e.printStackTrace();
        }
    }
}
