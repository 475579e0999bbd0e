package com.drabenia.android.nateon.talklib.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.PowerManager;

import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.data.model.VCardResult;
import com.drabenia.android.nateon.lib.net.NetCommands;
import com.drabenia.android.nateon.lib.net.NetHandler;
import com.drabenia.android.nateon.talk.note.NoteListActivity;
import com.drabenia.android.nateon.talklib.contact.ContactVcardSync;
import com.drabenia.android.nateon.talklib.noti.NotiManager;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.talklib.settings.SettingPreference;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 서비스 클래스
 */
public class NateOnService extends Service implements NetCommands
{	
	private static final String SKT_PACKAGE_ID = "com.skt.skaf.OA00199800";	
	private static final String PUSH_MESSAGE_TYPE = "PUSH";

	/**
	 * Static, so it is shared by every instance in the process.
	 */
	public static boolean active = false;

	Context context;
	
	private final String wakeLockTag = "com.drabenia.android.nateon.talklib.NateOnService.LockTagStatic";
	private PowerManager.WakeLock wakeLock = null;
	private PendingIntent keepAliveIntent = null;
	NetHandler netClient = null;
	private ContentObserver contactObserver = null;
	Handler handler = new ServiceHandler(this);
	
	private NetworkStateReceiver networkStateReceiver = null;

	/** Action으로 등록된 Receiver */
	private ActionReceiver actionReceiver = null;
	
	public HashMap cache = new HashMap();
		
	boolean busy = false;

	String currentType = null;
	
	private BatchProcess noteManager = null;

	boolean enabled = true;
	
	private String accountKey = "";

	ContactVcardSync contactManager = null;	
	ConnectTask contactRefreshTask = null;
		
	private long keepAliveTime = -1;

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
	 * When the "List" extra is present it wins and "BuddyID" is ignored. "IsBlocking" true sends
	 * 'B', otherwise 'U'.
	 */
	private void requestBuddyFlagChange(Intent intent)
	{
		if (netClient != null)
		{
			boolean isBlocking = intent.getBooleanExtra("IsBlocking", false);
			ArrayList<String> buddyList = intent.getStringArrayListExtra("List");
			if (buddyList != null)
			{
				if (isBlocking)
				{
					// When the request cannot be issued, the result callback is invoked directly
					// with code 1004, so listeners still get an answer. When netClient is null,
					// nothing is reported at all.
					if (!netClient.requestCBDY('B', buddyList, null, null))
						onBuddyChangeResult('B', (ArrayList) null, (ArrayList) null, (ArrayList) null, 1004);
				}
				else if (!netClient.requestCBDY('U', buddyList, null, null))
				{
					onBuddyChangeResult('U', (ArrayList) null, (ArrayList) null, (ArrayList) null, 1004);
				}
			}
			else
			{
				String buddyId = intent.getStringExtra("BuddyID");
				if (isBlocking)
				{
					if (!netClient.requestCBDY('B', buddyId, null, null))
						onBuddyChangeResult('B', (ArrayList) null, (ArrayList) null, (ArrayList) null, 1004);
				}
				else if (!netClient.requestCBDY('U', buddyId, null, null))
				{
					onBuddyChangeResult('U', (ArrayList) null, (ArrayList) null, (ArrayList) null, 1004);
				}
			}
		}
	}

	/**
	 * Clears the cache and replaces noteManager with a new BatchProcess on every call.
	 */
	private void startPeriodicRequests()
	{		
		/** 캐시 제거 */
		clearCache();
		
		noteManager = new BatchProcess(this);
		
		// Periods are in milliseconds: 21600000 is 6 h, 86400000 is 24 h, 14400000 is 4 h and
		// 3600000 is 1 h.
		noteManager.registerTask(21600000L, "requestEventInfo");
		
		noteManager.registerTask(21600000L, "requestUpgradeInfo");
		
		noteManager.registerTask(86400000L, "requestNoticeList");
			
		noteManager.registerTask(14400000L, "saveContact");
		noteManager.registerTask(86400000L, "requestConfigMvoipInfo");
		noteManager.registerTask(3600000L, "requestNoticeReadUpdate");
	}

	private void requestBuddyAdd(Intent intent)
	{
		if (netClient != null)
		{
			ArrayList<String> buddyList = intent.getStringArrayListExtra("List");
			String groupId = intent.getStringExtra("GroupID");
			String message = intent.getStringExtra("Message");
			// On failure the requested list is passed back in the callback, unlike the block and
			// unblock paths, which pass null.
			if (!netClient.requestCBDY('R', buddyList, groupId, message))
				onBuddyChangeResult('R', buddyList, null, null, 1004);
		}
	}

	/**
	 * Tears the service down. The keep-alive alarm is set or cancelled first, then receivers,
	 * network, notifications and the contact observer are released, and the wake lock is released
	 * last.
	 */
	private void stopAllListening()
	{
		TalkPrefManager.getInstance();
		
		// While a forced upgrade is pending the alarm is always cancelled, whatever the
		// auto-restart setting.
		if (!TalkPrefManager.isUpgradeForce(context))
		{
			SettingPreference preference = SettingPreference.getInstance(context);
			if (preference.isAllowAutoRestart(context)
	                && SettingHelper.isGlobalLogin(context))
	        {
	            // Re-arms the keep-alive 3000 ms out, only when auto-restart is allowed and a
	            // global login exists.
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
			// unregisterReceiver throws if the receiver is not registered. That is ignored here so
			// the rest of the teardown still runs.
			try
			{
				unregisterReceiver(actionReceiver);
			}
			catch (Exception e)
			{

			}
			actionReceiver = null;
		}

		disconnectNetwork();

		NotiManager.getInstance(this).release();
		
		// The local variable shadows the field. The observer is cleared only after a successful
		// unregister.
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

	private void requestFriendInvite(Intent intent)
	{
		if (netClient != null)
		{
			String phoneNumber = intent.getStringExtra("PhoneNumber");
			String id = intent.getStringExtra("ID");
			String[] receiverPhoneList = intent.getStringArrayExtra("ReceiverPhoneList");
			String[] receiverNateonIdList = intent.getStringArrayExtra("ReceiverNateonIDList");
			// Both result codes are set to 1004 when the request cannot be issued.
			if (!netClient.requestFriendInvite(phoneNumber, id, receiverPhoneList, receiverNateonIdList))
				onFriendInviteResult(1004, 1004);
		}
	}
	
	/**
	 * Always starts from a fresh lock: releaseWakeLock() runs first and sets the field to null, so
	 * the branch below always creates a new lock. Each lock is acquired only once, so reference
	 * counting never stacks holds.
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

	private void requestProfiles(Intent intent)
	{
		// Unlike the other request handlers, this one does not check netClient for null.
		String[] idList = intent.getStringArrayExtra("IDList");
		if (!netClient.requestProfiles(idList))
			onProfileListResult(1004, (ArrayList) null, 1004);
	}

	private synchronized void releaseWakeLock()
	{
		if (wakeLock != null) 
		{
			try
			{
				// release() is called only while the lock is held, because releasing an unheld
				// reference-counted lock throws.
				if(wakeLock.isHeld())
				{
					wakeLock.release();
				}
				// If release() throws, this line is skipped and the old lock stays in the field.
				// acquireWakeLock() then keeps and re-acquires that lock instead of creating a new
				// one.
				wakeLock = null;
			}
			catch (Exception e) 
			{	
				DebugLog.logExceptionWithTag("released WakeLock", e);
			}
		}
	}

	private void requestTCloudSend(Intent intent)
	{
		// "TCloudContentMemno" is the extra key spelled as the sender spells it. Changing it
		// breaks the hand-off.
		ArrayList contentList = intent.getParcelableArrayListExtra("TCloudContentList");
		String memo = intent.getStringExtra("TCloudContentMemno");
		boolean fromTCloud = intent.getBooleanExtra("From_TCloud", false);
		int checkCount = intent.getIntExtra("CheckCount", 0);
		String shortcutIdList = intent.getStringExtra("Shortcut_Id_List");
		// The send runs on an AsyncTask, so this method returns before the upload finishes.
		new TCloudSendTask(this, fromTCloud, checkCount, shortcutIdList, contentList, memo).execute(new Void[0]);
	}

	/**
	 * 자동 재시작 설정에 따라 KeepAlive 알람을 예약하거나 취소한다.
	 */
	private void updateKeepAliveSchedule()
	{
		TalkPrefManager.getInstance();
		
		if (!TalkPrefManager.isUpgradeForce(context))
		{
			if (SettingPreference.getInstance(context).isAllowAutoRestart(context)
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
	}

	private void openNoteListForTCloud(Intent intent)
	{
		ArrayList contentList = intent.getParcelableArrayListExtra("TCloudContentList");
		boolean fromTCloud = intent.getBooleanExtra("From_TCloud", false);
		String shortcutIdList = intent.getStringExtra("Shortcut_Id_List");
		Intent noteListIntent = new Intent(context, NoteListActivity.class);
		// NEW_TASK is required to start an Activity from a Service context. CLEAR_TOP brings an
		// existing NoteListActivity to the top instead of stacking a second one.
		noteListIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		noteListIntent.putExtra("From_TCloud", fromTCloud);
		noteListIntent.putExtra("Shortcut_Id_List", shortcutIdList);
		noteListIntent.putParcelableArrayListExtra("TCloudContentList", contentList);
		startActivity(noteListIntent);
	}

	/**
	 * 600000 ms is 10 minutes. Unlike updateKeepAliveSchedule(), only the auto-restart setting is
	 * checked here.
	 */
	final void scheduleLongKeepAlive()
	{
		if (SettingPreference.getInstance(context).isAllowAutoRestart(context))
		{
			scheduleKeepAlive(600000L);
		}
	}
	
	/**
	 * The enabled and disabled handlers differ only in the flag passed to handleVCardSyncUpload.
	 */
	private void handleIntentEnabled(final Intent i)
	{
		handleVCardSyncUpload(i, true);
	}
	
    /**
     * Returns the AlarmManager so callers can reuse it.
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
	
	private void handleIntentDisabled(final Intent i)
	{
		handleVCardSyncUpload(i, false);
	}
    
    /**
     * Built once and cached. cancelKeepAlive() can cancel only because it passes an equal
     * PendingIntent (same receiver, action and request code 0).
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

	private void requestVCardSyncCount(Intent intent)
	{
		if (netClient != null)
		{
			String lastSyncDate = intent.getStringExtra("LastSyncDate");
			int syncVersion = intent.getIntExtra("SyncVersion", 0);
			if (!netClient.requestVCardSyncCount(lastSyncDate, syncVersion))
				onVCardSyncCountResult(-1, null, 0, 0, 0, false, 1004);
		}
	}
    
    /**
     * 넷 핸들러를 초기화한다.
     */
    private void initNetHandler()
    {
    	// Created lazily, at most once. Later calls keep the existing handler.
    	if (netClient == null)
    	{
    		if (DebugLog.isLoggingEnabled())
    			DebugLog.logDebugTagged("SERVICE", "Service.init - new NetHandler");
    		netClient = new NetHandler(this.context, this);
    	}
    }

	private void requestVCardModify(Intent intent)
	{
		if (netClient != null)
		{
			// When no "ModifyCode" extra is present, 'U' is used.
			char modifyCode = intent.getCharExtra("ModifyCode", 'U');
			String gcid = intent.getStringExtra("GCID");
			String lcid = intent.getStringExtra("LCID");
			String vcard = intent.getStringExtra("VCARD");
			if (!netClient.requestVCardModify(modifyCode, gcid, lcid, vcard))
				onVCardModifyResult(-1, (VCardResult) null, 1004);
		}
	}
	
	private void registerNetworkReceiver()
	{
		// Guarded so repeated calls never register a second receiver.
		if (networkStateReceiver == null)
		{
			networkStateReceiver = new NetworkStateReceiver(this);
			networkStateReceiver.register();
		}
	}

	private void requestVCardDownload(Intent intent)
	{
		if (netClient != null)
		{
			String lastSyncDate = intent.getStringExtra("LastSyncDate");
			// Defaults when extras are missing: page 1, 10 per page, type 'A', no reset.
			int page = intent.getIntExtra("Page", 1);
			int countPerPage = intent.getIntExtra("CountPerPage", 10);
			char downloadType = intent.getCharExtra("DownloadType", 'A');
			boolean reset = intent.getBooleanExtra("Reset", false);
			if (!netClient.requestVCardDownload(lastSyncDate, page, countPerPage, downloadType, reset))
				onVCardDownloadResult(-1, 0, 0, false, null, null, 0, null, false, 1004);
		}
	}
	
	private void unregisterNetworkReceiver()
	{
		// Safe to call repeatedly: the field is nulled after unregistering.
		if (networkStateReceiver != null)
		{
			networkStateReceiver.unregister();
			networkStateReceiver = null;
		}
	}

	private void requestVCardDownloadAll(Intent intent)
	{
		if (netClient != null)
		{
			int page = intent.getIntExtra("Page", 1);
			int countPerPage = intent.getIntExtra("CountPerPage", 10);
			boolean reset = intent.getBooleanExtra("Reset", false);
			if (!netClient.requestVCardDownloadAll(page, countPerPage, reset))
				onVCardDownloadResult(-1, 0, 0, false, null, null, 0, null, true, 1004);
		}
	}

	private void clearCache()
	{
		if (cache != null)
			cache.clear();
	}

	private void requestContactBuddyStatusChange(Intent intent)
	{
		if (netClient != null)
		{
			String[] cmnList = intent.getStringArrayExtra("CMNList");
			String[] idList = intent.getStringArrayExtra("IDList");
			String status = intent.getStringExtra("Status");
			if (!netClient.requestContactBuddyStatusChange(cmnList, idList, status))
				onContactBuddyStatusResult((ArrayList) null, 1004);
		}
	}
	
	/**
	 * Each registerAction call pairs an action string with a handler name. The action strings must
	 * match exactly what senders broadcast.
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
}
