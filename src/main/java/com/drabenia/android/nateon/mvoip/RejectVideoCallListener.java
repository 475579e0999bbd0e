/*
 * Negative-button handler of the incoming video-call dialog. It clears the activity's
 * video-in-progress flag and sends the VideoCall_Reject info without starting any video.
 */
package com.drabenia.android.nateon.mvoip;

import android.content.DialogInterface;

import com.drabenia.android.nateon.lib.log.DebugLog;

class RejectVideoCallListener
    implements android.content.DialogInterface.OnClickListener
{
    final VideoCallRequestRunnable request;

    RejectVideoCallListener(VideoCallRequestRunnable request)
    {
        this.request = request;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        VoipInCallActivity activity = request.handler.activity;
        if(activity.m_bLogEnabled)
            DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Video Call Reject");
        // The flag is cleared before the send, so it is already false whatever send_Info returns.
        activity.m_bIsVideoProgressing = false;
        activity.m_instance.send_Info(UIConstants.VideoCall_Reject);
    }
}
