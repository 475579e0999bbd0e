/*
 * Holds the audio engine's settings as static fields with static getters and setters, and is never
 * instantiated, so every caller shares one copy of each value. Many settings come in pairs: a
 * normal value and an "_SP" copy. Each normal setter that takes a range also writes the matching
 * _SP field. The _SP setters change only their own copy, so the two values split only when the _SP
 * setter runs after the normal one. Setters that check their input return 0 when they store the
 * value and -1 when they reject it, leaving the old value in place.
 */
package com.mb.mediaengine;

public class MediaEngineAudioDB {

	// Database Version Number
	public static String sVersionNumber = "3.1";
	/**
	 * Tag that setCurrentAudioMode passes to MELog.LogW with each mode change.
	 */
	public static String LOG_TAG = "AudioSetting";

	// ME Default Define
	public static int ME_Used_Java_Audio_Device = 1;

	public static int ME_Used_Audio_PLC = 1;

	// Recording modes
	public static int ME_Record_SendAudioOnly = 0;

	public static int ME_Record_ReceiveAudioOnly = 1;

	public static int ME_Record_OnlyAudioMix = 2;

	public static int ME_Record_Send_Video_AudioMix = 3;

	public static int ME_Record_Rec_Video_AudioMix = 4;

	// Audio flinger minimum buffer size (read/write) check
	public static boolean ME_Audio_Check_AudioFlinger_Min_BuffSize = true;

	/**
	 * Only this initializer assigns the field and no setter exists, so isSupportAudio always
	 * returns true.
	 */
	@SuppressWarnings("unused")
	private static boolean bIsSupportAudio = true;

	private static boolean bUseSameSocket = false;

	private static boolean bUseExternalTransport = false;

	private static boolean bDumpAudioRawData = false;

	private static boolean bIsStartRecord = false;

	private static boolean bIsSpeakerOn = false;

	private static int nTestDelay = 0;

	/**
	 * The default of 5000 meets setAudioTestDelayGain's rule that the value be above zero.
	 */
	private static int iAudioTestDelayGain = 5000;

	/**
	 * Both device buffer sizes start at 0, but their setters reject 0, so a size can't be put back
	 * to 0 once it has been set.
	 */
	private static int iAudioRecordDeviceBuffSize = 0;

	private static int iAudioTrackDeviceBuffSize = 0;

	/**
	 * The default of 8000 is one of the four rates that setAudioSampleRate accepts.
	 */
	private static int iAudioSampleRate = 8000;

	private static int defaultAudioDelay = 200;

	private static int iAudioDelay = 0;

	private static String sTestLogFile = "/mnt/sdcard/mbdelaytest.log";

	private static float fSoftSpeakerVolume = 1.0f;

	private static float fMicGainBeforeAECVolume = 1.0f;

	/**
	 * The default of 2 is the top of the 0 to 2 range that both AEC setters accept.
	 */
	private static int iSelectAECValue = 2;

	private static int iSelectAGCValue = 0;

	/**
	 * A float despite its "i" prefix. The default of 2.8 lies inside the 0 to 10 range that both
	 * setters check.
	 */
	private static float iMicGainAfterAECValue = 2.8f;

	/**
	 * The default of 4 is the top of the normal setter's 0 to 4 range. The _SP setter accepts up
	 * to 6.
	 */
	private static int iSelectNRValue = 4;

	/**
	 * The normal CNG value has no getter or setter. It is read only once, to seed iSelectCNG_SP.
	 */
	private static int iSelectCNGValue = 1;

	/**
	 * setVad writes only this field, so iVad_SP keeps its own value unless setVad_SP is called.
	 */
	private static boolean iVad = false;

	// SP settings, initialised from the normal settings
	private static boolean iVad_SP = iVad;

	/**
	 * Static initializers run in the order they are written, so each _SP field copies the default
	 * of the field declared above it. Java rejects a forward reference here, so each _SP field
	 * must stay below its source.
	 */
	private static float fSoftSpeakerVolume_SP = fSoftSpeakerVolume;

	private static float fMicGainBeforeAECVolume_SP = fMicGainBeforeAECVolume;

	private static int iStreamVolume = -1;

	/**
	 * Starts at -1 like iStreamVolume. setStreamVolume does not update it, and neither stream
	 * volume setter checks a range.
	 */
	private static int iStreamVolume_SP = iStreamVolume;

	private static int iSelectAECValue_SP = iSelectAECValue;

	private static int iSelectAGCValue_SP = iSelectAGCValue;

	private static float iMicGainAfterAECValue_SP = iMicGainAfterAECValue;

	private static int iSelectNRValue_SP = iSelectNRValue;

	private static int iSelectCNG_SP = iSelectCNGValue;

	/**
	 * Parallel to codecValue, so codecName[k] names the codec whose value is codecValue[k].
	 */
	public static final String[] codecName = { "G711u", "G711a", "G729", "G723", "AMR-NB", "AMR-WB", "AAC", "PCM-WB", "ILBC", "SILK", "GSM" };

	/**
	 * Each entry equals its own index, e.g. codecValue[2] is 2 and pairs with "G729".
	 */
	public static int[] codecValue = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };

	public static int iSILKSample = 8000;

	public static int iSILKTargetBit = 15000;

	/**
	 * The default of 0 matches codecValue[0], which pairs with "G711u". setCodec does not check
	 * that a new value lies in 0 to 10.
	 */
	private static int iCodec = 0;

	private static int iPrevAudioMode = 0;

	/**
	 * The defaults are 0 for the previous mode and 2 for the current one. The two setters are
	 * independent, so neither copies the current mode into the previous one.
	 */
	private static int iCurrentAudioMode = 2;

	// Stress testing

	private static boolean bStressTesting = false;

	private static int iStressCallDuration = 7;

	private static int iStressStopCallDuration = 7;

	private static int iStressRepeatTime = 10000;

	// Delay testing

	private static boolean bDelayTesting = false;

	private static boolean bRunDelayTesting = false;

	/**
	 * A plain flag with a getter and a setter. Nothing in this class reads it.
	 */
	private static boolean bDelayTestingNextParam = false;

	private static int iDelayCallDuration = 120;

	private static int iDelayRepeatTime = 10000;

	/**
	 * Both end sizes default to 0 and their setters store any int without checking it.
	 */
	private static int iRecordEndBuffSize = 0;

	private static int iTrackEndBuffSize = 0;

	// Delay test steps between tried buffer sizes
	private static int iRecordProgressBuffSize = 2;

	/**
	 * Neither progress step has a setter, so both getters always return 2.
	 */
	private static int iTrackProgressBuffSize = 2;

	// FEC parameter
	private static boolean bFECEnable = false;

	private static int iFECPayload = 120;

	/**
	 * Like the FEC payload and flag, this is stored without any range check.
	 */
	private static int iFECPacketPercentInTotal = 4;

	private static int iMaxTrackBufferSize = 16384;

	private static int iMaxRecordBufferSize = 16384;

	private static boolean bAlter = false;

	// Audio Send Mute or not
	private static boolean bSendAudioMute = false;

	// wide band codec
	private static boolean isWide = false;

	private static boolean bEnableSRTP = false;// 是否启用了SRTP
	
	public static void EnableSRTP(boolean EnableSRTP){
	    bEnableSRTP = EnableSRTP;
	}
	
	public static boolean IsEnableSRTP(){
	    return bEnableSRTP;
	}
	
	public static boolean IsWideCodec() {
		return isWide;
	}

	public static void SetWideCode(boolean bWideCodec) {
		isWide = bWideCodec;
	}

	public static boolean isUseSameSocket() {
		return bUseSameSocket;
	}

	public static boolean isbIsStartRecord() {
		return bIsStartRecord;
	}

	public static void setbIsStartRecord(boolean bIsStartRecord) {
		MediaEngineAudioDB.bIsStartRecord = bIsStartRecord;
	}

	public static void setUseSameSocket(boolean bUseSameSocket) {
		MediaEngineAudioDB.bUseSameSocket = bUseSameSocket;
	}

	public static boolean isUseExternalTransport() {
		return bUseExternalTransport;
	}

	public static void setUseExternalTransport(boolean bUseExternalTransport) {
		MediaEngineAudioDB.bUseExternalTransport = bUseExternalTransport;
	}

	public static boolean isDumpAudioRawData() {
		return bDumpAudioRawData;
	}

	public static void setDumpAudioRawData(boolean bDumpAudioRawData) {
		MediaEngineAudioDB.bDumpAudioRawData = bDumpAudioRawData;
	}

	public static int getTestDelay() {
		return nTestDelay;
	}

	/**
	 * Zero and negative values return -1 and leave nTestDelay unchanged. For example,
	 * setTestDelay(0) returns -1 and getTestDelay still returns 0.
	 */
	public static int setTestDelay(int nTestDelay) {
		if (nTestDelay <= 0) {// 必须大于0
			return -1;
		} else {
			MediaEngineAudioDB.nTestDelay = nTestDelay;
			return 0;
		}
	}

	public static boolean isbIsSpeakerOn() {
		return bIsSpeakerOn;
	}

	public static void setbIsSpeakerOn(boolean bIsSpeakerOn) {
		MediaEngineAudioDB.bIsSpeakerOn = bIsSpeakerOn;
	}

	public static int getAudioTrackDeviceBuffSize() {
		return iAudioTrackDeviceBuffSize;
	}

	/**
	 * Any positive size is stored. For example, 0 or -512 returns -1 and keeps the previous size.
	 */
	public static int setAudioTrackDeviceBuffSize(int iAudioTrackDeviceBuffSize) {
		if (iAudioTrackDeviceBuffSize <= 0) {// 必须大于0
			return -1;
		} else {
			MediaEngineAudioDB.iAudioTrackDeviceBuffSize = iAudioTrackDeviceBuffSize;
			return 0;
		}
	}

	public static int getAudioRecordDeviceBuffSize() {
		return iAudioRecordDeviceBuffSize;
	}

	public static int setAudioRecordDeviceBuffSize(int iAudioRecordDeviceBuffSize) {
		if (iAudioRecordDeviceBuffSize <= 0) {// 必须大于0
			return -1;
		} else {
			MediaEngineAudioDB.iAudioRecordDeviceBuffSize = iAudioRecordDeviceBuffSize;
			return 0;
		}
	}

	public static int getAudioSampleRate() {
		return iAudioSampleRate;
	}

	// 8000, 16000, 44100, 48000
	public static int setAudioSampleRate(int iAudioSampleRate) {
		// Only an exact match is accepted. For example, 22050 returns -1 and the rate stays at its
		// old value, 8000 by default.
		if (iAudioSampleRate != 48000 && iAudioSampleRate != 44100 && iAudioSampleRate != 16000 && iAudioSampleRate != 8000) {// 只能接受以上的值
			return -1;
		} else {
			MediaEngineAudioDB.iAudioSampleRate = iAudioSampleRate;
			return 0;
		}
	}

	public static int getDefaultAudioDelay() {
		return defaultAudioDelay;
	}

	/**
	 * Stored without a check, so zero or a negative delay is kept as given.
	 */
	public static void setDefaultAudioDelay(int defaultAudioDelay) {
		MediaEngineAudioDB.defaultAudioDelay = defaultAudioDelay;
	}

	public static String getsTestLogFile() {
		return sTestLogFile;
	}

	public static void setsTestLogFile(String sTestLogFile) {
		MediaEngineAudioDB.sTestLogFile = sTestLogFile;
	}

	public static int getAudioTestDelayGain() {
		return iAudioTestDelayGain;
	}

	public static int setAudioTestDelayGain(int iAudioTestDelayGain) {
		if (iAudioTestDelayGain <= 0) {// 必须大于0
			return -1;
		} else {
			MediaEngineAudioDB.iAudioTestDelayGain = iAudioTestDelayGain;
			return 0;
		}
	}

	public static float getSoftSpeakerVolume() {
		return fSoftSpeakerVolume;
	}

	/**
	 * The bounds are inclusive. Passing 0.1f is accepted because, widened to double, it is
	 * slightly above 0.1. A call with 3.5f returns -1 and leaves both the normal and the _SP
	 * volume unchanged.
	 */
	public static int setSoftSpeakerVolume(float fSoftSpeakerVolume) {
		if (fSoftSpeakerVolume < 0.1 || fSoftSpeakerVolume > 3.0) {// 不能小于0.1也不能大于3.0
			return -1;
		} else {
			MediaEngineAudioDB.fSoftSpeakerVolume = fSoftSpeakerVolume;
			fSoftSpeakerVolume_SP = fSoftSpeakerVolume;
			return 0;
		}
	}

	public static float getMicGainBeforeAECVolume() {
		return fMicGainBeforeAECVolume;
	}

	/**
	 * Accepts 0.1 to 10.0 inclusive and writes the same value to the _SP copy, overwriting any
	 * earlier setMicGainBeforeAECVolume_SP.
	 */
	public static int setMicGainBeforeAECVolume(float fMicGainBeforeAECVolume) {
		if (fMicGainBeforeAECVolume < 0.1 || fMicGainBeforeAECVolume > 10.0) {// 不能小于0.1也不能大于10.0
			return -1;
		} else {
			MediaEngineAudioDB.fMicGainBeforeAECVolume = fMicGainBeforeAECVolume;
			fMicGainBeforeAECVolume_SP = fMicGainBeforeAECVolume;
			return 0;
		}
	}

	public static int getSelectAECValue() {
		return iSelectAECValue;
	}

	/**
	 * A valid value (0, 1 or 2) replaces both the normal and the _SP AEC setting.
	 */
	public static int setSelectAECValue(int iSelectAECValue) {
		if (iSelectAECValue < 0 || iSelectAECValue > 2) {// 参数异常
			return -1;
		} else {
			MediaEngineAudioDB.iSelectAECValue = iSelectAECValue;
			iSelectAECValue_SP = iSelectAECValue;
			return 0;
		}
	}

	public static int getSelectAGCValue() {
		return iSelectAGCValue;
	}

	/**
	 * Accepts 0 to 15 and overwrites both copies.
	 */
	public static int setSelectAGCValue(int iSelectAGCValue) {
		if (iSelectAGCValue < 0 || iSelectAGCValue > 15) {// 参数异常
			return -1;
		} else {
			MediaEngineAudioDB.iSelectAGCValue = iSelectAGCValue;
			iSelectAGCValue_SP = iSelectAGCValue;
			return 0;
		}
	}

	public static float getMicGainAfterAECValue() {
		return iMicGainAfterAECValue;
	}

	/**
	 * The lower bound is 0, not the 0.1 used by the gain before AEC, so a gain of 0 is stored.
	 */
	public static int setMicGainAfterAECValue(float iMicGainAfterAECValue) {
		if (iMicGainAfterAECValue < 0 || iMicGainAfterAECValue > 10) {// 参数异常
			return -1;
		} else {
			MediaEngineAudioDB.iMicGainAfterAECValue = iMicGainAfterAECValue;
			iMicGainAfterAECValue_SP = iMicGainAfterAECValue;
			return 0;
		}
	}

	public static int getSelectNRValue() {
		return iSelectNRValue;
	}

	/**
	 * Accepts 0 to 4 and overwrites iSelectNRValue_SP. For example, a 6 set earlier through
	 * setSelectNRValue_SP is replaced.
	 */
	public static int setSelectNRValue(int iSelectNRValue) {
		if (iSelectNRValue < 0 || iSelectNRValue > 4) {// 参数异常
			return -1;
		} else {
			MediaEngineAudioDB.iSelectNRValue = iSelectNRValue;
			iSelectNRValue_SP = iSelectNRValue;
			return 0;
		}
	}

	public static int getSelectCNGValue_SP() {
		return iSelectCNG_SP;
	}

	/**
	 * Stores any int without a check and returns the argument rather than a status. For example, a
	 * stored -1 gives back -1, the same number other setters use for a rejection.
	 */
	public static int setSelectCNGValue_SP(int iSelectCNG) {
		iSelectCNG_SP = iSelectCNG;
		return iSelectCNG;
	}

	public static boolean isVad() {
		return iVad;
	}

	public static void setVad(boolean iVad) {
		MediaEngineAudioDB.iVad = iVad;
	}

	public static float getSoftSpeakerVolume_SP() {
		return fSoftSpeakerVolume_SP;
	}

	/**
	 * Changes only the _SP volume. To make the two differ, call setSoftSpeakerVolume first,
	 * because that call overwrites this copy.
	 */
	public static int setSoftSpeakerVolume_SP(float fSoftSpeakerVolume) {
		if (fSoftSpeakerVolume < 0.1 || fSoftSpeakerVolume > 3.0) {// 不能小于0.1也不能大于3.0
			return -1;
		} else {
			MediaEngineAudioDB.fSoftSpeakerVolume_SP = fSoftSpeakerVolume;
			return 0;
		}
	}

	public static float getMicGainBeforeAECVolume_SP() {
		return fMicGainBeforeAECVolume_SP;
	}

	public static int setMicGainBeforeAECVolume_SP(float fMicGainBeforeAECVolume) {
		if (fMicGainBeforeAECVolume < 0.1 || fMicGainBeforeAECVolume > 10.0) {// 不能小于0.1也不能大于10.0
			return -1;
		} else {
			MediaEngineAudioDB.fMicGainBeforeAECVolume_SP = fMicGainBeforeAECVolume;
			return 0;
		}
	}

	public static boolean isVad_SP() {
		return iVad_SP;
	}

	public static void setVad_SP(boolean iVad) {
		MediaEngineAudioDB.iVad_SP = iVad;
	}

	public static int getSelectNRValue_SP() {
		return iSelectNRValue_SP;
	}

	/**
	 * Accepts 0 to 6, wider than setSelectNRValue's 0 to 4. For example, 5 is stored here, but the
	 * normal setter returns -1 for it.
	 */
	public static int setSelectNRValue_SP(int iSelectNRValue) {
		if (iSelectNRValue < 0 || iSelectNRValue > 6) {// 参数异常
			return -1;
		} else {
			MediaEngineAudioDB.iSelectNRValue_SP = iSelectNRValue;
			return 0;
		}
	}

	public static int getSelectAGCValue_SP() {
		return iSelectAGCValue_SP;
	}

	/**
	 * Same 0 to 15 range as the normal AGC setter, but it writes only the _SP copy.
	 */
	public static int setSelectAGCValue_SP(int iSelectAGCValue) {
		if (iSelectAGCValue < 0 || iSelectAGCValue > 15) {// 参数异常
			return -1;
		} else {
			MediaEngineAudioDB.iSelectAGCValue_SP = iSelectAGCValue;
			return 0;
		}
	}

	public static float getMicGainAfterAECValue_SP() {
		return iMicGainAfterAECValue_SP;
	}

	/**
	 * Same 0 to 10 range as the normal setter, including 0, and it leaves the normal value
	 * untouched.
	 */
	public static int setMicGainAfterAECValue_SP(float iMicGainAfterAECValue) {
		if (iMicGainAfterAECValue < 0 || iMicGainAfterAECValue > 10) {// 参数异常
			return -1;
		} else {
			MediaEngineAudioDB.iMicGainAfterAECValue_SP = iMicGainAfterAECValue;
			return 0;
		}
	}

	public static int getSelectAECValue_SP() {
		return iSelectAECValue_SP;
	}

	/**
	 * Same 0 to 2 range as setSelectAECValue, but it writes only the _SP copy.
	 */
	public static int setSelectAECValue_SP(int iSelectAECValue) {
		if (iSelectAECValue < 0 || iSelectAECValue > 2) {// 参数异常
			return -1;
		} else {
			MediaEngineAudioDB.iSelectAECValue_SP = iSelectAECValue;
			return 0;
		}
	}

	public static int getStreamVolume() {
		return iStreamVolume;
	}

	/**
	 * Any int is stored, including the initial -1, and iStreamVolume_SP is not touched.
	 */
	public static void setStreamVolume(int iStreamVolume) {
		MediaEngineAudioDB.iStreamVolume = iStreamVolume;
	}

	public static int getStreamVolume_SP() {
		return iStreamVolume_SP;
	}

	public static void setStreamVolume_SP(int iStreamVolume) {
		MediaEngineAudioDB.iStreamVolume_SP = iStreamVolume;
	}

	public static int getCodec() {
		return iCodec;
	}

	public static void setCodec(int isetCodec) {
		iCodec = isetCodec;
	}

	public static int getPrevAudioMode() {
		return iPrevAudioMode;
	}

	public static void setPrevAudioMode(int iPrevAudioMode) {
		MediaEngineAudioDB.iPrevAudioMode = iPrevAudioMode;
	}

	public static int getCurrentAudioMode() {
		return iCurrentAudioMode;
	}

	/**
	 * Unlike setPrevAudioMode, this setter also writes the new mode to the log under LOG_TAG.
	 */
	public static void setCurrentAudioMode(int iCurrentAudioMode) {
		MediaEngineAudioDB.iCurrentAudioMode = iCurrentAudioMode;
		MELog.LogW(LOG_TAG, "setAudioMode=" + iCurrentAudioMode);
	}

	/**
	 * Returns the public sVersionNumber field, so a direct assignment to that field changes what
	 * this returns.
	 */
	public static String getVersionNumber() {
		return sVersionNumber;
	}

	public static boolean isbStressTesting() {
		return bStressTesting;
	}

	public static void setStressTesting(boolean bStressTesting) {
		MediaEngineAudioDB.bStressTesting = bStressTesting;
	}

	public static boolean isbRunDelayTesting() {
		return bRunDelayTesting;
	}

	public static void setbRunDelayTesting(boolean bRunDelayTesting) {
		MediaEngineAudioDB.bRunDelayTesting = bRunDelayTesting;
	}

	public static int getStressCallDuration() {
		return iStressCallDuration;

	}

	public static void setStressCallDuration(int iStressCallDuration) {
		MediaEngineAudioDB.iStressCallDuration = iStressCallDuration;
	}

	public static int getStressStopCallDuration() {
		return iStressStopCallDuration;

	}

	public static void setStressStopCallDuration(int iStressStopCallDuration) {
		MediaEngineAudioDB.iStressStopCallDuration = iStressStopCallDuration;
	}

	public static int getStressRepeatTime() {
		return iStressRepeatTime;
	}

	public static void setStressRepeatTime(int iStressRepeatTime) {
		MediaEngineAudioDB.iStressRepeatTime = iStressRepeatTime;
	}

	public static boolean isDelayTesting() {
		return bDelayTesting;
	}

	public static void setDelayTesting(boolean bDelayTesting) {
		MediaEngineAudioDB.bDelayTesting = bDelayTesting;
	}

	public static int getDelayCallDuration() {
		return iDelayCallDuration;
	}

	public static void setDelayCallDuration(int iDelayCallDuration) {
		MediaEngineAudioDB.iDelayCallDuration = iDelayCallDuration;
	}

	public static int getDelayRepeatTime() {
		return iDelayRepeatTime;
	}

	public static void setDelayRepeatTime(int iDelayRepeatTime) {
		MediaEngineAudioDB.iDelayRepeatTime = iDelayRepeatTime;
	}

	public static int getRecordEndBuffSize() {
		return iRecordEndBuffSize;
	}

	public static void setRecordEndBuffSize(int iRecordEndBuffSize) {
		MediaEngineAudioDB.iRecordEndBuffSize = iRecordEndBuffSize;
	}

	public static int getTrackEndBuffSize() {
		return iTrackEndBuffSize;
	}

	public static void setTrackEndBuffSize(int iTrackEndBuffSize) {
		MediaEngineAudioDB.iTrackEndBuffSize = iTrackEndBuffSize;
	}

	public static int getRecordProgressBuffSize() {
		return iRecordProgressBuffSize;
	}

	public static int getTrackProgressBuffSize() {
		return iTrackProgressBuffSize;
	}

	/**
	 * The engine's own audio driver is used when the Java audio device is switched off.
	 */
	public static boolean isUseNativeAudioDriver() {
		// With ME_Used_Java_Audio_Device at its default of 1 this returns false. Assigning 0 to
		// that public field makes it return true.
		return ME_Used_Java_Audio_Device == 0;
	}

	public static boolean isbDelayTestingNextParam() {
		return bDelayTestingNextParam;
	}

	public static void setbDelayTestingNextParam(boolean bDelayTestingNextParam) {
		MediaEngineAudioDB.bDelayTestingNextParam = bDelayTestingNextParam;
	}

	public static void setISILKSample(int iISILKSample) {
		iSILKSample = iISILKSample;
	}

	public static int getISILKSample() {
		return iSILKSample;
	}

	public static void setISILKTargetBit(int iISILKTargetBit) {
		iSILKTargetBit = iISILKTargetBit;
	}

	public static int getISILKTargetBit() {
		return iSILKTargetBit;
	}

	/**
	 * The flag is independent of the payload and percentage, which keep their values while FEC is
	 * off.
	 */
	public static boolean isFECEnable() {
		return bFECEnable;
	}

	public static void setFECEnable(boolean bFECEnable) {
		MediaEngineAudioDB.bFECEnable = bFECEnable;
	}

	public static int getFECPayload() {
		return iFECPayload;
	}

	public static void setFECPayload(int iFECPayload) {
		MediaEngineAudioDB.iFECPayload = iFECPayload;
	}

	public static int getFECPacketPercentInTotal() {
		return iFECPacketPercentInTotal;
	}

	public static void setFECPacketPercentInTotal(int iFECPacketPercentInTotal) {
		MediaEngineAudioDB.iFECPacketPercentInTotal = iFECPacketPercentInTotal;
	}

	public static boolean isBAlter() {
		return bAlter;
	}

	public static void setBAlter(boolean bAlter) {
		MediaEngineAudioDB.bAlter = bAlter;
	}

	public static boolean isSupportAudio() {
		return bIsSupportAudio;
	}

	// Send audio mute
	public static boolean isSendChannelMute() {
		return bSendAudioMute;
	}

	/**
	 * Stores the flag as given. Nothing in this class reads it apart from isSendChannelMute.
	 */
	public static void setSendChannelMute(boolean bEnable) {
		MediaEngineAudioDB.bSendAudioMute = bEnable;
	}

}
