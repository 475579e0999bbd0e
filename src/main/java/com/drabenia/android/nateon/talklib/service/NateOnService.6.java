/*
 * Sends account, buddy, note and login requests through a network handler from a background
 * Android service, and pushes results out as broadcasts and callbacks. Many request methods
 * forward to a netClient request call; when that call returns false they report failure straight
 * to the matching result callback with the code 1004, so listeners still get an answer.
 * Reconnection goes through startReconnector, which chooses between a cookie login, a restarted
 * login from the stored setting, or a login intent, and returns whether a login is now pending.
 * Contact upload runs in one cancellable task kept in a field, and most methods read preference
 * singletons through the shared context.
 */
package com.drabenia.android.nateon.talklib.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.drabenia.android.nateon.lib.LocaleUtil;
import com.drabenia.android.nateon.lib.data.note.NoteGroupBundleListResult;
import com.drabenia.android.nateon.lib.data.note.NoteGroupListResult;
import com.drabenia.android.nateon.lib.data.user.NateOnUser;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.lib.net.LoginTask;
import com.drabenia.android.nateon.lib.net.NetCommands;
import com.drabenia.android.nateon.lib.net.NetHandler;
import com.drabenia.android.nateon.lib.preference.LoginPreference;
import com.drabenia.android.nateon.talklib.contact.ContactSync;
import com.drabenia.android.nateon.talklib.data.room.RoomStore;
import com.drabenia.android.nateon.talklib.noti.NotificationHelper;
import com.drabenia.android.nateon.talklib.settings.BuddyPreference;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.talklib.settings.SettingPreference;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * When a netClient call returns false, methods here report the failure through result callbacks on
 * this same object, so success and failure reach listeners by one path.
 */
public class NateOnService extends Service implements NetCommands
{

	/**
	 * Used for preference, system-service and package lookups; several methods use it without a
	 * null check, so it must be set before they run.
	 */
	Context context;
	private ActionReceiver actionReceiver;

	/**
	 * Some methods guard against null here, but connectIfNeeded, requestServiceInfo and
	 * requestServiceStatus call it directly, so those need it non-null.
	 */
	NetHandler netClient;
		
	public HashMap cache;
	
	Handler handler;

	/**
	 * Read only in startReconnector, where together with a null reason and a disconnected client
	 * it turns on the background-and-push check.
	 */
	boolean autoLogin;
	String pendingAction;
	/**
	 * Set to true by connectIfNeeded before any of its conditions are checked.
	 */
	boolean invokeRequested;

	/**
	 * Set to "LSTA" by requestLstaBuddies just before the buddy list request.
	 */
	private String accountKey;

	ContactSync contactManager;
	/**
	 * Holds at most one task started here, because startContactRefresh cancels and drops the
	 * previous one before creating a new one.
	 */
	ContactRefreshTask contactRefreshTask;

	/**
	 * Writes nothing unless debug logging is enabled.
	 */
	private static void logContactPostExecute() {
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logDebugTagged("ContactAsyncTask","ContactAsyncTask onPostExecute...");
		}
	}
	
	/**
	 * Returns null when building the upload list throws, including when contactManager has not
	 * been created yet, so callers must handle a null list.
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
	 * Records the upload time first, creates the contact sync object only if needed, then cancels
	 * any running refresh with interruption before replacing it, so two refreshes never share the
	 * field.
	 */
	private void startContactRefresh() {
		
		BuddyPreference.getInstance(context).setContactUploadTime(context, System.currentTimeMillis());
		if (contactManager == null) {
			contactManager = new ContactSync();
		}
	
		if( contactRefreshTask !=null){
			contactRefreshTask.cancel(true);
			contactRefreshTask = null;
		}
		
		contactRefreshTask = new ContactRefreshTask(this, true, "mn", "com.drabenia.android.nateon.talk.action.ACTION_CONTACT_BUDDY_REFRESH");
		// The task receives this service, true, the tag "mn" and the buddy refresh action, and is
		// executed with the argument 0.
		contactRefreshTask.execute(0);
	}

	private void requestContactUpdate() {
		// Delegates to renewContacts with true, the tag "et" and an empty string.
		renewContacts(true, "et", "");
	}

	private void connectIfNeeded()
	{
		invokeRequested = true;
		boolean pushUse = TalkPrefManager.getInstance().isPushUse(context);
		String invokeType = LoginPreference.getInstance(context).getLoginInfo(context).usingInvokeType;
							
		// Proceeds only if a non-empty invoke type other than "%00" is stored, or push is on; for
		// example type "%00" with push off does nothing, while push on with a connected, globally
		// logged-in client calls requestInvoke(true), and otherwise the reconnector starts with
		// reason "INVK".
		if((invokeType!=null&&invokeType.length() > 0&&!invokeType.equals("%00"))||pushUse==true)
		{
			if(netClient.isConnected() && SettingHelper.isGlobalLogin(context))
				requestInvoke(pushUse);
			else
				startReconnector("INVK", true, false);
		}		
	}

	final void requestLstaBuddies() {
		accountKey = "LSTA";
		requestBuddyList();
	}
	
	/**
	 * Sends one key/value pair: "locale" mapped to the current locale string.
	 */
	private void requestLocaleInfo() {
		netClient.requestMOPT(true, new String[] { "locale" }, 
			new String[] { LocaleUtil.getLocale() });
	}
	
	/**
	 * Same as the three-argument form with force set to false.
	 */
	private boolean startReconnector(String reason, boolean checkUpgrade) {
		return this.startReconnector(reason, checkUpgrade, false);
	}
	
	/**
	 * Returns true when a login was started or handed off; the background check applies only to an
	 * unforced call with no reason, while disconnected and with auto-login on, and returns false
	 * when another package owns the top task and push is in use.
	 */
	private boolean startReconnector(String reason, boolean checkUpgrade, boolean force) {
		boolean waiting = false;
		if (force == false && !netClient.isConnected() && autoLogin && reason == null) {
			// 백그라운드 상태이고 푸시를 사용 중이면 로그인 안함.
			String pkgName = context.getPackageName();
			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE); 
			// Takes the first entry of a one-task list as the foreground task.
			ComponentName topActivity = ((ActivityManager.RunningTaskInfo)am.getRunningTasks(1).get(0)).topActivity;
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
		
		if((netClient != null && !netClient.isLoggedIn())){
			NateOnUser user = SettingHelper.getUserInfo(this);
			String nateOnId = user.loginId;
			String password = user.password;
			String cookie = user.cookie;
			
			// Relogin by login cookie Item (LOCK, USERTYPE, LASTLOGIN)
			if (nateOnId != null && nateOnId.length() > 0 && cookie != null && cookie.length() > 0) {
				// Needs both a login id and a cookie, and sends the stored password, unlike the
				// logged-in branch below, which passes null.
				netClient.startLogin("com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_AUTO", reason, checkUpgrade,
						nateOnId, password, cookie, user.succeedCookie);
				
			} else {
				// Relogin by cookie of preference
				String reloginSetting = SettingHelper.getUserSetting(this);
				// The earlier check failed yet a cookie is required here, so this path runs only
				// when the login id is null or empty.
				if(reloginSetting != null && reloginSetting.length() > 0 && cookie != null && cookie.length() > 0) {
					netClient.restartLogin("com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_AUTO", checkUpgrade, nateOnId, password);
				}
			}
			// Set even when neither login call above was made.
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
			// Fallback when the global login preference is off: the upgrade flag travels in the
			// intent extra "CheckUpgrade" to handleLoginRequest.
			Intent loginIntent = new Intent();
			loginIntent.putExtra("CheckUpgrade", checkUpgrade);
			handleLoginRequest(loginIntent);
			waiting = true;
		}
		return waiting;
	}
	// 친구 추가
	private void requestFriendAdd() {
		// Requests only when recommendations are allowed, the client exists and the user name is
		// non-empty; any failed condition, or a false return, reports onRecommendBuddy(1000, null,
		// 1004) instead.
		if( SettingPreference.getInstance(context).isAllowRecommend(context) == true &&
				netClient != null ) {
			String myId = SettingHelper.getUserName(context);
			if (myId != null && myId.length() > 0) {
				if (netClient.requestRecommendBuddy(myId, "add_friend")) {
					return;
				}
			}
		}
		onRecommendBuddy(1000, null, 1004);
	}

	private void requestFriendAddRetry() {
		// Follows the same checks and fallback as requestFriendAdd.
		if( SettingPreference.getInstance(context).isAllowRecommend(context) == true &&
				netClient != null ) {
			String myId = SettingHelper.getUserName(context);
			if (myId != null && myId.length() > 0) {
				if (netClient.requestRecommendBuddy(myId, "add_friend")) {
					return;
				}
			}
		}
		onRecommendBuddy(1000, null, 1004);
	}

	/**
	 * 버디 정보 조회 
	 */
	private void requestBuddyList() {
		// A null client sends nothing and reports nothing; only a false return triggers
		// onPresenceUpdated(null, 1004).
		if(netClient != null) {
			if (!netClient.requestBuddyList()) {
				onPresenceUpdated(null, 1004);
			}
		}
	}
	
	private void requestGroupList() {
		if (netClient != null && !netClient.requestQBST()) {
			onGroupListUpdated(null, 1004);
		}
	}
	
	private void requestBlockBuddyList() {
		if (netClient != null && !netClient.requestBlockBuddyList()) {
			onBlockBuddyListUpdated(null, 1004);
		}
	}
	
	private void requestUserEnv() {
		if (netClient != null && !netClient.requestUserEnv()) {
			// The fallback passes -1, a null value and three flags along with 1004.
			broadcastAuthUserEnv(-1, null, false, true, false, 1004);
		}
	}
	
	private void requestLsta() {
		if (netClient != null) {
			// The return value is ignored, so a failed request reports nothing.
			netClient.requestLSTA();
		}
	}

	private void requestRecentNotes() {
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logTraceMessage("*** requestRefreshData getRecentNoteAll() 호출");
		}
		// Passes null to sendNoteCountMessage.
		sendNoteCountMessage((String) null);
	}
	
	private void requestLoginAuto() {
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logDebugTagged("SERVICE", "requestLoginAuto in");
		}
		
		// Starts the reconnector only when no handler is available, and with a null reason, so the
		// background-and-push check can stop it.
		if (NetHandler.isAvailable() == false) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logDebugTagged("SERVICE", "requestLoginAuto go startReconnector");
			}
			this.startReconnector(null, true, false);
		}
	}
	
	private void requestIsLoggingNow() {
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.IS_LOGGING_NOW");
		// Broadcasts the current availability under the extra "IsLogging".
		intent.putExtra("IsLogging", NetHandler.isAvailable());
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logDebugTagged("SERVICE", "requestIsLoggingNow:" + NetHandler.isAvailable());
		}
		sendBroadcast(intent);
	}
	
	private void openOtp() {
		// Both broadcasts and posts a notification, so a listener and the status bar each learn of
		// the request.
		sendBroadcast(new Intent("com.drabenia.android.nateon.talk.action.OPEN_OTP"));
		NotificationHelper.getInstance(context).notifyOtp(context, getPackageName());
	}
	
	// 백그라운드 대화방의 쪽지 수신 확인 전송
	private void sendBackgroundNoteMack() {
		if (netClient != null) {
			String roomId = RoomStore.getInstance(this).getBackgroundRoomId();
			// A null or empty background room id sends nothing.
			if (roomId != null && !"".equals(roomId)) {
				if (DebugLog.isLoggingEnabled()) {
					DebugLog.logTraceMessage("[SERVICE] sendBackgroundNoteMACK roomId=" + roomId);
				}
				// Starts a NoteMackTask with byte 0 for that room.
				new NoteMackTask(this, (byte) 0).execute(roomId);
			}
		}
	}
	
	private void broadcastNoteNotify() {
		sendBroadcast(new Intent("com.drabenia.android.nateon.talk.action.NOTE_NOTIFY"));
	}
	
	private void requestNoteList(Intent in) {
		if(netClient == null) {
			return;
		}
		
		// Missing extras fall back to defaults: an intent with only Seq requests (seq, 'F', 'R',
		// 10, true).
		String msgId = in.getStringExtra("Seq");
		char direction = in.getCharExtra("Direction", 'F');
		char boxType = in.getCharExtra("BoxType", 'R');
		int requestCount = in.getIntExtra("Count", 10);
		boolean cookie = in.getBooleanExtra("Cookie", true);
		
		if (!netClient.requestNoteList(msgId, direction, boxType, requestCount, cookie)) {
			onNoteList(-1, -1, -1, false, -1, null, 1004);
		}
	}
	
	private void requestNoteStatus(Intent in) {
		if (netClient == null) {
			return;
		}
		String msgId = in.getStringExtra("Seq");
		char boxType = in.getCharExtra("BoxType", 'R');
		String cookie = in.getStringExtra("Cookie");
		// Sends a delete request for Seq in the box type (default 'R'); failure reports
		// onNoteDelete(-1, -1, 1004).
		if (!netClient.requestNoteDelete(msgId, boxType, cookie)) {
			onNoteDelete(-1, -1, 1004);
		}
	}
	
	private void requestNoteMark(Intent in) {
		if (netClient == null) {
			return;
		}		
		String msgId = in.getStringExtra("Seq");
		char direction = in.getCharExtra("Direction", 'F');
		char boxType = in.getCharExtra("BoxType", 'R'); 
		
		if (!netClient.requestNoteLcount(msgId, direction, boxType)) {
			// Unlike the other fallbacks, this one passes no 1004 code, only -1 and 0.
			onNoteRecentCount(-1,0);
		}
	}
	
	private void requestNoteIdList(Intent in) {
		if (netClient == null) {
			return;
		}
		
		String msgId          = in.getStringExtra("Seq");
		in.getStringExtra("Cookie");
		char direction        = in.getCharExtra("Direction", 'F');
		int requestCount      = in.getIntExtra("Count", 10);
		String idList         = in.getStringExtra("IDList");
		ArrayList<String> idLists= in.getStringArrayListExtra("IDList");				
		// IDList is read both as a string and as a string list; a string extra takes the
		// single-group call, otherwise the list call is made.
		if (idList == null) {
			if (!netClient.requestNoteListByGroupList(msgId, direction, requestCount, idLists)) {
				broadcastNoteListByGroup(-1, (NoteGroupListResult[])null, 1004);
			}
		} else {
			if (!netClient.requestNoteListByGroup(msgId, direction, requestCount, idList)) {
				broadcastNoteListByGroup(-1, (NoteGroupListResult[])null, 1004);
			}
		}
	}
	
	private void requestDataStatus() {
		if (netClient == null) {
			return;
		}
		
		// Sends the phone id withdraw request; failure reports onWithdrawPhoneIdResult(-1, 1004).
		if (!netClient.requestWithdrawPhoneId()) {
			onWithdrawPhoneIdResult(-1,1004);
		}
	}
	
	private void requestServiceInfo() {
		// No null check here; the fallback passes 1004 as both arguments.
		if (!netClient.requestServiceInfo()) {
			onServiceInfo(1004, 1004);
		}
	}
	
	private void requestServiceStatus() {
		if (!netClient.requestServiceStatus()) {
			onServiceStatus(1004, 1004);
		}
	}
	
	private void requestUnreadCount() {
		if (netClient != null && !netClient.requestUnreadCount()) {
			onUnreadCount(-1, 0, 1004);
		}
	}
	
	private void requestNoteByDate(Intent in) {
		if (netClient == null) {
			return;
		}
		String msgIdFrom = in.getStringExtra("MinDate");
		String msgIdTo = in.getStringExtra("MaxDate");
		// MinDate and MaxDate are passed as the range, and Days (default 7) as the count.
		int requestCount = in.getIntExtra("Days", 7);
		
		if (!netClient.requestNoteSlistGroup(msgIdFrom, msgIdTo, requestCount)) {
			broadcastNoteGroupBundleList(-1, (NoteGroupBundleListResult[])null, 1004);
		}
	}
	
	private void requestNoteCheck(Intent in) {
		if (netClient == null) {
			return;
		}
		char boxType = in.getCharExtra("BoxType", 'R');
		String msgId = in.getStringExtra("Seq");
		String cookie = in.getStringExtra("Cookie");
		if (!netClient.requestNoteBody(boxType, msgId, cookie)) {
			// The fallback reports type 'T' with null content fields.
			onNoteContent(-1, 'T', null, null, null, null, 1004);
		}
	}
	
	/**
	 * Static, so it cancels the login through the LoginTask singleton rather than this service's
	 * client.
	 */
	private static void releaseNetSession() {
	    LoginTask.getInstance().cancelLogin();
	}
	
}
