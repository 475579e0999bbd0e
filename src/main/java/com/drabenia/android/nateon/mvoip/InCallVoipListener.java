/*
 * Turns VoIP engine callbacks during a call into state changes and UI work on the in-call
 * activity. Info messages carry a numeric code as text. The video-call codes (request, accept, the
 * reject kinds, cancel, bye) update the activity's video state, progress flag, call status and
 * dialogs. Remote-screen and network codes show or hide the video info overlay or queue status
 * runnables. Media notices only bump a weak-network counter, and signal notices are forwarded to
 * the activity's matching onSignal methods. Flags and dialog dismissals happen directly in the
 * callback, while toasts, screens and overlay animations are queued through the activity's
 * handler, often after a short delay.
 */
package com.drabenia.android.nateon.mvoip;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.RequestBuilder;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.mvoip.lib.DefinedConstants;
import com.drabenia.android.nateon.mvoip.lib.OnVoIPManagerListener;

/**
 * Keeps no state of its own: every callback reads and writes fields of the activity given to the
 * constructor, so what each code does depends on that activity's current video state, flags and
 * dialogs.
 */
class InCallVoipListener implements OnVoIPManagerListener {       	
	
	/**
	 * The single activity whose fields this listener reads and changes; set once in the
	 * constructor.
	 */
	final VoipInCallActivity voipActivity;

	    InCallVoipListener(VoipInCallActivity activity)
	    {
	        super();
	        voipActivity = activity;
	    }
	    
		/**
		 * Each info code is handled by at most one case; codes with no case only produce the start
		 * and end log lines. Cases that return early leave the method before the end log is
		 * written.
		 */
		public void OnNotifyFromInfoMessage(String notifyMsg) {
	        if(voipActivity.m_bLogEnabled)
	            DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] OnNotifyFromInfoMessage [S] " + notifyMsg);
	        try
	        {
	        // The code is parsed as a decimal number after trimming, so " 12 " is read as 12. Text
	        // that is not a number, or a null message, throws here, is caught below, and no case
	        // runs.
	        int infotype = Integer.parseInt(notifyMsg.trim());
	        switch (infotype) {
	            // Clears video progress and closes any waiting progress dialog. The field is
	            // nulled so later isShowing checks treat it as absent.
	            case UIConstants.Noti_Exception_Off:
	                voipActivity.m_bIsVideoProgressing = false;
	                if(voipActivity.mProgressDialog != null && voipActivity.mProgressDialog.isShowing())
	                {
	                    voipActivity.mProgressDialog.dismiss();
	                    voipActivity.mProgressDialog = null;
	                }
	                break;

	            // An incoming request is checked in this order. If an alert dialog is already
	            // showing, the request is ignored. If the account is not secondary, or the device
	            // lacks NEON, a VideoCall_Reject_Unsupport_Device reply is sent 200 ms later. Only
	            // then is the request taken, and the next step depends on whether a progress
	            // dialog is up.
	            case UIConstants.VideoCall_Request:
                    if(voipActivity.m_bLogEnabled) {
                        DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Video Call Request Received");
                    }

                    // 이미 화상호출이 진행중인 경우.
                    if(voipActivity.m_alertDialog != null && voipActivity.m_alertDialog.isShowing()) {
                        if(voipActivity.m_bLogEnabled)
                            DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Video Call Progressing... ");
                        return;
                    }

                    // 화상통화를 받을 수 없는 상태이면 거절 응답
                    if(!RequestBuilder.isSecondaryAccount(voipActivity.context)) {
                        // The reject is sent from the handler after 200 ms, and the method returns
                        // at once, so a refused request changes no video state or flag.
                        voipActivity.handler.postDelayed(new Runnable() {

                            public void run(){
                                voipActivity.m_instance.call_VideoRequest(0x12345678, UIConstants.VideoCall_Reject_Unsupport_Device,voipActivity.m_nGroupNO);
                            }
                        }, 200L);

                        return;
                    }
                    // This check is reached only for secondary accounts, because the branch above
                    // has already returned for every other account.
                    if(!voipActivity.m_instance.VI_IsNeon()) {
                        if(voipActivity.m_bLogEnabled)
                            DebugLog.logDebugWithTag("MobileVoIP", "[VoipIncallScreen] Current Device doesnt support NEON type ... ");

                        // 수신자 단말이 화상통화를 지원하지 않는다고 메세지 전달.
                        voipActivity.handler.postDelayed(new Runnable() {
                            public void run(){
                                voipActivity.m_instance.call_VideoRequest(0x12345678, UIConstants.VideoCall_Reject_Unsupport_Device,voipActivity.m_nGroupNO);
                            }
                        }, 200L);

                        return;
                    }

                    // From here the request is accepted locally: the progress flag is set and the
                    // state is RECEIVING before either branch below runs.
                    voipActivity.m_bIsVideoProgressing = true;
                    voipActivity.m_nVideoState = VoipInCallActivity.VideoCallState.VIDEO_STATE_RECEIVING;

                    // A showing progress dialog skips the waiting screen and sets the state
                    // straight to CONNECTED. The data port is requested 300 ms later, and video
                    // mode is switched on in that same delayed step. The dialog itself is left
                    // open here.
                    if(voipActivity.mProgressDialog != null && voipActivity.mProgressDialog.isShowing()) {

                        voipActivity.m_nVideoState = VoipInCallActivity.VideoCallState.VIDEO_STATE_CONNECTED;

                        // 상대방과 통신할 데이터용 포트를 동적생성 요청
                        voipActivity.handler.postDelayed(new Runnable() {
                            public void run() {

                                if(voipActivity.m_bLogEnabled) {
                                    DebugLog.logDebugWithTag("MobileVoIP", "[VoipIncallScreen] ==================================== ");
                                    DebugLog.logDebugWithTag("MobileVoIP", "[VoipIncallScreen] Create data port");
                                }

                                // m_bIsVideoMode becomes true only inside this delayed step, right
                                // after call_CreateDataPort(0). Until then, code that checks it
                                // during the first 300 ms still sees the earlier value.
                                voipActivity.m_instance.call_CreateDataPort(0);
                                // 화상통신용 변수 초기화
                                voipActivity.m_bIsVideoMode = true;
                                // InitVideoMode is chained from inside the first delayed task, so
                                // its 500 ms counts from the port request. It runs about 300 + 500
                                // = 800 ms after this callback.
                                voipActivity.handler.postDelayed(new Runnable()
                                {
                                    public void run()
                                    {
                                        voipActivity.InitVideoMode();
                                    }
                                }, 500L);

                            }
                        }, 300L);

                        return;
                    } else {

                        // 화상통화 레이어 보여주기전에 대기화면보여주고 진행
                        voipActivity.handler.postDelayed(new Runnable() {
                            public void run() {
                                // Without a progress dialog, the state stays RECEIVING and the
                                // waiting screen is shown after 200 ms. It is given the same first
                                // argument that the reject replies above pass.
                                voipActivity.displayCallingConnectWaitingScreen(0x12345678);
                            }
                        }, 200L);
                    }

                    break;

                // The remote side cancelled. Both the progress dialog and the alert dialog are
                // closed, and the state and progress flag are reset. The alert dialog is only
                // dismissed and keeps its reference, so a later VideoCall_Request gets past its
                // isShowing check.
                case UIConstants.VideoCall_Request_Cancel:
                    if(voipActivity.m_bLogEnabled) {
                        DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Video Call Request Cancel Received");
                    }
                    voipActivity.m_nCallStatus = 17;

                    // 화면 들어가기 취소
                    if(voipActivity.mProgressDialog != null && voipActivity.mProgressDialog.isShowing()) {
                        voipActivity.mProgressDialog.dismiss();
                        voipActivity.mProgressDialog = null;
                    }

                    if(voipActivity.m_alertDialog != null && voipActivity.m_alertDialog.isShowing()) {
                        voipActivity.m_alertDialog.dismiss();
                    }

                    voipActivity.m_nVideoState = VoipInCallActivity.VideoCallState.VIDEO_STATE_NONE;
                    voipActivity.m_bIsVideoProgressing = false;

                    voipActivity.handler.postDelayed(new Runnable() {
                        public void run() {
                        }
                    }, 200L);

                    break;

                // Unsupported-network reject: clears progress, sets call status 17 and closes the
                // progress dialog. The toast appears only when not in video mode, and the state
                // ends at NONE either way.
                case UIConstants.VideoCall_Reject_Unsupport_Network:
                    if(voipActivity.m_bLogEnabled) {
                        DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Video Call Reject Unsupported Network Received");
                    }

                    voipActivity.m_bIsVideoProgressing = false;

                    voipActivity.m_nCallStatus = 17;

                    // 화면 들어가기 취소
                    if(voipActivity.mProgressDialog != null && voipActivity.mProgressDialog.isShowing()) {
                        voipActivity.mProgressDialog.dismiss();
                        voipActivity.mProgressDialog = null;
                    }

                    // 화상모드가 아닐 때만 알림 표시
                    if(!voipActivity.m_bIsVideoMode) {
                        voipActivity.m_bIsVideoProgressing = false;

                        if(voipActivity.mProgressDialog != null && voipActivity.mProgressDialog.isShowing()) {
                            voipActivity.mProgressDialog.dismiss();
                            voipActivity.mProgressDialog = null;
                        }

                        // The toast is queued on the handler rather than shown from this callback.
                        voipActivity.handler.post(new Runnable() {
                            public void run() {
                                Toast.makeText(voipActivity, R.string.voip_ui_failure_cmd_reason_notsupported_network, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    voipActivity.m_nVideoState = VoipInCallActivity.VideoCallState.VIDEO_STATE_NONE;

                    break;

                // Same reset as the network reject, but the toast is shown whatever m_bIsVideoMode
                // holds.
                case UIConstants.VideoCall_Reject_Unsupport_Device:
                    if(voipActivity.m_bLogEnabled) {
                        DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Video Call Reject Unsupported Device Received");
                    }

                    voipActivity.m_nCallStatus = 17;
                    voipActivity.m_bIsVideoProgressing = false;

                    voipActivity.m_nVideoState = VoipInCallActivity.VideoCallState.VIDEO_STATE_NONE;

                    // 화면 들어가기 취소
                    if(voipActivity.mProgressDialog != null && voipActivity.mProgressDialog.isShowing()) {
                        voipActivity.mProgressDialog.dismiss();
                        voipActivity.mProgressDialog = null;
                    }

                    voipActivity.handler.post(new Runnable() {
                        public void run() {
                            Toast.makeText(voipActivity, R.string.voip_ui_failure_cmd_reason_notsupported_device, Toast.LENGTH_SHORT).show();
                        }
                    });

                    break;

                // The remote side ended video. This clears the progress flag and the state, and
                // EndVideoCallRunnable returns the screen to the voice call.
                case UIConstants.VideoCall_Bye:
                    if(voipActivity.m_bLogEnabled) {
                        DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Video Call Bye Received");
                    }

                    // 상대방으로 부터 화상통화 종료 받음
                    voipActivity.handler.post(new EndVideoCallRunnable(voipActivity.m_hVoipMessage));
                    voipActivity.m_bIsVideoProgressing = false;
                    voipActivity.m_nVideoState = VoipInCallActivity.VideoCallState.VIDEO_STATE_NONE;

                    if(voipActivity.mProgressDialog != null && voipActivity.mProgressDialog.isShowing()) {
                        voipActivity.mProgressDialog.dismiss();
                        voipActivity.mProgressDialog = null;
                    }
                    break;

                // The remote side accepted. Call status 17 is set even when the accept is then
                // ignored.
                case UIConstants.VideoCall_Accept:
                    if(voipActivity.m_bLogEnabled) {
                        DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Video Call Accept Received");
                    }

                    voipActivity.m_nCallStatus = 17;

                    // With state NONE, for example after a cancel or reject reset it, the accept
                    // is dropped by an early return. Otherwise StartVideoCall runs only if this
                    // side asked for video, and the state becomes CONNECTED with the request flag
                    // cleared.
                    if(voipActivity.m_nVideoState != VoipInCallActivity.VideoCallState.VIDEO_STATE_NONE) {
                        if(voipActivity.m_bIsVideoRequested) {
                            // 화상통화 시작
                            voipActivity.StartVideoCall();
                        }
                        voipActivity.m_nVideoState = VoipInCallActivity.VideoCallState.VIDEO_STATE_CONNECTED;
                        voipActivity.m_bIsVideoRequested = false;
                    }
                    else
                    {
                        return;
                    }
                    break;

                // A plain reject does the full reset, including m_bIsVideoRequested, then shows a
                // rejection toast. Because the state is NONE afterwards, a late VideoCall_Accept
                // is ignored.
                case UIConstants.VideoCall_Reject:
                    if(voipActivity.m_bLogEnabled) {
                        DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Video Call Reject Received");
                    }

                    // 거부당함
                    voipActivity.m_nCallStatus = 17;
                    voipActivity.m_bIsVideoProgressing = false;
                    voipActivity.m_nVideoState = VoipInCallActivity.VideoCallState.VIDEO_STATE_NONE;
                    voipActivity.m_bIsVideoRequested = false;

                    if(voipActivity.mProgressDialog != null && voipActivity.mProgressDialog.isShowing()) {
                        voipActivity.mProgressDialog.dismiss();
                        voipActivity.mProgressDialog = null;
                    }
                    voipActivity.handler.post(new Runnable() {
                        public void run() {
                            Toast.makeText(voipActivity, R.string.voip_ui_call_rejected_videocall, Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;

                // Resets the same fields as the plain reject but writes no log, shows no toast and
                // leaves m_bIsVideoRequested as it is.
                case UIConstants.VideoCall_Reject_Media_Setting:
                    voipActivity.m_nCallStatus = 17;
                    voipActivity.m_bIsVideoProgressing = false;
                    voipActivity.m_nVideoState = VoipInCallActivity.VideoCallState.VIDEO_STATE_NONE;

                    if(voipActivity.mProgressDialog != null && voipActivity.mProgressDialog.isShowing()) {
                        voipActivity.mProgressDialog.dismiss();
                        voipActivity.mProgressDialog = null;
                    }

                    break;

                // Remote screen on: the state is set at once and the overlay work is queued.
                case UIConstants.Noti_Screen_On:
                    if(voipActivity.m_bLogEnabled) {
                        DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Notify Remote Video Screen On Received");
                    }

                    voipActivity.m_nVideoState =  VoipInCallActivity.VideoCallState.VIDEO_STATE_CONTACT_SCREEN_ON;

                    voipActivity.handler.post(new Runnable() {
                        public void run(){

                            // The queued task does nothing if either layout is null, or if the
                            // overlay is already visible. Repeated screen-on notices therefore do
                            // not restart the fade or the stopwatch.
                            if((voipActivity.m_layoutVideoCallInfo == null) || (voipActivity.layoutVideoButton == null)) {
                                return;
                            }

                            if(voipActivity.m_layoutVideoCallInfo.getVisibility() != View.VISIBLE) {
                                voipActivity.m_layoutVideoCallInfo.setVisibility(View.VISIBLE);
                                voipActivity.m_layoutVideoCallInfo.bringToFront();

                                // The fade-in starts 200 ms late, and a fresh StopWatch is started
                                // and handed to ShowMenuThread. These are the same steps
                                // ToggleVideoCallInfoRunnable takes when it shows the overlay.
                                Animation animFadeIn = AnimationUtils.loadAnimation(voipActivity, R.anim.video_call_info_in);
                                animFadeIn.setStartOffset(200L);

                                final Paint paint = new Paint();
                                paint.setColor(Color.BLACK);
                                paint.setAlpha(178);


                                voipActivity.m_layoutVideoCallInfo.startAnimation(animFadeIn);
                                final VoipInCallActivity.StopWatch watch = new VoipInCallActivity.StopWatch(voipActivity);
                                watch.start();
                                voipActivity.ShowMenuThread(watch);
                                // The listener is attached after startAnimation but still gets the
                                // end event, because the animation only advances on later frames.
                                // At the end, a zero-length 0.5 to 0.5 AlphaAnimation with
                                // fill-after holds the overlay at half opacity.
                                animFadeIn.setAnimationListener(new Animation.AnimationListener(){

                                    public void onAnimationEnd(Animation animation) {
                                        AlphaAnimation alphaAni = new AlphaAnimation(0.5F, 0.5F);
                                        alphaAni.setDuration(0L);
                                        alphaAni.setFillAfter(true);
                                        voipActivity.m_layoutVideoCallInfo.startAnimation(alphaAni);
                                    }

                                    public void onAnimationRepeat(Animation animation) {
                                    }

                                    public void onAnimationStart(Animation animation) {
                                    }

                                });
                            }
                        }
                    });

                    break;

                // Remote screen off: the state is set, and the queued task fades out and hides the
                // overlay only if it is visible, with the same null guard as screen on.
                case UIConstants.Noti_Screen_Off:
                    if(voipActivity.m_bLogEnabled) {
                        DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Notify Remote Video Screen Off Received");
                    }
                    voipActivity.m_nVideoState =  VoipInCallActivity.VideoCallState.VIDEO_STATE_CONTACT_SCREEN_OFF;

                    voipActivity.handler.post(new Runnable() {
                        public void run(){
                            if(voipActivity.m_layoutVideoCallInfo == null || voipActivity.layoutVideoButton == null)
                                return;
                            if(voipActivity.m_layoutVideoCallInfo.getVisibility() == View.VISIBLE)
                            {
                                Animation animFadeOut = AnimationUtils.loadAnimation(voipActivity, R.anim.video_call_info_out);
                                animFadeOut.setStartOffset(200L);

                                final Paint paint = new Paint();
                                paint.setColor(Color.BLACK);
                                paint.setAlpha(178);

                                AlphaAnimation alphaAni = new AlphaAnimation(0.5F, 0.5F);
                                alphaAni.setDuration(0L);
                                alphaAni.setFillAfter(true);
                                voipActivity.m_layoutVideoCallInfo.startAnimation(animFadeOut);
                                voipActivity.m_layoutVideoCallInfo.setVisibility(View.GONE);
                            }
                        }
                    });

                    break;

                // The audio on/off codes and the 4G and WiBro codes are only logged.
                case UIConstants.Noti_Audio_On:
                    if(voipActivity.m_bLogEnabled) {
                        DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Notify Audio On Received");
                    }
                    break;

                case UIConstants.Noti_Audio_Off:
                    if(voipActivity.m_bLogEnabled) {
                        DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Notify Audio Off Received");
                    }
                    break;

                case UIConstants.Noti_Network_3G:
                    if(voipActivity.m_bLogEnabled) {
                        DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Notify 3G Network Received");
                    }

                    // 3G matters only in video mode, where VideoCall3gFailStatusRunnable is
                    // queued; during a voice call it is only logged.
                    if(voipActivity.m_bIsVideoMode) {
                        voipActivity.handler.post(new VideoCall3gFailStatusRunnable(voipActivity.m_hVoipMessage));

                    }

                    break;

                case UIConstants.Noti_Network_4G:
                    if(voipActivity.m_bLogEnabled) {
                        DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Notify 4G Network Received");
                    }
                    break;

                case UIConstants.Noti_Network_WiFi:
                    if(voipActivity.m_bLogEnabled) {
                        DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Notify Wifi Network Received");
                    }
                    // Wi-Fi queues HideRemoteVideoStatusRunnable whether or not video mode is on.
                    voipActivity.handler.post(new HideRemoteVideoStatusRunnable(voipActivity.m_hVoipMessage));

                    break;
                case UIConstants.Noti_Network_WiBro:
                    if(voipActivity.m_bLogEnabled) {
                        DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Notify Wibro Network Received");
                    }
                    break;

            }
            }
            catch(Exception ex)
            {
                // Catches the parse failure and anything thrown by the cases above. After logging,
                // control falls through to the end log, so no exception leaves the callback.
                if(voipActivity.m_bLogEnabled) {
                    DebugLog.logFailureMessage("[VoipIncallScreen] !!!!!!!!!!! error :" + ex.getMessage() + " !!!!!!!!!!!");
                }
                ex.printStackTrace();
            }

            if(voipActivity.m_bLogEnabled) {
                DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] OnNotifyFromInfoMessage [E]");
            }
        }

    /**
     * Only media event 1000 is acted on: a lost event is counted and the play buffer checked.
     * Exceptions there are swallowed so the callback still finishes. The value and notifyMsg arguments
     * are not used.
     */
    public void OnNotifyFromMedia(int media, int value, String notifyMsg) {
        if(voipActivity.m_bLogEnabled)
            DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] OnNotifyFromMedia [S] "+media);

        switch(media){
             case DefinedConstants.NOTIFY_MEDIA_network_status_weak:
                  try {
                       voipActivity.m_nLostCount++;
                       voipActivity.CheckPlayBufEmpty();
                  } catch (Exception e) {
                  }
                  break;
         }
        if(voipActivity.m_bLogEnabled)
            DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] OnNotifyFromMedia [E]");
   }

    /**
     * Forwards each of the nine handled signal types to its matching onSignal method on the
     * activity, passing the code string unchanged. Other signal types are only logged.
     */
    public void OnNotifyFromSignal(int signaltype, String code) {
        if(voipActivity.m_bLogEnabled)
            DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] OnNotifyFromSignal [S]");
        switch (signaltype) {
            case DefinedConstants.NOTIFY_SIGNAL_call_LoginSuccess:
                if(voipActivity.m_bLogEnabled)
                    DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] OnNotifyFromSignal NOTIFY_SIGNAL_call_LoginSuccess Code : " + code);

                 voipActivity.onSignalLoginSuccess(code);

                break;

            case DefinedConstants.NOTIFY_SIGNAL_call_LogOutSuccess:
                if(voipActivity.m_bLogEnabled)
                    DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] OnNotifyFromSignal NOTIFY_SIGNAL_call_LogOutSuccess Code : " + code);

                voipActivity.onSignalLogOutSuccess(code);
                break;

            case DefinedConstants.NOTIFY_SIGNAL_call_Progressing:
                if(voipActivity.m_bLogEnabled)
                    DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] OnNotifyFromSignal NOTIFY_SIGNAL_call_Progressing Code : " + code);

                voipActivity.onSignalProgressing(code);
                break;

            case DefinedConstants.NOTIFY_SIGNAL_call_Connected:
                if(voipActivity.m_bLogEnabled) {
                    DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] OnNotifyFromSignal NOTIFY_SIGNAL_call_Connected Code : " + code);
                }

                voipActivity.onSignalCallConnected(code);
                break;

            case DefinedConstants.NOTIFY_SIGNAL_call_Busy:
                if(voipActivity.m_bLogEnabled) {
                    DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] OnNotifyFromSignal NOTIFY_SIGNAL_call_Busy Code : " + code);
                }

                voipActivity.onSignalCallBusy(code);
                break;

            case DefinedConstants.NOTIFY_SIGNAL_call_Force_Ended_708:
                if(voipActivity.m_bLogEnabled) {
                    DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] OnNotifyFromSignal NOTIFY_SIGNAL_call_Force_Ended_708 Code : " + code);
                }

                voipActivity.onSignalCallReceive708(code);
                break;

            case DefinedConstants.NOTIFY_SIGNAL_call_Received_At_Busy:
                if(voipActivity.m_bLogEnabled)
                    DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] OnNotifyFromSignal NOTIFY_SIGNAL_call_Received_At_Busy Code : " + code);

                voipActivity.onSignalCallReceiveAtBusy(code);
                break;

            case DefinedConstants.NOTIFY_SIGNAL_call_End_Cancel:
                if(voipActivity.m_bLogEnabled)
                    DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] OnNotifyFromSignal NOTIFY_SIGNAL_call_End_Cancel Code : " + code);

                voipActivity.onSignalCallCancel(code);
                break;

            case DefinedConstants.NOTIFY_SIGNAL_call_End_Ok:
                if(voipActivity.m_bLogEnabled)
                    DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] OnNotifyFromSignal NOTIFY_SIGNAL_call_End_Ok Code : " + code);

                voipActivity.onSignalCallEnd(code);
                break;
        }

        if(voipActivity.m_bLogEnabled)
            DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] OnNotifyFromSignal [E]");
    }
}
