/*
 * Redraws after the remote screen comes back by hiding the remote image and status text, then
 * laying out the remote and local video frames again. Each of the two steps is skipped for one
 * video state only, so in any other state both run.
 */
package com.drabenia.android.nateon.mvoip;

import android.view.View;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.log.DebugLog;

class RemoteScreenStateRunnable implements Runnable
{
    final HandleVoipMessage handler;

    RemoteScreenStateRunnable(HandleVoipMessage handler)
    {
        this.handler = handler;
    }

    @Override
    public void run()
    {
        VoipInCallActivity activity = handler.activity;
        try
        {
            // This step is skipped only in VIDEO_STATE_CONTACT_SCREEN_OFF; there the remote image
            // and status text stay as they were.
            if(activity.m_nVideoState != VoipInCallActivity.VideoCallState.VIDEO_STATE_CONTACT_SCREEN_OFF)
            {
                activity.m_instance.VI_ShowRemoteImage(false);
                activity.findViewById(R.id.txt_video_network_status).setVisibility(View.GONE);
            }
            // This step is skipped only in VIDEO_STATE_MY_SCREEN_OFF, and VI_StopDummy is called
            // only after the frames are set.
            if(activity.m_nVideoState != VoipInCallActivity.VideoCallState.VIDEO_STATE_MY_SCREEN_OFF)
            {
                // The frame arguments swap with VI_GetSwapPosition: when it is false, remote gets
                // 0 and local gets 8; when it is true, remote gets 8 and local gets 0.
                if(!activity.m_instance.VI_GetSwapPosition())
                {
                    activity.m_instance.VI_SetRemoteViewFrame(0, -1);
                    activity.m_instance.VI_SetLocalViewFrame(8, -1);
                } else
                {
                    activity.m_instance.VI_SetRemoteViewFrame(8, -1);
                    activity.m_instance.VI_SetLocalViewFrame(0, -1);
                }
                activity.m_instance.VI_StopDummy();
            }
        }
        catch(Exception e)
        {
            if(activity.m_bLogEnabled)
                DebugLog.logFailureMessage((new StringBuilder()).append("[VoipIncallScreen] Notify Remote Video Screen On Error Occured [").append(e.getMessage()).append("]").toString());
            e.printStackTrace();
        }
    }
}
