package com.mb.mediaengine;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;

/**
 * Java front end for the native media engine. startCall moves the call from idle to calling and
 * stopCall moves it from calling to hold. resumeCall moves it from hold back to calling, and
 * releaseCall moves either of those back to idle. The call state and most handlers are static, so
 * every instance shares them.
 */
public class MediaEngine 
{
	/**
	 * @brief 
	 * Calling state
	 * Constant Value: 1 (0x00000001) 
	 */	
	public static final int MEDIA_CALLING = 1;

	/**	Constant Value: 0 (0x00000000)
	 *  @brief 
	 * Idle state 
	 */
	public static final int MEDIA_CALL_IDLE = 0;

	/**
	 * @brief 
	 * Hold state 
	 * Constant Value: 2 (0x00000002) 
	 */
	public static final int MEDIA_CALLING_HOLD = 2;

	/**
	 * @brief 
	 * Codec PCM.U
	 * Constant Value: 0 (0x00000000) 
	 */
	public static final int MEDIA_CODEC_G711_PCMU = 0;

	/**	Constant Value: 1 (0x00000001)
	 *  @brief 
	 * Codec PCM.A
	 */
	public static final int MEDIA_CODEC_G711_PCMA = 1;

	/**
	 * @brief  
	 *  Codec G729
	 *  Constant Value: 2 (0x00000002)
	 */
	public static final int MEDIA_CODEC_G729 = 2;

	/**
	 *   @brief 
	 * Codec G723.1
	 * Constant Value: 3 (0x00000003) 
	 */
	public static final int MEDIA_CODEC_G7231 = 3;

	/**	Constant Value: 4 (0x00000004)
	 *  @brief 
	 * Codec AMR
	 */
	public static final int MEDIA_CODEC_AMR_NB = 4;

	/**	Constant Value: 5 (0x00000005)
	 *  @brief 
	 * Codec AMR-WB
	 */
	public static final int MEDIA_CODEC_AMR_WB = 5;

	public static final int MEDIA_CODEC_AAC = 6;
	public static final int MEDIA_CODEC_PCMWB = 7;
	public static final int MEDIA_CODEC_ILBC = 8;
	public static final int MEDIA_CODEC_SILK = 9;
	public static final int MEDIA_CODEC_GSM = 10;

	/**
	 * Loopback RTP port of the audio delay test
	 */
	public static final int MEDIA_DELAYTESTING_PORT = 1552;
	
	/**
	 * Static, so all instances share one call state.
	 */
	private static int callStatus = MEDIA_CALL_IDLE;
	/**
	 * Starts at 1 and is not changed anywhere in this class. While it is 0, every wrapperNetPass
	 * method skips native code and returns 0, or "" for those that return a String.
	 */
	private static int NatPassEnable = 1;

	public int mNativeContext;
	public Surface mLocalSurface;
	public static SurfaceHolder mLocalSurfaceHolder = null;
	public static SurfaceHolder mRemoteSurfaceHolder = null;
	public static int remoteWidth = 0;
	public static int remoteHeight = 0;
	public static int speakerOn = 0;
	public Surface mRemoteSurface;
	public static Bitmap bp = null;
	public static Rect rDst;
	public static Paint pT;
	

	/**
	 * Set only by getMediaEngine.
	 */
	public static MediaEngine mMe = null;
	
	//for RTP RTCP
	private static Handler RTPStaticsEventHandler = null;
	private static Handler RTCPStaticsEventHandler = null;
	
	//for RawData
	private static boolean GetRawDataflag = false;
	private static Handler postRawDataEventHandler = null;
	
	//for native method usage
	int jniReturn;

	private static final String TAG = "MediaEngine";
	
	/**
	 * @brief 
	 * @return
	 * Return a MediaEngine instance which can be used to manager Speech Call related interface
	 */
	public static MediaEngine getMediaEngine() {
		// Created on the first call and reused afterwards. Instances made through the public
		// constructor are not stored here.
		if (mMe == null) {
			mMe = new MediaEngine();
		} 
		return mMe;		
	}

	/**@brief
	 * Constructor of Class MediaEngine.
	 * You could get a MediaEngine instance with singleton mode by calling getMediaEngine
	 * @see
	 * getMediaEngine
	 */
	public MediaEngine() {
		// Native code gets only a weak reference to this object, so it does not keep the engine
		// alive. postEventFromNative unwraps the reference and drops events once the engine has
		// been collected.
		native_setup(new WeakReference<MediaEngine>(this));
		// callStatus is static, so constructing any instance resets the shared state to idle, even
		// while another instance has a call up.
		callStatus = MEDIA_CALL_IDLE;
	}

	/**	@brief 
	 * Start a Speech call.
	 * After InitMediaEngine.
	 * @return
	 * The native result if the call was started;
	 * If the call has already started, then return -1; 
	 * @see
	 * MediaEngine#initMediaEngineSetting
	 * @see
	 * MediaEngine#stopCall
	 */
	public int startCall() {
		// The state moves to calling before the native call and stays there whatever jniMakeCall
		// returns. After a failed start, a second startCall still gets -1 until releaseCall sets
		// the state back to idle.
		if (callStatus == MEDIA_CALL_IDLE) {
			callStatus = MEDIA_CALLING;
			
			return jniMakeCall();
		}
		return -1;
		
	}

	/**	@brief
	 * Stop a Speech call.
	 * After Start a call and within call lifetime
	 * @return
	 * If success then return 1;
	 * If no call has been started, then return -1. 
	 *
	 * @see
	 * MediaEngine#startCall
	 */
	public int stopCall() {
		if (callStatus == MEDIA_CALL_IDLE) {
			return -1;
		} else {
			// Only a running call is stopped natively. Stopping a call already on hold just
			// returns 1 and leaves it on hold.
			if (callStatus == MEDIA_CALLING) {
				jniStopCall();
			}
			callStatus = MEDIA_CALLING_HOLD;
			return 1;
		}		
	}

	/**	@brief 
	 * Resume a call
	 * When stopCall invoked
	 * @return
	 * If success then return 1;
	 * If no call has been started, then return -1; 
	 * @see
	 * MediaEngine#stopCall
	 */
	public int resumeCall() {
		if (callStatus == MEDIA_CALL_IDLE) {
			return -1;
		} else {
			// Native resume runs only from hold. Resuming a running call makes no native call and
			// still returns 1.
			if (callStatus == MEDIA_CALLING_HOLD) {
				jniResumeCall();			
			}
			callStatus = MEDIA_CALLING;
			return 1;
		}
	}

	/**	@brief 
	 * Release a call return all the resource that are used in calls
	 * Valid when current state is Stop call or Start call
	 * And when the call is set to be IDLE, user may call startCall to restart another speech call
	 * @return
	 * If success then return 1;
	 * If the call is not hold and not in a call, then return -1; 
	 * @see
	 * MediaEngine#stopCall
	 * MediaEngine#startCall
	 */	
	public int releaseCall() {
		MELog.LogW("JNI JAVA CLASS","releaseCall");
		if (callStatus ==  MEDIA_CALL_IDLE) {
			MELog.LogW("JNI JAVA CLASS","releaseCall - call status media Call idle");
			return -1;
		} else {
			// A held call was already stopped natively, so the stop is issued only from calling.
			// The release then always runs, and the idle state lets startCall begin a new call.
			if (callStatus == MEDIA_CALLING) {
				MELog.LogW("JNI JAVA CLASS","releaseCall - Calling - before StopCall");
				jniStopCall();				
			} 
			MELog.LogW("JNI JAVA CLASS","releaseCall - before jnireleaseCall function");
			jniReleaseCall();				
			callStatus = MEDIA_CALL_IDLE;
			return 1;
		}
	}

	/**
	 * @brief 
	 * Send a DTMF digit to MediaEngine.
	 * @param digit
	 * @param timeout
	 * @return
	 * always 1
	 */
	public int sendDTMF(int digit, int timeout) {
		// The native result is discarded, so callers always get 1.
		jniSendDTMF(digit, timeout);
		return 1;
	}	
	
	/**	@brief
	 * Change mediaengine configurations
	 * this function can change config when mediaengine already initialized.
	 * when mediaengine is runing,it is valid,as well.parameters means what they means.
	 *
	 * @return
	 * must 1
	 * 
	 */	
	public int setConfig(String StringValue,int value,int StreamType) {
		// value goes to the native Type argument and StreamType to its direction argument. The
		// native result is discarded.
		jniConfigMediaEngine(StringValue, value, StreamType);
		return 1;
	}
	
	public int wrapperSetRecordDeviceId(int RecordDeviceID) {
		return jni_MBSetRecordDevice(RecordDeviceID);
	}

	/**
	 * @brief 
	 * set Play Device Id
	 * @param PlayDeviceID
	 * @return
	 * jniReturn
	 */
	public int setPlayDeviceId(int PlayDeviceID) {
		// This class never assigns jniReturn. The value returned is whatever the field holds after
		// the native call, not the native method's own result.
		jni_MBSetPlayDevice(PlayDeviceID);		
		return jniReturn;
	}
	
	/**
	 * @brief
	 * set value when AGC status change
	 * @param AGCStatus
	 * @return
	 * 0 - success
	 * -1 - failed
	 */
	public int wrapperSetAGCStatus(int AGCStatus) {
		return  jni_MBSetAGCStatus(AGCStatus);
	}
	
	/**@brief
	 * set value when NR status change
	 * @param NRStatus
	 *
	 * @return 
	 * 0 - success
	 * -1 - failed
	 */
	public int wrapperSetNRStatus(int NRStatus) {
		return jni_MBSetNRStatus(NRStatus);	
	}

	public float wrapperSetMicGainBeforeAECVolume(float gain) {
		return jniSetMicGainBeforeAECVolume(gain);
	}
	
	public float wrapperGetMicGainBeforeAECVolume() {
		return jniGetMicGainBeforeAECVolume();
	}
	
	public float wrapperSetSpeakerVolume(float gain) {
		return jni_MBSetSpeakerVolume(gain);
	}
	
	public float wrapperGetSpeakerVolume() {
		return jni_MBGetSpeakerVolume();
	}
	
	public float wrapperSetMicGainAfterAECVolume(float gain) {
		return jni_MBSetMicGainAfterAECVolume(gain);
	}
	
	public float wrapperGetMicGainAfterAECVolume() {
		return jni_MBGetMicGainAfterAECVolume();
	}
	
	public int setSpeakerSampleRate(int SampleRate) {
		jniSetSpeakerSampleRate(SampleRate);	
		return 1;
	}
	
	public int setSpeakerTune(int tune) {
		jniSetSpeakerTune(tune);
		return 1;
	}
	
	public int wrapperGetAGCStatus() {
		return jni_MBGetAGCStatus();
	}
	
	public int setVad(int status) {
		jniSetVad(status);
		return 1;
	}
	
	/**
	 * @brief
	 * get NR status from native
	 * @return
	 * status of NR
	 */
	public int wrapperGetNRStatus() {
		return jni_MBGetNRStatus();
	}
	
	/**
	 * Called from native code. wrapperRegisterRTPReport must have stored a handler first. The
	 * message carries the loss percentage in arg1 and the jitter in arg2, with what left at 0.
	 */
	public static void postRTPEventFromNative(int RtpLostPercent, int Jitter) {
		MELog.LogE(TAG, "postRTPEventFromNative  " + RtpLostPercent + ":" + Jitter);		
		Message m = Message.obtain();		
		m.arg1 = RtpLostPercent;
		m.arg2 = Jitter;
		RTPStaticsEventHandler.sendMessage(m);
	}
	
	/**
	 * Called from native code, and needs a handler stored by wrapperRegisterRTCPReport. The
	 * payload type pt is delivered as channelid inside an MBRTCPReport in obj.
	 */
	public static void postRTCPEventFromNative(int pt, int totalLostCount, int loss, int jitter,
			double srLNTPtimestamp, double srMNTPtimestamp, double srTimestamp) {
		MELog.LogE(TAG, "postRTCPEventFromNative  " + pt + ":" + totalLostCount + ":" + loss + ":" + jitter + ":" 
				+ srLNTPtimestamp + "::" + srMNTPtimestamp + ":" + srTimestamp);		
		Message m = Message.obtain();	
		MBRTCPReport rtcp = new MBRTCPReport();
		rtcp.channelid = pt;
		rtcp.totalloss = totalLostCount;
		rtcp.losspercent = loss;
		rtcp.jitter = jitter;
		rtcp.srLNTPtimestamp = srLNTPtimestamp;
		rtcp.srMNTPtimestamp = srMNTPtimestamp;
		rtcp.srTimestamp = srTimestamp;
		m.obj = rtcp;
		RTCPStaticsEventHandler.sendMessage(m);
	}
	
	/**
	 * Called from native code. RawData must not be null, since its length is logged. The message
	 * is built every time but sent only while RegisterGetRawData has enabled delivery. len holds
	 * RealLen as native reported it, kept apart from the array's own length.
	 */
	public static void postRawDataEventFromNative(byte[] RawData, int RealLen, int SampleRate, int CodecType) {
		MELog.LogE(TAG, "postRawDataEventFromNative  " + RealLen + ":" + SampleRate + ":" + CodecType + " " + RawData + " reallen "+ RawData.length);				
		Message m = Message.obtain();	
		MBRawData rawData = new MBRawData();
		rawData.pData = RawData;
		rawData.len = RealLen;
		rawData.sampleRate = SampleRate;
		rawData.CodecType = CodecType;
		m.obj = rawData;
		if (GetRawDataflag) {
			postRawDataEventHandler.sendMessage(m);
		}
	}
	
	/**
	 * The handler is a static field, so it replaces any handler set earlier by any instance. The
	 * interval goes in as the native method's second argument.
	 */
	public int wrapperRegisterRTPReport(int pt, int RTPReportInterval, Handler aHandler) {
		RTPStaticsEventHandler = aHandler;
		return jniRegisterRTPReport(pt, RTPReportInterval);
	}
	
	/**
	 * The same replacement rule as the RTP handler applies: each later call overrides the earlier
	 * handler for every instance.
	 */
	public int wrapperRegisterRTCPReport(int pt, int RTCPReportInterval,int formate, Handler aHandler) {
		RTCPStaticsEventHandler = aHandler;
		return jniRegisterRTCPReport(pt, RTCPReportInterval, formate);
	}

	public int wrapperGetCNGStatus() {
		return jni_MBGetCNGStatus();
	}

	/**
	 * @brief 
	 * set CNG status
	 * @param CNGStatus
	 *
	 * @return
	 * 0 - success
	 * -1 - failed
	 */
	public int wrapperSetCNGStatus(int CNGStatus) {
		return jni_MBSetCNGStatus(CNGStatus);
	}
		
	/**	@brief
	 * Set the primary audio codec capability
	 * @return
	 * jniReturn
	 */
	public int setAudioCodec(int port) {
		// The parameter named port goes in as the primary codec, and the second codec is always
		// passed as 0. As in setPlayDeviceId, the result comes from the jniReturn field.
		jniSetAudioCapability(port, 0);
		return jniReturn;
	}
	
	/**
	 * @brief
	 * set raw audio data dumping
	 * @return jniReturn
	 */
	public int setDumpAudioRawData(int dumpPath) {
		jniSetDumpRawAudioData(dumpPath);
		return jniReturn;
	}
	
	
	/**
	 * @brief
	 * init media engine config
	 * 
	 */
	 public int initMediaEngineSetting() {
		 jniInitMediaEngine();
		 return jniReturn;
	 }
	 
	 public int releaseMediaEngine() {
		  return jniReleaseMediaEngine();
	 }
	 
	 
	 /**	@brief
		 * set video port
	 * @return always 1
	 */	
	 public int setVideoPort(int port,int type)
	 {
		// The native method takes type first, so the two arguments are swapped on the way through.
		jniConfigVideoPort(type, port);
		 return 1;
	 }

	
	 
	/**	@brief
	 * configure same socket usage and external transport for video/audio
	 * @return always 1
	 */
	 public int setSocketAndExternalTransport(int videoParam,int audioParam) {
		jniConfigSameSocketAndExteranalTransport(videoParam, audioParam);
	    return 1;
	 }
	 
	/**	@brief
	 * enable or disable the audio delay test
	 * @return always 1
	 */
	 public int setAudioDelayTestEnable(int cameraId) {
		jniTestAudioDelayOpen(cameraId);
		return 1;
	 }
	 
	 
	/**	@brief
	 * set audio record and track buffer size
	 * @return always 1
	 */
	 public int setRecordAndTrackBufferSize(int record,int track) {
		jniConfigAudioRecordAndTrackBufferSize(record, track);
		return 1;
	 }

		/**	@brief
		 * set audio delay time
		 * @return jniReturn
		 */
	 public int setAudioDelayTime(int time) {
		jniSetAudioDelayTime(time); 
		return jniReturn;
	 }

	
	/**
	 * @brief
	 * get the biggest gap measured by the audio delay test
	 * @return int
	 */
	 public int getCurrentDelayTestBiggestGap() {
		return jniGetCurrentDelayTestBigestGap();
	
	 }
	 
	/**	@brief
	 * set audio effect
	 * @return always 1
		 */
	 public int setAudioEffect(int ModuleType, int SubModuleType, int AudioEffectMode, int AudioLevel) {
		 jniSetAudioEffect(ModuleType, SubModuleType, AudioEffectMode, AudioLevel);
		 
		 return 1;
	 }
	 
	/**	@brief
	 * set camera rotation
	 * @return always 1
	 */
	 public int setCameraRotate(int rotate) {
		jniSetCameraRotate(rotate);
		return 1;
	 }
		
	/**	@brief
	 * change mediaengine configuration, with the two int values in reverse order to setConfig
	 * @return always 1
	 */	
	 public int setConfiguration(String tag,int value1,int value2) {
		 // The two ints swap places relative to setConfig. For example, setConfiguration(tag, 3,
		 // 8) makes the same native call as setConfig(tag, 8, 3).
		 jniConfigMediaEngine(tag, value2, value1);
		 return 1;
	 }	
	
	/**	@brief
		 * set product info
		 * @return int
		 */
	 public int setProductInfo(String model, String device, String relate, String release) {
		return jniSetProductInfo(model, device, relate, release);
	}
	 
	 /**	
	 * alternative audio play interface
	 */
	 public int startAlternativeAudio(String file) {
		return jniStartAlternativeAudio(file);
	 }
	 
	 /**	
	 * alternative audio play interface
	 */
	 public int stopAlternativeAudio() {
		return jniStopAlternativeAudio();
	 }

	 /**
	  * Makes the same native call as startAlternativeAudio; both spellings are kept.
	  */
	 public int StartAlternativeAudio(String file) {
		return jniStartAlternativeAudio(file);
	 }

	 /**
	  * Makes the same native call as stopAlternativeAudio.
	  */
	 public int StopAlternativeAudio() {
		return jniStopAlternativeAudio();
	 }
	 
	 /**	@brief
	 * media engine version info
	 * @return String
	 */
	 public String getVersionInfo() {
		return jniGetVersionInfo();
	
	 }
	 
	 /**	@brief
		 * media engine version number
		 * @return String
		 */
	 public String getVersionNumber() {
		return jniGetVersionNumber();
	 }
	 
	 /**	@brief
		 * set remote surface size
		 * @return int
		 */
	public int setRemoteSize(int width, int height) {
		return jniSetRemoteSurfaceSize(width, height);

	}

	public int setResetPlayBufferTimeSize(int Period, int throughput) {
		return jniSetResetPlayBufferTimeSize(Period, throughput);
	}

	public int setRestartRecordTime(int RestartRecord) {
		return jniSetRestartRecordTime(RestartRecord);
	}

	public int setVideoCodecType(int codec, int width, int height, int frameRate, int bitRate, int param5,
			int param6, int param7) {
		return jniSetVideoCodecType(codec, width, height, frameRate, bitRate, param5, param6, param7);
	}
		
	 /**	@brief
		 * get native channel id
		 * @return int
		 */
	 public int getNativeChannelId(int mediaType, int memberId) {
		 // The log labels memberId as direction, the name jniGetChannelID gives that argument.
		 MELog.LogW(TAG, "getnativechannelid:type:"+mediaType+",direction:"+memberId);
		 
		 return jniGetChannelID(mediaType, memberId);
	}
		
	 public int setAudioDelayDetectGain(int gain) {
		 return jniSetAudioDelayDetectGain(gain);	 
	 }	 
	 
	 public int switchCamera(int mode) {
		jniSwitchCamera(mode);
		return 1;
	 }
	 
	public int stopRecord(int mediatype, int playerId) {
		return jniStopRecord(mediatype, playerId);
	}
		
	public int startRecord(int mode, int port, int mediatype, String recordFilePath) {
		return jniStartRecord(mode, port, mediatype, recordFilePath);
	}
	
	/**
	 * @brief
	 * check if mediaengine is support video
	 * 
	 * @return int
	 * 0 -----------not support
	 * 1 -----------video support
	 */
	public int isSupportVideo() {
		return jniSupportVideo();
	}	
	 	 
	public int wrapperInitMediaEngineLib() {
		return jni_InitMediaEngineLib();
	}
	
	public int wrapperReleaseMediaEngineLib() {
		return jni_ReleaseMediaEngineLib();
	}
	
	public int wrapperSetRemoteDest(int remotePT, String remoteIp, int remotePort) {
		return jni_SetRemoteDest(remotePT, remoteIp, remotePort);
	}

	
	public int wrapperInitChannel(int remotePT) {		
		return jni_InitChannel(remotePT);
	}

	public int wrapperStartChannel(int remotePT) {
		return jni_StartChannel(remotePT);
	}
	
	public int wrapperStopChannel(int remotePT) {	
		return jni_StopChannel(remotePT);
	}
	
	public int wrapperSetLocalPort(int localPT, int localPort) {
		return jni_SetLocalPort(localPT, localPort);
	}

	public int getRTCPStatistic() {
		return jniGetRTCPStatus();
	}
	
	public int wrapperCreateChannel(int snetype, int chid) {
		return jni_CreateChannel(snetype, chid);
	}

	public int wrapperAttachChannels(int mediaType, int memberId) {
		return jni_AttachChannels(mediaType, memberId);
	}
	
	public int wrapperGetLocalPort(int chid) {
		return jni_MBGetLocalPort(chid);
	}
	
	public int wrapperGetRemotePort(int chid) {
		return jni_MBGetRemotePort(chid);
	}

	
	public String wrapperGetRemoteAddress(int chid) {
		return jni_MBGetRemoteAddress(chid);
	}
	

	public int wrapperGetRtpDataLostInfo(int chid) { 
		return jni_GetRtpDataLostInfo(chid);
	}
		
	public int wrapperDeleteChannel(int chid) {		
		return jni_DeleteChannel(chid);
	}

	public int sendIFrameRequest() { 	
		return jniSendIFrameRequest();
	}		
	
	/**	@brief
	 *set mute
	 * @return always 1
	 */
	public int setMute(int type, int mode) {
		jniSetMute(type, mode);
		return 1;
	}

	/**
	 * Turns the background music played under an incoming call ring on or off.
	 */
	public int setIncomingBackGroundMusic(boolean enable) {
		return jniSetIncomingBackGroundMusic(enable ? 1 : 0);
	}

	/**
	 * Runs one delay test call with the given record and track buffer sizes for testTime ms; mode
	 * 0 prepares the run and 1 starts it. Returns 0 when the engine accepted the run.
	 */
	public int StartTest(int recordBufferSize, int trackBufferSize, int testTime, int mode) {
		return jniStartTest(recordBufferSize, trackBufferSize, testTime, mode);
	}

	public int wrapperSetReceiveVideParams(int resolution, int bitrate) {
		return jni_MBSetReceiveVideoParams(resolution, bitrate);
	}

	public int wrapperSetSenderVideoParams(int bandwithkbps, int resolution, int minBitRate, int frameRate,
			int imageQuality) {
		return jni_MBSetSenderVideoParams(bandwithkbps, resolution, minBitRate, frameRate, imageQuality);
	}
	
	/**	@brief
		 * get audio output volume
		 * @return float
		 */
	 public float getAudioOutVolume() {
		 return jniGetAudioOutVolume();
	}	 
	 
	 /**	@brief
		 * set audio output volume
		 * @return float
		 */
	  public float setAudioOutVolume(float volume) {
		  return jniSetAudioOutVolume(volume);
	}
	
	public int wrapperSetUseJavaAudioDriver(int Switch) {
		return jni_MBSetUseJavaAudioDriver(Switch);
	}
	
	public int wrapperSetAudioCodecSampleRateAndTargetBit(int codectype, int samplerate,
			int targetbit) {
		return jni_MBSetAudioCodecSampleRateAndTargetBit(codectype, samplerate, targetbit);
	}
	
	public int wrapperGetAudioCodecSampleRate(int codectype) {
		return jni_MBGetAudioCodecSampleRate(codectype);
	}
	
	public int wrapperGetAudioCodecTargetBit(int codectype) {
		return jni_MBGetAudioCodecTargetBit(codectype);
	}

	public int wrapperSetParamsKeyInt(MBAudioParams key, int value) {
		// Setting takes an MBAudioParams and sends its getValue() number, while
		// wrapperGetParamsKeyInt takes the raw int. Reading the value back therefore uses
		// key.getValue(). key must not be null.
		return jni_MBSetParamsKeyInt(key.getValue(), value);
	}
	
	public int wrapperGetParamsKeyInt(int key) {
		return jni_MBGetParamsKeyInt(key);
	}
	
	public int wrapperGetStatisticValueInt( int key) {
		return jni_MBStatisticGetInt(key);
	}
	
	public int wrapperGetNativeVideoChannel(int mediaType, int memberId) {
		return jni_GetNativeChannelId(mediaType, memberId);
	}

	public int wrapperGetChannelCodecType(int chdir) {
		return jni_GetChannelCodecType(chdir);
	}
	
	public int wrapperSetCodecPayload (int codec, int payload) {
		return jni_SetCodecPayload(codec, payload);
	}
	
	public int wrapperNetPassCheckPrivateAddress(int type, int channel) {
		// This guard is shared by all wrapperNetPass methods; see NatPassEnable.
		if (NatPassEnable == 0)
			return 0;
		return jni_MBNetPassCheckPrivateAddress(type, channel);
	}
	
	public int wrapperNetPassCheckPublicAddress(int type, int channel) {
		if (NatPassEnable == 0)
			return 0;
		return jni_MBNetPassCheckPublicAddress(type, channel);
	}
	
	public int wrapperNetPassCheckRelayInfo(String localPubAddress, String localPubPort, String localPriAddress, String localPriPort,
			int connType, int connModel) {
		if (NatPassEnable == 0)
			return 0;
		return jni_MBNetPassCheckRelayInfo(localPubAddress, localPubPort, localPriAddress, localPriPort, connType, connModel);
	}
	
	public int wrapperNetPassCreateSocket(String addrPriIp, String addrPriPort) {
		if (NatPassEnable == 0)
			return 0;
		return jni_MBNetPassCreateSocket(addrPriIp, addrPriPort);
	}
	
	public int wrapperNetPassDeleteRelaySession(String passPlayId) {
		if (NatPassEnable == 0)
			return 0;
		return jni_MBNetPassDeleteRelaySession(passPlayId);
	}
	
	public int wrapperNetPassDeleteSocket() {
		if (NatPassEnable == 0)
			return 0;
		return jni_MBNetPassDeleteSocket();
	}
	
	/**
	 * Arguments go to native by position. The native declaration gives them different names.
	 */
	public int wrapperNetPassExternalTesting(String NATIp, String NATPort, String NATType,
			String NATFilter, String UPnPIp, String UPnPPort) {
		if (NatPassEnable == 0)
			return 0;
		return jni_MBNetPassExternalTesting(NATIp, NATPort, NATType, NATFilter, UPnPIp, UPnPPort);
	}
	
	public int wrapperNetPassGetNATType(int type, int channel) {
		if (NatPassEnable == 0)
			return 0;
		return jni_MBNetPassGetNATType(type, channel);
	}
	
	public String wrapperNetPassGetRelaySession(String PubIp, String PubPort, String PriIp, String PriPort,
			int connType, int timeout) {
		// Returns an empty string, not null, when NatPassEnable is 0.
		if (NatPassEnable == 0)
			return "";
		return jni_MBNetPassGetRelaySession(PubIp, PubPort, PriIp, PriPort, connType, timeout);
	}
	
	/**
	 * anHead and cpKey are passed in the places the native method names field and algorithmType.
	 */
	public String wrapperNetPassGetStunPublicAdress(String ip, String port, int type, int anHead, int cpKey) {
		if (NatPassEnable == 0)
			return "";
		return jni_MBNetPassGetStunPublicAdress(ip, port, type, anHead, cpKey);
	}
	
	/**
	 * receiveTimeoutCount is passed in the place the native method names connType.
	 */
	public int wrapperNetPassKeepAlive(int localType, int peerType, int keepAliveInterval, int receiveTimeoutInterval,
			int receiveTimeoutCount, int keepAlivePktSize) {
		if (NatPassEnable == 0)
			return 0;
		return jni_MBNetPassKeepAlive(localType, peerType, keepAliveInterval, receiveTimeoutInterval, receiveTimeoutCount, keepAlivePktSize);
	}
	
	public int wrapperNetPassSetLocalPublicAddress(String ip, String port) {
		if (NatPassEnable == 0)
			return 0;
		return jni_MBNetPassSetLocalPublicAddress(ip, port);
	}
	
	public int wrapperNetPassSetRemoteAddress(String pubIp, String pubPort, String priIp, String priPort, String userId, String domID) {
		if (NatPassEnable == 0)
			return 0;
		return jni_MBNetPassSetRemoteAddress(pubIp, pubPort, priIp, priPort, userId, domID);
	}
	
	public int wrapperNetPassSetRemoteConnectedType(int type) {
		if (NatPassEnable == 0)
			return 0;
		return jni_MBNetPassSetRemoteConnectedType(type);
	}
	
	public int wrapperNetPassStopKeepAlive(int type, int type1, int type2) {
		if (NatPassEnable == 0)
			return 0;
		return jni_MBNetPassStopKeepAlive(type, type1, type2);
	}
	
	public int wrapperFECEnable(int channel, int enable, int mode) {
		return jni_MBFECEnable(channel, enable, mode);
	}
	
	public int wrapperSetFECEncoderParams(int FEC_N, int FEC_K, int doubleProtection) {
		return jni_MBSetFECEncoderParams(FEC_N, FEC_K, doubleProtection);
	}
	
	public int setAutoTesting(int key, int value, String path) {
		return jniSetAutoTest( key,  value,  path);
	}
	
	public int wrapperSetLoadAndSaveFromYUV(boolean load, boolean save, boolean testmirror) {
		return jni_MBSetLoadAndSaveYUVData(load, save, testmirror);
	}
	
	/**
	 * The boolean goes to native as 1 or 0. KeyAndSalt is handed over as is, with its key and salt
	 * lengths passed separately.
	 */
	public int EnableSRTP(int SendPt, boolean enablesrtp, int Cipher_Algo, int Auth_Algo, int Auth_Key_Len, int Tag_Len, int Enc_KeyLen, int Salt_Len, byte[] KeyAndSalt) {
		return jni_MBEnableSRTP(SendPt, enablesrtp ? 1 : 0, Cipher_Algo, Auth_Algo, Auth_Key_Len, Tag_Len, Enc_KeyLen, Salt_Len, KeyAndSalt);
	}
	
	public int SetSpecVideoResolution(int width, int height) {
		return jni_MBSetSpecVideoResolution(width, height);
	}
	
	/**
	 * Sent to native as 1 for true and 0 for false.
	 */
	public void LogEnable(boolean enable) {
		jni_MBLogEnable(enable ? 1 : 0);
	}
	
	/**
	 * The handler is stored before the flag. postRawDataEventFromNative tests the flag and then
	 * uses the handler, so this order keeps it from finding the flag set with the handler still
	 * unset. Always returns 0.
	 */
	public int RegisterGetRawData(boolean Flag, Handler handler) {
		postRawDataEventHandler = handler;
		GetRawDataflag = Flag;
		return 0;
	}
	
	/**
	 * Handler() binds to the Looper of the thread that runs the constructor. A MediaEngine must
	 * therefore be created on a thread that has a Looper, such as the main thread, and native
	 * events reach handleMessage on that thread.
	 */
	private Handler mEventHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A report is forwarded only when arg1 is 1 and RegisterNoVoiceDataReport has enabled
			// it. A new Message is taken from the target handler because the one being handled is
			// still in use by the Looper and cannot be sent again.
			case 9: // no voice data report from native
				if (msg.arg1 == 1 && NoVoiceDataflag) {
					Message SendMsg = NoVoiceDataEventHandler.obtainMessage(msg.what, msg.arg1, msg.arg2, msg.obj);
					NoVoiceDataEventHandler.sendMessage(SendMsg);
				}
				// Returning here keeps handled reports out of the unknown-type log below.
				return;
			default:
				MELog.LogE(TAG, "Unknown message type " + msg.what);
			}
		}
	};
	
	/**
	 * Registers the handler that receives no voice data reports.
	 * int Flag			-- 0 disables the report, any other value enables it
	 * int time			-- no audio time passed to native for the report
	 */
	public int RegisterNoVoiceDataReport(int Flag, int time, Handler handler) {
		// The handler is set before the flag for the same reason as in RegisterGetRawData. The
		// time is passed to native even when the report is turned off, and the result is always 0.
		NoVoiceDataEventHandler = handler;
		if (Flag == 0) {
			NoVoiceDataflag = false;
		} else {
			NoVoiceDataflag = true;
		}		
		jniSetNoAudioTimeForReport(time);		
		return 0;
	}
	
	/**
	 * Unlike the RTP, RTCP and raw-data handlers, these belong to the instance, so each
	 * MediaEngine has its own no-voice-data receiver.
	 */
	boolean  NoVoiceDataflag = false;
	Handler NoVoiceDataEventHandler = null;
	

	private native final static void native_init();

	private native final void native_setup(Object mediaplayer_this);

	
	/**@brief 
	 *  Set Audio Codec Capability
	 *  int PrimaryCodec  Primary Audio Codec Type Capability
	 *  int SecondCodec   Second Audio Codec Type Capability
	 *  	 	 	 
	 */
	private native int jniSetAudioCapability(int PrimaryCodec, int SecondCodec);
		
	private static final native void jniSetRemoteSurface(Object ObjMem);
	
	private static final native void jniSetLocalSurface(Object ObjLocalMem);
	
	/**
	 * @brief 
	 * set raw audio data dumping
	 */
	private native int  jniSetDumpRawAudioData(int dumpPath);
	
	/**
	 * @brief
	 * init media engine
	 */
	private native int jniInitMediaEngine();
	
	private native int jniReleaseMediaEngine();
	       	 
	private native int jniConfigSameSocketAndExteranalTransport(int videoPara, int audioPara);
	
	/**
	 * @brief
	 * send audio|video|mediasync configurations
	 */	
	private native int jniConfigMediaEngine(String Tag, int Type, int direction);
	
	private native int jniConfigAudioRecordAndTrackBufferSize(int Type, int direction);

	private native int jniConfigVideoPort(int type, int port);
	
	private native int jniTestAudioDelayOpen(int cameraId);  
	
	private native int jniSetProductInfo(String model, String device, String relate, String release);
	
	private native int jniStartAlternativeAudio(String path);
	private native int jniStopAlternativeAudio();
	
	private native String jniGetVersionInfo();
    private native String jniGetVersionNumber();
    
    private native int jniSetResetPlayBufferTimeSize(int Period, int throughput);
    
    private native int jniSetRestartRecordTime(int RestartRecord); 
			 
	private native  int jniMakeCall();
	
	/**
	 * @brief 
	 * Stop call
	 * @return 
	 */
	private native  int jniStopCall();
	
	/**
	 * @brief 
	 * Resume call
	 * @return
	 */
	private native int jniResumeCall();
	
	/**
	 * @brief
	 * Send a DTMF digit to MediaEngine Interenal
	 */
	private native  int jniSendDTMF(int digit, int timeout); 	
	
	private native int jniRegisterRTPReport(int pt, int format);
	
	private native int jniRegisterRTCPReport(int pt, int ReportInterval, int format);
        
    private native int jniReleaseCall();

    private native int jniGetRTCPStatus();

    private native int jniGetChannelID(int mediaType, int direction);

    private native int jniSendIFrameRequest();

    private native int jniSetMute(int type, int mode);

    private native int jniSetRemoteSurfaceSize(int width, int height);

    private native int jniSetVideoCodecType(int codec, int width, int height, int frameRate, int bitRate,
            int param5, int param6, int param7);

    private native int jniStartVideoSend(int channel);

    private native int jniGetDecodedDataWithRGB565(int channel, byte[] buffer, int width, int height);
    
    private native float jniGetAudioOutVolume();
    
    private native float jniSetAudioOutVolume(float volume);

   /**	@brief
	 * set camera info
   */	 
    private native int jniSetCameraRotate(int rotate);	

    /**@brief
     * auto testing interface
     */
    private native int jniSetAutoTest(int type, int value, String path);
    
    private native int  jni_AttachChannels(int mediaType, int memberId);	
   
    
    private native int jniSetVad(int status);
   
    private native int  jni_MBSetRecordDevice(int RecordDeviceID);
 
    private native int  jni_MBSetPlayDevice(int PlayDeviceID);
    
    private native  int  jniSetAudioDelayTime(int Time);
  
    
    /**@brief
     * Get control audio delay test
     */ 
    private native  int  jniGetCurrentDelayTestBigestGap();
   
    private native  int  jniSetAudioDelayDetectGain(int gain);

 
    private native int  jniSetAudioEffect(int ModuleType, int SubModuleType, int GainType, int Gain);

    private native int  jniSwitchCamera(int cameraid);
      		
	private native int  jniStartRecord(int mediatype, int playerId, int SlaveId, String recordFilename);

	private native int  jni_InitMediaEngineLib();
	
	private native int  jni_ReleaseMediaEngineLib();
	private native int  jni_SetRemoteDest(int remotePT, String remoteIp, int remotePort);	

	private native int  jni_InitChannel(int remotePT); 
							
	private native int  jni_StartChannel(int remotePT);
	
	private native int  jni_StopChannel(int remotePT);	
	
	private native int  jniStopRecord(int speechcode, int type);

	private native int jni_CreateChannel(int snetype, int chid);	
	
	private native int jni_DeleteChannel(int chid);		
			
	private native void jniSetNoAudioTimeForReport(int NoAudioTime);
	
	private native int jniSupportVideo(); 
	
	private native int  jni_MBStatisticGetInt(int Type);
	private native int  jni_MBSetParamsKeyInt(int Type, int nValue);
	private native int  jni_MBGetParamsKeyInt(int Type);
	private native int  jni_GetNativeChannelId(int channel, int distype);
	private native int  jni_GetRtpDataLostInfo(int chdir);
	private native int  jni_MBSetSpecVideoResolution(int width, int height);
	private native int  jni_SetCodecPayload(int codectype, int payload);	
	private native int  jni_MBGetAudioCodecTargetBit(int codectype);
	private native int  jni_MBGetAudioCodecSampleRate(int codectype);
	private native int  jni_MBSetAudioCodecSampleRateAndTargetBit(int codectype, int samplerate, int targetbit);
	private native int  jni_SetLocalPort(int chdir, int remotePort);
	private native int  jni_GetChannelCodecType(int chdir);
	private native float  jni_MBGetMicGainAfterAECVolume();
	private native float  jni_MBSetMicGainAfterAECVolume(float gain);
	private native float  jni_MBGetSpeakerVolume();
	private native float  jni_MBSetSpeakerVolume(float gain);
	private native int  jniSetSpeakerSampleRate(int SampleRate);
	private native int  jniSetSpeakerTune(int tune);
	private native int  jni_MBGetAGCStatus();
	private native int  jni_MBSetAGCStatus(int AGCStatus);
	private native int  jni_MBGetCNGStatus();
	private native int  jni_MBSetCNGStatus(int CNGStatus);
	private native int  jni_MBGetNRStatus();
	private native int  jni_MBSetNRStatus(int NRStatus);
	private native float  jniSetMicGainBeforeAECVolume(float gain);
	private native float  jniGetMicGainBeforeAECVolume();
	private native int  jni_MBSetUseJavaAudioDriver(int IsUseJava);
	private native int  jni_MBSetReceiveVideoParams(int bandwithkbps, int resolution);
	private native int  jni_MBGetLocalPort(int chid);
	private native String  jni_MBGetRemoteAddress(int chid);
	private native int  jni_MBGetRemotePort(int chid);
	private native int  jni_MBSetSenderVideoParams(int bandwithkbps, int resolution, int minBitRate, int frameRate, int imageQuality);
	private native int jni_MBNetPassSetLocalPublicAddress(String pubIp, String	pubPort);
	private native int jni_MBNetPassSetRemoteAddress(String nPubIp, String nPubPort, String nPriIp, String nPriPort, String userId, String domId);
	
	private native int jni_MBNetPassCheckRelayInfo(String pubip, String pubport, String priip, String priport, int CONN_TYPE, int timeout);
	private native int jni_MBNetPassGetNATType(int PRIVATE_ONLY_TYPE, int CHECK_TIMEOUT);
	private native String jni_MBNetPassGetStunPublicAdress(String LocalPriIp, String LocalPriPort, int startType, int field, int algorithmType);
	private native int jni_MBNetPassCheckPublicAddress(int bUdpPort, int CHECK_TIMEOUT);
	private native int jni_MBNetPassCheckPrivateAddress(int LocalSocketValid, int CHECK_TIMEOUT);
	private native int jni_MBNetPassCreateSocket(String pubip, String pubport);
	private native int jni_MBNetPassDeleteSocket();
	private native String jni_MBNetPassGetRelaySession(String PUB_IP, String PUB_PORT, String PRI_IP, String PRI_PORT, int conn_type, int timeout);
	private native int jni_MBNetPassSetRemoteConnectedType(int CONN_TYPE);
	private native int jni_MBNetPassKeepAlive(int socketId, int anHead, int keepAliveInterval, int receiveTimeoutInterval, int connType, int keepAlivePktSize);
	private native int jni_MBNetPassStopKeepAlive(int sock_id, int sockHead, int keepav);
	private native int jni_MBNetPassDeleteRelaySession(String passPlayId);
	private native int jni_MBEnableSRTP(int SendPt, int enablesrtp, int Cipher_Algo, int Auth_Algo, int Auth_Key_Len, int Tag_Len, int Enc_KeyLen, int Salt_Len, byte[] KeyAndSalt);
	
	private native int jni_MBFECEnable(int type, int enable, int num);
	private native int jni_MBSetLoadAndSaveYUVData(boolean loadfromyuv, boolean savetoyuv, boolean testMirror);
	private native int jni_MBSetFECEncoderParams(int N, int K, int times);
	
	private native int jni_MBLogEnable(int enalbe);	
	private native int jniSetIncomingBackGroundMusic(int enable);
	private native int jniStartTest(int recordBufferSize, int trackBufferSize, int testTime, int mode);
	
	private native int jni_MBNetPassExternalTesting(String natip,String natType,
			String natFiltering,String natPortAllocation,String upnpUrl,String upnppUid);
	

	static {
		// Only Exception is caught. A missing or unloadable library raises UnsatisfiedLinkError,
		// which is an Error, so it escapes and the class fails to initialize.
		try {
			System.loadLibrary("imobilevoicemediaenginetest");		
			native_init();	
		} catch (Exception  e) {
			e.printStackTrace();
		}
	}
    

/**
 * Called from native code with the weak reference given to native_setup. The message is posted
 * rather than handled inline, so it is processed later on mEventHandler's Looper thread.
 */
public static void postEventFromNative(Object mediaplayer_ref,int what, int arg1, int arg2, Object obj) {

    	MELog.LogE(TAG, "postEventFromNative" + what + ":" + arg1 + ":" + arg2);
		
        // The first argument must be the WeakReference handed to native_setup.
        MediaEngine mp = (MediaEngine) ((WeakReference) mediaplayer_ref).get();
        if (mp == null) {
            return;
        }

        if (mp.mEventHandler != null) {
            Message m = mp.mEventHandler.obtainMessage(what, arg1, arg2, obj);
            mp.mEventHandler.sendMessage(m);
        }
    }
}
