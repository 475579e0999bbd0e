/*
 * Handles a drop to 3G during a video call and does nothing outside video mode. It sends the 3G
 * notice and records VIDEO_STATE_3G unless a screen-off state is already set. It stops the video
 * show unless the dummy stream is playing, then shows the remote image and puts the 3G failure
 * text on the status label.
 */
package com.drabenia.android.nateon.mvoip;

import android.view.View;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.log.DebugLog;

/**
 * when 3g packet lost during video call 
 */
class VideoStopOn3gRunnable  implements Runnable
{
	final VoipInCallActivity activity;
	
	VideoStopOn3gRunnable(VoipInCallActivity activity) {
		this.activity = activity;
	}


	@Override
	public void run()
	{
		if(activity.m_bIsVideoMode){					
			if (activity.m_bLogEnabled) {
				DebugLog.logDebugWithTag("MobileVoIP", "[VoipIncallScreen] Network Status 3G during VideoCall.. stop playing");
			}
							
			activity.m_instance.send_Info(UIConstants.Noti_Network_3G);
							
			// if before state is not screen off even contact screen off, change state to 3G
			if (activity.m_nVideoState != VoipInCallActivity.VideoCallState.VIDEO_STATE_MY_SCREEN_OFF	&& activity.m_nVideoState != VoipInCallActivity.VideoCallState.VIDEO_STATE_CONTACT_SCREEN_OFF) 
				activity.m_nVideoState = VoipInCallActivity.VideoCallState.VIDEO_STATE_3G;
			
			if(!activity.m_instance.VI_IsDummyPlaying()){
				activity.m_instance.VI_StopShow();
			}
			activity.m_instance.VI_ShowRemoteImage(true); 
			
			((TextView)activity.findViewById(R.id.txt_video_network_status)).setText(R.string.voip_ui_my_video_call_3g_fail);
			// The label is made visible only when the views are not swapped; when they are
			// swapped, the text is set but its visibility is left as it was.
			if(!activity.m_instance.VI_GetSwapPosition()){
				activity.findViewById(R.id.txt_video_network_status).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.txt_video_network_status).bringToFront();
				}

		}
	}
}
