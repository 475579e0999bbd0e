/*
 * Handles an incoming video-call request. Depending on connection status and device support, it
 * either sends a reject info or shows an answer/reject dialog, whose two listeners take the next
 * step.
 */
package com.drabenia.android.nateon.mvoip;

import android.app.AlertDialog;

import com.drabenia.android.nateon.R;

class VideoCallRequestRunnable implements Runnable
{
    final HandleVoipMessage handler;

    VideoCallRequestRunnable(HandleVoipMessage handler)
    {
        this.handler = handler;
    }

    @Override
    public void run()
    {
        VoipInCallActivity activity = handler.activity;
        // CheckConnectionStatus may be called twice. Only a result of 2 or 5 goes on; any other
        // value clears the flag and sends VideoCall_Reject_Unsupport_Network.
        if(2 == activity.CheckConnectionStatus() || 5 == activity.CheckConnectionStatus())
        {
            if(!activity.m_instance.VI_IsVideoCallAvailable())
            {
                activity.m_bIsVideoProgressing = false;
                activity.m_instance.send_Info(UIConstants.VideoCall_Reject_Unsupport_Device);
            } else
            {
                // The shown dialog is kept in m_alertDialog, and both listeners get this runnable
                // so they can reach the activity.
                activity.m_alertDialog = (new AlertDialog.Builder(activity)).setTitle(R.string.voip_ui_call_videocall).setMessage(R.string.voip_ui_call_receive_videocall).setPositiveButton(R.string.voip_ui_call_answer, new AnswerVideoCallListener(this)).setNegativeButton(R.string.voip_ui_call_reject, new RejectVideoCallListener(this)).show();
            }
        } else
        {
            activity.m_bIsVideoProgressing = false;
            activity.m_instance.send_Info(UIConstants.VideoCall_Reject_Unsupport_Network);
        }
    }
}
