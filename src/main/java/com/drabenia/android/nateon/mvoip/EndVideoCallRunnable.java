package com.drabenia.android.nateon.mvoip;

import android.view.View;

/**
 * Stops the show and RTP before clearing the full-screen layout. It then restores the call views
 * and resets speaker and remote mute.
 */
class EndVideoCallRunnable implements Runnable
{
    final HandleVoipMessage handler;

    EndVideoCallRunnable(HandleVoipMessage handler)
    {
        this.handler = handler;
    }

    @Override
    public void run()
    {
        VoipInCallActivity activity = handler.activity;
        activity.m_instance.VI_StopShow();
        activity.m_instance.VI_StopRTP();
        activity.m_layoutFullScreen.removeAllViews();
        activity.m_layoutCallMain.setVisibility(View.VISIBLE);
        activity.m_layoutCallBottom.setVisibility(View.VISIBLE);
        activity.m_txtHideInfo.setVisibility(View.VISIBLE);
        activity.layoutVideoButton.setVisibility(View.GONE);
        activity.m_layoutFullScreen.setVisibility(View.GONE);
        activity.m_bIsVideoMode = false;
        activity.setSpeakerMode(false);
        activity.setMuteOfRemote(false);
    }
}
