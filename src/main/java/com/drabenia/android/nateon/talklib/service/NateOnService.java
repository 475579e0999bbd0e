package com.drabenia.android.nateon.talklib.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.ContactsContract;

import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.LocaleUtil;
import com.drabenia.android.nateon.lib.RequestBuilder;
import com.drabenia.android.nateon.lib.data.model.VCardResult;
import com.drabenia.android.nateon.lib.data.note.Note;
import com.drabenia.android.nateon.lib.data.note.NoteGroupBundleListResult;
import com.drabenia.android.nateon.lib.data.note.NoteGroupListResult;
import com.drabenia.android.nateon.lib.data.note.NoteListParcelable;
import com.drabenia.android.nateon.lib.data.note.NoteParcelable;
import com.drabenia.android.nateon.lib.data.note.NoteSeqListParcelable;
import com.drabenia.android.nateon.lib.data.user.ContactBuddy;
import com.drabenia.android.nateon.lib.data.user.NateOnUser;
import com.drabenia.android.nateon.lib.data.user.RecommendedBuddy;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.net.LoginTask;
import com.drabenia.android.nateon.lib.net.NetCommands;
import com.drabenia.android.nateon.lib.net.NetHandler;
import com.drabenia.android.nateon.lib.net.packet.IncomingPacket;
import com.drabenia.android.nateon.lib.net.packet.PacketMeta;
import com.drabenia.android.nateon.lib.net.protocol.ParamCodec;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.lib.preference.CacheStore;
import com.drabenia.android.nateon.lib.preference.LoginPreference;
import com.drabenia.android.nateon.lib.preference.UpgradeStore;
import com.drabenia.android.nateon.mvoip.VoipCallInfo;
import com.drabenia.android.nateon.mvoip.VoipInCallActivity;
import com.drabenia.android.nateon.talk.login.LoginActivity;
import com.drabenia.android.nateon.talk.note.NoteListActivity;
import com.drabenia.android.nateon.talk.note.builder.NoteDataBuilder;
import com.drabenia.android.nateon.talk.note.builder.NoteSender;
import com.drabenia.android.nateon.talklib.buddy.BuddyManager;
import com.drabenia.android.nateon.talklib.cache.BuddyDatabase;
import com.drabenia.android.nateon.talklib.cache.EventCache;
import com.drabenia.android.nateon.talklib.cache.NoteRoomDao;
import com.drabenia.android.nateon.talklib.cache.NoticeCache;
import com.drabenia.android.nateon.talklib.cache.VCardDb;
import com.drabenia.android.nateon.talklib.calendar.TalkShortcutUtils;
import com.drabenia.android.nateon.talklib.contact.ContactChangeObserver;
import com.drabenia.android.nateon.talklib.contact.ContactVCardResult;
import com.drabenia.android.nateon.talklib.contact.ContactVcardSync;
import com.drabenia.android.nateon.talklib.image.cache.CacheType;
import com.drabenia.android.nateon.talklib.image.cache.ImageCache;
import com.drabenia.android.nateon.talklib.note.NoteMessage;
import com.drabenia.android.nateon.talklib.note.NoteDataManager;
import com.drabenia.android.nateon.talklib.noti.NotiManager;
import com.drabenia.android.nateon.talklib.settings.BuddyPreference;
import com.drabenia.android.nateon.talklib.settings.BuddySettings;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.talklib.settings.SettingPreference;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;
import com.drabenia.util.CodecUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 서비스 클래스
 */
public class NateOnService extends Service implements NetCommands
{
	
	/**
	 * Process name that isSktAppRunning looks for among the running processes. isSktAppRunning
	 * repeats the same text as a literal, so the two must be changed together.
	 */
	private static final String SKT_PACKAGE_ID = "com.skt.skaf.OA00199800";
	
	/**
	 * Value of the "Message" extra that handleSendAck rewrites to "aom" before passing it as the
	 * note type to requestRecentNoteList.
	 */
	private static final String PUSH_MESSAGE_TYPE = "PUSH";

	/**
	 * Static, so it outlives a destroyed service instance within the process. Only a successful
	 * onWithdrawPhoneIdResult sets it, and consumeRefreshPending reads and clears it.
	 */
	public static boolean active = false;

	/**
	 * Application context taken in onCreate. Every preference, manager and resolver call here goes
	 * through it, so it is null until onCreate has run.
	 */
	Context context;

	/**
	 * Tag given to the partial wake lock built in acquireWakeLock.
	 */
	private final String wakeLockTag = "com.drabenia.android.nateon.talklib.NateOnService.LockTagStatic";

	/**
	 * Replaced on every acquireWakeLock and set to null by releaseWakeLock, so there is at most
	 * one lock object at a time.
	 */
	private PowerManager.WakeLock wakeLock = null;

	/**
	 * Built once by createKeepAliveIntent and reused, so scheduleKeepAlive and cancelKeepAlive act
	 * on the same alarm.
	 */
	private PendingIntent keepAliveIntent = null;

	/**
	 * Created by initNetHandler on the first start command that does not stop the service. Many
	 * handleAction branches return early while it is null, but some branches and most callbacks
	 * use it without a check.
	 */
	NetHandler netClient = null;

	/**
	 * Watches the phone-number contacts table. It is registered once in onStartCommand and
	 * unregistered in stopAllListening.
	 */
	private ContentObserver contactObserver = null;

	/**
	 * Handler given to ContactChangeObserver, so its change notifications go through this
	 * service's handler.
	 */
	Handler handler = new ServiceHandler(this);

	/**
	 * Created and registered after the first successful login in onNewLoginCompleted, and
	 * unregistered and dropped in stopAllListening.
	 */
	private NetworkStateReceiver networkStateReceiver = null;

	/** Action으로 등록된 Receiver */
	private ActionReceiver actionReceiver = null;

	/**
	 * Maps each action added in createActionFilter to its callback method name. A second
	 * registration of the same action replaces the name, as happens for
	 * ACTION_SETTING_SERVICE_AUTO_REFRESH. handleAction matches actions by string and does not
	 * read this map.
	 */
	public HashMap cache = new HashMap();

	boolean busy = false;

	/**
	 * Event name of the last push that handleAction turned into a reconnect, such as "NOTE".
	 * broadcastNoteRecentList clears it. While it is "NOTE" and no latest seq is saved,
	 * sendNoteCountMessage fetches one note from seq "0". onStartCommand considers its background
	 * push shortcut only while it is null.
	 */
	String currentType = null;

	/**
	 * Owner of the timed tasks registered by method name in startPeriodicRequests.
	 * stopPeriodicTasks asks it to run the tasks that are due.
	 */
	private BatchProcess noteManager = null;

	/**
	 * ACTION_REQUEST_CHANGE_INVOKE sets it to true and onChangeInvoke sets it to false. While it
	 * is true, onNewLoginCompleted sends an invoke request even when the local and server push
	 * settings agree. It starts as true, so the first login of a new instance sends one.
	 */
	boolean enabled = true;

	/**
	 * Step of the buddy-list refresh that onStateResult accepts results for: "LSTA", then
	 * "LIST_CONTACT_BUDDY", then "END". It starts empty, so LSTA or contact-list results that
	 * arrive outside a refresh are ignored.
	 */
	private String accountKey = "";

	/**
	 * Contact reader and upload helper. It is created on demand before a contact refresh task
	 * starts and before upload results are applied.
	 */
	ContactVcardSync contactManager = null;
	
	/**
	 * The single running contact refresh task. Before a new one starts, the old one is cancelled
	 * and replaced.
	 */
	ContactRefreshTask contactRefreshTask = null;

	private long keepAliveTime = -1;

    /**
     * Error code handed to a result callback when a NetHandler request method returns false, so
     * the screen waiting on that request still receives a failure broadcast. Some paths pass the
     * literal 1004 instead of this constant.
     */
    private static final int QUEUE_ERROR_CODE = 1004;
	/**
	 * Set from the "status" extra of ACTION_REQUEST_STATUS_OF_SERVICE, and true only for status 1.
	 * While it is true, onStartCommand and startReconnector may skip connecting when the app is in
	 * the background and push delivery is usable.
	 */
	boolean autoLogin;
	/** The failed-login broadcast of a login whose saved login the messenger refused, told again to a screen that asks to log in automatically. */
	private Intent refusedLogin;

	/**
	 * 생성자
	 * 
	 */
	public NateOnService()
	{
		actionReceiver = null;
	}

	/**
	 * 연락처 작업 완료 로그
	 */
	static void logContactTaskPostExecute()
	{
		if (DebugLog.isLoggingEnabled())
			DebugLog.logDebugTagged("ContactAsyncTask", "ContactAsyncTask onPostExecute...");
	}

	/**
	 * Returning null means no client can bind, so the screens reach this service only through
	 * start intents and the broadcasts handled by ActionReceiver.
	 */
	@Override
	public IBinder onBind(final Intent intent) {
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logErrorMessage("################## SERVICE onBind ##########################");
		}
		return null;
	}

	/**
	 * Runs once per instance, before any start command. context must be set before
	 * startPeriodicRequests, which clears the action map and registers the timed tasks.
	 */
	@Override
	public void onCreate() {
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logErrorMessage("################## SERVICE onCreate ##########################");
		}
		super.onCreate();

		context = getApplicationContext();
		// periodic tasks, invoked on this service by method name
		startPeriodicRequests();

		logServiceState((Intent) null);
	}

	/**
	 * Undoes what onStartCommand set up. stopAllListening also decides whether the keep-alive
	 * alarm stays scheduled after the service is gone.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onDestroy() {
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logErrorMessage("################## SERVICE onDestroy ##########################");
		}
		stopAllListening();

		logServiceState((Intent) null);
		super.onDestroy();
	}

	@Override
	public void onStart(final Intent intent, final int startId) {
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logErrorMessage("################## SERVICE onStart ##########################");
		}
		logServiceState(intent);
		super.onStart(intent, startId);
	}

	/**
	 * Called for every start, with a null intent when the system restarts a sticky service. It
	 * decides whether to stop or to set up listeners and a login, and it returns the restart mode.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		// 2 and 1 are START_NOT_STICKY and START_STICKY. The result stays not-sticky when the
		// service stops itself or takes the background push shortcut, and becomes sticky only when
		// the full setup path below finishes.
		int result = 2;
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logErrorMessage("################## SERVICE onStartCommand ##########################");
		}
		boolean stopService = false;

		logServiceState(intent);

		String intentAction = null;
		boolean isLoginAction = false;

		// The three login actions are allowed to start the service even when no login is saved,
		// because they create one.
		if (intent != null) {
			intentAction = intent.getAction();
			if ((intentAction != null)
					&& ((intentAction.equals("com.drabenia.android.nateon.talk.action.REQUEST_LOGIN"))
							|| (intentAction.equals("com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_AUTO"))
							|| (intentAction.equals("com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_PHONE_ID")))) {
				isLoginAction = true;
			}
		}
		// Any other start, including a null intent, stops the service unless a login is saved
		// globally.
		if (!isLoginAction && !SettingHelper.isGlobalLogin(context)) {
			stopService = true;
		}

		// A keep-alive alarm start also stops the service once an upgrade is forced or the account
		// was kicked out, so a stopped session is not revived by the alarm.
		if ((intent != null) && (intent.getAction() != null)
				&& (intent.getAction().equals("com.drabenia.android.nateon.talk.action.ACTION_SERVICE_KEEP_ALIVE"))) {
			if ((TalkPrefManager.getInstance().isUpgradeForce(context)) || (TalkPrefManager.getInstance().isKickedOut(context))) {
				stopService = true;
			}
		}

		if (stopService) {
			stopSelf();
		} else {

			// The keep-alive alarm is rescheduled 10 minutes ahead and the wake lock is taken
			// before any network work, so a login started below runs with the CPU awake. The lock
			// is released at the end unless a login was started, and onNewLoginCompleted releases
			// it in that case.
			scheduleLongKeepAlive();
			acquireWakeLock();

			initNetHandler();

			NotiManager.getInstance(this).init(this);

			// The receiver is registered only once per instance; stopAllListening unregisters it
			// and sets the field back to null.
			if (this.actionReceiver == null) {
				IntentFilter filter = createActionFilter();

				this.actionReceiver = new ActionReceiver(this, (byte) 0);
				// From API 33 on, the receiver is registered with RECEIVER_NOT_EXPORTED, so only
				// broadcasts from this app reach it.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					registerReceiver(this.actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
				} else {
					registerReceiver(this.actionReceiver, filter);
				}
			}

			// A failure to register the contacts observer is only logged; the rest of the start
			// continues without contact change notifications.
			try {
				if (this.contactObserver == null) {
					this.contactObserver = new ContactChangeObserver(this.context, this.handler);
					this.context.getContentResolver().registerContentObserver(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, false,
							this.contactObserver);
				}
			} catch (Exception e) {
				if (DebugLog.isLoggingEnabled()) {
					DebugLog.logExceptionWithTag("startListenContact", e);
				}
			}

			// When push delivery is usable, a status check request for this package is sent as a
			// service start before any login decision.
			if (isPushUsing()) {
				Intent pushStatusIntent = new Intent("com.skt.aom.intent.send.CHECK_STATUS_OF_MY_PUSH");
				pushStatusIntent.putExtra("package", getPackageName());
				startService(pushStatusIntent);
			}

			// This shortcut applies only when no push event is pending, autoLogin is on and the
			// start is not a login request. If the app is in the background, push is usable, the
			// user is authenticated and the start came from the keep-alive alarm, the connection
			// is dropped and the wake lock released. The method then returns not-sticky and leaves
			// new messages to push delivery.
			if ((this.currentType == null) && (this.autoLogin) && (!isLoginAction)) {
				if ((!DeviceInfo.isAppInForeground(this.context)) && (isPushUsing())) {
					if ((TalkPrefManager.getInstance().isAuthenticated(this)) && (intentAction != null)
							&& (intentAction.equals("com.drabenia.android.nateon.talk.action.ACTION_SERVICE_KEEP_ALIVE"))) {
						if (DebugLog.isLoggingEnabled()) {
							DebugLog.logTraceMessage("PUSH를 사용하고 현재 액티비티가 톡이 아니면 접속하지 않는다. 접속중이면 접속을 끊는다.");
						}

						if (this.netClient.isConnected()) {
							this.netClient.disconnect();
						}
						releaseWakeLock();
						return result;
					}
				}
			}

			boolean hasWakelock;

			// hasWakelock records whether a login was started; that decides below whether the lock
			// is kept until onNewLoginCompleted.
			if (isLoginAction) {
				// REQUEST_LOGIN_PHONE_ID logs in with the temporary phone credentials saved in
				// LoginPreference. The other two login actions take their id and password from the
				// intent.
				if (intent.getAction().equals("com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_PHONE_ID")) {
					handleUpgradeCheck(intent);
				} else {
					handleLoginRequest(intent);
				}
				hasWakelock = true;
			} else {
				hasWakelock = false;
				// NetHandler.isAvailable() is the value this service reports as IsLogging, so this
				// block runs only when no login is in progress and a login is saved. A missing
				// user record is rebuilt from the login preference first.
				if ((!NetHandler.isAvailable()) && (SettingHelper.isGlobalLogin(this.context))) {
					if (SettingHelper.getUserInfo(this.context) == null) {
						LoginPreference.getInstance(this.context).resaveLoginInfo(this.context);
					}

					// A connected, logged-in client only runs its due periodic tasks. Otherwise a
					// reconnect is tried, and the lock is kept only when startReconnector reports
					// that a login is waiting.
					if ((this.netClient.isConnected()) && (this.netClient.isLoggedIn())) {
						stopPeriodicTasks();
					} else if (startReconnector(null, false, false)) {
						hasWakelock = true;
					}

				}
			}

			if (!hasWakelock) {
				releaseWakeLock();
			}
			result = 1;
		}

		return result;
	}

	/**
	 * Releases and drops any previous lock first, so each call leaves exactly one fresh
	 * acquisition held. Reference counting is on, but because the object is replaced each time,
	 * one releaseWakeLock frees it.
	 */
	private synchronized void acquireWakeLock()
	{
		releaseWakeLock();
		
		if (wakeLock == null) 
		{
			PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE);
			wakeLock =  pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockTag);
			wakeLock.setReferenceCounted(true);
		}
			
		wakeLock.acquire();
	}

	/**
	 * Does nothing when no lock object exists. Otherwise it releases the lock if it is still held
	 * and drops the object so the next acquire builds a new one. If release throws, the failure is
	 * logged and the field keeps its lock.
	 */
	private synchronized void releaseWakeLock()
	{
		if (wakeLock != null) 
		{
			try
			{
				if(wakeLock.isHeld())
				{
					wakeLock.release();
				}
				wakeLock = null;
			}
			catch (Exception e) 
			{	
				DebugLog.logExceptionWithTag("released WakeLock", e);
			}
		}
	}

	/**
	 * Schedules the first alarm 600000 ms (10 minutes) ahead when auto restart is allowed. When it
	 * is not allowed, an alarm that is already scheduled is left as it is.
	 */
	final void scheduleLongKeepAlive()
	{
		if (SettingPreference.getInstance(context).isAllowAutoRestart(context))
		{
			scheduleKeepAlive(600000L);
		}
	}

    /**
     * Cancels with the cached PendingIntent, which matches the one used by scheduleKeepAlive. The
     * AlarmManager is returned for the caller's use.
     */
    final AlarmManager cancelKeepAlive()
    {
        PendingIntent p = createKeepAliveIntent();
        AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmMgr.cancel(p);

        if (DebugLog.isLoggingEnabled())
        {
            DebugLog.logErrorMessage("##### stopped KeepAlives");
        }
        return alarmMgr;
    }

    /**
     * The broadcast goes to AutoRestartServiceReceiver with the keep-alive action that
     * onStartCommand checks. Request code 0 and the cached instance keep scheduling and cancelling
     * aimed at one alarm.
     */
    private PendingIntent createKeepAliveIntent()
    {
        if (keepAliveIntent == null)
        {
            Intent intent = new Intent(this, AutoRestartServiceReceiver.class);
            intent.setAction("com.drabenia.android.nateon.talk.action.ACTION_SERVICE_KEEP_ALIVE");
            keepAliveIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        }
        return keepAliveIntent;
    }


	private void startPeriodicRequests()
	{		
		/** 캐시 제거 */
		clearCache();
		
		// A new BatchProcess is built per instance, and each task takes an interval in
		// milliseconds plus the name of a public no-argument method of this class. 21600000 is 6
		// hours, 86400000 is 24 hours, 14400000 is 4 hours and 3600000 is 1 hour.
		noteManager = new BatchProcess(this);
		
		noteManager.registerTask(21600000L, "requestEventInfo");
		
		noteManager.registerTask(21600000L, "requestUpgradeInfo");
		
		noteManager.registerTask(86400000L, "requestNoticeList");
			
		noteManager.registerTask(14400000L, "saveContact");
		noteManager.registerTask(86400000L, "requestConfigMvoipInfo");
		noteManager.registerTask(3600000L, "requestNoticeReadUpdate");
	}

	/**
	 * Empties the action-to-callback map; createActionFilter fills it again when the receiver is
	 * registered.
	 */
	private void clearCache()
	{
		if (cache != null)
			cache.clear();
	}

	/**
	 * Called from onDestroy. Unless an upgrade is forced, a service with auto restart on and a
	 * saved login gets its keep-alive alarm moved to 3 seconds from now, then about every 10
	 * minutes; every other case cancels the alarm. It then unregisters receivers and the contacts
	 * observer, disconnects, releases notifications and, last, the wake lock.
	 */
	private void stopAllListening()
	{
		TalkPrefManager.getInstance();
		
		if (!TalkPrefManager.isUpgradeForce(context))
		{
			SettingPreference preference = SettingPreference.getInstance(context);
			if (preference.isAllowAutoRestart(context)
	                && SettingHelper.isGlobalLogin(context))
	        {
	            scheduleKeepAlive(3000);
	        }
	        else
	        {
	            cancelKeepAlive();
	        }
		}
		else
			cancelKeepAlive();
				
		if (networkStateReceiver != null)
		{
			networkStateReceiver.unregister();
			networkStateReceiver = null;
		}

		if (actionReceiver != null)
		{
			// An unregister failure is ignored so the rest of the teardown still runs.
			try
			{
				unregisterReceiver(actionReceiver);
			}
			catch (Exception e)
			{

			}
			actionReceiver = null;
		}

		// Closing the connection here means any request still waiting gets no reply from this
		// instance.
		disconnectNetwork();

		NotiManager.getInstance(this).release();
		
		Context context = this.context;
		try{
			if(this.contactObserver != null){
				context.getContentResolver().unregisterContentObserver(this.contactObserver);
				this.contactObserver = null;
			}
		}catch(Exception e){
			if(DebugLog.isLoggingEnabled())
				DebugLog.logExceptionWithTag("stopListenContact",e);
		}
		
		releaseWakeLock();
	}
    
    /**
     * 넷 핸들러를 초기화한다.
     */
    private void initNetHandler()
    {
    	if (netClient == null)
    	{
    		if (DebugLog.isLoggingEnabled())
    			DebugLog.logDebugTagged("SERVICE", "Service.init - new NetHandler");
    		netClient = new NetHandler(this.context, this);
    	}
    }
	
	/**
	 * Each registerAction call both adds the action to the filter and records its callback name in
	 * cache. An action left out here never reaches ActionReceiver, even if handleAction has a
	 * branch for it.
	 */
	private IntentFilter createActionFilter()
	{
		IntentFilter actionFilter = new IntentFilter();
		
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_TICKET", "requestTicket");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_PUSH_DATA", "processPush");

		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_CHANGE_PUSH_OPTION", "requestChangePushOption");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_CHANGE_PUSH_OPTION2", "requestChangePushOptionExtra");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_CHANGE_INVOKE", "requestSendInvokeInfo");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_STATUS_OF_SERVICE", "requestStatusOfService");
		
		
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_LOGIN", "requestLogin");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_AUTO", "requestLoginAuto");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_OTP", "requestLoginOTP");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_PHONE_ID", "requestLoginPhoneID");
		
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_LOGOUT", "requestLogout");
		
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_IS_LOGGING_NOW", "requestIsLoggingNow");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_AUTH_USER_ENV", "requestUserEnv");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_AUTH_NUMBER_SMS", "requestSMSAuthNumber");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_AUTH_SMS", "requestSMSAuth");
		
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_VOICE_CALL_FOR_HOME", "requestVoiceCallForHome");
		
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_WITHDRAW_PHONEID", "requestWithdrawPhoneID");
		
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_BUG_REPORT", "requestBugReport");
		
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTICE_LIST", "requestNoticeList");
		
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_SENDING", "requestSendingNote");
		
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_INFO_SENDING", "requestSendingInfo");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_FILE_SENDING", "requestSendingFile");
		
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_MACK", "requestNoteMACK");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTEROOM_MACK", "requestNoteRoomMACK");
		
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_READ_CONFIRM", "requestNoteReadConfirm");
		
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_RECENT_LIST", "requestNoteRecentList");
		
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_REFRESH_DATA", "requestRefreshData");
		
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NATEON_BLOCK_BUDDY_LIST", "requestBlockBuddyList");

		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_BUDDY_LIST_AFTER_LOGIN", "requestBuddyListAfterLogin");
		
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_BUDDY_ACCEPT_REJECT", "requestBuddyAcceptReject");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_BUDDY_BLOCKING", "requestBuddyFlagChange");

		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_BUDDY_LIST_REFRESH", "requestBuddyListPageRefresh");

		/**
		 * 'V'Card Sync. related
		 */
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_VCARD_SYNC_MODIFY", "requestVCardModify");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_VCARD_SYNC_COUNT", "requestVCardSyncCount");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_VCARD_SYNC_DOWNLOAD", "requestVCardDownload");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_VCARD_SYNC_DOWNLOAD_ALL", "requestVCardDownloadAll");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_VCARD_SYNC_UPLOAD", "requestVCardSyncUpload");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_VCARD_SYNC_UPLOAD_ALL", "requestVCardSyncUploadAll");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_VCARD_UPLOAD_CONTACT_BUDDY", "requestUpdateVCardContactList");

		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_STATUS_CHANGE", "requestContactBuddyStatusChange");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_ADD", "requestContactBuddyAdd");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_INIT", "requestContactBuddyInit");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_REFRESH", "requestContactBuddyRefresh");

		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_RECOMMEND_BUDDY", "requestRecommendBuddy");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_FRIEND_INVITE", "requestFriendInvite");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NAME_OF_PHONE_ID", "requestNameOfPhoneID");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_GET_PROFILE", "requestGetProfile");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_DEFAULT_HOME", "requestDefaultHome");
		
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_MY_NICK_NAME", "requestChangeMyNickName");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_OPEN_MINIHOMPY", "requestChangeMinihompyOpen");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_OPEN_MINIHOMPY", "requestOpenMinihompy");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_OPEN_BIRTHDAY", "requestChangeBirthdayOpen");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_OPEN_USER_PHONE", "requestChangePhoneOpen");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_INTRODUCE", "requestChangeIntroduce");

		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_ALLOW_BUDDY_ONLY", "requestAllowBuddyOnly");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_ALLOW_BUDDY_SEARCH", "requestAllowBuddySearch");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_ALLOW_BUDDY_RECOMMEND", "requestAllowBuddyRecommend");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_MOBILE_OPTION", "requestMobileOption");
		
		/**
		 * Tcloud
		 */
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_TCLOUD_TOKEN","requestTCloudToken");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_TCLOUD_TOKEN_DEL","requestTCloudTokenDel");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_TCLOUD_SEND","requestTCloudSend");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_TCLOUD_RESEND","requestTCloudResend");
		/**
		 * 언어
		 */
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_LOCALE_UPDATE","requestChangeLocale");
				
		/**
		 * VoIP
		 */
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_CONFIG_MVOIP", "requestConfigMvoip");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_MVOIP_REJECT", "requestCallControlReject");
		
		// The same action is registered twice; the filter gains it twice, and cache keeps the
		// second callback name.
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.ACTION_SETTING_SERVICE_AUTO_REFRESH", "settingServiceAutoRefresh");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.ACTION_SETTING_SERVICE_AUTO_REFRESH", "requestServiceAutoRefresh");
		
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_UPDATED_BUDDY_LIST", "requestUpdatedBuddyList");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_NEW_COUNT","requestNewNoteCount");	
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_RECENT_COUNT","requestRecentNoteCount");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_LIST", "requestNoteList");	
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_CONTENT", "requestNoteContent");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_DELETE", "requestNoteDelete");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_LIST_BY_GROUP", "requestNoteListByGroup");
		registerAction(actionFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_GROUP_BUNDLE_LIST_BY_DATE", "requestNoteGroupBundleListByDate");
		
		return actionFilter;
	}

	/**
	 * The parameter is the delay in milliseconds before the first alarm. The old alarm is
	 * cancelled first, so repeated calls replace it instead of adding another. For example,
	 * scheduleKeepAlive(3000) fires about 3 seconds later, then roughly every 600000 ms, inexactly
	 * and waking the device, because the alarm type is RTC_WAKEUP.
	 */
	private void scheduleKeepAlive(long lastCommand) {

		PendingIntent pending = createKeepAliveIntent();
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		am.cancel(pending);
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logErrorMessage("##### stopped KeepAlives");
		}

		am.setInexactRepeating(AlarmManager.RTC_WAKEUP, 
				System.currentTimeMillis() + lastCommand, 
				600000L, 
				pending);
	}

	/**
	 * Null actions or callbacks are skipped without touching either the filter or the map.
	 */
	private void registerAction(IntentFilter intentFilter, String action, String callback) {
		if (action != null && callback != null) {
			cache.put(action, callback);
			intentFilter.addAction(action);
		}
	}

	/**
	 * Logging only: it prints the start action and the NetHandler connection and login flags when
	 * debug logging is on.
	 */
	private void logServiceState(Intent intent) {
		if (DebugLog.isLoggingEnabled()) {
			if (intent == null || intent.getAction() == null) {
				DebugLog.logDebugIfEnabled("SERVICE", "SERVICE intent action : null 임");
			} else {
				DebugLog.logDebugIfEnabled("SERVICE", "SERVICE intent action :" + intent.getAction());
			}

			if (netClient != null) {
				DebugLog.logDebugIfEnabled("SERVICE",
						"SERVICE info ( mNetHandler = address:" + netClient.getHostAddress() + ", connect:"
						+ netClient.isConnected() + ", connect2:" + netClient.isConnectedForTest()
						+ ", logined:" + netClient.isLoggedIn() + ", logining:" + NetHandler.isAvailable()
						+ " ) PreferenceUtil = logined:" + SettingHelper.isGlobalLogin(this.context));
			}
		}
	}
	
	/**
	 * Push delivery counts as usable only when all five conditions hold: a registered invoke type,
	 * a cached token, a session key (none empty or the "%00" marker), the push app's process
	 * running, and aomUse in the saved login. getSessionKey already turns an empty token into
	 * "%00", so its null check never decides the result.
	 */
	private boolean isPushUsing() {
		boolean ret = false;
		String v = LoginPreference.getInstance(context).getLoginInfo(context).usingInvokeType;
		String t = AppConfig.cachedToken;
		String slv = getSessionKey();
		if(DebugLog.isLoggingEnabled()){
			DebugLog.logDebugTagged("SERVICE.isPushUsing", v +" "+ t +" "+ slv);
		}
		if ( v != null && v.length() > 0 && !v.equals("%00") 
				&& t != null && t.length() > 0 && !t.equals("%00")
				&& slv != null && slv.length() > 0 && !slv.equals("%00")
				&& isSktAppRunning()
				&& LoginPreference.getInstance(context).getLoginInfo(context).aomUse) {
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Walks the running-process list and stops at the first process whose name equals the push app
	 * package text.
	 */
	private boolean isSktAppRunning() {
		boolean ret = false;
		ActivityManager mActivityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses =  mActivityManager.getRunningAppProcesses();
		Iterator<ActivityManager.RunningAppProcessInfo> i = appProcesses.iterator();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo appProcess = i.next();
			if (appProcess.processName != null && appProcess.processName.equals("com.skt.skaf.OA00199800")) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * Hands control to noteManager.runDueTasks. It is called after a login completes and when
	 * onStartCommand finds the client already logged in.
	 */
	private void stopPeriodicTasks() {
		if (noteManager != null) {
			noteManager.runDueTasks();
		}
	}
	
	/**
	 * Requests the notice (bbs) list. If the request cannot be queued, onNoticeList reports the
	 * failure with type -1 and code 1004, which still broadcasts NOTICE_LIST and the unread count.
	 */
	final void checkConnection() {
		if (netClient != null && !netClient.requestBbsList()) {
			onNoticeList(-1, null, 1004);
		}	
	}
	
	private void sendUnreadNoticeBroadcast() {
		sendBroadcast(new Intent("com.drabenia.android.nateon.talk.action.UNREAD_NOTICE_COUNT"));
	}

	/**
	 * The request is sent only when SettingHelper.isAutoLogin is false; otherwise nothing is sent
	 * and no reply is broadcast. A send failure reports the opposite of the requested value, but
	 * because the code is not 100, onAllowBuddySearch does not save it.
	 */
	final void handleAllowSearch(Intent intent) {
		if (netClient != null) {
			if (!SettingHelper.isAutoLogin(this.context)) {
				boolean IsAllowSearch = intent.getBooleanExtra("IsAllowSearch", true);
				if (!netClient.requestBasicSearch(IsAllowSearch ? 1 : 0)) {
					onAllowBuddySearch(!IsAllowSearch, 1004);
				}
			}
		}
	}

	/**
	 * A "vCardList" string-list extra goes to the list request. Without one, the same key is read
	 * as a single string together with its "Count". all chooses the sync-all request over the
	 * contact upload. A missing "Page" defaults to 1 and a missing "IsFinal" to true, so a
	 * one-page upload needs only its data.
	 */
	private void handleVCardSyncUpload(Intent intent, boolean all) {
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logDebugTagged("SERVICE", "requestVCardSyncUpload - " + all);
		}
		if (netClient != null) {
			int page = intent.getIntExtra("Page", 1);
			boolean finPage = intent.getBooleanExtra("IsFinal", true);
			ArrayList<String> vCardList = intent.getStringArrayListExtra("vCardList");
			if (vCardList != null) {
				if (all) {
					netClient.requestSyncUpAllList(vCardList, page, finPage, "");
				} else {
					netClient.requestContactUploadList(vCardList, page, finPage, "");
				}
			} else {
				String vCardValue = intent.getStringExtra("vCardList");
				int vCardCount = intent.getIntExtra("Count", -1);
				if (all) {
					netClient.requestSyncUpAll(vCardValue, vCardCount, page, finPage, "");
				} else {
					netClient.requestContactUpload(vCardValue, vCardCount, page, finPage, "");
				}
			}
		}
	}
	
	/** Sends the vCard list to the server in pages of 20 entries. */
	final void uploadVCardList(Intent data) {
		if (netClient != null) {
			ArrayList<String> vCardList = data.getStringArrayListExtra("vCardList");
			
			if (vCardList != null && vCardList.size() > 0) {
				int length = vCardList.size();
				// page is the number of 20-entry chunks, rounded up. For example, 45 entries give
				// 45/20 = 2 plus 1 for the remainder, so chunks 1 to 3 hold entries 0-19, 20-39
				// and 40-44, and only chunk 3 is sent with finPage true.
				int page = (length / 20) + (length % 20 > 0 ? 1 : 0);
				boolean finPage = false;
				int i = 0;
				int p = 1;
				while(i < length) {
					int lastOne = Math.min(i + 20, length);
					String[] vArray = new String[lastOne - i];
					System.arraycopy(vCardList.toArray(), i, vArray, 0, lastOne - i);
					if (page == p) {
						finPage = true;
					}
					// Stops at the first chunk that cannot be sent and reports a single failure
					// through onContactVcardAdd; chunks already sent stay sent.
					if (!netClient.requestContactBuddyAdd(p, finPage, vArray)) {
						onContactVcardAdd(null, 1004);
						break;
					}
					i = i + 20;
					p++;
					finPage = false;
				}
			}
		}
	}

	/**
	 * "IsLogout" tells onRecvContactInit what to do after the init reply: log out when true, or
	 * clear and rebuild the local contacts when false. A send failure calls onRecvContactInit
	 * directly with 1004; on the logout path that broadcasts a logout failure.
	 */
	final void handleLogout(Intent intent) {
		if (netClient != null) {
			boolean saveContact = intent.getBooleanExtra("IsLogout", false);
			if (!netClient.requestContactBuddyInit(saveContact)) {
				onRecvContactInit(1004, saveContact);
			}
		}
	}
	
	/**
	 * The note's room hash is the notification key, so notes from the same room share one
	 * notification entry.
	 */
	private void showNoteNotification(Note note, NoteMessage noteData, boolean isPush) {
		String hash = TalkShortcutUtils.getNoteHash(new NoteParcelable(note));
		NotiManager.getInstance(context).notifyMessage(context, hash, note, noteData, isPush);    	
	}
	
	// 주소록 변경분을 읽어 업로드하고, 변경분이 없으면 주소록 친구만 요청
	static void doContactTaskInBackground(NateOnService service, boolean isForced, String callMode, String extra) {
		// Takes the service as a parameter and uses its fields directly. Contacts are read only
		// when auto friends is on, so with it off the method goes straight to requestContactList
		// with isRenewNeeded true. extra is also used as the upload mode. Any exception is logged
		// and ends the work without a reply broadcast.
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logDebugTagged("ContactAsyncTask", "ContactAsyncTask doInBackground...isForced=" + isForced + ", callMode=" + callMode);
		}
		ArrayList vcards = null;
		try {
			if (SettingPreference.getInstance(service.context).isAllowAutoFriends(service.context)) {
				vcards = service.loadContacts();
			}
			if (vcards == null || vcards.size() == 0) {
				if (DebugLog.isLoggingEnabled()) {
					DebugLog.logDebugTagged("ContactAsyncTask", "ContactAsyncTask \ubcc0\uacbd\ub41c \uc8fc\uc18c\ub85d\uc774 \uc5c6\ub2e4\uba74 \uc62c\ub9ac\uc9c0\ub294 \uc54a\uace0 \uc8fc\uc18c\ub85d \uce5c\uad6c\ub9cc \uc694\uccad");
				}
				service.requestContactList(true, isForced, callMode, extra);
				return;
			}
			service.uploadVCards(vcards, extra);
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logException(e);
			}
		}
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logDebugTagged("ContactAsyncTask", "ContactAsyncTask doInBackground end");
		}
	}

	/**
	 * Packs vCards into strings of up to 20 and sends each as one numbered packet. Only the packet
	 * sent after the loop carries the final flag.
	 */
	private void uploadVCards(ArrayList<String> vcards, String mode) {
		if (vcards == null || vcards.size() <= 0) {
			return;
		}
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logDebugTagged("ContactAsyncTask", "uploadVCard listCount = " + vcards.size());
		}
		int cnt = vcards.size();
		int vCardCount = 0;
		final int nLimit = 20;
		StringBuilder sBuilder = new StringBuilder();
		int nPacket = 1;
		// Trace with 45 vCards: at i=20 the first 20 go out as packet 1 and the builder restarts;
		// at i=40 packet 2 goes out; after the loop the last 5 go as packet 3 with final true.
		// With exactly 20 vCards nothing is sent inside the loop, and all 20 go as packet 1 with
		// final true.
		for (int i = 0; i < cnt; i++) {
			String vCard = vcards.get(i);
			if (vCardCount == nLimit) {
				//packet 전송
				boolean isLastVCard = i >= cnt;
				netClient.requestContactUpload(sBuilder.toString(), vCardCount, nPacket++, isLastVCard, mode);
				if (!isLastVCard) {
					sBuilder = new StringBuilder();
				}
				vCardCount = 0;
			}
			sBuilder.append(vCard);
			vCardCount++;
		}
		if (vCardCount > 0 && sBuilder.length() > 0) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logDebugTagged("ContactAsyncTask", "uploadVCard vCardCount > 0 && sBuilder.length() > 0");
			}
			netClient.requestContactUpload(sBuilder.toString(), vCardCount, nPacket, true, mode);
		}

	}

	// 주소록 친구 업로드/다운로드 시작. 변경된 주소록이 있거나 수동 새로고침("mn")이면 4시간 간격으로 업로드 작업 실행
   private void renewContacts(boolean isForced, String mode, String extra) {
   	// Nothing happens without a NetHandler. An account that is not an auto-login account and has
   	// auto friends off neither uploads nor requests contact buddies.
   	if(netClient != null){
   		if (DebugLog.isLoggingEnabled()) {
   			DebugLog.logDebugTagged("SERVICE", "주소록친구 업로드 시작~~~ , isRenew=" + true + ", isManually=" + isForced + ", callMode=" + mode);
   		}
   		// 일반 아이디인데 자동 친구 추가 false 면 주소록 업로드/다운로드를 하지 않는다.
   		if (!SettingHelper.isAutoLogin(context) && !SettingPreference.getInstance(this).isAllowAutoFriends(this)) {
   			if (DebugLog.isLoggingEnabled()) {
   				DebugLog.logDebugTagged("SERVICE", "\uc77c\ubc18 \uc544\uc774\ub514\uc778\ub370 \uc790\ub3d9 \uce5c\uad6c \ucd94\uac00 false \uba74 \uc8fc\uc18c\ub85d \uce5c\uad6c \uc5c5\ub85c\ub4dc/\ub2e4\uc6b4\ub85c\ub4dc \ud558\uc9c0 \uc54a\uc74c. \ub05d");
   			}
   			return;
   		}
   		BuddyPreference prefs = BuddyPreference.getInstance(context);
   		boolean isListener = prefs.isContactUpload();
   		// Manual refresh ("mn") or a pending contact upload goes through the upload path; every
   		// other call only asks for the contact-buddy list.
   		if (mode.equals("mn") || isListener){
   			// 마지막 업로드 요청 시간
				long lastContactUploadTime  = BuddyPreference.getInstance(context).getContactUploadTime();
				final long CONTACT_UPLOAD_INTERVAL  = 4 * 60 * 60 * 1000;
				// The 4-hour gate (14400000 ms) is skipped when isForced is true, and -1 means no
				// upload has been recorded. For example, with the last upload at 10:00, an
				// unforced call at 12:00 is skipped because 10:00 is later than 12:00 minus 4
				// hours, while a call after 14:00 proceeds.
				if (!isForced && lastContactUploadTime != -1 && lastContactUploadTime > System.currentTimeMillis() - CONTACT_UPLOAD_INTERVAL) {
					if (DebugLog.isLoggingEnabled()) {
						DebugLog.logDebugTagged("SERVICE", "\uac15\uc81c\uc885\ub8cc\uc5d0 \uc758\ud574\uc11c\ub3c4 \uc544\ub2c8\uace0 \uc5c5\ub85c\ub4dc \ucd5c\ucd08 \uc694\uccad\ub3c4 \uc544\ub2c8\uba70 \ubcc0\uacbd\ub41c \uc5f0\ub77d\ucc98\uac00 \uc788\uc9c0\ub9cc \uc694\uccad\ud55c\uc9c0 4\uc2dc\uac04 \uc774\ub0b4\uc774\uae30 \ub54c\ubb38\uc5d0 \uc7ac\uc694\uccad \uc548\ud568");
					}
				} else {
					if (DebugLog.isLoggingEnabled()) {
						DebugLog.logDebugTagged("SERVICE", "수동 새로고침했거나 변경된 주소록이 있다고 인지했는데 이전에 요청한 지 4시간 지났으니 진짜 변경된 애가 있는지 주소록 읽어서 업로드하고 주소록친구 요청해 볼 것");
					}
					// contactrefreshtask 작업 중인 경우 취소시키고 요청한 시간 새로 저장함.
					BuddyPreference.getInstance(context).setContactUploadTime(context, System.currentTimeMillis());
					
					if (contactManager == null) {
						contactManager = new ContactVcardSync();
					}
					if (contactRefreshTask != null) {
						contactRefreshTask.cancel(true);
						contactRefreshTask = null;
					}
					// The new task is built with an empty extra rather than the extra given to
					// this call.
					contactRefreshTask = new ContactRefreshTask(this, isForced, mode, "");
					contactRefreshTask.execute(0);
				}
   		} else {
   			if (DebugLog.isLoggingEnabled()) {
					DebugLog.logDebugTagged("SERVICE", "\uc218\ub3d9 \uc0c8\ub85c \uace0\uce68 \uc544\ub2c8\uace0 LISTENER\uc5d0 \ubcc0\uacbd \uc8fc\uc18c\ub85d \uc5c6\ub2e4\uba74 \uc5c5\ub85c\ub4dc\ub294 \uc548\ud558\uace0 \ubc14\ub85c \uc8fc\uc18c\ub85d \uce5c\uad6c \uc694\uccad");
				}

				requestContactList(true, isForced, mode, extra);
   		}
   	}
   }

   /**
    * The next-down time is set by broadcastContactBuddyList: 1 hour after a failure, 24 hours
    * after a success. Unforced calls before that time send nothing and broadcast nothing. A
    * request that cannot be queued is answered as a failed list with 1004, which moves the
    * next-down time and closes the refresh state through onStateResult.
    */
   private void requestContactList(boolean isRenewNeeded, boolean isForced, String mode, String extra) {
	   BuddyPreference prefs = BuddyPreference.getInstance(context);
		long lastContactDownTime = prefs.getContactNextDownTime();
		
		if (isForced || lastContactDownTime <= System.currentTimeMillis()) {
			if (DebugLog.isLoggingEnabled()) {
				if (isForced) {
					DebugLog.logDebugTagged("SERVICE", "주소록 친구 수동으로 요청했거나  업로드 후 강제로 다운로드해야 하는 상황 ");
				} else if (lastContactDownTime <= System.currentTimeMillis()) {
					DebugLog.logDebugTagged("SERVICE", "이전에 주소록 친구 호출 후 정해진 시간 지났으므로 요청 가능");
				}
			}
			
			if (netClient != null) {
				if (!netClient.requestContactBuddyList(SettingHelper.getUserName(context), isRenewNeeded, mode, extra)) {
					broadcastContactBuddyList(-1, null, 1004, extra);
				}
			}
		} else {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logDebugTagged("SERVICE", "주소록 친구 수동으로 요청한 것도 아니고, 업로드 후 강제로 다운로드해야 하는 상황도 아니며  정해진 시간 안됐으므로 주소록 친구 요청하지 않음");
			}
		}
   }
   
   /**
    * Sends QBDY requests for at most 20 ids each. For example, 45 ids go as 20, 20 and 5, and an
    * empty array sends nothing. Send results are not checked.
    */
   private void requestBodiesInBatches(String[] list) {
		int position = 0;
		while (position < list.length) {
			int nTailPosition = position + 20;
			int nRealTailPosition = (nTailPosition < list.length) ? nTailPosition : list.length;
			int nGivenLength = nRealTailPosition - position;
			String[] givenList =  new String[nGivenLength];
			System.arraycopy(list, position, givenList, 0, givenList.length);
			netClient.requestQBDY(givenList, false);
			position = nTailPosition;
		}
	}
	
	/**
	 * contactManager is created before every contact refresh task starts in this class. Any
	 * exception while building the list is logged and turns into a null result, which callers
	 * treat as no contacts.
	 */
	final ArrayList loadContacts() {
		ArrayList uploadContacts = null;
        
        // 주소록 연락처 로딩
        try {
			uploadContacts = contactManager.buildUploadList(context);						
        } catch(Exception e) {
			if (DebugLog.isLoggingEnabled()) {
		        DebugLog.logException(e);
			}
		}
		return uploadContacts;
	}

	/**
	 * Starts the refresh state machine: with accountKey set to "LSTA", the presence reply from
	 * requestBuddyList is handled by onStateResult.
	 */
	final void requestLstaBuddies() {
		accountKey = "LSTA";
		requestBuddyList();
	}
	
	/**
	 * Returns true when a login was started or is expected, which onStartCommand uses to keep the
	 * wake lock. reason is the push event text, or "INVK", and any non-null reason skips the
	 * background check. force skips it as well.
	 */
	private boolean startReconnector(String reason, boolean checkUpgrade, boolean force) {
		boolean waiting = false;
		// Only a reconnect with no reason, while disconnected and with autoLogin on, looks at the
		// top task. If that task belongs to another app and push is usable, the method returns
		// false and leaves delivery to push.
		if (force == false && !netClient.isConnected() && autoLogin && reason == null) {
			// 백그라운드 상태이고 푸시를 사용 중이면 로그인 안함.
			String pkgName = context.getPackageName();
			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE); 
			ComponentName topActivity = am.getRunningTasks(1).get(0).topActivity;
			boolean background = !topActivity.getPackageName().equals(pkgName);
			if (background && isPushUsing()) {
				return false;
			}
		}

		// Network is unregistered then end
		if(!DeviceInfo.isValidNetworkType(DeviceInfo.getNetworkType(context))) {
			return false;
		}
				
		if(DebugLog.isLoggingEnabled()){
			DebugLog.logTraceMessage("CHECK - NateOnLiteService.startReconnector-mNetHandler:"+(netClient == null ? "NULL": "NotNULL")+", mNetHandler.isLoggedIn:"+(netClient == null ? "null":netClient.isLoggedIn()));
			DebugLog.logTraceMessage("CHECK - NateOnLiteService.startReconnector-Pref Login:"+SettingHelper.isGlobalLogin(this));
		}
		
		// Not logged in: log in with the saved id, password and cookie when an id and cookie
		// exist. Otherwise, with a temporary phone id and a cookie, restart the login with the
		// saved id and password.
		if((netClient != null && !netClient.isLoggedIn())){
			NateOnUser user = SettingHelper.getUserInfo(this);
			String nateOnId = user.loginId;
			String password = user.password;
			String cookie = user.cookie;
			
			// Relogin by login cookie Item (LOCK, USERTYPE, LASTLOGIN)
			if (nateOnId != null && nateOnId.length() > 0 && cookie != null && cookie.length() > 0) {
				netClient.startLogin("com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_AUTO", reason, checkUpgrade,
						nateOnId, password, cookie, user.succeedCookie);
				
			} else {
				// Relogin by cookie of preference
				String reloginSetting = LoginPreference.getInstance(this).getTempPhoneId(this);
				if(reloginSetting != null && reloginSetting.length() > 0 && cookie != null && cookie.length() > 0) {
					netClient.restartLogin("com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_AUTO", checkUpgrade, nateOnId, password);
				}
			}
			waiting = true;
		} else if (netClient != null && SettingHelper.isGlobalLogin(this)) {  
			NateOnUser user = SettingHelper.getUserInfo(this);
			String nateOnId = user.loginId;
			String cookie = user.cookie;			
			// Relogin by login cookie Item (LOCK, USERTYPE, LASTLOGIN)
			if (nateOnId != null && nateOnId.length() > 0 && cookie != null && cookie.length() > 0) {
				netClient.startLogin("com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_AUTO", reason, checkUpgrade,
						nateOnId, null, cookie, user.succeedCookie);
				waiting = true;
			}
		} else	if (netClient != null) {
			Intent loginIntent = new Intent();
			loginIntent.putExtra("CheckUpgrade", checkUpgrade);
			handleLoginRequest(loginIntent);
			waiting = true;
		}
		return waiting;
	}

	/**
	 * 버디 정보 조회 
	 */
	private void requestBuddyList() {
		if(netClient != null) {
			if (!netClient.requestLSTA()) {
				onPresenceUpdated(null, 1004);
			}
		}
	}
	
	/**
	 * Sends QBST. A send failure goes to onGroupListUpdated with 1004, which does nothing for
	 * non-100 codes.
	 */
	private void requestGroupList() {
		if (netClient != null && !netClient.requestQBST()) {
			onGroupListUpdated(null, 1004);
		}
	}
	
	private void broadcastNoteNotify() {
		sendBroadcast(new Intent("com.drabenia.android.nateon.talk.action.NOTE_NOTIFY"));
	}

	/**
	 * The first argument to requestINVK is always true; enable carries the local push setting.
	 */
	private void requestInvoke(boolean enable) {
		netClient.requestINVK(true, enable);
	}

	/**
	 * 조회 성공
	 */
	private void broadcastNoteListSuccess(int resultCode) {

		// Used when note fetching ends with nothing left to page. Result is 100 here, where
		// failures put 1000.
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logTraceMessage("[RNOTE_LIST] UI \uc5d0 \uc131\uacf5 broadcast");
		}
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.NOTE_RECENT_LIST");
		intent.putExtra("Code", resultCode);
		intent.putExtra("Result", 100);
		sendBroadcast(intent);
	}

	/**
	 * 친구 목록 새로 고침 종료 알림. 실패면 에러 코드를 함께 보낸다.
	 */
	private void broadcastBuddyListRefreshEnd(int errorCode) {

		// accountKey is set to "END" first, so an LSTA or contact-list result that arrives later
		// is ignored by onStateResult.
		accountKey = "END";
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.BUDDY_LIST_REFRESH");
		if (errorCode != 100) {
			intent.putExtra("Result", 1000);
			intent.putExtra("ErrorCode", errorCode);
		}
		sendBroadcast(intent);
	}
	
	/** Returns the pending flag and clears it. */
    public static boolean consumeRefreshPending() {
    	boolean ret = active;
    	active = false;
    	return ret;
    }
    /**
     * Ignores results for any step other than the current one. A failure ends the refresh with its
     * code. A successful LSTA moves on to the contact-buddy list, through a forced renewContacts
     * with reply action BUDDY_LIST_REFRESH, only when auto friends is on and the user allows
     * contact buddies; otherwise it ends the refresh. A successful contact-list step ends the
     * refresh without an error.
     */
    private void onStateResult(String taskId, int errorCode) {
    	String current = accountKey;
    	if (!current.equals(taskId)) return;
    	
    	if (errorCode != 100) {
    		broadcastBuddyListRefreshEnd(errorCode);
    		
    	} else {
    		if (taskId.equals("LSTA")) {
    			boolean nateOn = SettingPreference.getInstance(this).isAllowAutoFriends(this);
    			boolean cyShide = SettingHelper.getUserInfo(this).wIsAllowContactBuddy;
    			boolean isCyMobile = nateOn && cyShide;
    			if (isCyMobile) {
    				this.accountKey = "LIST_CONTACT_BUDDY";
    				renewContacts(true, "mn", "com.drabenia.android.nateon.talk.action.BUDDY_LIST_REFRESH");
    			} else {
	    			broadcastBuddyListRefreshEnd(errorCode);
    			}
    		} else if (taskId.equals("LIST_CONTACT_BUDDY")) {
    			// 친구창 갱신 종료 - 에러없이 end
    			broadcastBuddyListRefreshEnd(errorCode);
    		}
    	}
    }

	/**
	 * Limits delivery to this app's own package. Methods that call sendBroadcast directly send
	 * without that limit.
	 */
	private void sendAppBroadcast(Intent intent) {
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	/**
	 * Requests recent notes starting from the saved sequence
	 */
	private void sendNoteCountMessage(String memoType) {
		// With a saved latest seq of 250 it asks for up to 10 notes with Seq "250". With no saved
		// seq it asks for 1 note from "0", but only while currentType is "NOTE"; otherwise nothing
		// is sent. broadcastNoteRecentList calls back here when a page comes back with 10 notes,
		// which is how later pages are fetched.
		TalkPrefManager pref = TalkPrefManager.getInstance();
		int savedSeq  = pref.getLatestSeq(this);
		if (savedSeq > 0) {
			String seq = String.valueOf(savedSeq);
			if (seq != null) {
				Intent intent = new Intent();
				intent.putExtra("Seq", seq);
				intent.putExtra("Count", 10);
				intent.putExtra("Message", memoType);
				handleSendAck(intent);
			}
		} else {
			if (currentType != null && currentType.equals("NOTE")) {
				Intent intent = new Intent();
				intent.putExtra("Seq", "0");
				intent.putExtra("Count", 1);
				intent.putExtra("Message", memoType);
				handleSendAck(intent);
			}
		}
	}
	
	/**
	 * Any running LoginTask is cancelled first. With "IsClearContact", the route is the contact
	 * init request, then onRecvContactInit, then handleLogoutRequest with an empty intent, which
	 * sends LOUT. Without it LOUT is sent directly. A failed LOUT send reports a logout failure
	 * with 1004.
	 */
	final void handleLogoutRequest(Intent intent) {
		LoginTask.getInstance().cancelLogin();
		boolean clearContact = intent.getBooleanExtra("IsClearContact", false);
		if (clearContact) {
			intent.putExtra("IsLogout", true);
			handleLogout(intent);
		} else {
			if (netClient != null) {
				boolean success = netClient.requestLOUT();
				if (!success) {
					onLogout(1004);
				}
			}
		}
	}

	/**
	 * 로그인 정보로 백그라운드 로그인을 시작.
	 * @param intent 로그인 정보 및 작업 종류
	 */
	final void handleLoginRequest(Intent intent) {
		// "CheckUpgrade" defaults to true, and this local is named isAutoLogin. The intent's
		// action is passed on with the id and password. netClient must exist here: callers reach
		// this only after initNetHandler has run.
		boolean isAutoLogin = intent.getBooleanExtra("CheckUpgrade", true);
		String userId = intent.getStringExtra("LoginID");
		String password = intent.getStringExtra("LoginPassword");
        LoginTask.getInstance().cancelLogin();
        String action = intent.getAction();
        netClient.startBackgroundLogin(action, isAutoLogin, userId, password);
	}
	
	final void handleUpgradeCheck(Intent intent) {
		// The id and password sent come from LoginPreference's temporary phone credentials, not
		// from intent extras; the locals carry those values despite their names.
		boolean isAutoLogin = intent.getBooleanExtra("CheckUpgrade", true);
		
		String email = LoginPreference.getInstance(this).getTempPhoneId(this);
		String fontSize = LoginPreference.getInstance(this).getTempPhonePwd(this);
        LoginTask.getInstance().cancelLogin();
        String action = intent.getAction();
        netClient.restartLogin(action, isAutoLogin, email, fontSize);
	}
	
	final void handleSendAck(Intent intent) {
		if (netClient != null) {
			// "Count" defaults to 10. The type sent is the "Message" extra with "PUSH" rewritten
			// to "aom", and the unchanged extra is passed as the last argument. A send failure
			// reports an empty note list with 1004.
			String seq = intent.getStringExtra("Seq");
			String cookie = intent.getStringExtra("Cookie");
			String memoType = intent.getStringExtra("Message");
			
			if(memoType != null && memoType.equals(PUSH_MESSAGE_TYPE)){
				memoType = "aom";
			}
			
			int count = intent.getIntExtra("Count", 10);

			boolean success = 
				netClient.requestRecentNoteList(seq, cookie, memoType, count, intent.getStringExtra("Message"));
			if (!success) {
				broadcastNoteRecentList(-1, null, null, 1004);
			}
		}
	}
	
	/**
	 * Rejects an incoming call
	 * 
	 * @param intent call information
	 */
	final void handleRejectCall(Intent intent) {

		// The data list holds the call id first and the cause code second. A send failure is
		// reported through onRecvCallControlResult with 1004, which broadcasts a reject failure.
		if (netClient != null) {
			String cookie = intent.getStringExtra("ClientCallCache");
			String targetUserId = intent.getStringExtra("TargetServer");
			String sessionId = intent.getStringExtra("CallID");
			String cause = intent.getStringExtra("CauseCode");
			int trid = intent.getIntExtra("SubTRID", 0);
			
			ArrayList dataList = new ArrayList(2);
			dataList.add(sessionId);
			dataList.add(cause);
			
			boolean success = netClient.requestCCLL(cookie, targetUserId, VoipCallInfo.SUB_COMMAND.REJECT.getCommandString(), trid, dataList);
			
			if (!success) {
				onRecvCallControlResult(null, null, null, -1, 1004);
			}
		}
	
	}

    /** ActionReceiver's entry: hands a request broadcast to the service's chain below. */
    static boolean handleAction(NateOnService service, Intent intent, String action) {
        return service.handleAction(intent, action);
    }

    /**
     * Returns false only when the action matches no branch; every matched action returns true,
     * including those that stop early because netClient is null or a needed extra is missing. The
     * branches sit in nested else blocks, so a new action must be placed before the final return
     * false.
     */
    private boolean handleAction(Intent intent, String action) {
        if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_TICKET".equals(action)) {
            // A ticket is requested only while logged in; otherwise the request is dropped without
            // a reply.
            if (netClient == null || !netClient.isLoggedIn())
                return true;
            if (!netClient.requestTICK()) {
                onTicket(null, QUEUE_ERROR_CODE);
            }
        }
        else if ("com.drabenia.android.nateon.talk.action.REQUEST_PUSH_DATA".equals(action))
        {
            String EventName = intent.getStringExtra("EventName");
            String EventParam = intent.getStringExtra("EventParam");
            String TargetID = intent.getStringExtra("TargetID");
            String EventMessage = intent.getStringExtra("EventMessage");
            if (DebugLog.isLoggingEnabled())
                DebugLog.logBannerTagged("SERVICE_PUSH_IN", "eventName:"+EventName+" id:"+TargetID);
            // An event with no name is ignored.
            if ((EventName != null) && (EventName.length() > 0))
            {
                String loginId = SettingHelper.getUserId(this);
                // A push addressed to a different login id is only logged and otherwise ignored.
                if (loginId != null && TargetID != null && !loginId.trim().equals(TargetID.trim())) {
                    if (DebugLog.isLoggingEnabled())
                        DebugLog.logDebugTagged("NateOnService.processPush", "loginID:" + loginId + ", targetID:" + TargetID);
                } else if (EventName.equals("KILL") && !netClient.isConnected()) {
                    boolean isAutoLogin = SettingHelper.isAutoLogin(this.context);
                    netClient.kickoutCompleted();
                    // KILL while disconnected ends the session. An EventParam of 4 or more
                    // characters is cut to its first 4 as the kick-out code, for example "AB12xyz"
                    // becomes "AB12"; a shorter or missing one gives a null code.
                    if ((EventParam)!=null && (EventParam.length() > 3)) {
                        onKickOut(EventParam.substring(0, 4), null, isAutoLogin);
                    } else {
                        onKickOut((String) null, null, isAutoLogin);
                    }
                } else {
                    // Any other event, or KILL while connected, sets currentType and reconnects.
                    // The reason passed is the event name plus the message, which skips
                    // startReconnector's background check, and checkUpgrade is true.
                    scheduleLongKeepAlive();

                    currentType = EventName;
                    String request = String.valueOf(EventName);
                    request += (EventMessage != null ? EventMessage : "");
                    startReconnector(request, true, false);
                }
            }
        }
        else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_CHANGE_PUSH_OPTION".equals(action))
        {
            boolean notReceive = intent.getBooleanExtra("NotReceivePushOnPCCleintOnline", false);
            // the request takes the opposite of the extra
            notReceive = !notReceive;
            // A send failure reports through broadcastSettingPushInfo with the second time pair,
            // and that path stores nothing because the code is not 100.
            boolean alarmTimeLimit = intent.getBooleanExtra("AlarmTimeLimit", false);
            String startTime = intent.getStringExtra("PushStartUTCHHMM");
            String endTime = intent.getStringExtra("PushEndUTCHHMM");
            String startTime2 = intent.getStringExtra("PushStartUTCHHMM2");
            String endTime2 = intent.getStringExtra("PushEndUTCHHMM2");
            if (!netClient.requestMOPTForPushOpt(notReceive, alarmTimeLimit, startTime, endTime, startTime2, endTime2))
            {
                broadcastSettingPushInfo(QUEUE_ERROR_CODE, notReceive, alarmTimeLimit, startTime2, endTime2);
            }
        }
else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_CHANGE_PUSH_OPTION2".equals(action))
{
	// The four alarm flags default to true when missing; the extra names are used exactly as
	// written, including "AlarmpRreview".
	boolean alarmUse = intent.getBooleanExtra("AlarmUse", true);
	boolean alarmPreview = intent.getBooleanExtra("AlarmpRreview", true);
	boolean alarmSound = intent.getBooleanExtra("AlarmSound", true);
	boolean alarmVibration = intent.getBooleanExtra("AlarmBuzz", true);

	boolean notReceive = intent.getBooleanExtra("NotReceivePushOnPCCleintOnline", false);
	// the request takes the opposite of the extra
	notReceive = !notReceive;
	boolean alarmTimeLimit = intent.getBooleanExtra("AlarmTimeLimit", false);
	String startTime = intent.getStringExtra("PushStartUTCHHMM");
	String endTime = intent.getStringExtra("PushEndUTCHHMM");
	String startTime2 = intent.getStringExtra("PushStartUTCHHMM2");
	String endTime2 = intent.getStringExtra("PushEndUTCHHMM2");
	if (!netClient.requestMOPTForPushOptExtra(alarmUse,alarmPreview,alarmSound,alarmVibration,notReceive, alarmTimeLimit, startTime, endTime, startTime2, endTime2))
	{
		broadcastSettingPushInfoAll(QUEUE_ERROR_CODE,alarmUse,alarmPreview,alarmSound,alarmVibration,notReceive, alarmTimeLimit, startTime2, endTime2);
	}
}
        else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_CHANGE_INVOKE".equals(action))
        {
            // Marks the next login to resend the invoke setting. With no invoke type registered
            // and push turned off, nothing more happens.
            this.enabled = true;
            boolean checked = TalkPrefManager.getInstance().isPushUse(this.context);
            String value = LoginPreference.getInstance(this.context).getLoginInfo(this.context).usingInvokeType;
            if (value == null || "".equals(value) || value.equals("%00"))
            {
                if (!checked) return true;
            }

            // When connected with a saved login, the change is sent now; otherwise a reconnect
            // with reason "INVK" is started, and the invoke request follows in onNewLoginCompleted
            // because enabled is true.
            if (this.netClient.isConnected() && SettingHelper.isGlobalLogin(this.context))
            {
                requestInvoke(checked);
            }
            else
            {
                startReconnector("INVK", true, false);
            }
        }
        else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_STATUS_OF_SERVICE".equals(action))
        {
            int status = intent.getIntExtra("status", -1);
            if (DebugLog.isLoggingEnabled())
                DebugLog.logDebugTagged("SERVICE", "requestStatusOfService status:"+status);
            // Any status other than 1, including a missing extra (-1), turns autoLogin off and
            // reconnects when disconnected with a saved login.
            if (status == 1)
            {
                this.autoLogin = true;
            }
            else
            {
                this.autoLogin = false;
                if (!(this.netClient.isConnected()) && SettingHelper.isGlobalLogin(this.context))
                {
                    startReconnector(null, true, false);
                }
            }
        }
        else if ("com.drabenia.android.nateon.talk.action.REQUEST_LOGIN".equals(action))
        {
            handleLoginRequest(intent);
        }
        else if ("com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_AUTO".equals(action))
        {
            if (DebugLog.isLoggingEnabled())
                DebugLog.logDebugTagged("SERVICE", "requestLoginAuto in");
            // Ignored while a login is already in progress.
            if (!(NetHandler.isAvailable()))
            {
                if (DebugLog.isLoggingEnabled())
                    DebugLog.logDebugTagged("SERVICE", "requestLoginAuto go startReconnector");
                // a login that ended before the screen asked (at the process's start) and dropped the saved login is answered with its failure
                if (refusedLogin != null && !SettingHelper.isGlobalLogin(this.context))
                    sendBroadcast(refusedLogin);
                else
                    startReconnector(null, true, false);
            }
        }
else if ("com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_OTP".equals(action))
{
    // Cancels any running login and hands the id, password and OTP to LoginTask with this
    // service's NetHandler.
    if(this.netClient != null) {
        LoginTask.getInstance().cancelLogin();

        String OTP = intent.getStringExtra("OTP");
        String LoginID = intent.getStringExtra("LoginID");
        String LoginPassword = intent.getStringExtra("LoginPassword");

        LoginTask.getInstance().loginOtp(this.context, this.netClient, intent.getAction(), LoginID, LoginPassword, OTP);
    }
}
        else if ("com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_PHONE_ID".equals(action))
        {
            handleUpgradeCheck(intent);
        }
        else if ("com.drabenia.android.nateon.talk.action.REQUEST_LOGOUT".equals(action))
        {
            handleLogoutRequest(intent);
        }
        else if ("com.drabenia.android.nateon.talk.action.REQUEST_IS_LOGGING_NOW".equals(action))
        {
            // Replies at once with whether a login is in progress; nothing is sent to the server.
            Intent rebuiltIntent = new Intent("com.drabenia.android.nateon.talk.action.IS_LOGGING_NOW");
            rebuiltIntent.putExtra("IsLogging", NetHandler.isAvailable());
            if (DebugLog.isLoggingEnabled())
                DebugLog.logDebugTagged("SERVICE", "requestIsLoggingNow:"+NetHandler.isAvailable());
            sendBroadcast(rebuiltIntent);
        }
        else if ("com.drabenia.android.nateon.talk.action.REQUEST_AUTH_USER_ENV".equals(action))
        {
            if (netClient == null) return true;
            if (!netClient.requestUserEnv())
            {
                broadcastAuthUserEnv(-1, null, false, true, false, QUEUE_ERROR_CODE);
            }
        }
        else if ("com.drabenia.android.nateon.talk.action.REQUEST_AUTH_NUMBER_SMS".equals(action))
        {
            if (netClient == null)
                return true;
            String phoneNumber = intent.getStringExtra("PhoneNumber");
            String countryCode = intent.getStringExtra("CountryCode");
            // The phone number, country code and, when present, the country key are stored only
            // after the SMS request was queued.
            if (!netClient.requestAuthSms(phoneNumber,countryCode))
            {
                broadcastAuthNumberSms(-1, (String)null, QUEUE_ERROR_CODE);
            } else {
                TalkPrefManager.getInstance().setPhoneNumber(this.context, phoneNumber);
                TalkPrefManager.getInstance().setCountryCode(this.context, countryCode);

                String countryKey = intent.getStringExtra("CountryKey");
                if (countryKey != null && !"".equals(countryKey)) {
                    TalkPrefManager.getInstance().setCountryKey(this.context, countryKey);
                }
            }
        }
        else if ("com.drabenia.android.nateon.talk.action.REQUEST_AUTH_SMS".equals(action))
        {
            if (netClient == null) return true;
            String phoneNumber = intent.getStringExtra("PhoneNumber");
            String authNumber = intent.getStringExtra("AuthNumber");
            String authSeq = intent.getStringExtra("AuthSeq");
            String countryCode = intent.getStringExtra("CountryCode");

            // Sends the phone number, SMS code, sequence and country with the fixed type "B"; a
            // send failure is reported through onAuthSmsResult with 1004.
            if (!netClient.requestAuthResSms(phoneNumber, authNumber, authSeq,"B", countryCode))
            {
                onAuthSmsResult(-1, QUEUE_ERROR_CODE);
            }
        }
else if ("com.drabenia.android.nateon.talk.action.REQUEST_VOICE_CALL_FOR_HOME".equals(action))
{
    if (netClient == null) return true;
    String phoneNumber = intent.getStringExtra("PhoneNumber");
    String country = intent.getStringExtra("CountryCode");
    // "LangType" defaults to 'K' when missing.
    char lang = intent.getCharExtra("LangType", 'K');
    if (!netClient.requestVoiceCallWait(phoneNumber,country, lang))
    {
        onVoiceCallForHome(-1, QUEUE_ERROR_CODE);
    }
}
        else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_WITHDRAW_PHONEID".equals(action))
        {
            if (netClient == null) return true;
            if (!netClient.requestWithdrawPhoneId()) {
                onWithdrawPhoneIdResult(-1, QUEUE_ERROR_CODE);
            }
        }
        else if ("com.drabenia.android.nateon.talk.action.REQUEST_BUG_REPORT".equals(action))
        {
            if (netClient == null) return true;
            String message = intent.getStringExtra("Message");
            String commandWriter = intent.getStringExtra("ID");
            int category = intent.getIntExtra("Category", 0);
            String info1 = intent.getStringExtra("Info1");
            String info2 = intent.getStringExtra("Info2");

            if (!netClient.requestUcReport(commandWriter,message,category, info1, info2))
            {
                onBugReportResult(-1, QUEUE_ERROR_CODE);
            }
        }
else if ("com.drabenia.android.nateon.talk.action.REQUEST_NOTICE_LIST".equals(action))
{
    checkConnection();
}
else if ("com.drabenia.android.nateon.talk.action.REQUEST_NOTE_SENDING".equals(action))
{
    if (this.netClient == null) {
        return true;
    }
    String id = intent.getStringExtra("Target");
    String memoType = intent.getStringExtra("MemoType");
    String cookie = intent.getStringExtra("Cookie");
    String message = intent.getStringExtra("Text");
    long messageID = intent.getLongExtra("MessageID", -1L);

    if (!this.netClient.requestCMSG(id, message, memoType, cookie, messageID)) {
        broadcastNoteSent(messageID, null, null, null, QUEUE_ERROR_CODE);
    }
}
else if ("com.drabenia.android.nateon.talk.action.REQUEST_INFO_SENDING".equals(action))
{
        if (this.netClient == null) {
            return true;
        }
        String id = intent.getStringExtra("Target");
        String memoType = intent.getStringExtra("MemoType");
        String cookie = intent.getStringExtra("Cookie");
        String message = intent.getStringExtra("Text");
        long messageID = intent.getLongExtra("MessageID", -1L);

        if (!this.netClient.requestCMSGForInfo(id, message, memoType, cookie, messageID)) {
            broadcastNoteSent(messageID, null, null, null, QUEUE_ERROR_CODE);
        }
}
else if ("com.drabenia.android.nateon.talk.action.REQUEST_FILE_SENDING".equals(action))
{
    if (this.netClient == null) {
        return true;
}
    String id = intent.getStringExtra("Target");
    String memoType = intent.getStringExtra("MemoType");
    String cookie = intent.getStringExtra("Cookie");
    String file = intent.getStringExtra("FileName");
    String fileMack = intent.getStringExtra("FileLinkTag");
    long messageID = intent.getLongExtra("MessageID", -1L);

    if (!this.netClient.requestCMSGForFile(id, file, fileMack, null, memoType, cookie, messageID)) {
        broadcastNoteSent(messageID, null, null, null, QUEUE_ERROR_CODE);
    }
}
else if ("com.drabenia.android.nateon.talk.action.REQUEST_NOTE_MACK".equals(action)) {
    if (this.netClient == null)
        return true;
    String cookie = intent.getStringExtra("Cookie");
    // A missing or empty cookie is ignored; otherwise a NoteMackTask is started with the cookie.
    if ((cookie == null) || ("".equals(cookie))) {
        return true;
    } else {
        new NoteMackTask(this, (byte) 0).execute(new String[]{cookie});
    }
}
else if ("com.drabenia.android.nateon.talk.action.REQUEST_NOTEROOM_MACK".equals(action)) {
    if (this.netClient == null)
        return true;
    int roomNum = intent.getIntExtra("NoteRoomNo", 0);

    // Room number 0, which is also the default for a missing extra, is ignored.
    if (roomNum == 0) {
        return true;
    } else {
        new NoteRoomMackTask(this, (byte) 0).execute(new Integer[]{Integer.valueOf(roomNum)});
    }
} else {
    if ("com.drabenia.android.nateon.talk.action.REQUEST_NOTE_READ_CONFIRM".equals(action)) {
        if (this.netClient == null) return true;
        String[] idList = intent.getStringArrayExtra("seqList");
        // Sends the "seqList" ids for read confirmation; a send failure is reported through
        // onNoteReadConfirm with no keys.
        if (!this.netClient.requestReadConfirm(idList)) {
            onNoteReadConfirm((ArrayList) null, QUEUE_ERROR_CODE);
        }
    } else if ("com.drabenia.android.nateon.talk.action.REQUEST_NOTE_RECENT_LIST".equals(action)) {
        handleSendAck(intent);
    } else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_REFRESH_DATA".equals(action)) {
        if (DebugLog.isLoggingEnabled())
            DebugLog.logTraceMessage("*** requestRefreshData getRecentNoteAll() 호출");
        // Passing null as the type starts the paged recent-note fetch from the saved latest seq.
        sendNoteCountMessage(null);
    } else if ("com.drabenia.android.nateon.talk.action.REQUEST_NATEON_BLOCK_BUDDY_LIST".equals(action)) {
        if (this.netClient == null) return true;
        if(!this.netClient.requestBlockBuddyList())
            onBlockBuddyListReceived(null, QUEUE_ERROR_CODE);
    } else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_BUDDY_LIST_AFTER_LOGIN".equals(action)) {
        if (this.netClient == null) return true;
        // Sends LSTA without setting accountKey, so onStateResult uses the reply only while a
        // refresh is at the "LSTA" step.
        this.netClient.requestLSTA();
    } else if ("com.drabenia.android.nateon.talk.action.REQUEST_BUDDY_ACCEPT_REJECT".equals(action)) {
        if (this.netClient == null) return true;

        String buddyID = intent.getStringExtra("BuddyID");
        boolean accept = intent.getBooleanExtra("IsAccept", false);

        // Accept sends command 'A' with the group id, and reject sends 'J'; the reply comes back
        // through onBuddyManageDataChanged with the same command.
        if (accept) {
            String groupID = intent.getStringExtra("GroupID");

            if(!this.netClient.requestCBDY('A', buddyID, groupID, null))
                onBuddyManageDataChanged('A', null, null, null, QUEUE_ERROR_CODE);
        } else {
            if(!this.netClient.requestCBDY('J', buddyID, null, null))
                onBuddyManageDataChanged('J', null, null, null, QUEUE_ERROR_CODE);
        }
    } else if ("com.drabenia.android.nateon.talk.action.REQUEST_BUDDY_BLOCKING".equals(action)) {
        if (this.netClient == null) return true;

        boolean blocking = intent.getBooleanExtra("IsBlocking", false);
        ArrayList<String> buddyCMNList = intent.getStringArrayListExtra("List");

        // A "List" extra blocks ('B') or unblocks ('U') several buddies at once; without it the
        // single "BuddyID" is used.
        if (buddyCMNList != null) {
            if (blocking) {
                if(!this.netClient.requestCBDY('B', buddyCMNList, null, null))
                    onBuddyManageDataChanged('B', null, null, null, QUEUE_ERROR_CODE);
            }
            else {
                if(!this.netClient.requestCBDY('U', buddyCMNList, null, null))
                    onBuddyManageDataChanged('U', null, null, null, QUEUE_ERROR_CODE);
            }
        }
        else {
            String buddyID = intent.getStringExtra("BuddyID");

            if (blocking) {
                if(!this.netClient.requestCBDY('B', buddyID, null, null))
                    onBuddyManageDataChanged('B', null, null, null, QUEUE_ERROR_CODE);
            }
            else {
                if(!this.netClient.requestCBDY('U', buddyID, null, null))
                    onBuddyManageDataChanged('U', null, null, null, QUEUE_ERROR_CODE);
            }
        }
    } else if ("com.drabenia.android.nateon.talk.action.REQUEST_BUDDY_LIST_REFRESH".equals(action)) {
        requestLstaBuddies();
    } else if ("com.drabenia.android.nateon.talk.action.REQUEST_VCARD_SYNC_MODIFY".equals(action)) {
        if (this.netClient == null) return true;
        // "ModifyCode" defaults to 'U'.
        char modify = intent.getCharExtra("ModifyCode", 'U');
        String gcid = intent.getStringExtra("GCID");
        String lcid = intent.getStringExtra("LCID");
        String vcard = intent.getStringExtra("VCARD");
        if (!this.netClient.requestSyncModifyAddr(modify, gcid, lcid, vcard))
            broadcastVCardModify(-1, null, QUEUE_ERROR_CODE);
    } else if ("com.drabenia.android.nateon.talk.action.REQUEST_VCARD_SYNC_COUNT".equals(action)) {
        if (this.netClient == null) return true;
        String latestSyncDate = intent.getStringExtra("LastSyncDate");
        int previousSyncCount = intent.getIntExtra("SyncVersion", 0);

        if (!this.netClient.requestSyncGetCount(latestSyncDate, previousSyncCount))
            broadcastVCardSyncCount(-1, null, 0, 0, 0, false, QUEUE_ERROR_CODE);
    } else if ("com.drabenia.android.nateon.talk.action.REQUEST_VCARD_SYNC_DOWNLOAD".equals(action)) {
        if (this.netClient == null) return true;
        String latestSyncDate = intent.getStringExtra("LastSyncDate");
        int pageNum = intent.getIntExtra("Page", 1);
        int maxCount = intent.getIntExtra("CountPerPage", 10);
        // "DownloadType" defaults to 'A', "Page" to 1 and "CountPerPage" to 10.
        char downloadType = intent.getCharExtra("DownloadType", 'A');
        boolean reset = intent.getBooleanExtra("Reset", false);

        if (!this.netClient.requestSyncDownload(latestSyncDate, pageNum, maxCount, downloadType, reset))
            broadcastVCardSyncDownload(-1, 0, 0, false, null, null, 0, null, false, QUEUE_ERROR_CODE);
    } else if ("com.drabenia.android.nateon.talk.action.REQUEST_VCARD_SYNC_DOWNLOAD_ALL".equals(action)) {
        if (this.netClient == null) return true;
        int pageNum = intent.getIntExtra("Page", 1);
        int maxCount = intent.getIntExtra("CountPerPage", 10);
        boolean reset = intent.getBooleanExtra("Reset", false);

        if (!this.netClient.requestSyncDownAll(pageNum, maxCount, reset))
            broadcastVCardSyncDownload(-1, 0, 0, false, null, null, 0, null, true, QUEUE_ERROR_CODE);
    } else if ("com.drabenia.android.nateon.talk.action.REQUEST_VCARD_SYNC_UPLOAD".equals(action)) {
        handleVCardSyncUpload(intent, false);
    } else if ("com.drabenia.android.nateon.talk.action.REQUEST_VCARD_SYNC_UPLOAD_ALL".equals(action)) {
        handleVCardSyncUpload(intent, true);
    } else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_VCARD_UPLOAD_CONTACT_BUDDY".equals(action)) {
        // A forced contact renewal with mode "et": no 4-hour gate, but it uploads only when a
        // contact upload is pending, and otherwise just requests the contact-buddy list.
        renewContacts(true, "et", "");
    } else {
        if ("com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_STATUS_CHANGE".equals(action)) {
            if (this.netClient == null) return true;
            String[] cmnList = intent.getStringArrayExtra("CMNList");
            String[] idList = intent.getStringArrayExtra("IDList");
            String status = intent.getStringExtra("Status");

            if (!this.netClient.requestCbuddyStatus(cmnList, idList, status))
                onRecvBlockBuddyList((ArrayList)null, QUEUE_ERROR_CODE);
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_ADD".equals(action)) {
            uploadVCardList(intent);
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_INIT".equals(action)) {
            handleLogout(intent);
        }
        else if ("com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_REFRESH".equals(action))
        {
            // Repeats renewContacts' upload path without its gates: it records the upload time,
            // replaces any running task and starts a forced manual ("mn") refresh whose reply
            // action is ACTION_CONTACT_BUDDY_REFRESH.
            BuddyPreference.getInstance(this.context).setContactUploadTime(this.context, System.currentTimeMillis());
            if (this.contactManager == null)
            {
                this.contactManager = new ContactVcardSync();
            }
            if (this.contactRefreshTask != null)
            {
                this.contactRefreshTask.cancel(true);
                this.contactRefreshTask = null;
            }
            this.contactRefreshTask = new ContactRefreshTask(this, true, "mn", "com.drabenia.android.nateon.talk.action.ACTION_CONTACT_BUDDY_REFRESH");
            this.contactRefreshTask.execute(new Integer[] { Integer.valueOf(0) });
        }
        else if ("com.drabenia.android.nateon.talk.action.REQUEST_RECOMMEND_BUDDY".equals(action))
        {
            // A successful send returns at once. Recommendations turned off, a missing client or
            // user name, or a failed send all end in onRecommendBuddy with 1000 and 1004.
            if (SettingPreference.getInstance(this.context).isAllowRecommend(this.context))
            {
                if (this.netClient != null)
                {
                    String command = SettingHelper.getUserName(this.context);
                    if ((command != null) && (command.length() > 0) && this.netClient.requestRecommendBuddy(command, "add_friend")) {
                        return true;
                    }
                }
            }
            onRecommendBuddy(1000, null, QUEUE_ERROR_CODE);
        }
        else if ("com.drabenia.android.nateon.talk.action.REQUEST_FRIEND_INVITE".equals(action))
        {
            if (this.netClient == null) return true;
            String phoneNumber = intent.getStringExtra("PhoneNumber");
            String message = intent.getStringExtra("ID");
            String[] rPhoneList = intent.getStringArrayExtra("ReceiverPhoneList");
            String[] rIDList = intent.getStringArrayExtra("ReceiverNateonIDList");
            if (!this.netClient.requestUcInvite(phoneNumber, message, rPhoneList,rIDList))
                onFriendInvite(QUEUE_ERROR_CODE, QUEUE_ERROR_CODE);
        }
        else if ("com.drabenia.android.nateon.talk.action.REQUEST_NAME_OF_PHONE_ID".equals(action))
        {
            String[] pidList = intent.getStringArrayExtra("IDList");
            if (!this.netClient.requestPidNm(pidList)) {
                broadcastNameOfPhoneId(QUEUE_ERROR_CODE, null, QUEUE_ERROR_CODE);
            }
        }
        else if ("com.drabenia.android.nateon.talk.action.REQUEST_GET_PROFILE".equals(action))
        {
            boolean isSelf = intent.getBooleanExtra("IsSelf", false);
            boolean isTCloud = intent.getBooleanExtra("IsTCloud", false);
            boolean isSetting = intent.getBooleanExtra("IsSettingProfile", false);
            // One's own profile is requested without a list. Others are requested by their CMN and
            // id lists, with the "IsMask" flag.
            if (isSelf)
            {
                if (!this.netClient.requestProfile(isSelf, false, isSetting, "", "")) {
                    broadcastProfile(QUEUE_ERROR_CODE, null, QUEUE_ERROR_CODE);
                }
            }
            else {
                boolean isMask = intent.getBooleanExtra("IsMask", false);
                String[] cmnList = intent.getStringArrayExtra("CMNList");
                String[] idList = intent.getStringArrayExtra("IDList");
                if (!this.netClient.requestProfileLists(isSelf, isMask, cmnList, idList)) {
                    broadcastProfile(QUEUE_ERROR_CODE, null, QUEUE_ERROR_CODE);
                }
            }
        }
        else if ("com.drabenia.android.nateon.talk.action.REQUEST_DEFAULT_HOME".equals(action))
        {
            if (this.netClient == null) return true;
            String skinGubun = intent.getStringExtra("CMN");
            // The "CMN" extra is sent as the main-home value and the result is not checked.
            this.netClient.requestMainHome(skinGubun);
        }
        else if ("com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_MY_NICK_NAME".equals(action))
        {
            if (this.netClient == null) return true;
            String nickName = intent.getStringExtra("NickName");
            if (!this.netClient.requestCNIK(nickName))
                onChangedNickName(QUEUE_ERROR_CODE);
        }
        else if ("com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_OPEN_MINIHOMPY".equals(action))
        {
            if (this.netClient == null) return true;
            String open = intent.getStringExtra("OpenMode");
            if (!this.netClient.requestMinihompyOpen(open)) {
                broadcastMinihompyOpen(QUEUE_ERROR_CODE, open);
            }
        }
        else if ("com.drabenia.android.nateon.talk.action.REQUEST_OPEN_MINIHOMPY".equals(action))
        {
            if (this.netClient == null) return true;
            String url = intent.getStringExtra("URL");

            // A failed send calls onOpenUrl with nulls, which returns at once, so no page opens
            // and nothing is broadcast.
            if (!this.netClient.requestTICK(url)) {
                onOpenUrl(null, null);
            }
        }
        else if ("com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_OPEN_BIRTHDAY".equals(action))
        {
            if (this.netClient == null) return true;
            String open = intent.getStringExtra("OpenMode");
            if (!this.netClient.requestBirthdayOpen(open)) {
                onChangedBirthday(QUEUE_ERROR_CODE, open);
            }
        }
        else if ("com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_OPEN_USER_PHONE".equals(action))
        {
            if (this.netClient == null) return true;
            String open = intent.getStringExtra("OpenMode");
            if (!this.netClient.requestUserPhoneOpen(open)) {
                onChangedUserPhone(QUEUE_ERROR_CODE, open);
            }
        }
        else if ("com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_INTRODUCE".equals(action))
        {
            if (this.netClient == null) return true;
            String introduce = intent.getStringExtra("Introduce");
            if (!this.netClient.requestCPRFStr("introduce", introduce))
                onChangedIntroduce(QUEUE_ERROR_CODE, introduce);
        }
        else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_ALLOW_BUDDY_ONLY".equals(action))
        {
            if (this.netClient == null) return true;
            boolean isOnlyAllowBuddy = intent.getBooleanExtra("IsOnlyAllowBuddy", true);
            if (!this.netClient.requestAllowBuddyOnly(isOnlyAllowBuddy ? 1 : 0))
                onAllowBuddyOnly(!isOnlyAllowBuddy, QUEUE_ERROR_CODE);
        }
        else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_ALLOW_BUDDY_SEARCH".equals(action))
        {
            handleAllowSearch(intent);
        }
        else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_ALLOW_BUDDY_RECOMMEND".equals(action))
        {
            if (this.netClient == null) return true;
            boolean isAllowRecommend = intent.getBooleanExtra("IsAllowRecommend", true);
            if (!this.netClient.requestAllowBuddyRecommend(isAllowRecommend ? 1 : 0))
                onAllowBuddyRecommend(!isAllowRecommend, QUEUE_ERROR_CODE);
        }
        else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_MOBILE_OPTION".equals(action))
        {
            if (this.netClient == null) return true;
            // optionAction is fixed to "SET", so requestMOPT always receives true. Options are
            // sent only while logged in.
            String optionAction = "SET";
            if (!this.netClient.isLoggedIn())
                return true;
            String[] types = intent.getStringArrayExtra("Types");
            String[] values = intent.getStringArrayExtra("Values");

            if(!this.netClient.requestMOPT("SET".equals(optionAction), types, values))
                onMticChanged(null);
        }
        else if ("com.drabenia.android.nateon.talk.action.REQUEST_TCLOUD_TOKEN".equals(action))
        {
            if(!this.netClient.requestTclo())
                onTcloudToken(QUEUE_ERROR_CODE, QUEUE_ERROR_CODE);
        }
        else if ("com.drabenia.android.nateon.talk.action.REQUEST_TCLOUD_TOKEN_DEL".equals(action))
        {
            if(!this.netClient.requestTcloDelKey())
                onTcloudTokenDelete(QUEUE_ERROR_CODE, QUEUE_ERROR_CODE);
        }
        else if ("com.drabenia.android.nateon.talk.action.REQUEST_TCLOUD_SEND".equals(action))
        {
            ArrayList contentList = intent.getParcelableArrayListExtra("TCloudContentList");
            String memo = intent.getStringExtra("TCloudContentMemno");
            boolean isTCloud = intent.getBooleanExtra(
                    "From_TCloud", false);
            int checkedCount = intent.getIntExtra("CheckCount", 0);
            String idList = intent.getStringExtra("Shortcut_Id_List");

            // Sending runs in a TCloudTask built with the content list, memo, checked count and
            // shortcut ids.
            new TCloudTask(this, isTCloud, checkedCount, idList, contentList, memo).execute(new Void[0]);
        }
        else if ("com.drabenia.android.nateon.talk.action.REQUEST_TCLOUD_RESEND".equals(action))
        {
            ArrayList settingList = intent.getParcelableArrayListExtra("TCloudContentList");
            boolean isTCloud = intent.getBooleanExtra("From_TCloud", false);
            String idList = intent.getStringExtra("Shortcut_Id_List");
            Context context = this.context;
            // Resending opens NoteListActivity on a new or cleared task, carrying the content list
            // and shortcut ids.
            Intent noteListIntent = new Intent(context, NoteListActivity.class);
            noteListIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
            noteListIntent.putExtra("From_TCloud", isTCloud);
            noteListIntent.putExtra("Shortcut_Id_List", idList);
            noteListIntent.putParcelableArrayListExtra("TCloudContentList", settingList);
            startActivity(noteListIntent);
        }
        else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_LOCALE_UPDATE".equals(action))
        {
            // Sends the current locale as the single "locale" mobile option.
            this.netClient.requestMOPT(true, new String[] { "locale" }, new String[] { LocaleUtil.getLocale() });
        }
        else
        {
            if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_CONFIG_MVOIP".equals(action))
            {
                if (this.netClient == null) return true;
                // A failed config send only logs which call types this account supports.
                if (!this.netClient.requestMvoipConfig(this)) {
                    logVoipSupport();
                }
            }
else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_MVOIP_REJECT".equals(action))
{
    handleRejectCall(intent);
}
            else if ("com.drabenia.android.nateon.talk.action.ACTION_SETTING_SERVICE_AUTO_REFRESH".equals(action)) {
                // A forced upgrade always cancels the alarm. Otherwise it is scheduled 10 minutes
                // ahead only when "RESTART_OPTION" (default true) and the auto restart setting are
                // both on, and cancelled in every other case.
                if (TalkPrefManager.getInstance().isUpgradeForce(this)) {
                    cancelKeepAlive();
                } else if ((intent.getBooleanExtra("RESTART_OPTION", true))
                        && SettingPreference.getInstance(this.context).isAllowAutoRestart(this.context)) {
                    scheduleKeepAlive(600000L);
                } else {
                    cancelKeepAlive();
                }
            } else {
                return false;
            }
        }
    }
}
return true;
    }

	/**
	 * Kept public with one VoipCallInfo parameter because onRecvMvoipCall passes that name and
	 * parameter type to requestTICK, and invokeTick finds the method with getMethod. It adds the
	 * saved ticket, then starts the call screen through a PendingIntent with request code 2 and
	 * FLAG_UPDATE_CURRENT, so the extras of an earlier one are replaced.
	 */
	public void openMvoipDisplay(VoipCallInfo callInfo) {
		NateOnUser user;
		user = SettingHelper.getUserInfo(context);
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logDebugTagged("NateOnLiteService", "Ticket Info:" + user.ticket);
		}
		callInfo.setTicket(user.ticket);

		Intent i = new Intent(context, VoipInCallActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("mVoIPMode", 1);
		i.putExtra("CallInfos", callInfo);
		PendingIntent pi = PendingIntent.getActivity(context, 2, i, PendingIntent.FLAG_UPDATE_CURRENT);
		try {
			pi.send();
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logErrorWithTag("NateOnService", "PendingIntent", e);
			}
		}
	}

	/**
	 * Cancels any running login and reconnects with force set, which skips the background push
	 * check.
	 */
	public final boolean reconnectForced() {
		LoginTask.getInstance().cancelLogin();
		return startReconnector(null, true, true);
	}

	public final void disconnectNetwork() {
		if (this.netClient != null)
			this.netClient.disconnect();
	}

	/**
	 * Registered with BatchProcess at 24 hours; a failed send only logs call support.
	 */
	public void requestConfigMvoipInfo() {
		if (netClient != null && !netClient.requestMvoipConfig(this)) {
			logVoipSupport();
		}
	}

	/**
	 * Registered with BatchProcess at 6 hours.
	 */
	public void requestEventInfo() {
		netClient.requestEventInfo();
	}

	/**
	 * Registered with BatchProcess at 24 hours, and also reached from REQUEST_NOTICE_LIST.
	 */
	public void requestNoticeList() {
		checkConnection();
	}

	/**
	 * Registered at 1 hour. It marks expired notices as read, then tells screens to reload the
	 * unread notice count.
	 */
	public void requestNoticeReadUpdate() {
		NoticeCache.getInstance(context).markExpiredAsRead();
		sendUnreadNoticeBroadcast();
	}

	/**
	 * Registered at 6 hours. A failed send reports type 'N' with no info, which skips the store
	 * update but still broadcasts ACTION_UPGRADE_INFO.
	 */
	public void requestUpgradeInfo() {
		if (netClient != null && !netClient.requestUpgradeInfo()) {
			onUpgradeInfo('N', null, false);
		}
	}

	/**
	 * Registered at 4 hours. It replaces the stored contacts with the phone numbers read from the
	 * device contacts.
	 */
	public void saveContact() {
		new ContactVcardSync();
		VCardDb.getInstance().replaceContacts(context, ContactVcardSync.loadPhoneNumbers(context));
	}

	/**
	 * Answers with whether TalkPrefManager reports the user as authenticated; no network check is
	 * made.
	 */
	@Override
	public final boolean isNetworkAvailable() {
		return TalkPrefManager.getInstance().isAuthenticated(context);
	}

	/**
	 * NetCommands entry for a reconnect: same as an unforced reconnect with checkUpgrade true and
	 * no reason.
	 */
	@Override
	public final void reconnect() {
		startReconnector(null, true, false);
	}

	public final void logVoipSupport() {
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logErrorMessage("무료통화 오디오 지원여부 =" + RequestBuilder.isPrimaryAccount(context));
			DebugLog.logErrorMessage("무료통화 비디오 지원여부 =" + RequestBuilder.isSecondaryAccount(context));
		}
	}

	@Override
	public final String getLoginId() {
		TalkPrefManager.getInstance();
		return LoginPreference.getInstance(context).getLoginId(context);
	}

	@Override
	public final void onUpgradeRequired(char type) {
		// Only type 'F' sets the forced-upgrade flag, tells the app to upgrade and cancels the
		// login. Any other type clears the flag, which lets keep-alive starts and stopAllListening
		// keep the alarm again.
		if (type == 'F') {
			TalkPrefManager.getInstance().setUpgradeForce(context, true);
			Intent intent = new Intent("com.drabenia.android.nateon.talk.action.UPGRADE");
			intent.putExtra("Type", type);
			sendAppBroadcast(intent);
			LoginTask.getInstance().cancelLogin();
		} else {
			TalkPrefManager.getInstance().setUpgradeForce(context, false);
		}
	}

	@Override
	public final void onUpgradeInfo(char type, String info, boolean flag) {
		// Empty or null info leaves the stored upgrade state alone, but screens are still told to
		// reload it.
		if (info != null && !"".equals(info)) {
			UpgradeStore.getInstance(this).updateUpgradeState(this, type, info, flag);
		}
		sendAppBroadcast(new Intent("com.drabenia.android.nateon.talk.action.ACTION_UPGRADE_INFO"));
	}

	@Override
	public final void onBuddyManageDataChanged(char command, ArrayList idList, ArrayList successList, ArrayList flagList, int resultCode) {
		// Handles replies to buddy commands by their command code. 'A' (accept) and 'J' (reject)
		// drop the handled requests; 'R' only forwards the lists; 'B' and 'U' block or unblock
		// locally; any other code is ignored. idList, successList and flagList are parallel, so
		// entry i of each refers to the same buddy.
		int index = 0;
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logTraceMessage("onBuddyManageDataChanged......command=" + command + ", resultCode=" + resultCode);
		}
		if (command == 'A') {
			if (resultCode != 100) {
				Intent intent = new Intent("com.drabenia.android.nateon.talk.action.BUDDY_ACCEPT_REJECT");
				intent.putExtra("Result", 1000);
				intent.putExtra("ErrorCode", resultCode);
				sendAppBroadcast(intent);
			} else {
				int size;
				if (idList != null) {
					size = idList.size();
				} else {
					size = 0;
				}
				if (size > 0) {
					BuddyManager buddyManager = BuddyManager.getInstance(context);
					for (int i = 0; i < size; i++) {
						// Only ids whose success entry is true have their request removed, and the
						// list is refreshed once after the loop.
						if (successList != null && (Boolean) successList.get(i)) {
							buddyManager.removeRequest(context, (String) idList.get(i), false);
						}
					}
					buddyManager.refreshAll(context);
				}
				// A successful accept refreshes the buddy list as the list's refresh request does,
				// whose end (BUDDY_LIST_REFRESH) answers the request, instead of BUDDY_ACCEPT_REJECT.
				requestLstaBuddies();
			}
		} else if (command == 'J') {
			if (resultCode != 100) {
				Intent intent = new Intent("com.drabenia.android.nateon.talk.action.BUDDY_ACCEPT_REJECT");
				intent.putExtra("Result", 1000);
				intent.putExtra("ErrorCode", resultCode);
				sendAppBroadcast(intent);
			} else {
				int size;
				if (idList != null) {
					size = idList.size();
				} else {
					size = 0;
				}
				if (size > 0) {
					BuddyManager buddyManager = BuddyManager.getInstance(context);
					for (int i = 0; i < size; i++) {
						if (successList != null && (Boolean) successList.get(i)) {
							buddyManager.removeRequest(context, (String) idList.get(i), false);
						}
					}
					buddyManager.refreshAll(context);
				}
				Intent intent = new Intent("com.drabenia.android.nateon.talk.action.BUDDY_ACCEPT_REJECT");
				intent.putExtra("IsAccept", false);
				sendAppBroadcast(intent);
			}
		} else if (command != 'B' && command != 'U') {
			if (command == 'R') {
				Intent intent = new Intent("com.drabenia.android.nateon.talk.action.BUDDY_REQUEST");
				intent.putExtra("Result", 1000);
				intent.putExtra("ErrorCode", resultCode);
				if (resultCode == 100) {
					intent.putExtra("ID", idList);
					intent.putExtra("SUCCESS", successList);
					intent.putExtra("Flag", flagList);
				}
				sendAppBroadcast(intent);
			}
		} else {
			String action;
			if (command == 'U') {
				action = "com.drabenia.android.nateon.talk.action.BUDDY_UNBLOCK_CHANGED";
			} else {
				action = "com.drabenia.android.nateon.talk.action.BUDDY_BLOCK_CHANGED";
			}
			if (resultCode != 100) {
				Intent intent = new Intent(action);
				intent.putExtra("Result", 1000);
				intent.putExtra("ErrorCode", resultCode);
				sendAppBroadcast(intent);
			} else {
				int size;
				if (idList != null) {
					size = idList.size();
				} else {
					size = 0;
				}
				if (size > 0) {
					BuddyManager buddyManager = BuddyManager.getInstance(context);
					for (; index < size; index++) {
						if (successList != null && (Boolean) successList.get(index)) {
							if (DebugLog.isLoggingEnabled()) {
								DebugLog.logTraceMessage("\ucc28\ub2e8 \ud639\uc740 \ud574\uc81c onRecvBuddyBlockingchanger..........id="
										+ (String) idList.get(index) + ", flag=" + flagList.get(index));
							}
							if (command == 'B') {
								// The flag entry is passed on as text together with the id; the
								// buddy list is rebuilt once after the loop.
								buddyManager.blockBuddy(context, String.valueOf(flagList.get(index)), (String) idList.get(index));
							} else {
								buddyManager.unblockBuddy(context, String.valueOf(flagList.get(index)), (String) idList.get(index));
							}
						}
					}
					buddyManager.rebuildAndRefresh(context);
				}
				Intent intent = new Intent(action);
				intent.putExtra("ID", idList);
				intent.putExtra("SUCCESS", successList);
				intent.putExtra("Flag", flagList);
				sendAppBroadcast(intent);
			}
		}
	}

	@Override
	public final void onLogout(int resultCode) {
		// 308 and 306 are treated as a successful logout.
		if (resultCode == 308 || resultCode == 306) {
			resultCode = 100;
		}
		if (resultCode == 100) {
			LoginTask.getInstance().cancelLogin();
		}
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.LOGOUT");
		if (resultCode != 100) {
			intent.putExtra("Result", 1000);
			intent.putExtra("ErrorCode", resultCode);
		}
		sendAppBroadcast(intent);
		// After a successful logout the service stops itself, which reaches onDestroy and
		// stopAllListening and so decides the keep-alive alarm.
		if (resultCode == 100) {
			stopSelf();
		}
	}

	@Override
	public final void onRecvNoteContent(int code, char type, String id, String title, String date, String content, int resultCode) {
		// The note fields are added only on success; a failure carries just Result and ErrorCode.
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.NOTE_CONTENT");
		if (resultCode != 100) {
			intent.putExtra("Result", 1000);
			intent.putExtra("ErrorCode", resultCode);
		} else {
			intent.putExtra("Code", code);
			intent.putExtra("Type", type);
			intent.putExtra("ID", id);
			intent.putExtra("Title", title);
			intent.putExtra("Date", date);
			intent.putExtra("Content", content);
		}
		sendAppBroadcast(intent);
	}

	@Override
	public final void onAuthSmsResult(int code, int resultCode) {
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.AUTH_SMS");
		intent.putExtra("Code", code);
		if (resultCode != 100) {
			intent.putExtra("Result", 1000);
			intent.putExtra("ErrorCode", resultCode);
		}
		sendAppBroadcast(intent);
	}

	@Override
	public final void onRecvNewNoteCount(int code, int count, int resultCode) {
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.NOTE_NEW_COUNT");
		intent.putExtra("Code", code);
		intent.putExtra("Count", count);
		if (resultCode != 100) {
			intent.putExtra("Result", 1000);
			intent.putExtra("ErrorCode", resultCode);
		}
		sendAppBroadcast(intent);
	}

	@Override
	public final void onRecvNoteList(int code, int currentPage, int totalPage, boolean isLastPage, int noteType, String[] notes, int resultCode) {
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logTraceMessage("service onRecvNoteList=====================================MESSAGE \uc218\uc2e0 (RNOTE??)");
		}
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.NOTE_LIST");
		intent.putExtra("Code", code);
		// A success with no notes broadcasts nothing; a failure broadcasts the error without
		// notes.
		if (resultCode != 100) {
			intent.putExtra("Result", 1000);
			intent.putExtra("ErrorCode", resultCode);
			sendAppBroadcast(intent);
		} else if (notes != null) {
			NoteDataManager.getInstance(this);
			NoteParcelable[] parcelables = NoteDataManager.parseNoteParcelables(noteType, notes);
			intent.putExtra("CurrentPage", currentPage);
			intent.putExtra("TotalPage", totalPage);
			intent.putExtra("IsLastPage", isLastPage);
			intent.putExtra("NoteList", parcelables);
			sendAppBroadcast(intent);
		}
	}

    @Override
	public final void broadcastVCardSyncDownload(int nResultCode, int nLastSyncPage, int nTotalSyncCount, boolean isFinal, String dateTime, String version, int nDeleteCount, ArrayList arrvCardResult, boolean isSyncAll, int errorCode)
	{

        // Each extra is set even on failure, so readers must check Result before using the data.
        Intent intent;
        if(isSyncAll) {
            intent = new Intent("com.drabenia.android.nateon.talk.action.VCARD_SYNC_DOWNLOAD_ALL");
        }else{
            intent = new Intent("com.drabenia.android.nateon.talk.action.VCARD_SYNC_DOWNLOAD");
        }
		if (errorCode != 100) //Fail Case
		{
			intent.putExtra("Result", 1000);
			intent.putExtra("ErrorCode", errorCode);
		}
		intent.putExtra("Code", nResultCode);
		intent.putExtra("Page", nLastSyncPage);
		intent.putExtra("SyncCount", nTotalSyncCount);
		intent.putExtra("IsFinal", isFinal);
		intent.putExtra("SyncDateTime", dateTime);
		intent.putExtra("SyncVersion", version);
		intent.putExtra("ResetCount", nDeleteCount);
		intent.putExtra("vCardList", arrvCardResult);
		intent.setPackage(getPackageName());

		sendBroadcast(intent);

	}

    @Override
	public final void broadcastVCardModify(int resultCode, VCardResult cardResult, int errorCode) 
	{
		// The vCard result is wrapped even when it is null, as on the send-failure path.
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.VCARD_SYNC_MODIFY");
		if (errorCode != 100) //Fail Case
		{
			intent.putExtra("Result", 1000);
			intent.putExtra("ErrorCode", errorCode);
		}
		intent.putExtra("Code", resultCode);
		intent.putExtra("vCardResult", new ContactVCardResult(cardResult));
		intent.setPackage(getPackageName());

		sendBroadcast(intent);
	}

    @Override
	public final void broadcastMinihompyOpen(int resultCode, String openMode) 
	{
		// The mode is saved only on success; Result carries the raw code, not the usual 1000 on
		// failure.
		if (resultCode == 100) {
			LoginPreference.getInstance(this).saveCyworldMode(this, openMode);
		}
		
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.CHANGED_MINIHOMPY_OPEN");
		intent.putExtra("Result", resultCode);

		sendBroadcast(intent);
	}

    @Override
	public final void broadcastAuthNumberSms(int resultCode, String authSeq, int errorCode)
	{
		// The sequence is saved whatever the result; on the send-failure path from handleAction it
		// is null.
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.AUTH_NUMBER_SMS");
		if (errorCode != 100) //Fail Case
		{
			intent.putExtra("Result", 1000);
			intent.putExtra("ErrorCode", errorCode);
		}
		intent.putExtra("Code", resultCode);
		intent.putExtra("AuthSeq", authSeq);
		
		TalkPrefManager.getInstance().setAuthSeq(context, authSeq);
		intent.setPackage(getPackageName());

		sendBroadcast(intent);
	}

    @Override
	public final void broadcastVCardSyncCount(int nResultCode, String dateTime, int version, int totalCount, int syncCount, boolean isPrimariesNormInfoUse, int errorCode)
	{
		// The extras are set even on failure, and this broadcast is not limited to the app's
		// package.
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.VCARD_SYNC_COUNT");
		if (errorCode != 100) //Fail Case
		{
			intent.putExtra("Result", 1000);
			intent.putExtra("ErrorCode", errorCode);
		}
		intent.putExtra("Code", nResultCode);
		intent.putExtra("LastSyncDate", dateTime);
		intent.putExtra("SyncVersion", version);
		intent.putExtra("SyncCount", totalCount);
		intent.putExtra("TotalCount", syncCount);
		intent.putExtra("IsPrimary", isPrimariesNormInfoUse);
		
		sendBroadcast(intent);
	}

    @Override
	public final void broadcastAuthUserEnv(int resultCode, String phoneOpenMode, boolean allowSelf, boolean allowSearch, boolean allowBuddyOnly, int errorCode)
	{
        // On success the buddy-only and search settings are saved before the broadcast; failure
        // carries only the error.
        if ( errorCode != 100 ) {
            Intent intent = new Intent("com.drabenia.android.nateon.talk.action.AUTH_USER_ENV");
            intent.putExtra("Result", 1000);
            intent.putExtra("ErrorCode", errorCode);
            sendBroadcast(intent);
        } else {
            SettingPreference.getInstance(this).setAllowResponse(this,allowBuddyOnly);
            SettingPreference.getInstance(this).setAllowSearch(this,allowSearch);
            Intent intent = new Intent("com.drabenia.android.nateon.talk.action.AUTH_USER_ENV");
            intent.putExtra("Code", resultCode);
            intent.putExtra("IsAuth", allowSelf);
            intent.putExtra("PhoneOpenMode", phoneOpenMode);
            intent.putExtra("IsAllowSearch", allowSearch);
            intent.putExtra("IsOnlyAllowBuddy", allowBuddyOnly);
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
    }

    @Override
	public final void broadcastNameOfPhoneId(int resultCode, ArrayList buddyList, int errorCode)
	{
        // DB 에 저장
        if (resultCode == 100 && buddyList != null && buddyList.size() > 0){
            BuddyDatabase db = BuddyDatabase.getInstance(context);
            db.insertUnknownBuddies(buddyList);
        }

		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_RESPONSE_NAME_OF_PHONE_ID");
		intent.putExtra("Result", resultCode);
		intent.putExtra("ErrorCode", errorCode);
		sendBroadcast(intent);
	}

    /**
     * 연락처 친구 리스트 받았을때
     */
    @Override
    public final void broadcastContactBuddyList(int resultCode, ArrayList contactBuddies, int errorCode, String returnMessage) {
        if ( DebugLog.isLoggingEnabled() ) {
            DebugLog.logTraceMessage("onRecvContactBuddyList...LIST_CONTACT_BUDDY_LIST \ud328\ud0b7 \ubaa8\ub450 \uc634 returnMessage=" + returnMessage );
        }

        // The next allowed download time is what requestContactList checks before sending.
        long oldNextDownTime = BuddyPreference.getInstance(context).getContactNextDownTime();

        if ( resultCode != 100 || contactBuddies == null ) {
            // After a failure the wait is raised to at least 1 hour from now. For example, a
            // stored time 10 minutes ahead becomes 60 minutes ahead, while one already 3 hours
            // ahead is left alone. A success always sets 24 hours ahead and builds the contact
            // buddies.
            if ( oldNextDownTime < System.currentTimeMillis() + (1000 * 60 * 60) ) {
                // 실패 하더라도 일정 시간 기다려서 요청 하도록...
                long nextTime = System.currentTimeMillis() + (1000 * 60 * 60);
                BuddyPreference.getInstance(context).setContactNextDownTime(context, nextTime);
            }
        } else {
            // 일단 하루 후엔 다운 받을수 있게 설정
            long nextTime =  System.currentTimeMillis() + (1000*60*60*24);
            BuddyPreference.getInstance(context).setContactNextDownTime(context, nextTime);

            BuddyManager.getInstance(context).buildContactBuddies(context, contactBuddies);
        }

        // 친구 싱크 하다가 서버에서 202 에러 뜨면 완료로 쳐서
        // 플래그 설정 해야함. 로컬 파일에서는 하루 후로 설정해두고
        // nextDowntime 전에는 안돌게 해야함
        if ( errorCode == 202 ) {
            // 하루 후엔 다운 받을수 있게 설정
            long nextTime =  System.currentTimeMillis() + (1000*60*60*24);
            BuddyPreference.getInstance(context).setContactNextDownTime(context, nextTime);

            BuddyManager.getInstance(context).buildContactBuddies(context, (ArrayList) null);
            errorCode = 100;
        }

        // Ends or advances the buddy refresh whatever the outcome. returnMessage, when present, is
        // the reply action that the caller asked to be told on.
        onStateResult("LIST_CONTACT_BUDDY", errorCode);
        if ( returnMessage != null && returnMessage.length() > 0 ) {
            Intent intent = new Intent(returnMessage);
            intent.putExtra("Result", resultCode);
            intent.putExtra("ErrorCode", errorCode);
            sendBroadcast(intent);
        }
    }

    /**
     * 연락처 초기 업로드
     */
    @Override
    public final void onRecvContactInit(int resultCode, boolean isLogin) {
        // With isLogin, a successful init goes on to LOUT through handleLogoutRequest with an
        // empty intent, and a failure ends as a logout failure.
        if(isLogin){
            if ( resultCode == 100 ) {
                handleLogoutRequest(new Intent());
            }else{
                onLogout(resultCode);
            }
        }else{
            // Without isLogin, a successful init wipes the stored vCards and contact buddies;
            // either way a forced manual refresh is then started, with reply action
            // ACTION_CONTACT_BUDDY_INIT.
            if(resultCode == 100){
                VCardDb cardDao = VCardDb.getInstance();
                cardDao.deleteAll(this);
                BuddyDatabase.getInstance(this).deleteAllContactBuddies();
            }
            // 돌릴 시간 이전에 값 초기화
            BuddyPreference.getInstance(context).setContactUploadTime(context, System.currentTimeMillis());
            if ( contactManager == null ) {
                contactManager = new ContactVcardSync();
            }

            if(contactRefreshTask != null){
                contactRefreshTask.cancel(true);
                contactRefreshTask = null;
            }

            contactRefreshTask = new ContactRefreshTask(this, true, "mn", "com.drabenia.android.nateon.talk.action.ACTION_CONTACT_BUDDY_INIT");
            contactRefreshTask.execute(0);
        }
    }

    /**
     * 연락처 업로드 결과
     */
    @Override
    public final void onRecvVCardSyncUpload(int result, boolean isFinal, ArrayList arrvCardResult, boolean isSyncAll, String returnMessage) {
        if ( DebugLog.isLoggingEnabled()) {
            DebugLog.logDebugTagged("ContactAsyncTask","onRecvVCardSyncUpload...isFinal=" + isFinal + ", isSyncAll=" +isSyncAll );
        }
        // Only result 100 applies the per-card results; the final packet then also clears the
        // pending upload flag. 201 and other codes are only logged.
        if(result == 100) {
            if(isFinal){
                if ( DebugLog.isLoggingEnabled()) {
                    DebugLog.logDebugTagged("ContactAsyncTask","contact upload \uc131\uacf5\uc774\uace0 final \ub4e4\uc5b4\uc654\uc74c.===============================");
                }
                //업로드 완료
                BuddyPreference.getInstance(context).setUploadContact(context, false);
            }

            if(contactManager == null){
                contactManager = new ContactVcardSync();
            }
            contactManager.finishSyncUpload(context, arrvCardResult);
        }else if(result == 201){
            if ( DebugLog.isLoggingEnabled()) {
                DebugLog.logTraceMessage("contact upload 201 \uc2e4\ud328===============================");
            }
        }else {
            if ( DebugLog.isLoggingEnabled()) {
                if(isFinal) {
                    DebugLog.logTraceMessage("contact upload \uc2e4\ud328\uc774\ub098 final \uc751\ub2f5\ub4e4\uc5b4\uc654\uc74c.===============================");
                }else{
                    DebugLog.logTraceMessage("contact upload \uc2e4\ud328 final \ub3c4 \uc544\ub2d8 ===============================");
                }
            }
        }
        // 업로드가 끝난 후에는 친구리스트를 받아오도록 한다..
        if(isFinal) {
            requestContactList(true, true, "au", returnMessage);
        }

    }

    /**
     *  푸시 알림 설정 응답.
     */
    @Override
	public final void broadcastSettingPushInfo(int resultCode, boolean alarmDisable, boolean schedulePause, String startTime, String endTime)
	{
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_SETTING_PUSH_INFO");
		if ( resultCode != 100 ) {
			intent.putExtra("Result", 1000);
			intent.putExtra("ErrorCode", resultCode);
		} else {
			// alarmDisable is stored inverted as the multi-alarm setting, so true stores false;
			// the time window is saved only on success.
			boolean isMultiAlarm = !alarmDisable;
			SettingPreference.getInstance(context).setMultiAlarm(context, isMultiAlarm);
            SettingPreference.getInstance(context).setAlarmSchedule(context, schedulePause, startTime, endTime);
			intent.putExtra("Result", resultCode);
		}

		sendBroadcast(intent);
	}

    /**
     *  푸시 알림 설정 상태 응답.
     */
    @Override
    public final void broadcastSettingPushInfoAll(int resultCode, boolean isAlarm, boolean showPreView, boolean isPlaySound, boolean isVibrator,
                                                  boolean alarmDisable, boolean schedulePause, String startTime, String endTime)
    {
        Intent intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_SETTING_PUSH_INFO");
        if ( resultCode != 100 ) {
            intent.putExtra("Result", 1000);
            intent.putExtra("ErrorCode", resultCode);
        } else {
            // On success all four alarm flags, the inverted multi-alarm setting and the time
            // window are saved before the broadcast.
            boolean isMultiAlarm = !alarmDisable;
			SettingPreference.getInstance(context).setAlarm(context, isAlarm);
			SettingPreference.getInstance(context).setPreview(context,showPreView);
			SettingPreference.getInstance(context).setSoundAlarm(context,isPlaySound);
			SettingPreference.getInstance(context).setBuzzingAlarm(context,isVibrator);
			SettingPreference.getInstance(context).setMultiAlarm(context, isMultiAlarm);
            SettingPreference.getInstance(context).setAlarmSchedule(context, schedulePause, startTime, endTime);
            intent.putExtra("Result", resultCode);
        }

        sendBroadcast(intent);
    }
    @Override
    public final void broadcastNoteRecentList(int resultCode, String returnMessage, Note[] noteListResult, int errorCode)
    {
        if(DebugLog.isLoggingEnabled()) {
            DebugLog.logTraceMessage("===========service onRecvNoteRecentList===========MESSAGE \uc218\uc2e0 (RNOTE_LIST) resultCode=" + resultCode
                    + ", errorCode=" + errorCode);
        }
        // Clearing currentType here means a later sendNoteCountMessage without a saved seq sends
        // nothing.
        currentType = null;
        if (errorCode != 100) {
            if(DebugLog.isLoggingEnabled())
                DebugLog.logTraceMessage("[RNOTE_LIST] UI \uc5d0 \uc2e4\ud328 broadcast");
            Intent intent = new Intent("com.drabenia.android.nateon.talk.action.NOTE_RECENT_LIST");
            intent.putExtra("Code", resultCode);
            intent.putExtra("Result", 1000);
            intent.putExtra("ErrorCode", errorCode);
            sendBroadcast(intent);

        } else {

            // Notes are merged into the local store, skipping those already saved by seq. Each
            // outcome ends in one of three ways: the next page is asked for when 10 notes arrived,
            // success is broadcast, or the error is broadcast.
            int length = noteListResult != null? noteListResult.length: 0;
            if (length != 0) {
                int savedLastSeq = 0;
                ArrayList<String> possibleDuplicationSeqList = new ArrayList<String>();
                Map<String, Note> noteMap = new HashMap<String, Note>(length);
                // Notes without a seq are dropped. For example, if the server returns seqs 101 to
                // 110 and the store holds 101 to 103, savedLastSeq becomes 103 and noteMap keeps 7
                // notes. Because length is 10, the next page is then requested.
                for (int ii = 0; ii < length; ii++) {
                    Note note = new NoteParcelable(noteListResult[ii]);
                    if (note.seq != null && !"".equals(note.seq)) {
                        possibleDuplicationSeqList.add(note.seq);
                        noteMap.put(note.seq, note);
                    }
                }
                ArrayList<String> existingList = NoteRoomDao.getInstance(context).getExistingNoteSeqs(possibleDuplicationSeqList);
                if ( existingList != null ) {
                    for ( int ii = 0, max = existingList.size(); ii < max; ii++ ) {
                        noteMap.remove(existingList.get(ii));
                        // The stored seqs are parsed as integers to find the largest one already
                        // saved.
                        int seq = Integer.valueOf(existingList.get(ii));
                        if ( seq > savedLastSeq )
                            savedLastSeq = seq;
                    }
                }

                if(DebugLog.isLoggingEnabled()) {
                    DebugLog.logTraceMessage("[RNOTE_LIST] DB\uc5d0 \ub4e4\uc5b4\uac00 \uc788\ub294 savedLastSeq=" + savedLastSeq + ", \uc774\uac8c 0\uc774\uba74 \ubaa8\ub450 \ub123\uc5b4\uc57c \ud558\ub294 \uc560\ub4e4\uc774\uac70\ub098 \uc774\ubbf8 RNOTE \ub85c \ub561\uaca8\uc654\ub358 \uc560\ub4e4");
                    DebugLog.logTraceMessage("[RNOTE_LIST] \uc11c\ubc84\uc5d0\uc11c \uac00\uc838\uc628 \uc560\ub4e4 \uac2f\uc218=" + possibleDuplicationSeqList.size() + ", \uc774\ubbf8 \ub4e4\uc5b4\uac00 \uc788\ub294 \uc560\ub4e4 \ub2e4 \uc81c\uac70\ud558\uace0 \ucd5c\uc885\uc801\uc73c\ub85c DB\uc5d0 \ub123\uc744 \uac2f\uc218=" + noteMap.size());
                }

                // 모두 다 이미 들어가 있었으면 여기서 그냥 끝내자 (nLastSeq 에 대한 정보만 업데이트됨)
                if ( noteMap.size() == 0 ) {
                    if(DebugLog.isLoggingEnabled())
                        DebugLog.logTraceMessage("[RNOTE_LIST] RNOTE\ub85c \ub561\uaca8\uc628 \uc560\ub4e4 \ubaa8\ub450 DB\uc5d0 \ub4e4\uc5b4\uac00 \uc788\uc74c. UI \uc5d0 \uacb0\uacfc\uac12 \uc804\ub2ec");
                    // 갯수가 다 차서 들어온거면 다음 페이지 요청을 해야한다.

                    // TalkPrefManager 에 latestSeq 를 업데이트 해주는 부분
                    int nPrefSeq = TalkPrefManager.getInstance().getLatestSeq(context);
                    // The saved latest seq only moves forward.
                    if (savedLastSeq > 0 && savedLastSeq > nPrefSeq) {
                        TalkPrefManager.getInstance().setLatestSeq(context, savedLastSeq);
                    }

                    // length counts every note the server returned, including any dropped for
                    // having no seq, so a full page of 10 keeps the paging going.
                    if (length == 10) { //10개 꽉차게 오면 확인해서 다음 노트를 요청
                        sendNoteCountMessage(returnMessage);
                    } else {
                        broadcastNoteListSuccess(resultCode);
                    }
                } else {

                    if(DebugLog.isLoggingEnabled()) {
                        DebugLog.logTraceMessage("[RNOTE_LIST] RNOTE\ub85c \ub561\uaca8\uc628 \uc560\ub4e4 \uc911 \uc544\uc9c1 DB\uc5d0 \uc548 \ub4e4\uc5b4\uac00 \uc788\ub294 \ucabd\uc9c0 \uc788\uc74c.");
                    }

                    // 안 끝났으니 List 계속 붙인다. List 에 없었던거만 넣도록 Map 사용
                    NoteDataBuilder bundle = new NoteDataBuilder(context, savedLastSeq);
                    Set<String> keySet = noteMap.keySet();
                    Iterator<String> ii = keySet.iterator();
                    // Notes reach the builder in the order of the HashMap's key set, which follows
                    // no seq order.
                    while(ii.hasNext()){
                        String key = ii.next();
                        Note note = noteMap.get(key);
                        bundle.onNoteReceived((NoteParcelable) note);
                    }
                    int rstUnreadCount = bundle.unreadCount;
                    int nLatestSeq = bundle.lastId;

                    if(DebugLog.isLoggingEnabled())
                        DebugLog.logTraceMessage("[RNOTE_LIST] rstUnreadCount=" + rstUnreadCount + ",  nLatestSeq=" + nLatestSeq);
                    // 새로 들어온 안 읽은 쪽지 수를 기존 값에 더한다.
                    int nCurrPendingCount = NoteDataManager.getInstance(context).getPendingCount();
                    NoteDataManager.getInstance(context).setPendingCount(nCurrPendingCount + rstUnreadCount);

                    if(DebugLog.isLoggingEnabled())
                        DebugLog.logTraceMessage("[RNOTE_LIST] \uc548 \uc77d\uc740 \ucabd\uc9c0 \ucd1d \uac2f\uc218 =" + nCurrPendingCount + " + " + rstUnreadCount);

                    if(DebugLog.isLoggingEnabled()) {
                        DebugLog.logTraceMessage("[RNOTE_LIST] isShowNoti=" + bundle.notified);
                    }
                    // At most one notification is shown per page, for the builder's last note. It
                    // counts as a push notification only when returnMessage is "PUSH".
                    if (bundle.notified && bundle.lastData != null) {
                        showNoteNotification(bundle.lastNote, bundle.lastData, returnMessage != null && returnMessage.equals("PUSH") ? true : false);
                    }

                    // TalkPrefManager 에 latestSeq 를 업데이트 해주는 부분
                    int nPrefSeq = TalkPrefManager.getInstance().getLatestSeq(context);
                    // When the builder's last id passes the saved seq, the seq is advanced and
                    // deleteFlaggedBySeq is called with the new value.
                    if (nLatestSeq > 0 && nLatestSeq > nPrefSeq) {
                        if(DebugLog.isLoggingEnabled()) {
                            DebugLog.logTraceMessage("[RNOTE_LIST] nLatestSeq\uac00 0\ubcf4\ub2e4 \ud06c\uace0 nLastSeq\uac00 \uc774\uc804\uc5d0 \uc800\uc7a5\ud574\ub454 nPrefSeq \ubcf4\ub2e4 \ud06c\ubbc0\ub85c LastSeq \uc14b\ud305");
                        }
                        TalkPrefManager.getInstance().setLatestSeq(context, nLatestSeq);
                        NoteRoomDao.getInstance(context).deleteFlaggedBySeq(String.valueOf(nLatestSeq));
                    }

                    if (length == 10) { //10개 꽉차게 오면 확인해서 다음 노트를 요청
                        // Later pages are asked for with a null type, so any "PUSH" marker stays
                        // with the first page only.
                        sendNoteCountMessage((String) null);
                    } else {
                        broadcastNoteListSuccess(resultCode);
                    }
                }

            } else {
                if(DebugLog.isLoggingEnabled())
                    DebugLog.logTraceMessage("[RNOTE_LIST] RNOTE \ub85c \uac00\uc838\uc628 \uc560\ub4e4 \uc5c6\uc74c");
                broadcastNoteListSuccess(resultCode);
            }

        }
    }

    @Override
	public final void broadcastNoteListByGroup(int resultCode, NoteGroupListResult[] result, int errorCode) {
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.NOTE_LIST_BY_GROUP");
		intent.putExtra("Code", resultCode);
		if (errorCode != 100) //Fail Case
		{
			intent.putExtra("Result", 1000);
			intent.putExtra("ErrorCode", errorCode);
		}
		// A null or empty result sends the broadcast without a "List" extra.
		if (result != null) {
			int size = result.length;
			if ( size > 0 ) {
				NoteListParcelable[] parcelables = new NoteListParcelable[size];
				for(int i=0; i<size; i++){
					parcelables[i] = new NoteListParcelable(result[i]);
				}
				intent.putExtra("List", parcelables);
			}
		}

		sendBroadcast(intent);
	}

    @Override
	public final void broadcastNoteGroupBundleList(int resultCode, NoteGroupBundleListResult[] result, int errorCode) {
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.NOTE_GROUP_BUNDLE_LIST_BY_DATE");
		intent.putExtra("Code", resultCode);
		if (errorCode != 100) //Fail Case
		{
			intent.putExtra("Result", 1000);
			intent.putExtra("ErrorCode", errorCode);
		}
		// A null or empty result sends the broadcast without a "List" extra.
		if (result != null) {
			int size = result.length;
			if ( size > 0 ) {
				NoteSeqListParcelable[] parcelables = new NoteSeqListParcelable[size];
				for(int i=0; i<size; i++){
					parcelables[i] = new NoteSeqListParcelable(result[i]);
				}
				intent.putExtra("List", parcelables);
			}
		}

		sendBroadcast(intent);
	}

    @Override
	public final void broadcastProfile(int resultCode, String[] profileInfo, int errorCode)
	{
        // Only a successful reply with more than 17 fields is read. Fields 15, 16 and 17 are the
        // search, buddy-only and recommend flags, with defaults true, false and true. They are
        // saved only when field 0 matches the logged-in user's cmn.
        if ( errorCode == 100) {
            if ( profileInfo != null && profileInfo.length > 17  ) {
                String cmn = profileInfo[0];
                boolean basicSearchFlag = ParamCodec.parseBoolOr(profileInfo[15], true);
                boolean onlyAllowBuddy = ParamCodec.parseBoolOr(profileInfo[16], false);
                boolean allowResponse = ParamCodec.parseBoolOr(profileInfo[17], true);
                NateOnUser loginInfo = LoginPreference.getInstance(this).getLoginInfo(this);
                if ( loginInfo != null && loginInfo.cmn.equals(cmn)) {
                    DebugLog.logErrorMessage("\ub098 \uc790\uc2e0\uc758 \uc815\ubcf4\uc774\ubbc0\ub85c \uc800\uc7a5 basicSearchFlag=" + basicSearchFlag + ", allowBuddyOnly=" + onlyAllowBuddy + ", allowRecommend=" + allowResponse );
                    SettingPreference.getInstance(this).setPrivacyOptions(this, basicSearchFlag, onlyAllowBuddy, allowResponse);
                }
            }
        }
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_GET_PROFILE");
		intent.putExtra("Result", resultCode);
		intent.putExtra("ErrorCode", errorCode);

		intent.putExtra("List", profileInfo );
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

    @Override
	public final void broadcastNoteSent(long messageId, String userId, String seq, String date, int errorCode)
	{
        if(DebugLog.isLoggingEnabled()) {
            DebugLog.logTraceMessage("service onRecvNoteSent======== MESSAGE \uc804\uc1a1 \uc751\ub2f5...errorCode=" + errorCode);
        }
		// A failure carries the message id so the sender can mark that one message. A success
		// updates the stored note first and broadcasts without an id.
		if (errorCode != 100) //Fail Case
		{
			Intent fIntent = new Intent("com.drabenia.android.nateon.talk.action.NOTE_SENT");
			fIntent.putExtra("Result", 1000);
			fIntent.putExtra("MessageID", messageId);
			fIntent.putExtra("ErrorCode", errorCode);

			sendBroadcast(fIntent);
		}
		else
		{
            NoteDataManager.getInstance(this).updateVoipReadState(this, messageId, userId, seq, date);
			Intent intent = new Intent("com.drabenia.android.nateon.talk.action.NOTE_SENT");
			sendBroadcast(intent);
		}
	}

	@Override
	public final void onRecvNoteNew(Note note) {
		NoteParcelable message = null;
		String roomId = null;

		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logTraceMessage("===========service onRecvNoteNew===========MESSAGE 수신 (NMSG) ");
		}

		if (note == null) {
			return;
		}
		// The room hash keys the unread badge count, the notification and the RECEIVE_NOTE
		// broadcast.
		message = new NoteParcelable(note);
		roomId = TalkShortcutUtils.getNoteHash(message);

		// [수신] 이미 읽은 쪽지인가
		boolean isRead = NotiManager.getInstance(this).isAlreadyRead(this, message);

		// [수신] 해당 대화방이 열려 있는가
		boolean isForegroundNoteRoom = NotiManager.getInstance(this).isNoteScreenVisible(this, roomId);
		// A popup is considered only when that room's screen is not visible.
		boolean needPopup = false;
		if (!isForegroundNoteRoom) {
			needPopup = NotiManager.getInstance(this).shouldShowNoti(this, message);
		}

		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logTraceMessage("[READ & NOTI] ::::: NMSG :::::" + " 읽은 애인지=" + isRead + ", 노티를 보여줄지=" + needPopup);
		}

		NoteMessage nd = NoteSender.getInstance().saveReceivedNote(this, roomId, note, message, isRead);

		// When saving returns nothing, there is neither a popup nor a foreground-room treatment,
		// so the unread count still rises for an unread note.
		if (nd == null) {
			needPopup = false;
			isForegroundNoteRoom = false;
		}

		// Only an unread note outside the visible room raises that room's unread count by one.
		if (!isRead) {
			if (!isForegroundNoteRoom) {
				int oldCount = NoteDataManager.getInstance(this).getReadCount(roomId);
				int newCount = oldCount + 1;
				NoteDataManager.getInstance(this).setReadCount(roomId, newCount);

				if (DebugLog.isLoggingEnabled()) {
					DebugLog.logTraceMessage("[READ & NOTI] ::::: NMSG :::::" + " 안 읽은 것이므로 뱃지 갯수는 올려야 함. 즉 읽음 처리 보내야 하는 대상");
				}
			}
		}

		if ((nd != null) && needPopup) {
			this.showNoteNotification(note, nd, false);
		}

		// Screens are told about every non-null note, whether or not it was saved.
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.RECEIVE_NOTE");
		intent.putExtra("roomId", roomId);
		intent.putExtra("message", message);
		sendBroadcast(intent);
	}

	@Override
	public final void onPacketResult(PacketMeta packet) {
		// Each packet result goes to a new ErrorHandler built with this service.
		ErrorHandler task = new ErrorHandler(this, packet, this);
		task.handleResult();
	}

	@Override
	public final void onProcessingError(IncomingPacket packet) {
		if (packet != null) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logDebugTagged("SERVICE", "onProcessingError - errorCode=" + packet.getErrorCode() + ", command=" + packet.getCommand());
			}

			int errorCode = packet.getErrorCode();
			// 395 and 300 are only logged here. 998 ends the session with a kick-out. 308 and 306
			// are handled per command. Every other code goes to onError.
			switch (errorCode) {

			case 395:
				if (DebugLog.isLoggingEnabled()) {
					DebugLog.logTraceMessage("error_otp_authentication called onProcessingError");
				}
				break;
			case 300:
				if (DebugLog.isLoggingEnabled()) {
					DebugLog.logTraceMessage("error_login_not_exist_id called onProcessingError");
				}
				break;

			case 998:
				int length = packet.getParamCount();

				// Every parameter of the 998 packet is copied; the first becomes the kick-out code
				// and the second its parameter, each null when missing.
				String[] cookiePairList = new String[length];
				for (int i = 0; i < cookiePairList.length; i++) {
					cookiePairList[i] = packet.getParam(i);
				}

				// Settings are cleared first; onKickOut then clears the cookie, tells the screens
				// and stops the service.
				SettingHelper.clearSettings(this.context);

				String code = (cookiePairList.length > 0) ? cookiePairList[0] : null;
				String param = (cookiePairList.length > 1) ? cookiePairList[1] : null;
				boolean openAlarm = SettingHelper.isAutoLogin(this.context);
				this.onKickOut(code, param, openAlarm);

				break;

			default:
				if (errorCode == 308 || errorCode == 306) {
					// 308 or 306 on LOUT counts as a successful logout. On LIN2 the login is
					// retried with the action, id and password stored in the packet's meta, but
					// only when all three are present.
					if ("LOUT".equals(packet.getCommand())) { // Request from logout.
						this.onLogout(100);

					} else if ("LIN2".equals(packet.getCommand())) {
						PacketMeta meta = packet.getMeta();
						LoginTask.getInstance().cancelLogin();
						if (meta != null) {
							String cmdLogin = meta.getStringAttribute("ACTION");
							String id = meta.getStringAttribute("LOGIN_ID");
							String pwd = meta.getStringAttribute("LOGIN_PASSWORD");
							if (DebugLog.isLoggingEnabled()) {
								DebugLog.logDebugTagged("SERVICE", "Process Error - action=" + cmdLogin + ", loginID=" + id + ", pwd=***");
							}

							if ((cmdLogin != null) && (id != null) && (pwd != null)) {
								this.netClient.restartLogin(cmdLogin, true, id, pwd);
							}
						}
					} else {
						// For other commands, a saved id and cookie lead to a reconnect; without
						// them the code is reported as an error.
						LoginPreference pref = LoginPreference.getInstance(this.context);
						if (pref.hasIdAndCookie(this.context)) {
							this.startReconnector(null, true, false);
						} else {
							this.onError(packet.getCommand(), errorCode);
						}
					}
				} else {
					this.onError(packet.getCommand(), errorCode);
				}
			}
		}
	}

	@Override
	public final void onUuidChanged(String uuid) {
		TalkPrefManager.getInstance().saveUuid(this.context, uuid);
	}

	@Override
	public final void onError(String cmd, int errorCode) {
		// 304 also stores kick-out info with the fixed code "A070" and opens LoginActivity on a
		// new task before the general error broadcast.
		if (errorCode == 304) {
			TalkPrefManager.getInstance().setKickoutInfo(this.context, "A070", null, true);
			Intent intent = new Intent(this.context, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.context.startActivity(intent);
		}
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.ERROR");
		intent.putExtra("Command", cmd);
		intent.putExtra("ErrorCode", errorCode);
		sendBroadcast(intent);
	}

	@Override
	public final void onOpenUrl(String query, String openmode) {
		// Both parts are needed. The URI is openmode followed by "&t=" and the query, for example
		// openmode "page" and query "abc" give "page&t=abc", and it is opened with ACTION_VIEW on
		// a new task.
		if (query == null || openmode == null) {
			return;
		}
		String attachedQuery = openmode + "&t=" + query;
		Uri loadUri = (attachedQuery != null) ? Uri.parse(attachedQuery) : null;
		if (loadUri != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW, loadUri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.context.startActivity(intent);
		}

	}

	@Override
	public final void onRecvCallControlResult(String callCache, String targetServer, String actionStatus, int callID, int statusCode) {
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_MVOIP_RECEVER_REJECT");
		// The reply carries the call fields even on failure; on the send-failure path from
		// handleRejectCall they are null and -1.
		if (statusCode != 100) {
			intent.putExtra("Result", 1000);
			intent.putExtra("ErrorCode", statusCode);
		}
		intent.putExtra("CallCache", callCache);
		intent.putExtra("TargetServer", targetServer);
		intent.putExtra("SubCommand", actionStatus);
		intent.putExtra("SubTRID", callID);
		sendBroadcast(intent);

		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logDebugTagged("SERVICE-MVOIP", "onRecvCallControlResult(CallCache:" + callCache + ", targetServer:" + targetServer + ", subCommand:"
					+ actionStatus + ")");
		}
	}

	@Override
	public final void onKickOut(String powerManagement, String increase, boolean mute) {
		// The parameters become the BridgeCode, BridgeParam and IsPhoneId extras. Before the
		// broadcast, any login is cancelled, the kick-out info stored, the cookie cleared and
		// message and call notifications removed. The service then stops itself.
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logFailureMessage("onKICKOUT - " + powerManagement + " " + increase);
		}

		LoginTask.getInstance().cancelLogin();

		TalkPrefManager.getInstance().setKickoutInfo(this.context, powerManagement, increase, mute);

		LoginPreference.getInstance(this.context).clearCookie(this.context);

		NotiManager.getInstance(this.context).cancelMsgAndMvoipNoti();

		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.KICK_OUT");
		if (powerManagement != null) {
			intent.putExtra("BridgeCode", powerManagement);
		}
		if (increase != null) {
			intent.putExtra("BridgeParam", increase);
		}

		if (mute) {
			intent.putExtra("IsPhoneId", true);
		}
		sendBroadcast(intent);
		stopSelf();
	}

	@Override
	public final void onRecvMvoipCall(String command, ArrayList packetList) {
		if (packetList != null && packetList.size() > 0) {
			// The first packet entry holds the fields: [0] is the call cache, [1] the sub-command,
			// and the rest depend on it. INVITE needs 8 fields, REJECT 6, and CANCEL reads fields
			// 3 and 5 if they are present.
			String[] names = (String[]) packetList.get(0);
			if (names == null || names.length < 2) {
				return;
			}

			VoipCallInfo.SUB_COMMAND sub = VoipCallInfo.SUB_COMMAND.getSubCommand(names[1]);
			if (sub == VoipCallInfo.SUB_COMMAND.INVITE) {
				if (names.length < 8) {
					return;
				}
				int tr = -1;
				try {
					// A trid that does not parse stays -1.
					tr = Integer.parseInt(names[2]);
				} catch (NumberFormatException ne) {
				}

				// Only an account with primary call support takes the call; any other account
				// records an unsupported-call note and shows a call notification.
				if (RequestBuilder.isPrimaryAccount(this)) {
					VoipCallInfo info = new VoipCallInfo(command, names[0], sub, tr, names[3], names[3], names[5], names[4], names[6], ParamCodec.unescape(names[7]),
							null);
					// While the phone is busy or a call screen is active, the call is rejected
					// with cause "486". The missed-call note is recorded only when the busy state
					// comes from the phone rather than an active call screen.
					if (DeviceInfo.isPhoneBusy(this) || VoipInCallActivity.m_bVoIPProcessing) {
						Intent intent = new Intent();
						intent.putExtra("ClientCallCache", info.getCallCache());
						intent.putExtra("TargetServer", info.getFromServer());
						intent.putExtra("CallID", info.getToID());
						intent.putExtra("CauseCode", "486");
						intent.putExtra("SubTRID", tr);
						handleRejectCall(intent);

						if (!VoipInCallActivity.m_bVoIPProcessing) {
							NoteDataManager.getInstance(this).responseVoipNote(this, 2, 4, 0L, names[3], names[4]);
							broadcastNoteNotify();
						}
						NotiManager.getInstance(this.context).notifyMvoip(this.context, netClient.isAvailable(), names[4]);

						return;
					} else {
						// 인텐트로 날리지 않고 refection으로 호출 명시 가능함.
						Class[] parameterTypes = { VoipCallInfo.class };
						Object[] methodArgs = { info };

						if (this.netClient != null) {
							try {
								// The call screen is not opened here. The method name and argument
								// go to requestTICK, and invokeTick later calls openMvoipDisplay
								// by that name.
								this.netClient.requestTICK("openMvoipDisplay", parameterTypes, methodArgs);

							} catch (Exception e) {
								if (DebugLog.isLoggingEnabled()) {
									DebugLog.logException(e);
								}
							}
						}
					}
				} else {
					NoteDataManager.getInstance(this).responseVoipNote(this, 2, 5, -1L, names[3], names[4]);
					broadcastNoteNotify();

					NotiManager.getInstance(this.context).notifyMvoip(this.context, netClient.isAvailable(), names[4]);
				}

			} else if (sub == VoipCallInfo.SUB_COMMAND.REJECT) {
				if (names.length < 6) {
					return;
				}
				// Accounts without primary call support ignore REJECT.
				if (RequestBuilder.isPrimaryAccount(this)) {
					NoteDataManager.getInstance(this).responseVoipNote(this, 2, 4, 0L, names[4], names[5]);
					broadcastNoteNotify();

					Intent intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_MVOIP_SENDER_REJECT");
					intent.putExtra("CallID", names[3]);
					sendBroadcast(intent);

					NotiManager.getInstance(this.context).notifyMvoip(this.context, netClient.isAvailable(), names[5]);
				}

			} else if (sub == VoipCallInfo.SUB_COMMAND.CANCEL) {

				Intent intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_MVOIP_RECEVER_CANCEL");
				// Missing fields are logged, and the cancel broadcast still goes out with
				// whichever extras were set.
				try {
					intent.putExtra("CallID", names[3]);
					intent.putExtra("FromID", names[5]);
				} catch (IndexOutOfBoundsException e) {
					if (DebugLog.isLoggingEnabled()) {
						DebugLog.logException(e);
					}
				}

				sendBroadcast(intent);
			}
		}
	}

	/**
	 * Finds a public method of this class by name and parameter types and runs it. A missing
	 * method or a failure inside it is only logged.
	 */
	@Override
	public final void invokeTick(String methodName, Class[] parameterTypes, Object[] methodArgs) {
		try {
			// Get the method reference from the class
			Method method = getClass().getMethod(methodName, parameterTypes);
			// Call the method on the target object
			method.invoke(this, methodArgs);
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logException(e);
			}
		}
	}

	@Override
	public final void onMticChanged(ArrayList options) {

		// Only the exact entries "server_mtic=true" or "server_mtic=false" change the flag;
		// otherwise it keeps its value.
		if (options != null) {
			if (options.contains("server_mtic=true")) {
				AppConfig.notifyEnabled = true;

			} else if (options.contains("server_mtic=false")) {
				AppConfig.notifyEnabled = false;
			}
		}
	}

	@Override
	public final void onEventList(ArrayList eventList, int result) {
		// Stored events are replaced only on success; failures are dropped silently.
		if (result == 100) {
			EventCache eventCache = EventCache.getInstance(this);

			eventCache.updateEvents(eventList);
		}
	}

	@Override
	public final void onUpdateContactInfo(boolean enabled) {
		// The pending contact upload flag is stored only while auto friends is on.
		boolean allowCreateFriend = SettingPreference.getInstance(this.context).isAllowAutoFriends(this.context);

		if (allowCreateFriend) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logDebugTagged("SERVICE", "setUpdateContactInfo - 컨택 업데이트 완료");
			}
			BuddyPreference.getInstance(this.context).setUploadContact(this.context, enabled);

		} else {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logDebugTagged("SERVICE", "setUpdateContactInfo - 자동 친구 추가 OFF");
			}
		}
	}

	@Override
	public final void onAllowBuddyOnly(boolean enable, int result) {
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_ALLOW_BUDDY_ONLY");
		// On success the buddy-only setting is saved and both extras carry 100.
		if (result != 100) {
			intent.putExtra("Result", 1000);
			intent.putExtra("ErrorCode", result);
		} else {
			SettingPreference.getInstance(this).setAllowResponse(this, enable);

			intent.putExtra("Result", 100);
			intent.putExtra("ErrorCode", 100);
		}
		sendBroadcast(intent);
	}

	/**
	 * Finishes every login attempt. On success it sets up the session: first-login defaults,
	 * cache-count checks, push options, note fetching and contact renewal. On failure it routes to
	 * OTP, a kick-out or a failed LOGIN_COMPLETE.
	 */
	@Override
	public final void onNewLoginCompleted(boolean success, String responseText, int errorCode, boolean isNotMainID, int[] counts, String[] errorInfo) {
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logDebugTagged("SERVICE", "onloginComplete");
			if (errorInfo != null) {
				for (String info : errorInfo) {
					DebugLog.logDebugTagged("SERVICE", "errorInfo:" + info);
				}
			}

			String methodName = "SERVICE.onLoginCompleted";
			DebugLog.logDebugIfEnabled(methodName, "success:" + success + " loginInfo:" + responseText + " errorCode:" + errorCode);
		}
		// The wake lock taken in onStartCommand for the login is released whatever the outcome.
		this.releaseWakeLock();
		boolean firstLogin = false;
		if (success) {
			refusedLogin = null;
			// firstLogin is true when isFirstLogin returns false; markFirstLogin below records it,
			// so the first-login block runs once.
			firstLogin = TalkPrefManager.getInstance().isFirstLogin(this) == false;
			if (networkStateReceiver == null) {
				networkStateReceiver = new NetworkStateReceiver(this);
				networkStateReceiver.register();
			}

			NateOnUser me = SettingHelper.getUserInfo(this.context);
			if (firstLogin) {
				if (DebugLog.isLoggingEnabled()) {
					DebugLog.logErrorMessage("!!!!!!!!!!!!! 이 로그인은 최초 로긴으로 분류됨");
				}

				// On a first login with search disallowed, search is requested on;
				// handleAllowSearch sends it only for accounts where isAutoLogin is false.
				if (me.wIsAllowSearch == false) {
					Intent reqSearch = new Intent();
					reqSearch.putExtra("IsAllowSearch", true);
					handleAllowSearch(reqSearch);
				}

				TalkPrefManager.getInstance().markFirstLogin(this);

				BuddyPreference.getInstance(this).setUploadContact(this, true);

				stopPeriodicTasks();

			}

			String setting = LoginPreference.getInstance(this).getTempPhoneId(this);
			String usingLabel = LoginPreference.getInstance(this).getTempPhonePwd(this);
			// Saved temporary phone credentials mean this login came from the phone-id path, and
			// SettingHelper.clearCache is called.
			if ((setting != null && setting.length() > 0) || (usingLabel != null && usingLabel.length() > 0)) {
				SettingHelper.clearCache(this);
			}

			sendBroadcast(new Intent("com.drabenia.android.nateon.talk.action.LOGIN_COMPLETE"));

			// counts holds the group, buddy and call counts from the server; the old ones are read
			// before the new ones are saved. A stored -1 or a new count of 0 triggers nothing.
			if (counts != null && counts.length >= 3) {
				int oldGroupCount = CacheStore.getInstance(this.context).getGroupCache(this.context);
				int oldBuddyCount = CacheStore.getInstance(this.context).getBuddyCache(this.context);
				int oldMvoipCount = CacheStore.getInstance(this.context).getMvoipCache(this.context);
				CacheStore.getInstance(this.context).setCacheCounts(this.context, counts[0], counts[1], counts[2]);

				if (DebugLog.isLoggingEnabled()) {
					DebugLog.logDebugTagged("SERVICE", "loginComplete - pre(" + oldGroupCount + ", " + oldBuddyCount + ", " + oldMvoipCount + ") cur("
							+ counts[0] + ", " + counts[1] + ", " + counts[2]);
				}

				// A group change asks for the whole list. The buddy count is checked only when the
				// group count is unchanged, for example old (5,20,3) and new (5,22,3) call
				// requestGroupList only.
				if (oldGroupCount != -1 && counts[0] > 0 && oldGroupCount != counts[0]) {
					Intent bl = new Intent();
					requestBuddyList();
				} else if (oldBuddyCount != -1 && counts[1] > 0 && oldBuddyCount != counts[1]) {
					this.requestGroupList();
				}

				// A changed call count asks for the calls with the new count.
				if (oldMvoipCount != -1 && counts[2] > 0) {
					if (oldMvoipCount != counts[2]) {
						if (this.netClient != null) {
							this.netClient.requestQCLL(String.valueOf(counts[2]));
						}
					}
				}
			}

			// With a session key, the stored push schedule is sent again. When the alarm limit is
			// off, the first time pair is sent as "0000" and "0000", and the stored pair goes as
			// the second one.
			boolean chatCheck = (getSessionKey() != null && getSessionKey().length() > 0 && !getSessionKey()
					.equals("%00"));
			// MOPT
			if (chatCheck) {
				BuddySettings settings = SettingPreference.getInstance(this.context).getSettings(this.context);
				boolean allow = settings.multiAlarm;
				boolean optimize = settings.alarmLimit;
				String start = settings.alarmStart;
				String end = settings.alarmEnd;
				if (!optimize) {
					start = end = "0000";
				}
				this.netClient.requestMOPTForPushOpt(allow, optimize, start, end, settings.alarmStart, settings.alarmEnd);
			}

			TalkPrefManager.getInstance();
			boolean isRunningPushService = TalkPrefManager.isPushUse(this.context);
			boolean isRegisterdGcm = (me.usingInvokeType != null && me.usingInvokeType.length() > 0 && !me.usingInvokeType.equals("%00"));
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logDebugTagged("SERVICE.", "onLoginComplete pushInfo-isPushUse:" + isRunningPushService + ", userPushUsing:" + isRegisterdGcm);
			}
			/** If the local push setting differs from the server's push info, register/update it */
			if (isRunningPushService != isRegisterdGcm || enabled) {
				this.requestInvoke(isRunningPushService);
			}

			// Asks for the logged-in user's own buddy body.
			this.requestBodiesInBatches(new String[] { me.loginId });
			// A response text longer than 4 characters that starts with "NOTE" marks this login as
			// push-triggered. Note fetching then starts with type "PUSH", which handleSendAck
			// sends as "aom".
			boolean push = (responseText != null && responseText.length() > 4 && (responseText.indexOf("NOTE") == 0));
			String caller = push ? "PUSH" : "afterLogin";
			this.sendNoteCountMessage(caller);

			// With push in use, a NoteAckTask is started for the stored self id.
			if (TalkPrefManager.getInstance().isPushUse(this.context)) {
				if (this.netClient != null) {
					String roomId = NoteDataManager.getInstance(this).getSelfId();
					if (roomId != null && !"".equals(roomId)) {
						if (DebugLog.isLoggingEnabled()) {
							DebugLog.logTraceMessage("[SERVICE] sendBackgroundNoteMACK roomId=" + roomId);
						}

						new NoteAckTask(this, (byte) 0).execute(new String[] { roomId });
					}
				}
			}

			// Runs a non-forced contact renewal with mode "al". It uploads only when a contact
			// upload is pending and 4 hours have passed; otherwise it requests the contact-buddy
			// list, which is subject to the next-down time.
			this.renewContacts(false, "al", "");
			this.stopPeriodicTasks();

		} else {
			// A login that is not the main id asks the screens for an OTP and shows an OTP
			// notification.
			if (isNotMainID) {
				sendBroadcast(new Intent("com.drabenia.android.nateon.talk.action.OPEN_OTP"));

				NotiManager.getInstance(this.context).notifyOtp(this.context, this.getPackageName());
			} else if (errorCode == 998 && errorInfo != null && errorInfo.length > 0) {
				String code = errorInfo[0];
				String param = errorInfo.length > 1 ? errorInfo[1] : null;

				SettingHelper.clearSettings(this.context);

				boolean openAlarm = SettingHelper.isAutoLogin(this.context);
				this.onKickOut(code, param, openAlarm);
			} else {

				Intent intent = new Intent("com.drabenia.android.nateon.talk.action.LOGIN_COMPLETE");
				intent.putExtra("Result", 1000);
				intent.putExtra("ErrorCode", errorCode);
				// Bridge extras are added only when errorInfo has at least two entries, the code
				// and its parameter.
				if (errorInfo != null && errorInfo.length > 1) {
					intent.putExtra("BridgeCode", errorInfo[0]);
					intent.putExtra("BridgeParam", errorInfo[1]);
				}
				sendBroadcast(intent);
				// The failed reply is kept so that a later REQUEST_LOGIN_AUTO, which arrives when
				// no saved login remains, gets the same answer; a successful login clears it.
				refusedLogin = intent;

				// 301 with a saved login clears the settings and ends the session with kick-out
				// code "A070".
				if (SettingHelper.isGlobalLogin(this.context) && errorCode == 301) {

					SettingHelper.clearSettings(this.context);

					onKickOut("A070", null, SettingHelper.isAutoLogin(this.context));
				}

			}
		}
	}

    @Override
    public final void onRecvMessageAck(String[] cookie, int errorCode, int serverCode) {
        if (DebugLog.isLoggingEnabled()) {
            if (cookie == null) {
                DebugLog.logFailureMessage("recvMessageACK \uc77d\uc74c \ucc98\ub9ac \uc644\ub8cc\ud560 cookie \uc5c6\uc74c, resultCode="
                        + errorCode + ", errorCode=" + serverCode);
            } else {
                DebugLog.logFailureMessage("recvMessageACK \uc77d\uc74c \ucc98\ub9ac \uc644\ub8cc\ud560 cookie \uac2f\uc218=" + cookie.length
                        + ", resultCode=" + errorCode + ", errorCode=" + serverCode);
            }
        }
        // Both 100 and 202 start deletion of the acknowledged notes by cookie; other codes or no
        // cookies do nothing.
        if (cookie != null && cookie.length > 0) {
            if (errorCode == 100 || errorCode == 202) {
                new NoteDeleteTask(this, cookie).execute(new Void[0]);
            }
        }
    }

    @Override
    public final String getClientInfo() {
        return TalkPrefManager.getInstance().getOrCreateInstallType(context);
    }

    @Override
    public final String getPropertyValue(String key) {
        return TalkPrefManager.getInstance().getOrCreateLocationKey(context, key);
    }

    @Override
    public final void onChangeInvoke(int errorCode) {
        // Clearing enabled stops the next login from resending the invoke setting unless the
        // settings differ.
        enabled = false;
        Intent intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_CHANGE_INVOKE");
        intent.putExtra("Result", errorCode);
        sendBroadcast(intent);
    }

    /**
     * Called with the voice call for home response.
     *
     * @param code call response code
     * @param errorCode result of the requested call
     */
    @Override
    public final void onVoiceCallForHome(int code, int errorCode) {
        Intent intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_VOICE_CALL_FOR_HOME");
        // Code is added in every case; Result and ErrorCode only on failure.
        if (errorCode != 100) {
            intent.putExtra("Result", 1000);
            intent.putExtra("ErrorCode", errorCode);
        }
        intent.putExtra("Code", code);
        sendBroadcast(intent);
    }

    /**
     * Called to get note delete responses.
     */
    @Override
    public final void onNoteDelete(int code, int rows, int errorCode) {
        Intent intent = new Intent("com.drabenia.android.nateon.talk.action.NOTE_DELETE");
        // Code and Rows are added in every case; Result and ErrorCode only on failure.
        intent.putExtra("Code", code);
        intent.putExtra("Rows", rows);
        if (errorCode != 100) {
            intent.putExtra("Result", 1000);
            intent.putExtra("ErrorCode", errorCode);
        }
        sendBroadcast(intent);
    }

    /**
     * Called to get birthday result.
     */
    @Override
    public final void onChangedBirthday(int errorCode, String birthday) {
        // The birthday mode is saved only on success; Result carries the raw code.
        if (errorCode == 100) {
            LoginPreference.getInstance(this).saveBirthdayMode(this, birthday);
        }
        Intent intent = new Intent("com.drabenia.android.nateon.talk.action.CHANGED_BIRTHDAY_OPEN");
        intent.putExtra("Result", errorCode);
        sendBroadcast(intent);
    }

    /**
     * Called to get buddy recommend list.
     */
    @Override
    public final void onRecommendBuddy(int errorCode, ArrayList buddys, int serverCode) {
        // On success, stored recommendations are replaced inside one transaction, and
        // endTransaction runs in finally, so a failure keeps the old list. 304 is reported as 202
        // and turns recommendations off.
        if (errorCode == 100) {
            BuddyDatabase resolver = null;
            try {
                resolver = BuddyDatabase.getInstance(this);
                resolver.beginTransaction();

                // 기존 추천목록을 삭제하고 받은 목록을 새로 넣는다.
                resolver.deleteAllRecommendedBuddies();
                Iterator ite = buddys.iterator();
                RecommendedBuddy buddy;
                while (ite.hasNext()) {
                    buddy = (RecommendedBuddy) ite.next();
                    resolver.insertRecommendBuddy(buddy);
                }
                resolver.setTransactionSuccessful();
            } catch (Exception ex) {
                if (DebugLog.isLoggingEnabled()) {
                    DebugLog.logException(ex);
                }
            } finally {
                resolver.endTransaction();
            }
        } else if (errorCode == 304) {
            errorCode = 202;
            SettingPreference.getInstance(this).setAllowRecommend(this, false);
        }

        Intent intent = new Intent("com.drabenia.android.nateon.talk.action.RECOMMEND_BUDDY");
        intent.putExtra("Result", errorCode);
        intent.putExtra("ErrorCode", serverCode);
        sendBroadcast(intent);
    }

    /**
     * Called with the ticket response.
     */
    @Override
    public final void onTicket(String ticket, int errorCode) {
        Intent intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_TICKET");
        // The ticket extra is added even when it is null on failure; the broadcast stays within
        // the app's package.
        if (errorCode != 100) {
            intent.putExtra("Result", 1000);
            intent.putExtra("ErrorCode", errorCode);
        }

        intent.putExtra("Ticket", ticket);
        sendAppBroadcast(intent);
    }

    @Override
    public final void onBuddyBlockingChanged(final String loginid, final String contactType) {
        if (DebugLog.isLoggingEnabled()) {
            DebugLog.logTraceMessage("onRecvBuddyBlockingchanger....................cmn=" + loginid
                    + ", flag=" + contactType);
        }

        // "BL" blocks and "AL" unblocks locally, each with its own action. Any other flag keeps
        // the general BUDDY_BLOCKING_CHANGED action and changes nothing locally.
        if (loginid != null && contactType != null) {

            String action = "com.drabenia.android.nateon.talk.action.BUDDY_BLOCKING_CHANGED";
            try {
                if (contactType.compareTo("BL") == 0) {
                    action = "com.drabenia.android.nateon.talk.action.BUDDY_BLOCK_CHANGED";
                    BuddyManager.getInstance(context).blockBuddy(context, contactType, loginid);
                } else if (contactType.compareTo("AL") == 0) {
                    action = "com.drabenia.android.nateon.talk.action.BUDDY_UNBLOCK_CHANGED";
                    BuddyManager.getInstance(context).unblockBuddy(context, contactType, loginid);
                }
            } catch (Exception ex) {

                if (DebugLog.isLoggingEnabled()) {
                    DebugLog.logException(ex);
                }
            }

            Intent intent = new Intent(action);
            intent.putExtra("CMN", loginid);
            intent.putExtra("Flag", contactType);
            sendBroadcast(intent);
        }

    }

    /**
     * Called to get block buddy list.
     */
    public final void onRecvBlockBuddyList(ArrayList buddys, int errorCode) {
        try {
            // Only a successful, non-empty list updates statuses and sends the two success
            // broadcasts. An empty successful list ends as a Result 1000 broadcast carrying
            // ErrorCode 100.
            if (errorCode == 100 && buddys != null && buddys.size() > 0) {
                BuddyManager manager = BuddyManager.getInstance(context);

                Iterator ite = buddys.iterator();
                ContactBuddy buddy;

                while (ite.hasNext()) {
                    buddy = (ContactBuddy) ite.next();
                    manager.changeBuddyStatus(context, buddy.cmn, buddy.status);
                }

                Intent intent = new Intent("com.drabenia.android.nateon.talk.action.CHANGED_BUDDY_LIST");
                intent.putExtra("Result", 100);
                sendBroadcast(intent);

                intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_BUDDY_REFRESH");
                intent.putExtra("Result", 100);
                sendBroadcast(intent);
                return;
            }
        } catch (Exception ex) {

            if (DebugLog.isLoggingEnabled()) {
                DebugLog.logExceptionWithTag("NateOnService onRecvBlockBuddyList", ex);
            }
        }

        Intent intent = new Intent("com.drabenia.android.nateon.talk.action.CHANGED_BUDDY_LIST");
        intent.putExtra("Result", 1000);
        intent.putExtra("ErrorCode", errorCode);
        sendBroadcast(intent);
    }

    /**
     * Called to get buddy recommend setting response.
     */
    @Override
    public final void onAllowBuddyRecommend(boolean enabled, int errorCode) {
        Intent intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_ALLOW_BUDDY_RECOMMEND");
        // On success the recommend setting is saved and both extras carry 100.
        if (errorCode != 100) {
            intent.putExtra("Result", 1000);
            intent.putExtra("ErrorCode", errorCode);
        } else {
            SettingPreference.getInstance(this).setAllowRecommend(this, enabled);
            intent.putExtra("Result", 100);
            intent.putExtra("ErrorCode", 100);
        }
        sendBroadcast(intent);
    }

    @Override
    public final String getClientVersion() {
        return DeviceInfo.getAppVersionName(context);
    }

    /**
     * Called to get change-nickname response.
     */
    @Override
    public final void onChangedNickName(int errorCode) {
        Intent intent = new Intent("com.drabenia.android.nateon.talk.action.CHANGED_MY_NICK_NAME");
        if (errorCode != 100) {
            intent.putExtra("Result", 1000);
            intent.putExtra("ErrorCode", errorCode);
        }
        sendBroadcast(intent);
    }

    /**
     * Called to get withdraw-phone-id response.
     */
    @Override
    public final void onWithdrawPhoneIdResult(int errorCode, int serverCode) {
        // 308 and 306 count as success
        if (serverCode == 308 || serverCode == 306) {
            // The pending flag read by consumeRefreshPending is set only on a successful
            // withdrawal.
            serverCode = 100;
        }

        Intent intent = new Intent("com.drabenia.android.nateon.talk.action.RECEIVE_WITHDRAW_PHONEID_RESULT");
        if (serverCode != 100) {
            intent.putExtra("Result", 1000);
            intent.putExtra("ErrorCode", serverCode);
        } else {

            active = true;
        }
        // Code carries the first argument in every case.
        intent.putExtra("Code", errorCode);
        sendBroadcast(intent);
    }

    /**
     * Called to get open mobile phone number setting.
     */
    @Override
    public final void onChangedUserPhone(int errorCode, String key) {
        // The phone-number open mode is saved only on success; Result carries the raw code.
        if (errorCode == 100) {
            LoginPreference.getInstance(this).saveOpenMobilePhone(this, key);
        }

        Intent intent = new Intent("com.drabenia.android.nateon.talk.action.CHANGED_USERPHONE_OPEN");
        intent.putExtra("Result", errorCode);
        sendBroadcast(intent);
    }

    /**
     * Called to get notice list.
     */
    @Override
    public final void onNoticeList(int type, ArrayList contents, int errorCode) {
        // Stored notices are replaced only with a non-empty list. The reply and the unread-count
        // broadcast go out whatever the result.
        if (contents != null && contents.size() > 0) {
            NoticeCache.getInstance(context).replaceNotices(contents);
        }

        Intent intent = new Intent("com.drabenia.android.nateon.talk.action.NOTICE_LIST");
        intent.putExtra("Code", type);
        if (errorCode != 100) {
            intent.putExtra("Result", 1000);
            intent.putExtra("ErrorCode", errorCode);
        }
        sendBroadcast(intent);
        sendUnreadNoticeBroadcast();
    }

    @Override
    public final void removeBuddy(String cmn) {
        // Records cmn as BuddyManager's selected id; nothing is removed here.
        BuddyManager.getInstance(context).setSelectedId(cmn);
    }

    /**
     * QBST reply: status lines of the buddies that changed. Those whose profile changed are asked
     * for again (QBDY).
     */
    @Override
    public final void onGroupListUpdated(String statusList, int errorCode) {
        // Failures are dropped. When buildStatusBuddies returns ids, their bodies are requested in
        // batches of 20.
        if (errorCode == 100) {
            ArrayList keys = BuddyManager.getInstance(context).buildStatusBuddies(context, statusList);
            if (keys != null && keys.size() > 0) {
                requestBodiesInBatches((String[]) keys.toArray(new String[keys.size()]));
            }
        }
    }

    /**
     * Called to get presence changed information.
     */
    @Override
    public final void onPresenceUpdated(String cmn, int errorCode) {
        // Buddies are rebuilt only on success. The result then goes to the refresh state machine,
        // where it counts only at the "LSTA" step.
        if (errorCode == 100) {
            BuddyManager.getInstance(context).buildBuddies(context, cmn);
        }
        onStateResult("LSTA", errorCode);
    }

    @Override
    public final void onAlarmNoteRead(String key, String recentSeq) {
        // Screens are told only when applyNoteRead reports a change.
        if (NoteDataManager.getInstance(this).applyNoteRead(this, key, recentSeq)) {
            Intent intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_ALARM_NOTE_READ");
            intent.putExtra("Seq", recentSeq);
            sendBroadcast(intent);
        }
    }

    /**
     * Called to get VCARD add information.
     */
    @Override
    public final void onContactVcardAdd(ArrayList list, int errorCode) {
        // Reply to uploadVCardList. Returned buddies without a cmn are skipped. A success also
        // asks screens to refresh their buddy views.
        if (errorCode == 100) {
            if (list != null) {
                Iterator ite = list.iterator();
                ContactBuddy buddy;

                while (ite.hasNext()) {
                    buddy = (ContactBuddy) ite.next();

                    if (buddy.cmn != null) {
                        BuddyManager.getInstance(context).addContactBuddy(buddy);
                    }
                }
            }

            Intent intent = new Intent("com.drabenia.android.nateon.talk.action.CONTACT_VCARD_ADD");
            intent.putExtra("Result", 100);
            intent.putExtra("ErrorCode", errorCode);
            sendBroadcast(intent);

            intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_BUDDY_REFRESH");
            intent.putExtra("Result", 100);
            sendBroadcast(intent);

        } else {
            Intent intent = new Intent("com.drabenia.android.nateon.talk.action.CONTACT_VCARD_ADD");
            intent.putExtra("Result", 1000);
            intent.putExtra("ErrorCode", errorCode);
            sendBroadcast(intent);
        }
    }

    /**
     * Called to get buddy search setting response.
     */
    @Override
    public final void onAllowBuddySearch(boolean enabled, int errorCode) {
        Intent intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_ALLOW_BUDDY_SEARCH");
        // On success the search setting is saved and both extras carry 100.
        if (errorCode != 100) {
            intent.putExtra("Result", 1000);
            intent.putExtra("ErrorCode", errorCode);
        } else {
            SettingPreference.getInstance(this).setAllowSearch(this, enabled);
            intent.putExtra("Result", 100);
            intent.putExtra("ErrorCode", 100);
        }
        sendBroadcast(intent);
    }

    /**
     * Called to get device information.
     */
    @Override
    public final String getDeviceModel() {
        return Build.MODEL;
    }

    @Override
    public final void onTcloudToken(int errorCode, int msgKey) {
        // Both codes are passed on as they are.
        Intent intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_TCLOUD_TOKEN");
        intent.putExtra("Result", errorCode);
        intent.putExtra("ErrorCode", msgKey);
        sendBroadcast(intent);
    }

    /**
     * 소개글 변경
     */
    @Override
    public final void onChangedIntroduce(int resultcode, String introduce) {
        // The introduction is saved only on success; Result carries the raw code.
        if (resultcode == 100) {
            LoginPreference.getInstance(this).saveIntroduce(this, introduce);
        }

        Intent intent = new Intent("com.drabenia.android.nateon.talk.action.CHANGED_INTRODUCE");
        intent.putExtra("Result", resultcode);
        sendBroadcast(intent);
    }

    @Override
    public final void onRecvBuddyList(String buddyList, int errorCode) {
        // A list shorter than 10 characters is ignored, as are failures.
        if (errorCode == 100
                && buddyList != null && buddyList.length() >= 10) {
            BuddyManager manager = BuddyManager.getInstance(context);
            ArrayList<String> userIds = manager.buildBuddyList(context, buddyList);

            // 정상적인 버디를 받은 경우.
            if (userIds != null && userIds.size() > 0) {
                NateOnUser loginUser = SettingHelper.getUserInfo(context);
                if (loginUser != null && loginUser.loginId != null) {
                    // The logged-in user's own id is taken out of the list; if it was present, the
                    // own profile is requested instead of a buddy body.
                    if (userIds.remove(loginUser.loginId)) {
                        netClient.requestProfile(true, false, false, "", "");
                    }
                }

                String[] userNids = userIds.toArray(new String[userIds.size()]);
                requestBodiesInBatches(userNids);
            }
        }
    }

    @Override
    public final void onNoteReadConfirm(ArrayList userKeys, int errorCode) {
        // Each entry is a pair of [recent seq, user key]. Pairs whose seq is not all digits, or
        // whose room is not found, are skipped, and the stored read count is updated only when a
        // note comes back.
        if (userKeys != null) {
            int len = userKeys.size();
            for (int i = 0; i < len; i++) {
                String[] pair = (String[]) userKeys.get(i);
                String recentSeq = pair[0];
                String userKey = pair[1];

                if (CodecUtils.isDigits(recentSeq)) {
                    NoteRoomDao noteDao = NoteRoomDao.getInstance(this);
                    String[] roomInfo = noteDao.getRoomAndReceiver(recentSeq);
                    if (roomInfo != null) {
                        NoteMessage noteData;
                        noteData = NoteDataManager.getInstance(this).updateReadReceiverCount(roomInfo[0], recentSeq, userKey);
                        if (noteData != null) {
                            noteDao.updateReadCount(recentSeq, noteData);
                        }
                    }
                }
            }
        }

        Intent intent = new Intent("com.drabenia.android.nateon.talk.action.NOTE_READ_CONFIRM");
        if (errorCode != 100) {
            intent.putExtra("Result", 1000);
            intent.putExtra("ErrorCode", errorCode);
        }
        sendBroadcast(intent);
    }

    @Override
    public final String getDeviceKey() {
        // This device's key in the contact-change checks below; the contact id sent by the server
        // is compared with it.
        return DeviceInfo.getDeviceModel();
    }

    @Override
    public final String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public final void onTcloudTokenDelete(int errorCode, int msgKey) {
        // Both codes are passed on as they are.
        Intent intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_TCLOUD_TOKEN_DEL");
        intent.putExtra("Result", errorCode);
        intent.putExtra("ErrorCode", msgKey);
        sendBroadcast(intent);
    }

    /**
     * Called to change profile image.
     */
    @Override
    public final void onProfileImageChanged(String nid) {
        // 프로필 이미지가 변경됨
        ImageCache.getInstance(context, CacheType.PROFILE).removeProfileImage(context, nid);

        // 버디들 관련 화면을 refresh
        Intent intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_BUDDY_REFRESH");
        sendBroadcast(intent);
    }

    @Override
    public final void onBlockBuddyListReceived(String buddys, int errorCode) {
        if (DebugLog.isLoggingEnabled()) {
            DebugLog.logTraceMessage("NateOnService onRecvBlockBuddyList buddyData=" + buddys);
        }

        // Lines are split by CRLF and fields by single spaces; lines with fewer than 4 fields are
        // skipped. A failure inside one line is logged and the loop goes on.
        if (errorCode == 100) {
            try {
                if (buddys != null) {
                    String[] buddyArray = buddys.split("\r\n");
                    if (buddyArray != null && buddyArray.length > 0) {
                        Context context = this.context;
                        BuddyManager manager = BuddyManager.getInstance(context);

                        boolean finishedGroup;
                        String buddy;
                        String[] buddyInfo;
                        int length = buddyArray.length;
                        for (int i = 0; i < length; i++) {

                            try {
                                buddy = buddyArray[i];
                                if (DebugLog.isLoggingEnabled()) {
                                    DebugLog.logTraceMessage("blocked buddy=" + buddy);
                                }

                                finishedGroup = false;
                                if (buddy != null && !"".equals(buddy)) {
                                    buddyInfo = buddy.split(" ");
                                    // The blocked group is cleared only when the first line is
                                    // non-empty, before that line is applied.
                                    if (i == 0) {

                                        manager.clearBlockedGroup();
                                    }
                                    if (buddyInfo.length >= 4) {
                                        // Only the last line is marked as finishing the group. The
                                        // fields are passed as [1], [0], [2] unescaped, and
                                        // whether [3] equals "Y".
                                        if (i == (length - 1)) {

                                            finishedGroup = true;
                                        }
                                        manager.blockBuddyWithInfo(context, buddyInfo[1], buddyInfo[0],
                                                ParamCodec.unescape(buddyInfo[2]), buddyInfo[3].equals("Y"), finishedGroup);
                                    }
                                }
                            } catch (Exception ex) {
                                if (DebugLog.isLoggingEnabled()) {
                                    DebugLog.logExceptionWithTag("NateOnService onRecvBlockBuddyList", ex);
                                }
                            }
                        }
                    }
                }

                Intent intent = new Intent("com.drabenia.android.nateon.talk.action.NATEON_BLOCK_BUDDY_LIST");
                intent.putExtra("Result", 100);
                sendBroadcast(intent);

                intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_BUDDY_REFRESH");
                intent.putExtra("Result", 100);
                sendBroadcast(intent);
                return;

            } catch (Exception ex) {
                if (DebugLog.isLoggingEnabled()) {
                    DebugLog.logException(ex);
                }
            }
        }

        Intent intent = new Intent("com.drabenia.android.nateon.talk.action.NATEON_BLOCK_BUDDY_LIST");
        intent.putExtra("Result", 1000);
        intent.putExtra("ErrorCode", errorCode);
        sendBroadcast(intent);
    }

    /**
     * Called to get session key.
     * 
     * @return session key
     */
    @Override
    public final String getSessionKey() {
        // An empty or missing token is returned as "%00", so callers compare with "%00" rather
        // than checking for null.
        String token = TalkPrefManager.getInstance().getAomToken(context);
        if (token == null || token.length() <= 0 || token.equals("%00")) {
            return "%00";
        }
        return token;
    }

    /**
     * Called to get the invite friend result.
     */
    @Override
    public final void onFriendInvite(int errorCode, int serverCode) {
        Intent intent = new Intent("com.drabenia.android.nateon.talk.action.FRIEND_INVITE");
        // Both codes are passed on as they are.
        intent.putExtra("Result", errorCode);
        intent.putExtra("ErrorCode", serverCode);
        sendBroadcast(intent);
    }

    /**
     * Called to add the buddy.
     */
    @Override
    public final void onBuddyAdded(String cmn) {
        // A cmn shorter than 10 characters is ignored.
        if (cmn != null && cmn.length() >= 10) {
            BuddyManager buddyManager = BuddyManager.getInstance(context);
            buddyManager.addBuddy(context, cmn);
        }
    }

    /**
     * Called to get note count.
     */
    @Override
    public final void onNoteRecentCount(int errorCode, int serverCode) {
        Intent intent = new Intent("com.drabenia.android.nateon.talk.action.NOTE_RECENT_COUNT");
        // The two arguments become Code and Count.
        intent.putExtra("Code", errorCode);
        intent.putExtra("Count", serverCode);
        sendBroadcast(intent);
    }

    /**
     * Called to receive my contacts changes.
     */
    @Override
    public final void onRecvMyContactChange(String contactId) {
        if (DebugLog.isLoggingEnabled()) {
            DebugLog.logDebugTagged("SERIVCE", "onRecvMyContactChange (paramkey:" + contactId + ")");
        }

        NateOnUser loginUser = SettingHelper.getUserInfo(context);
        if (loginUser != null && loginUser.loginId != null) {

            String tmp = loginUser.loginId;
            // A change sent from another device, whose id differs from this device's key, asks for
            // the contact-buddy list again directly with mode "ni", without the next-down time
            // check.
            String mykey = getDeviceKey();

            if (DebugLog.isLoggingEnabled()) {
                DebugLog.logDebugTagged("SERIVCE", "onRecvMyContactChange (mykey:" + mykey + ")");
            }

            if (mykey.equals(contactId) == false) {

                // 다른 단말에서 my contact 변경이 일어났으면 contact 목록을 다시 요청함.
                if (netClient != null) {
                    netClient.requestContactBuddyList(SettingHelper.getUserName(context), false, "ni", "");
                }
            }
        }
    }

    /**
     * Called to get bug-report response.
     * 
     * @param errorCode bug report response code
     * @param serverCode reason of the bug report fail
     */
    @Override
    public final void onBugReportResult(int errorCode, int serverCode) {
        Intent intent = new Intent("com.drabenia.android.nateon.talk.action.BUG_REPORT_RESULT");
        intent.putExtra("Code", errorCode);
        // Code is added in every case; Result and ErrorCode only on failure.
        if (serverCode != 100) {
            intent.putExtra("Result", 1000);
            intent.putExtra("ErrorCode", serverCode);
        }
        sendBroadcast(intent);
    }

    /**
     * Called to receive buddy contact changes.
     */
    @Override
    public final void onRecvBuddyContactChange(String contactId) {
        if (DebugLog.isLoggingEnabled()) {
            DebugLog.logDebugTagged("SERIVCE", "onRecvBuddyContactChange (paramkey:" + contactId + ")");
        }

        // Only with auto friends on, a change sent from another device asks again for the list,
        // forced with mode "ni" and isRenewNeeded false.
        SettingPreference settingMgr = SettingPreference.getInstance(context);
        if (settingMgr.isAllowAutoFriends(context)) {

            NateOnUser loginUser = SettingHelper.getUserInfo(context);
            if (loginUser != null && loginUser.loginId != null) {
                String mykey = loginUser.loginId;

                // my 친구의 contact 변경이 일어났으면 친구 contact 목록을 다시 요청함
                mykey = getDeviceKey();

                if (DebugLog.isLoggingEnabled()) {
                    DebugLog.logDebugTagged("SERIVCE", "onRecvBuddyContactChange (mykey:" + mykey + ")");
                }

                if (mykey.equals(contactId) == false) {

                    requestContactList(false, true, "ni", "");
                }
            }
        }
    }

    @Override
    public final void onBuddyUpdated(String loginid) {
        BuddyManager manager = BuddyManager.getInstance(context);
        // The rebuild for loginid is left entirely to BuddyManager.
        manager.buildBuddyUpdate(context, loginid);
    }

    public final void refreshBuddyList() {
        // A plain unforced reconnect with checkUpgrade true; nothing here asks for the buddy list
        // itself.
        startReconnector(null, true, false);
    }

    @Override
    public final void onRecvNewCall(String cache) {
        // The calls are requested only while authenticated and connected to a client.
        if (TalkPrefManager.getInstance().isAuthenticated(this) && netClient != null) {
            netClient.requestQCLL(cache);
        }

        if (DebugLog.isLoggingEnabled()) {
            DebugLog.logDebugTagged("SERVICE-MVOIP", "onRecvNewCall(CallCache:" + cache + ")");
        }
    }

    @Override
    public final void onRequestPhoneAuth() {
        if (DebugLog.isLoggingEnabled()) {
            DebugLog.logDebugTagged("SERVICE", "onRequestPhoneAuth()");
        }

        // Tells screens to start phone authentication; nothing else changes here.
        sendBroadcast(new Intent("com.drabenia.android.nateon.talk.action.ACTION_LOGIN_PHONE_AUTH"));
    }
}
