/*
 * Switches video back after the network becomes WiFi. It sends the WiFi notice through send_Info
 * and clears or rewrites the network status label. Unless my screen is off, it resets the view
 * frames and stops the dummy stream. It moves to VIDEO_STATE_WIFI unless a screen-off state holds,
 * and hides the remote image unless the contact's screen is off.
 */
package com.drabenia.android.nateon.mvoip;

import android.view.View;
import android.widget.TextView;

import com.drabenia.android.nateon.R;

/**
 * Release Video Resource
 */
class ReleaseVideoRunnable  implements Runnable
{
	final VoipInCallActivity activity;
	
	ReleaseVideoRunnable(VoipInCallActivity activity) {
		this.activity = activity;
	}


	@Override
	public void run()
	{
		activity.m_instance.send_Info(UIConstants.Noti_Network_WiFi);

		if (activity.findViewById(R.id.txt_video_network_status).getVisibility() == View.VISIBLE) {
			// With the contact's screen off, the label stays visible and shows the video-stopped
			// text instead of being cleared.
			if (activity.m_nVideoState != VoipInCallActivity.VideoCallState.VIDEO_STATE_CONTACT_SCREEN_OFF) {
				((TextView)activity.findViewById(R.id.txt_video_network_status)).setText("");
				activity.findViewById(R.id.txt_video_network_status).setVisibility(View.GONE);
			} else {
				((TextView)activity.findViewById(R.id.txt_video_network_status)).setText(R.string.voip_ui_video_stop);
			}
		}

		if (activity.m_nVideoState != VoipInCallActivity.VideoCallState.VIDEO_STATE_MY_SCREEN_OFF) {
				
				// The two branches pass the same pair of frame values with the remote and local
				// views exchanged, following the current swap position.
				if(!(activity.m_instance.VI_GetSwapPosition())){
					activity.m_instance.VI_SetRemoteViewFrame(0, -1);
					activity.m_instance.VI_SetLocalViewFrame(8, -1);
				}else{
					activity.m_instance.VI_SetRemoteViewFrame(8, -1);
					activity.m_instance.VI_SetLocalViewFrame(0, -1);
				}
				activity.m_instance.VI_StopDummy();
		}

		// Screen-off states take priority over the network state, so they are kept rather than
		// overwritten with WIFI.
		if (activity.m_nVideoState != VoipInCallActivity.VideoCallState.VIDEO_STATE_MY_SCREEN_OFF && activity.m_nVideoState != VoipInCallActivity.VideoCallState.VIDEO_STATE_CONTACT_SCREEN_OFF) {
			activity.m_nVideoState = VoipInCallActivity.VideoCallState.VIDEO_STATE_WIFI;
		}

		if(activity.m_nVideoState != VoipInCallActivity.VideoCallState.VIDEO_STATE_CONTACT_SCREEN_OFF) {
			activity.m_instance.VI_ShowRemoteImage(false);		
		}
	}

}
