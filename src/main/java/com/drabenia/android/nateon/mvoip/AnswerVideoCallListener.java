/*
 * Positive-button handler of the incoming video-call dialog that VideoCallRequestRunnable builds.
 * It reaches the activity through that request's handler, starts local video, sends the
 * VideoCall_Accept info and then switches the screen to the video call.
 */
package com.drabenia.android.nateon.mvoip;

import android.content.DialogInterface;

import com.drabenia.android.nateon.lib.log.DebugLog;

class AnswerVideoCallListener
    implements android.content.DialogInterface.OnClickListener
{
    final VideoCallRequestRunnable request;

    AnswerVideoCallListener(VideoCallRequestRunnable request)
    {
        this.request = request;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        VoipInCallActivity activity = request.handler.activity;
        if(activity.m_bLogEnabled)
            DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Video Call Accept ");
        activity.m_instance.VI_StartVideo();
        activity.m_instance.send_Info(UIConstants.VideoCall_Accept);
        activity.StartVideoCall();
    }
}
