/*
 * Coordinates one VoIP call across a native signaling layer, an audio engine and a video engine,
 * each reached through a singleton kept in a field. The app first calls init with a listener and
 * an Activity, which builds the sound table and both media sessions. The signaling layer then
 * calls back through the jni_on* methods, which start audio on connect, tear media down on bye or
 * cancel, record the code in m_nVoIPState and forward it to the listener. The call_* methods
 * release media before handing a request to signaling, and release undoes init. Handler objects
 * created here receive engine reports and feed them back into this instance.
 */
package com.drabenia.android.nateon.mvoip.lib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import com.drabenia.android.nateon.mvoip.CVoIPJNI;
import com.ti.voip.media.TisVoipVideo;

import java.util.HashMap;

public class CVoIPManager implements CmVoIPNativeBase, DefinedConstants {

	/**
	 * Private so that the eagerly built _instance is the only manager; video starts out enabled
	 * and available until session creation or a connect says otherwise.
	 */
	private CVoIPManager() {
		m_oSignal = CVoIPJNI.getInstance();
		m_oAI = CAudioInterface.getInstance();
		m_oVI = CVideoInterface.getInstance();
		m_objActivity = null;
		m_nRtpTimeStamp = 0;
		m_nLocalVideoPort = 0;
		m_bIsAudioInit = false;
		m_bIsVideoEnabled = true;
		m_bIsVideoAvailable = true;
		m_bIsLogEnabled = false;
	}

	/**
	 * Returns -1 without creating anything when no Activity is set yet, otherwise 0. It builds the
	 * three report handlers but leaves m_bIsAudioInit false, since the engine only runs once
	 * AI_InitiateAudioSession is reached on connect.
	 */
	private int AI_CreateAudioSession() {
		int nRet = 0;
		if (m_bIsLogEnabled)
			Log.d("MobileVoIP", "[VoIPManager] AI_CreateAudioSession [S]");
		if (m_objActivity == null) {
			nRet = -1;
		} else {
			m_oAI.CreateEngine(m_objActivity);
			s_hRegRTCPInfo = new AI_RTCPHandler(this);
			s_hRegRTPInfo = new AI_RTPHandler(this);
			s_hRegPlayBufEmpty = new AI_PlayBufEmptyHandler(this);
			m_bIsAudioInit = false;
		}
		return nRet;
	}

	/**
	 * Looks up the attributes stored under a status key; a key of zero or below, or an empty
	 * table, gives null. The table must already exist, so init has to run first.
	 */
	private synchronized PlaySoundAttribute AI_GetPlaySoundData(int nStatsu) {
		PlaySoundAttribute oPS = null;
		if (nStatsu > 0 && !m_PlaySoundStatusMap.isEmpty())
			oPS = (PlaySoundAttribute) m_PlaySoundStatusMap.get(nStatsu);
		return oPS;
	}

	private void AI_InitSound() {
		m_PlaySoundStatusMap = new HashMap();
	}

	/**
	 * Starts the engine and arms the play-buffer-empty callback with 1000 as its wait time.
	 * Setting m_bIsAudioInit tells AI_ReleaseAudioSession there is an engine to stop. Always
	 * returns 0.
	 */
	private int AI_InitiateAudioSession(String szRemoteIP, int nRemoteAudioPort, int nLocalAudioPort, int nCodecType) {
		if (m_bIsLogEnabled)
			Log.d("MobileVoIP", "[VoIPManager] AI_InitiateAudioSession [S]");
		m_oAI.InitiateEngine(szRemoteIP, nRemoteAudioPort, nLocalAudioPort, nCodecType);
		AI_SetPlayBufEmptyCallBack(true, 1000);
		m_bIsAudioInit = true;
		return 0;
	}

	/**
	 * Can run more than once: the engine is only released while m_bIsAudioInit is true, but the
	 * handlers are cleared every time, so later registration calls return -1 until
	 * AI_CreateAudioSession runs again.
	 */
	private synchronized void AI_ReleaseAudioSession() {
		if (m_bIsAudioInit) {
			if (m_bIsLogEnabled)
				Log.d("MobileVoIP", (new StringBuilder()).append("[VoIPManager] AI_ReleaseAudioSession [S]")
						.toString());
			// Disarms the callback while s_hRegPlayBufEmpty is still set; once the handlers are
			// nulled below, this call would do nothing.
			AI_SetPlayBufEmptyCallBack(false, 0);
			m_oAI.ReleaseEngine();
			m_bIsAudioInit = false;
		}
		s_hRegRTCPInfo = null;
		s_hRegRTPInfo = null;
		s_hRegPlayBufEmpty = null;
	}

	/**
	 * Clears and drops the table only when it holds entries; an empty table is kept as it is.
	 */
	private void AI_ReleaseSound() {
		if (!m_PlaySoundStatusMap.isEmpty()) {
			m_PlaySoundStatusMap.clear();
			m_PlaySoundStatusMap = null;
		}
	}

	/**
	 * Returns -1 when there is no handler, that is before AI_CreateAudioSession or after
	 * AI_ReleaseAudioSession; otherwise it returns the engine's own result.
	 */
	private int AI_SetPlayBufEmptyCallBack(boolean nStart, int nWaittime_ms) {
		int nRet = -1;
		if (s_hRegPlayBufEmpty != null)
			nRet = m_oAI.RegPlaybufEmpty(nStart, nWaittime_ms, s_hRegPlayBufEmpty);
		return nRet;
	}

	/**
	 * Same -1 rule as the play-buffer callback; the reports arrive in AI_RTCPHandler.
	 */
	private int AI_SetRtcpReport(boolean nStart, int nTimeInterval) {
		int nRet = -1;
		if (s_hRegRTCPInfo != null)
			nRet = m_oAI.RegRtcpReport(false, nStart, nTimeInterval, s_hRegRTCPInfo);
		return nRet;
	}

	/**
	 * Same -1 rule; the reports arrive in AI_RTPHandler, which stores each timestamp through
	 * AI_SetRtpTimeStamp.
	 */
	private int AI_SetRtpReport(boolean nStart) {
		int nRet = -1;
		if (s_hRegRTPInfo != null)
			nRet = m_oAI.RegRtpReport(false, nStart, s_hRegRTPInfo);
		return nRet;
	}

	/**
	 * Called from AI_RTPHandler and locked on this instance like the other synchronized methods.
	 */
	final synchronized void AI_SetRtpTimeStamp(int nTimestamp) {
		m_nRtpTimeStamp = nTimestamp;
	}

	/**
	 * Each notifier returns false and drops the notice when no listener is set, as after release;
	 * otherwise it returns true once the listener has been called.
	 */
	private synchronized boolean SendNotifyFromInfoMessage(String msgErr) {
		boolean bRet = false;
		if (m_listener != null) {
			m_listener.OnNotifyFromInfoMessage(msgErr);
			bRet = true;
		}
		return bRet;
	}

	/**
	 * Package-visible so that VI_PlayBufEmptyHandler can raise media notices.
	 */
	final synchronized boolean SendNotifyFromMedia(int nNotifyType, int nValue, String notifyMsg) {
		boolean bRet = false;
		if (m_listener != null) {
			m_listener.OnNotifyFromMedia(nNotifyType, nValue, notifyMsg);
			bRet = true;
		}
		return bRet;
	}

	private synchronized boolean SendNotifyFromSignal(int nNotifyType, String notifyMsg) {
		boolean bRet = false;
		if (m_listener != null) {
			m_listener.OnNotifyFromSignal(nNotifyType, notifyMsg);
			bRet = true;
		}
		return bRet;
	}

	/**
	 * Returns -1 only when no Activity is set. A device without NEON, or a failed engine creation,
	 * still returns 0 but clears m_bIsVideoAvailable, which callers read through
	 * VI_IsVideoCallAvailable.
	 */
	private int VI_CreateVideoSession() {
		int nRet = 0;
		if (m_objActivity == null) {
			nRet = -1;
		} else if (!m_oVI.IsNeon()) {
			if (m_bIsLogEnabled)
				Log.e("MobileVoIP", "[VoIPManager] This device doesnt support NEON Type ...");
			m_bIsVideoAvailable = false;
		} else {
			boolean bRtn = m_oVI.CreateEngine(m_objActivity);
			if (bRtn) {
				// These defaults are applied only after the engine exists: 15 frames per second
				// for both encoding and camera, high quality, and 256000 as the bit rate.
				m_oVI.SetFPS(15);
				m_oVI.SetCameraFPS(15);
				m_oVI.SetVideoQuality(TisVoipVideo.VideoQuality.QUALITY_HIGH);
				m_oVI.SetBitRate(256000);
				// VI_SetPlayBufCallback later registers this handler; it stays unset when video
				// creation fails.
				s_hVideoRegPlayBufEmpty = new VI_PlayBufEmptyHandler(this);
			} else {
				m_bIsVideoAvailable = false;
			}
		}

		return nRet;
	}

	/**
	 * Stops the dummy stream and RTP before releasing the engine.
	 */
	private void VI_ReleaseVideoSession() {
		VI_StopDummy();
		VI_StopRTP();
		m_oVI.ReleaseEngine();
	}

	/**
	 * Called by AI_RTCPHandler with the sender report fields of each audio RTCP report.
	 */
	final void VI_SetRtcpDataFromAudio(double nSRLntpTime, double nSRMntpTime, double nSRTimuStamp) {
		m_oVI.SetRtcpDataFromAudio(nSRLntpTime, nSRMntpTime, nSRTimuStamp);
	}

	/**
	 * Sends the dummy stream to the remote video address and returns the engine's result.
	 */
	private int VI_StartDummy(String szRemoteIP, int nRemotePort, int nCodecType) {
		if (m_bIsLogEnabled)
			Log.d("MobileVoIP", "[VoIPManager] VI_StartDummy [S]");
		m_oVI.SetDummyInterval(1000); // 렌더링 간격이다..
		return m_oVI.StartDummy(szRemoteIP, nRemotePort);
	}

	/**
	 * Chooses the codec from the negotiated payload number: 34 picks H.263 at QCIF, 124 picks
	 * H.264 and 121 picks MPEG-4, and the last two keep the current resolution. Any other number
	 * returns -1 before the engine is touched. A failed applySettings also returns -1, and RTP is
	 * not started.
	 */
	private int VI_StartRTP(String szRemoteIP, int nRemotePort, int nCodecType) {
		int nRet = -1;
		if (m_bIsLogEnabled)
			Log.d("MobileVoIP", "[VoIPManager] VI_InitiateVideoSession [S]");
		switch (nCodecType) {
		case 34:
			m_oVI.SetResolution(TisVoipVideo.Resolution.QCIF);
			m_oVI.SetCodec(TisVoipVideo.VideoCodec.CODEC_H263, 34);
			break;

		case 124:
			m_oVI.SetCodec(TisVoipVideo.VideoCodec.CODEC_H264, 124);
			break;

		case 121:
			m_oVI.SetCodec(TisVoipVideo.VideoCodec.CODEC_MPEG4, 121);
			break;

		default:
			return nRet;
		}
		if (!m_oVI.applySettings()) {
			if (m_bIsLogEnabled)
				Log.e("MobileVoIP", "VI_InitiateVideoSession error!!");
		} else {
			nRet = m_oVI.StartRTP(szRemoteIP, nRemotePort);
		}
		return nRet;
	}

	/**
	 * _instance is created when the class loads, so this never returns null.
	 */
	public static CVoIPManager getInstance() {
		return _instance;
	}

	/**
	 * Each sip_* helper below forwards one call to the signaling singleton and returns its result
	 * unchanged.
	 */
	private int sip_findLocalAudioPayload(int payload) {
		return m_oSignal.jni_find_local_audio_payload(payload);
	}

	private int sip_findLocalVideoPayload(int payload) {
		return m_oSignal.jni_find_local_video_payload(payload);
	}

	private int sip_findRemoteAudioPayload(int payload) {
		return m_oSignal.jni_find_remote_audio_payload(payload);
	}

	private int sip_findRemoteVideoPayload(int payload) {
		return m_oSignal.jni_find_remote_video_payload(payload);
	}

	private String sip_getAgentName() {
		return m_oSignal.jni_get_AgentName();
	}

	private String sip_getAuthUserName() {
		return m_oSignal.jni_get_AgentName();
	}

	private String sip_getDomain() {
		return m_oSignal.jni_get_Domain();
	}

	private String sip_getExtenalRtpmap(int payload) {
		return m_oSignal.jni_get_extenal_rtpmap(payload);
	}

	private int sip_getLocalAnalyseAttribute() {
		return m_oSignal.jni_get_local_analyse_attribute();
	}

	private int sip_getLocalAudioPayload() {
		return m_oSignal.jni_get_local_audio_payload();
	}

	private String sip_getLocalAudioPayloads() {
		return m_oSignal.jni_get_local_audio_payloads();
	}

	private int sip_getLocalAudioPort() {
		return m_oSignal.jni_get_local_audio_port();
	}

	private String sip_getLocalMediaIP() {
		return m_oSignal.jni_get_local_media_ip();
	}

	private int sip_getLocalSIPUDPPort() {
		return m_oSignal.jni_get_LocalSIPUDPPort();
	}

	private String sip_getLocalSipUri() {
		return m_oSignal.jni_get_LocalSipUri();
	}

	private int sip_getLocalVideoPayload() {
		return m_oSignal.jni_get_local_video_payload();
	}

	private String sip_getLocalVideoPayloads() {
		return m_oSignal.jni_get_local_video_payloads();
	}

	private int sip_getLocalVideoPort() {
		return m_oSignal.jni_get_local_video_port();
	}

	private String sip_getProxyIP() {
		return m_oSignal.jni_get_ProxyIP();
	}

	private int sip_getProxyPort() {
		return m_oSignal.jni_get_ProxyPort();
	}

	private int sip_getRemoteAnalyseAttribute() {
		return m_oSignal.jni_get_remote_analyse_attribute();
	}

	private int sip_getRemoteAudioPayload() {
		return m_oSignal.jni_get_remote_audio_payload();
	}

	private String sip_getRemoteAudioPayloads() {
		return m_oSignal.jni_get_remote_audio_payloads();
	}

	private int sip_getRemoteAudioPort() {
		return m_oSignal.jni_get_remote_audio_port();
	}

	private String sip_getRemoteMediaIP() {
		return m_oSignal.jni_get_remote_media_ip();
	}

	private int sip_getRemoteVideoPayload() {
		return m_oSignal.jni_get_remote_video_payload();
	}

	private String sip_getRemoteVideoPayloads() {
		return m_oSignal.jni_get_remote_video_payloads();
	}

	private int sip_getRemoteVideoPort() {
		return m_oSignal.jni_get_remote_video_port();
	}

	private String sip_getTicket() {
		return m_oSignal.jni_get_Ticket();
	}

	private int sip_getUseWifi() {
		return m_oSignal.jni_get_useWifi();
	}

	private String sip_getUserPassword() {
		return m_oSignal.jni_get_UserPassword();
	}

	private int sip_setAgentName(String szAgentName) {
		return m_oSignal.jni_set_AgentName(szAgentName);
	}

	private int sip_setAuthUserName(String szUserName) {
		return m_oSignal.jni_set_AuthUserName(szUserName);
	}

	private int sip_setDomain(String szDomain) {
		return m_oSignal.jni_set_Domain(szDomain);
	}

	private int sip_setExtenalRtpmap(int payload, String szRTPMap) {
		return m_oSignal.jni_set_extenal_rtpmap(payload, szRTPMap);
	}

	private int sip_setLocalAudioPayload(int payload) {
		return m_oSignal.jni_set_local_audio_payload(payload);
	}

	private int sip_setLocalAudioPort(int nPort) {
		return m_oSignal.jni_set_local_audio_port(nPort);
	}

	private int sip_setLocalSIPUDPPort(int uPort) {
		return m_oSignal.jni_set_LocalSIPUDPPort(uPort);
	}

	private int sip_setLocalSipUri(String szURI) {
		return m_oSignal.jni_set_LocalSipUri(szURI);
	}

	private int sip_setLocalVideoPayload(int payload) {
		return m_oSignal.jni_set_local_video_payload(payload);
	}

	private int sip_setLocalVideoPort(int mPort) {
		return m_oSignal.jni_set_local_video_port(mPort);
	}

	private int sip_setProxyIP(String szIP) {
		return m_oSignal.jni_set_ProxyIP(szIP);
	}

	private int sip_setProxyPort(int nPort) {
		return m_oSignal.jni_set_ProxyPort(nPort);
	}

	private int sip_setTicket(String szTicket) {
		return m_oSignal.jni_set_Ticket(szTicket);
	}

	private int sip_setUseWifi(int nType) {
		return m_oSignal.jni_set_useWifi(nType);
	}

	private int sip_setUserPassword(String szPasswd) {
		return m_oSignal.jni_set_UserPassword(szPasswd);
	}

	/**
	 * Stores playback settings under a positive status key, replacing any entry already there, and
	 * returns 0. A key of zero or below returns -1 and only logs. Example: adding key 3 twice
	 * leaves only the second set of attributes. The table must exist, so init comes first.
	 */
	public synchronized int AI_AddSoundData(int nStatus, boolean bLoop, boolean bUsedStrongAudio, boolean bHasVibrator,
			int nPlayFuncType, int nResID) {
		int nRet = -1;
		if (nStatus > 0) {
			if (!m_PlaySoundStatusMap.isEmpty())
				m_PlaySoundStatusMap.remove(nStatus);
			PlaySoundAttribute oPS = new PlaySoundAttribute();
			oPS.bLoop = bLoop;
			oPS.bUsedStrongAudio = bUsedStrongAudio;
			oPS.bWithVibrator = bHasVibrator;
			oPS.nPlayFuncType = nPlayFuncType;
			oPS.nResourceID = nResID;
			m_PlaySoundStatusMap.put(nStatus, oPS);
			nRet = 0;
		} else if (m_bIsLogEnabled) {
			Log.i("MobileVoIP", (new StringBuilder()).append("invalid key !!").append(Integer.toString(nStatus))
					.toString());
		}
		return nRet;
	}

	public int AI_GetRtpTimeStamp() {
		return m_nRtpTimeStamp;
	}

	/**
	 * Plays the sound stored under nStatus and returns 0, or returns -1 when there is no entry or
	 * no audio interface. Vibrator and strong audio are only switched on here, never off, so an
	 * entry with a false flag keeps whatever an earlier sound set. The Activity from init is
	 * needed for its context.
	 */
	public int AI_PlaySoundStart(int nStatus) {
		int nRet = -1;
		if (m_oAI != null) {
			PlaySoundAttribute oPS = AI_GetPlaySoundData(nStatus);
			if (oPS != null) {
				if (oPS.bWithVibrator)
					m_oAI.SetUseVibratorWithAudio(oPS.bWithVibrator);
				if (oPS.bUsedStrongAudio)
					m_oAI.SetPlayStrongAudio(oPS.bUsedStrongAudio);
				m_oAI.SetPlayWaveLoop(oPS.bLoop);
				// Type 0 plays a wave resource and type 1 a ringtone; any other type plays
				// nothing, yet the method still returns 0.
				switch (oPS.nPlayFuncType) {
				case 0:
					m_oAI.PlayWaveResource(m_objActivity.getBaseContext(), oPS.nResourceID, true);
					break;

				case 1:
					m_oAI.PlayRingtone(m_objActivity.getBaseContext(), oPS.nResourceID, true);
					break;
				}
				nRet = 0;
			}
		}
		return nRet;
	}

	/**
	 * Resets only the vibrator and strong-audio flags that the entry had switched on, then stops
	 * the same resource with false.
	 */
	public int AI_PlaySoundStop(int nStatus) {
		int nRet = -1;
		if (m_oAI != null) {
			PlaySoundAttribute oPS = AI_GetPlaySoundData(nStatus);
			if (oPS != null) {
				if (oPS.bWithVibrator)
					m_oAI.SetUseVibratorWithAudio(false);
				if (oPS.bUsedStrongAudio)
					m_oAI.SetPlayStrongAudio(false);
				switch (oPS.nPlayFuncType) {
				case 0:
					m_oAI.PlayWaveResource(m_objActivity.getBaseContext(), oPS.nResourceID, false);
					break;

				case 1:
					m_oAI.PlayRingtone(m_objActivity.getBaseContext(), oPS.nResourceID, false);
					break;
				}
				nRet = 0;
			}
		}
		return nRet;
	}

	public int DoCheckingForExtMediaPlayer(boolean nStart) {
		int nRet = -1;
		if (m_oAI != null)
			nRet = m_oAI.DoCheckingForExtMediaPlayer(nStart);
		return nRet;
	}

	/**
	 * Passes the flag on to the signaling, audio and video layers; the field is package-visible so
	 * that the handlers read it too.
	 */
	public void LogEnable(boolean bEnabled) {
		m_bIsLogEnabled = bEnabled;
		m_oSignal.LogEnable(bEnabled);
		m_oAI.LogEnable(bEnabled);
		m_oVI.LogEnable(bEnabled);
	}

	public void SIP_VoIPExit() {
		m_oSignal.jni_VoIPExitInstance();
	}

	public void SIP_VoIPReRegister() {
		m_oSignal.jni_VoIPReRegister();
	}

	public void SIP_VoIPReleaseeXosip() {
		m_oSignal.jni_VoIPReleaseeXosip();
	}

	/**
	 * The return codes of the four setters are discarded.
	 */
	public void SIP_set_AdditionalInfo(String szUserName, String szPassword, int nLocalPort, String szTicket) {
		sip_setAuthUserName(szUserName);
		sip_setUserPassword(szPassword);
		sip_setLocalSIPUDPPort(nLocalPort);
		sip_setTicket(szTicket);
	}

	/**
	 * As above, each setter's result is ignored.
	 */
	public void SIP_set_Info(String szProxyIP, int nProxyPort, String szDomainName, String szAgentName) {
		sip_setProxyIP(szProxyIP);
		sip_setProxyPort(nProxyPort);
		sip_setDomain(szDomainName);
		sip_setAgentName(szAgentName);
	}

	public int SetMute(boolean bSetMute, boolean bSetMuteMic) {
		int nRet = -1;
		if (m_oAI != null)
			nRet = m_oAI.SetMute(bSetMute, bSetMuteMic);
		return nRet;
	}

	public int SetSpeakerPhoneMode(boolean bSpeakerMode) {
		int nRet = -1;
		if (m_oAI != null)
			nRet = m_oAI.SetSpeakerPhoneMode(bSpeakerMode);
		return nRet;
	}

	public int VI_ApplyToResolutionCheckToCameraMode(TisVoipVideo.CameraType nCameraType,
			TisVoipVideo.Resolution nResolution) {
		int nRet = -1;
		if (m_oVI != null)
			nRet = m_oVI.ApplyToResolutionCheckToCameraMode(nCameraType, nResolution);
		return nRet;
	}

	public void VI_ClearVideoBuffer() {
		m_oVI.ClearVideoBuffer();
	}

	public void VI_EnableRtpEncryption(boolean bEncryption) {
		if (m_oVI != null)
			m_oVI.EnableEncryption(bEncryption);
	}

	/**
	 * Only records the flag and always returns 0. jni_onConnect reads it, and also clears it when
	 * the remote side offers no video payload, so it stays off until it is set again.
	 */
	public int VI_EnableVideo(boolean bEnabled) {
		int nRet = 0;
		m_bIsVideoEnabled = bEnabled;
		return nRet;
	}

	public TisVoipVideo.CameraType VI_GetCurrentCameraType() {
		TisVoipVideo.CameraType nRet = null;
		if (m_oVI != null)
			nRet = m_oVI.GetCurrentCameraType();
		return nRet;
	}

	public View VI_GetDebugView() {
		View nRet = null;
		if (m_oVI != null)
			nRet = m_oVI.GetDebugView();
		return nRet;
	}

	public int VI_GetFullHeight() {
		int nViewHeight = 0;
		if (m_oVI != null)
			nViewHeight = m_oVI.GetFullHeight();
		return nViewHeight;
	}

	public int VI_GetFullWidth() {
		int nViewWidth = 0;
		if (m_oVI != null)
			nViewWidth = m_oVI.GetFullWidth();
		return nViewWidth;
	}

	public SurfaceView VI_GetLocalView() {
		SurfaceView oLocalView = null;
		if (m_oVI != null)
			oLocalView = m_oVI.GetLocalView();
		return oLocalView;
	}

	public Rect VI_GetLocalViewPosition() {
		Rect nRect = null;
		if (m_oVI != null)
			nRect = m_oVI.GetLocalViewPosition();
		return nRect;
	}

	public double VI_GetNetworkRecvUsage() {
		double nRet = -1D;
		if (m_oVI != null)
			nRet = m_oVI.GetNetworkRecvUsage();
		return nRet;
	}

	public double VI_GetNetworkSendUsage() {
		double nRet = -1D;
		if (m_oVI != null)
			nRet = m_oVI.GetNetworkSendUsage();
		return nRet;
	}

	public long VI_GetPlayTime() {
		long nRet = -1L;
		if (m_oVI != null)
			nRet = m_oVI.GetPlayTime();
		return nRet;
	}

	public long VI_GetRecvPacketCount() {
		long nRet = -1L;
		if (m_oVI != null)
			nRet = m_oVI.GetRecvPacketCount();
		return nRet;
	}

	public SurfaceView VI_GetRemoteView() {
		SurfaceView oRemoteView = null;
		if (m_oVI != null)
			oRemoteView = m_oVI.GetRemoteView();
		return oRemoteView;
	}

	public Rect VI_GetRemoteViewPosition() {
		Rect nRect = null;
		if (m_oVI != null)
			nRect = m_oVI.GetRemoteViewPosition();
		return nRect;
	}

	public long VI_GetSendPacketCount() {
		long nRet = -1L;
		if (m_oVI != null)
			nRet = m_oVI.GetSendPacketCount();
		return nRet;
	}

	public boolean VI_GetSwapPosition() {
		boolean bRet = false;
		if (m_oVI != null)
			bRet = m_oVI.isSwapStatus();
		return bRet;
	}

	public View VI_GetVideoScreen() {
		View oRet = null;
		if (m_oVI != null)
			oRet = m_oVI.GetVideoScreen();
		return oRet;
	}

	public boolean VI_IsDummyPlaying() {
		return m_oVI.IsPlayingDummy();
	}

	public boolean VI_IsFrontCameraEnable() {
		boolean bRet = false;
		if (m_oVI != null)
			bRet = m_oVI.isFrontCameraEnable();
		return bRet;
	}

	public boolean VI_IsHidePreview() {
		boolean bRet = false;
		if (m_oVI != null)
			bRet = m_oVI.IsHidePreview();
		return bRet;
	}

	public boolean VI_IsHideRemoteView() {
		boolean bRet = false;
		if (m_oVI != null)
			bRet = m_oVI.IsHideRemoteView();
		return bRet;
	}

	public boolean VI_IsNeon() {
		boolean bRet = false;
		if (m_oVI != null)
			bRet = m_oVI.IsNeon();
		return bRet;
	}

	public boolean VI_IsPlaying() {
		boolean bRet = false;
		if (m_oVI != null)
			bRet = m_oVI.IsPlaying();
		return bRet;
	}

	public boolean VI_IsShowingAlterImage() {
		return m_oVI.IsShowingAlterImage();
	}

	public boolean VI_IsShowingLocalImage() {
		return m_oVI.IsShowingLocalImage();
	}

	public boolean VI_IsShowingRemoteImage() {
		return m_oVI.IsShowingRemoteImage();
	}

	public boolean VI_IsVideoCallAvailable() {
		return m_bIsVideoAvailable;
	}

	public boolean VI_IsVideoEnabled() {
		return m_bIsVideoEnabled;
	}

	public void VI_SetAlterImage(int resID) {
		m_oVI.SetAlterImage(resID);
	}

	public void VI_SetAlterImage(Bitmap bmp) {
		m_oVI.SetAlterImage(bmp);
	}

	public void VI_SetAlterImage(String szImagePath) {
		m_oVI.SetAlterImage(szImagePath);
	}

	public int VI_SetColorEffect(TisVoipVideo.ColorEffect nColorEffect) {
		int nRet = -1;
		if (m_oVI != null)
			nRet = m_oVI.SetColorEffect(nColorEffect);
		return nRet;
	}

	public int VI_SetCurrentCameraType(TisVoipVideo.CameraType cameraType) {
		int nRet = -1;
		if (m_oVI != null)
			nRet = m_oVI.SetCurrentCameraType(cameraType);
		return nRet;
	}

	public void VI_SetEncryptionKey(int nEncyKey) {
		if (m_oVI != null)
			m_oVI.SetEncryptionKey(nEncyKey);
	}

	public void VI_SetHidePreview(boolean bHidePreView) {
		if (m_oVI != null)
			m_oVI.SetHidePreview(bHidePreView);
	}

	public void VI_SetHideRemoteView(boolean bHideRemoteView) {
		if (m_oVI != null)
			m_oVI.SetHideRemoteView(bHideRemoteView);
	}

	public void VI_SetLocalImage(int resID) {
		m_oVI.SetLocalImage(resID);
	}

	public void VI_SetLocalImage(Bitmap bmp) {
		m_oVI.SetLocalImage(bmp);
	}

	public void VI_SetLocalImage(String szImagePath) {
		m_oVI.SetLocalImage(szImagePath);
	}

	public void VI_SetLocalViewFrame(int nViewWidth, int nViewHeight) {
		m_oVI.SetLocalViewFrame(nViewWidth, nViewHeight);
	}

	public void VI_SetLocalViewPosition(int l, int t, int r, int b) {
		if (m_oVI != null)
			m_oVI.SetLocalViewPosition(l, t, r, b);
	}

	/**
	 * Moves buffer-empty reporting from audio to video: the audio callback is disarmed and
	 * VI_PlayBufEmptyHandler, which reports a weak network, is registered with the video engine.
	 */
	public void VI_SetPlayBufCallback() {
		AI_SetPlayBufEmptyCallBack(false, 0);
		m_oVI.RegPlaybufEmpty(1, s_hVideoRegPlayBufEmpty);
	}

	public int VI_SetPreviewMode(TisVoipVideo.CRITERIA nCriteria) {
		int nRet = -1;
		if (m_oVI != null)
			nRet = m_oVI.SetPreviewMode(nCriteria);
		return nRet;
	}

	public void VI_SetRemoteImage(int resID) {
		m_oVI.SetRemoteImage(resID);
	}

	public void VI_SetRemoteImage(Bitmap bmp) {
		m_oVI.SetRemoteImage(bmp);
	}

	public void VI_SetRemoteImage(String szImagePath) {
		m_oVI.SetRemoteImage(szImagePath);
	}

	public void VI_SetRemoteViewFrame(int nViewWidth, int nViewHeight) {
		m_oVI.SetRemoteViewFrame(nViewWidth, nViewHeight);
	}

	public void VI_SetRemoteViewPosition(int l, int t, int r, int b) {
		if (m_oVI != null)
			m_oVI.SetRemoteViewPosition(l, t, r, b);
	}

	public int VI_SetSwapPosition(boolean bSwap) {
		int nRet = -1;
		if (m_oVI != null)
			nRet = m_oVI.SetSwapPosition(bSwap);
		return nRet;
	}

	public int VI_SetWhiteBalance(TisVoipVideo.WhiteBalance nBalance) {
		int nRet = -1;
		if (m_oVI != null)
			nRet = m_oVI.SetWhiteBalance(nBalance);
		return nRet;
	}

	public void VI_ShowAlterImage(boolean bRemoteAlterImage) {
		m_oVI.ShowAlterImage(bRemoteAlterImage);
	}

	public void VI_ShowLocalImage(boolean bLocalImage) {
		m_oVI.ShowLocalImage(bLocalImage);
	}

	public void VI_ShowRemoteImage(boolean bRemoteImage) {
		m_oVI.ShowRemoteImage(bRemoteImage);
	}

	/**
	 * Stops the dummy stream first and then starts the live show. VI_StopShow does the reverse by
	 * restarting the dummy stream.
	 */
	public int VI_StartShow() {
		VI_StopDummy();
		return m_oVI.StartShow();
	}

	/**
	 * Starts video RTP toward the remote media address, port and payload that signaling
	 * negotiated; the result of VI_StartRTP is discarded.
	 */
	public void VI_StartVideo() {
		if (m_oVI != null)
			VI_StartRTP(sip_getRemoteMediaIP(), sip_getRemoteVideoPort(), sip_getRemoteVideoPayload());
	}

	public void VI_StopDummy() {
		if (m_oVI != null)
			m_oVI.StopDummy();
	}

	public void VI_StopRTP() {
		if (m_bIsLogEnabled)
			Log.d("MobileVoIP", "[VoIPManager] VI_StopRTP [S]");
		m_oVI.Stop();
		if (m_bIsLogEnabled)
			Log.d("MobileVoIP", "[VoIPManager] VI_StopRTP [E]");
	}

	/**
	 * Restarts the dummy stream toward the negotiated remote video address and port.
	 */
	public void VI_StopShow() {
		VI_StartDummy(sip_getRemoteMediaIP(), sip_getRemoteVideoPort(), sip_getRemoteVideoPayload());
	}

	/**
	 * Toggles on the dummy state: while the dummy is playing the live camera is off, so the toggle
	 * calls VI_StartShow; otherwise it calls VI_StopShow.
	 */
	public void VI_ToggleCameraOnOff() {
		if (m_oVI.IsPlayingDummy())
			VI_StartShow();
		else
			VI_StopShow();
	}

	/**
	 * Answers a video call request with the given info message; the transaction and group
	 * numbers travel with the call itself.
	 */
	public int call_VideoRequest(int nTrid, int nSignalMsg, int nGroupNo) {
		return send_Info(nSignalMsg);
	}

	/**
	 * Opens the local video data port for the contact's video, as call_Invite does for ours.
	 */
	public int call_CreateDataPort(int nType) {
		// Keeps the port from the video interface for this manager and passes it to signaling; the
		// result is the signaling setter's.
		m_nLocalVideoPort = m_oVI.GetLocalPort(37000, 5);
		return sip_setLocalVideoPort(m_nLocalVideoPort);
	}

	public int call_Accept(int nAnswerCode, int fromPayType) {
		return m_oSignal.call_Accept(nAnswerCode, fromPayType);
	}

	/**
	 * Releases audio and video before the signaling request. call_Cancel, call_Exit and
	 * call_UnRegister follow the same order.
	 */
	public void call_Bye(String szCaller) {
		AI_ReleaseAudioSession();
		VI_ReleaseVideoSession();
		m_oSignal.call_Bye(szCaller);
	}

	public void call_Cancel() {
		AI_ReleaseAudioSession();
		VI_ReleaseVideoSession();
		m_oSignal.call_Cancel();
	}

	public void call_Exit() {
		AI_ReleaseAudioSession();
		VI_ReleaseVideoSession();
		m_oSignal.call_Exit();
	}

	/**
	 * A video payload of -1 means audio only: no port is taken, and 0 goes to signaling as the
	 * video port. Otherwise a local port is taken from the video interface, kept in
	 * m_nLocalVideoPort, and the payload is set locally. Payload 121 also registers an rtpmap line
	 * for MP4V-ES at 90000. Returns the signaling layer's result.
	 */
	public int call_Invite(String szCallee, String szSendMessage, String szReason, String szPasscode, int nPayloadType,
			int nVideoPayloadType) {
		int nInviteLocalVideoPort = 0;
		if (nVideoPayloadType != -1) {
			nInviteLocalVideoPort = m_oVI.GetLocalPort(37000, 5);
			m_nLocalVideoPort = nInviteLocalVideoPort;
			sip_setLocalVideoPayload(nVideoPayloadType);
			if (nVideoPayloadType == 121) {
				sip_setExtenalRtpmap(121, "a=rtpmap:121 MP4V-ES/90000\r\n");
				if (m_bIsLogEnabled)
					Log.d("MobileVoIP", (new StringBuilder()).append("[VoIPManager] RTP map : ")
							.append(sip_getExtenalRtpmap(121)).toString());
			}
		}
		if (m_bIsLogEnabled)
			Log.d("MobileVoIP",
					(new StringBuilder()).append("[VoIPManager] Local Video Port : ").append(nInviteLocalVideoPort)
							.toString());
		return m_oSignal.call_Invite(szCallee, szSendMessage, szReason, szPasscode, nPayloadType, nInviteLocalVideoPort);
	}

	public void call_Register() {
		m_oSignal.call_Register();
	}

	public void call_UnRegister() {
		AI_ReleaseAudioSession();
		VI_ReleaseVideoSession();
		m_oSignal.call_UnRegister();
	}

	/**
	 * Returns -1 and changes nothing when either argument is null. Otherwise it registers this
	 * instance with signaling, fetches again any interface that release cleared, resets the state
	 * to 0, rebuilds the sound table and creates both media sessions. Their return codes are
	 * ignored, so a failed video setup shows only through VI_IsVideoCallAvailable.
	 */
	public int init(OnVoIPManagerListener callback, Activity objActivity) {
		int nRet = 0;
		if (callback == null || objActivity == null) {
			nRet = -1;
		} else {
			if (m_oSignal == null) {
				m_oSignal = CVoIPJNI.getInstance();
			}
			
			m_oSignal.SetBaseInstance(this);
			m_listener = callback;
			m_objActivity = objActivity;
			if (m_oAI == null) {
				m_oAI = CAudioInterface.getInstance();
			}
			if (m_oVI == null) {
				m_oVI = CVideoInterface.getInstance();
			}
			m_nVoIPState = 0;
			AI_InitSound();
			AI_CreateAudioSession();
			VI_CreateVideoSession();
		}

		return nRet;
	}

	public void jni_VoIPInitInstance() {
		m_oSignal.jni_VoIPInitInstance();
	}

	public void jni_VoIPIniteXosip() {
		m_oSignal.jni_VoIPIniteXosip();
	}

	/**
	 * Starts media only when the remote analysis result is 0; any other value leaves the state
	 * unchanged and notifies nobody.
	 */
	@Override
	public void jni_onConnect(String szRemoteMessage, String szStartTime, String szCallerID,
			String szReceivedMessage, String szStatusCode, String szSDP) {
		if (m_bIsLogEnabled)
			Log.d("MobileVoIP", (new StringBuilder()).append("[VoIPManager] jni_onConnect Caller : ")
					.append(szRemoteMessage).toString());
		int nResult = sip_getRemoteAnalyseAttribute();
		if (m_bIsLogEnabled)
			Log.d("MobileVoIP", (new StringBuilder()).append("[VoIPManager] onConnect Analyse : ").append(nResult)
					.toString());
		if (nResult == 0) {
			if (m_bIsLogEnabled)
				Log.d("MobileVoIP",
						(new StringBuilder()).append("[VoIPManager] onConnect RemoteIP : ")
								.append(sip_getRemoteMediaIP()).toString());
			// Audio starts on the negotiated remote address and ports with the local audio
			// payload, before the video decision below.
			AI_InitiateAudioSession(sip_getRemoteMediaIP(), sip_getLocalAudioPort(), sip_getRemoteAudioPort(),
					sip_getLocalAudioPayload());
			if (!m_bIsVideoEnabled || sip_getRemoteVideoPayload() == -1) {
				if (m_bIsLogEnabled) {
					Log.d("MobileVoIP", "[VoIPManager] Video cannot Start...");
					Log.d("MobileVoIP",
							(new StringBuilder()).append("[VoIPManager] VideoEnabled : ").append(m_bIsVideoEnabled)
									.toString());
					Log.d("MobileVoIP",
							(new StringBuilder()).append("[VoIPManager] VideoPayload : ")
									.append(sip_getRemoteVideoPayload()).toString());
				}
				// Video is switched off when it was disabled or when the remote side offers no
				// video payload (-1).
				m_bIsVideoEnabled = false;
			}
			// Code 6 is both sent and stored; jni_onResultCancel later tests the state for 6.
			SendNotifyFromSignal(6, szRemoteMessage);
			m_nVoIPState = 6;
		}
	}

	@Override
	public void jni_onIncomingCall(String szRemoteMessage, String szStartTime, String szCallerID,
			String szReceivedMessage, String szStatusCode, String szSDP) {
		if (m_bIsLogEnabled) {
			Log.d("MobileVoIP", (new StringBuilder()).append("[VoIPManager] jni_onIncomingCall Caller : ")
					.append(szRemoteMessage).toString());
		}
	}

	@Override
	public void jni_onReInvite(String szRemoteMessage, String szStartTime, String szCallerID,
			String szReceivedMessage, String szStatusCode, String szSDP) {
	}

	/**
	 * Passes the info body to the listener. An exception thrown by the listener is logged and
	 * swallowed so that it does not propagate back into the signaling layer.
	 */
	@Override
	public void jni_onRecievedInfo(String szRemoteMessage, String szInfoBody, String szCallerID,
			String szReceivedMessage, String szStatusCode, String szSDP) {
		if (m_bIsLogEnabled) {
			Log.d("MobileVoIP", (new StringBuilder()).append("[VoIPManager] jni_onRecievedInfo InfoBody : ")
					.append(szInfoBody).toString());
		}
		try {
			SendNotifyFromInfoMessage(szInfoBody);
		} catch (Exception ex) {
			Log.e("MobileVoIP",
					(new StringBuilder()).append("[VoIPManager] jni_onRecievedInfo Error !!!!!!!!!!!!!!!!  ")
							.append(ex.getMessage()).toString());
			ex.printStackTrace();
		}
	}

	/**
	 * After releasing media, picks the notice from szCallerID: "486" gives 10, "708" gives 24 and
	 * anything else gives 8. The same code becomes the state.
	 */
	@Override
	public void jni_onResultBye(String szRemoteMessage, String szStartTime, String szCallerID,
			String szReceivedMessage, String szStatusCode, String szSDP) {
		AI_ReleaseAudioSession();
		VI_ReleaseVideoSession();
		if (szCallerID.equals("486")) {
			SendNotifyFromSignal(10, szRemoteMessage);
			m_nVoIPState = 10;
		} else if (szCallerID.equals("708")) {
			SendNotifyFromSignal(24, szRemoteMessage);
			m_nVoIPState = 24;
		} else {
			SendNotifyFromSignal(8, szRemoteMessage);
			m_nVoIPState = 8;
		}
	}

	/**
	 * After releasing media, if a connect happened (state 6) and szStartTime is "486", the
	 * listener gets 15 and the state stays 6. Otherwise 9 is both sent and stored; for example,
	 * state 5 with "486" still yields 9.
	 */
	@Override
	public void jni_onResultCancel(String szRemoteMessage, String szStartTime, String szCallerID,
			String szReceivedMessage, String szStatusCode, String szSDP) {
		AI_ReleaseAudioSession();
		VI_ReleaseVideoSession();
		if (m_nVoIPState == 6 && szStartTime.equals("486"))
			SendNotifyFromSignal(15, szRemoteMessage);
		else {
			SendNotifyFromSignal(9, szRemoteMessage);
			m_nVoIPState = 9;
		}
	}

	/**
	 * Each result callback forwards its code and stores it as the state: invite 5, register 2 and
	 * unregister 4.
	 */
	@Override
	public void jni_onResultInvite(String szRemoteMessage, String szStartTime, String szCallerID,
			String szReceivedMessage, String szStatusCode, String szSDP) {
		SendNotifyFromSignal(5, szRemoteMessage);
		m_nVoIPState = 5;
	}

	@Override
	public void jni_onResultRegister(String szRemoteMessage, String szStartTime, String szCallerID,
			String szReceivedMessage, String szStatusCode, String szSDP) {
		SendNotifyFromSignal(2, szRemoteMessage);
		m_nVoIPState = 2;
	}

	@Override
	public void jni_onResultUnRegister(String szRemoteMessage, String szStartTime, String szCallerID,
			String szReceivedMessage, String szStatusCode, String szSDP) {
		SendNotifyFromSignal(4, szRemoteMessage);
		m_nVoIPState = 4;
	}

	@Override
	public void jni_onRinging(String szRemoteMessage, String szStartTime, String szCallerID, String szReceivedMessage,
			String szStatusCode, String szSDP) {
		if (m_bIsLogEnabled) {
			Log.d("MobileVoIP", (new StringBuilder()).append("[VoIPManager] jni_onRinging Caller : ")
					.append(szRemoteMessage).toString());
		}
	}

	/**
	 * The listener is cleared first, so notices raised during teardown are dropped. The interfaces
	 * are then nulled; after that, guarded methods return their defaults and init fetches the
	 * interfaces again.
	 */
	public void release() {
		m_listener = null;
		AI_ReleaseAudioSession();
		VI_ReleaseVideoSession();
		m_oAI = null;
		m_oVI = null;
		AI_ReleaseSound();
	}

	public int send_Info(int nSignalMsg) {
		return m_oSignal.jni_VoIPSendInfo(nSignalMsg);
	}

	public int sip_setUseNateServerRoaming(int bEnable) {
		return m_oSignal.jni_set_UseNateOnServerRoaming(bEnable);
	}

	/**
	 * Built eagerly when the class loads; getInstance hands out only this object.
	 */
	private static CVoIPManager _instance = new CVoIPManager();
	/**
	 * Maps a status key to its PlaySoundAttribute; null until init runs.
	 */
	private HashMap m_PlaySoundStatusMap;
	private OnVoIPManagerListener m_listener;
	private CVoIPJNI m_oSignal;
	private CAudioInterface m_oAI;
	private CVideoInterface m_oVI;
	private Activity m_objActivity;
	private int m_nRtpTimeStamp;
	private int m_nLocalVideoPort;
	private boolean m_bIsAudioInit;
	private boolean m_bIsVideoEnabled;
	private boolean m_bIsVideoAvailable;
	/**
	 * Last code that the signaling callbacks sent to the listener; set to 0 by init.
	 */
	private int m_nVoIPState;
	/**
	 * Static, yet set and cleared by the single instance. Outside a session they are null, which
	 * makes the registration helpers return -1.
	 */
	private static Handler s_hRegRTCPInfo = null;
	private static Handler s_hRegRTPInfo = null;
	private static Handler s_hRegPlayBufEmpty = null;
	private static Handler s_hVideoRegPlayBufEmpty = null;
	/**
	 * Package-visible so that the handler classes can check it before logging.
	 */
	boolean m_bIsLogEnabled;
}
