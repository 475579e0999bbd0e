/*
 * Clears the video-in-progress flag and sends VideoCall_Reject_Unsupport_Device, the same steps
 * VideoCallRequestRunnable takes when VI_IsVideoCallAvailable is false.
 */
package com.drabenia.android.nateon.mvoip;

class ResetVideoProgressRunnable implements Runnable
{
    final HandleVoipMessage handler;

    ResetVideoProgressRunnable(HandleVoipMessage handler)
    {
        this.handler = handler;
    }

    @Override
    public void run()
    {
        VoipInCallActivity activity = handler.activity;
        activity.m_bIsVideoProgressing = false;
        activity.m_instance.send_Info(UIConstants.VideoCall_Reject_Unsupport_Device);
    }
}
