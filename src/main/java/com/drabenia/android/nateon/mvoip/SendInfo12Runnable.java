/*
 * Sends the VideoCall_Accept info, then either starts the video call or, when the send fails,
 * hands over to the activity's retransmit path.
 */
package com.drabenia.android.nateon.mvoip;

import com.drabenia.android.nateon.lib.log.DebugLog;

class SendInfo12Runnable implements Runnable
{
    final HandleVoipMessage handler;

    SendInfo12Runnable(HandleVoipMessage handler)
    {
        this.handler = handler;
    }

    @Override
    public void run()
    {
        VoipInCallActivity activity = handler.activity;
        int nRetInfo = activity.m_instance.send_Info(UIConstants.VideoCall_Accept);
        // Only a return of 0 counts as success. Any other value leaves m_bIsSipProcessing false
        // and calls RetransmitSipInfo(VideoCall_Request_Cancel, 0) instead of StartVideoCall.
        activity.m_bIsSipProcessing = nRetInfo == 0;
        if(!activity.m_bIsSipProcessing)
        {
            if(activity.m_bLogEnabled)
                DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Sending Info failed... Retransmit sip ");
            activity.RetransmitSipInfo(UIConstants.VideoCall_Request_Cancel, 0);
        } else
        {
            activity.StartVideoCall();
        }
    }
}
