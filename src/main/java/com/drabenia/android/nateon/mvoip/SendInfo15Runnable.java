/*
 * Clears the video-in-progress flag, then sends VideoCall_Reject_Unsupport_Device and logs the
 * result of send_Info.
 */
package com.drabenia.android.nateon.mvoip;

import com.drabenia.android.nateon.lib.log.DebugLog;

class SendInfo15Runnable implements Runnable
{
    final HandleVoipMessage handler;

    SendInfo15Runnable(HandleVoipMessage handler)
    {
        this.handler = handler;
    }

    @Override
    public void run()
    {
        VoipInCallActivity activity = handler.activity;
        activity.m_bIsVideoProgressing = false;
        // The send happens inside the log message, so removing or gating this line would also drop
        // the send.
        DebugLog.logDebugTagged("MobileVoIP", (new StringBuilder()).append("[VoipIncallScreen] Info Result : ").append(activity.m_instance.send_Info(UIConstants.VideoCall_Reject_Unsupport_Device)).toString());
    }
}
