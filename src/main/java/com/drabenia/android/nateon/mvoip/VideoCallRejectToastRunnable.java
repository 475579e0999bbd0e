package com.drabenia.android.nateon.mvoip;

import android.widget.Toast;

import com.drabenia.android.nateon.R;

/**
 * show() returns at once, so RTP stops while the toast is still
 * visible.
 */
class VideoCallRejectToastRunnable implements Runnable
{
    final HandleVoipMessage handler;

    VideoCallRejectToastRunnable(HandleVoipMessage handler)
    {
        this.handler = handler;
    }

    @Override
    public void run()
    {
        VoipInCallActivity activity = handler.activity;
        Toast.makeText(activity, R.string.voip_ui_video_call_reject, Toast.LENGTH_LONG).show();
        activity.m_instance.VI_StopRTP();
    }
}
