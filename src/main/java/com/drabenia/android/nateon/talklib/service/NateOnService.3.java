/*
 * Runs the follow-up work after a login completes and keeps contact sync going. onLoginComplete
 * registers a network receiver once and handles the first-login branch. It then compares the
 * group, buddy and mvoip counts the server sent with the cached counts to decide which lists to
 * request again, and sends the push-option, invoke, body and note-count requests. Contact sync
 * goes through renewContacts, which either starts a ContactRefreshTask or calls requestContactList
 * directly. The static doContactTaskInBackground either uploads changed vCards in packets of 20
 * through uploadVCards or falls back to requestContactList. Most network steps use the shared
 * netClient and are skipped or guarded when it is null.
 */
package com.drabenia.android.nateon.talklib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.drabenia.android.nateon.lib.data.note.Note;
import com.drabenia.android.nateon.lib.data.note.NoteParcelable;
import com.drabenia.android.nateon.lib.data.user.NateOnUser;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.net.NetCommands;
import com.drabenia.android.nateon.lib.net.NetHandler;
import com.drabenia.android.nateon.lib.preference.CacheStore;
import com.drabenia.android.nateon.lib.preference.LoginPreference;
import com.drabenia.android.nateon.talklib.calendar.TalkShortcutUtils;
import com.drabenia.android.nateon.talklib.contact.ContactVcardSync;
import com.drabenia.android.nateon.talklib.note.NoteMessage;
import com.drabenia.android.nateon.talklib.note.NoteDataManager;
import com.drabenia.android.nateon.talklib.noti.NotiManager;
import com.drabenia.android.nateon.talklib.settings.BuddyPreference;
import com.drabenia.android.nateon.talklib.settings.BuddySettings;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.talklib.settings.SettingPreference;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;

import java.util.ArrayList;
import java.util.HashMap;

public class NateOnService extends Service implements NetCommands {
	
	/**
	 * Created lazily in onLoginComplete and registered only while null, so repeated login
	 * completions never register a second receiver.
	 */
	private NetworkStateReceiver networkStateReceiver;
	
	Context context;
    NetHandler netClient;
	Handler handler;
	private ServiceController serviceController;
	public HashMap dataMap;
	/**
	 * Holds at most one contact refresh run; renewContacts cancels the previous task before it
	 * stores a new one.
	 */
	ContactRefreshTask contactRefreshTask;
	
	ContactVcardSync contactManager;
	
	/**
	 * When true, onLoginComplete sends the invoke request even if the local push setting already
	 * matches the user's invoke type.
	 */
	boolean enabled;

	
	private void showNoteNotificationByMode(Note note, NoteMessage noteData, String mode) {
		// Only the exact mode "PUSH" gives a push notification; a null mode or any other value
		// gives false.
		showNoteNotification(note, noteData, (mode != null ? mode.equals("PUSH") : false));
	}
	
	private void showNoteNotification(Note note, NoteMessage noteData, boolean isPush) {
		// The note is wrapped in a NoteParcelable to build the hash that is passed to the
		// notification manager along with the note.
		String hash = TalkShortcutUtils.getNoteHash(new NoteParcelable(note));
		NotiManager.getInstance(context).notifyMessage(context, hash, note, noteData, isPush);    	
	}
	
	// 주소록 변경분을 읽어 업로드하고, 변경분이 없으면 주소록 친구만 요청
	static void doContactTaskInBackground(NateOnService service, boolean isForced, String callMode, String extra) {
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logDebugTagged("ContactAsyncTask", "ContactAsyncTask doInBackground...isForced=" + isForced + ", callMode=" + callMode);
		}
		ArrayList vcards = null;
		try {
			// When upload is not allowed, vcards stays null and the code falls through to a plain
			// contact-list request with renewal requested.
			if (LoginPreference.getInstance(service.context).isContactUploadAllowed(service.context)) {
				vcards = service.getChangedContacts();
			}
			if (vcards == null || vcards.size() == 0) {
				if (DebugLog.isLoggingEnabled()) {
					DebugLog.logDebugTagged("ContactAsyncTask", "ContactAsyncTask \ubcc0\uacbd\ub41c \uc8fc\uc18c\ub85d\uc774 \uc5c6\ub2e4\uba74 \uc62c\ub9ac\uc9c0\ub294 \uc54a\uace0 \uc8fc\uc18c\ub85d \uce5c\uad6c\ub9cc \uc694\uccad");
				}
				// The early return skips the trailing end-of-work log.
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
	
    private void requestWithParams(String loginId, boolean isForced, String extra, String token) {
    	// Passes straight through, so netClient must be non-null here.
    	netClient.startBackgroundLogin(loginId, isForced, extra, token);
    }
    
	private void onLoginComplete(String info, int[] buddyCount) {
		// 000 and 001 are octal literals for 0 and 1, so the block at the next check runs only
		// when isFirstLogin returns false.
		int cFirst = TalkPrefManager.getInstance().isFirstLogin(this) ? 000 : 001;
		if (networkStateReceiver == null) {
			networkStateReceiver = new NetworkStateReceiver(this);    	// 네트워크 상태 변경 등록
			networkStateReceiver.register();
		}
		NateOnUser user = SettingHelper.getUserInfo(context);
		if (0 != cFirst) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logErrorMessage("!!!!!!!!!!!!! 이 로그인은 최초 로긴으로 분류됨");
			}
			if (!user.wIsAllowSearch) {
				// A user who does not allow search is sent through handleAllowSearch with
				// IsAllowSearch set to true.
				Intent intent = new Intent();
				intent.putExtra("IsAllowSearch", true);
				handleAllowSearch(intent);
				
			}			
			TalkPrefManager.getInstance().markFirstLogin(this);
			BuddyPreference.getInstance(this).setUploadContact(this, true);
			stopPeriodicTasks();
		}				
		String hotkeySet = SettingHelper.getUserSetting(this);
		String lblFontSize = SettingHelper.getFontSizeLabel(this);
		// The settings cache is cleared if either the user setting or the font size label is a
		// non-empty string.
		if ((hotkeySet != null && hotkeySet.length() > 0) || (lblFontSize != null && lblFontSize.length() > 0)) {
			SettingHelper.clearCache(this);
		} 
		sendBroadcast(new Intent("com.drabenia.android.nateon.talk.action.LOGIN_COMPLETE"));
		

		// 서버에서 보내준 카운트와 이전 값을 비교해 변경된 목록 새로 요청
		// 카운트 저장
		
		if (buddyCount != null && buddyCount.length >= 3) {
			// The previous counts must be read before setCacheCounts overwrites them; otherwise
			// every comparison below would see no change.
			int nPreGroupCount = CacheStore.getInstance(context).getGroupCache(context);
			int nPreBuddyCount = CacheStore.getInstance(context).getBuddyCache(context);
			int nPreMvoipCount = CacheStore.getInstance(context).getMvoipCache(context);

 			CacheStore.getInstance(context).setCacheCounts(context, buddyCount[0], buddyCount[1], buddyCount[2]);
			
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logDebugTagged("SERVICE", "loginComplete - pre(" + nPreGroupCount + ", " + nPreBuddyCount + ", " + nPreMvoipCount + ") cur(" + buddyCount[0] + ", " + buddyCount[1] + ", " + buddyCount[2]);
			}
			// 그룹 정보 비교
			if (nPreGroupCount != -1 && buddyCount[0] > 0 && nPreGroupCount != buddyCount[0]) {
				Intent buddyListIntent = new Intent();
				// -1 means no cached value and a server count of 0 also skips the request.
				// Example: cached (3, 40, 2) and server (4, 41, 2) calls requestBuddyList only.
				// The group change wins over the buddy change through else-if, and mvoip is
				// unchanged.
				requestBuddyList();
			} else if (nPreBuddyCount != -1 && buddyCount[1] > 0 && nPreBuddyCount != buddyCount[1]) {
				// buddy 카운트 비교해 변화 있을 경우
				requestQbst();
			}
			// mvoip count
			if (nPreMvoipCount != -1 && buddyCount[2] > 0 && nPreMvoipCount != buddyCount[2] && netClient != null) {
				// The mvoip count is checked on its own, whatever happened with groups or buddies.
				netClient.requestQCLL(String.valueOf(buddyCount[2]));
			}
		}
		boolean sysPush = false;
		// A null or empty session key, or the literal "%00", counts as no session, and then no
		// push-option request is sent.
		if (getSessionKey() != null && getSessionKey().length() > 0 && !getSessionKey().equals("%00")) {
			sysPush = true;
		}
		if (sysPush) {
			BuddySettings settings = SettingPreference.getInstance(context).getSettings(context);
			boolean isPushAllow = !settings.pushDisabled;
			boolean isSettingSet = settings.optionSet;
			String pushId = settings.pushId;
			String pushKey = settings.pushKey;
			String reqPushId = pushId;
			String reqPushKey = pushKey;

			if (!isSettingSet) {
				// With no options set, "0000" is sent as the requested id and key, while the
				// stored id and key still go as the last two arguments.
				reqPushKey = "0000";
				reqPushId = "0000";
			}
			netClient.requestMOPTForPushOpt(isPushAllow, isSettingSet, reqPushId, reqPushKey, pushId, pushKey);
		}
		boolean bNotifying = TalkPrefManager.getInstance().isPushUse(context);
		boolean bInvoking =  (user.usingInvokeType != null && user.usingInvokeType.length() > 0 && !user.usingInvokeType.equals("%00"));
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logDebugTagged("SERVICE.", "onLoginComplete pushInfo-isPushUse:" + bNotifying + ", userPushUsing:" + bInvoking);
		}
		// An invoke request is sent when the local push flag differs from whether the user has a
		// non-empty invoke type other than "%00", or when enabled is set.
		if (bNotifying != bInvoking || enabled) {
			requestInvoke(bNotifying);
		}
		requestBodiesInBatches(new String[]{user.loginId});
		String mode = "afterLogin";
		// Example: info "NOTE:12" starts with NOTE and is longer than 4 characters, so the mode
		// becomes PUSH; info "NOTE" alone stays afterLogin.
		boolean bPushWakeUp = ((info != null && info.length() > 4 && info.indexOf("NOTE") == 0));
		if (bPushWakeUp) {
			mode = "PUSH";
		}
		sendNoteCountMessage(mode);
		
		if (TalkPrefManager.getInstance().isPushUse(context) && netClient != null) {
			String noteRoomId = NoteDataManager.getInstance(this).getSelfId();
			if(noteRoomId!=null && !"".equals(noteRoomId)){
				if (DebugLog.isLoggingEnabled()) {
					DebugLog.logTraceMessage("[SERVICE] sendBackgroundNoteMACK roomId="+noteRoomId);
				}
				// The note ack runs as a task only when push is in use, netClient exists and the
				// self id is non-empty.
				NoteAckTask ackTask = new NoteAckTask(this);
				ackTask.execute(noteRoomId);
			}
		}
		// A non-forced renewal with mode "al", so the 4-hour upload interval and the download
		// schedule both apply.
		renewContacts(false, "al", "");
		stopPeriodicTasks();
		
	}
	
	
	private void uploadVCards(ArrayList<String> vcards, String mode) {
		// vCards are concatenated with no separator into packets of at most 20. Example: 45 vCards
		// send packets 1 and 2 of 20 each from the loop with the last flag false, then packet 3 of
		// 5 with the flag true. Exactly 20 vCards send a single packet 1 marked last.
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
		for (int i = 0; i < cnt; i++) {
			String vCard = vcards.get(i);
			// A full packet is sent only when the next vCard arrives, so the final batch is always
			// sent after the loop.
			if (vCardCount == nLimit) {
				//packet 전송
				boolean isLastVCard = false;
				netClient.requestContactUpload(sBuilder.toString(), vCardCount, nPacket++, isLastVCard, mode);
				if (!isLastVCard) {
					sBuilder = new StringBuilder();
				}
				vCardCount = 0;
			}
			sBuilder.append(vCard);
			vCardCount++;
		}
		// If every vCard string is empty, the builder stays empty and no final packet is sent.
		if (vCardCount > 0 && sBuilder.length() > 0) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logDebugTagged("ContactAsyncTask", "uploadVCard vCardCount > 0 && sBuilder.length() > 0");
			}
			netClient.requestContactUpload(sBuilder.toString(), vCardCount, nPacket, true, mode);
		}

	}
	

	// 주소록 친구 업로드/다운로드 시작. 변경된 주소록이 있거나 수동 새로고침("mn")이면 4시간 간격으로 업로드 작업 실행
   private void renewContacts(boolean isForced, String mode, String extra) {
   	// Without netClient nothing happens at all, not even the contact-list request.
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
   		// The upload path is taken for a manual refresh ("mn") or when the stored contact-upload
   		// flag is set; any other case only requests the contact list.
   		if (mode.equals("mn") || isListener){
   			// 마지막 업로드 요청 시간
				long lastContactUploadTime  = BuddyPreference.getInstance(context).getContactUploadTime();
				// 4 hours in milliseconds: 4 × 60 × 60 × 1000 = 14,400,000.
				final long CONTACT_UPLOAD_INTERVAL  = 4 * 60 * 60 * 1000;
				// Example: the last upload was 3 hours ago and the call is not forced, so nothing
				// at all is requested, not even the contact list. -1 means no upload time was ever
				// stored.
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
					// The task always gets an empty extra; the caller's extra is not passed on
					// here.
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

   private void requestContactList(boolean isRenewNeeded, boolean isForced, String mode, String extra) {
	   BuddyPreference prefs = BuddyPreference.getInstance(context);
		long lastContactDownTime = prefs.getContactNextDownTime();
		
		// The stored value is an absolute next-allowed time, so a request goes out once that
		// moment has passed or when it is forced.
		if (isForced || lastContactDownTime <= System.currentTimeMillis()) {
			if (DebugLog.isLoggingEnabled()) {
				if (isForced) {
					DebugLog.logDebugTagged("SERVICE", "주소록 친구 수동으로 요청했거나  업로드 후 강제로 다운로드해야 하는 상황 ");
				} else if (lastContactDownTime <= System.currentTimeMillis()) {
					DebugLog.logDebugTagged("SERVICE", "이전에 주소록 친구 호출 후 정해진 시간 지났으므로 요청 가능");
				}
			}
			
			if (netClient != null) {
				// When the client refuses to send the request, listeners still get a result, with
				// count -1, no list and code 1004.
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
   
   private void requestBodiesInBatches(String[] list) {
		// Splits the ids into requests of at most 20. Example: 45 ids give slices [0,20), [20,40)
		// and [40,45). An empty array sends nothing, and position may step past the end, which
		// ends the loop.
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
		
}
