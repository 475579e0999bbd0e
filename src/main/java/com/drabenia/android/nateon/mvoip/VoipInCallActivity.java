/*
 * Runs the screen for a single voice or video call on the shared CVoIPManager. The call can be
 * outgoing, incoming, or started by another app through a VIEW link. onCreate reads the call
 * parameters, init() prepares the manager, sounds, proximity sensor and UI handlers, and a SIP
 * register is then sent and polled on a worker thread by WaitForResponse. Manager events reach the
 * onSignal* methods through InCallVoipListener, and those methods switch the screen through the
 * Operation* methods. The UI thread, the polling threads and the callbacks share m_nCallStatus and
 * m_nCurrentState as progress markers. Endings such as ProcessBye and the reject button release
 * the SIP stack under the m_bEndState guard, then either finish or pass the result to the link's
 * URL.
 */
package com.drabenia.android.nateon.mvoip;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.RequestBuilder;
import com.drabenia.android.nateon.lib.data.user.Buddy;
import com.drabenia.android.nateon.lib.data.user.NateOnUser;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.mvoip.lib.CVoIPManager;
import com.drabenia.android.nateon.mvoip.lib.OnVoIPManagerListener;
import com.drabenia.android.nateon.mvoip.lib.DefinedConstants;
import com.drabenia.android.nateon.talk.base.BaseActivity;
import com.drabenia.android.nateon.talk.main.MainActivity;
import com.drabenia.android.nateon.talk.note.NoteListActivity;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;
import com.drabenia.android.nateon.talklib.calendar.TalkShortcutUtils;
import com.drabenia.android.nateon.talklib.buddy.BuddyManager;
import com.drabenia.android.nateon.talklib.note.NoteDataManager;
import com.drabenia.android.nateon.talklib.image.cache.CacheType;
import com.drabenia.android.nateon.talklib.image.cache.ImageCache;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.util.TimeFormatter;
import com.ti.voip.media.TisVoipVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance is its own proximity sensor, click and touch listener. Names such as
 * VOIP_ACTIVITY_MODE, MOBILE_VOIP_REQUEST_* and VideoCall_Request are not declared in this class
 * and reach it through its supertypes.
 */
public class VoipInCallActivity extends BaseActivity implements
		SensorEventListener, View.OnClickListener, View.OnTouchListener, UIConstants,
		DefinedConstants {

	/**
	 * Created in init() on the UI thread. A message whose what is NET_STATUS_MOBILE_CONNECTED or
	 * NET_STATUS_WIFI_CONNECTED relabels the network type text, and any other value is ignored.
	 * Because it is static, it holds the handler of the most recently initialized screen.
	 */
	public static Handler NetworkStatusHandler;
	/**
	 * Created in init(). ShowMenuThread and the full-screen tap send 0 to show the video button
	 * row and 1 to hide it, so it must exist before either of them runs.
	 */
	static Handler VideoMenuHandler;
	/**
	 * Keeps the stopwatch last passed to ShowMenuThread.
	 */
	StopWatch m_nShowVideoMenuTime;
	/**
	 * UI Elements
	 */
	public static Chronometer m_Chronometer;
	ImageView m_imgCallProfile;

	Button m_btnTermincateCall;

	LinearLayout m_btnSpeaker;
	LinearLayout m_btnMute;
	ImageView m_imgIconSpeaker;
	ImageView m_imgIconMute;
	TextView m_txtSpeaker;
	TextView m_txtMute;
	TextView m_txtHide;
	TextView m_txtHideInfo;
	TextView m_txtCalleeName;
	/**
	 * Static like m_Chronometer. Both are set in onCreate and set to null in onDestroy, so they
	 * refer to the views of the last created screen.
	 */
	static TextView m_txtCallInfo;

	// VideoCall Button

	LinearLayout m_btnVideoCall;
	LinearLayout m_btnVideoSpeaker;
	LinearLayout m_btnVideoScreen;
	LinearLayout m_btnVideoCamera;
	FrameLayout m_btnVideoEndCall;
	/**
	 * Set true in onCreate once a call screen is built, and false on reject and in onDestroy.
	 * Being public and static, it can be read from outside this class while a call screen exists.
	 */
	public static boolean m_bVoIPProcessing = false;
	static Vibrator mVib = null;
	static boolean m_bVib = false;

	/**
	 * The activity itself, stored in onCreate for NoteDataManager and RequestBuilder calls that
	 * take a Context.
	 */
	Context context;
	/**
	 * The video button row whose visibility VideoMenuHandler toggles. The full-screen tap reads
	 * its current visibility to choose the opposite message.
	 */
	LinearLayout layoutVideoButton;
	Chronometer m_VideoChrnometer;
	LinearLayout m_layoutCallBottom;
	ScrollView m_layoutCallMain;
	FrameLayout m_layoutFullScreen;
	LinearLayout m_layoutVideoCallInfo;
	LinearLayout m_layoutVideoMain;
	TextView m_txtNetworkInfo;
	TextView m_txtNetworkType;

	TextView m_txtVideoCall;
	ImageView m_imgIconVideoCall;

	LinearLayout m_btnAnswerCall;
	LinearLayout m_btnRejectCall;
	LinearLayout m_btnHideBottom;
	TextView m_txtAnswerCall;
	TextView m_txtRejectCall;
	ImageView m_imgNetworkStatus;

	/**
	 * Sensor
	 */
	private SensorManager m_SensorManager;
	/**
	 * Despite its name, this holds the proximity sensor looked up in init(). It is null when the
	 * device has none, and then onResume registers no listener and proximity handling stays off.
	 */
	private Sensor m_Accelerometer;
	/**
	 * Partial wake lock taken while something is near the proximity sensor. It is released when
	 * the object moves away or in onDestroy.
	 */
	private PowerManager.WakeLock m_ProximityLock;

	/**
	 * Voip Manager
	 */
	CVoIPManager m_instance; // Instance of SIP
	private PowerManager pm;

	/**
	 * Progress of the current SIP exchange. It is -1 (CALL_INIT) when idle, a REQ_* code after a
	 * request is sent, and a RES_* code once an answer arrives. hasReceivedResponse compares it
	 * with the request being waited on.
	 */
	int m_nCallStatus;

	/**
	 * Last touch position in the full-screen video layout. onTouch records it only in video mode,
	 * and onClick tests it against the local view rectangle.
	 */
	private int m_nLocationX;
	private int m_nLocationY;

	/**
	 * States returned by CheckConnectionStatus. Later checks there override earlier ones, so Wi-Fi
	 * connected beats mobile connected, and mobile connected beats mere availability.
	 */
	private static final int NET_STATUS_NONE = 0;
	private static final int NET_STATUS_WIFI_AVAILABLE = 1;
	private static final int NET_STATUS_WIFI_CONNECTED = 2;
	private static final int NET_STATUS_MOBILE_AVAILABLE = 3;
	private static final int NET_STATUS_MOBILE_CONNECTED = 4;
	private static final int NET_STATUS_MOBILE_CONNECTED_LTE = 5;

	/*
	 *  CVoIPManager Listener Implemetation
	 */
	private OnVoIPManagerListener m_voipListener = new InCallVoipListener(this);

	/**
	 * Private members
	 */
	private boolean m_isProximityOn = false;

	/* Notification을 띄우기 위한 관리자 */
	private NotificationManager mNotificationManager;

	/* 고유한 Notification ID */
	private int notificationID = 1;

	/**
	 * Whether SIP registration is in effect. DoReRegistration asks the manager to re-register only
	 * while this is true, and onSignalLogOutSuccess clears it.
	 */
	boolean m_bRegistered = false;
	boolean m_IsWaiting = false;

	/**
	 * m_bIsVideoProgressing blocks a second video request while one is in flight.
	 * m_bIsVideoRequested marks that this side asked for video and is cleared when the request
	 * times out.
	 */
	boolean m_bIsVideoProgressing = false;
	boolean m_bIsVideoRequested = false;
	/**
	 * Shown while waiting for the contact to accept a video request. It is set back to null
	 * whenever it is dismissed, so onClick can tell a live request from none.
	 */
	ProgressDialog mProgressDialog = null;
	AlertDialog m_alertDialog = null;
	/**
	 * True while no screen-on or screen-off info has failed to send. While it is false the camera
	 * button ignores taps, and RetransmitSipInfo sets it again from the result of the resend.
	 */
	boolean m_bIsSipProcessing = true;

	/**
	 * Audio Mode
	 */
	private final int RING_CALLING_BELL = R.raw.callingbell;
	/**
	 * These raw resource IDs also serve as the cue codes passed to DoAudioGeneration and the
	 * values kept in m_nCurRingType. initAudio pairs each one with a sound slot, from 100 for the
	 * calling bell to 500 for connect OK.
	 */
	private final int RING_INCALL_BELL = R.raw.incallbell;
	private final int RING_CONNCET_BYE = R.raw.connectbye;
	private final int RING_CONNECT_FAIL = R.raw.connectfail;
	private final int RING_CONNECT_OK = R.raw.connectok;

	private final int PLAYID_RING_CALLING_BELL = 1;
	private final int PLAYID_RING_INCALL_BELL = 2;
	private final int PLAYID_RING_CONNCET_BYE = 3;
	private final int PLAYID_RING_CONNECT_FAIL = 4;
	private final int PLAYID_RING_CONNECT_OK = 5;
	private final int PLAYID_RING_CALLING_BUSY = 6;

	/**
	 * How long, in milliseconds, ShowMenuThread keeps the video buttons visible before it sends
	 * the hide message.
	 */
	private final int VIDEO_MENU_SHOW_TIME = 5000;

	/**
	 * Last connected network state recorded by DoCheckNeedToReRegistration. Only a change from one
	 * connected state to a different connected state triggers re-registration.
	 */
	private int m_nCurrNetStatus = NET_STATUS_NONE;
	/**
	 * Resource ID of the cue last started by DoAudioGeneration, or -1 before any. The next call
	 * uses it to know which sound slot to stop first.
	 */
	private int m_nCurRingType = -1;

	/**
	 * Operation Modes
	 */
	int m_nOperationMode = -1;
	/**
	 * Screen state: 0 after OperationCalling, 1 after OperationIncall while an incoming call
	 * rings, and 2 after OperationConnected. It stays -1 until one of these runs. The receiver,
	 * the cancel handling, call() and the WAIT_REINVITE check branch on it.
	 */
	int m_nCurrentState = -1;
	/**
	 * Set when the answer button starts registration for an incoming call.
	 */
	boolean m_bIsAnswering = false;
	private boolean m_bIsMusicStopped = false;

	/**
	 * Related Call Parameters
	 */
	private String m_strProxyIP = "";
	private String m_strProxyPort = "";
	private String m_strDomain = "";
	String m_strFromDisplay = "";
	String m_strFromID = "";
	private String m_strPassword = "";
	String m_strContactID = "";
	String m_strToID = "";
	String m_strToDomain = "";
	private String m_strToDisplay = "";
	private String m_strTicket = "";
	private String m_strLocalPort = "";

	/**
	 * Post Call Parameters
	 */
	int m_nPayload = -1;
	String m_strSuccessUrl = "";
	private String m_strFailUrl = "";
	private String m_strTime = "";
	private String m_strReason = "";

	/**
	 * Parameters for reject Noti intent
	 */

	private String m_strCallCache = "";
	private String m_strTargetServer = "";
	private String m_strCallID = "";
	private int m_nSubTrid = 0;

	/**
	 * CALL States
	 */
	final private int CALL_INIT = -1;
	/**
	 * Request codes kept in m_nCallStatus while a reply is awaited. Each answer code below is its
	 * request code plus 11; for example REQ_BYE 4 pairs with RES_BYE 15, and REQ_INFO 6 pairs with
	 * RES_INFO 17.
	 */
	final private int REQ_REGISTER = 0;
	final private int REQ_INVITE = 1;
	final private int REQ_CANCEL = 2;
	final private int REQ_REJECT = 3;
	final private int REQ_BYE = 4;
	final private int REQ_UNREGISTER = 5;
	final private int REQ_INFO = 6;

	/**
	 * hasReceivedResponse treats any status of at least the request code plus 10 as answered. For
	 * REQ_REGISTER (0) that is any status from 10 up, so RES_REGISTER 11, and also RES_INVITE 12,
	 * ends the wait.
	 */
	final private int RES_REGISTER = 11;

	final private int RES_INVITE = 12;
	final private int RES_CANCEL = 13;
	final private int RES_REJECT = 14;
	final private int RES_BYE = 15;
	final private int RES_UNREGISTER = 16;
	final private int RES_INFO = 17;

	/**
	 * Pseudo request for hasReceivedResponse. It waits for the screen state to reach connected (2)
	 * instead of for a status code.
	 */
	final private int WAIT_REINVITE = 99;

	private final String NETWORK_STATUS_OK = "1";
	boolean m_bIsVideoMode = false;
	boolean m_bIsHeadSetOn = false;

	private TisVoipVideo.CameraType m_eCurrentCameraType = TisVoipVideo.CameraType.FRONT_CAMERA;
	/**
	 * Created during construction, which happens on the UI thread, so it posts to the main looper.
	 * Callbacks and worker threads hand their UI work to it.
	 */
	Handler handler = new Handler();

	/**
	 * Takes the shared manager when the activity is constructed. init() fetches it again only if
	 * the field is null at that point.
	 */
	public VoipInCallActivity() {
		m_instance = CVoIPManager.getInstance();
	}

	/**
	 * Remembers the user's speaker choice, so the connect tone can restore it after the incoming
	 * bell has forced the speaker on.
	 */
	boolean m_bSpeakerMode = false;
	boolean m_bAudioMute = false;
	private boolean m_bVideoMute = false;
	/**
	 * True from init() until the SIP stack is released. EndCallProcess and the reject button both
	 * check it, so the release runs at most once.
	 */
	boolean m_bEndState = false;
	boolean m_bCameraOn = true;
	/**
	 * Video sub-state read by onResume, RetransmitSipInfo and the delayed tasks that run after a
	 * network change.
	 */
	VideoCallState m_nVideoState = VideoCallState.VIDEO_STATE_NONE;
	int m_nMaxLostTime = 10;
	/**
	 * m_nLostCount is read by CheckPlayBufEmpty and zeroed by its reset thread. m_bIsLosingData
	 * stays true while that thread sleeps, so a second reset thread cannot start.
	 */
	int m_nLostCount = 0;
	boolean m_bIsLosingData = false;

	/**
	 * Set once the poor-network text has been shown, so CheckPlayBufEmpty does not show it again.
	 */
	private boolean m_bIsDialogShow = false;
	private MyPhoneStateListener m_phoneStateListener = null;

	int m_nGroupNO = 0;
	/**
	 * Message handler passed to VideoCallRequestRunnable when the contact asks to start video.
	 */
	final HandleVoipMessage m_hVoipMessage = new HandleVoipMessage(this);

	/**
	 * Video call states
	 */
	enum VideoCallState {
		/**
		 * Within this class, m_nVideoState is only given NONE, CALLING, MY_SCREEN_ON and
		 * MY_SCREEN_OFF.
		 */
		VIDEO_STATE_NONE, VIDEO_STATE_CALLING, VIDEO_STATE_RECEIVING, VIDEO_STATE_CONNECTED,
		VIDEO_STATE_MY_SCREEN_ON, VIDEO_STATE_MY_SCREEN_OFF, VIDEO_STATE_CONTACT_SCREEN_ON,
		VIDEO_STATE_CONTACT_SCREEN_OFF, VIDEO_STATE_WIFI, VIDEO_STATE_3G
	}

	/**
	 * Measures elapsed time on the elapsed-realtime clock
	 */
	static class StopWatch {
		/**
		 * Start and stop times come from SystemClock.elapsedRealtime, which counts through deep
		 * sleep and is not affected by wall-clock changes.
		 */
		private long m_lStartTime = 0;
		private long m_lStopTime = 0;
		private boolean m_bRunning = false;

		StopWatch(VoipInCallActivity activity) {
		}

		void start() {
			m_lStartTime = SystemClock.elapsedRealtime();
			m_bRunning = true;
		}

		void stop() {
			m_lStopTime = SystemClock.elapsedRealtime();
			m_bRunning = false;
		}

		/**
		 * While running, it measures up to now; after stop(), up to the stop time. Example: start
		 * at 10000 ms and stop at 13500 ms give 3500 ms, and getElapsedTimesec then returns 3
		 * because integer division drops the remainder.
		 */
		long getElapsedTimeMilli() {
			return (m_bRunning ? SystemClock.elapsedRealtime() : m_lStopTime) - m_lStartTime;
		}

		long getElapsedTimesec() {
			return getElapsedTimeMilli() / 1000;
		}
	}

	/**
	 * Receiver for call control, network, headset and airplane mode events
	 */
	BroadcastReceiver br = new BroadcastReceiver() {
		@Override
		public void onReceive(Context cxt, Intent intent) {
			// Actions are compared ignoring case. The receiver is registered in onCreate and
			// unregistered in onDestroy, and onReceive runs on the UI thread, so it can touch
			// views and state directly.
			String strAction = intent.getAction();
			if (strAction
					.equalsIgnoreCase("com.drabenia.android.nateon.talk.action.ACTION_MVOIP_SENDER_REJECT")) {
				// the caller gave up before this incoming call was answered
				if (m_nCurrentState == 1) {
					// Passes 603 as the cause code in the reject broadcast, then closes the screen
					// at once. Screens in any other state ignore this action.
					SendRejectBroadcast("603");
					finish();
				}
			} else if (strAction
					.equalsIgnoreCase("com.drabenia.android.nateon.talk.action.ACTION_MVOIP_RECEVER_CANCEL")) {
				// The caller ID from the intent is what onSignalCallCancel records in the note
				// history.
				String mCallerID = intent.getStringExtra("FromID");
				onSignalCallCancel(mCallerID);
			} else if (strAction
					.equalsIgnoreCase("com.drabenia.android.nateon.talk.action.ACTION_MVOIP_CDMA_INCOMING")) {
				// The event is recorded through NoteDataManager first, whatever the state. Only a
				// screen that is still ringing with an incoming call (state 1) is then ended.
				NoteDataManager
						.getInstance(VoipInCallActivity.this)
						.responseVoipNote(VoipInCallActivity.this,
								2, 6, 0L, m_strFromID,
								m_strContactID);
				if (m_nCurrentState == 1) {
					// Posted, so the bye tone, with its 100 ms pause, and the SIP release run
					// after onReceive returns. The isFinishing check skips the work if another
					// path has already closed the screen.
					handler.post(new Runnable() {
						public void run() {
							if (!isFinishing()) {
								DoAudioGeneration(RING_CONNCET_BYE);
								EndCallProcess();
								finish();
							}
						}
					});
				}
			} else if (strAction
					.equalsIgnoreCase("android.net.conn.CONNECTIVITY_CHANGE")) {
				// Any connectivity change may need SIP re-registration;
				// DoCheckNeedToReRegistration decides and updates the network label.
				DoCheckNeedToReRegistration();
			} else if (strAction
					.equalsIgnoreCase("android.intent.action.HEADSET_PLUG")) {
				if (intent.hasExtra("state")) {
					// Unplugging forces the speaker off and records that there is no headset.
					// Plugging in only records the headset, and any other state value is ignored.
					if (intent.getIntExtra("state", 0) == 0) {
						if (m_bLogEnabled)
							DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Headset disconnected!!!");
						setSpeakerMode(false);
						m_bIsHeadSetOn = false;
					} else if (intent.getIntExtra("state", 0) == 1) {
						if (m_bLogEnabled)
							DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Headset connected!!!");
						m_bIsHeadSetOn = true;
					}
				} else {
					if (m_bLogEnabled)
						DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] No headset!!!!!");
				}
			} else if (strAction
					.equalsIgnoreCase("android.intent.action.AIRPLANE_MODE")) {
				if (intent.hasExtra("state")) {
					// Only turning airplane mode on ends the call, with a one-time SIP release.
					// Turning it off does nothing here.
					if (intent.getBooleanExtra("state", false)) {
						if (m_bLogEnabled)
							DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Airplane mode on");

						if (!isFinishing()) {
							EndCallProcess();
							finish();
						}
					}
				}
			}
		}
	};

	int m_nCallFailStatus = 0;
	/**
	 * Read once in onCreate from DebugLog, and passed on to the manager in init() to switch its
	 * own logging.
	 */
	boolean m_bLogEnabled = false;

	/**
	 * Opens the note list for the given ID. If BuddyManager does not know the ID, a bare Buddy is
	 * built from it. Does nothing while m_nOperationMode is -1, which is the case for calls
	 * started by a link.
	 */
	final void CallNateChattingRoom(String strRoomID) {
		if (m_nOperationMode != -1) {
			ArrayList<Buddy> buddyIDs = new ArrayList<Buddy>(1);
			BuddyManager manager;
			manager = BuddyManager.getInstance(getApplicationContext());
			Buddy buddy = manager.getBuddy(strRoomID);
			if (buddy != null) {
				buddyIDs.add(buddy);
			} else {
				buddy = new Buddy(strRoomID);
				buddyIDs.add(buddy);
			}
			if (m_bLogEnabled)
				DebugLog.logDebugTagged("MobileVoIP",
						"[VoipIncallScreen] Request Callee Note Room ID : "
								+ strRoomID);
			Intent intent = new Intent(this, NoteListActivity.class);
			// CLEAR_TOP brings back an existing note list in this task instead of stacking a new
			// one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("Buddy", buddyIDs);
			startActivity(intent);
		}
	}

	/**
	 * A null Wi-Fi NetworkInfo makes this return NET_STATUS_NONE without looking at mobile.
	 * Otherwise each later check overrides the earlier ones. Example: Wi-Fi available but not
	 * connected, with mobile connected on LTE, ends at 5; if Wi-Fi is connected it ends at 2
	 * whatever mobile does.
	 */
	final int CheckConnectionStatus() {
		int nStatus = 0;

		ConnectivityManager connManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifi = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (wifi != null) {
			if (wifi.isAvailable()) {
				nStatus = NET_STATUS_WIFI_AVAILABLE;
			} else {
				nStatus = NET_STATUS_NONE;
			}
			if (mobile != null && mobile.isAvailable()) {
				nStatus = NET_STATUS_MOBILE_AVAILABLE;
			}
			if (mobile != null && mobile.isConnected()) {
				TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				// NETWORK_TYPE_UNKNOWN and every non-LTE type give plain mobile connected (4).
				switch (tm.getNetworkType()) {
				case TelephonyManager.NETWORK_TYPE_LTE:
					nStatus = NET_STATUS_MOBILE_CONNECTED_LTE;
					if (m_bLogEnabled)
						DebugLog.logDebugTagged("MobileVoIP",
								"[VoipIncallScreen] Network LTE Connected");
					break;
				case TelephonyManager.NETWORK_TYPE_UNKNOWN:
					nStatus = NET_STATUS_MOBILE_CONNECTED;
					break;
				default:
					nStatus = NET_STATUS_MOBILE_CONNECTED;
					break;
				}
			}
			if (wifi.isConnected()) {
				nStatus = NET_STATUS_WIFI_CONNECTED;
			}
			if (m_bLogEnabled)
				DebugLog.logDebugTagged("MobileVoIP",
						"[VoipIncallScreen] Network Connection Status : "
								+ nStatus);
		}
		return nStatus;
	}

	/**
	 * Switches the audible cue in three steps: stop the slot of the previous cue, wait 100 ms,
	 * start the slot for nAudioType, then record it. Returns 0, or -1 for an unknown type; in that
	 * case the old cue has already stopped but m_nCurRingType keeps its old value. The sleep
	 * blocks whatever thread calls, including the UI thread from click handlers.
	 */
	final int DoAudioGeneration(int nAudioType) {
		if (m_instance == null) {
			if (m_bLogEnabled)
				DebugLog.logDebugTagged("MobileVoIP",
						"[VoipIncallScreen] DoAudioGeneration Instance is NULL...");
			return 0;
		}
		if (m_bLogEnabled)
			DebugLog.logDebugTagged("MobileVoIP",
					"[VoipIncallScreen] DoAudioGeneration [S]");

		int ret = 0;
		// Stop Playing Former Audio
		switch (m_nCurRingType) {
		case RING_CALLING_BELL:
			m_instance.AI_PlaySoundStop(100);
			break;

		case RING_INCALL_BELL:
			setSpeakerMode(false);
			m_instance.AI_PlaySoundStop(200);
			break;

		case RING_CONNCET_BYE:
			m_instance.AI_PlaySoundStop(300);
			break;

		case RING_CONNECT_FAIL:
			m_instance.AI_PlaySoundStop(400);
			break;

		case RING_CONNECT_OK:
			m_instance.AI_PlaySoundStop(500);
			break;
		}

		// Pause between stopping the old sound and starting the new one.
		SystemClock.sleep(100);

		switch (nAudioType) {
		case RING_CALLING_BELL:
			// A 0 result from the media player check is remembered in m_bIsMusicStopped. The bye
			// and fail cues call the check again with false only when that flag is set.
			if (m_instance.DoCheckingForExtMediaPlayer(true) == 0) {
				m_bIsMusicStopped = true;
			}
			m_instance.AI_PlaySoundStart(100);
			break;

		case RING_INCALL_BELL:
			if (m_instance.DoCheckingForExtMediaPlayer(true) == 0) {
				m_bIsMusicStopped = true;
			}
			// The incoming bell always plays through the speaker, and this also changes the
			// speaker button look when not in video mode.
			setSpeakerMode(true);
			m_instance.AI_PlaySoundStart(200);
			break;

		case RING_CONNCET_BYE:
			m_instance.AI_PlaySoundStart(300);
			if (m_bIsMusicStopped) {
				m_instance.DoCheckingForExtMediaPlayer(false);
			}
			break;

		case RING_CONNECT_FAIL:
			m_instance.AI_PlaySoundStart(400);
			if (m_bIsMusicStopped) {
				m_instance.DoCheckingForExtMediaPlayer(false);
			}
			break;

		case RING_CONNECT_OK:
			m_instance.AI_PlaySoundStart(500);
			// Re-applies the speaker choice the user had before ringing forced the speaker on.
			setSpeakerMode(m_bSpeakerMode);
			break;

		default:
			return -1;
		}
		m_nCurRingType = nAudioType;

		if (m_bLogEnabled)
			DebugLog.logDebugTagged("MobileVoIP",
					"[VoipIncallScreen] DoAudioGeneration [E]");

		return ret;
	}

	/**
	 * Checks if Registration needs to be done again
	 */
	final boolean DoCheckNeedToReRegistration() {
		// Only the three connected states update the label and m_nCurrNetStatus. Available-only
		// and none states leave both unchanged, so dropping and regaining the same network
		// triggers no re-registration. Returns whether the network changed between two connected
		// states.
		int nStatus = CheckConnectionStatus();
		boolean bIsNeedToReRegister = false;
		switch (nStatus) {
		case NET_STATUS_WIFI_CONNECTED:
			((TextView) findViewById(R.id.txt_network_state))
					.setText(R.string.voip_ui_call_wifi);
			bIsNeedToReRegister = DoReRegistration(NET_STATUS_WIFI_CONNECTED);
			if (bIsNeedToReRegister && m_bLogEnabled)
				DebugLog.logDebugWithTag("MobileVoIP",
						"[VoipIncallScreen] NET STATUS : NET_STATUS_WIFI_CONNECTED");

			// In video mode, one second later the view frames are laid out again for the current
			// swap state, and an info code chosen by camera type and screen state is sent.
			if (m_bIsVideoMode)
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (m_instance == null)
							return;
						if (m_instance.VI_GetCurrentCameraType() == TisVoipVideo.CameraType.REAR_CAMERA
								&& m_nVideoState == VideoCallState.VIDEO_STATE_MY_SCREEN_ON) {
							m_instance.send_Info(23);
						}

						if (!m_instance.VI_GetSwapPosition()) {
							m_instance.VI_SetRemoteViewFrame(0, -1);
							m_instance.VI_SetLocalViewFrame(8, -1);
						} else {
							m_instance.VI_SetRemoteViewFrame(8, -1);
							m_instance.VI_SetLocalViewFrame(0, -1);
						}
					}
				}, 1000);

			m_nCurrNetStatus = nStatus;
			break;

		case NET_STATUS_MOBILE_CONNECTED:
			((TextView) findViewById(R.id.txt_network_state))
					.setText(R.string.voip_ui_call_3g);
			bIsNeedToReRegister = DoReRegistration(NET_STATUS_MOBILE_CONNECTED);
			if (bIsNeedToReRegister && m_bLogEnabled)
				DebugLog.logDebugWithTag("MobileVoIP",
						"[VoipIncallScreen] NET STATUS : NET_STATUS_MOBILE_CONNECTED");

			if (m_bIsVideoMode)
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (m_instance == null)
						return;
					if (m_instance.VI_GetCurrentCameraType() == TisVoipVideo.CameraType.REAR_CAMERA)
						m_instance.send_Info(22);
					else if (m_instance.VI_GetCurrentCameraType() == TisVoipVideo.CameraType.FRONT_CAMERA
							&& m_nVideoState == VideoCallState.VIDEO_STATE_MY_SCREEN_ON)
						m_instance.send_Info(24);

					if (!m_instance.VI_GetSwapPosition()) {
						m_instance.VI_SetRemoteViewFrame(0, -1);
						m_instance.VI_SetLocalViewFrame(8, -1);
					} else {
						m_instance.VI_SetRemoteViewFrame(8, -1);
						m_instance.VI_SetLocalViewFrame(0, -1);
					}
				}
			}, 1000);

			m_nCurrNetStatus = nStatus;
			break;

		// The LTE branch relabels and re-registers but, unlike the Wi-Fi and mobile branches,
		// schedules no video relayout.
		case NET_STATUS_MOBILE_CONNECTED_LTE:
			((TextView) findViewById(R.id.txt_network_state))
					.setText(R.string.voip_ui_call_lte);

			bIsNeedToReRegister = DoReRegistration(NET_STATUS_MOBILE_CONNECTED_LTE);
			if (bIsNeedToReRegister && m_bLogEnabled)
				DebugLog.logDebugWithTag("MobileVoIP",
						"[VoipIncallScreen] NET STATUS : NET_STATUS_MOBILE_CONNECTED_LTE");
			m_nCurrNetStatus = nStatus;

			break;
		}
		if (m_bLogEnabled)
			DebugLog.logDebugWithTag("MobileVoIP",
					"[VoipIncallScreen] NET STATUS : " + Integer.toString(nStatus));

		return bIsNeedToReRegister;
	}

	/**
	 * Returns true only when the previous state was a connected one and differs from the new
	 * state. Example: Wi-Fi connected (2) to mobile connected (4) returns true, and the
	 * re-register is sent only if m_bRegistered. A first connection after NET_STATUS_NONE returns
	 * false.
	 */
	private boolean DoReRegistration(int nNewStatus) {
		if (m_bLogEnabled)
			DebugLog.logDebugTagged("MobileVoIP",
					"[VoipIncallScreen] CurrentState : " + m_nCurrNetStatus);
		if (m_nCurrNetStatus == NET_STATUS_WIFI_CONNECTED
				|| m_nCurrNetStatus == NET_STATUS_MOBILE_CONNECTED
				|| m_nCurrNetStatus == NET_STATUS_MOBILE_CONNECTED_LTE) {
			if (nNewStatus != m_nCurrNetStatus) {
				if (m_bRegistered) {
					m_instance.SIP_VoIPReRegister();
				}
				return true;
			} else
				return false;
		}
		return false;
	}

	/**
	 * release instance & unregister
	 */
	final synchronized void EndCallProcess() {

		// Being synchronized and checking m_bEndState means the foreground service stop and the
		// SIP release and exit run once, however many ending paths call this. m_nCallStatus is
		// reset to idle after the release.
		if (m_bLogEnabled)
			DebugLog.logDebugTagged("MobileVoIP",
					"[VoipIncallScreen] EndcallProcess [S]");
		if (m_bEndState) {
			if (m_bLogEnabled)
				DebugLog.logDebugTagged("MobileVoIP",
						"[VoipIncallScreen] JNI instance is not null .. Start unRegister SIP");
			stopService(new Intent(this, VoipForegroundService.class));
			m_instance.SIP_VoIPReleaseeXosip();
			m_instance.SIP_VoIPExit();
			m_nCallStatus = -1;
			m_bEndState = false;
		}
		if (m_bLogEnabled)
			DebugLog.logDebugTagged("MobileVoIP",
					"[VoipIncallScreen] EndcallProcess [E]");
	}

	/**
	 * Do Redirection to Mobile APP
	 */
	final void EndCallProcessForApp(int nResult) {
		if (m_bLogEnabled)
			DebugLog.logDebugTagged("MobileVoIP",
					"[VoipIncallScreen] EndCallProcessForApp [S]" + " Code : "
							+ nResult);
		// Builds the URL from the calling link. For 200 it is the success URL plus a ?time=
		// duration; for anything else it is the fail URL plus a ?reason= chosen by the code.
		String strUrl;
		if (nResult == 200) {
			// Duration comes from the chronometer base. Example: 3725000 ms gives 1 hour, 2
			// minutes and 5 seconds; each part goes through TimeFormatter.twoDigits and they are
			// appended in that order after ?time=.
			int elapsedTimeInMiliSeconds = (int) getElapsedTime();
			int elapsedTimehours = ((elapsedTimeInMiliSeconds / 1000) / 3600);
			int elapsedTimeMinutes = (((elapsedTimeInMiliSeconds / 1000) % 3600) / 60);
			int elapsedTimeSeconds = ((elapsedTimeInMiliSeconds / 1000) % 60);
			String strEndTime = "?time=" + TimeFormatter.twoDigits(elapsedTimehours)
					+ TimeFormatter.twoDigits(elapsedTimeMinutes)
					+ TimeFormatter.twoDigits(elapsedTimeSeconds);

			strUrl = m_strSuccessUrl.concat(strEndTime);
		} else {
			/**
			 * Final Response Codes ==> Convert them to Mobile App specific Error
			 * codes and throw them to client APP
			 */
			switch (nResult) {
			// 0 is also what ProcessBye passes when the result string is not a number, and
			// onCreate sends 990 when the link could not start a call.
			case 0:
				strUrl = m_strFailUrl.concat("?reason=tvoip_fail");
				break;
			case 486:
				strUrl = m_strFailUrl.concat("?reason=tvoip_busy");
				break;
			case 708:
				strUrl = m_strFailUrl.concat("?reason=tvoip_notreachable");
				break;
			case 718:
				strUrl = m_strFailUrl.concat("?reason=tvoip_notsupport");
				break;
			case 990:
				strUrl = m_strFailUrl.concat("?reason=tvoip_wrongid");
				break;
			case 999:
				strUrl = m_strFailUrl.concat("?reason=tvoip_badnetwork");
				break;
			default:
				strUrl = m_strFailUrl.concat("?reason=tvoip_fail");
				break;
			}
		}

		try {
			if (m_bLogEnabled)
				DebugLog.logDebugTagged("MobileVoIP",
						"[VoipIncallScreen] EndCallProcessForApp [E]" + " Url : "
								+ strUrl);
			// The URL opens as a browsable VIEW intent, and clearing component and selector leaves
			// the target to intent resolution. A launch failure is logged, and the screen finishes
			// either way.
			Intent intentBrowserIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(strUrl));
			intentBrowserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
			intentBrowserIntent.setComponent(null);
			intentBrowserIntent.setSelector(null);
			startActivity(intentBrowserIntent);
		} catch (Exception e) {
			if (m_bLogEnabled)
				DebugLog.logFailureMessage("[VoipIncallScreen] Exception Occured ... ["
						+ e.getMessage() + "]");
			e.printStackTrace();
		}

		finish();

	}

	/**
	 * Moves the whole task to the background instead of finishing, so the call and its SIP session
	 * keep running.
	 */
	private void HideActivity() {
		if (m_bLogEnabled)
			DebugLog.logDebugTagged("MobileVoIP",
					"[VoipIncallScreen] Hide Activity ...");

		moveTaskToBack(true);
	}

	/**
	 * Operation for Calling STATE
	 */
	private void OperationCalling() {
		if (m_bLogEnabled)
			DebugLog.logDebugTagged("MobileVoIP",
					"[VoipIncallScreen] OperationCalling");
		// Outgoing state: mute, video, the hide bar and the chronometer stay disabled until
		// OperationConnected, and the calling bell starts.
		m_nCurrentState = 0;

		findViewById(R.id.layout_outgoing)
				.setVisibility(View.VISIBLE); // Calling Images
		findViewById(R.id.layout_income)
				.setVisibility(View.GONE); // Answer Calling

		if (m_strToID != null) {
			setProfileImage(m_strToID);
		}
		m_btnSpeaker.setVisibility(View.VISIBLE);
		m_btnMute.setVisibility(View.VISIBLE);

		m_btnMute.setEnabled(false);
		m_btnVideoCall.setEnabled(false);

		m_btnTermincateCall.setVisibility(View.VISIBLE);
		m_btnAnswerCall.setVisibility(View.GONE);
		m_btnRejectCall.setVisibility(View.GONE);

		m_txtCallInfo.setVisibility(View.VISIBLE);
		m_txtCallInfo.setText(R.string.voip_ui_calling_message);
		m_txtHide.setEnabled(false);
		m_btnHideBottom.setEnabled(false);
		m_txtHideInfo.setVisibility(View.INVISIBLE);
		// The chronometer is reset and disabled, so getElapsedTime reports 0 until the call
		// connects.
		m_Chronometer.setBase(SystemClock.elapsedRealtime());
		m_Chronometer.stop();
		m_Chronometer.setEnabled(false);
		m_Chronometer.setVisibility(View.GONE);
		m_btnHideBottom
				.setBackgroundResource(R.drawable.nateonuc_call_hidebar_disable);
		DoAudioGeneration(RING_CALLING_BELL);
	}

	/**
	 * Operation when Call connect
	 */

	final void OperationConnected() {
		if (m_bLogEnabled)
			DebugLog.logDebugTagged("MobileVoIP",
					"[VoipIncallScreen] OperationConnected");
		// For an answered incoming call, the ringing service is stopped and started again by
		// call(). Because the state is already 2, call() now picks the RECEIVE_CALL action.
		m_nCurrentState = 2;
		if (m_nOperationMode == MOBILE_VOIP_REQUEST_INCOMING_SCREEN) {
			stopService(new Intent(this, VoipForegroundService.class));
			call();
		}

		findViewById(R.id.layout_outgoing)
				.setVisibility(View.VISIBLE); // Calling Images
		findViewById(R.id.layout_income)
				.setVisibility(View.GONE); // Answer Calling

		m_btnSpeaker.setVisibility(View.VISIBLE);
		m_btnMute.setVisibility(View.VISIBLE);
		m_btnMute.setEnabled(true);
		m_btnVideoCall.setEnabled(true);
		m_btnTermincateCall.setVisibility(View.VISIBLE);
		m_btnAnswerCall.setVisibility(View.GONE);
		m_btnRejectCall.setVisibility(View.GONE);

		m_txtCallInfo.setVisibility(View.GONE);
		m_Chronometer.setEnabled(true);
		m_Chronometer.setVisibility(View.VISIBLE);
		m_Chronometer.setFormat("%s");
		m_txtNetworkInfo.setVisibility(View.INVISIBLE);
		// Timing starts at connection, so the duration from getElapsedTime and
		// EndCallProcessForApp excludes ringing.
		m_Chronometer.setBase(SystemClock.elapsedRealtime() - 0);
		m_Chronometer.start();

		m_txtHide.setEnabled(true);
		m_txtHide.setTextColor(Color.WHITE);
		m_btnHideBottom.setEnabled(true);
		m_txtHideInfo.setVisibility(View.VISIBLE);
		m_btnHideBottom
				.setBackgroundResource(R.drawable.nateonuc_call_hidebar);

		DoAudioGeneration(RING_CONNECT_OK);
		m_imgIconVideoCall.setImageResource(R.drawable.nateonuc_call_icon_05);
		m_txtVideoCall.setTextColor(Color.rgb(74, 132, 173));
		m_instance.VI_SetRemoteImage(R.drawable.nateonuc_call_bg_02);
	}

	/**
	 * Operation for Incall STATE
	 */
	private void OperationIncall() {
		if (m_bLogEnabled)
			DebugLog.logDebugTagged("MobileVoIP",
					"[VoipIncallScreen] OperationIncall");
		// Incoming state: only answer and reject are offered, the caller's profile is shown, and
		// the incoming bell plays through the speaker.
		m_nCurrentState = 1;

		findViewById(R.id.layout_outgoing)
				.setVisibility(View.GONE); // Calling Images
		findViewById(R.id.layout_income)
				.setVisibility(View.VISIBLE); // Answer Calling
		if (m_strContactID != null) {
			setProfileImage(m_strContactID);

		}
		m_btnSpeaker.setVisibility(View.GONE);
		m_btnMute.setVisibility(View.GONE);
		m_btnTermincateCall.setVisibility(View.GONE);

		m_btnAnswerCall.setVisibility(View.VISIBLE);
		m_btnRejectCall.setVisibility(View.VISIBLE);
		m_txtCallInfo.setVisibility(View.VISIBLE);
		m_txtCallInfo.setText(R.string.voip_ui_incoming_message);
		m_txtHide.setEnabled(false);
		m_btnHideBottom.setEnabled(false);
		m_txtHideInfo.setVisibility(View.INVISIBLE);

		m_Chronometer.setBase(SystemClock.elapsedRealtime());
		m_Chronometer.stop();
		m_Chronometer.setEnabled(false);
		m_Chronometer.setVisibility(View.GONE);
		m_btnHideBottom
				.setBackgroundResource(R.drawable.nateonuc_call_hidebar_disable);

		DoAudioGeneration(RING_INCALL_BELL);
	}

	/**
	 * Shown between the end-call tap and the BYE answer. Its caller disables the terminate button.
	 */
	private void OperationTerminating() {
		m_Chronometer.setVisibility(View.GONE);
		m_txtHideInfo.setVisibility(View.INVISIBLE);
		m_txtCallInfo.setVisibility(View.VISIBLE);
		m_txtCallInfo.setText(R.string.voip_ui_call_before_terminate);
	};

	/**
	 * Do responses Regarding PROCESS BYE Called by CALLER || CALL DISCONNECTED
	 */
	final void ProcessBye(final String strResult, String str_From) {
		// RES_BYE (15) ends pending REQ_REGISTER and REQ_BYE polls, since it is above 0+10 and
		// 4+10; a REQ_INFO poll needs 16 and keeps waiting. The elapsed time read here is only
		// logged, and EndCallProcessForApp reads its own value later.
		m_nCallStatus = RES_BYE;
		m_Chronometer.stop();
		long dLenTime = getElapsedTime();
		if (m_Chronometer.isEnabled()) {
			if (m_bLogEnabled)
				DebugLog.logDebugTagged("MobileVoIP",
						"[VoipIncallScreen] OnByeResult Received >> Chronometer Enabled ");
		} else {
			if (m_bLogEnabled)
				DebugLog.logDebugTagged("MobileVoIP",
						"[VoipIncallScreen] OnByeResult Received >> Chronometer Disabled ");
		}

		if (m_bLogEnabled)
			DebugLog.logDebugTagged("MobileVoIP",
					"[VoipIncallScreen] OnByeResult Received >> Elapsed Time : " + dLenTime);
		// Posted to the UI thread because ProcessBye is also reached from WaitForResponse's worker
		// thread on timeout and from manager callbacks.
		handler.post(new Runnable() {
			@Override
			public void run() {
				DoAudioGeneration(RING_CONNCET_BYE);
				EndCallProcess();
				// calls started from an outside app report the result back by URL
				if (m_nOperationMode == -1) {
					int nResult = 0;
					try {
						// trim() accepts codes with surrounding spaces. A string that is not a
						// number leaves nResult at 0, which maps to the generic failure reason.
						nResult = Integer.parseInt(strResult.trim());
					} catch (NumberFormatException e) {
						if (m_bLogEnabled)
							DebugLog.logFailureMessage("[VoipIncallScreen] Received Invalid Error Code ..."
											+ strResult);
					}
					EndCallProcessForApp(nResult);
				} else {
					finish();
				}
			}
		});
	}

	/**
	 * Retransmit method for other request.
	 */
	final void RetransmitSipInfo(final int nTRID, final int nPayLoad) {
		// Resends one info code after 5 seconds. It is skipped while a video request is pending or
		// once the manager is gone. The send result updates m_bIsSipProcessing, and on success the
		// camera button works again.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (m_nVideoState == VideoCallState.VIDEO_STATE_CALLING || m_instance == null)
					return;
				m_bIsSipProcessing = (m_instance.send_Info(nTRID) == 0);
				if (!m_bIsSipProcessing)
					if (m_bLogEnabled)
						DebugLog.logDebugTagged("MobileVoIP",
								"[VoipIncallScreen] Sending Info failed... Retransmit sip ");
			}
		}, 5000L);
	}

	/**
	 * Sends the reject request as a broadcast with the routing data stored for an incoming call.
	 * For outgoing calls those fields keep their empty-string and 0 defaults. A failure is only
	 * logged.
	 */
	final void SendRejectBroadcast(String strCode) {
		try {
			Intent rejectIntent = new Intent(
					"com.drabenia.android.nateon.talk.action.ACTION_REQUEST_MVOIP_REJECT");
			rejectIntent.putExtra("ClientCallCache", m_strCallCache);
			rejectIntent.putExtra("TargetServer", m_strTargetServer);
			rejectIntent.putExtra("CallID", m_strCallID);
			rejectIntent.putExtra("CauseCode", strCode);
			rejectIntent.putExtra("SubTRID", m_nSubTrid);
			PendingIntent.getBroadcast(this, 0, rejectIntent,
					PendingIntent.FLAG_UPDATE_CURRENT).send();
		} catch (Exception e) {
			if (m_bLogEnabled) {
				DebugLog.logFailureMessage("[VoipIncallScreen] Reject Request Failed ... ["
						+ e.getCause() + "]");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows the video buttons, keeps them for VIDEO_MENU_SHOW_TIME on a plain background thread,
	 * then hides them. Both steps go through VideoMenuHandler, so the views change on the UI
	 * thread. Each call schedules its own hide, so overlapping calls each send one.
	 */
	final void ShowMenuThread(StopWatch stopWatch) {
		m_nShowVideoMenuTime = stopWatch;
		new Thread(new Runnable() {
			@Override
			public void run() {
				VideoMenuHandler.sendEmptyMessage(0);
				SystemClock.sleep(VIDEO_MENU_SHOW_TIME);
				VideoMenuHandler.sendEmptyMessage(1);
			}
		}).start();
	}

	final void StartVideoCall() {
		// After 200 ms the layout switches to video, and the voice chronometer's base is copied so
		// the video timer shows the same call duration. StartVideoCallRunnable then runs directly
		// on the UI thread.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				m_bIsVideoMode = true;
				m_layoutCallMain.setVisibility(View.GONE);
				m_layoutVideoMain.setVisibility(View.VISIBLE);
				m_VideoChrnometer.setBase(m_Chronometer.getBase());
				m_VideoChrnometer.start();
				new StartVideoCallRunnable(VoipInCallActivity.this).run();
			}
		}, 200L);
	}

	final void InitVideoMode() {
		StartVideoCall();
	}

	/**
	 * Asks the user to accept the contact's video call request
	 */
	final void displayCallingConnectWaitingScreen(int nTrid) {
		// VideoCallRequestRunnable is run synchronously on the calling thread with the message
		// handler, not posted.
		new VideoCallRequestRunnable(m_hVoipMessage).run();
	}

	/**
	 * Starts a call requested by another app through a VIEW intent
	 */
	private boolean actOutsideApp() {
		// Handles a VIEW link. It reads the done and fail URLs (empty when absent), f as caller, t
		// as callee and contact, tn as display name, plus time and reason. The display name,
		// password and ticket come from the logged-in user, and the proxy settings are fixed. A
		// call starts only when logged in and when f, after the domain is added, equals the user's
		// login ID or second ID. Otherwise it returns false, and onCreate then reports 990.
		boolean bRet = false;
		Intent intent = getIntent();
		if (intent != null && intent.getAction() != null) {
			String strAction = intent.getAction();
			if (strAction == null) {
				if (m_bLogEnabled)
					DebugLog.logDebugTagged("MobileVoIP", "[actOutsideApp] FALSE : INVALID DATA 2");
			} else if (!Intent.ACTION_VIEW.equals(strAction)) {
				if (m_bLogEnabled)
					DebugLog.logDebugTagged("MobileVoIP", "[actOutsideApp] FALSE : NOT MATCHED ACTION ");
			} else {
				Uri uri = intent.getData();
				if (uri == null) {
					if (m_bLogEnabled)
						DebugLog.logDebugTagged("MobileVoIP", "[actOutsideApp] FALSE : INVALID DATA 2");
				} else {
					if (m_bLogEnabled)
						DebugLog.logDebugTagged("MobileVoIP", "[actOutsideApp] TRUE ");
					NateOnUser user = SettingHelper.getUserInfo(this);
					m_strSuccessUrl = uri.getQueryParameter("done");
					m_strFailUrl = uri.getQueryParameter("fail");
					if (m_strSuccessUrl == null)
						m_strSuccessUrl = "";
					if (m_strFailUrl == null)
						m_strFailUrl = "";
					m_strFromID = uri.getQueryParameter("f");
					m_strToID = uri.getQueryParameter("t");
					m_strContactID = uri.getQueryParameter("t");
					m_strToDisplay = uri.getQueryParameter("tn");
					m_strFromDisplay = user.name;
					m_strPassword = user.password;
					m_strTime = uri.getQueryParameter("time");
					m_strReason = uri.getQueryParameter("reason");
					m_strProxyIP = "sip.voiceapp.example";
					m_strProxyPort = Integer.toString(5090);
					m_strDomain = "sip.voiceapp.example";
					m_strToDomain = "sip.voiceapp.example";
					m_strTicket = user.ticket;
					m_strLocalPort = Integer.toString(15060);
					m_nPayload = 108;
					if (m_bLogEnabled) {
						DebugLog.logDebugTagged("MobileVoIP", "[actOutsideApp] TALK mLoginID : " + user.loginId);
						DebugLog.logDebugTagged("MobileVoIP", "[actOutsideApp] TALK mCyworID : " + user.cyworldId);
						DebugLog.logDebugTagged("MobileVoIP", "[actOutsideApp] TALK mLoginName : " + user.name);
						DebugLog.logDebugTagged("MobileVoIP", "[actOutsideApp] m_strFromID : " + m_strFromID);
						DebugLog.logDebugTagged("MobileVoIP", "[actOutsideApp] m_strPassword : <hidden>");
						DebugLog.logDebugTagged("MobileVoIP", "[actOutsideApp] m_strFromDisplay : " + m_strFromDisplay);
						DebugLog.logDebugTagged("MobileVoIP", "[actOutsideApp] URI : " + uri.toString());
						DebugLog.logDebugTagged("MobileVoIP", "[actOutsideApp] m_strSuccessUrl : " + m_strSuccessUrl);
						DebugLog.logDebugTagged("MobileVoIP", "[actOutsideApp] m_strFailUrl : " + m_strFailUrl);
						DebugLog.logDebugTagged("MobileVoIP", "[actOutsideApp] m_strToID : " + m_strToID);
						DebugLog.logDebugTagged("MobileVoIP", "[actOutsideApp] m_strContactID : " + m_strContactID);
						DebugLog.logDebugTagged("MobileVoIP", "[actOutsideApp] m_strToDisplay : " + m_strToDisplay);
						DebugLog.logDebugTagged("MobileVoIP", "[actOutsideApp] m_strTime : " + m_strTime);
						DebugLog.logDebugTagged("MobileVoIP", "[actOutsideApp] m_strReason : " + m_strReason);
						DebugLog.logDebugTagged("MobileVoIP", "[actOutsideApp] m_strProxyIP : " + m_strProxyIP);
						DebugLog.logDebugTagged("MobileVoIP", "[actOutsideApp] m_strProxyPort : " + m_strProxyPort);
						DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] m_strDomain : " + m_strDomain);
						DebugLog.logDebugTagged("MobileVoIP", "[actOutsideApp] m_strToDomain : " + m_strToDomain);
						DebugLog.logDebugTagged("MobileVoIP", "[actOutsideApp] m_strTicket : <hidden>");
						DebugLog.logDebugTagged("MobileVoIP", "[actOutsideApp] m_strLocalPort : " + m_strLocalPort);
					}
					if (!SettingHelper.isGlobalLogin(this)) {
						if (m_bLogEnabled)
							DebugLog.logDebugTagged("MobileVoIP", "[actOutsideApp] FALSE : NOT LOGINED ");
						// Not logged in: the login screen opens and false is returned, so onCreate
						// also sends the link's fail URL with the wrong-ID reason.
						TalkIntentLauncher.openLogin(this);
					} else if (m_strFromID != null && !"".equals(m_strFromID)) {
						// An ID without @ gets the service's fixed domain appended before it is
						// compared with the user's IDs.
						if (!m_strFromID.contains("@")) {
							m_strFromID = m_strFromID.concat("@voiceapp.example");
							if (m_bLogEnabled)
								DebugLog.logDebugTagged("MobileVoIP",
										"[actOutsideApp] Requested FROM ID doesn't contain domain --> " + m_strFromID);
						}
						if (!m_strFromID.equals(user.loginId) && !m_strFromID.equals(user.cyworldId)) {
							if (m_bLogEnabled)
								DebugLog.logDebugTagged("MobileVoIP",
										"[actOutsideApp] FALSE : Requested FROM ID (" + m_strFromID
												+ ")  is NOT MATCHED LOGINED ID (NID:" + user.loginId + ", CID:"
												+ user.cyworldId + ")");
						} else {
							// Joins a fixed prefix, the device model, the OS release and the build
							// display with '|', and ends with a fixed field. onCreate builds a
							// similar string with another prefix and AppConfig.pendingMessage as
							// the last field.
							String strAgentName = "ko.android|" + Build.MODEL.trim() + "|"
									+ Build.VERSION.RELEASE.trim() + "|"
									+ Build.DISPLAY.trim() + "|1.00";
							if (m_bLogEnabled) {
								DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] strAgentName : " + strAgentName);
								DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Model BRAND : " + Build.BRAND);
								DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Model MANUFACTURER : "
										+ Build.MANUFACTURER);
							}
							// The calling state is entered before SIP setup. Register is then sent
							// and polled for 10 seconds, and a timeout goes through
							// ProcessBye("999"), which sends the link's fail URL with the
							// bad-network reason.
							OperationCalling();
							m_instance.SIP_set_Info(m_strProxyIP,
									Integer.parseInt(m_strProxyPort), m_strDomain,
									strAgentName);
							m_instance.SIP_set_AdditionalInfo(m_strFromID,
									m_strPassword, Integer.parseInt(m_strLocalPort),
									m_strTicket);
							m_txtCalleeName.setText(m_strToDisplay);
							m_instance.jni_VoIPIniteXosip();
							DebugLog.logDebugTagged("MobileVoIP",
									"[VoipIncallScreen] Calling Request Received .. Start Register");
							m_nCallStatus = REQ_REGISTER;
							m_instance.call_Register();
							WaitForResponse(10000, REQ_REGISTER);
							call();
							Window m_window = getWindow();
							m_window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
									| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
									| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
									| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
							m_window.setAttributes(m_window.getAttributes());
							bRet = true;
						}
					} else {
						if (m_bLogEnabled)
							DebugLog.logDebugTagged("MobileVoIP", "[actOutsideApp] FALSE : Requested FROM ID is NONE");
					}
				}
			}
		} else {
			if (m_bLogEnabled)
				DebugLog.logDebugTagged("MobileVoIP", "[actOutsideApp] FALSE : INVALID DATA 1");
		}
		return bRet;
	}

	/**
	 * Starts the foreground service with the current call state
	 */
	private void call() {
		// Starts the foreground service with an action made of a state word and the display name
		// joined by ';'. It uses INCOMING_CALL while an incoming call rings (state 1) and
		// RECEIVE_CALL in any other state.
		Intent serviceIntent;
		if (m_nCurrentState == 1) {
			if (m_nCurrentState == 2) {
				serviceIntent = new Intent("RECEIVE_CALL;" + m_strToDisplay);
			} else {
				serviceIntent = new Intent("INCOMING_CALL;" + m_strToDisplay);
			}
		} else {
			serviceIntent = new Intent("RECEIVE_CALL;" + m_strToDisplay);
		}
		serviceIntent.setClass(this, VoipForegroundService.class);
		startService(serviceIntent);
	}

	final long getElapsedTime() {
		// Milliseconds since the chronometer base, which OperationConnected sets at connection.
		// Returns 0 while the chronometer is disabled, as OperationCalling and OperationIncall
		// leave it.
		if (m_Chronometer.isEnabled()) {
			return SystemClock.elapsedRealtime() - m_Chronometer.getBase();
		}
		return 0;
	}

	private String getReqType(int nReqType) {
		// Gives the name used only in timeout log lines. Codes not listed give an empty string.
		if (nReqType == REQ_REGISTER)
			return "REGISTER";
		else if (nReqType == REQ_INVITE)
			return "INVITE";
		else if (nReqType == REQ_CANCEL)
			return "CANCEL";
		else if (nReqType == REQ_REJECT)
			return "REJECT";
		else if (nReqType == REQ_BYE)
			return "BYE";
		else if (nReqType == REQ_UNREGISTER)
			return "UNREGISTER";
		else if (nReqType == WAIT_REINVITE)
			return "WAIT_REINVITE";
		else if (nReqType == REQ_INFO)
			return "INFO";
		else
			return "";
	}

	/**
	 * Checks if Handler has received response
	 */

	final boolean hasReceivedResponse(int nSenedType) {
		// WAIT_REINVITE counts as answered once the screen is connected. Other requests count as
		// answered once m_nCallStatus is at least the request plus 10. Example: REQ_BYE (4) needs
		// 14 or more, which RES_REJECT 14 or RES_BYE 15 meets. CALL_INIT or any REQ_* value keeps
		// every poll waiting.
		if (nSenedType == WAIT_REINVITE) {
			if (m_nCurrentState == 2)
				return true;
			else
				return false;
		}
		if (nSenedType + 10 > m_nCallStatus)
			return false;

		return true;
	}

	/**
	 * Method to check SDCard
	 */
	public static boolean hasStorage() {
		// True only when external storage is mounted for reading and writing; a read-only mount
		// counts as false.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state))
			return true;
		else
			return false;
	}

	/**
	 * Initialize Method
	 */
	private void init() {

		// Prepares the shared manager (listener, context, logging, native instance), the proximity
		// sensor and wake lock, the sound slots, and the two UI handlers. m_bEndState is raised
		// here so a later EndCallProcess knows there is a SIP stack to release.
		if (m_instance == null)
			m_instance = CVoIPManager.getInstance();
		m_instance.init(m_voipListener, this);

		if (m_bLogEnabled)
			m_instance.LogEnable(true);
		else
			m_instance.LogEnable(false);

		m_bEndState = true;
		m_instance.jni_VoIPInitInstance();
		m_nCallStatus = -1;

		m_SensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		m_Accelerometer = m_SensorManager
				.getDefaultSensor(Sensor.TYPE_PROXIMITY);

		// The power manager and the wake lock are created only once and then reused.
		if (pm == null) {
			pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		}

		if (m_ProximityLock == null) {
			// A partial wake lock keeps the CPU running while the screen is dimmed near the ear.
			m_ProximityLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
					"MobileVoIP");
		}

		// Initialize Audio Environments
		initAudio();
		// Both handlers are created here on the UI thread, so handleMessage runs there even when a
		// worker thread sends the message.
		NetworkStatusHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case NET_STATUS_MOBILE_CONNECTED:
					m_txtNetworkType.setText(R.string.voip_ui_call_3g);
					break;
				case NET_STATUS_WIFI_CONNECTED:
					m_txtNetworkType.setText(R.string.voip_ui_call_wifi);
					break;
				}
			}
		};
		VideoMenuHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 0 shows the video menu, anything else hides it
				layoutVideoButton.setVisibility(msg.what == 0 ? View.VISIBLE : View.GONE);
			}
		};
	}

	/**
	 * Initialize Audios
	 */
	private void initAudio() {
		// Add callingbell
		m_instance.AI_AddSoundData(100, true, false,
				false, 0, RING_CALLING_BELL);

		// Add incallbell
		m_instance.AI_AddSoundData(200, true, true, true,
				1, RING_INCALL_BELL);

		// ConnectBye Sound
		m_instance.AI_AddSoundData(300, false, false,
				false, 0, RING_CONNCET_BYE);

		// Connect Fail Sound
		m_instance.AI_AddSoundData(400, false, false,
				false, 0, RING_CONNECT_FAIL);

		// Called when CONNECT OK
		m_instance.AI_AddSoundData(500, false, false, false,
				0, RING_CONNECT_OK);
	}

	/**
	 * Do Check if started activity has conversion with me!!!!
	 */
	final boolean isVoipOnscreen() {
		// Looks only at the top task. Returns true when its top activity is this screen. When it
		// is the note list showing this contact's room, a NOTE_NOTIFY broadcast is sent and the
		// method still returns false. The room is matched by the hash of the contact and user IDs.
		if (m_bLogEnabled)
			DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] isVoipOnscreen [S]");
		ActivityManager am = (ActivityManager) VoipForegroundService.mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		String pkgName = "", className = "";
		boolean bRet = false;
		for (ActivityManager.RunningTaskInfo task : taskInfo) {
			pkgName = task.topActivity.getPackageName();
			className = task.topActivity.getClassName();
			if (m_bLogEnabled)
				DebugLog.logDebugTagged("MobileVoIP",
						"[VoipIncallScreen] pkgName[" + pkgName
								+ "] className[" + className + "]");

			if (className
					.equals("com.drabenia.android.nateon.mvoip.VoipInCallActivity")) {
				bRet = true;
			} else if (className
					.equals("com.drabenia.android.nateon.talk.note.NoteListActivity")) {
				ArrayList<String> confIDs = new ArrayList<String>(2);
				confIDs.add(m_strContactID);
				confIDs.add(SettingHelper.getUserId(this));
				String myRoomID = TalkShortcutUtils.getListHash(confIDs);
				String currentRoomID = NoteDataManager.getInstance(this)
						.getSelfId();
				if (m_bLogEnabled)
					DebugLog.logDebugTagged("MobileVoIP",
							"[VoipIncallScreen] CurrentRoomID["
									+ currentRoomID + "] MadeRoomID["
									+ myRoomID + "]");
				if (myRoomID.equals(currentRoomID)) {
					try {
						Intent noteIntent = new Intent(
								"com.drabenia.android.nateon.talk.action.NOTE_NOTIFY");
						PendingIntent.getBroadcast(this, 0, noteIntent,
								PendingIntent.FLAG_UPDATE_CURRENT).send();
					} catch (Exception e) {
						if (m_bLogEnabled) {
							DebugLog.logFailureMessage("[VoipIncallScreen] Reject Request Failed ... ["
									+ e.getCause() + "]");
							e.printStackTrace();
						}
					}
				}
			} else
				bRet = false;
		}
		if (m_bLogEnabled)
			DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] isVoipOnscreen [E]");
		return bRet;
	}

	/**
	 * Do Process on Request status when received responses Here.........
	 */
	final void onSignalCallBusy(String strMode) {
		// 486 goes through ProcessBye; link calls get the busy reason and other calls just finish.
		if (m_bLogEnabled)
			DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Received 486 while Calling ... Busy");
		ProcessBye("486", strMode);
	}

	final void onSignalCallCancel(String strMode) {
		// Records the cancel in the note history, with codes chosen by whether this side was
		// calling (state 0) or ringing (state 1). RES_CANCEL (13) ends pending REQ_REGISTER or
		// REQ_INVITE polls but not a REQ_BYE poll, which needs 14. The screen then finishes on the
		// UI thread.
		if (m_nCurrentState == 0) {
			if (m_bLogEnabled)
				DebugLog.logDebugTagged("MobileVoIP",
						"[VoipIncallScreen] onSignalCallCancel when Calling ... Save and Terminate Call ["
								+ strMode + "]");
			NoteDataManager.getInstance(VoipInCallActivity.this)
					.responseVoipNote(VoipInCallActivity.this,
							1, 2, 0L, m_strFromID,
							strMode);
		} else if (m_nCurrentState == 1) {
			if (m_bLogEnabled)
				DebugLog.logDebugTagged("MobileVoIP",
						"[VoipIncallScreen] onSignalCallCancel when Incoming ... Call Failed from "
								+ strMode);
			NoteDataManager.getInstance(VoipInCallActivity.this)
					.responseVoipNote(VoipInCallActivity.this,
							2, 5, 0L, m_strFromID,
							strMode);
		}
		m_nCallStatus = RES_CANCEL;

		handler.post(new Runnable() {
			public void run() {
				finish();
			}
		});
	}

	final void onSignalCallConnected(String strMode) {

		// The mode name is only used in the log. The screen change to connected is posted to the
		// UI thread.
		String operationMode = null;
		switch (m_nOperationMode) {
		case MOBILE_VOIP_REQUEST_CALLING_SCREEN:
			operationMode = "MOBILE_VOIP_REQUEST_CALLING_SCREEN";
			break;

		case MOBILE_VOIP_REQUEST_INCOMING_SCREEN:
			operationMode = "MOBILE_VOIP_REQUEST_INCOMING_SCREEN";
			break;

		case MOBILE_VOIP_REQUEST_CONNECTED_SCREEN:
			operationMode = "MOBILE_VOIP_REQUEST_CONNECTED_SCREEN";
			break;

		default:
			operationMode = "OPERATION_MODE_UNKNOWN";
			break;
		}

		if (m_bLogEnabled)
			DebugLog.logDebugTagged("MobileVoIP",
					"[VoipIncallScreen] onReInvite Received ... Operation Mode : "
							+ operationMode);
		handler.post(new Runnable() {
			public void run() {
				OperationConnected();
			}
		});
	}

	final void onSignalCallEnd(String strMode) {
		// A BYE from the other side is reported as 200, so link calls get the success URL with the
		// duration.
		if (m_bLogEnabled)
			DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Received Bye... End Call ");
		ProcessBye("200", strMode);
	}

	final void onSignalCallReceive708(String strMode) {
		// 708 goes through ProcessBye; link calls get the not-reachable reason.
		if (m_bLogEnabled)
			DebugLog.logDebugTagged("MobileVoIP",
					"[VoipIncallScreen] Received 708 while Calling ... buddy somehow could not receive call ");
		ProcessBye("708", strMode);
	}

	final void onSignalCallReceiveAtBusy(String strMode) {
		// Records an absent call and sets RES_CANCEL, but leaves the current call and screen
		// running.
		if (m_bLogEnabled)
			DebugLog.logDebugTagged("MobileVoIP",
					"[VoipIncallScreen] onSignalCallReceiveAtBusy when Connected ... this is Absence call from "
							+ strMode);
		m_nCallStatus = RES_CANCEL;
		NoteDataManager.getInstance(VoipInCallActivity.this).responseVoipNote(
				VoipInCallActivity.this, 2, 4, 0L,
				m_strFromID, strMode);

	}

	final void onSignalLogOutSuccess(final String strCode) {
		// If registration never completed, the attempt is recorded in the note history. A non-zero
		// code plays the failure tone. A code that is not an integer makes Integer.parseInt throw,
		// so the close is never posted.
		if (!m_bRegistered) {
			NoteDataManager.getInstance(context)
					.responseVoipNote(context,
							1, 2, 0L, m_strFromID,
							m_strContactID);
		}
		m_bRegistered = false;
		m_nCallStatus = RES_UNREGISTER;
		if (Integer.parseInt(strCode) != 0) {
			DoAudioGeneration(RING_CONNECT_FAIL);
		}
		handler.post(new Runnable() {
			public void run() {
				if (m_bLogEnabled)
					DebugLog.logDebugTagged("MobileVoIP",
							"[VoipIncallScreen] LogOut Result : " + strCode);
				if (!isFinishing()) {
					EndCallProcess();
					finish();
				}
			}
		});
	}

	final void onSignalLoginSuccess(String strCode) {
		// RES_REGISTER ends the register poll. The next step runs in InviteAfterLoginRunnable on
		// the UI thread.
		m_nCallStatus = RES_REGISTER;
		handler.post(new InviteAfterLoginRunnable(this));
	}

	final void onSignalProgressing(String strDate) {
		if (m_bLogEnabled)
			DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] onSignalProgressing ... " + strDate);
		// RES_INVITE (12) also ends a pending REQ_REGISTER poll, since 12 is at least 0+10.
		m_nCallStatus = RES_INVITE;
	}

	private void setProfileImage(String nCmn) {
		// Shows the cached profile thumbnail for a known buddy. An unknown buddy or a cache miss
		// keeps the default image set in onCreate.
		BuddyManager pManager = BuddyManager.getInstance(this);
		Buddy pProfile = pManager.getBuddy(nCmn);
		if (pProfile != null) {
			Bitmap bm = null;
			ImageCache cache = ImageCache.getInstance(this, CacheType.PROFILE);

			bm = cache.getThumbnail(this, pProfile.getBuddyCMN());
			if (bm != null)
				m_imgCallProfile.setImageBitmap(bm);
		}
	}

	final void setVideoSpeakerMode(boolean bMode) {
		// true turns the local camera view back on and lays out the frames for the current swap
		// state. false stops the show and hides the preview on a background thread. Only the view
		// and the video state change here; the caller sends the info code.
		if (bMode) {
			((ImageView) findViewById(R.id.btn_video_camera))
					.setImageResource(R.drawable.nateonuc_call_face_ic_01);
			m_nVideoState = VideoCallState.VIDEO_STATE_MY_SCREEN_ON;
			m_instance.VI_StopDummy();
			m_instance.VI_SetHidePreview(false);
			if (!m_instance.VI_GetSwapPosition()) {
				m_instance.VI_SetRemoteViewFrame(0, -1);
				m_instance.VI_SetLocalViewFrame(8, -1);
			} else {
				m_instance.VI_SetRemoteViewFrame(8, -1);
				m_instance.VI_SetLocalViewFrame(0, -1);
			}

		} else {
			((ImageView) findViewById(R.id.btn_video_camera))
					.setImageResource(R.drawable.nateonuc_call_face_ic_01_p);
			m_instance.VI_StopShow();
			m_nVideoState = VideoCallState.VIDEO_STATE_MY_SCREEN_OFF;
			new Thread(new Runnable() {
				@Override
				public void run() {
					m_instance.VI_SetHidePreview(true);
				}
			}).start();
		}
	}

	private void setViewByHeight(final Context context) {
		// Runs after layout through post() and picks a bottom layout by exact pixel size. Height
		// 784 shows the tall variant with the album image, and any other height the short one.
		// Width 480 or 400 picks that group, and any other width the 292 group. Example: 400 by
		// 784 shows ll400_347 and ll400_albam and hides ll400_222. Exceptions are ignored.
		try {
			findViewById(R.id.layout_Incall_Screen).post(new Runnable() {
				@Override
				public void run() {
					int m_INCALL_W = context.getResources().getDisplayMetrics().widthPixels;
					int m_INCALL_H = context.getResources().getDisplayMetrics().heightPixels;
					LinearLayout ll292_222 = (LinearLayout) findViewById(R.id.layout_incall_bottom_292_222);
					LinearLayout ll292_317 = (LinearLayout) findViewById(R.id.layout_incall_bottom_292_317);
					LinearLayout ll400_222 = (LinearLayout) findViewById(R.id.layout_incall_bottom_400_222);
					LinearLayout ll400_347 = (LinearLayout) findViewById(R.id.layout_incall_bottom_400_347);
					LinearLayout ll480_222 = (LinearLayout) findViewById(R.id.layout_incall_bottom_480_222);
					LinearLayout ll480_347 = (LinearLayout) findViewById(R.id.layout_incall_bottom_480_347);
					ImageView ll292_albam = (ImageView) findViewById(R.id.layout_incall_bottom_albam_292);
					ImageView ll400_albam = (ImageView) findViewById(R.id.layout_incall_bottom_albam_400);
					ImageView ll480_albam = (ImageView) findViewById(R.id.layout_incall_bottom_albam_480);

					if (m_INCALL_H == 784) {
						if (m_INCALL_W == 480) {
							ll480_222.setVisibility(View.GONE);
							ll480_347.setVisibility(View.VISIBLE);
							ll480_albam.setVisibility(View.VISIBLE);
						} else if (m_INCALL_W == 400) {
							ll400_222.setVisibility(View.GONE);
							ll400_347.setVisibility(View.VISIBLE);
							ll400_albam.setVisibility(View.VISIBLE);
						} else {
							ll292_222.setVisibility(View.GONE);
							ll292_317.setVisibility(View.VISIBLE);
							ll292_albam.setVisibility(View.VISIBLE);
						}
					} else {
						if (m_INCALL_W == 480) {
							ll480_222.setVisibility(View.VISIBLE);
							ll480_347.setVisibility(View.GONE);
							ll480_albam.setVisibility(View.GONE);
						} else if (m_INCALL_W == 400) {
							ll400_222.setVisibility(View.VISIBLE);
							ll400_347.setVisibility(View.GONE);
							ll400_albam.setVisibility(View.GONE);
						} else {
							ll292_222.setVisibility(View.VISIBLE);
							ll292_317.setVisibility(View.GONE);
							ll292_albam.setVisibility(View.GONE);
						}
					}
				}
			});
		} catch (Exception e) {

		}
	}

	/**
	 * Public Members
	 */
	public void CheckPlayBufEmpty() {
		// With 6 or more lost-packet counts, the poor-network text is shown once.
		if (m_nLostCount >= 6 && !m_bIsDialogShow) {
			try {
				if (m_bLogEnabled)
					DebugLog.logDebugTagged("MobileVoIP",
							"PlayBufferEmpty === Packet lost too many times ... Show dialog  ["
									+ m_nLostCount + "]");
				m_bIsDialogShow = true;
				m_txtNetworkInfo.setVisibility(View.VISIBLE);
				m_txtNetworkInfo
						.setText(R.string.voip_ui_call_network_status_poor);

			} catch (Exception e) {
				if (m_bLogEnabled)
					DebugLog.logFailureMessage("PlayBufferEmpty Exception has Occure ["
							+ e.getMessage() + "]");
				e.printStackTrace();
			}
		}
		// A single reset thread sleeps six one-second rounds, since nResetCount from 0 to 5 passes
		// the check, and then zeroes the count. The threshold is therefore judged over windows of
		// about six seconds.
		if (!m_bIsLosingData) {
			m_bIsLosingData = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					int nResetCount = 0;
					while (nResetCount <= 5) {
						nResetCount++;
						SystemClock.sleep(1000);
					}
					m_nLostCount = 0;
					m_bIsLosingData = false;
				}
			}).start();
		}
	}

	/**
	 * Waits in a worker thread until the response to the request arrives or the timeout expires
	 */
	public void WaitForResponse(final int nTimeout, final int nReqType) {
		// Polls hasReceivedResponse every 50 ms on a new thread; nTimeout 10000 allows 200 polls.
		// A video INFO timeout only clears the request dialog and the video state on the UI
		// thread. Any other timeout ends the call through ProcessBye("999"). A new wait does not
		// cancel an older one.
		final String strReqType = getReqType(nReqType);
		new Thread(new Runnable() {
			public void run() {
				int nTermCount = 0;
				while (!hasReceivedResponse(nReqType)) {
					SystemClock.sleep(50);
					nTermCount += 50;
					if (nTermCount >= nTimeout) {
						if (m_bLogEnabled)
							DebugLog.logDebugTagged("MobileVoIP",
									"[VoipIncallScreen] " + strReqType + " Timeout ...");
						if (nReqType == REQ_INFO) {
							handler.post(new Runnable() {
								public void run() {
									if (mProgressDialog != null) {
										mProgressDialog.dismiss();
										mProgressDialog = null;
									}
									m_nVideoState = VideoCallState.VIDEO_STATE_NONE;
									m_bIsVideoRequested = false;
								}
							});
						} else {
							ProcessBye("999", m_strToID);
						}
						break;
					}
				}
			}
		}).start();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * Quit Method handling
	 */
	@Override
	public void onBackPressed() {
		// Back cancels a pending video request and tells the contact with
		// VideoCall_Request_Cancel. Otherwise it hides the call screen without ending the call.
		if (m_bLogEnabled)
			DebugLog.logDebugTagged("MobileVoIP",
					"[VoipIncallScreen] BackButton Clicked ..");
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			m_nVideoState = VideoCallState.VIDEO_STATE_NONE;
			m_bIsVideoProgressing = false;
			mProgressDialog = null;
			m_instance.send_Info(VideoCall_Request_Cancel);
		} else {
			HideActivity();
		}
	}

	@Override
	public void onClick(View view) {
		// While something is near the proximity sensor, every tap is ignored, so touches against
		// the face cannot press buttons.
		if (m_isProximityOn) {
			if (m_bLogEnabled)
				DebugLog.logDebugTagged("MobileVoIP",
						"[VoipIncallScreen] Proximity Sensor on!! Return ..");
		} else {
			if (view == m_btnAnswerCall) {
				if (m_bLogEnabled)
					DebugLog.logDebugTagged("MobileVoIP",
							"[VoipIncallScreen] Button Answercall Clicked ..");
				if (m_instance == null) {
					if (m_bLogEnabled)
						DebugLog.logDebugTagged("MobileVoIP",
								"[VoipIncallScreen] Button Answercall Failed ... instance null");
				} else {
					// Answering starts with SIP registration and continues after
					// onSignalLoginSuccess. If no answer comes within 10 seconds, the call ends as
					// a bad network.
					m_bIsAnswering = true;
					m_nCallStatus = REQ_REGISTER;
					m_instance.call_Register();
					WaitForResponse(10000, REQ_REGISTER);
				}
			} else if (view == m_btnRejectCall) {
				if (m_bLogEnabled)
					DebugLog.logDebugTagged("MobileVoIP",
							"[VoipIncallScreen] Button Rejectcall Clicked ..");
				// Reject does not go through ProcessBye. It sends the 603 broadcast, plays the bye
				// tone, adds a note entry, stops the service, releases SIP once under m_bEndState,
				// and broadcasts NOTE_NOTIFY.
				SendRejectBroadcast("603");
				DoAudioGeneration(RING_CONNCET_BYE);
				NoteDataManager.getInstance(context)
						.responseVoipNote(context,
								2, 4, 0L, m_strFromID,
								m_strContactID);
				stopService(new Intent(this, VoipForegroundService.class));
				if (m_bEndState) {
					m_instance.SIP_VoIPReleaseeXosip();
					m_instance.SIP_VoIPExit();
					m_bEndState = false;
				}
				m_nCallStatus = CALL_INIT;
				VoipInCallActivity.m_bVoIPProcessing = false;

				Intent refreshIntent = new Intent(
						"com.drabenia.android.nateon.talk.action.NOTE_NOTIFY");
				sendBroadcast(refreshIntent);
				finish();
			} else if (view == m_btnTermincateCall) { // Termincate Call If
														// CallConnected, then
														// Send BYE
				if (m_bLogEnabled)
					DebugLog.logDebugTagged("MobileVoIP",
							"[VoipIncallScreen] Button TerminateCall clicked .. Send Bye[S]");
				// The button is disabled at once. BYE is sent only if no BYE is pending and a call
				// is set up, so repeated taps send one BYE. The 2-second poll then ends the call
				// through ProcessBye if no answer comes.
				m_btnTermincateCall.setEnabled(false);
				OperationTerminating();
				if (m_nCallStatus != REQ_BYE) {
					if (m_nCallStatus != CALL_INIT) {
						m_nCallStatus = REQ_BYE;
						if (m_nCurrentState == 0) {
							if (m_bLogEnabled)
								DebugLog.logDebugTagged("MobileVoIP",
										"[VoipIncallScreen] Request Call Cancel while CALLING ...");
						} else {
							if (m_bLogEnabled)
								DebugLog.logDebugTagged("MobileVoIP",
										"[VoipIncallScreen] Call Termincate After CONNECTED ...");
						}
						m_instance.call_Bye("200");
						WaitForResponse(2000, REQ_BYE);
					}
				}
				if (m_bLogEnabled)
					DebugLog.logDebugTagged("MobileVoIP",
							"[VoipIncallScreen] Button TerminateCall clicked .. Send Bye [E]");
			} else if (view == m_btnSpeaker) {
				if (m_bLogEnabled)
					DebugLog.logDebugTagged("MobileVoIP",
							"[VoipIncallScreen] Button Speaker Mode Clicked ..");
				setSpeakerMode(!m_bSpeakerMode);
			} else if (view == m_btnMute) {
				if (m_bLogEnabled)
					DebugLog.logDebugTagged("MobileVoIP",
							"[VoipIncallScreen] Button Mute Speaker Clicked ..");
				m_bAudioMute = !m_bAudioMute;
				setMuteOfLocal(m_bAudioMute);
			} else if (view == m_btnHideBottom) {
				if (m_bLogEnabled)
					DebugLog.logDebugTagged("MobileVoIP",
							"[VoipIncallScreen] Button Hide Window Clicked ..");
				// The hide bar opens the note list with the contact, while the call keeps running
				// in the background.
				CallNateChattingRoom(m_strContactID);
			} else if (view == m_btnVideoCall) {
				if (m_bLogEnabled)
					DebugLog.logDebugWithTag("MobileVoIP",
							"[VoipIncallScreen] Button Profile Clicked ..");

				// Video requires, in this order: a secondary account, a NEON device, video support
				// in the manager, VI_IsVideoEnabled, and Wi-Fi or LTE. Each failed check shows a
				// toast and sends nothing.
				if (!RequestBuilder.isSecondaryAccount(context)) {
					Toast.makeText(this, R.string.voip_ui_my_device_fail,
							Toast.LENGTH_SHORT).show();
				} else if (!m_instance.VI_IsNeon()) {
					if (m_bLogEnabled)
						DebugLog.logDebugWithTag("MobileVoIP",
								"[VoipIncallScreen] Current Device doesnt support NEON type ... ");
					Toast.makeText(this, R.string.voip_ui_my_device_fail,
							Toast.LENGTH_SHORT).show();
				} else if (!m_instance.VI_IsVideoCallAvailable()) {
					Toast.makeText(this, R.string.voip_ui_my_device_fail,
							Toast.LENGTH_SHORT).show();
				} else if (!m_instance.VI_IsVideoEnabled()) {
					Toast.makeText(this, R.string.voip_ui_contact_version_fail,
							Toast.LENGTH_SHORT).show();
				} else if ((NET_STATUS_WIFI_CONNECTED != CheckConnectionStatus())
						&& (NET_STATUS_MOBILE_CONNECTED_LTE != CheckConnectionStatus())) {
					Toast.makeText(this, R.string.voip_ui_my_video_call_3g_fail,
							Toast.LENGTH_SHORT).show();
				} else if (mProgressDialog != null && !mProgressDialog.isShowing()) {
					if (m_bLogEnabled)
						DebugLog.logDebugTagged("MobileVoIP",
								"[VoipIncallScreen] Video Call already Progressing...");
				} else if ((m_alertDialog != null && m_alertDialog.isShowing())
						|| m_bIsVideoProgressing) {
					if (m_bLogEnabled)
						DebugLog.logDebugTagged("MobileVoIP",
								"[VoipIncallScreen] Already VideoCall Requested...");
					if (m_alertDialog != null && m_alertDialog.isShowing())
						m_alertDialog.dismiss();
				} else {
					// Sends the video request and waits up to 30 seconds. The dialog's cancel
					// button and the back key both send VideoCall_Request_Cancel and reset the
					// video state.
					m_nCallStatus = REQ_INFO;
					m_nVideoState = VideoCallState.VIDEO_STATE_CALLING;
					m_bIsVideoRequested = true;
					m_instance.VI_StartVideo();
					m_instance.send_Info(VideoCall_Request);
					WaitForResponse(30000, REQ_INFO);
					if (!isFinishing()) {
						if (mProgressDialog == null) {
							String Message = getString(R.string.voip_ui_call_request_videocall);
							mProgressDialog = new ProgressDialog(
									VoipInCallActivity.this);
							mProgressDialog.setMessage(Message);
							mProgressDialog
									.setButton(
											this.getString(R.string.cancel),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													m_nVideoState = VideoCallState.VIDEO_STATE_NONE;
													m_bIsVideoProgressing = false;
													m_instance.send_Info(VideoCall_Request_Cancel);
													if (mProgressDialog != null) {
														mProgressDialog
																.dismiss();
														mProgressDialog = null;
													}
												}
											});
							mProgressDialog
									.setOnKeyListener(new DialogInterface.OnKeyListener() {
										@Override
										public boolean onKey(
												DialogInterface dialog,
												int keyCode, KeyEvent event) {
											if (keyCode != KeyEvent.KEYCODE_BACK)
												return false;
											m_nVideoState = VideoCallState.VIDEO_STATE_NONE;
											m_bIsVideoProgressing = false;
											m_instance.send_Info(VideoCall_Request_Cancel);
											if (mProgressDialog != null) {
												mProgressDialog.dismiss();
												mProgressDialog = null;
											}
											return true;
										}
									});
						}

						mProgressDialog.show();
					}
				}
			} else if (view == m_btnVideoCamera) {
				if (m_bLogEnabled)
					DebugLog.logDebugTagged("MobileVoIP",
							"[VoipIncallScreen] Button Video Camera clicked ...");
				// After a failed info send, the camera button stays blocked until
				// RetransmitSipInfo reports a successful resend.
				if (!m_bIsSipProcessing) {
					if (m_bLogEnabled)
						DebugLog.logDebugTagged("MobileVoIP",
								"[VoipIncallScreen] Button Video Camera Processing ... Return");
					return;
				}
				if (!m_bCameraOn) {
					// m_bCameraOn flips only when the info is sent. On failure a resend is
					// scheduled and the view stays as it was.
					m_bIsSipProcessing = (m_instance.send_Info(Noti_Screen_On) == 0);
					if (!m_bIsSipProcessing) {
						if (m_bLogEnabled)
							DebugLog.logDebugTagged("MobileVoIP",
									"[VoipIncallScreen] Sending Info failed... Retransmit sip ");
						RetransmitSipInfo(Noti_Screen_On, 0);
						return;
					}
					setVideoSpeakerMode(true);
				} else {
					m_bIsSipProcessing = (m_instance.send_Info(Noti_Screen_Off) == 0);
					if (!m_bIsSipProcessing) {
						if (m_bLogEnabled)
							DebugLog.logDebugTagged("MobileVoIP",
									"[VoipIncallScreen] Sending Info failed... Retransmit sip ");
						RetransmitSipInfo(Noti_Screen_Off, 0);
						return;
					}
					setVideoSpeakerMode(false);
				}
				m_bCameraOn = !m_bCameraOn;
			} else if (view == m_btnVideoSpeaker) {
				if (m_bLogEnabled)
					DebugLog.logDebugTagged("MobileVoIP",
							"[VoipIncallScreen] Button Video Speaker(Mute) clicked ...");
				m_bVideoMute = !m_bVideoMute;
				setMuteOfRemote(m_bVideoMute);
			} else if (view == m_btnVideoScreen) {
				if (m_bLogEnabled)
					DebugLog.logDebugTagged("MobileVoIP",
							"[VoipIncallScreen] Button Video Screen clicked ...");

				// Camera switching needs a front camera; the current camera type is then toggled
				// between front and rear.
				if (!m_instance.VI_IsFrontCameraEnable()) {
					Toast.makeText(this, R.string.voip_ui_camera_not_supported,
							Toast.LENGTH_SHORT).show();
				} else {
					TisVoipVideo.CameraType camType = m_instance.VI_GetCurrentCameraType();
					if (camType == TisVoipVideo.CameraType.FRONT_CAMERA) {
						m_instance.VI_SetCurrentCameraType(TisVoipVideo.CameraType.REAR_CAMERA);
					} else {
						m_instance.VI_SetCurrentCameraType(TisVoipVideo.CameraType.FRONT_CAMERA);

					}
				}
			} else if (view == m_btnVideoEndCall) {
				if (m_bLogEnabled)
					DebugLog.logDebugTagged("MobileVoIP",
							"[VoipIncallScreen] Button Video EndCall clicked ...");
				// Ends a video call. The button is disabled against repeat taps, video stops on
				// the UI thread, the video bye info and the SIP BYE are sent, and the BYE answer
				// is awaited for 3 seconds.
				m_btnVideoEndCall.setEnabled(false);
				handler.post(new Runnable() {
					public void run() {
						m_instance.VI_StopShow();
						m_instance.VI_ClearVideoBuffer();
						m_bIsVideoMode = false;
					}
				});
				m_instance.send_Info(VideoCall_Bye);
				DoAudioGeneration(RING_CONNCET_BYE);
				m_instance.call_Bye("200");
				m_nCallStatus = REQ_BYE;
				WaitForResponse(3000, REQ_BYE);
			} else if (view == m_layoutFullScreen) {
				if (m_bLogEnabled)
					DebugLog.logDebugTagged("MobileVoIP",
							"[VoipIncallScreen] Screen touch ...");
				// m_nLocationX/Y come from onTouch, which runs before the click for the same tap.
				Rect rect = m_instance.VI_GetLocalViewPosition();
				if (rect != null && rect.contains(m_nLocationX, m_nLocationY)) {
					// touching the small view swaps local and remote views
					if (m_bCameraOn) {
						// Swapping works only while the camera is on. The two frame values are
						// exchanged between the remote and local views, and the swap flag is
						// flipped.
						if (m_instance.VI_GetSwapPosition()) {
							m_instance.VI_SetRemoteViewFrame(0, -1);
							m_instance.VI_SetLocalViewFrame(8, -1);
							m_instance
									.VI_SetSwapPosition(!m_instance
											.VI_GetSwapPosition());

							// The network status text is brought to the front only when swapping
							// back and the manager is showing the remote image.
							if (m_instance.VI_IsShowingRemoteImage()) {
								findViewById(R.id.txt_video_network_status)
										.setVisibility(View.VISIBLE);
								findViewById(R.id.txt_video_network_status)
										.bringToFront();
							}
						} else {
							m_instance.VI_SetLocalViewFrame(0, -1);
							m_instance.VI_SetRemoteViewFrame(8, -1);
							m_instance
									.VI_SetSwapPosition(!m_instance
											.VI_GetSwapPosition());
							findViewById(R.id.txt_video_network_status)
									.setVisibility(View.GONE);
						}
					}
				} else {
					// A tap outside the local view toggles the video buttons: it sends 1 to hide
					// them when visible and 0 to show them.
					handler.post(new Runnable() {
						public void run() {
							VideoMenuHandler.sendEmptyMessage(
									layoutVideoButton.getVisibility() == View.VISIBLE ? 1 : 0);
						}
					});
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		m_bLogEnabled = DebugLog.isLoggingEnabled();
		if (m_bLogEnabled)
			DebugLog.logDebugTagged("MobileVoIP",
					"[VoipIncallScreen] onCreate");

		// Registered before the history check, so even an instance that finishes at once has a
		// receiver for onDestroy to unregister.
		IntentFilter intfi = new IntentFilter();
		intfi.addAction("com.drabenia.android.nateon.talk.action.ACTION_MVOIP_SENDER_REJECT");
		intfi.addAction("com.drabenia.android.nateon.talk.action.ACTION_MVOIP_CDMA_INCOMING");
		intfi.addAction("com.drabenia.android.nateon.talk.action.ACTION_MVOIP_RECEVER_CANCEL");
		intfi.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intfi.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		intfi.addAction(Intent.ACTION_HEADSET_PLUG);
		// From TIRAMISU on, the receiver is declared not exported. App-defined actions from other
		// apps are then not delivered, while system broadcasts still arrive.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(br, intfi, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(br, intfi);
		}

		// When reopened from recent apps, the call screen is not rebuilt and the main screen is
		// shown instead.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
			if (m_bLogEnabled)
				DebugLog.logDebugTagged("MobileVoIP",
						"[VoipIncallScreen] HomeButton Load Activity ... SHOULD NOT START ACTIVITI --- CALL MAIN");
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			m_bVoIPProcessing = true;
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.voip_call);
			// The listener is kept in m_phoneStateListener so onDestroy can stop it.
			MyPhoneStateListener listener = new MyPhoneStateListener();
			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
			m_phoneStateListener = listener;
			mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			m_layoutCallMain = (ScrollView) findViewById(R.id.layout_call_main);
			m_layoutCallBottom = (LinearLayout) findViewById(R.id.layout_call_bottom);
			m_layoutVideoMain = (LinearLayout) findViewById(R.id.layout_video_main);
			m_layoutFullScreen = (FrameLayout) findViewById(R.id.screen_av_full_screen_layout_main);

			// Zero-duration alpha animations apply a fixed transparency at once; alphaAnimation
			// keeps the video info overlay at half alpha.
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.5F, 0.5F);
			alphaAnimation.setDuration(0); // Make animation instant
			alphaAnimation.setFillAfter(true);
			AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0F, 1.0F);
			alphaAnimation2.setDuration(0); // Make animation instant
			alphaAnimation.setFillAfter(true);
			LinearLayout bnbv = (LinearLayout) findViewById(R.id.layout_network_status);
			bnbv.startAnimation(alphaAnimation2);
			layoutVideoButton = (LinearLayout) findViewById(R.id.layout_video_button);
			m_btnVideoCamera = (LinearLayout) findViewById(R.id.layout_button_video_camera);
			m_btnVideoCamera.setOnClickListener(this);

			m_btnVideoSpeaker = (LinearLayout) findViewById(R.id.layout_button_video_speaker);
			m_btnVideoSpeaker.setOnClickListener(this);
			m_btnVideoScreen = (LinearLayout) findViewById(R.id.layout_button_video_screen);
			m_btnVideoScreen.setOnClickListener(this);
			m_btnVideoEndCall = (FrameLayout) findViewById(R.id.layout_button_video_end_call);
			m_btnVideoEndCall.setOnClickListener(this);

			m_btnAnswerCall = (LinearLayout) findViewById(R.id.layout_button_answer);
			m_btnAnswerCall.setOnClickListener(this);
			m_btnRejectCall = (LinearLayout) findViewById(R.id.layout_button_reject);
			m_btnRejectCall.setOnClickListener(this);

			m_btnTermincateCall = (Button) findViewById(R.id.button_call_terminate);
			m_btnTermincateCall.setOnClickListener(this);
			m_imgCallProfile = (ImageView) findViewById(R.id.img_callee_profile);
			m_imgCallProfile
					.setImageResource(R.drawable.nateonuc_popup_profile_none);

			m_btnSpeaker = (LinearLayout) findViewById(R.id.layout_button_speaker);
			m_btnSpeaker.setOnClickListener(this);
			m_btnMute = (LinearLayout) findViewById(R.id.layout_button_mute);

			m_btnMute.setOnClickListener(this);
			// When AppConfig.autoSync is false, the mute button uses the btn_04 images and the
			// video call button is hidden. setMuteOfLocal follows the same switch.
			if (!AppConfig.autoSync) {
				m_btnMute.setBackgroundResource(R.drawable.nateonuc_call_btn_04);
			}
			m_imgIconSpeaker = (ImageView) findViewById(R.id.button_speaker);
			m_imgIconMute = (ImageView) findViewById(R.id.button_mute);
			m_txtSpeaker = (TextView) findViewById(R.id.txt_button_speaker);
			m_txtMute = (TextView) findViewById(R.id.txt_button_mute);
			m_imgIconSpeaker
					.setBackgroundResource(R.drawable.nateonuc_call_icon_01);
			m_imgIconMute
					.setBackgroundResource(R.drawable.nateonuc_call_icon_02);

			m_Chronometer = (Chronometer) findViewById(R.id.chronometer_calltime);
			m_txtCallInfo = (TextView) findViewById(R.id.txt_call_status);
			m_txtCalleeName = (TextView) findViewById(R.id.txt_callee_name);
			m_btnHideBottom = (LinearLayout) findViewById(R.id.layout_call_bottom);
			m_btnHideBottom.setOnClickListener(this);
			m_txtHide = (TextView) findViewById(R.id.txt_hide_screen);
			m_txtHideInfo = (TextView) findViewById(R.id.txt_call_info);
			m_btnVideoCall = (LinearLayout) findViewById(R.id.layout_button_videocall);
			m_btnVideoCall.setOnClickListener(this);
			if (!AppConfig.autoSync)
				m_btnVideoCall.setVisibility(View.GONE);

			m_txtVideoCall = (TextView) findViewById(R.id.txt_button_videocall);
			m_imgIconVideoCall = (ImageView) findViewById(R.id.button_videocall);
			m_layoutVideoCallInfo = (LinearLayout) findViewById(R.id.layout_video_call_info);
			m_layoutVideoCallInfo.startAnimation(alphaAnimation);
			m_VideoChrnometer = (Chronometer) findViewById(R.id.chronometer_video_calltime);
			m_txtNetworkInfo = (TextView) findViewById(R.id.txt_network_info);
			m_txtNetworkType = (TextView) findViewById(R.id.txt_network_state);
			m_imgNetworkStatus = (ImageView) findViewById(R.id.img_network_state);

			DeviceInfo.setStrikeThrough((TextView) findViewById(R.id.txt_button_call_answer));
			DeviceInfo.setStrikeThrough((TextView) findViewById(R.id.txt_button_call_reject));
			DeviceInfo.setStrikeThrough((TextView) findViewById(R.id.txt_button_speaker));
			DeviceInfo.setStrikeThrough((TextView) findViewById(R.id.txt_button_mute));

			// Initial label: Wi-Fi when Wi-Fi is at least available. Otherwise LTE or 3G, with the
			// mobile data notice.
			if (CheckConnectionStatus() == NET_STATUS_WIFI_AVAILABLE
					|| CheckConnectionStatus() == NET_STATUS_WIFI_CONNECTED) {
				m_txtNetworkType.setText(R.string.voip_ui_call_wifi);
				m_txtNetworkInfo.setVisibility(View.INVISIBLE);
			} else if (NET_STATUS_MOBILE_CONNECTED_LTE == CheckConnectionStatus()) {
				m_txtNetworkType.setText(R.string.voip_ui_call_lte);
				m_txtNetworkInfo
						.setText(R.string.voip_ui_call_network_status_mobile);
			} else {
				m_txtNetworkType.setText(R.string.voip_ui_call_3g);
				m_txtNetworkInfo
						.setText(R.string.voip_ui_call_network_status_mobile);
			}

			//
			// Initailize Related SIP Stuffs
			//

			init();

			// Extras describe calls started inside the app. A VIEW intent, or no extras, goes to
			// actOutsideApp instead. init() has already run here, so the manager is ready for
			// SIP_set_Info.
			Bundle extras = getIntent().getExtras();
			if (extras != null && !Intent.ACTION_VIEW.equals(getIntent().getAction())) {
				// A missing mode key gives 0 from getInt. Modes other than calling and incoming
				// show neither state screen.
				m_nOperationMode = extras.getInt(VOIP_ACTIVITY_MODE);
				if (m_bLogEnabled)
					DebugLog.logDebugTagged("MobileVoIP",
							"[VoipIncallScreen] Operation Mode : "
									+ m_nOperationMode);
				/**
				 * Call handler
				 */
				final VoipCallInfo infos = (VoipCallInfo) extras
						.get("CallInfos");
				// Without CallInfos, onCreate returns before SIP setup and layout sizing, and the
				// screen stays up unconfigured.
				if (infos == null) {
					if (m_bLogEnabled)
						DebugLog.logFailureMessage("[VoipIncallScreen] ERROR !!! .. Intent is not in valid form ... ");
					return;
				}
				try {
					m_strProxyIP = infos.getProxyIP();
					m_strProxyPort = Integer.toString(infos.getProxyPort());
					m_strDomain = infos.getDoamin();
					m_strFromDisplay = infos.getFromDisplay();
					m_strFromID = infos.getFromID();
					m_strPassword = infos.getPassword();
					m_strContactID = infos.getContact();
					m_strToID = infos.getToID();
					m_strToDomain = infos.getToDomain();
					m_strToDisplay = infos.getToDisplay();
					m_strTicket = infos.getTicket();
					m_strLocalPort = Integer.toString(infos.getLoaclPort());
					m_nPayload = infos.getCodec();
					// Routing data for the reject broadcast is stored only for incoming calls, and
					// the callee ID doubles as the call ID.
					if (m_nOperationMode == MOBILE_VOIP_REQUEST_INCOMING_SCREEN) {
						m_strTargetServer = infos.getFromServer();
						m_strCallCache = infos.getCallCache();
						m_strCallID = infos.getToID();
						m_nSubTrid = infos.getSubTrandID();
					}
				} catch (Exception e) {
					if (m_bLogEnabled) {
						DebugLog.logFailureMessage("[VoipIncallScreen] ERROR !!! .. Intent is not in valid form ... ["
								+ e.getCause() + "]");
						e.printStackTrace();
					}
				}
				switch (m_nOperationMode) {
				case MOBILE_VOIP_REQUEST_CALLING_SCREEN:
					OperationCalling();
					break;

				case MOBILE_VOIP_REQUEST_INCOMING_SCREEN:
					OperationIncall();
					break;
				}
				// Records the network state at start, so the first later connectivity change has a
				// state to compare with.
				m_nCurrNetStatus = CheckConnectionStatus();

				String strAgentName = "ko.and.st|" + Build.MODEL.trim() + "|"
						+ Build.VERSION.RELEASE.trim() + "|"
						+ Build.DISPLAY.trim() + "|"
						+ AppConfig.pendingMessage;

				if (m_bLogEnabled) {
					DebugLog.logDebugTagged("MobileVoIP", "m_strProxyIP : "
							+ m_strProxyIP);
					DebugLog.logDebugTagged("MobileVoIP", "m_strProxyPort : "
							+ m_strProxyPort);
					DebugLog.logDebugTagged("MobileVoIP", "m_strDomain : "
							+ m_strDomain);
					DebugLog.logDebugTagged("MobileVoIP",
							"m_strFromDisplay : " + m_strFromDisplay);
					DebugLog.logDebugTagged("MobileVoIP", "m_strFromID : "
							+ m_strFromID);
					DebugLog.logDebugTagged("MobileVoIP", "m_strPassword : <hidden>");
					DebugLog.logDebugTagged("MobileVoIP",
							"m_strContactID : " + m_strContactID);
					DebugLog.logDebugTagged("MobileVoIP", "m_strToID : "
							+ m_strToID);
					DebugLog.logDebugTagged("MobileVoIP", "m_strToDomain : "
							+ m_strToDomain);
					DebugLog.logDebugTagged("MobileVoIP", "m_strToDisplay : "
							+ m_strToDisplay);
					DebugLog.logDebugTagged("MobileVoIP", "m_strTicket : <hidden>");
					DebugLog.logDebugTagged("MobileVoIP", "m_strLocalPort : "
							+ m_strLocalPort);
					DebugLog.logDebugTagged("MobileVoIP", "strAgentName : "
							+ strAgentName);
					DebugLog.logDebugTagged("MobileVoIP", "Model BRAND : "
							+ Build.BRAND);
					DebugLog.logDebugTagged("MobileVoIP", "Model MANUFACTURER : "
							+ Build.MANUFACTURER);
				}

				// Runs SIP setup in order: server info, then account and port, then stack start.
				// Only outgoing calls register here; incoming calls register when answered. An
				// unparsable port lands in the catch and skips the rest.
				try {
					// First SET INFO
					m_instance.SIP_set_Info(m_strProxyIP,
							Integer.parseInt(m_strProxyPort), m_strDomain,
							strAgentName);

					// Second SET Port info
					m_instance.SIP_set_AdditionalInfo(m_strFromID,
							m_strPassword, Integer.parseInt(m_strLocalPort),
							m_strTicket);
					m_txtCalleeName.setText(m_strToDisplay);
					((TextView) findViewById(R.id.txt_video_callee_name))
							.setText(m_strToDisplay);

					m_instance.jni_VoIPIniteXosip();

					// For Calling
					if (m_nOperationMode == MOBILE_VOIP_REQUEST_CALLING_SCREEN) {
						if (m_bLogEnabled)
							DebugLog.logDebugTagged("MobileVoIP",
									"[VoipIncallScreen] Calling Request Received .. Start Register");
						m_nCallStatus = REQ_REGISTER;
						m_instance.call_Register();

						WaitForResponse(10000, REQ_REGISTER);
					}

					// The foreground service starts for both directions. The window flags show the
					// screen over the lock screen and keep it on.
					call();
					Window m_window = getWindow();
					m_window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
							| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
							| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
							| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
					WindowManager.LayoutParams WindowParams = m_window
							.getAttributes();
					m_window.setAttributes(WindowParams);

				} catch (Exception e) {
					DebugLog.logFailureMessage("[VoipIncallScreen] Error on OnCreate...  ["
							+ e.getMessage() + "]");
				}
			} else {
				// For link calls, any refusal sends reason 990 to the link's fail URL and
				// finishes.
				if (!actOutsideApp()) {
					EndCallProcessForApp(990);
					return;
				}
			}
			// Reached only when one of the two paths above has set up the call.
			setViewByHeight(this);
		} // new Intent HomeButton
	}

	@Override
	protected void onDestroy() {
		if (m_bLogEnabled)
			DebugLog.logDebugTagged("MobileVoIP",
					"[VoipIncallScreen] onDestroy");
		// Undoes what onCreate and init() set up: the wake lock, the receiver, the phone listener,
		// the foreground service, the audio mode and the shared manager. The static view fields
		// are cleared so they no longer refer to this activity.
		VoipInCallActivity.m_bVoIPProcessing = false;
		if (m_ProximityLock != null && m_ProximityLock.isHeld()) {
			if (m_bLogEnabled)
				DebugLog.logDebugTagged("MobileVoIP",
						"[VoipIncallScreen] Relase Wakelock");
			m_ProximityLock.release();
			m_isProximityOn = false;
		}
		if (br != null) {
			unregisterReceiver(br);
		}
		if (m_phoneStateListener != null) {
			((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(
					m_phoneStateListener, PhoneStateListener.LISTEN_NONE);
			m_phoneStateListener = null;
		}
		m_voipListener = null;
		stopService(new Intent(this, VoipForegroundService.class));
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		audioManager.setMode(AudioManager.MODE_NORMAL);
		if (m_instance != null) {
			m_instance.release();
			m_instance = null;
		}
		m_txtCallInfo = null;
		m_Chronometer = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (m_bLogEnabled)
			DebugLog.logDebugTagged("MobileVoIP",
					"[VoipIncallScreen] onPause");
		super.onPause();
		// Proximity listening stops while paused. In video mode, rendering stops and buffers are
		// cleared, and onResume lays the frames out again.
		m_SensorManager.unregisterListener(this);
		if (isFinishing()) {
			if (m_bLogEnabled)
				DebugLog.logDebugTagged("MobileVoIP",
						"[VoipIncallScreen] Finishing...");
		} else {
			if (m_bLogEnabled)
				DebugLog.logDebugTagged("MobileVoIP",
						"[VoipIncallScreen] NOT Finishing...");
		}

		if (m_bIsVideoMode) {
			m_instance.VI_StopShow();
			m_instance.VI_ClearVideoBuffer();
		}
	}

	@Override
	protected void onResume() {
		if (m_bLogEnabled)
			DebugLog.logDebugTagged("MobileVoIP",
					"[VoipIncallScreen] onResume");
		super.onResume();
		try {
			boolean m_bListenerOn = false;
			// Null when the device has no proximity sensor, and then nothing is registered.
			if (m_Accelerometer != null) {
				m_bListenerOn = m_SensorManager.registerListener(this,
						m_Accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
			}
			if (m_bLogEnabled)
				DebugLog.logDebugTagged("MobileVoIP",
						"[VoipIncallScreen] onResume Listener : "
								+ m_bListenerOn);
		} catch (Exception e) {
			if (m_bLogEnabled) {
				DebugLog.logFailureMessage("[VoipIncallScreen] onResume Exception ...  ["
						+ e.getMessage() + "]");
				e.printStackTrace();
			}
		}
		// Restores the video frame layout unless this side's camera is off or the state is 3G.
		if (m_bIsVideoMode
				&& (m_nVideoState != VideoCallState.VIDEO_STATE_MY_SCREEN_OFF
						&& m_nVideoState != VideoCallState.VIDEO_STATE_3G)) {
			if (!m_instance.VI_GetSwapPosition()) {
				m_instance.VI_SetRemoteViewFrame(0, -1);
				m_instance.VI_SetLocalViewFrame(8, -1);
			} else {
				m_instance.VI_SetRemoteViewFrame(8, -1);
				m_instance.VI_SetLocalViewFrame(0, -1);
			}
			m_instance.VI_StopDummy();
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (m_bLogEnabled)
			DebugLog.logDebugTagged("MobileVoIP",
					"[VoipIncallScreen] onSensorChanged .. ");
		if (m_bLogEnabled)
			DebugLog.logDebugTagged("MobileVoIP",
					"[VoipIncallScreen] Sensor : " + event.sensor.getName());
		if (m_bLogEnabled)
			DebugLog.logDebugTagged("MobileVoIP",
					"[VoipIncallScreen] Sensor Value : " + event.values[0]);
		if (m_bLogEnabled)
			DebugLog.logDebugTagged("MobileVoIP",
					"[VoipIncallScreen] Sensor Max Range : "
							+ event.sensor.getMaximumRange());
		try {
			// Near means a value of exactly 3.0 on one manufacturer and one device model, and a
			// value not above 0 on every other device. A far value releases the lock only if it is
			// held.
			switch (event.sensor.getType()) {
			case Sensor.TYPE_PROXIMITY:
				if (Build.MANUFACTURER.toLowerCase().equals("motorola")) {
					if (event.values[0] == 3.0) {
						if (m_bLogEnabled)
							DebugLog.logDebugTagged("MobileVoIP",
									"[VoipIncallScreen] Acquire Wakelock [S]");
						// Near: a partial wake lock is taken, m_isProximityOn makes onClick ignore
						// taps, and the brightness drops to 0.1 while the screen stays on.
						m_ProximityLock.acquire();
						m_isProximityOn = true;
						Window m_window = getWindow();
						m_window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
								| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
								| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
						WindowManager.LayoutParams WindowParams = m_window
								.getAttributes();
						WindowParams.screenBrightness = (float) 0.1;
						m_window.setAttributes(WindowParams);
						if (m_bLogEnabled)
							DebugLog.logDebugTagged("MobileVoIP",
									"[VoipIncallScreen] Acquire Wakelock [E]");

					} else {
						// Far: the lock is released, taps work again and the brightness returns to
						// 1.0, all only when the lock was held.
						if (m_ProximityLock.isHeld()) {
							if (m_bLogEnabled)
								DebugLog.logDebugTagged("MobileVoIP",
										"[VoipIncallScreen] Release Wakelock [S]");
							m_ProximityLock.release();
							m_isProximityOn = false;
							Window m_window = getWindow();
							m_window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
									| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
									| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
									| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
							WindowManager.LayoutParams WindowParams = m_window
									.getAttributes();
							WindowParams.screenBrightness = (float) 1.0;
							m_window.setAttributes(WindowParams);
							if (m_bLogEnabled)
								DebugLog.logDebugTagged("MobileVoIP",
										"[VoipIncallScreen] Release Wakelock [E]");
						}
					}
				} else if (Build.MODEL.trim().equals("LG-SU640")) {
					if (event.values[0] == 3.0) {

						if (m_bLogEnabled)
							DebugLog.logDebugTagged("MobileVoIP",
									"[VoipIncallScreen] Acquire Wakelock [S]");
						m_ProximityLock.acquire();
						m_isProximityOn = true;
						Window m_window = getWindow();
						m_window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
								| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
								| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
						WindowManager.LayoutParams WindowParams = m_window
								.getAttributes();
						WindowParams.screenBrightness = (float) 0.1;
						m_window.setAttributes(WindowParams);
						if (m_bLogEnabled)
							DebugLog.logDebugTagged("MobileVoIP",
									"[VoipIncallScreen] Acquire Wakelock [E]");

					} else {
						if (m_ProximityLock.isHeld()) {
							if (m_bLogEnabled)
								DebugLog.logDebugTagged("MobileVoIP",
										"[VoipIncallScreen] Release Wakelock [S]");
							m_ProximityLock.release();
							m_isProximityOn = false;
							Window m_window = getWindow();
							m_window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
									| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
									| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
									| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
							WindowManager.LayoutParams WindowParams = m_window
									.getAttributes();
							WindowParams.screenBrightness = (float) 1.0;
							m_window.setAttributes(WindowParams);
							if (m_bLogEnabled)
								DebugLog.logDebugTagged("MobileVoIP",
										"[VoipIncallScreen] Release Wakelock [E]");
						}
					}
				} else {
					// Default device rule: any positive reading is far, and 0 or less is near.
					if (event.values[0] > 0.0f) {
						if (m_ProximityLock.isHeld()) {
							if (m_bLogEnabled)
								DebugLog.logDebugTagged("MobileVoIP",
										"[VoipIncallScreen] Release Wakelock [S]");
							m_ProximityLock.release();
							m_isProximityOn = false;
							Window m_window = getWindow();
							m_window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
									| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
									| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
									| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
							WindowManager.LayoutParams WindowParams = m_window
									.getAttributes();
							WindowParams.screenBrightness = (float) 1.0;
							m_window.setAttributes(WindowParams);
							if (m_bLogEnabled)
								DebugLog.logDebugTagged("MobileVoIP",
										"[VoipIncallScreen] Release Wakelock [E]");
						}
					} else {
						if (m_bLogEnabled)
							DebugLog.logDebugTagged("MobileVoIP",
									"[VoipIncallScreen] Acquire Wakelock [S]");
						m_ProximityLock.acquire();
						m_isProximityOn = true;
						Window m_window = getWindow();
						m_window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
								| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
								| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
						WindowManager.LayoutParams WindowParams = m_window
								.getAttributes();
						WindowParams.screenBrightness = (float) 0.1;
						m_window.setAttributes(WindowParams);
						if (m_bLogEnabled)
							DebugLog.logDebugTagged("MobileVoIP",
									"[VoipIncallScreen] Acquire Wakelock [E]");
					}
				}
				break;
			}
		} catch (Exception e) {
			if (m_bLogEnabled) {
				DebugLog.logFailureMessage("[VoipIncallScreen] Error onSensorChange ["
						+ e.getCause() + "]");
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onStart() {
		if (m_bLogEnabled)
			DebugLog.logDebugTagged("MobileVoIP",
					"[VoipIncallScreen] onStart");
		super.onStart();
	};

	@Override
	protected void onStop() {
		if (m_bLogEnabled)
			DebugLog.logDebugTagged("MobileVoIP",
					"[VoipIncallScreen] onStop");
		super.onStop();

		try {
			// Removes the listener for the proximity sensor only, repeating onPause's removal.
			m_SensorManager.unregisterListener(this, m_Accelerometer);
		} catch (Exception e) {
			if (m_bLogEnabled) {
				DebugLog.logFailureMessage("[VoipIncallScreen] onPause Exception ...  ["
						+ e.getMessage() + "]");
				e.printStackTrace();
			}
		}
	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false, so the touch is not consumed and onClick still runs for the same tap.
		if (m_bIsVideoMode) {
			m_nLocationX = (int) event.getX();
			m_nLocationY = (int) event.getY();
		}
		return false;
	}

	/**
	 * The button look follows AppConfig.autoSync, as in onCreate. SetMute gets true as its first
	 * argument here and false in setMuteOfRemote, and the second argument carries the mute state.
	 */
	public void setMuteOfLocal(boolean bMute) {
		if (bMute) {
			if (!AppConfig.autoSync) {
				m_btnMute
						.setBackgroundResource(R.drawable.nateonuc_call_btn_04_press);
			} else
				m_btnMute
						.setBackgroundResource(R.drawable.nateonuc_call_btn_06_press);
			m_imgIconMute.setImageResource(-1);
			m_imgIconMute
					.setImageResource(R.drawable.nateonuc_call_icon_02_on);
			m_txtMute.setTextColor(Color.rgb(233, 38, 36));
		} else {
			if (!AppConfig.autoSync)
				m_btnMute
						.setBackgroundResource(R.drawable.nateonuc_call_btn_04);
			else
				m_btnMute
						.setBackgroundResource(R.drawable.nateonuc_call_btn_06);
			m_imgIconMute.setImageResource(-1);
			m_imgIconMute.setImageResource(R.drawable.nateonuc_call_icon_02);
			m_txtMute.setTextColor(Color.rgb(46, 86, 115));
		}
		m_instance.SetMute(true, bMute);
	}

	public void setMuteOfRemote(boolean bMute) {
		// Video-mode mute toggle: only the speaker icon and the manager call change.
		if (bMute) {
			((ImageView) findViewById(R.id.btn_video_speaker))
					.setImageResource(R.drawable.nateonuc_call_face_ic_02_p);
		} else {
			((ImageView) findViewById(R.id.btn_video_speaker))
					.setImageResource(R.drawable.nateonuc_call_face_ic_02);
		}
		m_instance.SetMute(false, bMute);
	}

	@Override
	protected void setOrientation() {
		DebugLog.logTraceMessage("세로 모드로 고정하기");
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public void setSpeakerMode(boolean bSpeakerMode) {
		// In video mode, only the stored choice and the manager change, and the voice buttons keep
		// their look. DoAudioGeneration also calls this, so ringing changes the speaker button
		// too.
		if (!m_bIsVideoMode) {
			if (bSpeakerMode) {
				m_btnSpeaker
						.setBackgroundResource(R.drawable.nateonuc_call_btn_03_press);
				m_imgIconSpeaker.setImageResource(-1);
				m_imgIconSpeaker
						.setImageResource(R.drawable.nateonuc_call_icon_01_on);
				m_txtSpeaker.setTextColor(Color.rgb(233, 38, 36));
			} else {
				m_btnSpeaker
						.setBackgroundResource(R.drawable.nateonuc_call_btn_03);
				m_imgIconSpeaker.setImageResource(-1);
				m_imgIconSpeaker
						.setImageResource(R.drawable.nateonuc_call_icon_01);
				m_txtSpeaker.setTextColor(Color.rgb(46, 86, 115));
			}
		}
		m_bSpeakerMode = bSpeakerMode;
		m_instance.SetSpeakerPhoneMode(m_bSpeakerMode);
	}

}
