package com.drabenia.android.nateon.mvoip;

import android.widget.Toast;

import com.drabenia.android.nateon.R;

/**
 * RTP stops right away; unlike the status variant, the show is
 * left running.
 */
class VideoCall3gFailToastRunnable implements Runnable
{
    final HandleVoipMessage handler;

    VideoCall3gFailToastRunnable(HandleVoipMessage handler)
    {
        this.handler = handler;
    }

    @Override
    public void run()
    {
        VoipInCallActivity activity = handler.activity;
        Toast.makeText(activity, R.string.voip_ui_contact_video_call_3g_fail, Toast.LENGTH_SHORT).show();
        activity.m_instance.VI_StopRTP();
    }
}
