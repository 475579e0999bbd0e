package com.drabenia.android.nateon.mvoip.lib;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.mb.mediaengine.MBSRTPInfo.MediaEngineSrtpAuthType;
import com.mb.mediaengine.MBSRTPInfo.MediaEngineSrtpCipherType;
import com.mb.mediaengine.MBSRTPInfo.MediaEngineSrtpSecurityLevel;
import com.mb.mediaengine.MediaEngineAudioWrapper;

/**
 * Singleton wrapper over the media engine. Most getters and setters return -1 or false until
 * CreateEngine has run, and again after ReleaseEngine. LogEnable, SetUseVibratorWithAudio,
 * SetPlayStrongAudio, DoCheckingForExtMediaPlayer, CanUseRTPPort and ReleaseEngine skip that
 * check. Except ReleaseEngine, they call m_instance directly, so they need a wrapper that ReleaseEngine has not nulled.
 */
public class CAudioInterface implements DefinedConstants {
	/**
	 * Static and shared by every caller. ReleaseEngine sets it to null, and CreateEngine fetches
	 * it again.
	 */
	private static MediaEngineAudioWrapper m_instance = MediaEngineAudioWrapper.getMediaEngineAudioWrapper();
   private static CAudioInterface _instance = new CAudioInterface();
	
   /**
    * Only CreateEngine sets this and only ReleaseEngine clears it. It is the gate for almost every
    * engine call.
    */
   private boolean m_bMediaEngineInitDone = false;
   /**
    * True only after DoCheckingForExtMediaPlayer(true) actually stopped the external player. A
    * later call with false restarts the player only when this is set.
    */
   private boolean m_bExtMediaPlayStatus = false;
   /**
    * Also gates this class's own Log calls, so messages appear only after LogEnable(true).
    */
   private boolean m_bIsLogEnabled = false;
   
   /** 
    * Constructor
    */
	private CAudioInterface() {
	}
	
	/** 
	 * get instance. Use this instead of constructor.
	 * @return 
	 */
	static public CAudioInterface getInstance() {
		return CAudioInterface._instance;
	}
	
	/*
	 * 
	 * Public 
	 * 
	 */
	/**
	 * used to check the specified rtp port is available or not
	 * @param rtp_port
	 * @return the media engine's result for the port
	 */
	public int CanUseRTPPort(int rtp_port) {
		return m_instance.CanUseRTPPort(rtp_port);
	}
	
	public int GetAudioCodec() {
		if(!m_bMediaEngineInitDone) {
			if(m_bIsLogEnabled) {
				Log.e(TAG, "[CAudioInterface] Media Engine is not done![ GetAudioCodec ] ");
			}
			
			return -1;
		}
		
		// Holds whatever was stored last. After InitiateEngine this is the engine index from
		// GetFindCodec, not the RTP payload type, and it can be -1.
		return MediaEngineAudioWrapper.meSetting.getCodec();
	}
	
	public int SetAudioCodec(int audio_codec) {
		if(!m_bMediaEngineInitDone) {
			if(m_bIsLogEnabled) {
				Log.e(TAG, "[CAudioInterface] Media Engine is not done![ SetAudioCodec ] ");
			}
				
			return -1;
		}
			
		// The value is stored as given, without the payload-to-index mapping that InitiateEngine
		// applies.
		MediaEngineAudioWrapper.meSetting.setCodec(audio_codec);
		return 0;
	}	
	
	public boolean GetPlayWaveLoop() {
		if(!m_bMediaEngineInitDone) {
			if(m_bIsLogEnabled) {
				Log.e(TAG, "[CAudioInterface] Media Engine is not done! ");
			}
			
			return false;
		}
		
		return m_instance.getPlayWaveLoop();
	}
	
	/**
	 * to set play tone/asset by loop
	 * @param loop
	 */
	public void SetPlayWaveLoop(boolean loop) {
		if(!m_bMediaEngineInitDone) {
			if(m_bIsLogEnabled){
				Log.e(TAG, "[CAudioInterface] Media Engine is not done! ");
			}
				
			return ;
		}
		
		m_instance.setPlayWaveLoop(loop);
	}
	
	public int GetAgcValue() {
		if(!m_bMediaEngineInitDone) {
			if(m_bIsLogEnabled){
				Log.e(TAG, "[CAudioInterface] Media Engine is not done![ GetAgcValue ] ");
			}
			
			return -1;
		}
		
		return m_instance.getSelectAGCValue();
	}
	
	/**
	 * to set AGC value
	 * @param nValue
	 * @return
	 */
	public int SetAgcValue(int nValue) {
		if(!m_bMediaEngineInitDone) {
			if(m_bIsLogEnabled) {
				Log.e(TAG, "[CAudioInterface] Media Engine is not done![ SetAgcValue ] ");
			}
			
			return -1;
		}
				
		return  m_instance.setSelectAGCValue(nValue);
	}
	
	public int GetAecValue() {
		if(!m_bMediaEngineInitDone) {
			if(m_bIsLogEnabled){
				Log.e(TAG, "[CAudioInterface] Media Engine is not done![ GetAecValue ] ");
			}
				
			return -1;
		}
		
		return m_instance.getSelectAECValue();
	}
	
	/**
	 * to set AEC value
	 * @param nValue
	 * @return
	 */
	public int SetAecValue(int nValue) {
		if(!m_bMediaEngineInitDone) {
			if(m_bIsLogEnabled) {
				Log.e(TAG, "[CAudioInterface] Media Engine is not done![ SetAecValue ] ");
			}
					
			return -1;
		}
				
		return m_instance.setSelectAECValue(nValue);
	}
	
	public int GetMicGainValue()
	{
		if(!m_bMediaEngineInitDone) {
			if(m_bIsLogEnabled) {
				Log.e(TAG, "[CAudioInterface] Media Engine is not done![  GetMicGainValue ] ");
			}
							
			return -1;
		}
				
		// The engine value is narrowed to int for callers.
		return (int) m_instance.getMicGainBeforeAECVolume();
	}
	
	/**
	 * to set MicGain value
	 * @param nValue
	 * @return
	 */
	public int SetMicGainValue(int nValue) {
		if(!m_bMediaEngineInitDone) {
			if(m_bIsLogEnabled) {
				Log.e(TAG, "[CAudioInterface] Media Engine is not done![ SetMicGainValue ] ");
			}
							
			return -1;
		}
				
		return m_instance.setMicGainBeforeAECVolume(nValue);
	}
	
	
	public int GetDenoiserValue() {
		if(!m_bMediaEngineInitDone) {
			if(m_bIsLogEnabled){
				Log.e(TAG, "[CAudioInterface] Media Engine is not done![ GetDenoiserValue ] ");
			}
				
			return -1;
		}
		
		return m_instance.getSelectNRValue();
	}
	
	/**
	 * to set denoiser value
	 * @param nValue denoiser value
	 * @return
	 */
	public int SetDenoiserValue(int nValue) {
		if(!m_bMediaEngineInitDone) {
			if(m_bIsLogEnabled){
				Log.e(TAG, "[CAudioInterface] Media Engine is not done![ SetDenoiserValue ] ");
			}
			return -1;
		}
				
		return m_instance.setSelectNRValue(nValue);
	}	
	
	/**
	 * Create Engine 
	 * @param _activity main activity
	 * @return true: success
	 */
	public boolean CreateEngine(Activity _activity ) {
		// After ReleaseEngine the wrapper is null, so it is fetched again to allow a second
		// CreateEngine.
		if (m_instance == null) {
			m_instance = MediaEngineAudioWrapper.getMediaEngineAudioWrapper();
		}
		
		if(m_instance == null){
			return false;
		}

		// _activity must not be null, since its AudioManager is read here. The settings are
		// created before the engine itself.
		m_instance.CreateMediaEngineSetting(_activity, (AudioManager)_activity.getSystemService(Context.AUDIO_SERVICE));	
		m_instance.CreateMediaEngine();
		// Set without checking what CreateMediaEngine did, so true only means these calls were
		// made.
		m_bMediaEngineInitDone = true;
			
		return true;
	}
	
	/**
	 * initiate the engine 
	 * @param remote_ip_address remote ip address
	 * @param local_port local port
	 * @param remote_port remote port
	 * @param audio_codec payload type of the codec
	 * @return true: success, false: fail
	 */
	public boolean InitiateEngine(String remote_ip_address, int local_port, int remote_port, int audio_codec ) {
		if(m_instance == null){
			return false;
		}
		
		if(!m_bMediaEngineInitDone) {
			if(m_bIsLogEnabled){
				Log.e(TAG, "[CAudioInterface] Media Engine is not done! ");
			}
			
			return false;
		}
		
		if(m_bIsLogEnabled){
			Log.e(TAG, "[CAudioInterface] remote_ip:" + remote_ip_address);
			Log.e(TAG, "[CAudioInterface] remote_port:" + remote_port);
			Log.e(TAG, "[CAudioInterface] audio_codec:" + audio_codec);
			Log.e(TAG, "[CAudioInterface] local_port:" + local_port);
		}
		
		// The payload type is mapped to the engine's index. An unlisted payload type stores -1 as
		// the codec and the call still starts.
		MediaEngineAudioWrapper.meSetting.setCodec(GetFindCodec(audio_codec));
		
		m_instance.UseSameSocket(true);
		m_instance.StartCall(remote_ip_address, local_port, remote_port);
		
		if(m_bIsLogEnabled) {
			Log.e(TAG, "[CAudioInterface] InitiateEngine Succeed ");
		}
		
		return true;
	}
	
	/**
	 * Has no init check. A second call before CreateEngine does nothing and returns true. It also
	 * clears the external-player state so that it does not carry
	 * over to a new engine.
	 */
	public boolean ReleaseEngine() {
		if (m_instance == null) {
			return true;
		}
		m_instance.DropCall();
		m_instance.DeleteMediaEngine();
		
		m_instance = null;
		m_bMediaEngineInitDone = false;
		m_bExtMediaPlayStatus = false;
		
		return true;
	}
	
	/**
	 * Forwards to the wrapper first, so it needs a non-null m_instance.
	 */
	public void LogEnable(boolean bEnable) {
		m_instance.LogEnable( bEnable );
		m_bIsLogEnabled = bEnable;
	}
	
	/**
	 * bStatus true stops a running external player and returns -1 if none is running. bStatus
	 * false restarts it only if this class stopped it, turning the speakerphone on first. Returns
	 * 0 after a toggle and -1 otherwise.
	 */
	public int DoCheckingForExtMediaPlayer(boolean bStatus) {
		int bRet = -1;
		
		if(bStatus) {	//to stop ...(mute : received)
			if(!m_instance.IsMediaPlayerActive()) {
				if(m_bIsLogEnabled){
					Log.e(TAG, "[CAudioInterface] External MediaPlayer is not running!! ");
				}
					
				return bRet;
		    }else{
		    	if(m_bIsLogEnabled) {
		    		Log.d(TAG, "[CAudioInterface] Media Playing... now Stop");
		    	}
		    			    	
		    	m_instance.ToggleActiveMediaPlayer();
		    }
		}else{			//to play	...(unmute : received)
			if(m_bIsLogEnabled) {
				Log.d(TAG, "isPlay : " + m_instance.IsMediaPlayerActive() + " Status : "+ m_bExtMediaPlayStatus);
			}
			
			if(m_instance.IsMediaPlayerActive() == false && m_bExtMediaPlayStatus == true) {
				if(m_bIsLogEnabled) {
					if(m_bIsLogEnabled){
						Log.d(TAG, "[CAudioInterface] Media was Stopped... now Play");
					}    
				}
					
				// The result is ignored. Before init this returns -1 and the toggle still happens.
				SetSpeakerPhoneMode(true);
				
				m_instance.ToggleActiveMediaPlayer();
			}else{
				if(m_bIsLogEnabled){
					Log.e(TAG, "[CAudioInterface] External MediaPlayer is not stopped!! ");
				}
				
				return bRet;
			}
		}
		
		// Reached only after a toggle, so failed calls leave the recorded state unchanged.
		m_bExtMediaPlayStatus = bStatus;
		return 0;
	}
	
	public boolean IsInitDone() {
		return m_bMediaEngineInitDone;
	}
	
	/**
	 * to register report function - Rtp
	 */
	public int RegRtpReport(boolean type, boolean bEnable, Handler handler) {
		if(!m_bMediaEngineInitDone) {
			if(m_bIsLogEnabled) {
				Log.e(TAG, "[CAudioInterface] Media Engine is not done![ RegRtpReport ] ");
			}
			
			return -1;
		}
		
		// true selects the sender channel, false the receiver channel.
		if(type) {
			int chnID = m_instance.getAudioSenderChannelID();
			m_instance.RegisterRTPReport(chnID, bEnable, handler);
			
			if(m_bIsLogEnabled) {
				Log.i(TAG, "[CAudioInterface] Media Engine - RegRtpReport ChnID[ Sender ] : " + Integer.toString(chnID) );
			}
		}else{
			int chnID = m_instance.getAudioReceiverChannelID();
			m_instance.RegisterRTPReport(chnID, bEnable, handler);
						
			if(m_bIsLogEnabled) {
				Log.i(TAG, "[CAudioInterface] Media Engine - RegRtpReport ChnID[ Recv ] : " + Integer.toString(chnID) );
			}
		}

		return 0;
	}
	
	/**
	 * to register report function - Rtcp
	 */
	public int RegRtcpReport(boolean type, boolean bEnable,int nSec, Handler handler) {
		if(!m_bMediaEngineInitDone) {
			if(m_bIsLogEnabled){
				Log.e(TAG, "[CAudioInterface] Media Engine is not done![ RegRtcpReport ] ");
			}
				
			return -1;
		}
			
		// true selects the sender channel, false the receiver channel. nSec is passed to the
		// engine unchanged.
		if(type) {
			int chnID = m_instance.getAudioSenderChannelID();
			m_instance.RegisterRTCPReport(chnID, bEnable, nSec, handler);
			
			if(m_bIsLogEnabled) {
				Log.i(TAG, "[CAudioInterface] Media Engine - RegRtcpReport ChnID[ Sender ] : " + Integer.toString(chnID) );     
			}
		}else{
			int chnID = m_instance.getAudioReceiverChannelID();
			m_instance.RegisterRTCPReport(chnID, bEnable, nSec, handler);
						
			if(m_bIsLogEnabled) {
				Log.i(TAG, "[CAudioInterface] Media Engine - RegRtcpReport ChnID[ Recv ] : " + Integer.toString(chnID) );        
			}
		}
				
		return 0;
	}
	
	/**
	 * to set muting
	 * @param type: true(send mute on/off), false (received mute on/off)
	 * @param bEnable: true(muting/on), false (unmuting/off)
	 * @return
	 */
	public int SetMute(boolean type, boolean bEnable)
	{
		if(!m_bMediaEngineInitDone) {
			if(m_bIsLogEnabled){
				Log.e(TAG, "[CAudioInterface] Media Engine is not done![ SetMute ] ");
			}
			return -1;
		}
		
		// true mutes or unmutes what is sent, false what is received, each on its own channel id.
		if(type) {
			int chnID = m_instance.getAudioSenderChannelID();
			m_instance.SetMute(chnID, bEnable);
			
			if(m_bIsLogEnabled) {
				Log.i(TAG, "[CAudioInterface] Media Engine - SetMute ChnID : " + Integer.toString(chnID) );     
			}
		}else{
			int chnID = m_instance.getAudioReceiverChannelID();					
			m_instance.SetMute(chnID, bEnable);
									
			if(m_bIsLogEnabled){
				Log.i(TAG, "[CAudioInterface] Media Engine - SetMute ChnID : " + Integer.toString(chnID) );     
			}
		}		
		
		return 0;
	}
	
	/**
	 * get the boolean value of VAD(Voice Active Detect) ability
	 * @return true(use), false(don't use)
	 */
	public boolean GetVAD() {
		if(!m_bMediaEngineInitDone) {
			if(m_bIsLogEnabled){
				Log.e(TAG, "[CAudioInterface] Media Engine is not done![ GetVAD ] ");
			}
			
			return false;
		}
		
		return m_instance.IsUseVad();
	}
	
	/**
	 * used to enable or disable VAD ability
	 */
	public int SetVAD(boolean bEnable)
	{
		if(!m_bMediaEngineInitDone) {
			if(m_bIsLogEnabled){
				Log.e(TAG, "[CAudioInterface] Media Engine is not done![ SetVAD ] ");
			}
				
			return -1;
		}
				
		m_instance.setUseVad(bEnable);
		return 0;
	}
	
	/**
	 * No init check; it needs a non-null wrapper.
	 */
	public void SetUseVibratorWithAudio(boolean bEnable) {
		if(bEnable) {
			m_instance.PlayVibrator();
		}else{
			m_instance.StopVibrator();
		}
	}
	
	/**
	 * SRTP settings for the sender are not applied.
	 */
	public void SetSenderSRTPInfo(MediaEngineSrtpCipherType cipherType, int keyLength,
            		MediaEngineSrtpAuthType authType, int authKeyLength, int authTagLength,
                		MediaEngineSrtpSecurityLevel securityLevel, byte[] masterKey) {
	}
	
	/**
	 * SRTP settings for the receiver are not applied.
	 */
	public void SetReceiverSRTPInfo(MediaEngineSrtpCipherType cipherType, int keyLength,
    		MediaEngineSrtpAuthType authType, int authKeyLength, int authTagLength,
        		MediaEngineSrtpSecurityLevel securityLevel, byte[] masterKey) {
	}
	
	/**
	 * Returns -1 when the flag already has the requested value and 0 when it was changed. No init
	 * check.
	 */
	public int SetPlayStrongAudio(boolean bEnable) {
		if(bEnable) {	//TRUE
			if(m_instance.getPlayWaveAlwaysPlay()) {
				if(m_bIsLogEnabled) {
					Log.e(TAG, "[CAudioInterface] Already PlayStrongAudio setting[ TRUE ]!! ");	
				}
				return -1;				
			}else{
				m_instance.setPlayWaveAlwaysPlay(true);	//TRUE
			}
		}else{
			if(!m_instance.getPlayWaveAlwaysPlay()) {
				if(m_bIsLogEnabled) {
					Log.e(TAG, "[CAudioInterface] Already PlayStrongAudio setting[ FALSE ]!! ");
				}
				return -1;
			}else{				
				m_instance.setPlayWaveAlwaysPlay(false);	//FALSE		
			}
		}
		
		return 0;
	}
	
	/**
	 * to set no audio packet report
	 * @param blsEnable TRUE: enable, FALSE: disable
	 * @param nSec Timer Check Interval(Sec)
	 * @param handler report_handler
	 * @return
	 */
   public int RegPlaybufEmpty(boolean blsEnable , int nSec , Handler handler ) {
		if(!m_bMediaEngineInitDone) {
			if(m_bIsLogEnabled){
				Log.e(TAG, "[CAudioInterface] Media Engine is not done![ RegPlaybufCondition ] ");
			}
				
			return -1;
		}
					
   if(m_bIsLogEnabled) {
	   Log.d(TAG, "[CAudioInterface] RegisterNoVoiceDataReport " );
   }
   
   // nSec is the check interval in seconds. The engine's result is returned as is.
   return m_instance.RegisterNoVoiceDataReport(blsEnable, nSec, handler);
   }

	/**
	 * to play uri
	 * @param context application context
	 * @param uri audio uri
	 * @param blsLoop true- loop the audio, false - don't loop the audio 
	 * @return
	 */
	public int PlayWaveUri(Context context, Uri uri, boolean blsLoop) {
		if (!m_bMediaEngineInitDone) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, "[CAudioInterface] Media Engine is not done! ");
			}

			return -1;
		}

		return m_instance.PlayWaveUri(context, uri, blsLoop);
	}
   
   public int SetSpeakerPhoneMode(boolean bIsSpeakerOn) {
		if(!m_bMediaEngineInitDone) {
			if(m_bIsLogEnabled){
				Log.e(TAG, "[CAudioInterface] Media Engine is not done! ");
			}
			
			return -1;
		}
        		
		m_instance.enableSpeakerphone(bIsSpeakerOn);
		return 0;
   }
	
	/*
	 * 
	 * PRivate  Methods ---------------------------------------------
	 * 
	 */
	
	// maps an RTP payload type to the media engine's codec index
	private int GetFindCodec(int nCodec) {
		// Example: payload 8 gives 1 and payload 98 gives 4. Indexes 2, 5 and 6 are never
		// produced. Any other input, including -1, gives -1.
		int nFindCodec = -1;
				
		switch(nCodec){
			// 0, 8 and 4 are static RTP payload types. 98 and 106 to 108 lie in the dynamic range
			// 96–127, so their codec comes from the SDP.
			case 0:
				nFindCodec = 0;
				break;
			case 8:
				nFindCodec = 1;
				break;
			case 4:
				nFindCodec = 3;
				break;
			case 98:
				nFindCodec = 4;
				break;
			case 106:
				nFindCodec = 7;
				break;
			case 107:
				nFindCodec = 8;
				break;
			case 108:
				nFindCodec = 9;
				break;
			default:
				nFindCodec = -1;
				break;
		}
		
		return nFindCodec;
	}
	
	/*
	 * 
	 * Play Audio Methods ---------------------------------------------
	 * 
	 */
	public int PlayRingtone(Context context, int resId, boolean bLoop) {
		if(!m_bMediaEngineInitDone) {
			if(m_bIsLogEnabled) {
				Log.e(TAG, "[CAudioInterface] Media Engine is not done! ");
			}
			return -1;
		}

		return m_instance.PlayRingtone(context, resId, bLoop);
	}
	
   	public int PlayRingtone(Context context, Uri uri, boolean bLoop)
   	{
   		if(!m_bMediaEngineInitDone) {
   			if(m_bIsLogEnabled) {
   				Log.e(TAG, "[CAudioInterface] Media Engine is not done! ");
   			}
   			return -1;
   		}

   		return m_instance.PlayRingtone(context, uri, bLoop);
   	}
   	
	public int PlayRingtone(Context context, String ringPath, boolean bLoop)
	{
		if(!m_bMediaEngineInitDone) {
			if(m_bIsLogEnabled) {
				Log.e(TAG, "[CAudioInterface] Media Engine is not done! ");
			}
			return -1;
		}

		return m_instance.PlayRingtone(context, ringPath, bLoop);
	}
   	
	public int PlayWaveFile(String strFileName, boolean bLoop) {
		if(!m_bMediaEngineInitDone) {
			if(m_bIsLogEnabled) {
				Log.e(TAG, "[CAudioInterface] Media Engine is not done! ");
			}
			return -1;
		}

		return m_instance.PlayWaveFile(strFileName, bLoop);
	}
	
   	public int PlayWaveResource(Context context, int resId, boolean bLoop) {
		if(!m_bMediaEngineInitDone) {
			if(m_bIsLogEnabled){
				Log.e(TAG, "[CAudioInterface] Media Engine is not done! ");
			}
			return -1;
		}

		return m_instance.PlayWaveResource(context, resId, bLoop);
   	}
   	
   	public int PlayWaveResource(Context context, String strFileName, boolean bLoop) {
		if(!m_bMediaEngineInitDone) {
			if(m_bIsLogEnabled){
				Log.e(TAG, "[CAudioInterface] Media Engine is not done! ");
			}
			return -1;
		}

		return m_instance.PlayWaveResource(context, strFileName, bLoop);
   	}
}
