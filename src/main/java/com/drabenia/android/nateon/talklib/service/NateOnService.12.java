/*
 * Runs the background service that keeps a messaging client's network session and related work
 * going. onStartCommand either stops the service or, when the user is logged in or a login is
 * requested, arms a keep-alive, takes a wake lock, creates the NetHandler once and registers a
 * broadcast receiver that maps many action strings to method names of this class. It then watches
 * phone contacts and either handles a login intent or starts a reconnect. onCreate registers
 * periodic jobs with BatchProcess, and onDestroy decides whether to rearm the keep-alive before
 * unregistering receivers, dropping the connection and releasing the wake lock. The receiver,
 * observer and client fields are null-checked so that repeated start commands reuse them instead
 * of registering twice.
 */
package com.drabenia.android.nateon.talklib.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.provider.ContactsContract;

import com.drabenia.android.nateon.lib.RequestBuilder;
import com.drabenia.android.nateon.lib.data.user.NateOnUser;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.net.LoginTask;
import com.drabenia.android.nateon.lib.net.NetCommands;
import com.drabenia.android.nateon.lib.net.NetHandler;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.lib.preference.LoginPreference;
import com.drabenia.android.nateon.mvoip.VoipCallInfo;
import com.drabenia.android.nateon.mvoip.VoipInCallActivity;
import com.drabenia.android.nateon.talklib.buddy.BuddyManager;
import com.drabenia.android.nateon.talklib.cache.NoticeCache;
import com.drabenia.android.nateon.talklib.cache.VCardDb;
import com.drabenia.android.nateon.talklib.contact.ContactChangeObserver;
import com.drabenia.android.nateon.talklib.contact.ContactVcardSync;
import com.drabenia.android.nateon.talklib.noti.NotiManager;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.talklib.settings.SettingPreference;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;
import java.util.HashMap;

/**
 * The service passes itself to NetHandler as its NetCommands, so the network layer calls back into
 * the overrides below (reconnect, refreshConnection, logVoipSupport and the empty net-event
 * hooks).
 */
public class NateOnService extends Service implements NetCommands {
	/**
	 * Cleared in onCreate only when it is already non-null.
	 */
	public HashMap cache;
	/**
	 * While this is null, onStartCommand may take the push branch that drops the connection on a
	 * keep-alive start.
	 */
	String currentType;
	ContactVcardSync contactManager;
	ContactRefreshTask contactRefreshTask;
	Context context;
	private long keepAliveTime;
	/**
	 * Must be true for the push branch in onStartCommand to run.
	 */
	boolean autoLogin;
	boolean enabled;
	/**
	 * The task names given to it in onCreate must keep matching the public no-argument methods of
	 * this class, or the periodic jobs have nothing to call.
	 */
	private BatchProcess noteManager;
	private String accountKey;
	Handler handler;
	/**
	 * Null until the first start command that does not stop the service; requestEventInfo
	 * dereferences it without a check, so it assumes that start has already happened.
	 */
	NetHandler netClient;
	/**
	 * Null means not registered; onStartCommand registers it once and onDestroy unregisters it and
	 * resets it to null, so a later start registers a fresh one.
	 */
	private ContentObserver contactObserver;
	private NetworkStateReceiver networkStateReceiver;
	private ActionReceiver actionReceiver;

	@Override
	public final boolean isNetworkAvailable() {
		return TalkPrefManager.getInstance().isAuthenticated(context);
	}

	@Override
	public final void reconnect() {
		startReconnector(null, true, false);
	}

	@Override
	public IBinder onBind(final Intent intent) {
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logErrorMessage("################## SERVICE onBind ##########################");
		}
		return null;
	}

	@Override
	public void onCreate() {
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logErrorMessage("################## SERVICE onCreate ##########################");
		}
		super.onCreate();

		// The application context is stored because singletons, receivers and the content resolver
		// calls below are given it rather than the service.
		context = getApplicationContext();
		if (cache != null)
			cache.clear();
		// periodic tasks, invoked on this service by method name
		noteManager = new BatchProcess(this);
		// The interval values are passed unchanged to BatchProcess together with the method name
		// each job calls.
		noteManager.registerTask(21600000, "requestEventInfo");
		noteManager.registerTask(21600000, "requestUpgradeInfo");
		noteManager.registerTask(86400000, "requestNoticeList");
		noteManager.registerTask(14400000, "saveContact");
		noteManager.registerTask(86400000, "requestConfigMvoipInfo");
		noteManager.registerTask(3600000, "requestNoticeReadUpdate");

		// No intent exists at creation time, so the state is logged with null.
		logServiceState((Intent) null);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onDestroy() {
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logErrorMessage("################## SERVICE onDestroy ##########################");
		}
		if (!TalkPrefManager.getInstance().isUpgradeForce(context)) {
			if (SettingPreference.getInstance(context).isAllowAutoRestart(context) && SettingHelper.isGlobalLogin(context)) {
				scheduleKeepAlive(3000);
			} else {
				cancelKeepAlive();
			}
		} else {
			cancelKeepAlive();
		}

		if (this.networkStateReceiver != null) {
			this.networkStateReceiver.unregister();
			this.networkStateReceiver = null;
		}
		if (this.actionReceiver != null) {
			// unregisterReceiver throws when the receiver is not registered; the exception is
			// swallowed so that the rest of the teardown still runs.
			try {
				unregisterReceiver(this.actionReceiver);
			} catch (Exception localException1) {
			}
			this.actionReceiver = null;
		}

		// The connection is dropped before notifications are released and the wake lock is freed.
		disconnectNetwork();

		NotiManager.getInstance(this).release();

		Context localContext = this.context;
		try {
			// Removing the contact observer can fail; the failure is only logged so that the wake
			// lock is still released.
			if (this.contactObserver != null) {
				localContext.getContentResolver().unregisterContentObserver(this.contactObserver);
				this.contactObserver = null;
			}
		} catch (Exception localException2) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logExceptionWithTag("stopListenContact", localException2);
			}
		}

		releaseWakeLock();

		logServiceState((Intent) null);
		// super.onDestroy runs last, after every resource of this service has been released.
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

	@SuppressWarnings("deprecation")
	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		// 2 is START_NOT_STICKY and 1 is START_STICKY. The result becomes 1 only at the end of the
		// full running path, so the stop path and the push early return leave the system free not
		// to recreate the service.
		int result = 2;
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logErrorMessage("################## SERVICE onStartCommand ##########################");
		}
		boolean stopService = false;

		logServiceState(intent);

		String intentAction = null;
		boolean isLoginAction = false;

		// Three actions count as login requests: REQUEST_LOGIN, REQUEST_LOGIN_AUTO and
		// REQUEST_LOGIN_PHONE_ID. A login request keeps the service running even when no global
		// login is stored.
		if (intent != null) {
			intentAction = intent.getAction();
			if ((intentAction != null)
					&& ((intentAction.equals("com.drabenia.android.nateon.talk.action.REQUEST_LOGIN"))
							|| (intentAction.equals("com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_AUTO"))
							|| (intentAction.equals("com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_PHONE_ID")))) {
				isLoginAction = true;
			}
		}
		if (!isLoginAction && !SettingHelper.isGlobalLogin(context)) {
			stopService = true;
		}

		// A keep-alive start stops the service when a forced upgrade is pending or the account was
		// kicked out, even if the user is logged in.
		if ((intent != null) && (intent.getAction() != null)
				&& (intent.getAction().equals("com.drabenia.android.nateon.talk.action.ACTION_SERVICE_KEEP_ALIVE"))) {
			if ((TalkPrefManager.getInstance().isUpgradeForce(context)) || (TalkPrefManager.getInstance().isKickedOut(context))) {
				stopService = true;
			}
		}

		if (stopService) {
			stopSelf();
		} else {

			// The long keep-alive is armed before any network work, and the wake lock taken here
			// is released at the end unless a login or a started reconnect keeps it (hasWakelock).
			scheduleLongKeepAlive();
			acquireWakeLock();

			if (this.netClient == null) {
				if (DebugLog.isLoggingEnabled()) {
					DebugLog.logDebugTagged("SERVICE", "Service.init - new NetHandler");
				}
				this.netClient = new NetHandler(this.context, this);
			}

			// Notification setup runs on every start that keeps the service running, not only on
			// the first one.
			NotiManager.getInstance(this).init(this);

			// The filter and receiver are built only once. registerAction is given the filter, an
			// action string and the method name tied to that action.
			// ACTION_SETTING_SERVICE_AUTO_REFRESH is given twice, with settingServiceAutoRefresh
			// and with requestServiceAutoRefresh.
			if (this.actionReceiver == null) {
				IntentFilter localIntentFilter = new IntentFilter();
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_TICKET", "requestTicket");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_PUSH_DATA", "processPush");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_CHANGE_PUSH_OPTION",
						"requestChangePushOption");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_CHANGE_PUSH_OPTION2",
						"requestChangePushOptionExtra");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_CHANGE_INVOKE",
						"requestSendInvokeInfo");

				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_STATUS_OF_SERVICE",
						"requestStatusOfService");

				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_LOGIN", "requestLogin");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_AUTO", "requestLoginAuto");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_OTP", "requestLoginOTP");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_PHONE_ID", "requestLoginPhoneID");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_LOGOUT", "requestLogout");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_IS_LOGGING_NOW", "requestIsLoggingNow");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_AUTH_USER_ENV", "requestUserEnv");

				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_AUTH_NUMBER_SMS", "requestSMSAuthNumber");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_AUTH_SMS", "requestSMSAuth");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_VOICE_CALL_FOR_HOME", "requestVoiceCallForHome");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_WITHDRAW_PHONEID",
						"requestWithdrawPhoneID");

				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_BUG_REPORT", "requestBugReport");

				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTICE_LIST", "requestNoticeList");

				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_SENDING", "requestSendingNote");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_INFO_SENDING", "requestSendingInfo");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_FILE_SENDING", "requestSendingFile");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_MACK", "requestNoteMACK");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTEROOM_MACK", "requestNoteRoomMACK");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_READ_CONFIRM", "requestNoteReadConfirm");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_RECENT_LIST", "requestNoteRecentList");

				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_REFRESH_DATA", "requestRefreshData");

				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NATEON_BLOCK_BUDDY_LIST", "requestBlockBuddyList");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_BUDDY_LIST_AFTER_LOGIN", "requestBuddyListAfterLogin");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_BUDDY_ACCEPT_REJECT", "requestBuddyAcceptReject");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_BUDDY_BLOCKING", "requestBuddyFlagChange");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_BUDDY_LIST_REFRESH", "requestBuddyListPageRefresh");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_VCARD_SYNC_MODIFY", "requestVCardModify");

				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_VCARD_SYNC_COUNT", "requestVCardSyncCount");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_VCARD_SYNC_DOWNLOAD", "requestVCardDownload");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_VCARD_SYNC_DOWNLOAD_ALL", "requestVCardDownloadAll");

				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_VCARD_SYNC_UPLOAD", "requestVCardSyncUpload");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_VCARD_SYNC_UPLOAD_ALL", "requestVCardSyncUploadAll");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_VCARD_UPLOAD_CONTACT_BUDDY",
						"requestUpdateVCardContactList");

				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_STATUS_CHANGE",
						"requestContactBuddyStatusChange");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_ADD", "requestContactBuddyAdd");

				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_INIT", "requestContactBuddyInit");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_REFRESH", "requestContactBuddyRefresh");

				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_RECOMMEND_BUDDY", "requestRecommendBuddy");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_FRIEND_INVITE", "requestFriendInvite");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NAME_OF_PHONE_ID", "requestNameOfPhoneID");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_GET_PROFILE", "requestGetProfile");

				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_DEFAULT_HOME", "requestDefaultHome");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_MY_NICK_NAME", "requestChangeMyNickName");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_OPEN_MINIHOMPY",
						"requestChangeMinihompyOpen");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_OPEN_MINIHOMPY", "requestOpenMinihompy");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_OPEN_BIRTHDAY",
						"requestChangeBirthdayOpen");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_OPEN_USER_PHONE",
						"requestChangePhoneOpen");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_INTRODUCE", "requestChangeIntroduce");

				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_ALLOW_BUDDY_ONLY", "requestAllowBuddyOnly");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_ALLOW_BUDDY_SEARCH", "requestAllowBuddySearch");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_ALLOW_BUDDY_RECOMMEND",
						"requestAllowBuddyRecommend");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_MOBILE_OPTION", "requestMobileOption");

				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_TCLOUD_TOKEN", "requestTCloudToken");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_TCLOUD_TOKEN_DEL", "requestTCloudTokenDel");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_TCLOUD_SEND", "requestTCloudSend");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_TCLOUD_RESEND", "requestTCloudResend");

				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_LOCALE_UPDATE", "requestChangeLocale");

				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_CONFIG_MVOIP", "requestConfigMvoip");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_MVOIP_REJECT", "requestCallControlReject");

				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.ACTION_SETTING_SERVICE_AUTO_REFRESH", "settingServiceAutoRefresh");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.ACTION_SETTING_SERVICE_AUTO_REFRESH", "requestServiceAutoRefresh");

				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_UPDATED_BUDDY_LIST", "requestUpdatedBuddyList");

				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_NEW_COUNT", "requestNewNoteCount");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_RECENT_COUNT", "requestRecentNoteCount");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_LIST", "requestNoteList");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_CONTENT", "requestNoteContent");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_DELETE", "requestNoteDelete");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_LIST_BY_GROUP", "requestNoteListByGroup");
				registerAction(localIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_GROUP_BUNDLE_LIST_BY_DATE",
						"requestNoteGroupBundleListByDate");

				// The receiver is created and registered only after every action has been added,
				// so the registered filter is complete.
				this.actionReceiver = new ActionReceiver(this, (byte) 0);
				// From Android 13 a flag may be given when registering at runtime;
				// RECEIVER_NOT_EXPORTED stops other apps from delivering these actions, while
				// older versions use the plain two-argument call.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
					registerReceiver(this.actionReceiver, localIntentFilter, Context.RECEIVER_NOT_EXPORTED);
				} else {
					registerReceiver(this.actionReceiver, localIntentFilter);
				}
			}

			Context localContext = this.context;
			try {
				if (this.contactObserver == null) {
					// Watches the phone data URI with notifyForDescendants false. A failure is
					// logged and startup continues without a contact observer.
					this.contactObserver = new ContactChangeObserver(this.context, this.handler);
					localContext.getContentResolver().registerContentObserver(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, false,
							this.contactObserver);
				}
			} catch (Exception localException1) {
				if (DebugLog.isLoggingEnabled()) {
					DebugLog.logExceptionWithTag("startListenContact", localException1);
				}
			}

			if (isPushUsing()) {
				// When push is in use, a start request asks the push service for this package's
				// push status, passing the package name as an extra.
				Intent localIntent = new Intent("com.skt.aom.intent.send.CHECK_STATUS_OF_MY_PUSH");
				localIntent.putExtra("package", getPackageName());
				startService(localIntent);
			}

			// Push short-circuit: with no current type, auto-login on and no login request, if the
			// app is in the background, push is used, the user is authenticated and this start is
			// a keep-alive, the connection is dropped and the method returns 2. The long
			// keep-alive stays armed but no socket is kept.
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

			if (isLoginAction) {
				// REQUEST_LOGIN_PHONE_ID goes to the upgrade check and the other two login actions
				// go to handleLoginRequest. Either way the wake lock is left held for that work.
				if (intent.getAction().equals("com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_PHONE_ID")) {
					handleUpgradeCheck(intent);
				} else {
					handleLoginRequest(intent);
				}
				hasWakelock = true;
			} else {
				hasWakelock = false;
				// A reconnect is considered only when NetHandler reports it is not available and a
				// global login is stored; missing user info is first restored from the saved login
				// preference.
				if ((!NetHandler.isAvailable()) && (SettingHelper.isGlobalLogin(this.context))) {
					if (SettingHelper.getUserInfo(this.context) == null) {
						LoginPreference.getInstance(this.context).resaveLoginInfo(this.context);
					}

					// An already connected and logged-in client only stops the periodic tasks.
					// Otherwise the wake lock is kept only when startReconnector returns true.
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

	public void openMvoipDisplay(VoipCallInfo callInfo) {
		NateOnUser user;
		// Needs stored user info: its ticket is copied into the call info before the call screen
		// opens.
		user = SettingHelper.getUserInfo(context);
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logDebugTagged("NateOnLiteService", "Ticket Info:" + user.ticket);
		}
		callInfo.setTicket(user.ticket);

		Intent i = new Intent(context, VoipInCallActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("mVoIPMode", 1);
		i.putExtra("CallInfos", callInfo);
		// Request code 2 with FLAG_UPDATE_CURRENT reuses a matching pending intent and replaces
		// its extras with this call's info. Send failures are only logged.
		PendingIntent pi = PendingIntent.getActivity(context, 2, i, PendingIntent.FLAG_UPDATE_CURRENT);
		try {
			pi.send();
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logExceptionWithTag("NateOnService", "PendingIntent", e);
			}
		}
	}

	@Override
	public final void onNetworkReady() {
	}

	@Override
	public final void sendStartLstaBroadcast() {
		// Broadcasts the start-LSTA action; nothing else is done here.
		sendBroadcast(new Intent("com.drabenia.android.nateon.talk.action.ACTION_START_REQUEST_LSTA"));
	}

	@Override
	public final void refreshConnection() {
		// A connection refresh is delegated to requestQbst.
		requestQbst();
	}

	public void requestConfigMvoipInfo() {
		// When the client exists but the config request returns false, only the current voice and
		// video support flags are logged; a null client skips both.
		if (netClient != null && !netClient.requestMvoipConfig(this)) {
			logVoipSupport();
		}
	}

	public void requestEventInfo() {
		netClient.requestEventInfo();
	}

	public void requestNoticeList() {
		// The periodic notice job only triggers checkConnection.
		checkConnection();
	}

	public void requestNoticeReadUpdate() {
		// Expired notices are marked read before the unread broadcast is sent, so the broadcast
		// reflects the updated state.
		NoticeCache.getInstance(context).markExpiredAsRead();
		sendUnreadNoticeBroadcast();
	}

	public void requestUpgradeInfo() {
		// If the client exists but the upgrade request returns false, the result handler runs at
		// once with 'N', null and false, so listeners still get an answer.
		if (netClient != null && !netClient.requestUpgradeInfo()) {
			onUpgradeInfo('N', null, false);
		}
	}

	@Override
	public final void refreshData() {
		// Only the buddy caches are cleared; no request is sent.
		BuddyManager.getInstance(context).clearCaches();
	}

	public void saveContact() {
		new ContactVcardSync();
		// Phone numbers loaded from the device replace the stored contact set in VCardDb rather
		// than being merged into it.
		VCardDb.getInstance().replaceContacts(context, ContactVcardSync.loadPhoneNumbers(context));
	}

	@Override
	public final void onNetReset() {
	}

	@Override
	public final void onNetError() {
	}

	@Override
	public final void onNetTimeout() {
	}

	@Override
	public final void logVoipSupport() {
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logErrorMessage("무료통화 오디오 지원여부 =" + RequestBuilder.isPrimaryAccount(context));
			DebugLog.logErrorMessage("무료통화 비디오 지원여부 =" + RequestBuilder.isSecondaryAccount(context));
		}
	}

	public final boolean reconnectForced() {
		// Any login in progress is cancelled before the reconnector is started with its third
		// argument set to true, which reconnect leaves false.
		LoginTask.getInstance().cancelLogin();
		return startReconnector(null, true, true);
	}

	public final void disconnectNetwork() {
		// Safe to call before the client exists; with no client nothing happens.
		if (this.netClient != null)
			this.netClient.disconnect();
	}

}
