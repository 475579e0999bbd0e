/*
 * Turns request intents sent to the messaging service into network requests and local actions.
 * handleAction compares the action string against a fixed chain of action names. For most actions
 * it reads intent extras and calls a matching request method on the service's NetHandler. When
 * that method returns false, it calls a service callback or broadcast with code 1004, so listeners
 * still get a reply. Other actions go to service helper methods, start background tasks, open a
 * screen, or change keep-alive scheduling. The method reads and updates service fields such as
 * netClient, context, enabled, currentType, invokeRequested, contactSync and contactBuddyTask.
 */
package com.drabenia.android.nateon.talklib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import com.drabenia.android.nateon.lib.LocaleUtil;
import com.drabenia.android.nateon.lib.account.UserInfoStore;
import com.drabenia.android.nateon.lib.data.model.VCardResult;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.net.LoginTask;
import com.drabenia.android.nateon.lib.net.NetCommands;
import com.drabenia.android.nateon.lib.net.NetHandler;
import com.drabenia.android.nateon.talk.note.NoteListActivity;
import com.drabenia.android.nateon.talklib.contact.ContactVcardSync;
import com.drabenia.android.nateon.talklib.settings.BuddyPreference;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.talklib.settings.SettingPreference;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Android Service that also implements NetCommands; its package-visible fields are the state that
 * the static handleAction reads and mutates through the service reference it is given.
 */
public class NateOnService extends Service implements NetCommands {
    private static final String PUSH_MESSAGE_TYPE = "PUSH";
    /**
     * Context passed to the preference and settings helpers and used to start the note list
     * screen; handleAction always reads it from here rather than using the service itself.
     */
    Context context;
    /**
     * Connection handle for every server request; most branches check it for null first, and some
     * also check isConnected or isLoggedIn before sending.
     */
    NetHandler netClient;
    private ContentObserver contactObserver;
    Handler handler;
    private ActionReceiver actionReceiver;
    public HashMap cache;
    /**
     * Set to true only by a status request whose status extra equals 1; any other status sets it
     * false.
     */
    boolean enabled;
    /**
     * Holds the name of the most recent push event that led to a reconnect.
     */
    String currentType;
    private BatchProcess noteManager;
    /**
     * Set to true whenever an invoke-change request arrives, whether or not a request is actually
     * sent afterwards.
     */
    boolean invokeRequested;
    /**
     * Created lazily the first time a contact buddy refresh is requested, then reused for later
     * refreshes.
     */
    ContactVcardSync contactSync;
    /**
     * Holds at most the latest contact buddy task; a refresh request cancels and replaces whatever
     * task is stored here.
     */
    ContactBuddyTask contactBuddyTask;

    // Routes a request action sent to the service; returns false when the action is not handled here.
    static boolean handleAction(NateOnService service, Intent intent, String action) {
        // Ticket request: it is sent only when a client exists and is logged in, and only a
        // rejected send is reported, through onTicket with a null ticket and 1004; when not logged
        // in nothing is sent and no reply is made.
        if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_TICKET".equals(action)) {
            if (service.netClient != null && service.netClient.isLoggedIn() && !service.netClient.requestTICK()) {
                service.onTicket((String) null, 1004);
            }
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_PUSH_DATA".equals(action)) {
            // Push payload: the four extras describe the event, its parameter, the account it is
            // meant for and a message appended when reconnecting.
            String eventName = intent.getStringExtra("EventName");
            String eventParam = intent.getStringExtra("EventParam");
            String targetId = intent.getStringExtra("TargetID");
            String eventMessage = intent.getStringExtra("EventMessage");
            if (DebugLog.isLoggingEnabled()) {
                DebugLog.info("SERVICE_PUSH_IN",
                        "eventName:" + eventName + " id:" + targetId);
            }
            // A null or empty event name makes the whole push a no-op, so no reconnect or kick-out
            // handling happens.
            if (eventName != null && eventName.length() > 0) {
                String loginId = SettingHelper.getLoginId(service);
                // A push addressed to another account is only logged; ids are compared after
                // trimming, so loginId "abc " and targetId "abc" count as the same account. If
                // either id is null the check is skipped and the push is processed.
                if (loginId != null && targetId != null && !loginId.trim().equals(targetId.trim())) {
                    if (DebugLog.isLoggingEnabled()) {
                        DebugLog.debug("NateOnService.processPush",
                                "loginID:" + loginId + ", targetID:" + targetId);
                    }
                } else if (eventName.equals("KILL") && !service.netClient.isConnected()) {
                    boolean autoLogin = SettingHelper.isAutoLogin(service.context);
                    service.netClient.kickoutCompleted();
                    // When the parameter has at least four characters, only the first four are
                    // forwarded, e.g. "1234abc" becomes "1234"; a null or shorter parameter
                    // forwards null.
                    if (eventParam != null && eventParam.length() > 3) {
                        service.onKickedOut(eventParam.substring(0, 4), null, autoLogin);
                    } else {
                        service.onKickedOut((String) null, (String) null, autoLogin);
                    }
                } else {
                    // Any other event, including KILL while still connected, extends keep-alive
                    // and reconnects. The reconnect tag is the event name followed by the message,
                    // e.g. "MSG" and "hi" give "MSGhi"; a null message is appended by
                    // StringBuilder as the text "null".
                    service.scheduleLongKeepAlive();
                    service.currentType = eventName;
                    String prefix = String.valueOf(eventName);
                    service.startReconnector(new StringBuilder(prefix).append(eventMessage).toString(), true, false);
                }
            }
        } else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_CHANGE_PUSH_OPTION".equals(action)) {
            // The extra is phrased negatively, so its value is inverted: when it is absent it
            // defaults to false, and receiveWhenPcOnline becomes true.
            boolean receiveWhenPcOnline;
            if (intent.getBooleanExtra("NotReceivePushOnPCCleintOnline", false)) {
                receiveWhenPcOnline = false;
            } else {
                receiveWhenPcOnline = true;
            }
            boolean alarmTimeLimit = intent.getBooleanExtra("AlarmTimeLimit", false);
            String pushStart = intent.getStringExtra("PushStartUTCHHMM");
            String pushEnd = intent.getStringExtra("PushEndUTCHHMM");
            String pushStart2 = intent.getStringExtra("PushStartUTCHHMM2");
            String pushEnd2 = intent.getStringExtra("PushEndUTCHHMM2");
            // On a rejected send the failure broadcast carries the requested flags and only the
            // second start/end pair of times.
            if (!service.netClient.requestMOPTForPushOpt(receiveWhenPcOnline, alarmTimeLimit, pushStart, pushEnd, pushStart2, pushEnd2)) {
                service.broadcastSettingPushInfo(1004, receiveWhenPcOnline, alarmTimeLimit, pushStart2, pushEnd2);
            }
        } else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_CHANGE_PUSH_OPTION2".equals(action)) {
            // Each alarm flag defaults to true, so a caller that omits an extra leaves that alarm
            // feature enabled in the request.
            boolean alarmUse = intent.getBooleanExtra("AlarmUse", true);
            boolean alarmPreview = intent.getBooleanExtra("AlarmpRreview", true);
            boolean alarmSound = intent.getBooleanExtra("AlarmSound", true);
            boolean alarmBuzz = intent.getBooleanExtra("AlarmBuzz", true);
            boolean receiveWhenPcOnline;
            if (intent.getBooleanExtra("NotReceivePushOnPCCleintOnline", false)) {
                receiveWhenPcOnline = false;
            } else {
                receiveWhenPcOnline = true;
            }
            boolean alarmTimeLimit = intent.getBooleanExtra("AlarmTimeLimit", false);
            String pushStart = intent.getStringExtra("PushStartUTCHHMM");
            String pushEnd = intent.getStringExtra("PushEndUTCHHMM");
            String pushStart2 = intent.getStringExtra("PushStartUTCHHMM2");
            String pushEnd2 = intent.getStringExtra("PushEndUTCHHMM2");
            // Same pattern as the first push option action, with the four alarm flags sent in
            // front; a rejected send echoes every requested value back with 1004.
            if (!service.netClient.requestMOPTForPushOptExtra(alarmUse, alarmPreview, alarmSound, alarmBuzz, receiveWhenPcOnline,
                    alarmTimeLimit, pushStart, pushEnd, pushStart2, pushEnd2)) {
                service.broadcastSettingPushInfoAll(1004, alarmUse, alarmPreview, alarmSound, alarmBuzz, receiveWhenPcOnline, alarmTimeLimit,
                        pushStart2, pushEnd2);
            }
        } else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_CHANGE_INVOKE".equals(action)) {
            // The flag is raised before the conditions below are checked, so it records the
            // request even when nothing is sent.
            service.invokeRequested = true;
            SettingPreference.getInstance();
            boolean invokeEnabled = SettingPreference.isInvokeEnabled(service.context);
            String invokeInfo = UserInfoStore.getInstance(service.context).getUserInfo(service.context).invokeInfo;
            // Because && binds tighter than ||, this reads as "stored invoke info is non-null,
            // non-empty and not %00" OR "invoke is enabled", so enabling always goes through, and
            // disabling goes through only when stored info is present.
            if (invokeInfo != null && !"".equals(invokeInfo) && !invokeInfo.equals("%00") || invokeEnabled) {
                // The request is sent immediately only when connected and login info is stored;
                // otherwise a reconnect tagged "INVK" is started instead.
                if (service.netClient.isConnected() && SettingHelper.hasLoginInfo(service.context)) {
                    service.requestInvoke(invokeEnabled);
                } else {
                    service.startReconnector("INVK", true, false);
                }
            }
        } else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_STATUS_OF_SERVICE".equals(action)) {
            // A missing status extra yields -1, which falls into the disabled branch below.
            int status = intent.getIntExtra("status", -1);
            if (DebugLog.isLoggingEnabled()) {
                DebugLog.debug("SERVICE", "requestStatusOfService status:" + status);
            }
            // Only the value 1 enables; every other value disables and, if the client is
            // disconnected while login info is stored, starts an untagged reconnect.
            if (status == 1) {
                service.enabled = true;
            } else {
                service.enabled = false;
                if (!service.netClient.isConnected() && SettingHelper.hasLoginInfo(service.context)) {
                    service.startReconnector(null, true, false);
                }
            }
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_LOGIN".equals(action)) {
            service.handleLoginRequest(intent);
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_AUTO".equals(action)) {
            if (DebugLog.isLoggingEnabled()) {
                DebugLog.debug("SERVICE", "requestLoginAuto in");
            }
            // isLogging is static on NetHandler, so the automatic login starts a reconnect only
            // when no login is already in progress, avoiding a second parallel attempt.
            NetHandler netClient = service.netClient;
            if (!NetHandler.isLogging()) {
                if (DebugLog.isLoggingEnabled()) {
                    DebugLog.debug("SERVICE", "requestLoginAuto go startReconnector");
                }
                service.startReconnector(null, true, false);
            }
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_OTP".equals(action)) {
            // Any login task already running is cancelled before a new login is started with the
            // id, password and one-time code, tagged with this intent's action.
            if (service.netClient != null) {
                LoginTask.getInstance().cancel();
                String otp = intent.getStringExtra("OTP");
                String loginId = intent.getStringExtra("LoginID");
                String loginPassword = intent.getStringExtra("LoginPassword");
                LoginTask.getInstance()
                        .login(service.context, service.netClient, intent.getAction(), loginId, loginPassword, otp);
            }
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_PHONE_ID".equals(action)) {
            service.handleLoginPhoneId(intent);
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_LOGOUT".equals(action)) {
            service.handleLogout(intent);
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_IS_LOGGING_NOW".equals(action)) {
            // Replies with a broadcast whose IsLogging extra mirrors the static login-in-progress
            // flag; this action never touches the network.
            Intent resultIntent = new Intent("com.drabenia.android.nateon.talk.action.IS_LOGGING_NOW");
            NetHandler netClient = service.netClient;
            resultIntent.putExtra("IsLogging", NetHandler.isLogging());
            if (DebugLog.isLoggingEnabled()) {
                NetHandler loggingClient = service.netClient;
                DebugLog.debug("SERVICE",
                        "requestIsLoggingNow:" + NetHandler.isLogging());
            }
            service.sendBroadcast(resultIntent);
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_AUTH_USER_ENV".equals(action)) {
            // A rejected user-environment request is reported with -1 as its first argument, 1004
            // as its last, and fixed boolean flags in between.
            if (service.netClient != null && !service.netClient.requestUserEnv()) {
                service.broadcastAuthUserEnv(-1, null, false, true, false, 1004);
            }
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_AUTH_NUMBER_SMS".equals(action)) {
            if (service.netClient != null) {
                String phoneNumber = intent.getStringExtra("PhoneNumber");
                String countryCode = intent.getStringExtra("CountryCode");
                // Phone number and country code are saved to preferences only after the SMS
                // request is accepted; a rejected send saves nothing and broadcasts -1 with 1004.
                if (!service.netClient.requestAuthNumberSms(phoneNumber, countryCode)) {
                    service.broadcastAuthNumberSms(-1, (String) null, 1004);
                } else {
                    SettingPreference.getInstance();
                    SettingPreference.setPhoneNumber(service.context, phoneNumber);
                    SettingPreference.getInstance();
                    SettingPreference.setCountryCode(service.context, countryCode);
                    String countryKey = intent.getStringExtra("CountryKey");
                    // A null or empty country key is skipped, so the previously stored key stays
                    // in place.
                    if (countryKey != null && !"".equals(countryKey)) {
                        SettingPreference.getInstance();
                        SettingPreference.setCountryKey(service.context, countryKey);
                    }
                }
            }
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_AUTH_SMS".equals(action)) {
            if (service.netClient != null) {
                String phoneNumber = intent.getStringExtra("PhoneNumber");
                String authNumber = intent.getStringExtra("AuthNumber");
                String authSeq = intent.getStringExtra("AuthSeq");
                String countryCode = intent.getStringExtra("CountryCode");
                // The SMS verification request always passes the fixed type "B" alongside the
                // phone number, code, sequence and country code.
                if (!service.netClient.requestAuthSms(phoneNumber, authNumber, authSeq, "B", countryCode)) {
                    service.onAuthSmsResult(-1, 1004);
                }
            }
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_VOICE_CALL_FOR_HOME".equals(action)) {
            if (service.netClient != null) {
                String phoneNumber = intent.getStringExtra("PhoneNumber");
                String countryCode = intent.getStringExtra("CountryCode");
                // When the caller sends no language type, 'K' is used.
                char langType = intent.getCharExtra("LangType", 'K');
                if (!service.netClient.requestVoiceCallForHome(phoneNumber, countryCode, langType)) {
                    service.onVoiceCallForHome(-1, 1004);
                }
            }
        } else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_WITHDRAW_PHONEID".equals(action)) {
            if (service.netClient != null && !service.netClient.requestWithdrawPhoneId()) {
                service.onWithdrawPhoneIdResult(-1, 1004);
            }
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_BUG_REPORT".equals(action)) {
            if (service.netClient != null) {
                String message = intent.getStringExtra("Message");
                String id = intent.getStringExtra("ID");
                // Category defaults to 0 when absent; the other extras are passed through as they
                // are, possibly null.
                int category = intent.getIntExtra("Category", 0);
                String info1 = intent.getStringExtra("Info1");
                String info2 = intent.getStringExtra("Info2");
                if (!service.netClient.requestBugReport(id, message, category, info1, info2)) {
                    service.onBugReportResult(-1, 1004);
                }
            }
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_NOTICE_LIST".equals(action)) {
            service.requestNoticeList();
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_NOTE_SENDING".equals(action)) {
            if (service.netClient != null) {
                String target = intent.getStringExtra("Target");
                String memoType = intent.getStringExtra("MemoType");
                String cookie = intent.getStringExtra("Cookie");
                String text = intent.getStringExtra("Text");
                // A missing MessageID becomes -1; on a rejected send the id is echoed back in
                // broadcastNoteSent so the caller can match the failure to its note.
                long messageId = intent.getLongExtra("MessageID", -1L);
                if (!service.netClient.requestCMSG(target, text, memoType, cookie, messageId)) {
                    service.broadcastNoteSent(messageId, null, null, null, 1004);
                }
            }
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_INFO_SENDING".equals(action)) {
            if (service.netClient != null) {
                String target = intent.getStringExtra("Target");
                String memoType = intent.getStringExtra("MemoType");
                String cookie = intent.getStringExtra("Cookie");
                String text = intent.getStringExtra("Text");
                // Same flow as note sending, using the info variant of the message request.
                long messageId = intent.getLongExtra("MessageID", -1L);
                if (!service.netClient.requestCMSGForInfo(target, text, memoType, cookie, messageId)) {
                    service.broadcastNoteSent(messageId, null, null, null, 1004);
                }
            }
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_FILE_SENDING".equals(action)) {
            if (service.netClient != null) {
                String target = intent.getStringExtra("Target");
                String memoType = intent.getStringExtra("MemoType");
                String cookie = intent.getStringExtra("Cookie");
                String fileName = intent.getStringExtra("FileName");
                String fileLinkTag = intent.getStringExtra("FileLinkTag");
                // File notes send the file name and link tag, with null in the fourth argument
                // position; failures are reported exactly like text notes.
                long messageId = intent.getLongExtra("MessageID", -1L);
                if (!service.netClient.requestCMSGForFile(target, fileName, fileLinkTag, null, memoType,
                        cookie, messageId)) {
                    service.broadcastNoteSent(messageId, null, null, null, 1004);
                }
            }
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_NOTE_MACK".equals(action)) {
            if (service.netClient != null) {
                String cookie = intent.getStringExtra("Cookie");
                // A null or empty cookie sends nothing; otherwise a NoteMackTask is started with
                // the cookie as its single parameter.
                if (cookie != null && !"".equals(cookie)) {
                    new NoteMackTask(service, (byte) 0).execute(new String[]{cookie});
                }
            }
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_NOTEROOM_MACK".equals(action)) {
            if (service.netClient != null) {
                int roomNo = intent.getIntExtra("NoteRoomNo", 0);
                // Room number 0, which is also the default when the extra is missing, is ignored.
                if (roomNo != 0) {
                    new NoteRoomMackTask(service, (byte) 0).execute(new Integer[]{Integer.valueOf(roomNo)});
                }
            }
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_NOTE_READ_CONFIRM".equals(action)) {
            if (service.netClient != null) {
                String[] seqList = intent.getStringArrayExtra("seqList");
                // The sequence list may be null if absent; a rejected send reports through
                // onNoteReadConfirm with a null list.
                if (!service.netClient.requestNoteReadConfirm(seqList)) {
                    service.onNoteReadConfirm((ArrayList) null, 1004);
                }
            }
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_NOTE_RECENT_LIST".equals(action)) {
            service.requestNoteRecentList(intent);
        } else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_REFRESH_DATA".equals(action)) {
            if (DebugLog.isLoggingEnabled()) {
                DebugLog.logTraceMessage("*** requestRefreshData getRecentNoteAll() \ud638\ucd9c");
            }
            // Refreshing data means reloading all recent notes, with null passed as the argument.
            service.getRecentNoteAll((String) null);
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_NATEON_BLOCK_BUDDY_LIST".equals(action)) {
            if (service.netClient != null && !service.netClient.requestBlockBuddyList()) {
                service.onBlockBuddyListReceived(null, 1004);
            }
        } else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_BUDDY_LIST_AFTER_LOGIN".equals(action)) {
            // The buddy list request after login has no failure callback; its result is ignored.
            if (service.netClient != null) {
                service.netClient.requestLSTA();
            }
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_BUDDY_ACCEPT_REJECT".equals(action)) {
            if (service.netClient != null) {
                String buddyId = intent.getStringExtra("BuddyID");
                // IsAccept defaults to false, so a missing extra means reject ('J', no group);
                // accepting ('A') also sends the target GroupID.
                if (intent.getBooleanExtra("IsAccept", false)) {
                    String groupId = intent.getStringExtra("GroupID");
                    if (!service.netClient.requestCBDY('A', buddyId, groupId, null)) {
                        service.onBuddyManageResult('A', (ArrayList) null, (ArrayList) null, (ArrayList) null, 1004);
                    }
                } else if (!service.netClient.requestCBDY('J', buddyId, null, null)) {
                    service.onBuddyManageResult('J', (ArrayList) null, (ArrayList) null, (ArrayList) null, 1004);
                }
            }
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_BUDDY_BLOCKING".equals(action)) {
            if (service.netClient != null) {
                boolean isBlocking = intent.getBooleanExtra("IsBlocking", false);
                ArrayList<String> buddyIds = intent.getStringArrayListExtra("List");
                // A "List" extra takes precedence over the single BuddyID; either way 'B' blocks
                // and 'U' unblocks, and a rejected send reports the same code letter with 1004.
                if (buddyIds != null) {
                    if (isBlocking) {
                        if (!service.netClient.requestCBDY('B', buddyIds, null, null)) {
                            service.onBuddyManageResult('B', (ArrayList) null, (ArrayList) null, (ArrayList) null, 1004);
                        }
                    } else if (!service.netClient.requestCBDY('U', buddyIds, null, null)) {
                        service.onBuddyManageResult('U', (ArrayList) null, (ArrayList) null, (ArrayList) null, 1004);
                    }
                } else {
                    String buddyId = intent.getStringExtra("BuddyID");
                    if (isBlocking) {
                        if (!service.netClient.requestCBDY('B', buddyId, null, null)) {
                            service.onBuddyManageResult('B', (ArrayList) null, (ArrayList) null, (ArrayList) null, 1004);
                        }
                    } else if (!service.netClient.requestCBDY('U', buddyId, null, null)) {
                        service.onBuddyManageResult('U', (ArrayList) null, (ArrayList) null, (ArrayList) null, 1004);
                    }
                }
            }
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_BUDDY_LIST_REFRESH".equals(action)) {
            service.refreshBuddyList();
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_VCARD_SYNC_MODIFY".equals(action)) {
            if (service.netClient != null) {
                // The modify code defaults to 'U' when absent; the card ids and vCard text are
                // passed through as given.
                char modifyCode = intent.getCharExtra("ModifyCode", 'U');
                String gcid = intent.getStringExtra("GCID");
                String lcid = intent.getStringExtra("LCID");
                String vcard = intent.getStringExtra("VCARD");
                if (!service.netClient.requestVCardSyncModify(modifyCode, gcid, lcid, vcard)) {
                    service.broadcastVCardModify(-1, (VCardResult) null, 1004);
                }
            }
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_VCARD_SYNC_COUNT".equals(action)) {
            if (service.netClient != null) {
                String lastSyncDate = intent.getStringExtra("LastSyncDate");
                int syncVersion = intent.getIntExtra("SyncVersion", 0);
                if (!service.netClient.requestVCardSyncCount(lastSyncDate, syncVersion)) {
                    // A rejected count request broadcasts -1, zero counts, false and 1004.
                    service.broadcastVCardSyncCount(-1, null, 0, 0, 0, false, 1004);
                }
            }
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_VCARD_SYNC_DOWNLOAD".equals(action)) {
            if (service.netClient != null) {
                String lastSyncDate = intent.getStringExtra("LastSyncDate");
                // Defaults are page 1, 10 entries per page and download type 'A'; the failure
                // broadcast passes false in its ninth argument, while the download-all failure
                // below passes true there, telling the two apart.
                int page = intent.getIntExtra("Page", 1);
                int countPerPage = intent.getIntExtra("CountPerPage", 10);
                char downloadType = intent.getCharExtra("DownloadType", 'A');
                boolean reset = intent.getBooleanExtra("Reset", false);
                if (!service.netClient.requestVCardSyncDownload(lastSyncDate, page, countPerPage, downloadType, reset)) {
                    service.broadcastVCardSyncDownload(-1, 0, 0, false, null, null, 0, null, false, 1004);
                }
            }
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_VCARD_SYNC_DOWNLOAD_ALL".equals(action)) {
            if (service.netClient != null) {
                int page = intent.getIntExtra("Page", 1);
                int countPerPage = intent.getIntExtra("CountPerPage", 10);
                boolean reset = intent.getBooleanExtra("Reset", false);
                if (!service.netClient.requestVCardSyncDownloadAll(page, countPerPage, reset)) {
                    service.broadcastVCardSyncDownload(-1, 0, 0, false, null, null, 0, null, true, 1004);
                }
            }
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_VCARD_SYNC_UPLOAD".equals(action)) {
            // Both upload actions share one handler; the boolean selects the all-contacts upload.
            service.handleVCardSyncUpload(intent, false);
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_VCARD_SYNC_UPLOAD_ALL".equals(action)) {
            service.handleVCardSyncUpload(intent, true);
        } else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_VCARD_UPLOAD_CONTACT_BUDDY".equals(action)) {
            // Uploading contact buddies delegates to renewContacts with true, "et" and an empty
            // string.
            service.renewContacts(true, "et", "");
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_STATUS_CHANGE".equals(action)) {
            if (service.netClient != null) {
                String[] cmnList = intent.getStringArrayExtra("CMNList");
                String[] idList = intent.getStringArrayExtra("IDList");
                String status = intent.getStringExtra("Status");
                if (!service.netClient.requestContactBuddyStatusChange(cmnList, idList, status)) {
                    service.onContactBuddyStatusChanged((ArrayList) null, 1004);
                }
            }
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_ADD".equals(action)) {
            service.addContactBuddy(intent);
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_INIT".equals(action)) {
            service.initContactBuddy(intent);
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_REFRESH".equals(action)) {
            // The refresh time is stored before the task starts, so it reflects when the refresh
            // was requested, not when it finished.
            BuddyPreference.getInstance(service.context).setRefreshTime(service.context, System.currentTimeMillis());
            if (service.contactSync == null) {
                service.contactSync = new ContactVcardSync();
            }
            // Any earlier task is cancelled and dropped first, so two refresh tasks never share
            // the field and a stale task cannot overwrite it.
            if (service.contactBuddyTask != null) {
                service.contactBuddyTask.cancel(true);
                service.contactBuddyTask = null;
            }
            // The new task is created with true, "mn" and the refresh action name, then executed
            // with the single parameter 0.
            service.contactBuddyTask = new ContactBuddyTask(service, true, "mn", "com.drabenia.android.nateon.talk.action.ACTION_CONTACT_BUDDY_REFRESH");
            service.contactBuddyTask.execute(new Integer[]{Integer.valueOf(0)});
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_RECOMMEND_BUDDY".equals(action)) {
            // Only an accepted request returns early. In every other case, such as recommendations
            // not allowed, no client, an empty member number or a rejected send, execution falls
            // through to onRecommendBuddy(1000, null, 1004).
            if (TalkPrefManager.getInstance(service.context).isRecommendBuddyAllowed(service.context) && service.netClient != null) {
                String memberNumber = SettingHelper.getMemberNumber(service.context);
                if (memberNumber != null && memberNumber.length() > 0 && service.netClient.requestRecommendBuddy(memberNumber, "add_friend")) {
                    return true;
                }
            }
            service.onRecommendBuddy(1000, null, 1004);
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_FRIEND_INVITE".equals(action)) {
            if (service.netClient != null) {
                String phoneNumber = intent.getStringExtra("PhoneNumber");
                String id = intent.getStringExtra("ID");
                String[] receiverPhones = intent.getStringArrayExtra("ReceiverPhoneList");
                String[] receiverIds = intent.getStringArrayExtra("ReceiverNateonIDList");
                // A rejected invite calls onFriendInvite with 1004 in both arguments.
                if (!service.netClient.requestFriendInvite(phoneNumber, id, receiverPhones, receiverIds)) {
                    service.onFriendInvite(1004, 1004);
                }
            }
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_NAME_OF_PHONE_ID".equals(action)) {
            String[] idList = intent.getStringArrayExtra("IDList");
            // The name lookup sends the id list as given, and a rejected send broadcasts 1004 with
            // a null list.
            if (!service.netClient.requestNameOfPhoneId(idList)) {
                service.broadcastNameOfPhoneId(1004, (ArrayList) null, 1004);
            }
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_GET_PROFILE".equals(action)) {
            boolean isSelf = intent.getBooleanExtra("IsSelf", false);
            intent.getBooleanExtra("IsTCloud", false);
            boolean isSettingProfile = intent.getBooleanExtra("IsSettingProfile", false);
            // Own profile uses requestMyProfile with empty strings for its last two arguments;
            // another user's profile uses requestProfile with the mask flag and id lists. A
            // rejected send in either case is reported through broadcastNameOfPhoneId.
            if (isSelf) {
                if (!service.netClient.requestMyProfile(isSelf, false, isSettingProfile, "", "")) {
                    service.broadcastNameOfPhoneId(1004, (ArrayList) null, 1004);
                }
            } else {
                boolean isMask = intent.getBooleanExtra("IsMask", false);
                String[] cmnList = intent.getStringArrayExtra("CMNList");
                String[] idList = intent.getStringArrayExtra("IDList");
                if (!service.netClient.requestProfile(isSelf, isMask, cmnList, idList)) {
                    service.broadcastNameOfPhoneId(1004, (ArrayList) null, 1004);
                }
            }
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_DEFAULT_HOME".equals(action)) {
            if (service.netClient != null) {
                String cmn = intent.getStringExtra("CMN");
                // The default home request has no failure reply; its result is ignored.
                service.netClient.requestDefaultHome(cmn);
            }
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_MY_NICK_NAME".equals(action)) {
            if (service.netClient != null) {
                String nickName = intent.getStringExtra("NickName");
                if (!service.netClient.requestCNIK(nickName)) {
                    service.onChangedNickName(1004);
                }
            }
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_OPEN_MINIHOMPY".equals(action)) {
            if (service.netClient != null) {
                String openMode = intent.getStringExtra("OpenMode");
                // On a rejected send the requested open mode is echoed back with 1004, so the
                // screen can show which change failed.
                if (!service.netClient.requestMinihompyOpen(openMode)) {
                    service.broadcastMinihompyOpen(1004, openMode);
                }
            }
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_OPEN_MINIHOMPY".equals(action)) {
            if (service.netClient != null) {
                String url = intent.getStringExtra("URL");
                // Opening the page first asks for a ticket bound to the URL; if the send is
                // rejected, openMinihompyPage is called with two nulls.
                if (!service.netClient.requestTICK(url)) {
                    service.openMinihompyPage((String) null, (String) null);
                }
            }
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_OPEN_BIRTHDAY".equals(action)) {
            if (service.netClient != null) {
                String openMode = intent.getStringExtra("OpenMode");
                if (!service.netClient.requestBirthdayOpen(openMode)) {
                    service.onChangedBirthday(1004, openMode);
                }
            }
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_OPEN_USER_PHONE".equals(action)) {
            if (service.netClient != null) {
                String openMode = intent.getStringExtra("OpenMode");
                if (!service.netClient.requestUserPhoneOpen(openMode)) {
                    service.onChangedUserPhone(1004, openMode);
                }
            }
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_INTRODUCE".equals(action)) {
            if (service.netClient != null) {
                String introduce = intent.getStringExtra("Introduce");
                // The introduction is sent as a generic string profile field under the key
                // "introduce"; a rejected send echoes the text back.
                if (!service.netClient.requestCPRFStr("introduce", introduce)) {
                    service.onChangedIntroduce(1004, introduce);
                }
            }
        } else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_ALLOW_BUDDY_ONLY".equals(action)) {
            if (service.netClient != null) {
                boolean allowBuddyOnly = intent.getBooleanExtra("IsOnlyAllowBuddy", true);
                // The boolean is sent as 1 or 0; a rejected send reports the opposite of the
                // requested value, e.g. asking for true and failing calls onAllowBuddyOnly(false,
                // 1004).
                if (!service.netClient.requestAllowBuddyOnly(allowBuddyOnly ? 1 : 0)) {
                    service.onAllowBuddyOnly(!allowBuddyOnly, 1004);
                }
            }
        } else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_ALLOW_BUDDY_SEARCH".equals(action)) {
            service.handleAllowSearch(intent);
        } else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_ALLOW_BUDDY_RECOMMEND".equals(action)) {
            if (service.netClient != null) {
                boolean allowRecommend = intent.getBooleanExtra("IsAllowRecommend", true);
                // Same pattern as buddy-only: 1/0 on the wire, and the inverse value reported on a
                // rejected send.
                if (!service.netClient.requestAllowBuddyRecommend(allowRecommend ? 1 : 0)) {
                    service.onAllowBuddyRecommend(!allowRecommend, 1004);
                }
            }
        } else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_MOBILE_OPTION".equals(action)) {
            // Mobile options are sent only while logged in; Types and Values are passed as
            // parallel arrays, and the first argument evaluates to true.
            if (service.netClient != null && service.netClient.isLoggedIn()) {
                String[] types = intent.getStringArrayExtra("Types");
                String[] values = intent.getStringArrayExtra("Values");
                if (!service.netClient.requestMOPT("SET".equals("SET"), types, values)) {
                    service.broadcastMobileOptionFailure((ArrayList) null);
                }
            }
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_TCLOUD_TOKEN".equals(action)) {
            // Token request and token deletion each report a rejected send by passing 1004 in both
            // arguments of their callback.
            if (!service.netClient.requestTCloudToken()) {
                service.onTcloudToken(1004, 1004);
            }
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_TCLOUD_TOKEN_DEL".equals(action)) {
            if (!service.netClient.requestTCloudTokenDelete()) {
                service.onTcloudTokenDelete(1004, 1004);
            }
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_TCLOUD_SEND".equals(action)) {
            ArrayList contentList = intent.getParcelableArrayListExtra("TCloudContentList");
            String contentMemberNo = intent.getStringExtra("TCloudContentMemno");
            boolean fromTCloud = intent.getBooleanExtra("From_TCloud", false);
            int checkCount = intent.getIntExtra("CheckCount", 0);
            String shortcutIds = intent.getStringExtra("Shortcut_Id_List");
            Context context = service.context;
            // Sending hands all extras, plus the content list, to a TCloudSendTask that runs with
            // no parameters.
            new TCloudSendTask(service, fromTCloud, checkCount, shortcutIds, contentList, contentMemberNo)
                    .execute(new Void[0]);
        } else if ("com.drabenia.android.nateon.talk.action.REQUEST_TCLOUD_RESEND".equals(action)) {
            ArrayList contentList = intent.getParcelableArrayListExtra("TCloudContentList");
            boolean fromTCloud = intent.getBooleanExtra("From_TCloud", false);
            String shortcutIds = intent.getStringExtra("Shortcut_Id_List");
            Context context = service.context;
            // Resending makes no network call; it opens the note list screen and forwards the
            // content list, shortcut ids and source flag so the user can pick a destination there.
            Intent noteListIntent = new Intent(context, NoteListActivity.class);
            noteListIntent.addFlags(335544320);
            noteListIntent.putExtra("From_TCloud", fromTCloud);
            noteListIntent.putExtra("Shortcut_Id_List", shortcutIds);
            noteListIntent.putParcelableArrayListExtra("TCloudContentList", contentList);
            service.startActivity(noteListIntent);
        } else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_LOCALE_UPDATE".equals(action)) {
            // Pushes the single option pair "locale" with the current locale value; the send
            // result is ignored.
            service.netClient.requestMOPT(true, new String[]{"locale"}, new String[]{LocaleUtil.getLocale()});
        } else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_CONFIG_MVOIP".equals(action)) {
            // The service itself is passed to the config request; a rejected send calls
            // onConfigMvoipFailure.
            if (service.netClient != null && !service.netClient.requestConfigMvoip(service)) {
                service.onConfigMvoipFailure();
            }
        } else if ("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_MVOIP_REJECT".equals(action)) {
            service.handleRejectCall(intent);
        } else {
            // Unmatched actions return false here so the caller can handle them elsewhere.
            if (!"com.drabenia.android.nateon.talk.action.ACTION_SETTING_SERVICE_AUTO_REFRESH".equals(action)) {
                return false;
            }
            SettingPreference.getInstance();
            // A stopped auto-refresh preference cancels keep-alive first; the check below can
            // still reschedule it in the same call.
            if (SettingPreference.isAutoRefreshStopped(service)) {
                service.cancelKeepAlive();
            }
            // RESTART_OPTION defaults to true, so keep-alive is rescheduled with 600000 whenever
            // auto-refresh is enabled; if either condition is false, keep-alive is cancelled,
            // possibly a second time.
            if (intent.getBooleanExtra("RESTART_OPTION", true)
                    && TalkPrefManager.getInstance(service.context).isAutoRefreshEnabled(service.context)) {
                service.scheduleKeepAlive(600000L);
            } else {
                service.cancelKeepAlive();
            }
        }
        // Every matched action reaches this return, apart from an accepted recommendation, which
        // returns true earlier. True means the action was recognised, not that its request
        // succeeded.
        return true;
    }
}
