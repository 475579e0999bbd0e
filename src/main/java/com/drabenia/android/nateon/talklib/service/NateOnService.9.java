/*
 * Turns results from the network layer, delivered through the NetCommands callbacks, into local
 * state changes and broadcast intents for the app's screens. Most callbacks build an Intent with a
 * fixed action string and treat any code other than 100 as failure: Result is set to 1000 and the
 * raw code goes in ErrorCode. Where a result must be kept, preferences, caches or databases are
 * written before sendBroadcast, so a receiver reading them sees the new values. Contact sync runs
 * as a chain: onRecvContactInit clears local contact data and starts a ContactRefreshTask, a final
 * upload response calls requestContactList, and broadcastContactBuddyList schedules the next
 * download. The recent-note handler drops notes already stored, feeds the rest to NoteDataBuilder,
 * updates the pending count and latest seq, and asks for more when a page comes back full.
 */
package com.drabenia.android.nateon.talklib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.drabenia.android.nateon.lib.data.model.VCardResult;
import com.drabenia.android.nateon.lib.data.note.Note;
import com.drabenia.android.nateon.lib.data.note.NoteGroupBundleListResult;
import com.drabenia.android.nateon.lib.data.note.NoteGroupListResult;
import com.drabenia.android.nateon.lib.data.note.NoteListParcelable;
import com.drabenia.android.nateon.lib.data.note.NoteParcelable;
import com.drabenia.android.nateon.lib.data.note.NoteSeqListParcelable;
import com.drabenia.android.nateon.lib.data.user.NateOnUser;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.net.NetCommands;
import com.drabenia.android.nateon.lib.net.protocol.ParamCodec;
import com.drabenia.android.nateon.lib.preference.LoginPreference;
import com.drabenia.android.nateon.talk.note.builder.NoteDataBuilder;
import com.drabenia.android.nateon.talklib.cache.BuddyDatabase;
import com.drabenia.android.nateon.talklib.cache.NoteRoomDao;
import com.drabenia.android.nateon.talklib.cache.NoticeCache;
import com.drabenia.android.nateon.talklib.cache.VCardDb;
import com.drabenia.android.nateon.talklib.contact.ContactVCardResult;
import com.drabenia.android.nateon.talklib.contact.ContactVcardSync;
import com.drabenia.android.nateon.talklib.buddy.BuddyManager;
import com.drabenia.android.nateon.talklib.note.NoteDataManager;
import com.drabenia.android.nateon.talklib.settings.BuddyPreference;
import com.drabenia.android.nateon.talklib.settings.SettingPreference;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Callbacks that save data all do so before sendBroadcast. The context, contactManager and
 * contactRefreshTask fields are shared between callbacks.
 */
public class NateOnService extends Service implements NetCommands
{
    /**
     * Context handed to the preference, cache and database singletons by most callbacks; some
     * callbacks pass the service itself instead.
     */
    Context context;
    Handler handler;
    private ServiceHelper serviceHelper;

    /**
     * Sends the outcome of one vCard download page. isSyncAll picks between two action strings, so
     * full-sync and incremental listeners receive different broadcasts.
     */
    @Override
	public final void broadcastVCardSyncDownload(int nResultCode, int nLastSyncPage, int nTotalSyncCount, boolean isFinal, String dateTime, String version, int nDeleteCount, ArrayList arrvCardResult, boolean isSyncAll, int errorCode)
	{

        Intent intent;
        if(isSyncAll) {
            intent = new Intent("com.drabenia.android.nateon.talk.action.VCARD_SYNC_DOWNLOAD_ALL");
        }else{
            intent = new Intent("com.drabenia.android.nateon.talk.action.VCARD_SYNC_DOWNLOAD");
        }
		// On success no Result extra is added at all, so receivers must supply their own default
		// when reading it. Page and count extras are added even on failure.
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
		// The raw ArrayList is attached through the Serializable overload of putExtra, so its
		// elements must be serializable when the intent is marshalled.
		intent.putExtra("vCardList", arrvCardResult);
		// Limits delivery to receivers inside this app's package.
		intent.setPackage(getPackageName());

		
		sendBroadcast(intent);

	}

    @Override
    public final void updateSyncTime(int targetType, long regTime) {
        // The unread-notice broadcast goes out only when addNotice returns true.
        boolean flag = NoticeCache.getInstance(context).addNotice(targetType, regTime);
        if ( flag ) {
            sendUnreadNoticeBroadcast();
        }
    }



    @Override
	public final void broadcastVCardModify(int resultCode, VCardResult cardResult, int errorCode) 
	{
		// Unlike the download broadcast, this one uses a single action whatever the sync mode. The
		// VCardResult is wrapped in ContactVCardResult before it is attached.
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
		// Only a successful change stores the new open mode. The broadcast is sent either way and
		// carries the raw code in Result, with no mapping to 1000.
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
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.AUTH_NUMBER_SMS");
		if (errorCode != 100) //Fail Case
		{
			intent.putExtra("Result", 1000);
			intent.putExtra("ErrorCode", errorCode);
		}
		intent.putExtra("Code", resultCode);
		intent.putExtra("AuthSeq", authSeq);
		
		// The auth sequence is stored whatever errorCode is, so a failed response also replaces
		// the saved value.
		TalkPrefManager.getInstance().setAuthSeq(context, authSeq);
		intent.setPackage(getPackageName());

		sendBroadcast(intent);
	}



    @Override
	public final void broadcastVCardSyncCount(int nResultCode, String dateTime, int version, int totalCount, int syncCount, boolean isPrimariesNormInfoUse, int errorCode)
	{
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.VCARD_SYNC_COUNT");
		if (errorCode != 100) //Fail Case
		{
			intent.putExtra("Result", 1000);
			intent.putExtra("ErrorCode", errorCode);
		}
		intent.putExtra("Code", nResultCode);
		intent.putExtra("LastSyncDate", dateTime);
		// Here the version is an int extra, while the download broadcast sends SyncVersion as a
		// String, so receivers must use the matching getter.
		intent.putExtra("SyncVersion", version);
		intent.putExtra("SyncCount", totalCount);
		intent.putExtra("TotalCount", syncCount);
		intent.putExtra("IsPrimary", isPrimariesNormInfoUse);
		
		sendBroadcast(intent);
	}
	



    @Override
	public final void broadcastAuthUserEnv(int resultCode, String phoneOpenMode, boolean allowSelf, boolean allowSearch, boolean allowBuddyOnly, int errorCode)
	{
        // On failure only Result and ErrorCode are sent and no settings are touched. On success
        // the two privacy flags are saved first, with allowBuddyOnly going through
        // setAllowResponse, and then broadcast together with the other values.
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



    boolean autoLogin;

    /**
     * Created lazily, either here in onRecvContactInit or in onRecvVCardSyncUpload, and kept for
     * later calls.
     */
    ContactVcardSync contactManager;
    /**
     * Holds the refresh task started last; onRecvContactInit cancels it before starting a new one,
     * so at most one task is tracked.
     */
    ContactRefreshTask contactRefreshTask;


    /**
     * 연락처 친구 리스트 받았을때
     */
    @Override
    public final void broadcastContactBuddyList(int resultCode, ArrayList contactBuddies, int errorCode, String returnMessage) {
        if ( DebugLog.isLoggingEnabled() ) {
            DebugLog.logTraceMessage("onRecvContactBuddyList...LIST_CONTACT_BUDDY_LIST \ud328\ud0b7 \ubaa8\ub450 \uc634 returnMessage=" + returnMessage );
        }

        // The stored next-download time decides when the contact list may be fetched again.
        // Failure moves it to at least an hour from now, and success moves it to a day from now.
        long oldNextDownTime = BuddyPreference.getInstance(context).getContactNextDownTime();

        if ( resultCode != 100 || contactBuddies == null ) {
            // A failure never pulls a later schedule forward. Example: now T and stored T+10min
            // gives T+10min < T+1h, so it becomes T+1h; a stored T+24h from an earlier success is
            // left as is.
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
            // Rewriting to 100 makes both onStateResult and the reply broadcast report success for
            // a 202.
            errorCode = 100;
        }

        onStateResult("LIST_CONTACT_BUDDY", errorCode);
        // returnMessage is the caller's chosen action string; when it is null or empty, no reply
        // broadcast is sent.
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
        // During login a successful init goes through handleLogoutRequest with an empty Intent,
        // while a failed one goes to onLogoutResult with the code.
        if(isLogin){
            if ( resultCode == 100 ) {
                handleLogoutRequest(new Intent());
            }else{
                onLogoutResult(resultCode);
            }
        }else{
            // Only a successful init wipes the stored vCards and contact buddies, but the refresh
            // below starts in either case.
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

            // The previous task is cancelled with interruption allowed and dropped before its
            // replacement is created.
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
        // Only 100 counts as success here. A 201 and every other code are just logged, and the
        // stored upload flag stays as it was.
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
            // Every successful page, final or not, is handed to finishSyncUpload with that page's
            // results.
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
            // Runs on any final response, failed ones included, so the buddy list is fetched after
            // every upload round; returnMessage is passed on unchanged.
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
		// Here resultCode itself is the error: it goes into ErrorCode, and nothing is saved.
		if ( resultCode != 100 ) {
			intent.putExtra("Result", 1000);
			intent.putExtra("ErrorCode", resultCode);
		} else {
			// The server reports a disable flag, so it is inverted before storing. For example,
			// alarmDisable=false stores multi-alarm as true.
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
        // Uses the same action as broadcastSettingPushInfo, so receivers cannot tell the two
        // responses apart by action.
        Intent intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_SETTING_PUSH_INFO");
        if ( resultCode != 100 ) {
            intent.putExtra("Result", 1000);
            intent.putExtra("ErrorCode", resultCode);
        } else {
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

    /**
     * Note recent list 응답
     */
    String currentType;
    @Override
    public final void broadcastNoteRecentList(int resultCode, String returnMessage, Note[] noteListResult, int errorCode)
    {
        if(DebugLog.isLoggingEnabled()) {
            DebugLog.logTraceMessage("===========service onRecvNoteRecentList===========MESSAGE \uc218\uc2e0 (RNOTE_LIST) resultCode=" + resultCode
                    + ", errorCode=" + errorCode);
        }
        currentType = null;
        // Failure is decided by errorCode, not resultCode. Nothing is stored and the UI gets Code,
        // Result 1000 and ErrorCode.
        if (errorCode != 100) {
            if(DebugLog.isLoggingEnabled())
                DebugLog.logTraceMessage("[RNOTE_LIST] UI \uc5d0 \uc2e4\ud328 broadcast");
            Intent intent = new Intent("com.drabenia.android.nateon.talk.action.NOTE_RECENT_LIST");
            intent.putExtra("Code", resultCode);
            intent.putExtra("Result", 1000);
            intent.putExtra("ErrorCode", errorCode);
            sendBroadcast(intent);

        } else {

            // A null array counts as empty and ends in broadcastNoteListSuccess.
            int length = noteListResult != null? noteListResult.length: 0;
            if (length != 0) {
                int savedLastSeq = 0;
                ArrayList<String> possibleDuplicationSeqList = new ArrayList<String>();
                Map<String, Note> noteMap = new HashMap<String, Note>(length);
                // Notes with a null or empty seq are skipped. The map is keyed by seq, so if a seq
                // repeats in one page the later note replaces the earlier, while the seq list
                // holds it twice.
                for (int ii = 0; ii < length; ii++) {
                    Note note = new NoteParcelable(noteListResult[ii]);
                    if (note.seq != null && !"".equals(note.seq)) {
                        possibleDuplicationSeqList.add(note.seq);
                        noteMap.put(note.seq, note);
                    }
                }
                // Stored seqs are removed from the map, and the largest one is kept. Seqs must be
                // decimal integers, since Integer.valueOf throws NumberFormatException otherwise.
                // Example: server 5,6,7 with DB 5,6 leaves only 7 in the map and savedLastSeq=6.
                ArrayList<String> existingList = NoteRoomDao.getInstance(context).getExistingNoteSeqs(possibleDuplicationSeqList);
                if ( existingList != null ) {
                    for ( int ii = 0, max = existingList.size(); ii < max; ii++ ) {
                        noteMap.remove(existingList.get(ii));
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
                    // The stored latest seq only moves up, never down.
                    if (savedLastSeq > 0 && savedLastSeq > nPrefSeq) {
                        TalkPrefManager.getInstance().setLatestSeq(context, savedLastSeq);
                    }

                    // Ten is the full page size here; this branch passes returnMessage on to
                    // sendNoteCountMessage, while the other branch passes null.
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
                    // New unread notes are added to the existing total. Example: pending 3 and
                    // rstUnreadCount 2 stores 5.
                    NoteDataManager.getInstance(context).setPendingCount(nCurrPendingCount + rstUnreadCount);

                    if(DebugLog.isLoggingEnabled())
                        DebugLog.logTraceMessage("[RNOTE_LIST] \uc548 \uc77d\uc740 \ucabd\uc9c0 \ucd1d \uac2f\uc218 =" + nCurrPendingCount + " + " + rstUnreadCount);

                    if(DebugLog.isLoggingEnabled()) {
                        DebugLog.logTraceMessage("[RNOTE_LIST] isShowNoti=" + bundle.notified);
                    }
                    // A notification needs both the builder's notified flag and non-null lastData.
                    // Its last argument is true only when returnMessage is exactly "PUSH".
                    if (bundle.notified && bundle.lastData != null) {
                        showNoteNotification(bundle.lastNote, bundle.lastData, returnMessage != null && returnMessage.equals("PUSH") ? true : false);
                    }


                    // TalkPrefManager 에 latestSeq 를 업데이트 해주는 부분
                    int nPrefSeq = TalkPrefManager.getInstance().getLatestSeq(context);
                    // Example: a stored seq of 40 and nLatestSeq 42 saves 42 and then calls
                    // deleteFlaggedBySeq with "42". When nLatestSeq is 40 or less, neither
                    // happens.
                    if (nLatestSeq > 0 && nLatestSeq > nPrefSeq) {
                        if(DebugLog.isLoggingEnabled()) {
                            DebugLog.logTraceMessage("[RNOTE_LIST] nLatestSeq\uac00 0\ubcf4\ub2e4 \ud06c\uace0 nLastSeq\uac00 \uc774\uc804\uc5d0 \uc800\uc7a5\ud574\ub454 nPrefSeq \ubcf4\ub2e4 \ud06c\ubbc0\ub85c LastSeq \uc14b\ud305");
                        }
                        TalkPrefManager.getInstance().setLatestSeq(context, nLatestSeq);
                        NoteRoomDao.getInstance(context).deleteFlaggedBySeq(String.valueOf(nLatestSeq));
                    }

                    if (length == 10) { //10개 꽉차게 오면 확인해서 다음 노트를 요청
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
		// Code is always sent. Each group result is wrapped in NoteListParcelable.
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.NOTE_LIST_BY_GROUP");
		intent.putExtra("Code", resultCode);
		if (errorCode != 100) //Fail Case
		{
			intent.putExtra("Result", 1000);
			intent.putExtra("ErrorCode", errorCode);
		}
		// The List extra is added only for a non-empty array, so a receiver gets null when there
		// are no groups.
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
		// Built the same way as broadcastNoteListByGroup, but each entry is wrapped in
		// NoteSeqListParcelable.
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.NOTE_GROUP_BUNDLE_LIST_BY_DATE");
		intent.putExtra("Code", resultCode);
		if (errorCode != 100) //Fail Case
		{
			intent.putExtra("Result", 1000);
			intent.putExtra("ErrorCode", errorCode);
		}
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
        if ( errorCode == 100) {
            // Entries 0, 15, 16 and 17 are read, so at least 18 entries are required; a shorter
            // array skips saving. Unparsable flags fall back to true, false and true.
            if ( profileInfo != null && profileInfo.length > 17  ) {
                String cmn = profileInfo[0];
                boolean basicSearchFlag = ParamCodec.parseBoolOr(profileInfo[15], true);
                boolean onlyAllowBuddy = ParamCodec.parseBoolOr(profileInfo[16], false);
                boolean allowResponse = ParamCodec.parseBoolOr(profileInfo[17], true);
                NateOnUser loginInfo = LoginPreference.getInstance(this).getLoginInfo(this);
                // Privacy options are saved only when entry 0 matches the logged-in user's cmn, so
                // profiles of other users never change local settings.
                if ( loginInfo != null && loginInfo.cmn.equals(cmn)) {
                    DebugLog.logErrorMessage("\ub098 \uc790\uc2e0\uc758 \uc815\ubcf4\uc774\ubbc0\ub85c \uc800\uc7a5 basicSearchFlag=" + basicSearchFlag + ", allowBuddyOnly=" + onlyAllowBuddy + ", allowRecommend=" + allowResponse );
                    SettingPreference.getInstance(this).setPrivacyOptions(this, basicSearchFlag, onlyAllowBuddy, allowResponse);
                }
            }
        }
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_GET_PROFILE");
		intent.putExtra("Result", resultCode);
		intent.putExtra("ErrorCode", errorCode);

		// The whole raw array is broadcast, whether or not it passed the checks above.
		intent.putExtra("List", profileInfo );
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}
	


    @Override
	public final void broadcastNoteSent(long messageId, String user1, String user2, String user3, int errorCode)
	{
        if(DebugLog.isLoggingEnabled()) {
            DebugLog.logTraceMessage("service onRecvNoteSent======== MESSAGE \uc804\uc1a1 \uc751\ub2f5...errorCode=" + errorCode);
        }
		// A failed send carries MessageID so the UI can match it to the message it sent.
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
            // On success the read state is updated with the message id and the three user values
            // first. The broadcast that follows has no extras, so it does not say which message
            // was sent.
            NoteDataManager.getInstance(this).updateVoipReadState(this, messageId, user1, user2, user3);
			Intent intent = new Intent("com.drabenia.android.nateon.talk.action.NOTE_SENT");
			sendBroadcast(intent);
		}
	}


}
