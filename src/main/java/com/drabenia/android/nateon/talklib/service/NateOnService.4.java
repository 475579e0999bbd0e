/*
 * Turns request intents into server calls for a background Android service that implements
 * NetCommands, using handleAction as one large dispatcher keyed on the action string. Most
 * branches read extras, check netClient, then call a NetHandler request method. When that call
 * returns false, the branch calls the matching result handler or broadcast with QUEUE_ERROR_CODE,
 * so listeners still get a reply. Push, invoke and status branches may instead start a reconnect
 * or change the keep-alive schedule through startReconnector and the keep-alive helpers. The
 * fields shared across branches are netClient, context, autoLogin, enabled, currentType,
 * contactManager and contactRefreshTask.
 */
package com.drabenia.android.nateon.talklib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import com.drabenia.android.nateon.lib.LocaleUtil;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.net.LoginTask;
import com.drabenia.android.nateon.lib.net.NetCommands;
import com.drabenia.android.nateon.lib.net.NetHandler;
import com.drabenia.android.nateon.lib.preference.LoginPreference;
import com.drabenia.android.nateon.talk.note.NoteListActivity;
import com.drabenia.android.nateon.talklib.contact.ContactVcardSync;
import com.drabenia.android.nateon.talklib.settings.BuddyPreference;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.talklib.settings.SettingPreference;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;

import java.util.ArrayList;
import java.util.HashMap;

public class NateOnService extends Service
        implements NetCommands {

    /**
     * Result code 1004, passed to a result handler or broadcast whenever a NetHandler request
     * method returns false, so the component that sent the intent still gets a response carrying
     * this code.
     */
    private static final int QUEUE_ERROR_CODE = 1004;
    /**
     * Network client that carries every server request in this method; many branches return true
     * at once, with no reply, when it is null.
     */
    NetHandler netClient;
    private BatchProcess noteManager;
    ContactVcardSync contactManager;//노트온 전화번호부 동기화 객체
    Handler handler;
    public HashMap cache;
    Context context;
    private ActionReceiver actionReceiver;
    /**
     * Holds the EventName of the last push that led to a reconnect; it is set just before
     * startReconnector in the push branch.
     */
    String currentType;
    private ContentObserver contactObserver;
    /**
     * At most one contact refresh task is kept here; the refresh branch cancels and replaces it.
     */
    ContactRefreshTask contactRefreshTask;
    /**
     * Set by the status-of-service action: true only when the "status" extra equals 1, false for
     * any other value, including the -1 default.
     */
    boolean autoLogin;
    /**
     * Set to true by the invoke-change action before its token check, so it stays true even when
     * that branch returns early; this method never sets it to false.
     */
    boolean enabled;

    /**
     * Returns false only when the action matches no branch, from the final else. Every handled
     * action returns true, including early exits that send nothing, such as a null netClient or a
     * missing cookie.
     */
    private boolean handleAction(Intent intent, String action) {
        // The ticket request is skipped with no reply when there is no client or the client is not
        // logged in. A rejected request reports onTicket(null, 1004).
        if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_TICKET".equals(action)) {
            if (netClient == null || !netClient.isLoggedIn())
                return true;
            if (!netClient.requestTICK()) {
                onTicket(null, QUEUE_ERROR_CODE);
            }
        }
        else if ("com.drabenia.android.nateon.talk.action.REQUEST_PUSH_DATA".equals(action))
        {
            // All four push extras may be null; only EventName is checked before use.
            String EventName = intent.getStringExtra("EventName");
            String EventParam = intent.getStringExtra("EventParam");
            String TargetID = intent.getStringExtra("TargetID");
            String EventMessage = intent.getStringExtra("EventMessage");
            if (DebugLog.isLoggingEnabled())
                DebugLog.logBannerTagged("SERVICE_PUSH_IN", "eventName:"+EventName+" id:"+TargetID);
            // A push with a missing or empty EventName is ignored, but the method still returns
            // true.
            if ((EventName != null) && (EventName.length() > 0))
            {
                // The stored login id from SettingHelper is compared with the push target to drop
                // pushes meant for another account.
                String loginId = SettingHelper.getUserId(this);
                // Both ids are trimmed before comparing, so " abc " and "abc" count as the same
                // user. If either id is null, the check is skipped and the push is processed.
                if (loginId != null && TargetID != null && !loginId.trim().equals(TargetID.trim())) {
                    if (DebugLog.isLoggingEnabled())
                        DebugLog.logDebugTagged("NateOnService.processPush", "loginID:" + loginId + ", targetID:" + TargetID);
                } else if (EventName.equals("KILL") && !netClient.isConnected()) {
                    // The auto-login setting is read before kickoutCompleted runs and is then
                    // passed to handleKickout.
                    boolean isAutoLogin = SettingHelper.isAutoLogin(this.context);
                    netClient.kickoutCompleted();
                    // Needs at least four characters, and only the first four are passed as the
                    // kick-out code. For example, "1234xyz" gives "1234", while "abc" or null
                    // gives a null code.
                    if ((EventParam)!=null && (EventParam.length() > 3)) {
                        handleKickout(EventParam.substring(0, 4), null, isAutoLogin);
                    } else {
                        handleKickout((String) null, null, isAutoLogin);
                    }
                } else {
                    // The long keep-alive is scheduled before the reconnect starts.
                    scheduleLongKeepAlive();

                    currentType = EventName;
                    // The reconnect request is EventName followed by EventMessage, with nothing
                    // appended when the message is null. For example, "X" with message "Y" gives
                    // "XY", and "X" with no message gives "X".
                    String request = String.valueOf(EventName);
                    request += (EventMessage != null ? EventMessage : "");
                    startReconnector(request, true, false);
                }
            }
        }
        else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_CHANGE_PUSH_OPTION".equals(action))
        {
            // When the extra is absent, it defaults to false and the inversion below sends true.
            boolean notReceive = intent.getBooleanExtra("NotReceivePushOnPCCleintOnline", false);
            // the request takes the opposite of the extra
            notReceive = !notReceive;
            boolean alarmTimeLimit = intent.getBooleanExtra("AlarmTimeLimit", false);
            String startTime = intent.getStringExtra("PushStartUTCHHMM");
            String endTime = intent.getStringExtra("PushEndUTCHHMM");
            String startTime2 = intent.getStringExtra("PushStartUTCHHMM2");
            String endTime2 = intent.getStringExtra("PushEndUTCHHMM2");
            if (!netClient.requestMOPTForPushOpt(notReceive, alarmTimeLimit, startTime, endTime, startTime2, endTime2))
            {
                // The failure broadcast carries the inverted flag, the time-limit flag and only
                // the second time window (startTime2, endTime2), not the first.
                broadcastSettingPushInfo(QUEUE_ERROR_CODE, notReceive, alarmTimeLimit, startTime2, endTime2);
            }
        }
else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_CHANGE_PUSH_OPTION2".equals(action))
{
	// All four alarm flags default to true when their extras are absent. The keys are read exactly
	// as spelled here, so senders must use the same strings.
	boolean alarmUse = intent.getBooleanExtra("AlarmUse", true);
	boolean alarmPreview = intent.getBooleanExtra("AlarmpRreview", true);
	boolean alarmSound = intent.getBooleanExtra("AlarmSound", true);
	boolean alarmVibration = intent.getBooleanExtra("AlarmBuzz", true);

	// The client-online flag is inverted the same way as in the first push-option action.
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
		// Unlike the first push-option action, the failure broadcast here also carries all four
		// alarm flags.
		broadcastSettingPushInfoAll(QUEUE_ERROR_CODE,alarmUse,alarmPreview,alarmSound,alarmVibration,notReceive, alarmTimeLimit, startTime2, endTime2);
	}
}
        else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_CHANGE_INVOKE".equals(action))
        {
            this.enabled = true;
            // The push-use setting decides both whether a missing token ends the branch and what
            // requestInvoke receives.
            boolean checked = TalkPrefManager.getInstance().isPushUse(this.context);
            String value = LoginPreference.getInstance(this.context).getLoginInfo(this.context).pushToken;
            // A null, empty or "%00" push token ends the branch only when push use is off. With
            // push on, the invoke goes ahead even without a token.
            if (value == null || "".equals(value) || value.equals("%00"))
            {
                if (!checked) return true;
            }

            // The invoke is sent at once only when the client is connected and SettingHelper
            // reports a global login. Otherwise a reconnect is started with "INVK" as its pending
            // request.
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
            // The -1 default means a missing extra is handled like any status other than 1.
            int status = intent.getIntExtra("status", -1);
            if (DebugLog.isLoggingEnabled())
                DebugLog.logDebugTagged("SERVICE", "requestStatusOfService status:"+status);
            if (status == 1)
            {
                this.autoLogin = true;
            }
            else
            {
                this.autoLogin = false;
                // A status other than 1 clears autoLogin. If the client is disconnected while a
                // global login is set, it also starts a reconnect with no pending request.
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
            // The auto-login request only starts a reconnect when NetHandler.isAvailable() is
            // false; otherwise it just logs.
            if (!(NetHandler.isAvailable()))
            {
                if (DebugLog.isLoggingEnabled())
                    DebugLog.logDebugTagged("SERVICE", "requestLoginAuto go startReconnector");
                startReconnector(null, true, false);
            }
        }
else if ("com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_OTP".equals(action))
{
    // The OTP login runs only when a client exists. Any login already in progress in LoginTask is
    // cancelled first, so the OTP attempt does not run alongside it.
    if(this.netClient != null) {
        LoginTask.getInstance().cancelLogin();

        String OTP = intent.getStringExtra("OTP");
        String LoginID = intent.getStringExtra("LoginID");
        String LoginPassword = intent.getStringExtra("LoginPassword");

        // The intent's own action string is handed to LoginTask along with the id, password and
        // OTP.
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
            // Replies with the current NetHandler.isAvailable() value in the "IsLogging" extra; it
            // is read again for the log line.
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
                // A rejected request broadcasts -1, a null value and the flags false, true, false,
                // with code 1004.
                broadcastAuthUserEnv(-1, null, false, true, false, QUEUE_ERROR_CODE);
            }
        }
        else if ("com.drabenia.android.nateon.talk.action.REQUEST_AUTH_NUMBER_SMS".equals(action))
        {
            if (netClient == null)
                return true;
            String phoneNumber = intent.getStringExtra("PhoneNumber");
            String countryCode = intent.getStringExtra("CountryCode");
            // The phone number and country code are stored only after the SMS request is accepted.
            // A rejected request broadcasts -1 with code 1004 and stores nothing.
            if (!netClient.requestAuthSms(phoneNumber,countryCode))
            {
                broadcastAuthNumberSms(-1, (String)null, QUEUE_ERROR_CODE);
            } else {
                TalkPrefManager.getInstance().setPhoneNumber(this.context, phoneNumber);
                TalkPrefManager.getInstance().setCountryCode(this.context, countryCode);

                String countryKey = intent.getStringExtra("CountryKey");
                // The country key is stored only when present and non-empty, so an earlier stored
                // key is kept otherwise.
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

            // The literal "B" is passed as the fourth argument, ahead of the country code.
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
    // LangType defaults to 'K' when the extra is absent.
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
                // A rejected withdraw request is reported with -1 and code 1004.
                onWithdrawPhoneIdResult(-1, QUEUE_ERROR_CODE);
            }
        }
        else if ("com.drabenia.android.nateon.talk.action.REQUEST_BUG_REPORT".equals(action))
        {
            if (netClient == null) return true;
            String message = intent.getStringExtra("Message");
            String commandWriter = intent.getStringExtra("ID");
            // Category defaults to 0 when absent.
            int category = intent.getIntExtra("Category", 0);
            String info1 = intent.getStringExtra("Info1");
            String info2 = intent.getStringExtra("Info2");

            // The "ID" extra is passed as the first argument, ahead of the message.
            if (!netClient.requestUcReport(commandWriter,message,category, info1, info2))
            {
                onBugReportResult(-1, QUEUE_ERROR_CODE);
            }
        }
else if ("com.drabenia.android.nateon.talk.action.REQUEST_NOTICE_LIST".equals(action))
{
    // The notice-list action only runs checkConnection; no request is made from here.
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
    // MessageID defaults to -1 and is passed back in the failure broadcast so the sender can tell
    // which note failed.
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

        // Same extras and failure reply as note sending, but the request goes through
        // requestCMSGForInfo.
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

    // The file name and link tag are passed with null in the fourth position. Failure is reported
    // through the same note-sent broadcast as text notes.
    if (!this.netClient.requestCMSGForFile(id, file, fileMack, null, memoType, cookie, messageID)) {
        broadcastNoteSent(messageID, null, null, null, QUEUE_ERROR_CODE);
    }
}
else if ("com.drabenia.android.nateon.talk.action.REQUEST_NOTE_MACK".equals(action)) {
    if (this.netClient == null)
        return true;
    String cookie = intent.getStringExtra("Cookie");
    // A missing or empty cookie ends the branch with no reply. Otherwise a NoteMackTask runs in
    // the background with the cookie as its only parameter.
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

    // Room number 0, which is also the default when the extra is absent, is ignored. Any other
    // number is given to a NoteRoomMackTask.
    if (roomNum == 0) {
        return true;
    } else {
        new NoteRoomMackTask(this, (byte) 0).execute(new Integer[]{Integer.valueOf(roomNum)});
    }
} else {
    if ("com.drabenia.android.nateon.talk.action.REQUEST_NOTE_READ_CONFIRM".equals(action)) {
        if (this.netClient == null) return true;
        String[] idList = intent.getStringArrayExtra("seqList");
        // A rejected read-confirm request is reported through onNoteRecent with a null list and
        // code 1004.
        if (!this.netClient.requestReadConfirm(idList)) {
            onNoteRecent((ArrayList) null, QUEUE_ERROR_CODE);
        }
    } else if ("com.drabenia.android.nateon.talk.action.REQUEST_NOTE_RECENT_LIST".equals(action)) {
        handleSendAck(intent);
    } else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_REFRESH_DATA".equals(action)) {
        if (DebugLog.isLoggingEnabled())
            DebugLog.logTraceMessage("*** requestRefreshData getRecentNoteAll() 호출");
        // The refresh-data action only calls sendNoteCountMessage with null.
        sendNoteCountMessage(null);
    } else if ("com.drabenia.android.nateon.talk.action.REQUEST_NATEON_BLOCK_BUDDY_LIST".equals(action)) {
        if (this.netClient == null) return true;
        // A rejected block-list request reports onBlockBuddyListReceived(null, 1004).
        if(!this.netClient.requestBlockBuddyList())
            onBlockBuddyListReceived(null, QUEUE_ERROR_CODE);
    } else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_BUDDY_LIST_AFTER_LOGIN".equals(action)) {
        if (this.netClient == null) return true;
        this.netClient.requestLSTA();
    } else if ("com.drabenia.android.nateon.talk.action.REQUEST_BUDDY_ACCEPT_REJECT".equals(action)) {
        if (this.netClient == null) return true;

        String buddyID = intent.getStringExtra("BuddyID");
        boolean accept = intent.getBooleanExtra("IsAccept", false);

        // Accepting sends code 'A' with the GroupID extra, and rejecting sends 'J' with no group.
        // Each failure callback repeats the same code letter, so the receiver can tell which
        // operation failed.
        if (accept) {
            String groupID = intent.getStringExtra("GroupID");

            if(!this.netClient.requestCBDY('A', buddyID, groupID, null))
                onBuddyManageResult('A', null, null, null, QUEUE_ERROR_CODE);
        } else {
            if(!this.netClient.requestCBDY('J', buddyID, null, null))
                onBuddyManageResult('J', null, null, null, QUEUE_ERROR_CODE);
        }
    } else if ("com.drabenia.android.nateon.talk.action.REQUEST_BUDDY_BLOCKING".equals(action)) {
        if (this.netClient == null) return true;

        boolean blocking = intent.getBooleanExtra("IsBlocking", false);
        ArrayList<String> buddyCMNList = intent.getStringArrayListExtra("List");

        // When the "List" extra is present, the whole list is sent in one request and any BuddyID
        // extra is ignored; otherwise the single BuddyID is used. 'B' blocks and 'U' unblocks in
        // both forms.
        if (buddyCMNList != null) {
            if (blocking) {
                if(!this.netClient.requestCBDY('B', buddyCMNList, null, null))
                    onBuddyManageResult('B', null, null, null, QUEUE_ERROR_CODE);
            }
            else {
                if(!this.netClient.requestCBDY('U', buddyCMNList, null, null))
                    onBuddyManageResult('U', null, null, null, QUEUE_ERROR_CODE);
            }
        }
        else {
            String buddyID = intent.getStringExtra("BuddyID");

            if (blocking) {
                if(!this.netClient.requestCBDY('B', buddyID, null, null))
                    onBuddyManageResult('B', null, null, null, QUEUE_ERROR_CODE);
            }
            else {
                if(!this.netClient.requestCBDY('U', buddyID, null, null))
                    onBuddyManageResult('U', null, null, null, QUEUE_ERROR_CODE);
            }
        }
    } else if ("com.drabenia.android.nateon.talk.action.REQUEST_BUDDY_LIST_REFRESH".equals(action)) {
        // The buddy-list refresh action delegates entirely to requestLstaBuddies.
        requestLstaBuddies();
    } else if ("com.drabenia.android.nateon.talk.action.REQUEST_VCARD_SYNC_MODIFY".equals(action)) {
        if (this.netClient == null) return true;
        // ModifyCode defaults to 'U' when absent.
        char modify = intent.getCharExtra("ModifyCode", 'U');
        String gcid = intent.getStringExtra("GCID");
        String lcid = intent.getStringExtra("LCID");
        String vcard = intent.getStringExtra("VCARD");
        // A rejected modify request broadcasts -1 with a null value and code 1004.
        if (!this.netClient.requestSyncModifyAddr(modify, gcid, lcid, vcard))
            broadcastVCardModify(-1, null, QUEUE_ERROR_CODE);
    } else if ("com.drabenia.android.nateon.talk.action.REQUEST_VCARD_SYNC_COUNT".equals(action)) {
        if (this.netClient == null) return true;
        String latestSyncDate = intent.getStringExtra("LastSyncDate");
        // SyncVersion defaults to 0 and is sent as the previous sync count.
        int previousSyncCount = intent.getIntExtra("SyncVersion", 0);

        if (!this.netClient.requestSyncGetCount(latestSyncDate, previousSyncCount))
            broadcastVCardSyncCount(-1, null, 0, 0, 0, false, QUEUE_ERROR_CODE);
    } else if ("com.drabenia.android.nateon.talk.action.REQUEST_VCARD_SYNC_DOWNLOAD".equals(action)) {
        if (this.netClient == null) return true;
        String latestSyncDate = intent.getStringExtra("LastSyncDate");
        // Paging defaults are page 1, 10 entries per page, download type 'A' and no reset.
        int pageNum = intent.getIntExtra("Page", 1);
        int maxCount = intent.getIntExtra("CountPerPage", 10);
        char downloadType = intent.getCharExtra("DownloadType", 'A');
        boolean reset = intent.getBooleanExtra("Reset", false);

        // The two download failure broadcasts differ only in their ninth argument: false here for
        // the dated download, true below for download-all.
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
        // Both upload actions share handleVCardSyncUpload, and the flag is true only for the _ALL
        // action.
        handleVCardSyncUpload(intent, false);
    } else if ("com.drabenia.android.nateon.talk.action.REQUEST_VCARD_SYNC_UPLOAD_ALL".equals(action)) {
        handleVCardSyncUpload(intent, true);
    } else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_VCARD_UPLOAD_CONTACT_BUDDY".equals(action)) {
        // Starts a contact renewal with true, "et" and an empty string, and does not check
        // netClient.
        renewContacts(true, "et", "");
    } else {
        if ("com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_STATUS_CHANGE".equals(action)) {
            if (this.netClient == null) return true;
            String[] cmnList = intent.getStringArrayExtra("CMNList");
            String[] idList = intent.getStringArrayExtra("IDList");
            String status = intent.getStringExtra("Status");

            // A rejected status change is reported through onRecvBlockBuddyList with a null list
            // and code 1004.
            if (!this.netClient.requestCbuddyStatus(cmnList, idList, status))
                onRecvBlockBuddyList((ArrayList)null, QUEUE_ERROR_CODE);
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_ADD".equals(action)) {
            uploadVCardList(intent);
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_INIT".equals(action)) {
            // The contact-buddy init action is handled by handleLogout with the intent.
            handleLogout(intent);
        }
        else if ("com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_REFRESH".equals(action))
        {
            // The upload time is recorded with the current clock before the refresh task starts.
            BuddyPreference.getInstance(this.context).setContactUploadTime(this.context, System.currentTimeMillis());
            // The sync object is created lazily on first refresh and then reused.
            if (this.contactManager == null)
            {
                this.contactManager = new ContactVcardSync();
            }
            // Any running refresh task is cancelled with interruption allowed, so only one refresh
            // is active at a time.
            if (this.contactRefreshTask != null)
            {
                this.contactRefreshTask.cancel(true);
                this.contactRefreshTask = null;
            }
            // The new task gets true, "mn" and the refresh-result action string, and is executed
            // with a single parameter 0.
            this.contactRefreshTask = new ContactRefreshTask(this, true, "mn", "com.drabenia.android.nateon.talk.action.ACTION_CONTACT_BUDDY_REFRESH");
            this.contactRefreshTask.execute(new Integer[] { Integer.valueOf(0) });
        }
        else if ("com.drabenia.android.nateon.talk.action.REQUEST_RECOMMEND_BUDDY".equals(action))
        {
            // Returns early only when recommending is allowed, a client exists, the user name is
            // non-empty and the request is accepted. Every other case falls through to
            // onRecommendBuddy(1000, null, 1004).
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
            // A rejected invite passes 1004 as both arguments of onFriendInvite.
            if (!this.netClient.requestUcInvite(phoneNumber, message, rPhoneList,rIDList))
                onFriendInvite(QUEUE_ERROR_CODE, QUEUE_ERROR_CODE);
        }
        else if ("com.drabenia.android.nateon.talk.action.REQUEST_NAME_OF_PHONE_ID".equals(action))
        {
            String[] pidList = intent.getStringArrayExtra("IDList");
            // A rejected name lookup broadcasts 1004 as both the first and last arguments, with a
            // null value.
            if (!this.netClient.requestPidNm(pidList)) {
                broadcastNameOfPhoneId(QUEUE_ERROR_CODE, null, QUEUE_ERROR_CODE);
            }
        }
        else if ("com.drabenia.android.nateon.talk.action.REQUEST_GET_PROFILE".equals(action))
        {
            boolean isSelf = intent.getBooleanExtra("IsSelf", false);
            boolean isTCloud = intent.getBooleanExtra("IsTCloud", false);
            boolean isSetting = intent.getBooleanExtra("IsSettingProfile", false);
            // A self profile goes through requestProfile with empty strings, while other profiles
            // go through requestProfileLists with the mask flag and both lists. Both failures use
            // broadcastNameOfPhoneId with code 1004.
            if (isSelf)
            {
                if (!this.netClient.requestProfile(isSelf, false, isSetting, "", "")) {
                    broadcastNameOfPhoneId(QUEUE_ERROR_CODE, null, QUEUE_ERROR_CODE);
                }
            }
            else {
                boolean isMask = intent.getBooleanExtra("IsMask", false);
                String[] cmnList = intent.getStringArrayExtra("CMNList");
                String[] idList = intent.getStringArrayExtra("IDList");
                if (!this.netClient.requestProfileLists(isSelf, isMask, cmnList, idList)) {
                    broadcastNameOfPhoneId(QUEUE_ERROR_CODE, null, QUEUE_ERROR_CODE);
                }
            }
        }
        else if ("com.drabenia.android.nateon.talk.action.REQUEST_DEFAULT_HOME".equals(action))
        {
            if (this.netClient == null) return true;
            String skinGubun = intent.getStringExtra("CMN");
            // The CMN extra is sent as the main-home request; no failure reply is produced here.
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
            // A rejected open-mode change broadcasts 1004 with the requested mode.
            if (!this.netClient.requestMinihompyOpen(open)) {
                broadcastMinihompyOpen(QUEUE_ERROR_CODE, open);
            }
        }
        else if ("com.drabenia.android.nateon.talk.action.REQUEST_OPEN_MINIHOMPY".equals(action))
        {
            if (this.netClient == null) return true;
            String url = intent.getStringExtra("URL");

            // The URL is sent with the ticket request. A rejected request calls onMinihompyTicket
            // with two nulls, with no error code.
            if (!this.netClient.requestTICK(url)) {
                onMinihompyTicket(null, null);
            }
        }
        else if ("com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_OPEN_BIRTHDAY".equals(action))
        {
            if (this.netClient == null) return true;
            String open = intent.getStringExtra("OpenMode");
            // A rejected birthday change reports 1004 with the requested mode.
            if (!this.netClient.requestBirthdayOpen(open)) {
                onChangedBirthday(QUEUE_ERROR_CODE, open);
            }
        }
        else if ("com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_OPEN_USER_PHONE".equals(action))
        {
            if (this.netClient == null) return true;
            String open = intent.getStringExtra("OpenMode");
            // A rejected phone-visibility change reports 1004 with the requested mode.
            if (!this.netClient.requestUserPhoneOpen(open)) {
                onChangedUserPhone(QUEUE_ERROR_CODE, open);
            }
        }
        else if ("com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_INTRODUCE".equals(action))
        {
            if (this.netClient == null) return true;
            String introduce = intent.getStringExtra("Introduce");
            // The introduction text is sent under the "introduce" key, and a failure hands the
            // text back with 1004.
            if (!this.netClient.requestCPRFStr("introduce", introduce))
                onChangedIntroduce(QUEUE_ERROR_CODE, introduce);
        }
        else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_ALLOW_BUDDY_ONLY".equals(action))
        {
            if (this.netClient == null) return true;
            boolean isOnlyAllowBuddy = intent.getBooleanExtra("IsOnlyAllowBuddy", true);
            // true is sent as 1 and false as 0. On failure the callback gets the opposite of the
            // request, e.g. asking for true and failing reports false, which is the value still in
            // effect.
            if (!this.netClient.requestAllowBuddyOnly(isOnlyAllowBuddy ? 1 : 0))
                onAllowBuddyOnly(!isOnlyAllowBuddy, QUEUE_ERROR_CODE);
        }
        else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_ALLOW_BUDDY_SEARCH".equals(action))
        {
            // The search-permission action is handled by handleAllowSearch with the intent.
            handleAllowSearch(intent);
        }
        else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_ALLOW_BUDDY_RECOMMEND".equals(action))
        {
            if (this.netClient == null) return true;
            boolean isAllowRecommend = intent.getBooleanExtra("IsAllowRecommend", true);
            // Same 1/0 mapping and inverted failure value as the buddy-only setting.
            if (!this.netClient.requestAllowBuddyRecommend(isAllowRecommend ? 1 : 0))
                onAllowBuddyRecommend(!isAllowRecommend, QUEUE_ERROR_CODE);
        }
        else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_MOBILE_OPTION".equals(action))
        {
            if (this.netClient == null) return true;
            // action1 is always "SET", so requestMOPT always receives true.
            String action1 = "SET";
            // When the client is not logged in, the branch ends with no request and no reply.
            if (!this.netClient.isLoggedIn())
                return true;
            String[] types = intent.getStringArrayExtra("Types");
            String[] values = intent.getStringArrayExtra("Values");

            // A rejected option request reports onMobileOption(null).
            if(!this.netClient.requestMOPT("SET".equals(action1), types, values))
                onMobileOption(null);
        }
        else if ("com.drabenia.android.nateon.talk.action.REQUEST_TCLOUD_TOKEN".equals(action))
        {
            // Both token actions report failure with 1004 as both arguments.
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
            // CheckCount defaults to 0; all extras are handed to a background TCloudTask.
            int checkedCount = intent.getIntExtra("CheckCount", 0);
            String idList = intent.getStringExtra("Shortcut_Id_List");

            new TCloudTask(this, isTCloud, checkedCount, idList, contentList, memo).execute(new Void[0]);
        }
        else if ("com.drabenia.android.nateon.talk.action.REQUEST_TCLOUD_RESEND".equals(action))
        {
            ArrayList settingList = intent.getParcelableArrayListExtra("TCloudContentList");
            boolean isTCloud = intent.getBooleanExtra("From_TCloud", false);
            String idList = intent.getStringExtra("Shortcut_Id_List");
            Context context = this.context;
            // Resending opens the note list instead of sending. NEW_TASK is required to start an
            // activity from a Service context, and CLEAR_TOP brings an existing note list to the
            // front.
            Intent intent2 = new Intent(context, NoteListActivity.class);
            intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
            intent2.putExtra("From_TCloud", isTCloud);
            intent2.putExtra("Shortcut_Id_List", idList);
            intent2.putParcelableArrayListExtra("TCloudContentList", settingList);
            startActivity(intent2);
        }
        else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_LOCALE_UPDATE".equals(action))
        {
            // Sends the current locale from LocaleUtil as a single "locale" option with the set
            // flag true.
            this.netClient.requestMOPT(true, new String[] { "locale" }, new String[] { LocaleUtil.getLocale() });
        }
        else
        {
            if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_CONFIG_MVOIP".equals(action))
            {
                if (this.netClient == null) return true;
                // When the MVOIP config request is rejected, logVoipSupport is called instead of a
                // failure reply.
                if (!this.netClient.requestMvoipConfig(this)) {
                    logVoipSupport();
                }
            }
else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_MVOIP_REJECT".equals(action))
{
    handleRejectCall(intent);
}
            else if ("com.drabenia.android.nateon.talk.action.ACTION_SETTING_SERVICE_AUTO_REFRESH".equals(action)) {
                // A forced upgrade always cancels keep-alive, ahead of the restart checks.
                if (TalkPrefManager.getInstance().isUpgradeForce(this)) {
                    cancelKeepAlive();
                } else if ((intent.getBooleanExtra("RESTART_OPTION", true))
                        && SettingPreference.getInstance(this.context).isAllowAutoRestart(this.context)) {
                    // Requires both the RESTART_OPTION extra, which defaults to true, and the
                    // auto-restart setting. The interval 600000L ms is 10 minutes.
                    scheduleKeepAlive(600000L);
                } else {
                    cancelKeepAlive();
                }
            } else {
                // The only false return: the action matched none of the branches above.
                return false;
            }
        }
    }
}
// Every handled action, including those that ended early with nothing sent, reports itself as
// handled.
return true;
    }



}
