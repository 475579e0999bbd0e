/*
 * Starts a video call on the UI thread. It returns early if video is already playing, then enables
 * RTP encryption, starts the video engine and swaps the audio-call layout for the full-screen
 * video layout. When the engine supplies both surfaces, it adds the remote, local and debug views.
 * The remote view fills the area above the button bar, and the local view becomes a small inset at
 * the lower right. Audio switches to speaker unless a headset is on, and the video chronometer
 * follows the call's. Any exception is caught and logged.
 */
package com.drabenia.android.nateon.mvoip;

import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.ti.voip.media.TisVoipVideo;

/**
 * Activate Camera and Start video call 
 * 
 */
class StartVideoCallRunnable  implements Runnable
{
	final VoipInCallActivity activity;
	StartVideoCallRunnable(VoipInCallActivity activity) {
		this.activity = activity;
	}


	@Override
	public void run() {
		try {
			SurfaceView remoteView = null;
			SurfaceView localView = null;
			View debugView = null;
			
			if(activity.m_bLogEnabled)
				DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] StartVideoCall() [S]");  
 
			// Guards against a second start, so running this twice leaves the video that is
			// already playing untouched.
			if (activity.m_instance.VI_IsPlaying()) { 
				if(activity.m_bLogEnabled)
					DebugLog.logFailureMessage("[VoipIncallScreen] Videocall already started ... ");
				return;
			}
			
			boolean bEnable = true;
			activity.m_instance.VI_EnableRtpEncryption(bEnable); 
			
			int srtpModeFlag = 0;
			// bEnable is true here, so the key is always set with mode flag 0.
			if(bEnable == true) {
				srtpModeFlag = 0;
				activity.m_instance.VI_SetEncryptionKey(srtpModeFlag);
				
			}
			
			// A nonzero VI_StartShow result returns before any layout change, so the audio-call
			// screen stays as it was.
			if (activity.m_instance.VI_StartShow() != 0) {
				if(activity.m_bLogEnabled)
					DebugLog.logFailureMessage("[VoipIncallScreen] Starting Video Failed ...");
				return;
			}
			
			activity.m_instance.VI_SetPlayBufCallback();

			if(activity.mProgressDialog != null && activity.mProgressDialog.isShowing()){
				activity.mProgressDialog.dismiss();
				// The reference is cleared so that later null checks on mProgressDialog see no
				// dialog.
				activity.mProgressDialog=null;
			}  

			activity.m_layoutCallMain.setVisibility(View.GONE);
			activity.m_layoutCallBottom.setVisibility(View.GONE);
			activity.m_txtHideInfo.setVisibility(View.GONE);

			activity.m_layoutFullScreen.setVisibility(View.VISIBLE);
			activity.m_layoutFullScreen.bringToFront();
			
			activity.layoutVideoButton.setVisibility(View.VISIBLE);
			activity.layoutVideoButton.bringToFront();
						
			Log.i("MobileVoIP", "[VoipIncallScreen] Full Width : " + activity.m_instance.VI_GetFullWidth());
			Log.i("MobileVoIP", "[VoipIncallScreen] Full Height : " + activity.m_instance.VI_GetFullHeight());

			remoteView = activity.m_instance.VI_GetRemoteView();
			localView = activity.m_instance.VI_GetLocalView();
			debugView =	activity.m_instance.VI_GetDebugView();

			// The layout swap above has already happened, so when either surface is null the
			// method only logs a camera error and returns.
			if ((null != remoteView) && (null != localView)) {
				activity.m_layoutFullScreen.addView(remoteView);
				activity.m_layoutFullScreen.addView(localView);
				activity.m_layoutFullScreen.addView(debugView);
				
				// Swap is reset so that the frame and position calls below always start from the
				// unswapped layout.
				activity.m_instance.VI_SetSwapPosition(false); // set swap position	
					
				int nTABLE_WIDTH = 100;
				int nTABLE_HEIGHT = 133;
				int nButtonHeight = 0;
				float scale = activity.getResources().getDisplayMetrics().density;
				
				// The inset is 100 by 133 dp scaled by density; at density 2.0 it becomes 200 by
				// 266 px.
				nTABLE_WIDTH = (int) (nTABLE_WIDTH * scale);
				nTABLE_HEIGHT = (int) (nTABLE_HEIGHT * scale);
				// getHeight returns 0 if the button bar has not been laid out yet, and that
				// changes every size computed from it.
				nButtonHeight = activity.layoutVideoButton.getHeight();
				
				activity.m_instance.VI_SetRemoteViewFrame(0, -1);
				activity.m_instance.VI_SetLocalViewFrame(8, -1);
				
				int remoteTableLeft = 0;
				int remoteTableTop = 0;
				int remoteTableWidth = activity.m_layoutFullScreen.getWidth();
				// Remote height is the layout height minus the bar height plus 20; a 1280 px
				// layout with a 200 px bar gives 1280 - 180 = 1100.
				int remoteTableHeight = activity.m_layoutFullScreen.getHeight() - (nButtonHeight-20);
				
				// The inset sits 20 px from the right edge: width 720 and inset 200 give left =
				// 720 - 200 - 20 = 500.
				int localTableLeft = activity.m_layoutFullScreen.getWidth() - nTABLE_WIDTH -20;
				// It also sits 20 px above the button bar: height 1280, inset 266 and bar 200 give
				// top = 1280 - 266 - 200 - 20 = 794.
				int localTableTop = activity.m_layoutFullScreen.getHeight() - nTABLE_HEIGHT - nButtonHeight-20;
				int localTableWidth = nTABLE_WIDTH;
				int localTableHeight = nTABLE_HEIGHT;
				
				activity.m_instance.VI_SetLocalViewPosition(localTableLeft, localTableTop, localTableWidth, localTableHeight);
				activity.m_instance.VI_SetRemoteViewPosition(remoteTableLeft, remoteTableTop, remoteTableWidth, remoteTableHeight);
								
				activity.m_instance.VI_SetPreviewMode(TisVoipVideo.CRITERIA.FIT);

				LinearLayout layoutNetworkFailed = (LinearLayout)activity.findViewById(R.id.layout_network_status);
				// The network status layout is raised above the newly added video surfaces so that
				// it stays visible.
				layoutNetworkFailed.bringToFront();

				if(activity.m_bIsHeadSetOn == false){ // if headset is off the call, activate speaker mode
					activity.setSpeakerMode(true);
				}
				
				if(activity.m_bAudioMute)
					activity.setMuteOfLocal(false);

				activity.m_bIsVideoMode = true;
				
				// Copying the audio chronometer's base makes the video timer show the whole call
				// duration, not just the time since video began.
				activity.m_VideoChrnometer.setBase(activity.m_Chronometer.getBase());
				activity.m_VideoChrnometer.start();

				// The activity itself handles touches and clicks on the full-screen area.
				activity.m_layoutFullScreen.setOnTouchListener(activity); 
				activity.m_layoutFullScreen.setOnClickListener(activity); 

				if(activity.m_bLogEnabled)
					DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] StartVideoCall() [E]");
			}
			else{
				if(activity.m_bLogEnabled)
					DebugLog.logFailureMessage("[VoipIncallScreen] Videocall init failed .... Camera Error");
				return;
			}

		} catch (Exception e) {
			if(activity.m_bLogEnabled) {
				DebugLog.logFailureMessage("[VoipIncallScreen] StartVideo Error ... [" + e.getMessage() + "]");
			}
			e.printStackTrace();
		}


	}
}
