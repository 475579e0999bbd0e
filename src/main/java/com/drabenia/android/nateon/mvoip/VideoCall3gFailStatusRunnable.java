/*
 * Stops the show and turns on the remote image with the 3G failure text. The text is made visible
 * and brought to the front only when VI_GetSwapPosition is false.
 */
package com.drabenia.android.nateon.mvoip;

import android.view.View;
import android.widget.TextView;

import com.drabenia.android.nateon.R;

class VideoCall3gFailStatusRunnable implements Runnable
{
    final HandleVoipMessage handler;

    VideoCall3gFailStatusRunnable(HandleVoipMessage handler)
    {
        this.handler = handler;
    }

    @Override
    public void run()
    {
        VoipInCallActivity activity = handler.activity;
        // Unlike the toast variant, this stops the show but leaves RTP running.
        activity.m_instance.VI_StopShow();
        activity.m_instance.VI_ShowRemoteImage(true);
        ((TextView)activity.findViewById(R.id.txt_video_network_status)).setText(R.string.voip_ui_contact_video_call_3g_fail);
        if(!activity.m_instance.VI_GetSwapPosition())
        {
            activity.findViewById(R.id.txt_video_network_status).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.txt_video_network_status).bringToFront();
        }
    }
}
