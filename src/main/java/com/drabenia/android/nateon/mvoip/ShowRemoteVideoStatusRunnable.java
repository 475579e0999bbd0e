/*
 * Turns on the remote image and sets the network status text to voip_ui_video_stop;
 * HideRemoteVideoStatusRunnable undoes both.
 */
package com.drabenia.android.nateon.mvoip;

import android.view.View;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.log.DebugLog;

class ShowRemoteVideoStatusRunnable implements Runnable
{
    final HandleVoipMessage handler;

    ShowRemoteVideoStatusRunnable(HandleVoipMessage handler)
    {
        this.handler = handler;
    }

    @Override
    public void run()
    {
        VoipInCallActivity activity = handler.activity;
        try
        {
            activity.m_instance.VI_ShowRemoteImage(true);
            ((TextView)activity.findViewById(R.id.txt_video_network_status)).setText(R.string.voip_ui_video_stop);
            // bringToFront keeps the text drawn above its sibling
            // views.
            if(!activity.m_instance.VI_GetSwapPosition())
            {
                // The text is set in both swap positions but made visible only when
                // VI_GetSwapPosition is false; otherwise it keeps its current visibility.
                activity.findViewById(R.id.txt_video_network_status).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.txt_video_network_status).bringToFront();
            }
        }
        catch(Exception e)
        {
            // A null view or an engine exception ends up here, so run never throws; the trace
            // prints before the optional log.
            e.printStackTrace();
            if(activity.m_bLogEnabled)
                DebugLog.logFailureMessage((new StringBuilder()).append("[VoipIncallScreen] Notify Remote Video Screen Off Error Occured [").append(e.getMessage()).append("]").toString());
        }
    }
}
