/*
 * Runs as an Android service that turns in-app broadcast requests into calls on the shared
 * NetHandler, netClient. registerActionReceiver fills an IntentFilter and records in cache which
 * handler method name belongs to each action. Most handlers follow the same pattern: read extras
 * from the Intent, do nothing when netClient is null, issue one request, and if that request
 * returns false, call the matching local callback or broadcast with the code 1004. Alongside this,
 * the service runs BatchProcess jobs at fixed intervals, schedules a repeating keep-alive alarm,
 * and watches the phone contacts table through a ContentObserver.
 */
package com.drabenia.android.nateon.talklib.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.ContactsContract;

import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.net.NetCommands;
import com.drabenia.android.nateon.lib.net.NetHandler;
import com.drabenia.android.nateon.lib.preference.LoginPreference;
import com.drabenia.android.nateon.talklib.contact.ContactChangeObserver;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class NateOnService extends Service implements NetCommands {

	Context context;
	
	/** 통신부 객체 */
	NetHandler netClient;
	
	/**
	 * Created at most once by startListenContact and registered against the phone-number contacts
	 * URI.
	 */
	private ContentObserver contactObserver;
	
	/**
	 * Passed to ContactChangeObserver, so contact-change callbacks are delivered through this
	 * handler.
	 */
	Handler handler;
	
	/**
	 * Null until registerActionReceiver registers it, and set back to null by
	 * unregisterActionReceiver; this null check is what prevents a second registration.
	 */
	private ActionReceiver actionReceiver;
	
	/** Maps each registered broadcast action to the name of the method that handles it. */
	public HashMap cache = new HashMap(); 
	
	/**
	 * Built by startPeriodicTasks with a fixed set of named jobs and intervals, and driven by
	 * stopPeriodicTasks.
	 */
	private BatchProcess noteManager;
	
	/** Sends the vCard list to the server in pages of 20 entries. */
	final void uploadVCardList(Intent data) {
		if (netClient != null) {
			ArrayList<String> vCardList = data.getStringArrayListExtra("vCardList");
			
			if (vCardList != null && vCardList.size() > 0) {
				int length = vCardList.size();
				// Rounds the page count up. For 45 entries: 45 / 20 = 2, and the remainder 5 adds
				// 1, giving 3 pages.
				int page = (length / 20) + (length % 20 > 0 ? 1 : 0);
				boolean finPage = false;
				int i = 0;
				int p = 1;
				// Each pass sends entries i up to min(i + 20, length). For 45 entries that gives
				// [0,20), [20,40) and [40,45) as pages 1, 2 and 3, and only page 3 goes out with
				// finPage true.
				while(i < length) {
					int lastOne = Math.min(i + 20, length);
					String[] vArray = new String[lastOne - i];
					// Copies the slice for this page out of a fresh array of the whole list.
					System.arraycopy(vCardList.toArray(), i, vArray, 0, lastOne - i);
					if (page == p) {
						finPage = true;
					}
					// The first failed page reports 1004 through broadcastContactVcardAdd and
					// stops the loop, so no later pages are sent.
					if (!netClient.requestContactBuddyAdd(p, finPage, vArray)) {
						broadcastContactVcardAdd(null, 1004);
						break;
					}
					i = i + 20;
					p++;
					// Reset so that only the page where p equals page is ever marked final.
					finPage = false;
				}
			}
		}
	}
	
	private void registerActionReceiver() {
		if (actionReceiver == null) {
			IntentFilter mIntentFilter = new IntentFilter();
			// Each call adds the action to the filter and stores its handler method name in cache
			// under that action string.
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_TICKET", "requestTicket");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_PUSH_DATA", "processPush");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_CHANGE_PUSH_OPTION", "requestChangePushOption");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_CHANGE_PUSH_OPTION2", "requestChangePushOptionExtra");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_CHANGE_INVOKE", "requestSendInvokeInfo");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_STATUS_OF_SERVICE", "requestStatusOfService");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_LOGIN", "requestLogin");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_AUTO", "requestLoginAuto");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_OTP", "requestLoginOTP");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_PHONE_ID", "requestLoginPhoneID");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_LOGOUT", "requestLogout");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_IS_LOGGING_NOW", "requestIsLoggingNow");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_AUTH_USER_ENV", "requestUserEnv");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_AUTH_NUMBER_SMS", "requestSMSAuthNumber");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_AUTH_SMS", "requestSMSAuth");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_VOICE_CALL_FOR_HOME", "requestVoiceCallForHome");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_WITHDRAW_PHONEID", "requestWithdrawPhoneID");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_BUG_REPORT", "requestBugReport");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTICE_LIST", "requestNoticeList");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_SENDING", "requestSendingNote");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_INFO_SENDING", "requestSendingInfo");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_FILE_SENDING", "requestSendingFile");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_MACK", "requestNoteMACK");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTEROOM_MACK", "requestNoteRoomMACK");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_READ_CONFIRM", "requestNoteReadConfirm");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_RECENT_LIST", "requestNoteRecentList");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_REFRESH_DATA", "requestRefreshData");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NATEON_BLOCK_BUDDY_LIST", "requestBlockBuddyList");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_BUDDY_LIST_AFTER_LOGIN", "requestBuddyListAfterLogin");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_BUDDY_ACCEPT_REJECT", "requestBuddyAcceptReject");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_BUDDY_BLOCKING", "requestBuddyFlagChange");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_BUDDY_LIST_REFRESH", "requestBuddyListPageRefresh");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_VCARD_SYNC_MODIFY", "requestVCardModify");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_VCARD_SYNC_COUNT", "requestVCardSyncCount");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_VCARD_SYNC_DOWNLOAD", "requestVCardDownload");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_VCARD_SYNC_DOWNLOAD_ALL", "requestVCardDownloadAll");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_VCARD_SYNC_UPLOAD", "requestVCardSyncUpload");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_VCARD_SYNC_UPLOAD_ALL", "requestVCardSyncUploadAll");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_VCARD_UPLOAD_CONTACT_BUDDY", "requestUpdateVCardContactList");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_STATUS_CHANGE", "requestContactBuddyStatusChange");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_ADD", "requestContactBuddyAdd");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_INIT", "requestContactBuddyInit");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_REFRESH", "requestContactBuddyRefresh");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_RECOMMEND_BUDDY", "requestRecommendBuddy");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_FRIEND_INVITE", "requestFriendInvite");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NAME_OF_PHONE_ID", "requestNameOfPhoneID");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_GET_PROFILE", "requestGetProfile");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_DEFAULT_HOME", "requestDefaultHome");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_MY_NICK_NAME", "requestChangeMyNickName");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_OPEN_MINIHOMPY", "requestChangeMinihompyOpen");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_OPEN_MINIHOMPY", "requestOpenMinihompy");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_OPEN_BIRTHDAY", "requestChangeBirthdayOpen");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_OPEN_USER_PHONE", "requestChangePhoneOpen");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_INTRODUCE", "requestChangeIntroduce");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_ALLOW_BUDDY_ONLY", "requestAllowBuddyOnly");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_ALLOW_BUDDY_SEARCH", "requestAllowBuddySearch");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_ALLOW_BUDDY_RECOMMEND", "requestAllowBuddyRecommend");
			
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_MOBILE_OPTION", "requestMobileOption");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_TCLOUD_TOKEN", "requestTCloudToken");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_TCLOUD_TOKEN_DEL", "requestTCloudTokenDel");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_TCLOUD_SEND", "requestTCloudSend");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_TCLOUD_RESEND", "requestTCloudResend");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_LOCALE_UPDATE", "requestChangeLocale");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_CONFIG_MVOIP", "requestConfigMvoip");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_MVOIP_REJECT", "requestCallControlReject");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.ACTION_SETTING_SERVICE_AUTO_REFRESH", "settingServiceAutoRefresh");
			// Registers the same action string as the line before, with a different method name;
			// cache is a HashMap, so only one name per key is kept.
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.ACTION_SETTING_SERVICE_AUTO_REFRESH", "requestServiceAutoRefresh");
			
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_UPDATED_BUDDY_LIST", "requestUpdatedBuddyList");
			
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_NEW_COUNT", "requestNewNoteCount");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_RECENT_COUNT", "requestRecentNoteCount");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_LIST", "requestNoteList");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_CONTENT", "requestNoteContent");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_DELETE", "requestNoteDelete");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_LIST_BY_GROUP", "requestNoteListByGroup");
			registerAction(mIntentFilter, "com.drabenia.android.nateon.talk.action.REQUEST_NOTE_GROUP_BUNDLE_LIST_BY_DATE", "requestNoteGroupBundleListByDate");
			
			actionReceiver = new ActionReceiver();
			// From Android 13 (TIRAMISU) onward, a receiver registered at runtime must declare
			// whether it is exported. RECEIVER_NOT_EXPORTED keeps other apps from delivering these
			// actions to it.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(actionReceiver, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(actionReceiver, mIntentFilter);
			}
		}
	}

	final void handleLogout(Intent intent) {
		if (netClient != null) {
			// The IsLogout extra, defaulting to false, is passed on as the saveContact flag, both
			// to the request and to the failure callback.
			boolean saveContact = intent.getBooleanExtra("IsLogout", false);
			if (!netClient.requestContactBuddyInit(saveContact)) {
				onRecvContactInit(1004, saveContact);
			}
		}
	}
	
	private void unregisterActionReceiver() {
		if (actionReceiver != null) {
			// Exceptions from unregisterReceiver, such as a receiver that is no longer registered,
			// are ignored, so the field is always cleared afterwards.
			try {
				unregisterReceiver(actionReceiver);
			} catch (Exception e) {
			}
			actionReceiver = null;
		}
	}

	private void handleProfileUpdate(Intent intent) {
		boolean isSelf = intent.getBooleanExtra("IsSelf", false);
		// Reads the IsTCloud extra and discards the result.
		intent.getBooleanExtra("IsTCloud", false);
		boolean isSettingProfile = intent.getBooleanExtra("IsSettingProfile", false);
		if (netClient == null) {
			return;
		}
		
		// A profile request for oneself sends empty strings for the last two arguments. Otherwise
		// the mask flag and the CMN and ID arrays from the extras are sent as a list request. Both
		// paths report failure the same way.
		if (isSelf) {
			if(!netClient.requestProfile(isSelf, false, isSettingProfile, "", "")) {
				broadcastNameOfPhoneId(1004, null, 1004);
			}
		} else {
			boolean IsMask = intent.getBooleanExtra("IsMask", false);
			String[] CMNList = intent.getStringArrayExtra("CMNList");
			String[] IDList = intent.getStringArrayExtra("IDList");
			
			if (!netClient.requestProfileLists(isSelf, IsMask, CMNList, IDList)) {
				broadcastNameOfPhoneId(1004, null, 1004);
			}
		}
	}

	
	private void handleCmn(Intent intent) {
		if (netClient != null) {
			String CMN = intent.getStringExtra("CMN");
			// The return value is not checked, so a failed request produces no local callback.
			netClient.requestMainHome(CMN);
		}
	}
	
	private boolean isPushUsing() {
		boolean ret = false;
		String v = LoginPreference.getInstance(context).getLoginInfo(context).pushId;
		String t = AppConfig.cachedToken;
		String slv = getSessionKey();
		if(DebugLog.isLoggingEnabled()){
			DebugLog.logDebugTagged("SERVICE.isPushUsing", v +" "+ t +" "+ slv);
		}
		// Push counts as in use only when all of the following hold. The stored push id, the
		// cached token and the session key are each non-null, non-empty and not the literal "%00".
		// The process named below is running. The usePush login setting is on.
		if ( v != null && v.length() > 0 && !v.equals("%00") 
				&& t != null && t.length() > 0 && !t.equals("%00")
				&& slv != null && slv.length() > 0 && !slv.equals("%00")
				&& isSktAppRunning()
				&& LoginPreference.getInstance(context).getLoginInfo(context).usePush) {
			ret = true;
		}
		return ret;
	}
	
	private void handleChangeNickName(Intent intent) {
		if (netClient != null) {
			String strNickName = intent.getStringExtra("NickName");
			if (!netClient.requestCNIK(strNickName)) {
				onChangedNickName(1004);
			}
		}
	}
	
	/**
	 * Walks the running app processes and returns true as soon as one has exactly this process
	 * name. Returns false when none does.
	 */
	private boolean isSktAppRunning() {
		boolean ret = false;
		ActivityManager mActivityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses =  mActivityManager.getRunningAppProcesses();
		Iterator<ActivityManager.RunningAppProcessInfo> i = appProcesses.iterator();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo appProcess = (ActivityManager.RunningAppProcessInfo) i.next();
			if (appProcess.processName != null && appProcess.processName.equals("com.skt.skaf.OA00199800")) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	private void startPeriodicTasks() {
		noteManager = new BatchProcess(this);
		// Intervals are in milliseconds: 21600000 is 6 hours, 86400000 is 24 hours, 14400000 is 4
		// hours and 3600000 is 1 hour. Each job is registered under a method name string.
		noteManager.registerTask(21600000L, "requestEventInfo");
		noteManager.registerTask(21600000L, "requestUpgradeInfo");
		noteManager.registerTask(86400000L, "requestNoticeList");
		noteManager.registerTask(14400000L, "saveContact");
		noteManager.registerTask(86400000L, "requestConfigMvoipInfo");
		noteManager.registerTask(3600000L, "requestNoticeReadUpdate");
	}

	private void handleMinihompyOpen(Intent intent) {
		if (netClient != null) {
			String openMode = intent.getStringExtra("OpenMode");
			if (!netClient.requestMinihompyOpen(openMode)) {
				broadcastMinihompyOpen(1004, openMode);
			}
		}
	}

	private void stopPeriodicTasks() {
		if (noteManager != null) {
			// Calls runDueTasks on the manager when it exists. It does not clear noteManager.
			noteManager.runDueTasks();
		}
	}

	private void handleBirthdayOpen(Intent intent) {
		if (netClient != null) {
			String openMode = intent.getStringExtra("OpenMode");
			if (!netClient.requestBirthdayOpen(openMode)) {
				onChangedBirthday(1004, openMode);
			}
		}
	}

	private void sendUpgradeInfoBroadcast() {
		sendBroadcast(new Intent("com.drabenia.android.nateon.talk.action.ACTION_UPGRADE_INFO"));
	}

	private void handleUserPhoneOpen(Intent intent) {
		if (netClient != null) {
			String openMode = intent.getStringExtra("OpenMode");
			if (!netClient.requestUserPhoneOpen(openMode)) {
				onChangedUserPhone(1004, openMode);
			}
		}
	}
	
	final void checkConnection() {
		// Failure is reported through onNoticeList with -1, a null list and 1004.
		if (netClient != null && !netClient.requestNoticeList()) {
			onNoticeList(-1, null, 1004);
		}	
	}
	
	private void handleIntroduce(Intent intent) {
		if (netClient != null) {
			String introduce = intent.getStringExtra("Introduce");
			// The introduce text is sent as a string profile field keyed "introduce". On failure,
			// the same text goes back with 1004.
			if (!netClient.requestCPRFStr("introduce", introduce)) {
				onChangedIntroduce(1004, introduce);
			}
		}
	}
	
	private void sendUnreadNoticeBroadcast() {
		sendBroadcast(new Intent("com.drabenia.android.nateon.talk.action.UNREAD_NOTICE_COUNT"));
	}
	
	private void handleAllowBuddyOnly(Intent intent) {
		if (netClient != null) {
			// The extra defaults to true and is sent to the server as 1 or 0. On failure,
			// onAllowBuddyOnly receives the opposite of the requested value.
			boolean IsOnlyAllowBuddy = intent.getBooleanExtra("IsOnlyAllowBuddy", true);
			if (!netClient.requestAllowBuddyOnly(IsOnlyAllowBuddy ? 1 : 0)) {
				onAllowBuddyOnly(!IsOnlyAllowBuddy, 1004);
			}
		}
	}

	private void checkConnectionState() {
		if (netClient != null) {
			// requestConnect receives this service. If it returns false, logVoipSupport is called.
			if (!netClient.requestConnect(this)) {
				logVoipSupport();
			}
		}
	}

	final void handleAllowSearch(Intent intent) {
		if (netClient != null) {
			// The search-permission request is sent only when SettingHelper reports auto-login as
			// off. With auto-login on, the intent is ignored without any callback.
			if (!SettingHelper.isAutoLogin(this.context)) {
				boolean IsAllowSearch = intent.getBooleanExtra("IsAllowSearch", true);
				if (!netClient.requestBasicSearch(IsAllowSearch ? 1 : 0)) {
					onAllowBuddySearch(!IsAllowSearch, 1004);
				}
			}
		}
	}

	private void handleAllowRecommend(Intent intent) {
		if (netClient != null) {
			boolean IsAllowRecommend = intent.getBooleanExtra("IsAllowRecommend", true);
			// Same pattern as handleAllowBuddyOnly: default true, sent as 1 or 0, and on failure
			// the opposite value is reported with 1004.
			if (!netClient.requestAllowBuddyRecommend(IsAllowRecommend ? 1 : 0)) {
				onAllowBuddyRecommend(!IsAllowRecommend, 1004);
			}
		}
	}

	private boolean isAppInForeground() {
		Context context = this.context;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Takes the first entry from getRunningTasks(1) and compares the package of its top
		// activity with this app's package.
		ActivityManager.RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).get(0);
		String foregroundTaskPackageName = foregroundTaskInfo.topActivity.getPackageName();
		return foregroundTaskPackageName.equals(context.getPackageName());
	}

	private void sendTick() {
		if (netClient != null) {
			// A TICK is sent only while the client reports being logged in. If sending fails,
			// onTicket receives a null value and 1004.
			if (netClient.isLoggedIn()) {
				if (!netClient.requestTICK()) {
					onTicket((String) null, 1004);
				}
			}
		}
	}

	private void handleSendInfo(Intent intent) {
		if (netClient != null) {
			String message = intent.getStringExtra("Message");
			String id = intent.getStringExtra("ID");
			int Category = intent.getIntExtra("Category", 0);
			String info1 = intent.getStringExtra("Info1");
			String info2 = intent.getStringExtra("Info2");
			// Message, ID, Category (default 0) and two info strings go to requestAuthResSms.
			// Failure is reported through onBugReportResult with -1 and 1004.
			if (!netClient.requestAuthResSms(id, message, Category, info1, info2)) {
				onBugReportResult(-1, 1004);
			}
		}
	}

	private void scheduleKeepAlive(long lastCommand) {

		PendingIntent pending = createKeepAliveIntent();
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		// Cancelling with the PendingIntent first means that calling this method again replaces
		// the existing alarm instead of adding a second one.
		am.cancel(pending);
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logErrorMessage("##### stopped KeepAlives");
		}

		// The first alarm fires lastCommand milliseconds from now, then repeats about every 600000
		// ms (10 minutes). RTC_WAKEUP wakes the device. The inexact variant lets the system batch
		// deliveries, so exact timing is not guaranteed.
		am.setInexactRepeating(AlarmManager.RTC_WAKEUP, 
				System.currentTimeMillis() + lastCommand, 
				600000L, 
				pending);
	}

	private void startListenContact(Context context) {
		try {
			// The observer is created and registered only once. The false argument means changes
			// to descendant URIs are not reported.
			if (contactObserver == null) {
				contactObserver = new ContactChangeObserver(this.context, handler);
				// The content resolver comes from the context parameter, while the observer is
				// built with the service's own context field.
				context.getContentResolver().registerContentObserver(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, false, contactObserver);
			}
		} catch (Exception e) {
			// Any registration failure is only logged, and only when debug logging is on.
			// contactObserver may already be set when the exception comes from the register call.
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logExceptionWithTag("startListenContact", e);
			}
		}
	}

	private void logServiceState(Intent intent) {
		if (DebugLog.isLoggingEnabled()) {
			// A null intent or a null action is logged as such instead of being dereferenced.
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

	private void handleVCardSyncUpload(Intent intent, boolean all) {
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logDebugTagged("SERVICE", "requestVCardSyncUpload - " + all);
		}
		if (netClient != null) {
			// Page defaults to 1 and IsFinal defaults to true, so an intent without paging extras
			// is treated as one final page.
			int page = intent.getIntExtra("Page", 1);
			boolean finPage = intent.getBooleanExtra("IsFinal", true);
			ArrayList<String> vCardList = intent.getStringArrayListExtra("vCardList");
			// The vCardList extra can arrive in two forms. As a string ArrayList, it is sent as a
			// list. Otherwise it is read again as a single string, together with a Count extra
			// that defaults to -1. The all flag chooses between the sync-up-all request and the
			// contact-upload request.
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

	private void registerAction(IntentFilter intentFilter, String action, String callback) {
		// Pairs where the action or the callback name is null are skipped entirely, so cache and
		// the filter always stay in step.
		if (action != null && callback != null) {
			cache.put(action, callback);
			intentFilter.addAction(action);
		}
	}

}
