package com.drabenia.android.nateon.mvoip;

/**
 * Stops the show and RTP before clearing the full-screen layout. It then restores the call views
 * (0 VISIBLE, 8 GONE) and resets speaker and remote mute.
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
        activity.m_layoutCallMain.setVisibility(0);
        activity.m_layoutCallBottom.setVisibility(0);
        activity.m_txtHideInfo.setVisibility(0);
        activity.layoutVideoButton.setVisibility(8);
        activity.m_layoutFullScreen.setVisibility(8);
        activity.m_bIsVideoMode = false;
        activity.setSpeakerMode(false);
        activity.setMuteOfRemote(false);
    }
}
