/*
 * Holds engine settings as public static fields that any code can read or overwrite directly.
 * Their defaults are set in the static block when the class is first initialized. No
 * synchronization guards them.
 */
package com.mb.mediaengine;

public class MediaEngineDataBase {
	public static int iSupportAudio;
	public static String sVersionNumber;
	public static int iVideoResolution;
	public static int iVideoFrameRate;
	public static int iVideoTargetBit;
	public static int iSameSocket;
	public static int iExternalTransport;
	public static int nTestDelay;
	public static int iAudioRecordDeviceBuffSize;
	public static int iAudioTrackDeviceBuffSize;
	public static int iUseJavaWrapperAPI;
	public static boolean bEnableLog;
	public static int defaultAudioDelay;
	public static int iDumpAudioRawData;
	public static int iAudioDelay;
	public static int bStartRecord;
	public static int iRecord_Subfix;
	public static float fSoftwareSpeakerVolume;
	public static float fSoftwareMicVolume;
	public static int iAudioTestDelayGain;
	public static int iAudioSampleRate;
	public static boolean bStressTesting;
	public static int bStressCallDuration;
	public static int bStressStopCallDuration;
	public static int bStressRepeatTime;
	public static boolean bDelayTesting;
	public static int bDelayCallDuration;
	public static int bDelayRepeatTime;
	public static int bRecordEndBuffSize;
	public static int bTrackEndBuffSize;
	public static String localIP;
	public static String localPort;

	static {
		// By default audio support, the Java wrapper API and logging are on. Both software volumes
		// are 1.0, and the test, record and dump flags are 0 or false.
		iSupportAudio = 1;
		sVersionNumber = "";
		iVideoResolution = 1;
		iVideoFrameRate = 8;
		// The video target value defaults to 384000, with resolution setting 1 and frame rate
		// setting 8.
		iVideoTargetBit = 384000;
		iSameSocket = 0;
		iExternalTransport = 0;
		nTestDelay = 0;
		iAudioRecordDeviceBuffSize = 0;
		iAudioTrackDeviceBuffSize = 0;
		iUseJavaWrapperAPI = 1;
		bEnableLog = true;
		defaultAudioDelay = 250;
		iDumpAudioRawData = 0;
		iAudioDelay = 0;
		bStartRecord = 0;
		iRecord_Subfix = 1;
		fSoftwareSpeakerVolume = 1.0F;
		fSoftwareMicVolume = 1.0F;
		iAudioTestDelayGain = 5000;
		// The sample rate defaults to 44100 Hz.
		iAudioSampleRate = 44100;
		bStressTesting = false;
		bStressCallDuration = 7;
		bStressStopCallDuration = 7;
		// Both repeat limits default to 10000. The stress call and stop durations default to 7,
		// and the delay call duration to 120.
		bStressRepeatTime = 10000;
		bDelayTesting = false;
		bDelayCallDuration = 120;
		bDelayRepeatTime = 10000;
		bRecordEndBuffSize = 0;
		bTrackEndBuffSize = 0;
		localIP = "";
		// The port is kept as text, not as a number.
		localPort = "5555";
	}
}
