/*
 * Runs an Android background service that decides on each start command whether to keep running,
 * then builds the network handler, registers a non-exported broadcast receiver for many request
 * actions and a phone-contact observer, and starts or skips a login. The fields netClient,
 * actionReceiver and contactObserver are created on the first start that keeps running and reused
 * by later starts, which keeps listeners from being registered twice. Push intents end either in a
 * kickout or in a login that carries the event name and message. Note-list and buddy-list outcomes
 * go back to the UI as broadcasts, with Result 1000 plus an ErrorCode marking failure. A wake lock
 * is taken before login work and released on the paths that start no login.
 */
package com.drabenia.android.nateon.talklib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.ContactsContract;

import com.drabenia.android.nateon.lib.app.AppStateChecker;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.net.NetCommands;
import com.drabenia.android.nateon.lib.net.NetHandler;
import com.drabenia.android.nateon.lib.net.ServerSelector;
import com.drabenia.android.nateon.lib.preference.LoginPreference;
import com.drabenia.android.nateon.talklib.contact.ContactChangeObserver;
import com.drabenia.android.nateon.talklib.contact.ContactVcardSync;
import com.drabenia.android.nateon.talklib.noti.NotiManager;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.talklib.settings.SettingPreference;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * NateOn 서버 연결과 PUSH, 연결 상태를 관리하는 서비스.
 */
public class NateOnService extends Service implements NetCommands {

	/**
	 * Static so other classes in the process can read it without a reference to the service; in
	 * the shown code it is changed only through setActive.
	 */
	public static boolean active = false;
	Context context;
	NetHandler netClient;
	private ContentObserver contactObserver;
	Handler handler;
	private ActionReceiver actionReceiver;
	public HashMap cache;
	boolean autoLogin;
	/**
	 * Set by handlePushEvent to the incoming event name; while it is still null, a keep-alive
	 * start in push-only mode may drop the connection instead of logging in.
	 */
	String currentType;// 푸시 이벤트의 종류
	private NoteManager noteManager;
	/**
	 * Set to "END" when a buddy-list refresh finishes, before its broadcast goes out.
	 */
	private String accountKey;
	ContactVcardSync contactManager;

	/**
	 * 서비스 시작 요청을 처리한다.
	 * START_STICKY(1) 또는 START_NOT_STICKY(2)를 반환한다.
	 */
	private int handleStartCommand(Intent intent) {
		// Starts as START_NOT_STICKY, so the stop path and the push-only early return both yield
		// 2; only the keep-running branch sets 1 at its end.
		int result = 2;
		String action;
		boolean isLoginRequest;
		if (intent != null) {
			action = intent.getAction();
			// The three login actions count as login requests, so a first login can keep the
			// service running even before any login info is saved.
			isLoginRequest = action != null && (action.equals("com.drabenia.android.nateon.talk.action.REQUEST_LOGIN")
					|| action.equals("com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_AUTO")
					|| action.equals("com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_PHONE_ID"));
		} else {
			action = null;
			isLoginRequest = false;
		}
		// Stop when this is not a login request and nothing is saved; for example, a null intent
		// from a system restart with no saved login gives shouldStop true, stopSelf, and a return
		// of 2.
		boolean shouldStop = !isLoginRequest && !SettingHelper.hasLoginInfo(context);
		// A keep-alive start also stops the service if the user has logged out or an upgrade is
		// forced, even when login info is saved.
		if (intent != null && intent.getAction() != null
				&& intent.getAction().equals("com.drabenia.android.nateon.talk.action.ACTION_SERVICE_KEEP_ALIVE")) {
			TalkPrefManager.getInstance();
			if (TalkPrefManager.isLoggedOut(context) || TalkPrefManager.getInstance().isUpgradeForced(context)) {
				shouldStop = true;
			}
		}
		if (shouldStop) {
			stopSelf();
		} else {
			// The wake lock taken here is released at the push-only exit or at the end of the
			// method if no login was started; a started login leaves it held.
			scheduleLongKeepAlive();
			acquireWakeLock();
			// Created only once; later start commands reuse the same handler and its connection.
			if (netClient == null) {
				if (DebugLog.isLoggingEnabled()) {
					DebugLog.logDebugTagged("SERVICE", "Service.init - new NetHandler");
				}
				netClient = new NetHandler(context, this);
			}
			NotiManager.getInstance(this).register(this);
			// The null check means the filter is built and the receiver registered only on the
			// first keep-running start, which avoids duplicate receivers.
			if (actionReceiver == null) {
				IntentFilter filter = new IntentFilter();
				addAction(filter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_TICKET", "requestTicket");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_PUSH_DATA", "processPush");
				addAction(filter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_CHANGE_PUSH_OPTION",
						"requestChangePushOption");
				addAction(filter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_CHANGE_PUSH_OPTION2",
						"requestChangePushOptionExtra");
				addAction(filter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_CHANGE_INVOKE", "requestSendInvokeInfo");
				addAction(filter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_STATUS_OF_SERVICE",
						"requestStatusOfService");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_LOGIN", "requestLogin");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_AUTO", "requestLoginAuto");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_OTP", "requestLoginOTP");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_PHONE_ID", "requestLoginPhoneID");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_LOGOUT", "requestLogout");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_IS_LOGGING_NOW", "requestIsLoggingNow");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_AUTH_USER_ENV", "requestUserEnv");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_AUTH_NUMBER_SMS", "requestSMSAuthNumber");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_AUTH_SMS", "requestSMSAuth");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_VOICE_CALL_FOR_HOME", "requestVoiceCallForHome");
				addAction(filter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_WITHDRAW_PHONEID",
						"requestWithdrawPhoneID");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_BUG_REPORT", "requestBugReport");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTICE_LIST", "requestNoticeList");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_SENDING", "requestSendingNote");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_INFO_SENDING", "requestSendingInfo");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_FILE_SENDING", "requestSendingFile");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_MACK", "requestNoteMACK");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTEROOM_MACK", "requestNoteRoomMACK");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_READ_CONFIRM", "requestNoteReadConfirm");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_RECENT_LIST", "requestNoteRecentList");
				addAction(filter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_REFRESH_DATA", "requestRefreshData");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_NATEON_BLOCK_BUDDY_LIST",
						"requestBlockBuddyList");
				addAction(filter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_BUDDY_LIST_AFTER_LOGIN",
						"requestBuddyListAfterLogin");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_BUDDY_ACCEPT_REJECT", "requestBuddyAcceptReject");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_BUDDY_BLOCKING", "requestBuddyFlagChange");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_BUDDY_LIST_REFRESH",
						"requestBuddyListPageRefresh");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_VCARD_SYNC_MODIFY", "requestVCardModify");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_VCARD_SYNC_COUNT", "requestVCardSyncCount");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_VCARD_SYNC_DOWNLOAD", "requestVCardDownload");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_VCARD_SYNC_DOWNLOAD_ALL",
						"requestVCardDownloadAll");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_VCARD_SYNC_UPLOAD", "requestVCardSyncUpload");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_VCARD_SYNC_UPLOAD_ALL",
						"requestVCardSyncUploadAll");
				addAction(filter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_VCARD_UPLOAD_CONTACT_BUDDY",
						"requestUpdateVCardContactList");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_STATUS_CHANGE",
						"requestContactBuddyStatusChange");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_ADD", "requestContactBuddyAdd");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_INIT", "requestContactBuddyInit");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_REFRESH",
						"requestContactBuddyRefresh");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_RECOMMEND_BUDDY", "requestRecommendBuddy");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_FRIEND_INVITE", "requestFriendInvite");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_NAME_OF_PHONE_ID", "requestNameOfPhoneID");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_GET_PROFILE", "requestGetProfile");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_DEFAULT_HOME", "requestDefaultHome");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_MY_NICK_NAME", "requestChangeMyNickName");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_OPEN_MINIHOMPY",
						"requestChangeMinihompyOpen");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_OPEN_MINIHOMPY", "requestOpenMinihompy");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_OPEN_BIRTHDAY",
						"requestChangeBirthdayOpen");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_OPEN_USER_PHONE",
						"requestChangePhoneOpen");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_INTRODUCE", "requestChangeIntroduce");
				addAction(filter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_ALLOW_BUDDY_ONLY",
						"requestAllowBuddyOnly");
				addAction(filter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_ALLOW_BUDDY_SEARCH",
						"requestAllowBuddySearch");
				addAction(filter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_ALLOW_BUDDY_RECOMMEND",
						"requestAllowBuddyRecommend");
				addAction(filter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_MOBILE_OPTION", "requestMobileOption");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_TCLOUD_TOKEN", "requestTCloudToken");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_TCLOUD_TOKEN_DEL", "requestTCloudTokenDel");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_TCLOUD_SEND", "requestTCloudSend");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_TCLOUD_RESEND", "requestTCloudResend");
				addAction(filter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_LOCALE_UPDATE", "requestChangeLocale");
				addAction(filter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_CONFIG_MVOIP", "requestConfigMvoip");
				addAction(filter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_MVOIP_REJECT", "requestCallControlReject");
				addAction(filter, "com.drabenia.android.nateon.talk.action.ACTION_SETTING_SERVICE_AUTO_REFRESH",
						"settingServiceAutoRefresh");
				addAction(filter, "com.drabenia.android.nateon.talk.action.ACTION_SETTING_SERVICE_AUTO_REFRESH",
						"requestServiceAutoRefresh");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_UPDATED_BUDDY_LIST", "requestUpdatedBuddyList");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_NEW_COUNT", "requestNewNoteCount");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_RECENT_COUNT", "requestRecentNoteCount");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_LIST", "requestNoteList");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_CONTENT", "requestNoteContent");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_DELETE", "requestNoteDelete");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_LIST_BY_GROUP", "requestNoteListByGroup");
				addAction(filter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_GROUP_BUNDLE_LIST_BY_DATE",
						"requestNoteGroupBundleListByDate");
				actionReceiver = new ActionReceiver();
				// From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts
				// from other apps don't reach it; older versions use the two-argument form.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
					registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
				} else {
					registerReceiver(actionReceiver, filter);
				}
			}
			Context ctx = context;
			// Any exception while creating or registering the observer is only logged, and the
			// start command goes on without it.
			try {
				// 주소록 변경 감지 시작
				if (contactObserver == null) {
					contactObserver = new ContactChangeObserver(context, handler);
					// notifyForDescendants is false, so the observer is told about changes to the
					// phone-data URI itself, not to its descendant URIs.
					ctx.getContentResolver()
							.registerContentObserver(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, false, contactObserver);
				}
			} catch (Exception e1) {
				if (DebugLog.isLoggingEnabled()) {
					DebugLog.logExceptionTagged("startListenContact", e1);
				}
			}
			// When push is in use, asks the push client service to report this package's push
			// status, passing the package name as an extra.
			if (isPushUsing()) {
				Intent checkIntent = new Intent("com.skt.aom.intent.send.CHECK_STATUS_OF_MY_PUSH");
				checkIntent.putExtra("package", getPackageName());
				startService(checkIntent);
			}
			// Push-only early exit: no push event handled yet, auto-login on, not a login request,
			// talk UI not on top, and push in use; with push-only mode and a keep-alive action,
			// the connection is dropped and 2 is returned without any login.
			if (currentType == null && autoLogin && !isLoginRequest && !AppStateChecker.isTalkActivityOnTop(context) && isPushUsing()) {
				TalkPrefManager.getInstance();
				if (TalkPrefManager.isPushOnlyMode(this) && action != null
						&& action.equals("com.drabenia.android.nateon.talk.action.ACTION_SERVICE_KEEP_ALIVE")) {
					if (DebugLog.isLoggingEnabled()) {
						DebugLog.logTraceMessage("PUSH\ub97c \uc0ac\uc6a9\ud558\uace0 \ud604\uc7ac \uc561\ud2f0\ube44\ud2f0\uac00 \ud1a1\uc774 \uc544\ub2c8\uba74 \uc811\uc18d\ud558\uc9c0 \uc54a\ub294\ub2e4. \uc811\uc18d\uc911\uc774\uba74 \uc811\uc18d\uc744 \ub04a\ub294\ub2e4.");
					}
					if (netClient.isConnected()) {
						netClient.disconnect();
					}
					releaseWakeLock();
					return result;
				}
			}
			boolean loginStarted;
			if (isLoginRequest) {
				// The intent is non-null here, since isLoginRequest is true only when the intent
				// and its action exist.
				if (intent.getAction().equals("com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_PHONE_ID")) {
					requestLoginPhoneId(intent);
				} else {
					requestLogin(intent);
				}
				loginStarted = true;
			} else if (!NetHandler.isLoginInProgress() && SettingHelper.hasLoginInfo(context)) {
				if (SettingHelper.getRecentLoginInfo(context) == null) {
					LoginPreference.getInstance(context).saveRecentLoginInfo(context);
				}
				// Already connected and logged in: listeners are told instead of logging in again,
				// and loginStarted stays false so the wake lock is released.
				if (netClient.isConnected() && netClient.isLoggedIn()) {
					notifyConnected();
					loginStarted = false;
				} else if (startLogin(null, false, false)) {
					loginStarted = true;
				} else {
					loginStarted = false;
				}
			} else {
				loginStarted = false;
			}
			// Holds the wake lock only when this call started a login; every other path releases
			// it here.
			if (!loginStarted) {
				releaseWakeLock();
			}
			// START_STICKY, reached on every path that did not stop or leave early.
			result = 1;
		}
		return result;
	}

	/**
	 * Unregisters and clears the observer, so a later start command registers a new one;
	 * exceptions are logged and swallowed.
	 */
	private void stopListenContact(Context context) {
		try {
			if (contactObserver != null) {
				context.getContentResolver().unregisterContentObserver(contactObserver);
				contactObserver = null;
			}
		} catch (Exception e1) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logExceptionTagged("stopListenContact", e1);
			}
		}
	}

	/**
	 * Does nothing without a network handler; exceptions from the request are logged and
	 * swallowed, so the caller gets no signal of failure.
	 */
	private void requestTick(String url, Class[] paramTypes, Object[] params) {
		if (netClient != null) {
			try {
				netClient.requestTICK(url, paramTypes, params);
			} catch (Exception e1) {
				if (DebugLog.isLoggingEnabled()) {
					DebugLog.logException(e1);
				}
			}
		}
	}

	/**
	 * 변경된 주소록이 있으면 올리고, 없으면 주소록 친구만 요청한다.
	 */
	private void syncContactList(boolean isForced, String callMode, String uploadFields) {
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logDebugTagged("ContactAsyncTask",
					"ContactAsyncTask doInBackground...isForced=" + isForced + ", callMode=" + callMode);
		}
		ArrayList list = null;
		try {
			// Changed contacts are gathered only when contact sync is enabled; otherwise list
			// stays null and the buddy-list path below is taken.
			if (LoginPreference.getInstance(context).isContactSyncEnabled(context)) {
				list = getChangedContacts();
			}
			// A null or empty list skips uploading and only asks for contact buddies, passing
			// isForced, callMode and uploadFields through.
			if (list == null || list.size() == 0) {
				if (DebugLog.isLoggingEnabled()) {
					DebugLog.logDebugTagged("ContactAsyncTask",
							"ContactAsyncTask \ubcc0\uacbd\ub41c \uc8fc\uc18c\ub85d\uc774 \uc5c6\ub2e4\uba74 \uc62c\ub9ac\uc9c0\ub294 \uc54a\uace0 \uc8fc\uc18c\ub85d \uce5c\uad6c\ub9cc \uc694\uccad");
				}
				requestContactBuddyList(true, isForced, callMode, uploadFields);
				return;
			}
			// Uploads only when at least one changed contact was found.
			uploadContactList(list, uploadFields);
		} catch (Exception e1) {
			// Exceptions from either path are logged; the closing log line below is skipped on the
			// early return above.
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logException(e1);
			}
		}
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logDebugTagged("ContactAsyncTask", "ContactAsyncTask doInBackground end");
		}
	}

	/**
	 * With resetServer true the server selection is reset before logging in again; unlike the
	 * start-command login, the second argument to startLogin is true here.
	 */
	private boolean relogin(boolean resetServer) {
		if (resetServer) {
			ServerSelector.getInstance().reset();
		}
		return startLogin(null, true, false);
	}

	/**
	 * 재시작 옵션에 따라 keep-alive 알람을 다시 걸거나 취소한다.
	 */
	private void updateKeepAliveAlarm(Intent intent) {
		TalkPrefManager.getInstance();
		// A logged-out state always cancels the alarm, whatever the intent asks for.
		if (TalkPrefManager.isLoggedOut(this)) {
			cancelKeepAliveAlarm();
		} else if (intent.getBooleanExtra("RESTART_OPTION", true) && SettingPreference.getInstance(context).isKeepAliveEnabled(context)) {
			scheduleKeepAliveAlarm(600000L);
		} else {
			cancelKeepAliveAlarm();
		}
	}

	private void requestInvoke(boolean enable) {
		// The first argument is fixed at true; only the second follows the caller.
		netClient.requestINVK(true, enable);
	}

	/**
	 * 노트 히스토리 요청 에러. 에러일때는 error 코드를 추출하여 보낸다.
	 */
	private void broadcastNoteListFailure(int errorCode) {

		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logTraceMessage("[RNOTE_LIST] UI \uc5d0 \uc2e4\ud328 broadcast");
		}
		// Uses the same action as the success broadcast, so receivers tell them apart by Result:
		// 1000 here, 100 on success.
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.NOTE_RECENT_LIST");
		// The error code goes into both Code and ErrorCode.
		intent.putExtra("Code", errorCode);
		intent.putExtra("Result", 1000);
		intent.putExtra("ErrorCode", errorCode);
		sendBroadcast(intent);
	}

	private static void setActive(boolean active) {
		NateOnService.active = active;
	}

	/**
	 * 푸시가 왔을때 푸시를 처리한다.
	 */
	private boolean handlePushEvent(Intent arg1) {
		boolean ret = false;

		String eventName = arg1.getStringExtra("EventName");
		String eventParam = arg1.getStringExtra("EventParam");
		String targetId = arg1.getStringExtra("TargetID");
		String displayMsg = arg1.getStringExtra("EventMessage");

		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logBannerTagged("SERVICE_PUSH_IN", "eventName:" + eventName + " id:" + targetId);
		}

		// A missing or empty event name returns false with nothing done.
		if (eventName != null && eventName.length() > 0) {
			String loginID = SettingHelper.getUserId(this);

			// Only a known, differing target ID rejects the push; the IDs are compared after
			// trimming, so " abc" matches "abc", and a null on either side counts as a match.
			if (loginID != null && targetId != null && !loginID.trim().equals(targetId.trim())) {
				if (DebugLog.isLoggingEnabled()) {
					DebugLog.logDebugTagged("NateOnService.processPush", "loginID:" + loginID + ", targetID:" + targetId);
				}
			} else {
				// KILL is handled as a kickout only while not connected; a KILL that arrives while
				// connected falls to the login branch below.
				if (eventName.equals("KILL") && !netClient.isConnected()) {// 강제 종료

					boolean isAutoLogin = SettingHelper.isAutoLogin(context);

					netClient.kickoutCompleted();

					// The first four characters of the parameter are passed as the kickout reason,
					// for example "1234xyz" gives "1234"; shorter or missing parameters pass null.
					if (eventParam != null && eventParam.length() > 3) {
						handleKickout(eventParam.substring(0, 4), null, isAutoLogin);
					} else {
						handleKickout((String) null, (String) null, isAutoLogin);
					}

				} else {

					scheduleLongKeepAlive();
					// Recording the event type here stops later keep-alive starts from taking the
					// push-only disconnect path.
					currentType = eventName;
					// The login parameter is the event name followed directly by the display
					// message.
					String param = eventName + displayMsg;
					startLogin(param, true, false);

				}
				// Returns true once the push is accepted, whatever startLogin returned.
				ret = true;
			}
		}

		return ret;
	}

	/**
	 * 조회 성공
	 */
	private void broadcastNoteListSuccess(int resultCode) {

		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logTraceMessage("[RNOTE_LIST] UI \uc5d0 \uc131\uacf5 broadcast");
		}
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.NOTE_RECENT_LIST");
		intent.putExtra("Code", resultCode);
		// Result 100 marks success; no ErrorCode extra is added.
		intent.putExtra("Result", 100);
		sendBroadcast(intent);
	}

	/**
	 * URL로 티켓 요청
	 */
	private void handleTickUrl(Intent arg1) {

		// Without a network handler the request is dropped and no error broadcast is sent.
		if (netClient == null) return;

		String url = arg1.getStringExtra("URL");
		// A false return from the ticket request broadcasts a ticket error with both arguments
		// null.
		if (netClient.requestTICK(url) == false) {
			broadcastTicketError((String) null, (String) null);
		}

	}

	/**
	 * 친구 목록 새로 고침 종료 알림. 실패면 에러 코드를 함께 보낸다.
	 */
	private void broadcastBuddyListRefreshEnd(int errorCode) {

		accountKey = "END";
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.BUDDY_LIST_REFRESH");
		// 100 means success and adds no extras, so receivers must read a missing Result as
		// success; for example, 503 adds Result 1000 and ErrorCode 503.
		if (errorCode != 100) {
			intent.putExtra("Result", 1000);
			intent.putExtra("ErrorCode", errorCode);
		}
		sendBroadcast(intent);
	}

	/**
	 * 환경 설정 변경 내용 전송
	 */
	private void sendOptionSettings(Intent arg1) {
		// With no handler, or while not logged in, the request is dropped without any result
		// broadcast.
		if (netClient == null) return;

		if (netClient.isLoggedIn() == false) return;

		String[] optTypes = arg1.getStringArrayExtra("Types");
		String[] optValues = arg1.getStringArrayExtra("Values");

		// On a failed send a mobile-option result with a null list is broadcast; the Types and
		// Values arrays are passed on exactly as received.
		if (netClient.requestMOPT("SET".equals("SET"), optTypes, optValues) == false) {
			broadcastMobileOptionResult((ArrayList) null);
		}

	}

}
