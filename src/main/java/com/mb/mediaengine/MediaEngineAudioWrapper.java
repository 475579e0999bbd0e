/*
 * Wraps one process-wide MediaEngine for Android VoIP audio. It loads per-device tuning into
 * MediaEngineAudioDB once, pushes that tuning to the engine before each call, and manages up to
 * two concurrent calls, ringtone and wave playback, vibration and test modes.
 * CreateMediaEngineSetting must run first, since it stores the Activity and AudioManager, reads
 * the Build strings and loads the tuning; CreateMediaEngine then initialises the native library,
 * and only after that do call and channel methods act. A call is a receive channel and a send
 * channel, created, configured and started in that order; a second call holds the first call's
 * pair and runs its own, and TransferCall swaps which pair runs. Shared state lives in static
 * flags and endpoint fields, guarded by _EngineLock for engine life-cycle and first-call steps and
 * by _MediaFilePlayLock for playback.
 */
package com.mb.mediaengine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.concurrent.locks.ReentrantLock;

public class MediaEngineAudioWrapper {
	Intent calldropUI = null;

	/**
	 * Interrupts every stress-test worker, so each one leaves its sleep loop at once instead of
	 * waiting for the stress flag to clear. The message text is only logged, so msg.obj must be a
	 * String or the cast throws.
	 */
	Handler handlerCall = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MELog.LogW(LOG_TAG, "handlerCall - " + (String) msg.obj);
			for (int i = 0; i < m_alstressTempWorkThread.size(); i++) {
				StressTestTempWorkingThread thread = (StressTestTempWorkingThread) m_alstressTempWorkThread
						.get(i);
				thread.interrupt();
			}
		}
	};

	/**
	 * Registers callEvent for RTP reports on the first call's receive channel, and does nothing
	 * before CreateMediaEngine. receiveChannelId is -1 until a call creates its receive channel
	 * and is reset to -1 by DropCall, so this fits only after StartCall or
	 * StartReceiveChannelOfCall.
	 */
	public Handler callEventAfter = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MELog.LogW(LOG_TAG, "RTP EVENT - callEventAfter");
			if (_IsCreate == false) {
				MELog.LogW(LOG_TAG, "callEventAfter create fail!");
				return;
			}
			me.wrapperRegisterRTPReport(receiveChannelId, 1, callEvent);
		}
	};

	/**
	 * Target of the RTP reports registered by callEventAfter and of the "start" message posted
	 * when a stress test begins; it only logs.
	 */
	public Handler callEvent = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MELog.LogW(LOG_TAG, "UPDATE EVENT - callEvent start");
		}
	};

	public Handler dropEvent = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MELog.LogW(LOG_TAG, "DROP EVENT - dropEvent");
		}
	};

	/**
	 * Engine instance from MediaEngine.getMediaEngine(). It is set by CreateMediaEngineSetting and
	 * CreateMediaEngine, and most methods use it without a null check, so they must not run before
	 * one of those has succeeded.
	 */
	MediaEngine me = null;
	protected static final String LOG_TAG = "MediaEngineAudioWrapper";

	/**
	 * Static settings object read by EnableSRTP, UseAudioFEC, IsAudioFEC and IsEbableSRTP, so
	 * every wrapper instance sees the same object.
	 */
	public static MediaEngineAudioDB meSetting = null;

	/**
	 * Serialises engine create and delete, StartCall, StartReceiveChannelOfCall,
	 * StartSendChannelForCall and DropCall. It is reentrant, so DeleteMediaEngine can call
	 * DropCall while holding it. MakeCallSecond, DropSecondCall and TransferCall do not take it.
	 */
	private final ReentrantLock _EngineLock = new ReentrantLock();
	/**
	 * Serialises the wave and ringtone play and stop methods, so a stop cannot interleave with a
	 * start's mode change and playback; it is separate from the engine lock.
	 */
	private final ReentrantLock _MediaFilePlayLock = new ReentrantLock();

	/**
	 * Set once the native library is initialised by CreateMediaEngine and cleared by
	 * DeleteMediaEngine. The field is static, so it describes the one engine whichever instance
	 * reads it.
	 */
	static boolean _IsCreate = false;
	/**
	 * Set once CreateMediaEngineSetting has loaded the tuning; it is never cleared here, so that
	 * setup runs once per process.
	 */
	private static boolean _IsCreateSetting = false;
	/**
	 * True while the first call has channels; DropCall clears it, and sets it again when a second
	 * call is promoted.
	 */
	static boolean _IsCalling = false;
	/**
	 * True while a second call is set up. MakeCallSecond sets it before holding the first call,
	 * and DropSecondCall or DropCall's promotion clears it.
	 */
	static boolean _IsCalling2 = false;
	/**
	 * True while the second call's channels are the live ones. TransferCall flips it, and the
	 * channel-id getters use it to pick their fallback id.
	 */
	private boolean isSecondCall = false;

	/**
	 * Native channel ids of the first call's pair and the second call's pair. -1 means no channel,
	 * and every hold, unhold and drop step checks for it before calling the engine.
	 */
	private int receiveChannelId = -1;
	private int sendChannelId = -1;
	private int receive2ChannelId = -1;
	private int send2ChannelId = -1;

	/**
	 * SRTP parameters set by SetReceiverSRTPInfo and SetSenderSRTPInfo. They are applied to new
	 * channels only when MediaEngineAudioDB.IsEnableSRTP() is true, and the second call reuses the
	 * same pair.
	 */
	private MBSRTPInfo receiveSRTPInfo = new MBSRTPInfo();
	private MBSRTPInfo sendSRTPInfo = new MBSRTPInfo();

	/**
	 * Endpoint of the first call. StartCall overwrites these fields but keeps the old port when a
	 * new one falls outside 1..65534, so 1551 holds until a valid port is given.
	 */
	static String RemoteIP = null;
	static int LocalPort = 1551, RemotePort = 1551;

	/**
	 * Endpoint of the second call, with the same range rule. LocalPort2 must end up different from
	 * LocalPort or MakeCallSecond refuses.
	 */
	private static String RemoteIP2 = null;
	private static int LocalPort2 = 1551, RemotePort2 = 1551;
	/**
	 * Run flag polled once a second by CheckSilentThread; StopCheckSilent clears it and then joins
	 * the thread.
	 */
	boolean bCheckSilentRun = false;

	private static boolean enableFEC = true;
	/**
	 * Activity stored by CreateMediaEngineSetting. It is used for system services, the vibrator
	 * and music-control broadcasts.
	 */
	static Activity _UI = null;
	/**
	 * AudioManager stored by CreateMediaEngineSetting. While it is null, enableSpeakerphone and
	 * enableVoipAudioMode do nothing and getCurrentAudioMode returns -1.
	 */
	private static AudioManager _AM = null;
	/**
	 * Maximum voice-call stream volume. It is read once in CreateMediaEngineSetting and only
	 * logged.
	 */
	private static int maxVol = 0;

	/**
	 * Caller's handler for RTP statistics, set by RegisterRTPReport; RTPStaticsEvent forwards to
	 * it.
	 */
	Handler RTPStaticsEventHandler = null;

	public Handler RTPStaticsEvent = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be an RTPStaticsData, or the cast throws. The lost count is logged, and
			// a copy is forwarded, only after RegisterRTPReport has stored a handler.
			RTPStaticsData st = (RTPStaticsData) msg.obj;
			if (RTPStaticsEventHandler != null) {
				MELog.LogW(LOG_TAG, "RTP EVENT - lostNum="
						+ st.getLostPackets());
				// A copy is sent because the original message is recycled after handleMessage
				// returns, and a message still in use cannot be queued again.
				RTPStaticsEventHandler.sendMessage(Message.obtain(msg));
			}
		}
	};

	/**
	 * Caller's handler set by RegisterNoVoiceDataReport. NoVoiceDataEvent, which is the handler
	 * the engine is given, relays copies to it and drops events while it is null.
	 */
	Handler NoVoiceDataEventHandler = null;

	public Handler NoVoiceDataEvent = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (NoVoiceDataEventHandler != null) {
				NoVoiceDataEventHandler.sendMessage(Message.obtain(msg));
			}
		}
	};

	/**
	 * Kept by RegisterGetRawData; RawDataEvent relays copies to it whenever something posts to
	 * RawDataEvent.
	 */
	Handler RawDataEventHandler = null;

	public Handler RawDataEvent = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (RawDataEventHandler != null) {
				RawDataEventHandler.sendMessage(Message.obtain(msg));
			}
		}
	};

	/**
	 * Registered with MBAudioRingTone in CreateMediaEngineSetting. When the ringtone stops, it
	 * turns off the engine's incoming background music, but only while the native engine exists.
	 */
	public Handler RingtongStopEvent = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (_IsCreate == true) {
				me.setIncomingBackGroundMusic(false);
			}
		}
	};

	// Notified when no audio data was detected while an incoming call rings
	public Handler NoAudioDataEvent = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MELog.LogW(LOG_TAG, "NoAudioDataEvent - no audio data received");
		}
	};

	/**
	 * Puts the first call on hold by stopping, not deleting, its send and receive channels, so
	 * UnholdLastCall can start them again with the same ids. It acts only while a second call is
	 * flagged, which is why MakeCallSecond sets _IsCalling2 before calling it.
	 */
	private int HoldLastCall() {
		if (!_IsCalling2) {
			return -1;
		}

		MELog.LogW(LOG_TAG, "HoldFirstCall sender" + sendChannelId
				+ "  receiver " + receiveChannelId);

		// Stop the current send channel
		if (sendChannelId >= 0) {
			me.wrapperStopChannel(sendChannelId);
		}

		// Stop the current receive channel
		if (receiveChannelId >= 0) {
			me.wrapperStopChannel(receiveChannelId);
		}

		return 0;
	}

	/**
	 * Holds the second call the same way. The guard checks _IsCalling, the first-call flag, which
	 * MakeCallSecond requires before any second call is created.
	 */
	private int HoldSecondCall() {
		if (!_IsCalling) {
			return -1;
		}

		MELog.LogW(LOG_TAG, "HoldSecondCall sender" + send2ChannelId
				+ "  receiver " + receive2ChannelId);

		// Stop the current send channel
		if (send2ChannelId >= 0) {
			me.wrapperStopChannel(send2ChannelId);
		}

		// Stop the current receive channel
		if (receive2ChannelId >= 0) {
			me.wrapperStopChannel(receive2ChannelId);
		}

		return 0;
	}

	/**
	 * Process-wide instance returned by getMediaEngineAudioWrapper; CheckSilentThread posts its
	 * event through it.
	 */
	private static MediaEngineAudioWrapper meaw = null;

	/**
	 * Creates the instance on first use and applies the log flag to MELog only then. Later calls
	 * return the same object without touching MELog.
	 */
	public static MediaEngineAudioWrapper getMediaEngineAudioWrapper() {
		if (meaw != null)
			return meaw;
		meaw = new MediaEngineAudioWrapper();
		MELog.Enable(MediaEngineDataBase.bEnableLog);
		return meaw;
	}

	/**
	 * Walks every interface and address and keeps the last non-loopback address seen, so with
	 * several interfaces the result depends on enumeration order. "err" is returned when none is
	 * found or the enumeration throws.
	 */
	private String getMyIp() {
		String sip = "err";
		try {
			Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface nif = en.nextElement();
				Enumeration<InetAddress> inet = nif.getInetAddresses();
				while (inet.hasMoreElements()) {
					InetAddress ip = inet.nextElement();
					if (!ip.isLoopbackAddress()) {
						sip = ip.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException e) {

		}

		return sip;
	}

	/**
	 * AudioRecord.getMinBufferSize takes rate, channel config and encoding in that order, so the
	 * helper reorders its bits and channels arguments. A negative result means the platform
	 * rejected the combination.
	 */
	private int getRecordBufferSize(int sampleRate, int bits, int channels) {
		return AudioRecord.getMinBufferSize(sampleRate, channels, bits);
	}

	/**
	 * Same reordering for AudioTrack.getMinBufferSize, with the same negative-result meaning.
	 */
	private int getTrackBufferSize(int sampleRate, int bits, int channels) {
		return AudioTrack.getMinBufferSize(sampleRate, channels, bits);
	}

	// Finds a free even RTP port whose odd neighbour (RTCP) is free as well
	public int CanUseRTPPort(int port) {
		// Once CreateMediaEngineSetting has run, no probing is done and -1 is returned.
		if (_IsCreateSetting) {
			return -1;
		}

		// RTP uses the even port and RTCP the odd one after it, so an odd request moves up by one:
		// 1551 becomes 1552, and 1552 and 1553 are probed.
		if (port % 2 == 1) {
			port++;
		}

		// The wildcard address is resolved only for the host name shown in the log lines.
		InetAddress address = null;
		try {
			address = InetAddress.getByName("0.0.0.0");
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		String hostName = address.getHostName();

		int nTry = 0;
		// Each pass binds port and port+1. A bind failure throws, closes the RTP socket and moves
		// to the next even pair: if 1552 fails, 1554 is tried. The try counter only adds a log
		// line after five failures, and the search continues until a pair binds.
		while (true) {
			DatagramSocket rtpSocket = null;
			try {
				DatagramSocket rtcpSocket;
				// A DatagramSocket built with a port is already bound when the constructor
				// returns, so this inner loop ends on its first pass.
				while (true) {
					rtpSocket = new DatagramSocket(port);
					MELog.LogW(LOG_TAG, "=== listening on port " + port + " of " + hostName);
					rtcpSocket = new DatagramSocket(port + 1);
					if (rtcpSocket.isBound()) {
						break;
					}
					MELog.LogW(LOG_TAG, "=== listening on port for RTCP " + (port + 1) + " of " + hostName);
				}
				// Both probe sockets are closed before returning, so the engine can bind the
				// reported pair itself.
				rtcpSocket.close();
				rtpSocket.close();
				return port;
			} catch (IOException e) {
				if (rtpSocket != null) {
					rtpSocket.close();
				}
				MELog.LogW(LOG_TAG, "not listening on port " + port + " of " + hostName);
				port += 2;
				if (nTry > 5) {
					MELog.LogW(LOG_TAG, "Try five times can not use port");
				}
				nTry++;
			}
		}
	}

	/**
	 * Build strings captured in CreateMediaEngineSetting. Every device branch below matches
	 * against them case-insensitively, and any of them may be null.
	 */
	private String _strCompany;
	private String _strProduct;
	private String _strDevice;
	private String _strModel;
	private String _strSDKBuildVersion;
	private String _strIncremental;

	/**
	 * Fills the record and track buffer sizes in MediaEngineAudioDB from the platform minimums,
	 * but only when at least one stored size is zero or negative; when both are positive it keeps
	 * them and only logs. An explicit size set earlier therefore wins over later calls.
	 * LoadDefaultAudioQualityValues zeroes both sizes first, so the first call in a branch
	 * computes them.
	 */
	private void setDefaultMinimBufferSize(int nSampleRates, int nChannels,
			int nBits, int nScale) {
		int nRecordDeviceBuffSize = MediaEngineAudioDB
				.getAudioRecordDeviceBuffSize();
		int nTrackDeviceBuffSize = MediaEngineAudioDB
				.getAudioTrackDeviceBuffSize();
		if ((nRecordDeviceBuffSize > 0) && (nTrackDeviceBuffSize > 0)) {
			MELog.LogW(LOG_TAG, "had setBufferSize ------" + "SampleRate "
					+ nSampleRates + " bits " + nBits + " Track-"
					+ nTrackDeviceBuffSize + " Record-" + nRecordDeviceBuffSize);
		} else {
			int trackBuffSize = getTrackBufferSize(nSampleRates, nBits,
					nChannels);
			// Small track minimums are doubled and larger ones kept: a 3000-byte minimum becomes
			// 6000, while a 7000-byte one stays 7000.
			if (trackBuffSize <= 6000) {
				trackBuffSize = trackBuffSize * 2;
			}
			// the record side uses the input mono configuration for an output mono request
			int recordBuffSize = getRecordBufferSize(nSampleRates, nBits,
					nChannels == 4 ? 16 : nChannels);
			// The record minimum is multiplied by the caller's scale, so a 1280-byte minimum with
			// scale 2 gives 2560.
			recordBuffSize = recordBuffSize * nScale;
			MediaEngineAudioDB.setAudioTrackDeviceBuffSize(trackBuffSize);
			MediaEngineAudioDB.setAudioRecordDeviceBuffSize(recordBuffSize);
			String sLOG = "setBufferSize" + " ------SampleRate " + nSampleRates
					+ " bits " + nBits + " Track-" + trackBuffSize + " Record-"
					+ recordBuffSize;
			MELog.LogW(LOG_TAG, sLOG);
		}

		return;
	}

	/**
	 * Only stores the flag. MELog picks it up when getMediaEngineAudioWrapper first creates the
	 * instance or when CreateMediaEngineSetting runs, and the engine gets it through me.LogEnable
	 * at that point.
	 */
	public void LogEnable(boolean bEnbleLog) {
		int ienable = 0;
		if (bEnbleLog)
			ienable = 1;
		String slog = "setLog=" + ienable;

		Log.w("AudioWrapper", slog);
		MediaEngineDataBase.bEnableLog = bEnbleLog;
	}

	public boolean LogisEnable() {
		return MediaEngineDataBase.bEnableLog;
	}

	/**
	 * Returns -1 when the engine is already created or none is available. On success it sets
	 * _IsCreate, initialises the library and then, outside the lock, applies speakerphone mode for
	 * delay testing and earpiece mode otherwise.
	 */
	public int CreateMediaEngine() {
		MELog.LogW(LOG_TAG, "Engine Lock - CreateMediaEngine");
		_EngineLock.lock();

		try {
			if (_IsCreate) {
				return (-1);
			}

			me = MediaEngine.getMediaEngine();
			if (me == null)
				return (-1);

			_IsCreate = true;

			me.wrapperInitMediaEngineLib();
		} finally {
			MELog.LogW(LOG_TAG, "Engine UNLock - CreateME");
			_EngineLock.unlock();
		}

		// delay testing runs in speakerphone mode
		if (MediaEngineAudioDB.isDelayTesting())
			enableSpeakerphone(true);
		else
			enableSpeakerphone(false);

		return (0);
	}

	/**
	 * Tears down both calls and releases the native library under the engine lock; returns -1 if
	 * nothing was created.
	 */
	public int DeleteMediaEngine() {
		MELog.LogW(LOG_TAG, "Engine Lock - DeleteMediaEngine");
		_EngineLock.lock();

		try {
			if (!_IsCreate)
				return (-1);
			if (me == null)
				return (-1);

			// The mode is reset first, but enableVoipAudioMode refuses while a call flag is set,
			// so with a call active this step does nothing and DropCall restores the saved mode
			// instead.
			enableVoipAudioMode(AudioManager.MODE_NORMAL);

			// The second call goes first because DropCall promotes a remaining second call to
			// first call; dropping it afterwards would leave a call behind.
			if (_IsCalling2) {
				DropSecondCall();
			}

			if (_IsCalling) {
				// The lock is reentrant, so DropCall taking it again here does not block.
				DropCall();
			}

			MELog.LogW(LOG_TAG, "Before call me.wrapperReleaseMediaEngineLib()");
			me.wrapperReleaseMediaEngineLib();
			MELog.LogW(LOG_TAG, "After call me.wrapperReleaseMediaEngineLib()");
			_IsCreate = false;
		} finally {
			MELog.LogW(LOG_TAG, "Engine UNLock - DeleteMediaEngine");
			_EngineLock.unlock();
		}

		return 0;
	}

	private String _strBaseband;

	/**
	 * Stress-test worker threads, filled by StartStressTestFunc, interrupted by handlerCall and
	 * joined by StopStressTestFunc.
	 */
	ArrayList m_alstressTempWorkThread = new ArrayList();

	/**
	 * Thread started by StartDelayTest and joined by StopDelayTest.
	 */
	DelayTestingThread m_delayThread;

	/**
	 * Resolves the normal-call tuning for this device into MediaEngineAudioDB, then hands the
	 * sample rate and Build strings to the engine. It depends on CreateMediaEngineSetting having
	 * set me, _UI and the Build strings: the SDK string is parsed as an int, and one manufacturer
	 * branch uses _UI. Inside a branch, later matching blocks overwrite earlier ones, so each
	 * value ends at its last matching assignment.
	 */
	public void LoadDefaultAudioQualityValues() {
		// Integer.parseInt throws NumberFormatException if the SDK string is null or not numeric.
		int nBuildVer = Integer.parseInt(_strSDKBuildVersion);

		MELog.LogW(LOG_TAG, "AudioVolume after AEC "
				+ getMicGainAfterAECVolume());
		// Goes through the wrapper setter, so the value lands in the speakerphone or normal slot
		// according to the current speaker state and is pushed to the engine at once; branches
		// below may override the normal slot.
		setMicGainAfterAECVolume((float) 2.8);
		// The mode active now is saved so that DropCall can restore it when the last call ends.
		MediaEngineAudioDB.setPrevAudioMode(getCurrentAudioMode());
		MediaEngineAudioDB.setCurrentAudioMode(AudioManager.MODE_IN_CALL);
		// Zeroing both sizes makes the first setDefaultMinimBufferSize call in a branch compute
		// fresh sizes instead of keeping old ones.
		MediaEngineAudioDB.setAudioRecordDeviceBuffSize(0);
		MediaEngineAudioDB.setAudioTrackDeviceBuffSize(0);

		// First manufacturer branch. It sets mode 4 and 44100 Hz as the base, computes buffer
		// sizes from the platform minimums at scale 2, and then lets product, build-incremental
		// and model checks override single values.
		if (_strCompany != null && _strCompany.equalsIgnoreCase("samsung")) {

			MediaEngineAudioDB.setCurrentAudioMode(4);
			MediaEngineAudioDB.setAudioSampleRate(44100);
			setDefaultMinimBufferSize(MediaEngineAudioDB.getAudioSampleRate(),
					AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, 2);

			// Explicit buffer sizes here replace the computed ones, because these setters write
			// straight to MediaEngineAudioDB.
			if (_strProduct != null
					&& (_strProduct.equalsIgnoreCase("GT-P1000") || _strProduct
							.indexOf("SHW-M180") != -1)) {
				MediaEngineAudioDB.setSoftSpeakerVolume((float) 0.2);
				MediaEngineAudioDB.setSelectAECValue(0);
				MediaEngineAudioDB.setAudioSampleRate(44100);
				MediaEngineAudioDB.setAudioRecordDeviceBuffSize(8840);
				MediaEngineAudioDB.setAudioTrackDeviceBuffSize(4420);
				MediaEngineAudioDB.setSelectAGCValue(0);
				MediaEngineAudioDB.setMicGainBeforeAECVolume((float) 0.2);
				MediaEngineAudioDB.setMicGainAfterAECValue((float) 2.0);
			}

			if (_strProduct != null
					&& (_strProduct.equalsIgnoreCase("GT-I9003") || _strProduct
							.equalsIgnoreCase("GT-I9003"))) {
				MediaEngineAudioDB.setDefaultAudioDelay(210);
				MediaEngineAudioDB.setSoftSpeakerVolume((float) 0.2);
				MediaEngineAudioDB.setSelectAECValue(0);
				MediaEngineAudioDB.setAudioSampleRate(44100);
				MediaEngineAudioDB.setAudioRecordDeviceBuffSize(4096);
				MediaEngineAudioDB.setAudioTrackDeviceBuffSize(4096);
				MediaEngineAudioDB.setSelectAGCValue(0);
				MediaEngineAudioDB.setMicGainBeforeAECVolume((float) 0.2);
				MediaEngineAudioDB.setMicGainAfterAECValue((float) 2);
			}

			if (_strProduct != null && _strProduct.equalsIgnoreCase("GT-I9000")) {
				MediaEngineAudioDB.setDefaultAudioDelay(160);
				MediaEngineAudioDB.setAudioSampleRate(44100);
				MediaEngineAudioDB.setSoftSpeakerVolume((float) 1);
				MediaEngineAudioDB.setSelectAGCValue(1);
				MediaEngineAudioDB.setMicGainBeforeAECVolume((float) 0.5);
				MediaEngineAudioDB.setMicGainAfterAECValue((float) 2.0);
				MediaEngineAudioDB.setSelectAECValue(2);

				MediaEngineAudioDB.setAudioRecordDeviceBuffSize(8820);
				MediaEngineAudioDB.setAudioTrackDeviceBuffSize(4410);

				MediaEngineAudioDB.setAudioTestDelayGain(3000);
			}

			if (_strProduct != null
					&& _strProduct.equalsIgnoreCase("SHW-M300W")) {
				MediaEngineAudioDB.setAudioSampleRate(44100);
				MediaEngineAudioDB.setSelectAECValue(0);
			}

			if (_strProduct != null && _strProduct.indexOf("SHW-M380") != -1) {
				MediaEngineAudioDB.setAudioSampleRate(44100);
				MediaEngineAudioDB.setSelectAECValue(0);
			}

			if (_strProduct != null && _strProduct.equalsIgnoreCase("soju")) {
				MediaEngineAudioDB.setDefaultAudioDelay(160);
				MediaEngineAudioDB.setAudioSampleRate(44100);
				MediaEngineAudioDB.setSoftSpeakerVolume((float) 1);
				MediaEngineAudioDB.setSelectAGCValue(1);
				MediaEngineAudioDB.setMicGainBeforeAECVolume((float) 0.5);
				MediaEngineAudioDB.setMicGainAfterAECValue((float) 2.0);
				MediaEngineAudioDB.setSelectAECValue(0);

				MediaEngineAudioDB.setAudioRecordDeviceBuffSize(4096);
				MediaEngineAudioDB.setAudioTrackDeviceBuffSize(4410);
			}

			// This product check heads an else-if chain, so the model checks that follow it run
			// only when the product string differs.
			if (_strProduct != null
					&& _strProduct.equalsIgnoreCase("SHW-M110S")) {
				if (_strIncremental != null
						&& _strIncremental.equalsIgnoreCase("SK22")) {
					MediaEngineAudioDB.setDefaultAudioDelay(160);
					MediaEngineAudioDB.setAudioSampleRate(44100);
					MediaEngineAudioDB.setSelectAGCValue(15);
					MediaEngineAudioDB.setMicGainBeforeAECVolume((float) 0.6);
					MediaEngineAudioDB.setMicGainAfterAECValue((float) 2.0);
					MediaEngineAudioDB.setSoftSpeakerVolume((float) 1.0);
				}

				if (_strIncremental != null
						&& (_strIncremental.equalsIgnoreCase("TB23")
								|| _strIncremental.equalsIgnoreCase("SL28") || _strIncremental
									.equalsIgnoreCase("VC22"))) {
					MediaEngineAudioDB.setDefaultAudioDelay(160);
					MediaEngineAudioDB.setAudioSampleRate(44100);
					MediaEngineAudioDB.setSoftSpeakerVolume((float) 1.2);
					MediaEngineAudioDB.setSelectAGCValue(10);
					MediaEngineAudioDB.setMicGainBeforeAECVolume((float) 0.4);
					MediaEngineAudioDB.setMicGainAfterAECValue((float) 2.0);
					MediaEngineAudioDB.setSelectAECValue(2);

					MediaEngineAudioDB.setAudioRecordDeviceBuffSize(8820);
					MediaEngineAudioDB.setAudioTrackDeviceBuffSize(4410);

					MediaEngineAudioDB.setAudioTestDelayGain(3000);
				}

				if (_strIncremental != null
						&& _strIncremental.equalsIgnoreCase("TC22")) {
					MediaEngineAudioDB.setDefaultAudioDelay(210);
					MediaEngineAudioDB.setAudioSampleRate(44100);
					MediaEngineAudioDB.setSoftSpeakerVolume((float) 1.2);
					MediaEngineAudioDB.setSelectAGCValue(10);
					MediaEngineAudioDB.setMicGainBeforeAECVolume((float) 0.4);
					MediaEngineAudioDB.setMicGainAfterAECValue((float) 2.0);
					MediaEngineAudioDB.setSelectAECValue(2);

					MediaEngineAudioDB.setAudioRecordDeviceBuffSize(4160);
					MediaEngineAudioDB.setAudioTrackDeviceBuffSize(4470);

					MediaEngineAudioDB.setAudioTestDelayGain(3000);
				}

				if (_strIncremental != null
						&& (_strIncremental.equalsIgnoreCase("VE03")
								|| _strIncremental.equalsIgnoreCase("VF24") || _strIncremental
									.equalsIgnoreCase("VG14"))) {
					MediaEngineAudioDB.setDefaultAudioDelay(210);
					MediaEngineAudioDB.setAudioSampleRate(44100);
					MediaEngineAudioDB.setSoftSpeakerVolume((float) 1.2);
					MediaEngineAudioDB.setSelectAGCValue(15);
					MediaEngineAudioDB.setMicGainBeforeAECVolume((float) 1);
					MediaEngineAudioDB.setMicGainAfterAECValue((float) 2.0);
					MediaEngineAudioDB.setSelectAECValue(2);

					MediaEngineAudioDB.setAudioRecordDeviceBuffSize(8192);
					MediaEngineAudioDB.setAudioTrackDeviceBuffSize(4096);
				}
			} else if (_strModel != null && _strModel.equalsIgnoreCase("SHW-M100S")) {
				MediaEngineAudioDB.setDefaultAudioDelay(210);
				MediaEngineAudioDB.setAudioSampleRate(44100);
				MediaEngineAudioDB.setSelectAGCValue(4);
				MediaEngineAudioDB.setMicGainBeforeAECVolume((float) 0.3);
				MediaEngineAudioDB.setMicGainAfterAECValue((float) 2.0);
				MediaEngineAudioDB.setSelectAECValue(2);
			} else if (_strModel != null && _strModel.equalsIgnoreCase("SHW-M130L")) {
				MediaEngineAudioDB.setDefaultAudioDelay(210);
				MediaEngineAudioDB.setAudioSampleRate(44100);
				MediaEngineAudioDB.setSoftSpeakerVolume((float) 1);
				MediaEngineAudioDB.setSelectAGCValue(4);
				MediaEngineAudioDB.setMicGainBeforeAECVolume((float) 0.3);
				MediaEngineAudioDB.setMicGainAfterAECValue((float) 2.0);
				MediaEngineAudioDB.setSelectAECValue(2);
			} else if (_strModel != null && _strModel.equalsIgnoreCase("SHW-M250S")) {
				MediaEngineAudioDB.setFECEnable(false);
				MediaEngineAudioDB.setAudioSampleRate(44100);
				MediaEngineAudioDB.setSoftSpeakerVolume((float) 1);
				MediaEngineAudioDB.setMicGainBeforeAECVolume((float) 0.4);
				MediaEngineAudioDB.setDefaultAudioDelay(120);

				MediaEngineAudioDB.setSelectAGCValue(15);
				MediaEngineAudioDB.setMicGainBeforeAECVolume((float) 0.2);
				MediaEngineAudioDB.setMicGainAfterAECValue((float) 2.0);

				MediaEngineAudioDB.setSelectAECValue(0);
				MediaEngineAudioDB.setAudioRecordDeviceBuffSize(8192);
				MediaEngineAudioDB.setAudioTrackDeviceBuffSize(4164);

			} else if ((_strModel != null && _strModel
					.equalsIgnoreCase("SHW-M250L"))
					|| (_strModel != null && _strModel
							.equalsIgnoreCase("SHW-M250K"))) {
				MediaEngineAudioDB.setFECEnable(true);
				MediaEngineAudioDB.ME_Used_Audio_PLC = 0;
				MediaEngineAudioDB.setAudioSampleRate(8000);
				MediaEngineAudioDB.setSoftSpeakerVolume((float) 1.5);
				MediaEngineAudioDB.setDefaultAudioDelay(100);
				MediaEngineAudioDB.setSelectAGCValue(0);
				MediaEngineAudioDB.setMicGainBeforeAECVolume((float) 0.6);
				MediaEngineAudioDB.setMicGainAfterAECValue((float) 1.5);
				MediaEngineAudioDB.setSelectAECValue(0);
				MediaEngineAudioDB.setAudioRecordDeviceBuffSize(1024);
				MediaEngineAudioDB.setAudioTrackDeviceBuffSize(1486);
			} else if ((_strModel != null && _strModel
					.equalsIgnoreCase("SHW-M250L"))
					|| (_strModel != null && _strModel
							.equalsIgnoreCase("SHW-M250K"))) {
				MediaEngineAudioDB.setSoftSpeakerVolume((float) 1);
				MediaEngineAudioDB.setMicGainBeforeAECVolume((float) 0.4);
				MediaEngineAudioDB.setMicGainAfterAECValue((float) 2.0);
				MediaEngineAudioDB.setDefaultAudioDelay(120);

				MediaEngineAudioDB.setSelectAGCValue(15);
				MediaEngineAudioDB.setSelectAECValue(0);
				MediaEngineAudioDB.setAudioRecordDeviceBuffSize(4192);
				MediaEngineAudioDB.setAudioTrackDeviceBuffSize(4096);
			} else if (_strModel != null
					&& _strModel.equalsIgnoreCase("GT-I9100")) {
				MediaEngineAudioDB.setAudioSampleRate(44100);
				MediaEngineAudioDB.setSoftSpeakerVolume((float) 1);
				MediaEngineAudioDB.setDefaultAudioDelay(120);
				MediaEngineAudioDB.setSelectAGCValue(15);
				MediaEngineAudioDB.setMicGainBeforeAECVolume((float) 0.3);
				MediaEngineAudioDB.setMicGainAfterAECValue((float) 1.5);
				MediaEngineAudioDB.setSelectAECValue(1);
				MediaEngineAudioDB.setAudioRecordDeviceBuffSize(4100);
				MediaEngineAudioDB.setAudioTrackDeviceBuffSize(4164);
			} else if (_strModel != null && _strModel.equalsIgnoreCase("Nexus S")) {
				MediaEngineAudioDB.setFECEnable(false);
				MediaEngineAudioDB.setAudioSampleRate(44100);
				MediaEngineAudioDB.setSoftSpeakerVolume((float) 1);
				MediaEngineAudioDB.setSelectAGCValue(1);
				MediaEngineAudioDB.setMicGainBeforeAECVolume((float) 0.2);
				MediaEngineAudioDB.setMicGainAfterAECValue((float) 2.0);
				MediaEngineAudioDB.setSelectAECValue(2);
			} else if (_strModel != null && _strModel.indexOf("GT-S5830") != -1) {
				MediaEngineAudioDB.setAudioSampleRate(44100);
				MediaEngineAudioDB.setSoftSpeakerVolume((float) 1);
				MediaEngineAudioDB.setMicGainBeforeAECVolume((float) 0.2);
				MediaEngineAudioDB.setMicGainAfterAECValue((float) 2.0);
				MediaEngineAudioDB.setDefaultAudioDelay(150);

				MediaEngineAudioDB.setAudioRecordDeviceBuffSize(4334);
				MediaEngineAudioDB.setAudioTrackDeviceBuffSize(4846);
			}

			// Below SDK 8 this branch falls back to MODE_IN_CALL; at SDK 9 and above the mode is
			// replaced after the chain anyway.
			if (nBuildVer < 8) {
				MediaEngineAudioDB.setCurrentAudioMode(AudioManager.MODE_IN_CALL);
			}

		} else if (_strCompany != null && _strCompany.equalsIgnoreCase("Sk telesys")) {
			((AudioManager) _UI.getSystemService(Context.AUDIO_SERVICE))
					.setParameters("call_mode=1");
			((AudioManager) _UI.getSystemService(Context.AUDIO_SERVICE))
					.setMode(AudioManager.MODE_IN_CALL);

			// The live AudioManager was switched just above through setParameters and setMode. The
			// stored values that follow are the ones ConfigAudioConfig pushes at call start.
			MediaEngineAudioDB.setSelectAECValue(0);
			MediaEngineAudioDB.setCurrentAudioMode(AudioManager.MODE_IN_CALL);
			MediaEngineAudioDB.setDefaultAudioDelay(220);
			MediaEngineAudioDB.setAudioSampleRate(8000);
			setDefaultMinimBufferSize(MediaEngineAudioDB.getAudioSampleRate(),
					AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, 2);

		} else if (_strCompany != null && _strCompany.equalsIgnoreCase("QUANTA")
				&& _strProduct != null && _strProduct.equalsIgnoreCase("ventana")) {
			MediaEngineAudioDB.setCurrentAudioMode(4);
			MediaEngineAudioDB.setAudioSampleRate(44100);
			MediaEngineAudioDB.setSelectAECValue(0);
			MediaEngineAudioDB.setMicGainAfterAECValue((float) 1);

		} else if (_strCompany != null && _strCompany.equalsIgnoreCase("motorola")) {
			// Base values for this manufacturer. The product and model checks below each overwrite
			// some of them, and a device matching several checks keeps the last value written.
			MediaEngineAudioDB.setCurrentAudioMode(AudioManager.MODE_NORMAL);
			MediaEngineAudioDB.setSelectAGCValue(0);
			MediaEngineAudioDB.setSelectAECValue(0);
			MediaEngineAudioDB.setAudioSampleRate(8000);
			setDefaultMinimBufferSize(MediaEngineAudioDB.getAudioSampleRate(),
					AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, 2);

			if (_strProduct != null
					&& (_strProduct.equalsIgnoreCase("cdma_shadow") || _strProduct
							.equalsIgnoreCase("umts_sholes"))) {
				MediaEngineAudioDB.setSelectAECValue(0);
				MediaEngineAudioDB.setSelectAGCValue(0);

				MediaEngineAudioDB.setCurrentAudioMode(AudioManager.MODE_NORMAL);

				MediaEngineAudioDB.setDefaultAudioDelay(120);
				MediaEngineAudioDB.setMicGainBeforeAECVolume((float) 1.0);
				MediaEngineAudioDB.setMicGainAfterAECValue((float) 2.0);
				MediaEngineAudioDB.setSoftSpeakerVolume((float) 1.3);
				MediaEngineAudioDB.setAudioRecordDeviceBuffSize(1600);
				MediaEngineAudioDB.setAudioTrackDeviceBuffSize(1486);
			}
			if (_strProduct != null && _strProduct.equalsIgnoreCase("libra_umts_sholes")) {
				MediaEngineAudioDB.setSelectAECValue(0);
				MediaEngineAudioDB.setSelectAGCValue(0);

				MediaEngineAudioDB.setCurrentAudioMode(AudioManager.MODE_NORMAL);
				MediaEngineAudioDB.setDefaultAudioDelay(220);
				MediaEngineAudioDB.setMicGainBeforeAECVolume((float) 0.35);
				MediaEngineAudioDB.setMicGainAfterAECValue((float) 2.0);
				MediaEngineAudioDB.setAudioRecordDeviceBuffSize(1600);
				MediaEngineAudioDB.setAudioTrackDeviceBuffSize(1486);
				MediaEngineAudioDB.setSoftSpeakerVolume((float) 1);
			}

			if (_strModel != null && _strModel.equalsIgnoreCase("MB525")) {
				MediaEngineAudioDB.setSelectAGCValue(0);
				MediaEngineAudioDB.setSelectAECValue(2);
				MediaEngineAudioDB.setMicGainBeforeAECVolume((float) 1.0);
				MediaEngineAudioDB.setMicGainAfterAECValue((float) 2.0);
			}

			if (_strModel != null
					&& (_strModel.equalsIgnoreCase("XT800W") || _strModel
							.equalsIgnoreCase("XT-800W"))) {
				MediaEngineAudioDB.setCurrentAudioMode(AudioManager.MODE_NORMAL);
				MediaEngineAudioDB.setSelectAGCValue(0);
				MediaEngineAudioDB.setSelectAECValue(0);
				MediaEngineAudioDB.setMicGainAfterAECValue((float) 1.0);
				MediaEngineAudioDB.setSoftSpeakerVolume((float) 0.4);
			}

			if (_strModel != null && _strModel.equalsIgnoreCase("MB501")) {
				MediaEngineAudioDB.setSelectAGCValue(0);
				MediaEngineAudioDB.setSelectAECValue(0);
			}

			setDefaultMinimBufferSize(MediaEngineAudioDB.getAudioSampleRate(),
					AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, 2);

			if (_strModel != null && (_strModel.equalsIgnoreCase("MB861") || _strModel.equalsIgnoreCase("MB860"))) {
				MediaEngineAudioDB.setCurrentAudioMode(AudioManager.MODE_IN_CALL);
				MediaEngineAudioDB.setAudioSampleRate(8000);
				setDefaultMinimBufferSize(
						MediaEngineAudioDB.getAudioSampleRate(),
						AudioFormat.CHANNEL_OUT_MONO,
						AudioFormat.ENCODING_PCM_16BIT, 4);
			}
		} else if (_strCompany != null && _strCompany.equalsIgnoreCase("Sony Ericsson")) {
			// Sizes here are computed from whatever sample rate MediaEngineAudioDB already holds,
			// since this branch sets none before the call.
			setDefaultMinimBufferSize(MediaEngineAudioDB.getAudioSampleRate(),
					AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, 2);
			if (_strProduct != null && _strProduct.equalsIgnoreCase("X10i_1232-9897")) {
				MediaEngineAudioDB.setSelectAECValue(2);
				MediaEngineAudioDB.setCurrentAudioMode(AudioManager.MODE_NORMAL);
				MediaEngineAudioDB.setDefaultAudioDelay(250);
				MediaEngineAudioDB.setAudioSampleRate(44100);
				MediaEngineAudioDB.setMicGainBeforeAECVolume((float) 0.5);
				MediaEngineAudioDB.setMicGainAfterAECValue((float) 2.0);
				setDefaultMinimBufferSize(
						MediaEngineAudioDB.getAudioSampleRate(),
						AudioFormat.CHANNEL_OUT_MONO,
						AudioFormat.ENCODING_PCM_16BIT, 2);
				MediaEngineAudioDB.setAudioRecordDeviceBuffSize(8192);
				MediaEngineAudioDB.setAudioTrackDeviceBuffSize(8700);
				MediaEngineAudioDB.setStreamVolume(5);
			} else if (_strProduct != null
					&& _strModel.equalsIgnoreCase("E15i")) {
				MediaEngineAudioDB.setSoftSpeakerVolume((float) 3);
				MediaEngineAudioDB.setSelectAECValue(1);
				MediaEngineAudioDB.setCurrentAudioMode(AudioManager.MODE_NORMAL);
				MediaEngineAudioDB.setDefaultAudioDelay(350);
				MediaEngineAudioDB.setAudioSampleRate(8000);
				MediaEngineAudioDB.setMicGainBeforeAECVolume((float) 0.5);
				MediaEngineAudioDB.setMicGainAfterAECValue((float) 3.0);
				MediaEngineAudioDB.setAudioRecordDeviceBuffSize(1380 * 3);
				MediaEngineAudioDB.setAudioTrackDeviceBuffSize(622 * 3);
			}
		} else if (_strCompany != null && _strCompany.equalsIgnoreCase("meizu")) {
			if (_strProduct != null && _strProduct.equalsIgnoreCase("meizu_m9")) {
				MediaEngineAudioDB.setSelectAECValue(2);
				MediaEngineAudioDB.setCurrentAudioMode(AudioManager.MODE_IN_CALL);
				MediaEngineAudioDB.setDefaultAudioDelay(300);
				MediaEngineAudioDB.setAudioSampleRate(16000);
				MediaEngineAudioDB.setMicGainBeforeAECVolume((float) 0.25);
				MediaEngineAudioDB.setMicGainAfterAECValue((float) 2.0);
				// This computes sizes at 16000 Hz, which the explicit sizes right after replace.
				// The generic call after this block then keeps them because both are positive.
				setDefaultMinimBufferSize(
						MediaEngineAudioDB.getAudioSampleRate(),
						AudioFormat.CHANNEL_OUT_MONO,
						AudioFormat.ENCODING_PCM_16BIT, 2);
				MediaEngineAudioDB.setAudioRecordDeviceBuffSize(1280 * 2);
				MediaEngineAudioDB.setAudioTrackDeviceBuffSize(1486 * 2);
			}
			setDefaultMinimBufferSize(MediaEngineAudioDB.getAudioSampleRate(),
					AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, 2);
		} else if (_strCompany != null && _strCompany.equalsIgnoreCase("Xiaomi")) {
			MediaEngineAudioDB.setSelectAECValue(2);
			MediaEngineAudioDB.setCurrentAudioMode(AudioManager.MODE_IN_CALL);
			MediaEngineAudioDB.setDefaultAudioDelay(120);
			MediaEngineAudioDB.setAudioSampleRate(44100);
			MediaEngineAudioDB.setMicGainBeforeAECVolume((float) 1.0);
			MediaEngineAudioDB.setMicGainAfterAECValue((float) 2.0);
			MediaEngineAudioDB.setSelectAGCValue(15);
			MediaEngineAudioDB.setAudioRecordDeviceBuffSize(1024);
			MediaEngineAudioDB.setAudioTrackDeviceBuffSize(1200 * 2);
		} else if (_strCompany != null && _strCompany.equalsIgnoreCase("HTC")) {
			if (_strProduct != null && _strProduct.equalsIgnoreCase("htc_ace")) {
				MediaEngineAudioDB.setSelectAECValue(0);
				MediaEngineAudioDB.setCurrentAudioMode(AudioManager.MODE_IN_CALL);
				MediaEngineAudioDB.setDefaultAudioDelay(100);
				MediaEngineAudioDB.setAudioSampleRate(44100);
				MediaEngineAudioDB.setMicGainBeforeAECVolume((float) 0.35);
				MediaEngineAudioDB.setMicGainAfterAECValue((float) 2.0);
				setDefaultMinimBufferSize(
						MediaEngineAudioDB.getAudioSampleRate(),
						AudioFormat.CHANNEL_OUT_MONO,
						AudioFormat.ENCODING_PCM_16BIT, 2);
			} else if (_strModel != null && _strModel.equalsIgnoreCase("Nexus One")) {
				MediaEngineAudioDB.setCurrentAudioMode(AudioManager.MODE_NORMAL);
				MediaEngineAudioDB.setDefaultAudioDelay(360);
				MediaEngineAudioDB.setAudioSampleRate(8000);
				MediaEngineAudioDB.setSoftSpeakerVolume((float) 1);
				MediaEngineAudioDB.setSelectAGCValue(2);
				MediaEngineAudioDB.setMicGainBeforeAECVolume((float) 1);
				MediaEngineAudioDB.setMicGainAfterAECValue((float) 1);
				MediaEngineAudioDB.setSelectAECValue(0);
				setDefaultMinimBufferSize(
						MediaEngineAudioDB.getAudioSampleRate(),
						AudioFormat.CHANNEL_OUT_MONO,
						AudioFormat.ENCODING_PCM_16BIT, 2);
			} else if (_strModel != null && _strModel.equalsIgnoreCase("HTC Desire")) {
				MediaEngineAudioDB.setCurrentAudioMode(AudioManager.MODE_IN_CALL);
				MediaEngineAudioDB.setDefaultAudioDelay(240);
				MediaEngineAudioDB.setAudioSampleRate(44100);
				MediaEngineAudioDB.setSoftSpeakerVolume((float) 2.0);
				MediaEngineAudioDB.setMicGainBeforeAECVolume((float) 0.3);
				MediaEngineAudioDB.setMicGainAfterAECValue((float) 2.0);
				MediaEngineAudioDB.setSelectAECValue(1);
				MediaEngineAudioDB.setAudioRecordDeviceBuffSize(3262);
				MediaEngineAudioDB.setAudioTrackDeviceBuffSize(6150);
				// Explicit sizes were just written, so this call keeps them and only logs.
				setDefaultMinimBufferSize(MediaEngineAudioDB.getAudioSampleRate(), AudioFormat.CHANNEL_OUT_MONO,
						AudioFormat.ENCODING_PCM_16BIT, 2);
			} else if (_strModel != null
					&& _strModel.equalsIgnoreCase("HTC Incredible S")) {
				MediaEngineAudioDB.setCurrentAudioMode(AudioManager.MODE_IN_CALL);
				MediaEngineAudioDB.setDefaultAudioDelay(200);
				MediaEngineAudioDB.setAudioSampleRate(44100);
				MediaEngineAudioDB.setSoftSpeakerVolume((float) 1);
				MediaEngineAudioDB.setMicGainBeforeAECVolume((float) 0.3);
				MediaEngineAudioDB.setMicGainAfterAECValue((float) 2.0);
				MediaEngineAudioDB.setSelectAECValue(0);
				MediaEngineAudioDB.setAudioRecordDeviceBuffSize(3286);
				MediaEngineAudioDB.setAudioTrackDeviceBuffSize(6250);
			} else if (_strModel != null
					&& _strModel.equalsIgnoreCase("HTC Wildfire S A510e")) {
				MediaEngineAudioDB.setCurrentAudioMode(AudioManager.MODE_IN_CALL);
				MediaEngineAudioDB.setDefaultAudioDelay(130);
				MediaEngineAudioDB.setAudioSampleRate(44100);
				MediaEngineAudioDB.setSoftSpeakerVolume((float) 1);
				MediaEngineAudioDB.setMicGainBeforeAECVolume((float) 0.2);
				MediaEngineAudioDB.setMicGainAfterAECValue((float) 2.0);
				MediaEngineAudioDB.setSelectAECValue(1);
				MediaEngineAudioDB.setAudioRecordDeviceBuffSize(4098);
				MediaEngineAudioDB.setAudioTrackDeviceBuffSize(4900);
				setDefaultMinimBufferSize(
						MediaEngineAudioDB.getAudioSampleRate(),
						AudioFormat.CHANNEL_OUT_MONO,
						AudioFormat.ENCODING_PCM_16BIT, 2);
			}
		} else if (_strCompany != null && _strCompany.equalsIgnoreCase("PANTECH")) {
			MediaEngineAudioDB.setCurrentAudioMode(AudioManager.MODE_IN_CALL);
			MediaEngineAudioDB.setAudioSampleRate(8000);
			setDefaultMinimBufferSize(MediaEngineAudioDB.getAudioSampleRate(),
					AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, 2);
			MediaEngineAudioDB.setDefaultAudioDelay(310);

			if (_strModel != null && _strModel.equalsIgnoreCase("SKY IM-A650S")) {
				// -2 leaves the current audio mode unchanged
				MediaEngineAudioDB.setCurrentAudioMode(-2);
			}

			// AEC is reset to 0 after the mode step, and the model checks below may raise it
			// again.
			MediaEngineAudioDB.setSelectAECValue(0);
			if (_strModel != null && (_strModel.indexOf("IM-A800") != -1)) {
				MediaEngineAudioDB.setDefaultAudioDelay(500);
				MediaEngineAudioDB.setSoftSpeakerVolume((float) 0.9);
				MediaEngineAudioDB.setSelectNRValue(5);
				MediaEngineAudioDB.setSelectAGCValue(15);
				MediaEngineAudioDB.setMicGainBeforeAECVolume((float) 0.3);
				MediaEngineAudioDB.setMicGainAfterAECValue((float) 2.0);
				MediaEngineAudioDB.setSelectAECValue(2);
				MediaEngineAudioDB.setAudioRecordDeviceBuffSize(8192);
				MediaEngineAudioDB.setAudioTrackDeviceBuffSize(2468);
			}
			if (_strModel != null && (_strModel.indexOf("IM-A810") != -1)) {
				MediaEngineAudioDB.setDefaultAudioDelay(320);
				MediaEngineAudioDB.setSoftSpeakerVolume((float) 0.8);
				MediaEngineAudioDB.setSelectNRValue(5);
				MediaEngineAudioDB.setSelectAGCValue(7);
				MediaEngineAudioDB.setMicGainBeforeAECVolume((float) 0.3);
				MediaEngineAudioDB.setMicGainAfterAECValue((float) 1.0);
				MediaEngineAudioDB.setSelectAECValue(2);
				MediaEngineAudioDB.setAudioRecordDeviceBuffSize(8192);
				MediaEngineAudioDB.setAudioTrackDeviceBuffSize(2468);
			}
			if (_strModel != null && (_strModel.indexOf("EF47") != -1)) {
				MediaEngineAudioDB.setAudioSampleRate(48000);
				setDefaultMinimBufferSize(
						MediaEngineAudioDB.getAudioSampleRate(),
						AudioFormat.CHANNEL_OUT_MONO,
						AudioFormat.ENCODING_PCM_16BIT, 2);
				MediaEngineAudioDB.setDefaultAudioDelay(160);
				MediaEngineAudioDB.setSoftSpeakerVolume((float) 1.7);
				MediaEngineAudioDB.setSelectNRValue(0);
				MediaEngineAudioDB.setSelectAGCValue(0);
				MediaEngineAudioDB.setMicGainBeforeAECVolume((float) 1.0);
				MediaEngineAudioDB.setMicGainAfterAECValue((float) 1.0);
				MediaEngineAudioDB.setSelectAECValue(0);
			}
		} else if (_strCompany != null && _strCompany.equalsIgnoreCase("LGE")) {
			// Base for this manufacturer at 8000 Hz with computed sizes. Later device checks set
			// only some sizes; one sets only the record size to 2048 and keeps the computed track
			// size.
			MediaEngineAudioDB.setCurrentAudioMode(AudioManager.MODE_IN_CALL);
			MediaEngineAudioDB.setAudioSampleRate(8000);
			MediaEngineAudioDB.setDefaultAudioDelay(120);
			setDefaultMinimBufferSize(MediaEngineAudioDB.getAudioSampleRate(),
					AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, 2);

			if (_strModel != null && _strModel.equalsIgnoreCase("LG-SU660")) {
				MediaEngineAudioDB.setAudioSampleRate(44100);
				MediaEngineAudioDB.setAudioRecordDeviceBuffSize(4100);
				MediaEngineAudioDB.setAudioTrackDeviceBuffSize(4164);
				MediaEngineAudioDB.setSoftSpeakerVolume((float) 0.5);
				MediaEngineAudioDB.setSelectAGCValue(7);
				MediaEngineAudioDB.setMicGainBeforeAECVolume((float) 0.3);
				MediaEngineAudioDB.setMicGainAfterAECValue((float) 1.0);
				MediaEngineAudioDB.setSelectAECValue(2);
			}

			if (_strProduct != null && _strProduct.equalsIgnoreCase("lu3000")) {
				MediaEngineAudioDB.setCurrentAudioMode(AudioManager.MODE_IN_CALL);
				setDefaultMinimBufferSize(
						MediaEngineAudioDB.getAudioSampleRate(),
						AudioFormat.CHANNEL_OUT_MONO,
						AudioFormat.ENCODING_PCM_16BIT, 8);
				MediaEngineAudioDB.setAudioRecordDeviceBuffSize(1740 * 1);
				MediaEngineAudioDB.setAudioTrackDeviceBuffSize(1740 * 1);
				MediaEngineAudioDB.setSoftSpeakerVolume((float) 1.6);
				MediaEngineAudioDB.setMicGainBeforeAECVolume((float) 1.0);
				MediaEngineAudioDB.setMicGainAfterAECValue((float) 1.5);
				MediaEngineAudioDB.setSelectAGCValue(0);
				MediaEngineAudioDB.setSelectAECValue(0);
			}
			if (_strDevice != null && _strDevice.equalsIgnoreCase("lu6800")) {
				MediaEngineAudioDB.setAudioSampleRate(8000);
				MediaEngineAudioDB.setCurrentAudioMode(AudioManager.MODE_NORMAL);
				setDefaultMinimBufferSize(
						MediaEngineAudioDB.getAudioSampleRate(),
						AudioFormat.CHANNEL_OUT_MONO,
						AudioFormat.ENCODING_PCM_16BIT, 2);
				MediaEngineAudioDB.setAudioRecordDeviceBuffSize(2048);
				MediaEngineAudioDB.setSoftSpeakerVolume((float) 2);
				MediaEngineAudioDB.setMicGainBeforeAECVolume((float) 1.0);
				MediaEngineAudioDB.setMicGainAfterAECValue((float) 1.0);
				MediaEngineAudioDB.setSelectAGCValue(4);
				MediaEngineAudioDB.setSelectAECValue(2);

			}

			if (_strDevice != null && _strDevice.equalsIgnoreCase("ku5900")) {
				MediaEngineAudioDB.setAudioSampleRate(8000);
				MediaEngineAudioDB.setCurrentAudioMode(AudioManager.MODE_IN_CALL);
				MediaEngineAudioDB.setDefaultAudioDelay(160);
				setDefaultMinimBufferSize(
						MediaEngineAudioDB.getAudioSampleRate(),
						AudioFormat.CHANNEL_OUT_MONO,
						AudioFormat.ENCODING_PCM_16BIT, 2);
				MediaEngineAudioDB.setAudioRecordDeviceBuffSize(2048);
				MediaEngineAudioDB.setSoftSpeakerVolume((float) 1.5);
				MediaEngineAudioDB.setMicGainBeforeAECVolume((float) 1.0);
				MediaEngineAudioDB.setMicGainAfterAECValue((float) 1.0);
				MediaEngineAudioDB.setSelectAGCValue(5);
				MediaEngineAudioDB.setSelectAECValue(2);

			}
			if (_strModel != null
					&& (_strModel.equalsIgnoreCase("lg-su370") || _strModel.equalsIgnoreCase("su370"))) {
				MediaEngineAudioDB.setAudioSampleRate(8000);
				MediaEngineAudioDB.setCurrentAudioMode(AudioManager.MODE_NORMAL);
				MediaEngineAudioDB.setDefaultAudioDelay(160);
				setDefaultMinimBufferSize(
						MediaEngineAudioDB.getAudioSampleRate(),
						AudioFormat.CHANNEL_OUT_MONO,
						AudioFormat.ENCODING_PCM_16BIT, 2);
				MediaEngineAudioDB.setAudioRecordDeviceBuffSize(2048);
				MediaEngineAudioDB.setSoftSpeakerVolume((float) 2.0);
				MediaEngineAudioDB.setMicGainBeforeAECVolume((float) 0.8);
				MediaEngineAudioDB.setMicGainAfterAECValue((float) 0.8);
				MediaEngineAudioDB.setSelectAGCValue(0);
				MediaEngineAudioDB.setSelectAECValue(0);

			}

		}
		else
		{
			// Fallback for any other manufacturer, or a null manufacturer string: earpiece values
			// at 8000 Hz with computed buffer sizes.
			MediaEngineAudioDB.setSelectAECValue(0);
			MediaEngineAudioDB.setCurrentAudioMode(AudioManager.MODE_IN_CALL);
			MediaEngineAudioDB.setDefaultAudioDelay(200);
			MediaEngineAudioDB.setAudioSampleRate(8000);
			setDefaultMinimBufferSize(MediaEngineAudioDB.getAudioSampleRate(),
					AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, 2);
		}

		// At SDK 9 and above, every branch's mode is replaced by MODE_IN_COMMUNICATION. With SDK
		// string "10" the stored mode ends as MODE_IN_COMMUNICATION; with "8" the branch's choice
		// stays.
		if (nBuildVer > 8)
			MediaEngineAudioDB.setCurrentAudioMode(AudioManager.MODE_IN_COMMUNICATION);

		// Only the sample rate and Build strings go to the engine here. The rest of the tuning
		// stays in MediaEngineAudioDB until ConfigAudioConfig or enableSpeakerphone pushes it.
		me.setSpeakerSampleRate(MediaEngineAudioDB.getAudioSampleRate());
		MELog.LogW(LOG_TAG, "After me.setSpeakerSampleRate");

		// setProductInfo receives the manufacturer, product, device and incremental strings; the
		// model string is not passed.
		me.setProductInfo(_strCompany, _strProduct, _strDevice,  _strIncremental);
		MELog.LogW(LOG_TAG, "After setProductInfo");
		MELog.LogW(LOG_TAG, "current audio mode ="+MediaEngineAudioDB.getCurrentAudioMode());
	}

	// Speakerphone specific values per device
	public void LoadDefaultAudioQualityForSP() {
		// Mostly writes the _SP slots used while the speaker is on. One branch also rewrites the
		// normal mode, sample rate and AEC with the same numbers the normal loader set.
		// Manufacturers with no branch keep whatever _SP values MediaEngineAudioDB already holds.
		if (_strCompany != null && _strCompany.equalsIgnoreCase("samsung")) {
			if (_strProduct != null
					&& (_strProduct.equalsIgnoreCase("GT-P1000") || _strProduct
							.indexOf("SHW-M180") != -1)) {
				MediaEngineAudioDB.setSoftSpeakerVolume_SP((float) 1.0);
				MediaEngineAudioDB.setSelectAGCValue_SP(1);
				MediaEngineAudioDB.setMicGainBeforeAECVolume_SP((float) 1.0);
				MediaEngineAudioDB.setMicGainAfterAECValue_SP((float) 2.0);
				MediaEngineAudioDB.setSelectAECValue_SP(2);
			}

			if (_strProduct != null && _strProduct.equalsIgnoreCase("GT-I9000")) {
				MediaEngineAudioDB.setSoftSpeakerVolume_SP((float) 1.0);
				MediaEngineAudioDB.setSelectAGCValue_SP(1);
				MediaEngineAudioDB.setMicGainBeforeAECVolume_SP((float) 1.0);
				MediaEngineAudioDB.setMicGainAfterAECValue_SP((float) 2.0);
				MediaEngineAudioDB.setSelectAECValue_SP(2);
			}

			if (_strProduct != null
					&& (_strProduct.equalsIgnoreCase("GT-I9003") || _strProduct
							.equalsIgnoreCase("GT-I9003"))) {
				MediaEngineAudioDB.setSelectAECValue_SP(2);
				MediaEngineAudioDB.setSoftSpeakerVolume_SP((float) 1.0);
				MediaEngineAudioDB.setSelectAGCValue_SP(3);
				MediaEngineAudioDB.setMicGainBeforeAECVolume_SP((float) 0.3);
				MediaEngineAudioDB.setMicGainAfterAECValue_SP((float) 2.0);
				MediaEngineAudioDB.setSelectAECValue_SP(2);
				// Clearing iUseJavaWrapperAPI changes two other paths. StartCall then also calls
				// me.setConfig, and the delay test takes its drop-and-restart path when the native
				// driver is not in use.
				MediaEngineDataBase.iUseJavaWrapperAPI = 0;
			}

			// The product string is excluded explicitly, so only the model string selects this
			// block.
			if ((_strProduct == null || !_strProduct.equalsIgnoreCase("SHW-M300W"))
					&& _strModel != null && _strModel.equalsIgnoreCase("GT-I9100")) {
				MediaEngineAudioDB.setSoftSpeakerVolume_SP((float) 1.0);
				MediaEngineAudioDB.setSelectAGCValue_SP(15);
				MediaEngineAudioDB.setMicGainBeforeAECVolume_SP((float) 0.3);
				MediaEngineAudioDB.setMicGainAfterAECValue_SP((float) 1.5);
				MediaEngineAudioDB.setSelectAECValue_SP(2);
			}

			if (_strProduct != null
					&& _strProduct.equalsIgnoreCase("SHW-M110S")) {
				if (_strIncremental != null
						&& _strIncremental.equalsIgnoreCase("SK22")) {
					MediaEngineAudioDB.setSelectAECValue_SP(2);
				}

				if (_strIncremental != null
						&& (_strIncremental.equalsIgnoreCase("TB23") || _strIncremental
								.equalsIgnoreCase("SL28"))) {
					MediaEngineAudioDB.setSoftSpeakerVolume_SP((float) 1.0);
					MediaEngineAudioDB.setSelectAGCValue_SP(3);
					MediaEngineAudioDB.setMicGainBeforeAECVolume_SP((float) 1.8);
					MediaEngineAudioDB.setMicGainAfterAECValue_SP((float) 2.0);
					MediaEngineAudioDB.setSelectAECValue_SP(2);
				}

				if (_strIncremental != null
						&& _strIncremental.equalsIgnoreCase("TC22")) {
					MediaEngineAudioDB.setSelectAECValue_SP(2);
					MediaEngineAudioDB.setMicGainBeforeAECVolume_SP((float) 1.8);
					MediaEngineAudioDB.setMicGainAfterAECValue_SP((float) 2.0);
				}

				if (_strIncremental != null
						&& (_strIncremental.equalsIgnoreCase("VE03") || _strIncremental
								.equalsIgnoreCase("VF24"))) {
					MediaEngineAudioDB.setMicGainBeforeAECVolume_SP((float) 1.0);
					MediaEngineAudioDB.setMicGainAfterAECValue_SP((float) 2.0);
					MediaEngineAudioDB.setSelectAECValue_SP(2);
				}
			} else if (_strModel != null && _strModel.equalsIgnoreCase("SHW-M100S")) {
				MediaEngineAudioDB.setSoftSpeakerVolume_SP((float) 0.2);
				MediaEngineAudioDB.setSelectAGCValue_SP(1);
				MediaEngineAudioDB.setMicGainBeforeAECVolume_SP((float) 0.2);
				MediaEngineAudioDB.setMicGainAfterAECValue_SP((float) 2.0);
				MediaEngineAudioDB.setSelectAECValue_SP(2);
			} else if (_strModel != null && _strModel.equalsIgnoreCase("SHW-M130L")) {
				MediaEngineAudioDB.setSoftSpeakerVolume_SP((float) 0.2);
				MediaEngineAudioDB.setSelectAGCValue_SP(1);
				MediaEngineAudioDB.setMicGainBeforeAECVolume_SP((float) 0.2);
				MediaEngineAudioDB.setMicGainAfterAECValue_SP((float) 2.0);
				MediaEngineAudioDB.setSelectAECValue_SP(2);
			} else if (_strModel != null && _strModel.indexOf("SHW-M250") != -1) {
				MediaEngineAudioDB.setSoftSpeakerVolume_SP((float) 1.0);
				MediaEngineAudioDB.setSelectAGCValue_SP(15);
				MediaEngineAudioDB.setMicGainBeforeAECVolume_SP((float) 0.5);
				MediaEngineAudioDB.setMicGainAfterAECValue_SP((float) 2.0);
				MediaEngineAudioDB.setSelectAECValue_SP(0);
			} else if (_strModel != null && _strModel.indexOf("GT-S5830") != -1) {
				MediaEngineAudioDB.setSoftSpeakerVolume_SP((float) 1.0);
				MediaEngineAudioDB.setMicGainBeforeAECVolume_SP((float) 0.2);
				MediaEngineAudioDB.setMicGainAfterAECValue_SP((float) 2.0);
				MediaEngineAudioDB.setSelectAECValue_SP(2);
			}
		} else if (_strCompany != null && _strCompany.equalsIgnoreCase("Sk telesys")) {
			MediaEngineAudioDB.setMicGainBeforeAECVolume_SP((float) 0.2);
			MediaEngineAudioDB.setMicGainAfterAECValue_SP((float) 2.0);
			MediaEngineAudioDB.setSelectAGCValue_SP(5);
		} else if (_strCompany != null && _strCompany.equalsIgnoreCase("motorola")
				&& _strProduct != null && _strProduct.equalsIgnoreCase("cdma_shadow")) {
			// keeps the normal call values
		} else if (_strCompany != null && _strCompany.equalsIgnoreCase("meizu")) {
			if (_strProduct != null && _strProduct.equalsIgnoreCase("meizu_m9")) {
				MediaEngineAudioDB.setMicGainBeforeAECVolume_SP((float) 0.35);
				MediaEngineAudioDB.setMicGainAfterAECValue_SP((float) 2.0);
			}
		} else if (_strCompany != null && _strCompany.equalsIgnoreCase("Xiaomi")) {
			MediaEngineAudioDB.setSoftSpeakerVolume_SP((float) 0.6);
			MediaEngineAudioDB.setMicGainBeforeAECVolume_SP((float) 0.1);
			MediaEngineAudioDB.setMicGainAfterAECValue_SP((float) 2.0);
		} else if (_strCompany != null && _strCompany.equalsIgnoreCase("QUANTA")
				&& _strProduct != null && _strProduct.equalsIgnoreCase("ventana")) {
			MediaEngineAudioDB.setCurrentAudioMode(4);
			MediaEngineAudioDB.setAudioSampleRate(44100);
			MediaEngineAudioDB.setSelectAECValue(0);
			MediaEngineAudioDB.setSoftSpeakerVolume_SP((float) 1.0);
			MediaEngineAudioDB.setMicGainBeforeAECVolume_SP((float) 0.5);
			MediaEngineAudioDB.setMicGainAfterAECValue_SP((float) 1.0);
		} else if (_strCompany != null && _strCompany.equalsIgnoreCase("HTC")) {
			if (_strProduct != null && _strProduct.equalsIgnoreCase("htc_ace")) {
				MediaEngineAudioDB.setMicGainBeforeAECVolume_SP((float) 0.35);
				MediaEngineAudioDB.setMicGainAfterAECValue_SP((float) 2.0);
			} else if (_strModel != null && _strModel.equalsIgnoreCase("Nexus One")) {
				MediaEngineAudioDB.setSoftSpeakerVolume_SP((float) 1.5);
				MediaEngineAudioDB.setSelectAGCValue_SP(5);
				MediaEngineAudioDB.setMicGainBeforeAECVolume_SP((float) 1.5);
				MediaEngineAudioDB.setMicGainAfterAECValue_SP((float) 2.0);
				MediaEngineAudioDB.setSelectAECValue_SP(2);
			} else if (_strModel != null && _strModel.equalsIgnoreCase("HTC Desire")) {
				MediaEngineAudioDB.setSoftSpeakerVolume_SP((float) 2.0);
				MediaEngineAudioDB.setSoftSpeakerVolume_SP((float) 1.5);
				MediaEngineAudioDB.setSelectAGCValue_SP(15);
				MediaEngineAudioDB.setMicGainBeforeAECVolume_SP((float) 0.3);
				MediaEngineAudioDB.setMicGainAfterAECValue_SP((float) 2.0);
				MediaEngineAudioDB.setSelectAECValue_SP(1);
			} else if (_strModel != null && _strModel.equalsIgnoreCase("HTC Incredible S")) {
				MediaEngineAudioDB.setSoftSpeakerVolume_SP((float) 1.5);
				MediaEngineAudioDB.setMicGainBeforeAECVolume_SP((float) 0.1);
				MediaEngineAudioDB.setMicGainAfterAECValue_SP((float) 2.0);
				MediaEngineAudioDB.setSelectAECValue_SP(0);
			} else if (_strModel != null && _strModel.equalsIgnoreCase("HTC Wildfire S A510e")) {
				MediaEngineAudioDB.setSoftSpeakerVolume_SP((float) 1.0);
				MediaEngineAudioDB.setMicGainBeforeAECVolume_SP((float) 0.2);
				MediaEngineAudioDB.setMicGainAfterAECValue_SP((float) 2.0);
				MediaEngineAudioDB.setSelectAECValue_SP(1);
			}
		} else if (_strCompany != null && _strCompany.equalsIgnoreCase("PANTECH")) {
			if (_strModel != null && _strModel.equalsIgnoreCase("SKY IM-A650S")) {
				// no speakerphone override for this model
			}
			if (_strModel != null && _strModel.indexOf("IM-A800") != -1) {
				MediaEngineAudioDB.setSoftSpeakerVolume_SP((float) 0.9);
				MediaEngineAudioDB.setMicGainBeforeAECVolume_SP((float) 0.3);
				MediaEngineAudioDB.setMicGainAfterAECValue_SP((float) 2.0);
				MediaEngineAudioDB.setSelectAGCValue_SP(15);
				MediaEngineAudioDB.setSelectAECValue_SP(2);
			}
			if (_strModel != null && _strModel.indexOf("IM-A810") != -1) {
				MediaEngineAudioDB.setSoftSpeakerVolume_SP((float) 1.0);
				MediaEngineAudioDB.setMicGainBeforeAECVolume_SP((float) 0.3);
				MediaEngineAudioDB.setMicGainAfterAECValue_SP((float) 2.0);
				MediaEngineAudioDB.setSelectAGCValue_SP(9);
				MediaEngineAudioDB.setSelectAECValue_SP(2);
			}
		} else if (_strCompany != null && _strCompany.equalsIgnoreCase("LGE")) {
			if (_strModel != null && _strModel.equalsIgnoreCase("LG-SU660")) {
				MediaEngineAudioDB.setSoftSpeakerVolume_SP((float) 1.0);
				MediaEngineAudioDB.setSelectAGCValue_SP(15);
				MediaEngineAudioDB.setMicGainBeforeAECVolume_SP((float) 0.5);
				MediaEngineAudioDB.setMicGainAfterAECValue_SP((float) 2.0);
				MediaEngineAudioDB.setSelectAECValue_SP(2);
			}
		} else if (_strCompany != null && _strCompany.equalsIgnoreCase("Sony Ericsson")) {
			if (_strProduct != null && _strModel.equalsIgnoreCase("E15i")) {
				MediaEngineAudioDB.setSoftSpeakerVolume_SP((float) 1.5);
				MediaEngineAudioDB.setMicGainBeforeAECVolume_SP((float) 0.2);
				MediaEngineAudioDB.setMicGainAfterAECValue_SP((float) 2.0);
				MediaEngineAudioDB.setSelectAECValue_SP(1);
			} else if (_strProduct != null && _strProduct.equalsIgnoreCase("X10i_1232-9897")) {
				MediaEngineAudioDB.setSoftSpeakerVolume_SP((float) 3.0);
				MediaEngineAudioDB.setStreamVolume_SP(5);
			}
		}
	}

	/**
	 * Chooses whether the engine uses the Java audio device (1) or the native one (0). It stores
	 * the choice in ME_Used_Java_Audio_Device, which ConfigAudioConfig passes on, and returns it;
	 * -1 means no engine exists yet.
	 */
	public int SetJavaOrNativeAudioDevice() {

		if (me == null) {
			return -1;
		}

		int bRet = -1;

		int nBuildVer = Integer.parseInt(Build.VERSION.SDK);
		String sLOG = "load native lib, buildNumber:" + nBuildVer;
		MELog.LogE(LOG_TAG, sLOG);

		// At SDK 9 and above the Java device is chosen for every device, and the per-manufacturer
		// table is skipped.
		if (nBuildVer > 8) {
			bRet = 1;
			MediaEngineAudioDB.ME_Used_Java_Audio_Device = 1;
			return bRet;
		}

		if( _strCompany != null && _strCompany.equalsIgnoreCase("samsung")) {
			if ((_strProduct != null && _strProduct
					.equalsIgnoreCase("SHW-M300W"))
					|| (_strProduct != null && _strProduct
							.indexOf("SHW-M380") != -1)
					|| (_strProduct != null && _strProduct
							.indexOf("GT-S5830") != -1))
				MediaEngineAudioDB.ME_Used_Java_Audio_Device = 1;
			else if (_strProduct != null && _strProduct.indexOf("GT-I9100") != -1)
				MediaEngineAudioDB.ME_Used_Java_Audio_Device = 0;
			else
				MediaEngineAudioDB.ME_Used_Java_Audio_Device = 0;
		}
		else if(_strCompany != null && _strCompany.equalsIgnoreCase("LGE")) {
			if(_strModel != null && 
					(_strModel.equalsIgnoreCase("LG-LU3700") || _strModel.equalsIgnoreCase("LG-SU370") || _strModel.equalsIgnoreCase("LG-KU3700")
							|| _strModel.equalsIgnoreCase("LG-SU660"))) {
				MELog.LogW(LOG_TAG,"LG Optimus One - Use JavaAudio ~~~~~");
				MediaEngineAudioDB.ME_Used_Java_Audio_Device = 1;
				
			}
			else if((_strProduct != null && _strProduct.equalsIgnoreCase("lu3000")) ||  
					(_strDevice != null && _strDevice.equalsIgnoreCase("lu6800")) ||  
					(_strDevice != null && _strDevice.equalsIgnoreCase("ku5900")) 	)
				MediaEngineAudioDB.ME_Used_Java_Audio_Device = 1;
			else
				MediaEngineAudioDB.ME_Used_Java_Audio_Device = 0;
		}
		else if(_strCompany != null && _strCompany.equalsIgnoreCase("PANTECH")) {
			MELog.LogW(LOG_TAG,"Pantech - Use JavaAudio ~~~~~");
			if(_strModel != null && _strModel.indexOf("IM-A800") != -1)
				MediaEngineAudioDB.ME_Used_Java_Audio_Device = 0;
			else if(_strModel != null && _strModel.indexOf("IM-A810") != -1)
				MediaEngineAudioDB.ME_Used_Java_Audio_Device = 0;
			else 
				MediaEngineAudioDB.ME_Used_Java_Audio_Device = 1;
		}
		else if (_strCompany != null && _strCompany.equalsIgnoreCase("motorola"))
		{
			if (_strModel != null && (_strModel.equalsIgnoreCase("MB861") || _strModel.equalsIgnoreCase("MB860"))) {
				if (Integer.parseInt(_strSDKBuildVersion) <= 8) {
					MediaEngineAudioDB.ME_Used_Java_Audio_Device = 0;
				} else {
					MediaEngineAudioDB.ME_Used_Java_Audio_Device = 1;
				}
			}
			else if (_strModel != null && _strModel.equalsIgnoreCase("MB525")) {
				MediaEngineAudioDB.ME_Used_Java_Audio_Device = 1;
			}
			else if (_strModel != null && _strModel.equalsIgnoreCase("MB501")) {
				MediaEngineAudioDB.ME_Used_Java_Audio_Device = 1;
			}
			else {
				MediaEngineAudioDB.ME_Used_Java_Audio_Device = 1;
			}
		}
		else if(_strCompany != null && _strCompany.equalsIgnoreCase("Xiaomi")) {
			MediaEngineAudioDB.ME_Used_Java_Audio_Device = 1;
		}
		else{
			// Manufacturers without a branch default to the Java device.
			MediaEngineAudioDB.ME_Used_Java_Audio_Device = 1;
		}

		bRet = MediaEngineAudioDB.ME_Used_Java_Audio_Device;

		return bRet;
	}

	/**
	 * Switches the speaker route and pushes the matching tuning set to the engine: the _SP values
	 * with the speaker on, the normal values otherwise. Nothing happens at all while _AM is null;
	 * otherwise me must be set.
	 */
	public void enableSpeakerphone(boolean IsbSpeaker) {
		if (_AM != null) {
			int nCurVolValue = MediaEngineAudioDB.getStreamVolume();

			if (IsbSpeaker) {
				nCurVolValue = MediaEngineAudioDB.getStreamVolume_SP();
			}

			// A negative stored volume leaves the system voice-call volume unchanged.
			if (nCurVolValue >= 0)
				_AM.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
						nCurVolValue, 0);

			_AM.setSpeakerphoneOn(IsbSpeaker);
			// From here on, the stored flag decides which slot the set and get tuning methods use.
			MediaEngineAudioDB.setbIsSpeakerOn(IsbSpeaker);

			if (IsbSpeaker) {
				MELog.LogW(LOG_TAG, "SpeakerPhoneMode Values : "
						+ "MicGainAfterAEC-"
						+ MediaEngineAudioDB.getMicGainAfterAECValue_SP()
						+ " SWSpeaker-"
						+ MediaEngineAudioDB.getSoftSpeakerVolume_SP()
						+ " AEC-" + MediaEngineAudioDB.getSelectAECValue_SP()
						+ " AGC-" + MediaEngineAudioDB.getSelectAGCValue_SP()
						+ " MicGainBeforeAEC-"
						+ MediaEngineAudioDB.getMicGainBeforeAECVolume_SP()
						+ " NR-" + MediaEngineAudioDB.getSelectNRValue_SP()
						+ " VAD-" + MediaEngineAudioDB.isVad_SP());

				me.wrapperSetMicGainBeforeAECVolume(MediaEngineAudioDB
						.getMicGainBeforeAECVolume_SP());
				me.wrapperSetMicGainAfterAECVolume(MediaEngineAudioDB
						.getMicGainAfterAECValue_SP());

				me.setAudioOutVolume(MediaEngineAudioDB
						.getSoftSpeakerVolume_SP());

				// The third effect argument is passed as 0 here and VAD is sent separately by
				// setVad; ConfigAudioConfig passes the VAD flag in that position instead.
				me.setAudioEffect(MediaEngineAudioDB.getSelectAECValue_SP(),
						MediaEngineAudioDB.getSelectNRValue_SP(), 0,
						MediaEngineAudioDB.getSelectAGCValue_SP());
				me.setSpeakerTune(1);

				me.setVad(MediaEngineAudioDB.isVad_SP() ? 1 : 0);
			} else {
				MELog.LogW(LOG_TAG, "Non SpeakerPhoneMode Values : "
						+ "MicGainAfterAEC-"
						+ MediaEngineAudioDB.getMicGainAfterAECValue()
						+ " SWSpeaker-"
						+ MediaEngineAudioDB.getSoftSpeakerVolume() + " AEC-"
						+ MediaEngineAudioDB.getSelectAECValue() + " AGC-"
						+ MediaEngineAudioDB.getSelectAGCValue()
						+ " MicGainBeforeAEC-"
						+ MediaEngineAudioDB.getMicGainBeforeAECVolume()
						+ " NR-" + MediaEngineAudioDB.getSelectNRValue()
						+ " VAD-" + MediaEngineAudioDB.isVad());

				me.wrapperSetMicGainBeforeAECVolume(MediaEngineAudioDB
						.getMicGainBeforeAECVolume());
				me.wrapperSetMicGainAfterAECVolume(MediaEngineAudioDB
						.getMicGainAfterAECValue());

				me.setAudioOutVolume(MediaEngineAudioDB
						.getSoftSpeakerVolume());

				me.setAudioEffect(MediaEngineAudioDB.getSelectAECValue(),
						MediaEngineAudioDB.getSelectNRValue(), 0,
						MediaEngineAudioDB.getSelectAGCValue());
				me.setSpeakerTune(0);

				me.setVad(MediaEngineAudioDB.isVad() ? 1 : 0);
			}
		}
	}

	/**
	 * One-time setup: stores the Activity and AudioManager, gets the engine, reads the Build
	 * strings, then loads normal tuning, speakerphone tuning and the audio device choice in that
	 * order, since each step reads what the one before stored. Returns -1 if setup already ran, if
	 * UI is null or if no engine is available. A null AM is replaced with the Activity's audio
	 * service.
	 */
	public int CreateMediaEngineSetting(Activity UI, AudioManager AM) {
		MELog.LogW(LOG_TAG, "Engine Lock - CreateMediaEngineSetting");
		_EngineLock.lock();

		try {
			if (_IsCreateSetting)
			{
				return (-1);
			}

			if (UI == null) {
				return (-1);
			}

			if (AM == null) {
				AM = (AudioManager) UI.getSystemService(Context.AUDIO_SERVICE);
			}
			_AM = AM;

			_UI = UI;

			me = MediaEngine.getMediaEngine();
			if (me == null)
				return (-1);

			maxVol = _AM.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);

			me.initMediaEngineSetting();
			// The flag is set before the tuning loads, so CanUseRTPPort returns -1 from this point
			// on.
			_IsCreateSetting = true;

			MELog.Enable(MediaEngineDataBase.bEnableLog);

			me.LogEnable(MediaEngineDataBase.bEnableLog);

			_strCompany = Build.MANUFACTURER;
			_strProduct = Build.PRODUCT;
			_strDevice = Build.DEVICE;
			_strModel = Build.MODEL;
			_strSDKBuildVersion = Build.VERSION.SDK;
			_strIncremental = Build.VERSION.INCREMENTAL;

			MELog.LogW(LOG_TAG, "=================================");
			MELog.LogW(LOG_TAG, " the android phone's information ");
			MELog.LogW(LOG_TAG, "=================================");
			MELog.LogW(LOG_TAG, " manufacturer is:" + _strCompany);
			MELog.LogW(LOG_TAG, " product : " + _strProduct);
			MELog.LogW(LOG_TAG, " device : " + _strDevice);
			MELog.LogW(LOG_TAG, " model : " + _strModel);
			MELog.LogW(LOG_TAG, " build : " + _strSDKBuildVersion);
			MELog.LogW(LOG_TAG, " incremental : " + _strIncremental);
			MELog.LogW(LOG_TAG, "=================================");

			// The Build strings must be set above this call, because the loader parses the SDK
			// string and matches devices against them.
			LoadDefaultAudioQualityValues();

			// speakerphone values are loaded after the normal call values
			LoadDefaultAudioQualityForSP();

			SetJavaOrNativeAudioDevice();

			MELog.LogW(LOG_TAG,
					"--------------------------------------------------");
			MELog.LogW(LOG_TAG, "Audio Option for Normal Call");
			MELog.LogW(LOG_TAG,
					"TrackBuffer Size : "
							+ MediaEngineAudioDB.getAudioTrackDeviceBuffSize());
			MELog.LogW(LOG_TAG,
					"RecordBuffer Size : "
							+ MediaEngineAudioDB.getAudioRecordDeviceBuffSize());
			MELog.LogW(LOG_TAG,
					"AudioDelay : "
							+ MediaEngineAudioDB.getDefaultAudioDelay());
			MELog.LogW(LOG_TAG, "StreamMaxVolume : " + maxVol);
			MELog.LogW(LOG_TAG,
					"MicGainAfterAEC : "
							+ MediaEngineAudioDB.getMicGainAfterAECValue());
			MELog.LogW(LOG_TAG,
					"SWSpeakerVolume : "
							+ MediaEngineAudioDB.getSoftSpeakerVolume());
			MELog.LogW(LOG_TAG,
					"AEC : "
							+ MediaEngineAudioDB.getSelectAECValue()
							+ " AGE : "
							+ MediaEngineAudioDB.getSelectAGCValue()
							+ " MicGainBeforeAEC : "
							+ MediaEngineAudioDB.getMicGainBeforeAECVolume()
							+ " NR : "
							+ MediaEngineAudioDB.getSelectNRValue());
			MELog.LogW(LOG_TAG,
					"--------------------------------------------------");
			MELog.LogW(LOG_TAG, "Audio Option for SpeakerPhone Call");
			MELog.LogW(LOG_TAG,
					"MicGainAfterAECValue : "
							+ MediaEngineAudioDB.getMicGainAfterAECValue_SP());
			MELog.LogW(LOG_TAG,
					"SWSpeakerVolume : "
							+ MediaEngineAudioDB.getSoftSpeakerVolume_SP());
			MELog.LogW(LOG_TAG,
					"AEC : "
							+ MediaEngineAudioDB.getSelectAECValue_SP()
							+ " AGE : "
							+ MediaEngineAudioDB.getSelectAGCValue_SP()
							+ " MicGainBeforeAEC : "
							+ MediaEngineAudioDB.getMicGainBeforeAECVolume_SP()
							+ " NR : "
							+ MediaEngineAudioDB.getSelectNRValue_SP());
			MELog.LogW(LOG_TAG,
					"--------------------------------------------------");
		} finally {
			MELog.LogW(LOG_TAG, "Engine UNLock - CreateMediaEngineSetting");
			_EngineLock.unlock();
		}

		// Ringtone setup runs after the lock is released, and only on the success path.
		MBAudioRingTone.init();
		MBAudioRingTone.RegisterRingToneStopEvent(RingtongStopEvent);

		return (0);
	}

	/**
	 * Registers a handler that is notified when no voice data is received.
	 */
	public int RegisterNoVoiceDataReport(boolean bEnable, int AudioRawDataSec,
			Handler EventHandle) {
		// Returns -1 before CreateMediaEngine. The engine is given NoVoiceDataEvent rather than
		// the caller's handler, so events arrive through the relay.
		if (_IsCreate == false) {
			return -1;
		}

		NoVoiceDataEventHandler = EventHandle;
		return me.RegisterNoVoiceDataReport(bEnable ? 1 : 0, AudioRawDataSec,
				NoVoiceDataEvent);

	}

	public int RegisterGetRawData(boolean bEnable, Handler EventHandle) {

		if (_IsCreate == false)
			return -1;

		RawDataEventHandler = EventHandle;
		return me.RegisterGetRawData(bEnable, EventHandle);

	}

	/**
	 * Only one RTP handler is kept. Every report goes through RTPStaticsEvent, so a registration
	 * for another channel replaces the handler for all channels.
	 */
	public int RegisterRTPReport(int channelid, boolean bEnable,
			Handler EventHandle) {

		if (_IsCreate == false)
			return -1;

		RTPStaticsEventHandler = EventHandle;
		String sLog = null;
		sLog = "RegisterRTPReport " + channelid;
		MELog.LogW(LOG_TAG, sLog);
		return me.wrapperRegisterRTPReport(channelid, bEnable ? 1 : 0,
				RTPStaticsEvent);
	}

	/**
	 * Caller's handler for RTCP statistics, set by RegisterRTCPReport and fed by RTCPStaticsEvent.
	 */
	Handler RTCPStaticsEventHandler = null;

	public Handler RTCPStaticsEvent = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			if (RTCPStaticsEventHandler != null) {
				RTCPStaticsEventHandler.sendMessage(Message.obtain(msg));
			}
		}
	};

	/**
	 * Same relay scheme as RegisterRTPReport; nReportTimeSec is passed through to the engine
	 * unchanged.
	 */
	public int RegisterRTCPReport(int channelid, boolean bEnable,
			int nReportTimeSec, Handler EventHandle) {
		if (_IsCreate == false) {
			return -1;
		}

		RTCPStaticsEventHandler = EventHandle;
		int rtn = me.wrapperRegisterRTCPReport(channelid, bEnable ? 1 : 0,
				nReportTimeSec, RTCPStaticsEvent);

		return rtn;
	}

	/**
	 * These pass-through channel methods return -1 before CreateMediaEngine and otherwise return
	 * the engine's result unchanged. They do not update the ids that the call methods track.
	 */
	public int CreateChannel(int payload, int channelType) {
		if (_IsCreate == false) {
			return -1;
		}
		return me.wrapperCreateChannel(payload, channelType);
	}

	public int DeleteChannel(int channelid) {
		if (_IsCreate == false) {
			return -1;
		}
		return me.wrapperDeleteChannel(channelid);
	}

	public int AttachChannels(int channelid1, int channelid2) {
		if (_IsCreate == false) {
			return -1;
		}

		return me.wrapperAttachChannels(channelid1, channelid2);
	}

	public int InitChannel(int channelid) {
		if (_IsCreate == false) {
			return -1;
		}
		return me.wrapperInitChannel(channelid);
	}

	public int StartChannel(int channelid) {
		if (_IsCreate == false) {
			return -1;
		}
		return me.wrapperStartChannel(channelid);
	}

	public int StopChannel(int channelid) {
		if (_IsCreate == false) {
			return -1;
		}
		return me.wrapperStopChannel(channelid);
	}

	public int getRtpDataLostInfo(int channelid) {
		if (_IsCreate == false) {
			return -1;
		}

		return me.wrapperGetRtpDataLostInfo(channelid);
	}

	/**
	 * Writes the value into the slot for the current route, and reapplies the tuning only when the
	 * store accepts it (returns 0). With the speaker off, the speakerphone value is read first and
	 * written back afterwards, so it ends unchanged: with SP AEC 2, setting 0 leaves normal AEC 0
	 * and SP AEC 2.
	 */
	public int setSelectAECValue(int val) {
		int rtn = -1;
		if (MediaEngineAudioDB.isbIsSpeakerOn()) {
			rtn = MediaEngineAudioDB.setSelectAECValue_SP(val);
		} else {
			int nPrevVal = MediaEngineAudioDB.getSelectAECValue_SP();
			rtn = MediaEngineAudioDB.setSelectAECValue(val);
			MediaEngineAudioDB.setSelectAECValue_SP(nPrevVal);
		}

		if (rtn == 0)
			ApplyAudioOptionValues();

		return rtn;
	}

	/**
	 * Same slot rule and reapply step as setSelectAECValue, for AGC.
	 */
	public int setSelectAGCValue(int val) {
		int rtn = -1;
		if (MediaEngineAudioDB.isbIsSpeakerOn()) {
			rtn = MediaEngineAudioDB.setSelectAGCValue_SP(val);
		} else {
			int nPrevVal = MediaEngineAudioDB.getSelectAGCValue_SP();
			rtn = MediaEngineAudioDB.setSelectAGCValue(val);
			MediaEngineAudioDB.setSelectAGCValue_SP(nPrevVal);
		}

		if (rtn == 0)
			ApplyAudioOptionValues();

		return rtn;
	}

	/**
	 * Same slot rule and reapply step as setSelectAECValue, for noise reduction.
	 */
	public int setSelectNRValue(int val) {
		int rtn = -1;
		if (MediaEngineAudioDB.isbIsSpeakerOn()) {
			rtn = MediaEngineAudioDB.setSelectNRValue_SP(val);
		} else {
			int nPrevVal = MediaEngineAudioDB.getSelectNRValue_SP();
			rtn = MediaEngineAudioDB.setSelectNRValue(val);
			MediaEngineAudioDB.setSelectNRValue_SP(nPrevVal);
		}

		if (rtn == 0)
			ApplyAudioOptionValues();

		return rtn;
	}

	/**
	 * Re-pushes the whole tuning set for the current route through enableSpeakerphone, including
	 * the system volume and speaker routing.
	 */
	public void ApplyAudioOptionValues() {
		enableSpeakerphone(MediaEngineAudioDB.isbIsSpeakerOn());
	}

	/**
	 * Same slot rule as setSelectAECValue, but on success only the output volume is sent to the
	 * engine, not the whole tuning set.
	 */
	public int setSoftSpeakerVolume(float fVolume) {
		int rtn = -1;
		if (MediaEngineAudioDB.isbIsSpeakerOn()) {
			rtn = MediaEngineAudioDB.setSoftSpeakerVolume_SP(fVolume);
		} else {
			float fPrevVol = MediaEngineAudioDB.getSoftSpeakerVolume_SP();
			rtn = MediaEngineAudioDB.setSoftSpeakerVolume(fVolume);
			MediaEngineAudioDB.setSoftSpeakerVolume_SP(fPrevVol);
		}

		if (rtn == 0)
			me.setAudioOutVolume(fVolume);

		return rtn;
	}
 
	/**
	 * Same slot rule; on success only the pre-AEC mic gain is sent to the engine.
	 */
	public int setMicGainBeforeAECVolume(float fVolume) {
		int rtn = -1;
		if (MediaEngineAudioDB.isbIsSpeakerOn()) {
			rtn = MediaEngineAudioDB.setMicGainBeforeAECVolume_SP(fVolume);
		} else {
			float fPrevVol = MediaEngineAudioDB.getMicGainBeforeAECVolume_SP();
			rtn = MediaEngineAudioDB.setMicGainBeforeAECVolume(fVolume);
			MediaEngineAudioDB.setMicGainBeforeAECVolume_SP(fPrevVol);
		}

		if (rtn == 0)
			me.wrapperSetMicGainBeforeAECVolume(fVolume);

		return rtn;
	}

	/**
	 * Same slot rule; on success only the post-AEC mic gain is sent to the engine.
	 */
	public int setMicGainAfterAECVolume(float fVolume) {
		int rtn = -1;
		if (MediaEngineAudioDB.isbIsSpeakerOn()) {
			rtn = MediaEngineAudioDB.setMicGainAfterAECValue_SP(fVolume);
		} else {
			float fPrevVol = MediaEngineAudioDB.getMicGainAfterAECValue_SP();
			rtn = MediaEngineAudioDB.setMicGainAfterAECValue(fVolume);
			MediaEngineAudioDB.setMicGainAfterAECValue_SP(fPrevVol);
		}

		if (rtn == 0)
			me.wrapperSetMicGainAfterAECVolume(fVolume);

		return rtn;
	}

	/**
	 * Same slot rule for VAD, but the full tuning is reapplied unconditionally.
	 */
	public void setUseVad(boolean bUse) {
		if (MediaEngineAudioDB.isbIsSpeakerOn()) {
			MediaEngineAudioDB.setVad_SP(bUse);
		} else {
			boolean bPrevVal = MediaEngineAudioDB.isVad_SP();
			MediaEngineAudioDB.setVad(bUse);
			MediaEngineAudioDB.setVad_SP(bPrevVal);
		}

		ApplyAudioOptionValues();
	}

	/**
	 * Reads the VAD flag for the current route.
	 */
	public boolean IsUseVad() {
		return MediaEngineAudioDB.isbIsSpeakerOn() ? MediaEngineAudioDB.isVad_SP()
				: MediaEngineAudioDB.isVad();
	}

	/**
	 * Only the speakerphone CNG slot is written, and ConfigAudioConfig sends that slot to the
	 * engine for both routes. The call is ignored before CreateMediaEngineSetting.
	 */
	public void EnableCNG(boolean bEnable) {
		if (_IsCreateSetting) {
			MediaEngineAudioDB.setSelectCNGValue_SP(bEnable ? 1 : 0);
		}
	}

	public boolean IsEnableCNG() {
		return _IsCreateSetting && MediaEngineAudioDB.getSelectCNGValue_SP() != 0;
	}

	public int setRemoteDest(int channelid, String RemoteIP, int RemotePort) {
		if (_IsCreate == false) {
			return -1;
		}

		return me
				.wrapperSetRemoteDest(channelid, RemoteIP, RemotePort);
	}

	public int getLocalPort(int channelid) {
		if (_IsCreate == false) {
			return -1;
		}

		return me.wrapperGetLocalPort(channelid);
	}

	public int setLocalPort(int channelid, int LocalPort) {
		if (_IsCreate == false) {
			return -1;
		}

		return me.wrapperSetLocalPort(channelid, LocalPort);
	}

	public String getRemoteAddress(int channelid) {
		if (_IsCreate == false) {
			return "";
		}

		return me.wrapperGetRemoteAddress(channelid);
	}

	public int getRemotePort(int channelid) {
		if (_IsCreate == false) {
			return -1;
		}

		return me.wrapperGetRemotePort(channelid);
	}

	public int getChannelCodecType(int channelid) {
		if (_IsCreate == false) {
			return -1;
		}

		return me.wrapperGetChannelCodecType(channelid);
	}

	/**
	 * Needs only CreateMediaEngineSetting, not CreateMediaEngine, so payload numbers can be set
	 * before the library is initialised.
	 */
	public int SetCodecPayload(int type, int payload) {
		if (_IsCreateSetting == false) {
			return -1;
		}
		return me.wrapperSetCodecPayload(type, payload);
	}

	// FEC

	public int EnableFEC(int channelid, int payloadtype, int flag) {
		if (_IsCreate == false) {
			return -1;
		}
		return me.wrapperFECEnable(channelid, payloadtype, flag);
	}

	public int setFECEncoderParams(int channelid, int packetPercent, int flag) {
		if (_IsCreate == false) {
			return -1;
		}

		return me.wrapperSetFECEncoderParams(channelid, packetPercent, flag);
	}

	/**
	 * Has no engine-created check; the path is normalised through File before being passed on.
	 */
	public int StartAlternativeAudio(String fullpath) {
		File alternativefile = new File(fullpath);
		String sLog = "StartAlternativeAudio  " + alternativefile.getPath();
		MELog.LogW(LOG_TAG, sLog);
		return me.StartAlternativeAudio(alternativefile.getPath());
	}

	public int StopAlternativeAudio() {
		return me.StopAlternativeAudio();
	}

	/**
	 * Stores the send-side SRTP parameters. Nothing reaches the engine until a later call creates
	 * a send channel while SRTP is enabled in MediaEngineAudioDB.
	 */
	public void SetSenderSRTPInfo(boolean IsEnable, MBSRTPInfo.MediaEngineSrtpCipherType cipherType, int cipherKeyLen,
			MBSRTPInfo.MediaEngineSrtpAuthType authType, int authKeyLen, int authTagLen,
			MBSRTPInfo.MediaEngineSrtpSecurityLevel securityLevel, byte[] SRTPkey) {
		sendSRTPInfo.Enable(IsEnable);

		sendSRTPInfo.setCipherType(cipherType);
		sendSRTPInfo.setCipherKeyLen(cipherKeyLen);
		sendSRTPInfo.setAuthType(authType);
		sendSRTPInfo.setAuthKeyLen(authKeyLen);
		sendSRTPInfo.setAuthTagLen(authTagLen);
		sendSRTPInfo.setSecurityLevel(securityLevel);
		sendSRTPInfo.setSRTPKey(SRTPkey);
	}

	/**
	 * Stores the receive-side SRTP parameters; they are applied the same way when a receive
	 * channel is created.
	 */
	public void SetReceiverSRTPInfo(boolean IsEnable,
			MBSRTPInfo.MediaEngineSrtpCipherType cipherType, int cipherKeyLen,
			MBSRTPInfo.MediaEngineSrtpAuthType authType, int authKeyLen, int authTagLen,
			MBSRTPInfo.MediaEngineSrtpSecurityLevel securityLevel, byte[] SRTPkey) {
		receiveSRTPInfo.Enable(IsEnable);

		receiveSRTPInfo.setCipherType(cipherType);
		receiveSRTPInfo.setCipherKeyLen(cipherKeyLen);
		receiveSRTPInfo.setAuthType(authType);
		receiveSRTPInfo.setAuthKeyLen(authKeyLen);
		receiveSRTPInfo.setAuthTagLen(authTagLen);
		receiveSRTPInfo.setSecurityLevel(securityLevel);
		receiveSRTPInfo.setSRTPKey(SRTPkey);
	}

	public void EnableSRTP(boolean IsEnable) {
		meSetting.EnableSRTP(IsEnable);

	}

	public void UseAudioFEC(boolean Enable) {
		meSetting.setFECEnable(Enable);
	}

	public boolean IsAudioFEC() {
		return meSetting.isFECEnable();
	}

	public boolean IsEbableSRTP() {
		return meSetting.IsEnableSRTP();
	}

	/**
	 * Refused with -1 during a first call, because ConfigAudioConfig reads this setting only when
	 * a call starts.
	 */
	public int UseExternalTransport(boolean bUse) {
		if (_IsCalling) {
			return -1;
		}

		MediaEngineAudioDB.setUseExternalTransport(bUse);
		return 0;
	}

	/**
	 * Refused with -1 during a first call, for the same reason; StartCall and MakeCallSecond also
	 * read the value when attaching channels.
	 */
	public int UseSameSocket(boolean bUse) {
		if (_IsCalling) {
			return -1;
		}

		MediaEngineAudioDB.setUseSameSocket(bUse);
		return 0;
	}

	public void setPlayWaveLoop(boolean loop) {
		MBAudioRingTone.setPlayWaveLoop(loop);
	}

	public void setPlayWaveAlwaysPlay(boolean bAlways) {
		MBAudioRingTone.setPlayWaveAlwaysPlay(bAlways);
	}

	public boolean getPlayWaveLoop() {
		return MBAudioRingTone.getPlayWaveLoop();
	}

	public boolean getPlayWaveAlwaysPlay() {
		return MBAudioRingTone.getPlayWaveAlwaysPlay();
	}

	private Vibrator mVib;

	/**
	 * Starts a repeating vibration when the ringer settings call for it: ringer in vibrate with
	 * vibrate-only-when-silent, or ringer not silent with vibrate on. The pattern waits 0 ms,
	 * vibrates 1000 ms, pauses 1000 ms and repeats from index 1, so it pulses 1 s on and 1 s off
	 * until StopVibrator.
	 */
	public void PlayVibrator() {
		long[] pattern = { 0, 1000, 1000 };
		// The Vibrator is fetched lazily from _UI, which must be set before the first call.
		if (mVib == null) {
			mVib = (Vibrator) _UI
					.getSystemService(Context.VIBRATOR_SERVICE);
		}
		CheckRingtoneVibratorMode();

		if ((nRingToneMode == AudioManager.RINGER_MODE_VIBRATE && nVibratorMode == AudioManager.VIBRATE_SETTING_ONLY_SILENT)
				|| (nRingToneMode != AudioManager.RINGER_MODE_SILENT && nVibratorMode == AudioManager.VIBRATE_SETTING_ON)) {
			if (mVib != null) {
				try {
					mVib.vibrate(pattern, 1);
					// m_bVib records that a vibration was started, so StopVibrator cancels only
					// one this wrapper started.
					m_bVib = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private boolean m_bVib = false;

	public void StopVibrator() {
		if (mVib != null && m_bVib == true) {
			try {
				mVib.cancel();
				m_bVib = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	int nRingToneMode = 0;
	private int nVibratorMode = 0;

	/**
	 * Refreshes nRingToneMode and nVibratorMode from the AudioManager; both keep their previous
	 * values if _AM or _UI is null. On a NullPointerException the AudioManager is fetched again
	 * from _UI and read once more, and a second failure propagates.
	 */
	final void CheckRingtoneVibratorMode() {
		if (_AM == null || _UI == null)
			return;

		int ringerMode = AudioManager.RINGER_MODE_SILENT;
		int vibMode = AudioManager.VIBRATE_SETTING_ON;

		try {
			ringerMode = _AM.getRingerMode();
			vibMode = _AM.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
		} catch (NullPointerException e) {
			e.printStackTrace();
			// fetch a fresh AudioManager and retry
			_AM = (AudioManager) _UI.getSystemService(Context.AUDIO_SERVICE);
			ringerMode = _AM.getRingerMode();
			vibMode = _AM.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
		}

		nRingToneMode = ringerMode;
		nVibratorMode = vibMode;

		switch (ringerMode) {
		case AudioManager.RINGER_MODE_NORMAL:
			break;
		case AudioManager.RINGER_MODE_SILENT:
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			break;
		default:
			String sLOG = "RINGER_MODE_UNKNOWN:" + ringerMode;
		}

		switch (vibMode) {
		case AudioManager.VIBRATE_SETTING_ON:
			break;
		case AudioManager.VIBRATE_SETTING_OFF:
			break;
		case AudioManager.VIBRATE_SETTING_ONLY_SILENT:
			break;
		default:
			String sLOG = "VIBRATE_SETTING_UNKNOWN:" + vibMode;
		}
	}

	/**
	 * Plays or stops a wave file. Starting is refused with -1 during either call, while stopping
	 * is always allowed. A missing file also returns -1; otherwise 0 is returned even when the
	 * ringer mode skips playback.
	 */
	public int PlayWaveFile(String fullpath, boolean bPlay) {
		int rtn = -1;

		if ((_IsCalling || _IsCalling2) && (bPlay)) {
			return rtn;
		}

		_MediaFilePlayLock.lock();
		try {
			if (_AM == null) {
				MELog.LogW(LOG_TAG,
						"playwavefile failed - AudioManager is Null");
			}

			int defaultAudioMode = MediaEngineAudioDB.getCurrentAudioMode();

			if (bPlay) {
				int nPlayMode = 0;
				File f = new File(fullpath);
				if (!f.exists()) {
					return rtn;
				}

				// Stored modes at or below MODE_RINGTONE, including -2 and MODE_NORMAL, become
				// MODE_IN_CALL for playback; a stored MODE_IN_COMMUNICATION is kept.
				if (defaultAudioMode <= AudioManager.MODE_RINGTONE) {
					defaultAudioMode = AudioManager.MODE_IN_CALL;
				}

				// A few models play in MODE_NORMAL instead of the stored call mode.
				if (_strModel != null
						&& (_strModel.equalsIgnoreCase("MB861")
								|| _strModel.equalsIgnoreCase("MB860") || _strModel
									.equalsIgnoreCase("XT800W")))
				{

					nPlayMode = AudioManager.MODE_NORMAL;
				} else {
					nPlayMode = defaultAudioMode;
				}

				// The mode is set before playback, and this may block for about one second while
				// enableVoipAudioMode waits for the mode to apply.
				enableVoipAudioMode(nPlayMode);

				CheckRingtoneVibratorMode();

				// Playback starts only when the ringer is not in normal mode or always-play is
				// set, so in normal ringer mode without always-play nothing plays.
				if (nRingToneMode != AudioManager.RINGER_MODE_NORMAL
						|| getPlayWaveAlwaysPlay()) {
					MBAudioRingTone.play(fullpath);
				}

			} else {
				// Stopping also cancels any vibration this wrapper started and returns to
				// MODE_NORMAL.
				StopVibrator();
				MBAudioRingTone.stop();

				enableVoipAudioMode(AudioManager.MODE_NORMAL);
			}

		} finally {
			_MediaFilePlayLock.unlock();
		}
		return 0;
	}

	/**
	 * Same rules as PlayWaveFile, for a named resource and without the file-existence check.
	 */
	public int PlayWaveResource(Context ctx, String filename, boolean bPlay) {
		int rtn = -1;

		if ((_IsCalling || _IsCalling2) && (bPlay)) {
			return rtn;
		}

		_MediaFilePlayLock.lock();
		try {
			if (_AM == null) {
				MELog.LogW(LOG_TAG,
						"playwavefile failed - AudioManager is Null");
			}

			int defaultAudioMode = MediaEngineAudioDB.getCurrentAudioMode();

			if (bPlay) {
				int nPlayMode = 0;

				if (defaultAudioMode <= AudioManager.MODE_RINGTONE) {
					defaultAudioMode = AudioManager.MODE_IN_CALL;
				}

				if (_strModel != null
						&& (_strModel.equalsIgnoreCase("MB861")
								|| _strModel.equalsIgnoreCase("MB860") || _strModel
									.equalsIgnoreCase("XT800W")))
				{

					nPlayMode = AudioManager.MODE_NORMAL;
				} else {
					nPlayMode = defaultAudioMode;
				}

				enableVoipAudioMode(nPlayMode);

				CheckRingtoneVibratorMode();

				if (nRingToneMode != AudioManager.RINGER_MODE_NORMAL
						|| getPlayWaveAlwaysPlay()) {
					MBAudioRingTone.play(ctx, filename);
				}

			} else {
				StopVibrator();
				MBAudioRingTone.stop();

				enableVoipAudioMode(AudioManager.MODE_NORMAL);
			}
		} finally {
			_MediaFilePlayLock.unlock();
		}

		return 0;
	}

	/**
	 * Same flow for a resource id, but here playback starts when the ringer is in normal mode or
	 * always-play is set.
	 */
	public int PlayWaveResource(Context ctx, int resid, boolean bPlay) {
		int rtn = -1;

		if ((_IsCalling || _IsCalling2) && (bPlay)) {
			return rtn;
		}

		_MediaFilePlayLock.lock();
		try {
			if (_AM == null) {
				MELog.LogW(LOG_TAG,
						"playwavefile failed - AudioManager is Null");
			}

			int defaultAudioMode = MediaEngineAudioDB.getCurrentAudioMode();

			if (bPlay) {
				int nPlayMode = 0;

				if (defaultAudioMode <= AudioManager.MODE_RINGTONE) {
					defaultAudioMode = AudioManager.MODE_IN_CALL;
				}

				if (_strModel != null
						&& (_strModel.equalsIgnoreCase("MB861")
								|| _strModel.equalsIgnoreCase("MB860") || _strModel
									.equalsIgnoreCase("XT800W")))
				{

					nPlayMode = AudioManager.MODE_NORMAL;
				} else {
					nPlayMode = defaultAudioMode;
				}

				enableVoipAudioMode(nPlayMode);

				CheckRingtoneVibratorMode();

				if (nRingToneMode == AudioManager.RINGER_MODE_NORMAL
						|| getPlayWaveAlwaysPlay()) {
					MBAudioRingTone.play(ctx, resid);
				}

			} else {
				StopVibrator();
				MBAudioRingTone.stop();

				enableVoipAudioMode(AudioManager.MODE_NORMAL);
			}

		} finally {
			_MediaFilePlayLock.unlock();
		}

		return 0;
	}

	/**
	 * Same flow and ringer rule as PlayWaveFile, for a content Uri.
	 */
	public int PlayWaveUri(Context ctx, Uri outuri, boolean bPlay) {
		int rtn = -1;

		if ((_IsCalling || _IsCalling2) && (bPlay)) {
			return rtn;
		}

		_MediaFilePlayLock.lock();
		try {
			if (_AM == null) {
				MELog.LogW(LOG_TAG,
						"playwavefile failed - AudioManager is Null");
			}

			int defaultAudioMode = MediaEngineAudioDB.getCurrentAudioMode();

			if (bPlay) {
				int nPlayMode = 0;

				if (defaultAudioMode <= AudioManager.MODE_RINGTONE) {
					defaultAudioMode = AudioManager.MODE_IN_CALL;
				}

				if (_strModel != null
						&& (_strModel.equalsIgnoreCase("MB861")
								|| _strModel.equalsIgnoreCase("MB860") || _strModel
									.equalsIgnoreCase("XT800W")))
				{

					nPlayMode = AudioManager.MODE_NORMAL;
				} else {
					nPlayMode = defaultAudioMode;
				}

				enableVoipAudioMode(nPlayMode);

				CheckRingtoneVibratorMode();

				if (nRingToneMode != AudioManager.RINGER_MODE_NORMAL
						|| getPlayWaveAlwaysPlay()) {
					MBAudioRingTone.play(ctx, outuri);
				}

			} else {
				StopVibrator();
				MBAudioRingTone.stop();

				enableVoipAudioMode(AudioManager.MODE_NORMAL);
			}

		} finally {
			_MediaFilePlayLock.unlock();
		}

		return 0;
	}

	/**
	 * Plays or stops a ringtone by resource id under the playback lock. This overload sets
	 * MODE_RINGTONE before either action, so stopping passes through ringtone mode before
	 * MODE_NORMAL. Playing also starts the silence watchdog, and stopping ends it first.
	 */
	public int PlayRingtone(Context ctx, int resid, boolean bPlay) {
		_MediaFilePlayLock.lock();
		try {
			if (_AM == null) {
				MELog.LogW(LOG_TAG, "PlayRingtone failed - AudioManager is Null");
			}

			enableVoipAudioMode(AudioManager.MODE_RINGTONE);
			if (bPlay) {
				MBAudioRingTone.playringtone(ctx, resid);
				StartCheckSilent();
			} else {
				StopCheckSilent();
				MBAudioRingTone.stopringtone();
				enableVoipAudioMode(AudioManager.MODE_NORMAL);
			}
		} finally {
			_MediaFilePlayLock.unlock();
		}

		return 0;
	}

	/**
	 * Here ringtone mode is set only when playing; stopping joins the watchdog and then goes
	 * straight to MODE_NORMAL.
	 */
	public int PlayRingtone(Context ctx, Uri uri, boolean bPlay) {
		_MediaFilePlayLock.lock();
		try {
			if (_AM == null) {
				MELog.LogW(LOG_TAG, "PlayRingtone failed - AudioManager is Null");
			}

			if (bPlay) {
				enableVoipAudioMode(AudioManager.MODE_RINGTONE);
				MBAudioRingTone.playringtone(ctx, uri);
				StartCheckSilent();
			} else {
				StopCheckSilent();
				MBAudioRingTone.stopringtone();
				enableVoipAudioMode(AudioManager.MODE_NORMAL);
			}
		} finally {
			_MediaFilePlayLock.unlock();
		}

		return 0;
	}

	/**
	 * Same as the Uri overload, for a named resource.
	 */
	public int PlayRingtone(Context ctx, String filename, boolean bPlay) {
		_MediaFilePlayLock.lock();
		try {
			if (_AM == null) {
				MELog.LogW(LOG_TAG, "PlayRingtone failed - AudioManager is Null");
			}

			if (bPlay) {
				enableVoipAudioMode(AudioManager.MODE_RINGTONE);
				MBAudioRingTone.playringtone(ctx, filename);
				StartCheckSilent();
			} else {
				StopCheckSilent();
				MBAudioRingTone.stopringtone();
				enableVoipAudioMode(AudioManager.MODE_NORMAL);
			}
		} finally {
			_MediaFilePlayLock.unlock();
		}

		return 0;
	}

	/**
	 * Reports whether any music stream is active; returns false when no AudioManager is stored.
	 */
	public boolean IsMediaPlayerActive() {
		boolean rtn = false;
		if (_AM == null) {
			MELog.LogW(LOG_TAG,
					"IsMediaPlayerActive() - AudioManager is null");
			return rtn;
		}

		rtn = _AM.isMusicActive();
		return rtn;
	}

	/**
	 * Sends togglepause to the music service only when no music is playing, which toggles a paused
	 * player back on; does nothing while music is active.
	 */
	public void StartActiveMediaPlayer() {
		if (_UI == null) {
			MELog.LogW(LOG_TAG,
					"StopActiveMediaPlayer() - UI Activity is null");
			return;
		}

		if (IsMediaPlayerActive() == false) {
			Intent freezingCommand = new Intent("com.android.music.musicservicecommand");

			freezingCommand.putExtra("command", "togglepause");
			_UI.sendBroadcast(freezingCommand);
		}
	}

	/**
	 * Sends pause only while music is active.
	 */
	public void StopActiveMediaPlayer() {
		if (_UI == null) {
			MELog.LogW(LOG_TAG,
					"StopActiveMediaPlayer() - UI Activity is null");
			return;
		}

		if (IsMediaPlayerActive()) {
			Intent freezingCommand = new Intent("com.android.music.musicservicecommand");

			freezingCommand.putExtra("command", "pause");
			_UI.sendBroadcast(freezingCommand);
		}
	}

	/**
	 * Sends togglepause whatever the current playback state is.
	 */
	public void ToggleActiveMediaPlayer() {
		if (_UI == null) {
			MELog.LogW(LOG_TAG,
					"ToggleActiveMediaPlayer() - UI Activity is null");
			return;
		}

		Intent freezingCommand = new Intent("com.android.music.musicservicecommand");

		freezingCommand.putExtra("command", "togglepause");
		_UI.sendBroadcast(freezingCommand);
	}


	/**
	 * Creates the engine when needed, switches it into stress mode with the test log file,
	 * replaces the worker list with six new threads and posts "start" to callEvent. The workers
	 * only sleep until the stress flag clears, so StartStressTest sets the flag before calling
	 * this, otherwise they would exit at once.
	 */
	private void StartStressTestFunc() {
		if (_IsCreate == false) {
			if (CreateMediaEngine() == -1) {
				MELog.LogW(LOG_TAG, "CreateMediaEngine fail");
				return;
			}
		}
		{
			MELog.LogW(LOG_TAG, "Stress Test - setAutoTesting,fileName="
					+ MediaEngineAudioDB.getsTestLogFile());
			me.setAutoTesting(0, 1, MediaEngineAudioDB.getsTestLogFile());

			MELog.LogW(LOG_TAG, "CreateWorking Thread");
			if (m_alstressTempWorkThread.isEmpty() == false)
				m_alstressTempWorkThread.clear();

			for (int nIndex = 0; nIndex < 6; nIndex++) {

				StressTestTempWorkingThread m_stressTempWorkingThread;
				m_stressTempWorkingThread = new StressTestTempWorkingThread();
				m_stressTempWorkingThread.start();

				m_alstressTempWorkThread.add(m_stressTempWorkingThread);
				MELog.LogW(LOG_TAG, "Stress Test - Temp Working Therad " + nIndex
						+ " Create");
			}
			MELog.LogW(LOG_TAG, "Call Event SendMessage");
			Message msg = Message.obtain();
			msg.obj = "start";
			callEvent.sendMessage(msg);
		}

	}

	// Worker used during the stress test; runs until the test stops or it is interrupted
	class StressTestTempWorkingThread extends Thread {
		@Override
		public void run() {
			// The flag is rechecked every second, so a worker ends within about a second after
			// StopStressTest clears it; an interrupt from handlerCall ends it at once.
			while (MediaEngineAudioDB.isbStressTesting()) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					break;
				}
			}
		}
	}

	// Watches an incoming call ring and reports when no audio data arrives in time
	class CheckSilentThread extends Thread {
		@Override
		public void run() {
			// The deadline is fixed when the thread starts: 55 s later.
			long lastLimit = System.currentTimeMillis() + 55 * 1000; //55sec limit. if surpass 55 sec, force forward
			boolean forwardpage = false;

			// Polls once a second. Clearing bCheckSilentRun ends the loop without an event, while
			// passing the deadline sets forwardpage. Interrupts are ignored and the loop
			// continues.
			do {
				if (!bCheckSilentRun)
					break;

				if (System.currentTimeMillis() > lastLimit) {
					MELog.LogW(LOG_TAG, "More than 55sec - Check Silent force exit");
					forwardpage = true;
					break;
				}

				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			}while (true);

			// Only the timeout path posts NoAudioDataEvent, and it does so through the singleton
			// rather than this instance.
			if(forwardpage)
			{
				Message m = Message.obtain();
				meaw.NoAudioDataEvent.sendMessage(m);
			}
		}
	}

	private CheckSilentThread _CheckSilent = null;

	/**
	 * Starts at most one watchdog. After a timeout the thread has ended but _CheckSilent stays
	 * set, so a new watchdog starts only after StopCheckSilent clears it.
	 */
	private void StartCheckSilent() {
		if (_CheckSilent == null) {
			bCheckSilentRun = true;

			_CheckSilent = new CheckSilentThread();
			_CheckSilent.start();
		}
	}

	/**
	 * Clears the run flag and joins the thread, which can block for about one second while the
	 * thread finishes its sleep.
	 */
	final void StopCheckSilent() {
		if (_CheckSilent != null) {
			bCheckSilentRun = false;

			try {
				_CheckSilent.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			_CheckSilent = null;
		}
	}

	/**
	 * Returns -1 if a stress test is already running. The flag is set before starting so that the
	 * workers keep looping.
	 */
	public int StartStressTest() {
		if (MediaEngineAudioDB.isbStressTesting()) {
			return -1;
		}

		MediaEngineAudioDB.setStressTesting(true);
		StartStressTestFunc();
		return 0;
	}

	/**
	 * Joins every worker, each of which sees the cleared flag within a second, then clears the
	 * list, takes the engine out of stress mode and deletes it. If no engine exists it returns
	 * early and leaves the workers in the list.
	 */
	private void StopStressTestFunc() {
		if (_IsCreate == false)
			return;

		for (int nIndex = 0; nIndex < m_alstressTempWorkThread.size(); nIndex++) {
			StressTestTempWorkingThread workThread = (StressTestTempWorkingThread) m_alstressTempWorkThread
					.get(nIndex);
			try {
				workThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			MELog.LogW(LOG_TAG, "Stress Test - Temp Working Therad " + nIndex + " delete");
		}
		m_alstressTempWorkThread.clear();

		me.setAutoTesting(0, 0, MediaEngineAudioDB.getsTestLogFile());
		DeleteMediaEngine();
	}

	/**
	 * Checks that each buffer range runs upward (start at most end), marks delay testing, creates
	 * the engine, switches it into delay-test mode and starts DelayTestingThread. A reversed range
	 * returns -1: a record start of 8192 with an end of 4096 fails.
	 */
	public int StartDelayTest() {
		MELog.LogW(LOG_TAG, "Start Auto Delay Test");
		int nStartRecordBuff = MediaEngineAudioDB
				.getAudioRecordDeviceBuffSize();
		int nEndRecordBuff = MediaEngineAudioDB.getRecordEndBuffSize();

		int nStartTrackBuff = MediaEngineAudioDB
				.getAudioTrackDeviceBuffSize();
		int nEndTrackBuff = MediaEngineAudioDB.getTrackEndBuffSize();

		if (nStartRecordBuff > nEndRecordBuff
				|| nStartTrackBuff > nEndTrackBuff) {
			MELog.LogW(LOG_TAG, "Start Delay Testing Failure, as end buffer is less than start buffer size.");
			return -1;
		}

		// Delay testing is flagged before CreateMediaEngine, so the engine comes up in
		// speakerphone mode.
		MediaEngineAudioDB.setDelayTesting(true);

		MELog.LogW(LOG_TAG, "Start Auto Delay Test file="
				+ MediaEngineAudioDB.getsTestLogFile() + "- After Check");
		// The result is ignored; an engine that already exists gives -1 and is used as it is.
		meaw.CreateMediaEngine();
		MediaEngineAudioDB.setbRunDelayTesting(true);
		me.setAutoTesting(1, 0, MediaEngineAudioDB.getsTestLogFile());

		m_delayThread = new DelayTestingThread();
		m_delayThread.start();

		return 0;
	}

	/**
	 * Clears the flag before joining, so the workers can finish.
	 */
	public int StopStressTest() {
		if (!MediaEngineAudioDB.isbStressTesting()) {
			return -1;
		}
		MediaEngineAudioDB.setStressTesting(false);
		StopStressTestFunc();
		return 0;
	}

	/**
	 * Clears the run flag and waits for the test thread, which may be inside a 30 s or 5 s sleep,
	 * then leaves test mode and deletes the engine. Returns -1 if no delay test is running.
	 */
	public int StopDelayTest() {
		MELog.LogW(LOG_TAG, "Stop Auto Delay Test");
		if (!MediaEngineAudioDB.isbRunDelayTesting()) {
			return -1;
		}
		MediaEngineAudioDB.setbRunDelayTesting(false);
		try {
			m_delayThread.join();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		me.setAutoTesting(0, 0, MediaEngineAudioDB.getsTestLogFile());
		meaw.DeleteMediaEngine();
		return 0;
	}

	/**
	 * Prefers the engine's own sender id. A negative answer falls back to the stored id of
	 * whichever call is live, using the second call when isSecondCall is set. Returns -1 before
	 * CreateMediaEngine.
	 */
	public int getAudioSenderChannelID() {
		int ret = -1;
		if (_IsCreate) {
			ret = me.getNativeChannelId(MediaCodecDefine.MEDIA_TYPE_AUDIO,
					MediaCodecDefine.MEDIA_CHANNEL_SENDER);
			if (ret < 0) {
				if (isSecondCall) {
					ret = send2ChannelId;
				} else {
					ret = sendChannelId;
				}
			}
		}

		return ret;
	}

	/**
	 * Mutes or unmutes one channel; returns -1 before the engine exists.
	 */
	public int SetMute(int channelid, boolean bEnable) {
		if (!_IsCreate) {
			return -1;
		}
		return me.setMute(channelid, bEnable ? 1 : 0);
	}

	/**
	 * Same lookup and fallback as getAudioSenderChannelID, for the receiver.
	 */
	public int getAudioReceiverChannelID() {
		int ret = -1;
		if (_IsCreate) {
			ret = me.getNativeChannelId(MediaCodecDefine.MEDIA_TYPE_AUDIO,
					MediaCodecDefine.MEDIA_CHANNEL_RECEIVER);
			if (ret < 0) {
				if (isSecondCall) {
					ret = receive2ChannelId;
				} else {
					ret = receiveChannelId;
				}
			}
		}
		return ret;
	}

	/**
	 * Needs only CreateMediaEngineSetting, not the initialised library.
	 */
	public int setRecordDeviceId(int deviceId) {
		if (_IsCreateSetting == false) {
			return -1;
		}

		return me.wrapperSetRecordDeviceId(deviceId);
	}

	/**
	 * @brief: Start Call Ex) 1-way media
	 * @param: RemoteIP - remote IP Address
	 * @param: MyListenerPort - for RTP listening (1551)
	 * @param: RemotePort - remote listening port (1551)
	 */
	public int StartCall(String RemoteIP, int MyListenerPort, int RemotePort) {
		// Builds the first call under the engine lock. It stops any wave or ringtone playback,
		// records the endpoint and pushes the stored tuning. It then creates, configures,
		// initialises and starts the receive channel, and after that the send channel. Returns -1
		// when no engine exists, a first call is already active, or either channel cannot be
		// created; _IsCalling becomes true only after both channels have started.
		String slog = "Engine Lock - StartCall " + RemoteIP + " "
				+ RemotePort;
		MELog.LogW(LOG_TAG, slog);
		_EngineLock.lock();

		try {
			if (_IsCreate == false) {
				return (-1);
			}

			if (_IsCalling == true) {
				return (-1);
			}

			/**
			 * Stop playing wave file
			 */
			if (MBAudioRingTone.isbRun()) {
				MBAudioRingTone.stop();
				MBAudioRingTone.stopringtone();
			}

			MediaEngineAudioWrapper.RemoteIP = RemoteIP;
			// A null IP, or the text "null", is replaced by the loopback address.
			if (MediaEngineAudioWrapper.RemoteIP == null
					|| MediaEngineAudioWrapper.RemoteIP
							.compareToIgnoreCase("null") == 0) {
				MediaEngineAudioWrapper.RemoteIP = "127.0.0.1";
			}

			// Ports outside 1..65534 are ignored and the previous value is kept, so passing 0
			// keeps 1551 if nothing else was ever set.
			if (MyListenerPort > 0 && MyListenerPort < 65535) {
				MediaEngineAudioWrapper.LocalPort = MyListenerPort;
			}

			if (RemotePort > 0 && RemotePort < 65535) {
				MediaEngineAudioWrapper.RemotePort = RemotePort;
			}

			// ConfigAudioConfig runs while _IsCalling is still false, because its
			// enableVoipAudioMode call refuses to change the mode during a call.
			ConfigAudioConfig();

			// With the Java wrapper flag cleared, the engine also receives the endpoint here,
			// using the RemotePort and MyListenerPort arguments exactly as passed.
			if (MediaEngineDataBase.iUseJavaWrapperAPI == 0) {
				me.setConfig(MediaEngineAudioWrapper.RemoteIP, RemotePort,
						MyListenerPort);
			}

			slog = "Connect to Remote IP " + MediaEngineAudioWrapper.RemoteIP
					+ ":" + MediaEngineAudioWrapper.RemotePort + "  MyPort:"
					+ MediaEngineAudioWrapper.LocalPort;
			MELog.LogW(LOG_TAG, slog);

			slog = "Start New JNI Wrapper make call.";
			MELog.LogW(LOG_TAG, slog);

			// create audio channel as Receiver
			int iPayload = MediaEngineAudioDB.getCodec();

			// For this payload type, the codec's sample rate and target bit rate are set from
			// MediaEngineAudioDB before any channel is created.
			if (iPayload == 0x9) {
				me.wrapperSetAudioCodecSampleRateAndTargetBit(0x9, MediaEngineAudioDB.getISILKSample(),MediaEngineAudioDB.getISILKTargetBit());
			}

			receiveChannelId = me
					.wrapperCreateChannel(
							iPayload,
							MediaCodecDefine.MEDIA_CHANNEL_RECEIVER);	

			// Receive side: binds the local port, enables FEC with the stored FEC payload and
			// applies receive SRTP when it is enabled, all before init and start.
			if (receiveChannelId >= 0) {
				me.wrapperSetLocalPort(receiveChannelId, LocalPort);

				if (MediaEngineAudioDB.isFECEnable()) {
					int nPayload = MediaEngineAudioDB.getFECPayload();
					me.wrapperFECEnable(receiveChannelId, nPayload, 1);
				}

				// set SRTP values
				if (MediaEngineAudioDB.IsEnableSRTP())
					me.EnableSRTP(receiveChannelId, receiveSRTPInfo
							.isEnable(), receiveSRTPInfo.getCipherType(),
							receiveSRTPInfo.getCipherKeyLen(), receiveSRTPInfo
									.getAuthType(), receiveSRTPInfo
									.getAuthKeyLen(), receiveSRTPInfo
									.getAuthTagLen(), receiveSRTPInfo
									.getSecurityLevel(), receiveSRTPInfo
									.getSRTPKey());

			} else {
				MELog.LogW(LOG_TAG, " Create receive channel failure("
						+ receiveChannelId);
				return (-1);
			}

			me.wrapperInitChannel(receiveChannelId);
			me.wrapperStartChannel(receiveChannelId);

			// create audio channel as Sender
			sendChannelId = me.wrapperCreateChannel(iPayload,
					MediaCodecDefine.MEDIA_CHANNEL_SENDER);

			if (sendChannelId >= 0) {
				me.wrapperSetRemoteDest(sendChannelId, MediaEngineAudioWrapper.RemoteIP, MediaEngineAudioWrapper.RemotePort);

				// In same-socket mode the sender is attached to the receive channel created above,
				// which must therefore exist first.
				if (MediaEngineAudioDB.isUseSameSocket())
					me.wrapperAttachChannels(sendChannelId, receiveChannelId);

				// The sender also gets the FEC packet share from MediaEngineAudioDB; the receiver
				// gets only the payload.
				if (MediaEngineAudioDB.isFECEnable()) {
					MELog.LogW(LOG_TAG, "FEC Run-----------------");
					int nPayload = MediaEngineAudioDB.getFECPayload();
					int nPacketPercent = MediaEngineAudioDB
							.getFECPacketPercentInTotal();
					me.wrapperFECEnable(sendChannelId, nPayload, 1);
					me.wrapperSetFECEncoderParams(sendChannelId, nPacketPercent,
							0);
				}

				// set SRTP values
				if (MediaEngineAudioDB.IsEnableSRTP())
					me.EnableSRTP(sendChannelId, sendSRTPInfo.isEnable(),
							sendSRTPInfo.getCipherType(), sendSRTPInfo
									.getCipherKeyLen(), sendSRTPInfo
									.getAuthType(), sendSRTPInfo
									.getAuthKeyLen(), sendSRTPInfo
									.getAuthTagLen(), sendSRTPInfo
									.getSecurityLevel(), sendSRTPInfo
									.getSRTPKey());

			} else {
				MELog.LogW(LOG_TAG, " Create send channel failure(" + sendChannelId);
				return (-1);
			}

			me.wrapperInitChannel(sendChannelId);
			me.wrapperStartChannel(sendChannelId);

			_IsCalling = true;
		}
		finally {
			MELog.LogW(LOG_TAG, "Engine UnLock - StartCall");
			_EngineLock.unlock();
		}

		return 0;
	}

	/**
	 * Creates and starts only the receive half of a first call, with the same checks and
	 * configuration as StartCall, and marks the call active. The stored remote endpoint is only
	 * logged here.
	 */
	public int StartReceiveChannelOfCall(int MyListenerPort) {
		MELog.LogW(LOG_TAG, "Engine Lock - StartCall");
		_EngineLock.lock();

		try {
			if (_IsCreate == false) {
				return (-1);
			}

			if (_IsCalling == true) {
				return (-1);
			}

			if (MBAudioRingTone.isbRun()) {
				MBAudioRingTone.stop();
				MBAudioRingTone.stopringtone();
			}

			if (MyListenerPort > 0 && MyListenerPort < 65535) {
				MediaEngineAudioWrapper.LocalPort = MyListenerPort;
			}

			ConfigAudioConfig();

			String slog = "Connect to Remote IP "
					+ MediaEngineAudioWrapper.RemoteIP + ":"
					+ MediaEngineAudioWrapper.RemotePort + "  MyPort:"
					+ MediaEngineAudioWrapper.LocalPort;
			MELog.LogW(LOG_TAG, slog);

			slog = "Start recieve channel for call.";
			MELog.LogW(LOG_TAG, slog);

			int iPayload = MediaEngineAudioDB.getCodec();
			if (iPayload == 0x9) {
				me.wrapperSetAudioCodecSampleRateAndTargetBit(0x9, MediaEngineAudioDB.getISILKSample(),MediaEngineAudioDB.getISILKTargetBit());
			}
			receiveChannelId = me
					.wrapperCreateChannel(
							iPayload,
							MediaCodecDefine.MEDIA_CHANNEL_RECEIVER);
			if (receiveChannelId >= 0) {
				me.wrapperSetLocalPort(receiveChannelId, LocalPort);

				if (MediaEngineAudioDB.isFECEnable()) {
					int nPayload = MediaEngineAudioDB.getFECPayload();
					me.wrapperFECEnable(receiveChannelId, nPayload, 1);
				}

				// set SRTP values
				if (MediaEngineAudioDB.IsEnableSRTP())
					me.EnableSRTP(receiveChannelId, receiveSRTPInfo
							.isEnable(), receiveSRTPInfo.getCipherType(),
							receiveSRTPInfo.getCipherKeyLen(), receiveSRTPInfo
									.getAuthType(), receiveSRTPInfo
									.getAuthKeyLen(), receiveSRTPInfo
									.getAuthTagLen(), receiveSRTPInfo
									.getSecurityLevel(), receiveSRTPInfo
									.getSRTPKey());

			} else {
				MELog.LogW(LOG_TAG, " Create receive channel failure("
						+ receiveChannelId);
				return (-1);
			}

			me.wrapperInitChannel(receiveChannelId);
			me.wrapperStartChannel(receiveChannelId);

			_IsCalling = true;

		} finally {
			String slog = "Engine UnLock - Start Receive Channel";
			MELog.LogW(LOG_TAG, slog);
			_EngineLock.unlock();
		}

		return 0;
	}

	/**
	 * Adds the send channel to a call begun with StartReceiveChannelOfCall. It stores the remote
	 * IP, sends to the stored RemotePort and attaches to receiveChannelId in same-socket mode. It
	 * checks neither _IsCreate nor _IsCalling, so it depends on StartReceiveChannelOfCall having
	 * succeeded.
	 */
	public int StartSendChannelForCall(String call_RemoteIP,
			int call_RemotePort) {
		MELog.LogW(LOG_TAG, "Start send channel for call.");

		// The lock is taken before the try block, so the playback stop below runs while locked and
		// the unlock in finally matches this lock.
		_EngineLock.lock();
		if (MBAudioRingTone.isbRun()) {
			MBAudioRingTone.stop();
			MBAudioRingTone.stopringtone();
		}

		try {
			MediaEngineAudioWrapper.RemoteIP = call_RemoteIP;

			int iPayload = MediaEngineAudioDB.getCodec();
			if (iPayload == 0x9) {
				me.wrapperSetAudioCodecSampleRateAndTargetBit(0x9, MediaEngineAudioDB.getISILKSample(),MediaEngineAudioDB.getISILKTargetBit());
			}

			sendChannelId = me.wrapperCreateChannel(iPayload,
					MediaCodecDefine.MEDIA_CHANNEL_SENDER);
			if (sendChannelId >= 0) {
				me.wrapperSetRemoteDest(sendChannelId, call_RemoteIP,
						MediaEngineAudioWrapper.RemotePort);

				if (MediaEngineAudioDB.isUseSameSocket())
					me.wrapperAttachChannels(sendChannelId, receiveChannelId);

				if (MediaEngineAudioDB.isFECEnable()) {
					MELog.LogW(LOG_TAG, "FEC Run-----------------");
					int nPayload = MediaEngineAudioDB.getFECPayload();
					int nPacketPercent = MediaEngineAudioDB
							.getFECPacketPercentInTotal();
					me.wrapperFECEnable(sendChannelId, nPayload, 1);
					me.wrapperSetFECEncoderParams(sendChannelId, nPacketPercent,
							0);
				}

				// set SRTP values
				if (MediaEngineAudioDB.IsEnableSRTP())
					me.EnableSRTP(sendChannelId, sendSRTPInfo.isEnable(),
							sendSRTPInfo.getCipherType(), sendSRTPInfo
									.getCipherKeyLen(), sendSRTPInfo
									.getAuthType(), sendSRTPInfo
									.getAuthKeyLen(), sendSRTPInfo
									.getAuthTagLen(), sendSRTPInfo
									.getSecurityLevel(), sendSRTPInfo
									.getSRTPKey());

			} else {
				MELog.LogW(LOG_TAG, " Create send channel failure(" + sendChannelId);
				return (-1);
			}

			me.wrapperInitChannel(sendChannelId);
			me.wrapperStartChannel(sendChannelId);
		} finally {
			String slog = "Engine UnLock - Start Send Channel";
			MELog.LogW(LOG_TAG, slog);
			_EngineLock.unlock();
		}

		return 0;
	}

	/**
	 * Stops and deletes the first call's channels and clears _IsCalling. Returns -1 when no engine
	 * or no first call exists, else 0.
	 */
	public int DropCall() {
		int rtn = -1;
		String slog = "Engine Lock - DropCall";
		MELog.LogW(LOG_TAG, slog);

		_EngineLock.lock();

		try {
			if (_IsCreate == false) {
				return rtn;
			}

			if (_IsCalling == false) {
				return rtn;
			}

			// delete the send channel
			if (sendChannelId >= 0) {
				me.wrapperStopChannel(sendChannelId);

				me.wrapperDeleteChannel(sendChannelId);
				sendChannelId = -1;
			}

			// delete the receive channel
			if (receiveChannelId >= 0) {
				me.wrapperStopChannel(receiveChannelId);

				me.wrapperDeleteChannel(receiveChannelId);
				receiveChannelId = -1;
			}

			// _IsCalling is cleared before the saved mode is restored, because enableVoipAudioMode
			// ignores requests while any call flag is set; with a second call still up, the mode
			// is left alone.
			_IsCalling = false;

			if (_IsCalling2 == false)
				enableVoipAudioMode(MediaEngineAudioDB.getPrevAudioMode());

		} finally {
			MELog.LogW(LOG_TAG, "Engine Lock - DropCall");

			// a remaining second call becomes the first call
			if (_IsCalling2) {
				MELog.LogW(LOG_TAG, "SecondCall is estabilish change to firstcall");

				// Promotion moves the second pair's ids into the first call's slots and restarts
				// them, so a held second call resumes. For example, send2ChannelId 5 and
				// receive2ChannelId 4 become sendChannelId 5 and receiveChannelId 4, and both
				// second-call ids become -1.
				_IsCalling = true;
				_IsCalling2 = false;

				sendChannelId = send2ChannelId;
				receiveChannelId = receive2ChannelId;
				send2ChannelId = -1;
				receive2ChannelId = -1;
				
				isSecondCall = false;

				UnholdLastCall();

			}

			_EngineLock.unlock();
		}

		return (0);
	}

	/**
	 * Sets up a second call while the first one is held; it does not take the engine lock. It
	 * needs an engine, an active first call and no second call, and returns -1 otherwise, when
	 * LocalPort2 equals LocalPort, or when a channel cannot be created.
	 */
	public int MakeCallSecond(String call_RemoteIP, int call_MyListenerPort,	int call_RemotePort) {
		int rtn = -1;
		if (_IsCreate == false) {
			return rtn;
		}

		if (_IsCalling == false) {
			return rtn;
		}

		if (_IsCalling2 == true) {
			return rtn;
		}

		/**
		 * Stop playing wave file
		 */
		if (MBAudioRingTone.isbRun()) {
			MBAudioRingTone.stop();
			MBAudioRingTone.stopringtone();
		}

		String slog = "--- MakeSecondCall - ";
		MELog.LogW(LOG_TAG, slog);

		{
			MediaEngineAudioWrapper.RemoteIP2 = call_RemoteIP;

			if (call_MyListenerPort > 0 && call_MyListenerPort < 65535) {
				MediaEngineAudioWrapper.LocalPort2 = call_MyListenerPort;
			}

			if (call_RemotePort > 0 && call_RemotePort < 65535) {
				MediaEngineAudioWrapper.RemotePort2 = call_RemotePort;
			}

			slog = "--- MakeSecondCall - " + LocalPort2 + "  " + LocalPort;
			MELog.LogW(LOG_TAG, slog);
		}

		// The second call needs its own listening port. With LocalPort still 1551, passing 0 or
		// 70000 as the local port keeps LocalPort2 at 1551, and the call is refused.
		if (LocalPort2 == LocalPort) {
			return -1;
		}

		// _IsCalling2 is set before the hold, because HoldLastCall does nothing without it.
		_IsCalling2 = true;

		HoldLastCall(); // Hold the First Call

		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// create audio channel as Receiver
		int iPayload = MediaEngineAudioDB.getCodec();
		MELog.LogW(LOG_TAG, "Start New JNI Wrapper make second call.");

		receive2ChannelId = me.wrapperCreateChannel(iPayload,
				MediaCodecDefine.MEDIA_CHANNEL_RECEIVER);
		// If the receive channel cannot be created, the flag is cleared and the first call is
		// restarted, returning to the state before the attempt.
		if (receive2ChannelId < 0) {
			MELog.LogW(LOG_TAG, " Create second receive channel failure("
					+ receiveChannelId);
			_IsCalling2 = false;
			UnholdLastCall();
			return -1;
		} else {
			me.wrapperSetLocalPort(receive2ChannelId, LocalPort2);
		}

		// set SRTP values
		if (MediaEngineAudioDB.IsEnableSRTP())
			me.EnableSRTP(receive2ChannelId, receiveSRTPInfo.isEnable(),
					receiveSRTPInfo.getCipherType(), receiveSRTPInfo
							.getCipherKeyLen(), receiveSRTPInfo.getAuthType(),
					receiveSRTPInfo.getAuthKeyLen(), receiveSRTPInfo
							.getAuthTagLen(), receiveSRTPInfo
							.getSecurityLevel(), receiveSRTPInfo.getSRTPKey());

		// The second call reuses the first call's SRTP parameters and, unlike StartCall, sets no
		// FEC on either channel.
		me.wrapperInitChannel(receive2ChannelId);
		me.wrapperStartChannel(receive2ChannelId);

		// create audio channel as Sender
		send2ChannelId = me.wrapperCreateChannel(iPayload,
				MediaCodecDefine.MEDIA_CHANNEL_SENDER);

		if (send2ChannelId >= 0) {
			me.wrapperSetRemoteDest(send2ChannelId, call_RemoteIP, RemotePort2);

			if (MediaEngineAudioDB.isUseSameSocket())
				me.wrapperAttachChannels(send2ChannelId, receive2ChannelId);

			// set SRTP values
			if (MediaEngineAudioDB.IsEnableSRTP()){
				me.EnableSRTP(send2ChannelId, sendSRTPInfo
						.isEnable(), sendSRTPInfo.getCipherType(),
						sendSRTPInfo.getCipherKeyLen(), sendSRTPInfo
								.getAuthType(), sendSRTPInfo.getAuthKeyLen(),
						sendSRTPInfo.getAuthTagLen(), sendSRTPInfo
								.getSecurityLevel(), sendSRTPInfo.getSRTPKey());
			}

		} else {
			MELog.LogW(LOG_TAG, " Create second send channel failure("
					+ sendChannelId);
			// DropSecondCall removes the receive channel already started and resumes the first
			// call; it acts because _IsCalling2 is already true.
			DropSecondCall();
			return -1;
		}

		me.wrapperInitChannel(send2ChannelId);
		me.wrapperStartChannel(send2ChannelId);

		_IsCalling2 = true;
		// From here the second call is the live one, which TransferCall and the channel-id getters
		// read.
		isSecondCall = true;
		MELog.LogW(LOG_TAG, "Start Second Call." + isSecondCall);
		return 0;
	}

	/**
	 * Restarts the first call's stopped channels with their existing ids; requires _IsCalling.
	 */
	private int UnholdLastCall() {
		if (_IsCalling == false) {
			return -1;
		}

		MELog.LogW(LOG_TAG, "UnholdFirstCall");

		// restart the receive channel
		MELog.LogW(LOG_TAG, "restart the receive channel id=" + receiveChannelId);

		if (receiveChannelId >= 0) {
			me.wrapperStartChannel(receiveChannelId);
		}

		// restart the send channel
		MELog.LogW(LOG_TAG, "restart the send channel id=" + sendChannelId);

		if (sendChannelId >= 0) {
			me.wrapperStartChannel(sendChannelId);
		}

		return 0;
	}

	/**
	 * Restarts the second call's stopped channels with their existing ids; requires _IsCalling2.
	 */
	private int UnholdSecondCall() {
		if (_IsCalling2 == false) {
			return -1;
		}

		// restart the receive channel
		MELog.LogW(LOG_TAG, "restart the Second receive channel id="
				+ receive2ChannelId);

		if (receive2ChannelId >= 0) {
			me.wrapperStartChannel(receive2ChannelId);
		}

		// restart the send channel
		MELog.LogW(LOG_TAG, "restart the Second send channel id=" + send2ChannelId);

		if (send2ChannelId >= 0) {
			me.wrapperStartChannel(send2ChannelId);
		}

		return 0;
	}

	/**
	 * Stops and deletes the second call's channels, waits 500 ms, restarts the first call's
	 * channels and clears the second-call flags. Returns -1 unless an engine, a first call and a
	 * second call all exist. It does not take the engine lock.
	 */
	public int DropSecondCall() {
		int rtn = -1;

		if (_IsCreate == false) {
			return rtn;
		}

		if (!_IsCalling) {
			return rtn;
		}

		if (!_IsCalling2) {
			return rtn;
		}

		// delete the send channel
		if (send2ChannelId >= 0) {
			me.wrapperStopChannel(send2ChannelId);

			me.wrapperDeleteChannel(send2ChannelId);
			send2ChannelId = -1;
		}

		// delete the receive channel
		if (receive2ChannelId >= 0) {
			me.wrapperStopChannel(receive2ChannelId);

			me.wrapperDeleteChannel(receive2ChannelId);
			receive2ChannelId = -1;
		}

		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// The first call is restarted before _IsCalling2 clears; UnholdLastCall checks only
		// _IsCalling.
		UnholdLastCall();

		_IsCalling2 = false;
		isSecondCall = false;

		return 0;
	}

	/**
	 * Swaps which of two calls is live by holding one pair, restarting the other and flipping
	 * isSecondCall. With isSecondCall true, the second call is held and the first one resumes.
	 * Returns -1 unless a second call exists.
	 */
	public int TransferCall() {

		if (_IsCreate == false) {
			return -1;
		}

		MELog.LogW(LOG_TAG, "TransferCall - " + isSecondCall);
		if (_IsCalling2) {
			if (isSecondCall) {
				HoldSecondCall();
				UnholdLastCall();
				isSecondCall = false;
			} else {
				HoldLastCall();
				UnholdSecondCall();
				isSecondCall = true;
			}

			return 0;
		}

		return -1;
	}

	public boolean IsCalling() {
		return _IsCalling || _IsCalling2;
	}

	public boolean IsSecondCall() {
		return _IsCalling2;
	}

	/**
	 * Pushes the stored tuning and transport settings to the engine before channels are created:
	 * audio mode, delay-test switch, speaker route with its tuning, mic gains for the current
	 * route, sample rate, audio device choice, PLC, codec, effects, VAD, CNG, socket mode, raw
	 * dump, buffer sizes and delay. It returns 0 in every case.
	 */
	public int ConfigAudioConfig() {
		// This step must run while no call flag is set, or enableVoipAudioMode leaves the mode
		// unchanged.
		enableVoipAudioMode(MediaEngineAudioDB.getCurrentAudioMode());

		if (MediaEngineAudioDB.isDelayTesting())
			me.setAudioDelayTestEnable(1);
		else
			me.setAudioDelayTestEnable(0);

		enableSpeakerphone(MediaEngineAudioDB.isbIsSpeakerOn());

		me.wrapperSetMicGainBeforeAECVolume(getMicGainBeforeAECVolume());
		me.wrapperSetMicGainAfterAECVolume(getMicGainAfterAECVolume());

		me.setSpeakerSampleRate(MediaEngineAudioDB.getAudioSampleRate());
		me.wrapperSetUseJavaAudioDriver(MediaEngineAudioDB.ME_Used_Java_Audio_Device);
		me.wrapperSetParamsKeyInt(MBAudioParams.ME_Params_Voice_Generic_Decode_PLC, MediaEngineAudioDB.ME_Used_Audio_PLC);
		int codec = MediaEngineAudioDB.getCodec();
		if ( codec == 0x9){
			me.wrapperSetAudioCodecSampleRateAndTargetBit(0x9, MediaEngineAudioDB.getISILKSample(),MediaEngineAudioDB.getISILKTargetBit());
		}
		me.setAudioCodec(codec);

		// Here the third effect argument carries the VAD flag for the current route.
		me.setAudioEffect(
				MediaEngineAudioDB.getSelectAECValue(),
				MediaEngineAudioDB.getSelectNRValue(),
				IsUseVad() ? 1 : 0,
				MediaEngineAudioDB.getSelectAGCValue());

		me.setVad(IsUseVad() ? 1 : 0);

		// CNG always comes from the speakerphone slot, the only slot EnableCNG writes.
		me.wrapperSetCNGStatus(MediaEngineAudioDB.getSelectCNGValue_SP());

		me.setPlayDeviceId(0);

		me.setSocketAndExternalTransport(
				MediaEngineAudioDB.isUseSameSocket() ? 1 : 0,
				MediaEngineAudioDB.isUseExternalTransport() ? 1 : 0);

		me.setDumpAudioRawData(MediaEngineAudioDB.isDumpAudioRawData() ? 1 : 0);

		// Set Record/Track Buffer Size
		int nRecordBuffer = MediaEngineAudioDB.getAudioRecordDeviceBuffSize();
		int nTrackBuffer = MediaEngineAudioDB.getAudioTrackDeviceBuffSize();

		// Sizes are sent to the engine only when both are positive; otherwise no size call is
		// made.
		if ((nRecordBuffer > 0) && (nTrackBuffer > 0))
			me.setRecordAndTrackBufferSize(nRecordBuffer, nTrackBuffer);

		int nDelayValue = MediaEngineAudioDB.getDefaultAudioDelay();
		me.setAudioDelayTime(nDelayValue);

		me.setRestartRecordTime(90);

		me.setResetPlayBufferTimeSize(30, 5000);

		return 0;
	}

	/**
	 * Live AudioManager mode, or -1 while no AudioManager is stored.
	 */
	public int getCurrentAudioMode() {
		if (_AM == null) {
			return -1;
		}

		return _AM.getMode();
	}

	/**
	 * Sets the AudioManager mode unless a call is active and waits up to one
	 * second until the mode is applied. A value of -2 leaves the mode unchanged.
	 */
	public void enableVoipAudioMode(int nVoipAudioMode) {
		// No mode change happens while either call flag is set, so code that changes the mode for
		// a call must do it before setting the flag.
		if(_IsCalling || _IsCalling2) {
			MELog.LogW(LOG_TAG, "try change audioMode during calling, not change");
			return;
		}
		
		if (_AM == null) {
			MELog.LogW(LOG_TAG, "AudioManager is null");
			return;
		}
		
		if( nVoipAudioMode == -2 ) {
			MELog.LogW(LOG_TAG, "set AudioManager mode. not change");
			return;
		}
		
		// Some devices matched by their Build strings are skipped entirely, so their mode is never
		// changed here.
		boolean crashPhone = false;
		if( (_strProduct != null && _strProduct.equalsIgnoreCase("lu3000")) ||  
			(_strDevice != null && _strDevice.equalsIgnoreCase("lu6800")) ||  
			(_strDevice != null && _strDevice.equalsIgnoreCase("ku5900"))){	
			crashPhone = true;	
		}
		
		if(crashPhone) {
			MELog.LogW(LOG_TAG, "Some Phone Crash by setMode - return");
			return;
		}

		if (_strModel != null
				&& (_strModel.equalsIgnoreCase("XT800W") ||
						_strModel.equalsIgnoreCase("XT-800W")))
		{
			// The listed models never enter ringtone mode; other modes still go through.
			if (nVoipAudioMode == AudioManager.MODE_RINGTONE) {
				return;
			}
		}

		MELog.LogW(LOG_TAG, "set AudioManager mode." + nVoipAudioMode);
		_AM.setMode(nVoipAudioMode);

		// Polls every 100 ms and gives up once the counter reaches 1000: at most 11 checks and 10
		// sleeps, so about one second of blocking on the calling thread. A timeout is only logged.
		int MODE_CHNAGE_CHECK_INTERVAL = 100;
		int MODE_CHNAGE_CHECK_JUDGE_TIME = 1000;
		int checkcnt = 0;
		while (true) {
			if (getCurrentAudioMode() == nVoipAudioMode) {
				MELog.LogW(LOG_TAG, "setMode Change Complete - " + checkcnt + "ms");
				break;
			}
			if(checkcnt >= MODE_CHNAGE_CHECK_JUDGE_TIME) {
				MELog.LogE(LOG_TAG, "setMode not change during 1sec, maybe not have MODIFY_AUDIO_SETTINGS permisstion");
				break;
			}

			try {
				Thread.sleep(MODE_CHNAGE_CHECK_INTERVAL);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			checkcnt += MODE_CHNAGE_CHECK_INTERVAL;
		}

		MELog.LogW(LOG_TAG, "getMode " + getCurrentAudioMode());
	}

	/**
	 * This getter and the five after it return the speakerphone value when the speaker flag is on
	 * and the normal value otherwise.
	 */
	public float getSoftSpeakerVolume() {
		float rtn = 0.6f;
		if (MediaEngineAudioDB.isbIsSpeakerOn())
			rtn = MediaEngineAudioDB.getSoftSpeakerVolume_SP();
		else
			rtn = MediaEngineAudioDB.getSoftSpeakerVolume();

		return rtn;
	}

	public float getMicGainBeforeAECVolume() {
		float rtn = 0.6f;
		if (MediaEngineAudioDB.isbIsSpeakerOn())
			rtn = MediaEngineAudioDB.getMicGainBeforeAECVolume_SP();
		else
			rtn = MediaEngineAudioDB.getMicGainBeforeAECVolume();

		return rtn;
	}

	public float getMicGainAfterAECVolume() {
		float rtn = 1.6f;

		if (MediaEngineAudioDB.isbIsSpeakerOn())
			rtn = MediaEngineAudioDB.getMicGainAfterAECValue_SP();
		else
			rtn = MediaEngineAudioDB.getMicGainAfterAECValue();

		return rtn;
	}

	public int getSelectAECValue() {
		int rtn = 1;
		if (MediaEngineAudioDB.isbIsSpeakerOn())
			rtn = MediaEngineAudioDB.getSelectAECValue_SP();
		else
			rtn = MediaEngineAudioDB.getSelectAECValue();

		return rtn;
	}

	public int getSelectAGCValue() {
		int rtn = 1;
		if (MediaEngineAudioDB.isbIsSpeakerOn())
			rtn = MediaEngineAudioDB.getSelectAGCValue_SP();
		else
			rtn = MediaEngineAudioDB.getSelectAGCValue();

		return rtn;
	}

	public int getSelectNRValue() {
		int rtn = 1;
		if (MediaEngineAudioDB.isbIsSpeakerOn())
			rtn = MediaEngineAudioDB.getSelectNRValue_SP();
		else
			rtn = MediaEngineAudioDB.getSelectNRValue();

		return rtn;
	}

	/**
	 * Starts recording by type. Send-only passes engine type 0 with just the sender id,
	 * receive-only passes its own type with just the receiver id, and mix passes both; -1 marks an
	 * unused side. An unknown type returns -1 without calling the engine.
	 */
	public int StartRecord(int nType, String filePath)
	{
		int rtn = -1;

		if (nType == MediaEngineAudioDB.ME_Record_SendAudioOnly) {
			rtn = me.startRecord(0,
					sendChannelId, -1, filePath); // Sender
		} else if (nType == MediaEngineAudioDB.ME_Record_ReceiveAudioOnly) {
			rtn = me.startRecord(nType, -1,
					receiveChannelId, filePath); // Receive
		} else if (nType == MediaEngineAudioDB.ME_Record_OnlyAudioMix) {
			rtn = me.startRecord(nType,
					sendChannelId, receiveChannelId, filePath); // Mix
		}

		return rtn;
	}
	
	/**
	 * Passes both stored first-call ids, whichever side the recording was started with.
	 */
	public int StopRecord()
	{
		return me.stopRecord(sendChannelId, receiveChannelId);
	}

	// Steps through the record/track buffer sizes and restarts the test call for each pair
	class DelayTestingThread extends Thread {

		@Override
		public void run() {
			// Walks every record size from start to end in the record step and, for each one,
			// every track size in the track step. Record 4096 to 8192 in steps of 2048 with a
			// single track size gives three runs, at 4096, 6144 and 8192. The start values are the
			// sizes stored when the thread starts.
			int nStartSendRecordBuffSize = MediaEngineAudioDB
					.getAudioRecordDeviceBuffSize();
			int nEndSendRecordBuffSize = MediaEngineAudioDB.getRecordEndBuffSize();
			int nProgessSendRecordBuffSize = MediaEngineAudioDB
					.getRecordProgressBuffSize();

			int nStartSendTrackBuffSize = MediaEngineAudioDB
					.getAudioTrackDeviceBuffSize();
			int nEndSendTrackBuffSize = MediaEngineAudioDB.getTrackEndBuffSize();
			int nProgessSendTrackBuffSize = MediaEngineAudioDB
					.getTrackProgressBuffSize();

			for (int nSendRecord = nStartSendRecordBuffSize; nSendRecord <= nEndSendRecordBuffSize; nSendRecord += nProgessSendRecordBuffSize) {
				for (int nTrackRecord = nStartSendTrackBuffSize; nTrackRecord <= nEndSendTrackBuffSize; nTrackRecord += nProgessSendTrackBuffSize) {
					boolean bRun = MediaEngineAudioDB.isbRunDelayTesting();
					// The break leaves only the inner loop; the next outer pass rereads the flag
					// and breaks again at once, so the test still ends quickly.
					if (bRun == false) {
						break;
					}
					String sLog = nSendRecord + "-" + nTrackRecord
							+ "-Start there again...";
					Log.e(LOG_TAG, sLog);
					setBufferSize(nSendRecord, nTrackRecord);
				}
			}

		}

		/**
		 * Stores the new sizes and restarts the test with them. Path one, taken when the native
		 * driver is off and the Java wrapper flag is cleared, lets the current loopback call run
		 * 30 s, drops it, waits 3 s and starts a new loopback call; StartCall's ConfigAudioConfig
		 * pushes the new sizes. Path two calls StartTest with last argument 0 every 5 s until it
		 * returns 0, then once with 1.
		 */
		private void setBufferSize(int nSendRecord, int nRecevieAudioTrack) {
			MediaEngineAudioDB.setAudioRecordDeviceBuffSize(nSendRecord);
			MELog.LogE(LOG_TAG, "Start - SendRecordBuffSize,"
					+ nSendRecord);

			MediaEngineAudioDB.setAudioTrackDeviceBuffSize(nRecevieAudioTrack);
			MELog.LogE(LOG_TAG,
					"Start - ReceiveTrackBuffSize," + nRecevieAudioTrack);

			if ((!MediaEngineAudioDB.isUseNativeAudioDriver())
					&& (MediaEngineDataBase.iUseJavaWrapperAPI == 0)) {
				int nTotalWaitTime = 30 * 1000;
				try {
					sleep(nTotalWaitTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				DropCall();
				try {
					sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				int nRunings = StartCall("127.0.0.1",
						MediaEngine.MEDIA_DELAYTESTING_PORT,
						MediaEngine.MEDIA_DELAYTESTING_PORT);
				MELog.LogE(LOG_TAG, "Call Started - " + "," + ","
						+ nSendRecord + "," + nRecevieAudioTrack
						+ "," + "," + nRunings + "-" + nTotalWaitTime);

			} else {
				int nRunings = -1;
				int nOneLoopTime = 30 * 1000;
				int nTotalWaitTime = 0;
				// nTotalWaitTime counts attempts in thousands and appears only in the log: three
				// attempts log 3000.
				while (nRunings != 0) {
					nTotalWaitTime += 1000;
					nRunings = me.StartTest(nSendRecord,
							nRecevieAudioTrack, nOneLoopTime, 0);
					try {
						sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Exceptions from the final StartTest are logged, which keeps the thread alive for
				// the next size pair.
				try {
					nRunings = me.StartTest(nSendRecord,
							nRecevieAudioTrack, nOneLoopTime, 1);
				} catch (Exception e) {
					String ErrLog = "";
					if (e.getMessage() != null)
						ErrLog = e.getMessage();
					MELog.LogE(LOG_TAG, "Exception:StartTest-" + ErrLog);
				}

				MELog.LogE(LOG_TAG, "Call Started - " + "," + ","
						+ nSendRecord + "," + nRecevieAudioTrack + ","
						+ "," + nRunings + "-" + nTotalWaitTime);
			}
		}
	}
}
