/*
 * Receives the callbacks that the network layer raises through NetCommands, one method per server
 * reply or event, and also answers its requests for client, device, OS and session values. Each
 * reply handler may update local state (login and setting preferences, the buddy database,
 * BuddyManager, note and notice caches, the profile image cache) and then announce the outcome
 * with a broadcast intent. The broadcasts share a convention: code 100 is success, and a failure
 * usually carries Result 1000 plus the server code as ErrorCode, though some handlers pass the raw
 * code as Result. The context and netClient fields are read by most handlers, and the static
 * active flag exposes one result to other classes.
 */
package com.drabenia.android.nateon.talklib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;

import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.net.NetCommands;
import com.drabenia.android.nateon.lib.net.NetHandler;
import com.drabenia.android.nateon.lib.net.protocol.ParamCodec;
import com.drabenia.android.nateon.lib.data.user.ContactBuddy;
import com.drabenia.android.nateon.lib.data.user.NateOnUser;
import com.drabenia.android.nateon.lib.data.user.RecommendedBuddy;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.lib.preference.LoginPreference;
import com.drabenia.android.nateon.talklib.buddy.BuddyManager;
import com.drabenia.android.nateon.talklib.cache.BuddyDatabase;
import com.drabenia.android.nateon.talklib.cache.NoteRoomDao;
import com.drabenia.android.nateon.talklib.cache.NoticeCache;
import com.drabenia.android.nateon.talklib.contact.ContactVcardSync;
import com.drabenia.android.nateon.talklib.image.cache.CacheType;
import com.drabenia.android.nateon.talklib.image.cache.ImageCache;
import com.drabenia.android.nateon.talklib.note.NoteMessage;
import com.drabenia.android.nateon.talklib.note.NoteDataManager;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.talklib.settings.SettingPreference;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;
import com.drabenia.util.CodecUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * NateOn service class.
 */
public class NateOnService extends Service implements NetCommands {

    private static final String PUSH_MESSAGE_TYPE = "PUSH";

    /**
     * Set when the phone id withdraw request succeeded.
     */
    public static boolean active = false;

    private ActionReceiver actionReceiver;

    private ContentObserver contactObserver;

    /**
     * Context instance
     */
    Context context;

    /**
     * Net client instance
     */
    NetHandler netClient;

    /**
     * Service handler
     */
    Handler handler;

    ContactVcardSync contactManager;

    /**
     * Cleared by onChangeInvoke; no method in this class sets it back to true.
     */
    boolean enabled;

    public HashMap cache;

    @Override
    public final void onRecvMessageAck(String[] cookie, int errorCode, int serverCode) {
        // The log message is built only when logging is on, so a disabled log costs no string
        // building.
        if (DebugLog.isLoggingEnabled()) {
            if (cookie == null) {
                DebugLog.logFailureMessage("recvMessageACK \uc77d\uc74c \ucc98\ub9ac \uc644\ub8cc\ud560 cookie \uc5c6\uc74c, resultCode="
                        + errorCode + ", errorCode=" + serverCode);
            } else {
                DebugLog.logFailureMessage("recvMessageACK \uc77d\uc74c \ucc98\ub9ac \uc644\ub8cc\ud560 cookie \uac2f\uc218=" + cookie.length
                        + ", resultCode=" + errorCode + ", errorCode=" + serverCode);
            }
        }
        // A null or empty cookie array only gets logged; with cookies present, codes 100 and 202
        // both start a NoteDeleteTask on this service with those cookies, and any other code does
        // nothing.
        if (cookie != null && cookie.length > 0) {
            if (errorCode == 100 || errorCode == 202) {
                new NoteDeleteTask(this, cookie).execute(new Void[0]);
            }
        }
    }

    @Override
    public final String getClientInfo() {
        // Returns the install type kept by TalkPrefManager, which creates and stores one on first
        // use.
        return TalkPrefManager.getInstance().getOrCreateInstallType(context);
    }

    @Override
    public final String getStoredValue(String key) {
        // Looks up the location value for the given key in TalkPrefManager, creating it when
        // absent.
        return TalkPrefManager.getInstance().getOrCreateLocationKey(context, key);
    }

    @Override
    public final void onChangeInvoke(int errorCode) {
        // The flag is dropped before the broadcast, so listeners reacting to the intent already
        // see it cleared; the raw error code goes out as Result.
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
        // On success no Result or ErrorCode extra is added, while Code is always added. Receivers
        // tell success apart by the missing Result.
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
        intent.putExtra("Code", code);
        intent.putExtra("Rows", rows);
        // Code and Rows are always sent; the failure extras appear only when the server did not
        // return 100.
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
        // The birthday value is saved only on success, but the broadcast always goes out with the
        // raw code as Result.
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
        // On success the stored recommendation list is replaced: every old entry is deleted and
        // each received RecommendedBuddy inserted, all between beginTransaction and
        // endTransaction.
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
                // Reached only when every insert succeeded. An exception, including a null list or
                // an element of the wrong type, skips this call and is only logged.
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

        // Sent whatever the outcome; ErrorCode always carries the second server code unchanged.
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
        if (errorCode != 100) {
            intent.putExtra("Result", 1000);
            intent.putExtra("ErrorCode", errorCode);
        }

        intent.putExtra("Ticket", ticket);
        // Unlike the other handlers, this one sends through sendAppBroadcast rather than
        // sendBroadcast.
        sendAppBroadcast(intent);
    }

    @Override
    public final void onBuddyBlockingChanged(final String loginid, final String contactType) {
        if (DebugLog.isLoggingEnabled()) {
            DebugLog.logTraceMessage("onRecvBuddyBlockingchanger....................cmn=" + loginid
                    + ", flag=" + contactType);
        }

        // A null id or flag ends the method with no state change and no broadcast.
        if (loginid != null && contactType != null) {

            // Kept for any flag other than BL or AL, in which case BuddyManager is not touched.
            // The comparisons below are exact and case sensitive.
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
    @Override
    public final void onRecvBlockBuddyList(ArrayList buddys, int errorCode) {
        try {
            // Only a success code with a non-empty list takes this path; each ContactBuddy is
            // blocked with its cmn and status, then two success broadcasts are sent and the method
            // returns.
            if (errorCode == 100 && buddys != null && buddys.size() > 0) {
                BuddyManager manager = BuddyManager.getInstance(context);

                Iterator ite = buddys.iterator();
                ContactBuddy buddy;

                while (ite.hasNext()) {
                    buddy = (ContactBuddy) ite.next();
                    manager.blockBuddy(context, buddy.cmn, buddy.status);
                }

                Intent intent = new Intent("com.drabenia.android.nateon.talk.action.CHANGED_BUDDY_LIST");
                intent.putExtra("Result", 100);
                sendBroadcast(intent);

                intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_BUDDY_REFRESH");
                intent.putExtra("Result", 100);
                sendBroadcast(intent);
                // The return skips the failure broadcast below. Code 100 with an empty or null
                // list, or any exception, falls through to it, e.g. code 100 and no buddies gives
                // Result 1000 with ErrorCode 100.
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
        // Only on success is the allow-recommend preference updated to the value the server
        // confirmed; both Result and ErrorCode are then set to 100.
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
    public final String getDeviceName() {
        // Reports the app version name from DeviceInfo.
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
            serverCode = 100;
        }

        Intent intent = new Intent("com.drabenia.android.nateon.talk.action.RECEIVE_WITHDRAW_PHONEID_RESULT");
        // Example: serverCode 306 becomes 100, so no failure extras are added and active becomes
        // true; 500 stays 500 and is sent as ErrorCode with Result 1000.
        if (serverCode != 100) {
            intent.putExtra("Result", 1000);
            intent.putExtra("ErrorCode", serverCode);
        } else {

            active = true;
        }
        // The first argument is passed through as Code without any mapping.
        intent.putExtra("Code", errorCode);
        sendBroadcast(intent);
    }

    /**
     * Called to get open mobile phone number setting.
     */
    @Override
    public final void onChangedUserPhone(int errorCode, String key) {
        // The open-phone value is saved only when the code is 100; the raw code is broadcast
        // either way.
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
        // The notice cache is replaced whenever a non-empty list arrives, whatever the error code;
        // an empty or null list leaves the cached notices as they were.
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
        // Sent after the NOTICE_LIST broadcast, following the cache update above.
        sendUnreadNoticeBroadcast();
    }

    @Override
    public final void removeBuddy(String cmn) {
        // Only records the id as selected in BuddyManager; nothing is removed here.
        BuddyManager.getInstance(context).setSelectedId(cmn);
    }

    /**
     * Called to get presence changed information.
     */
    @Override
    public final void onPresenceUpdated(String cmn, int errorCode) {
        // The buddies for this cmn are rebuilt only on success, but onStateResult is called with
        // LSTA and the code in every case.
        if (errorCode == 100) {
            BuddyManager.getInstance(context).buildBuddies(context, cmn);
        }
        onStateResult("LSTA", errorCode);
    }

    @Override
    public final void onAlarmNoteRead(String key, String recentSeq) {
        // The broadcast is sent only when NoteDataManager reports that the read state was applied.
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
        // On success, each ContactBuddy with a non-null cmn is added to BuddyManager; entries
        // without a cmn are skipped, and a null list still counts as success.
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

            // Both the add result and a buddy refresh are broadcast so that buddy screens reload.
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
        // The search preference changes only on success, to the value confirmed by the server.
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
        // Reported as the device model string from the platform build info.
        return Build.MODEL;
    }

    @Override
    public final void onTcloudToken(int errorCode, int msgKey) {
        // Both values are forwarded unchanged, with no mapping to 1000.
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
        // The new introduction text is stored only on success; the raw code is broadcast as
        // Result.
        if (resultcode == 100) {
            LoginPreference.getInstance(this).saveIntroduce(this, introduce);
        }

        Intent intent = new Intent("com.drabenia.android.nateon.talk.action.CHANGED_INTRODUCE");
        intent.putExtra("Result", resultcode);
        sendBroadcast(intent);
    }

    @Override
    public final void updateProfileImage(String nid) {
        // Drops the cached profile image for this id, so a later load fetches a fresh copy.
        ImageCache.getInstance(context, CacheType.PROFILE).removeProfileImage(context, nid);
    }

    @Override
    public final void onRecvBuddyList(String buddyList, int errorCode) {
        // Nothing happens and nothing is broadcast unless the code is 100 and the list string is
        // at least 10 characters long.
        if (errorCode == 100
                && buddyList != null && buddyList.length() >= 10) {
            BuddyManager manager = BuddyManager.getInstance(context);
            ArrayList<String> userIds = manager.buildBuddyList(context, buddyList);

            // 정상적인 버디를 받은 경우.
            if (userIds != null && userIds.size() > 0) {
                NateOnUser loginUser = SettingHelper.getUserInfo(context);
                if (loginUser != null && loginUser.loginId != null) {
                    // If the logged-in user's own id is in the list it is removed and the user's
                    // own profile is requested instead. Example: ids [a, me, b] with login id me
                    // request the profile and leave [a, b] for the batch request.
                    if (userIds.remove(loginUser.loginId)) {
                        netClient.requestProfile(true, false, false, "", "");
                    }
                }

                // The array is sized to the remaining ids and passed to requestBodiesInBatches.
                String[] userNids = userIds.toArray(new String[userIds.size()]);
                requestBodiesInBatches(userNids);
            }
        }
    }

    @Override
    public final void onNoteReadConfirm(ArrayList userKeys, int errorCode) {
        if (userKeys != null) {
            int len = userKeys.size();
            for (int i = 0; i < len; i++) {
                // Each element is a two-item String array: index 0 holds the note sequence and
                // index 1 the user key.
                String[] pair = (String[]) userKeys.get(i);
                String recentSeq = pair[0];
                String userKey = pair[1];

                // Entries whose sequence is not all digits are skipped, as are sequences with no
                // matching room.
                if (CodecUtils.isDigits(recentSeq)) {
                    NoteRoomDao noteDao = NoteRoomDao.getInstance(this);
                    String[] roomInfo = noteDao.getRoomAndReceiver(recentSeq);
                    if (roomInfo != null) {
                        NoteMessage noteData;
                        // roomInfo[0] is used as the room key; the read count is written back only
                        // when a NoteMessage is returned.
                        noteData = NoteDataManager.getInstance(this).markNoteReadReceipt(roomInfo[0], recentSeq, userKey);
                        if (noteData != null) {
                            noteDao.updateReadCount(recentSeq, noteData);
                        }
                    }
                }
            }
        }

        // Sent after all entries are processed, whether or not any were applied.
        Intent intent = new Intent("com.drabenia.android.nateon.talk.action.NOTE_READ_CONFIRM");
        if (errorCode != 100) {
            intent.putExtra("Result", 1000);
            intent.putExtra("ErrorCode", errorCode);
        }
        sendBroadcast(intent);
    }

    @Override
    public final String getDeviceId() {
        // Returns the model string from DeviceInfo.
        return DeviceInfo.getDeviceModel();
    }

    @Override
    public final String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public final void onTcloudTokenDelete(int errorCode, int msgKey) {
        // Both codes are forwarded as they are, as in the token request handler.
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
        // No Result extra is attached to this refresh broadcast.
        sendBroadcast(intent);
    }

    @Override
    public final void onBlockBuddyListReceived(String buddys, int errorCode) {
        if (DebugLog.isLoggingEnabled()) {
            DebugLog.logTraceMessage("NateOnService onRecvBlockBuddyList buddyData=" + buddys);
        }

        // A non-100 code skips parsing and goes straight to the failure broadcast at the end.
        if (errorCode == 100) {
            try {
                if (buddys != null) {
                    // The payload holds one blocked buddy per CRLF-separated line, each line
                    // holding space-separated fields.
                    String[] buddyArray = buddys.split("\r\n");
                    if (buddyArray != null && buddyArray.length > 0) {
                        // The local variable shadows the field with the same value.
                        Context context = this.context;
                        BuddyManager manager = BuddyManager.getInstance(context);

                        boolean finishedGroup;
                        String buddy;
                        String[] buddyInfo;
                        int length = buddyArray.length;
                        for (int i = 0; i < length; i++) {

                            // Each line has its own try, so a malformed line is logged and the
                            // remaining lines are still processed.
                            try {
                                buddy = buddyArray[i];
                                if (DebugLog.isLoggingEnabled()) {
                                    DebugLog.logTraceMessage("blocked buddy=" + buddy);
                                }

                                finishedGroup = false;
                                if (buddy != null && !"".equals(buddy)) {
                                    buddyInfo = buddy.split(" ");
                                    // The blocked group is cleared only when the first line is
                                    // non-empty; an empty first line skips the clearing.
                                    if (i == 0) {

                                        manager.clearBlockedGroup();
                                    }
                                    // Lines with fewer than four fields are ignored. Fields are
                                    // passed as field 1, field 0, field 2 unescaped, and whether
                                    // field 3 equals Y.
                                    if (buddyInfo.length >= 4) {
                                        // Only the last line is flagged as finishing the group.
                                        // Example: with three lines, only i == 2 passes true; if
                                        // the last line has fewer than four fields, no call passes
                                        // true.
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
                // Returns before the failure broadcast; an exception from the outer block falls
                // through to it instead.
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
        String token = TalkPrefManager.getInstance().getAomToken(context);
        // A null, empty or %00 token is reported as %00, so callers always get a non-empty value.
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
        // Both codes are forwarded without mapping.
        Intent intent = new Intent("com.drabenia.android.nateon.talk.action.FRIEND_INVITE");
        intent.putExtra("Result", errorCode);
        intent.putExtra("ErrorCode", serverCode);
        sendBroadcast(intent);
    }

    /**
     * Called to add the buddy.
     */
    @Override
    public final void onBuddyAdded(String cmn) {
        // Null ids and ids shorter than 10 characters are ignored.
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
        // The first code becomes Code and the second becomes the Count extra.
        Intent intent = new Intent("com.drabenia.android.nateon.talk.action.NOTE_RECENT_COUNT");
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

        // Nothing is requested unless a logged-in user with a login id exists.
        NateOnUser loginUser = SettingHelper.getUserInfo(context);
        if (loginUser != null && loginUser.loginId != null) {

            String tmp = loginUser.loginId;
            String mykey = getUserAccount();

            if (DebugLog.isLoggingEnabled()) {
                DebugLog.logDebugTagged("SERIVCE", "onRecvMyContactChange (mykey:" + mykey + ")");
            }

            // When the changed contact id equals this account, the change is treated as this
            // device's own and no request is made; otherwise the contact buddy list is requested
            // again if netClient exists.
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
        // Here the second argument decides failure, while the first is always sent as Code.
        Intent intent = new Intent("com.drabenia.android.nateon.talk.action.BUG_REPORT_RESULT");
        intent.putExtra("Code", errorCode);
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

        SettingPreference settingMgr = SettingPreference.getInstance(context);
        // Contact changes of friends are acted on only when the auto-friends setting is on.
        if (settingMgr.isAllowAutoFriends(context)) {

            NateOnUser loginUser = SettingHelper.getUserInfo(context);
            if (loginUser != null && loginUser.loginId != null) {
                String mykey = loginUser.loginId;

                // my 친구의 contact 변경이 일어났으면 친구 contact 목록을 다시 요청함
                mykey = getUserAccount();

                if (DebugLog.isLoggingEnabled()) {
                    DebugLog.logDebugTagged("SERIVCE", "onRecvBuddyContactChange (mykey:" + mykey + ")");
                }

                // When the id differs from this account, the friend contact list is requested
                // again through requestContactList.
                if (mykey.equals(contactId) == false) {

                    requestContactList(false, true, "ni", "");
                }
            }
        }
    }

    /**
     * Default event.
     */
    @Override
    public final void onDefaultEvent() {
    }

    /**
     * Empty event.
     */
    @Override
    public final void onEmptyEvent() {
    }

    @Override
    public final void onBuddyUpdated(String loginid) {
        // Rebuilds the stored info of the single buddy with this id.
        BuddyManager manager = BuddyManager.getInstance(context);
        manager.buildBuddyInfo(context, loginid);
    }

    @Override
    public final void refreshBuddyList() {
        // Calls startReconnector with a null first argument, true and false.
        startReconnector(null, true, false);
    }

    @Override
    public final void onRecvNewCall(String cache) {
        // The call cache is forwarded to requestQCLL only for an authenticated user with a network
        // client; the log line is written in either case.
        if (TalkPrefManager.getInstance().isAuthenticated(this) && netClient != null) {
            netClient.requestQCLL(cache);
        }

        if (DebugLog.isLoggingEnabled()) {
            DebugLog.logDebugTagged("SERVICE-MVOIP", "onRecvNewCall(CallCache:" + cache + ")");
        }
    }

    @Override
    public final void refreshServiceState() {

        // Passes a null String to sendNoteCountMessage.
        sendNoteCountMessage((String) null);
    }

    @Override
    public final void onIdle() {
    }

    @Override
    public final void onRequestPhoneAuth() {
        if (DebugLog.isLoggingEnabled()) {
            DebugLog.logDebugTagged("SERVICE", "onRequestPhoneAuth()");
        }

        // Only broadcasts the phone-auth action; no extras are attached.
        sendBroadcast(new Intent("com.drabenia.android.nateon.talk.action.ACTION_LOGIN_PHONE_AUTH"));
    }
}
