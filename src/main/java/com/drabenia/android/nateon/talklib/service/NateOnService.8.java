/*
 * Relays app requests such as login, logout, notes, push options, SMS auth, buddy accept and
 * reject, and call control to the NetHandler client, and turns the NetCommands callbacks back into
 * broadcasts scoped to this app's package. A request helper reads Intent extras and calls a
 * netClient request method. If that call returns false, the helper invokes the matching callback
 * with 1004, so receivers get the same kind of error broadcast a server failure produces.
 * Callbacks treat 100 as success and otherwise add Result 1000 and ErrorCode extras. The helpers
 * share the static active flag, accountKey (which filters onStateResult), currentType, autoLogin
 * and netClient.
 */
package com.drabenia.android.nateon.talklib.service;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import com.drabenia.android.nateon.lib.data.note.NoteParcelable;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.net.LoginTask;
import com.drabenia.android.nateon.lib.net.NetCommands;
import com.drabenia.android.nateon.lib.net.NetHandler;
import com.drabenia.android.nateon.lib.upgrade.UpgradeInfoManager;
import com.drabenia.android.nateon.mvoip.VoipCallInfo;
import com.drabenia.android.nateon.talklib.contact.ContactVcardSync;
import com.drabenia.android.nateon.talklib.db.buddy.BuddyDataManager;
import com.drabenia.android.nateon.talklib.note.NoteDataManager;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.talklib.settings.SettingPreference;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;

import java.util.ArrayList;
import java.util.HashMap;

public class NateOnService extends Service
    implements NetCommands {
	
	// Class Member Declarations
	static public boolean active = false;
	private ActionReceiver actionReceiver;
	private BatchProcess noteManager;
	private ContentObserver contactObserver;
	ContactRefreshTask contactRefreshTask;
	ContactVcardSync contactManager;
	
	public HashMap cache;

	/**
	 * handleSendAck replaces this Message value with the memo type "aom" before it requests the
	 * note list.
	 */
	private static final String PUSH_MESSAGE_TYPE = "PUSH";
	
	/** Returns the pending flag and clears it. */
    public static boolean consumeRefreshPending() {
    	// Reads the static active flag and then clears it. After one call returns true, later
    	// calls return false until something sets active again.
    	boolean ret = active;
    	active = false;
    	return ret;
    }
    	
	String currentType;
	boolean autoLogin = false;
	
	/**
	 * Holds the only taskId that onStateResult accepts. It is switched to LIST_CONTACT_BUDDY
	 * before contacts are renewed, so that follow-up result is accepted too.
	 */
	private String accountKey;
	
	private long keepAliveTime;
    boolean enabled;
    Handler handler;
    Context context;
    NetHandler netClient;
    private void onStateResult(String taskId, int errorCode) {
    	// Any result whose taskId differs from accountKey is ignored. accountKey must be set
    	// before the first result arrives, because equals is called on it.
    	String current = accountKey;
    	if (!current.equals(taskId)) return;
    	
    	// Any non-100 code ends the buddy list refresh at once and passes that code on to
    	// receivers.
    	if (errorCode != 100) {
    		broadcastBuddyListRefreshEnd(errorCode);
    		
    	} else {
    		// After LSTA succeeds, contact buddies are fetched only when both settings are on. For
    		// example, enabled true and allowed false skips the fetch and ends the refresh with
    		// code 100.
    		if (taskId.equals("LSTA")) {
    			boolean nateOn = SettingPreference.getInstance(this).isContactBuddyEnabled(this);
    			boolean cyShide = SettingPreference.getInstance(this).isContactListAllowed(this);
    			boolean isCyMobile = nateOn && cyShide;
    			if (isCyMobile) {
    				// Switched before renewContacts so that a later result carrying taskId
    				// LIST_CONTACT_BUDDY passes the check at the top and ends the refresh.
    				this.accountKey = "LIST_CONTACT_BUDDY";
    				renewContacts(true, "mn", "com.drabenia.android.nateon.talk.action.BUDDY_LIST_REFRESH");
    			} else {
	    			broadcastBuddyListRefreshEnd(errorCode);
    			}
    		} else if (taskId.equals("LIST_CONTACT_BUDDY")) {
    			// 친구창 갱신 종료 - 에러없이 end
    			broadcastBuddyListRefreshEnd(errorCode);
    		}
    	}
    }
	
	private void updatePushOption(Intent intent) {
        boolean isOff = intent.getBooleanExtra("NotReceivePushOnPCCleintOnline", false);
        // The extra is inverted before it is sent. A missing extra defaults to false and is sent
        // as true, and an explicit true is sent as false.
        boolean notReceivePushOnPCCleintOnline = isOff == true ? false : true;
        
        boolean AlarmTimeLimit = intent.getBooleanExtra("AlarmTimeLimit", false);
        String PushStartUTCHHMM = intent.getStringExtra("PushStartUTCHHMM");
        String PushEndUTCHHMM = intent.getStringExtra("PushEndUTCHHMM");
        
        String PushStartUTCHHMM2 = intent.getStringExtra("PushStartUTCHHMM2");
        String PushEndUTCHHMM2 = intent.getStringExtra("PushEndUTCHHMM2");
        
        boolean success = netClient.requestMOPTForPushOpt(notReceivePushOnPCCleintOnline, AlarmTimeLimit, PushStartUTCHHMM, PushEndUTCHHMM,
															PushStartUTCHHMM2, PushEndUTCHHMM2);
        // If the request cannot be sent, the change callback gets 1004 along with the second start
        // and end window.
        if (!success) {
        	onPushOptionChanged(1004, notReceivePushOnPCCleintOnline, AlarmTimeLimit, PushStartUTCHHMM2, PushEndUTCHHMM2);
        }
    }
	
	private void updatePushOptionExtra(Intent intent) {
		// The four alarm flags default to true when absent, unlike AlarmTimeLimit, which defaults
		// to false.
		boolean AlarmUse = intent.getBooleanExtra("AlarmUse", true);
		boolean AlarmpRreview = intent.getBooleanExtra("AlarmpRreview", true);
		boolean AlarmSound = intent.getBooleanExtra("AlarmSound", true);
		boolean AlarmBuzz = intent.getBooleanExtra("AlarmBuzz", true);
		
		boolean isOff = intent.getBooleanExtra("NotReceivePushOnPCCleintOnline", false);
		boolean notReceivePushOnPCCleintOnline = isOff == true ? false : true;

        boolean AlarmTimeLimit = intent.getBooleanExtra("AlarmTimeLimit", false);
        String PushStartUTCHHMM = intent.getStringExtra("PushStartUTCHHMM");
        String PushEndUTCHHMM = intent.getStringExtra("PushEndUTCHHMM");
        
        String PushStartUTCHHMM2 = intent.getStringExtra("PushStartUTCHHMM2");
        String PushEndUTCHHMM2 = intent.getStringExtra("PushEndUTCHHMM2");
        
        boolean success = netClient.requestMOPTForPushOptExtra(AlarmUse,  AlarmpRreview,  AlarmSound, AlarmBuzz,
        		notReceivePushOnPCCleintOnline, AlarmTimeLimit, PushStartUTCHHMM, PushEndUTCHHMM, PushStartUTCHHMM2, PushEndUTCHHMM2);
        if (!success) {
        	onPushOptionExtraChanged(1004, AlarmUse,  AlarmpRreview,  AlarmSound, AlarmBuzz,
        			notReceivePushOnPCCleintOnline, AlarmTimeLimit, PushStartUTCHHMM2, PushEndUTCHHMM2);
        }
    }
	
	/**
	 * totalCount travels as Code, and type acts as a result code. Type 100 yields only Code, while
	 * type 5, for example, adds Result 1000 and ErrorCode 5.
	 */
	private void broadcastNoteList(int totalCount, int type) {
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.NOTICE_LIST");
    	intent.putExtra("Code", totalCount);
    	
    	if (type != 100){
    		intent.putExtra("Result", 1000);
    		intent.putExtra("ErrorCode", type);
    	}
    	sendAppBroadcast(intent);
	}

	private void sendAppBroadcast(Intent intent) {
		// Limiting the Intent to this app's package means every broadcast sent by these helpers
		// reaches only receivers in the same app.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	private void handleServiceStatus(Intent intent) {
		// A missing status defaults to -1 and takes the else branch.
		int state = intent.getIntExtra("status", -1); 
		if(DebugLog.isLoggingEnabled()) DebugLog.logDebugTagged("SERVICE", "requestStatusOfService status:" + state);
		
		// Status 1 only sets autoLogin. Any other value clears it, and if the client is
		// disconnected while global login is on, it also starts a connection with no extra data.
		if(state == 1){
			autoLogin = true;
		} else {
			autoLogin = false;
			
			if(!netClient.isConnected()){
				if(SettingHelper.isGlobalLogin(context)){
					startConnection(null, true , false);
				}
			}
		}
		
	}

	/** 전화번호와 국가 정보를 서버에 요청하고, 요청이 나가면 로컬에 저장 */
	private void handleCountryInfo(Intent intent) {
		
		if(netClient != null) {
			String phoneNumber = intent.getStringExtra("PhoneNumber");
			String countryCode = intent.getStringExtra("CountryCode");
			// Phone number, country code and country key are stored locally only when the request
			// was sent. On failure the callback gets -1, null and 1004, and nothing is stored.
			boolean success = netClient.requestCountryInfo(phoneNumber, countryCode);
			
			if (!success) {
				onCountryInfoResult(-1, (String)null, 1004);
			} else {
				TalkPrefManager.getInstance();
				TalkPrefManager.setPhoneNumber(context, phoneNumber);
				
				TalkPrefManager.getInstance();
				TalkPrefManager.setCountryCode(context, countryCode);
				
				String countryKey = intent.getStringExtra("CountryKey");
				// An empty or missing CountryKey leaves any key stored earlier unchanged.
				if (countryKey != null && !"".equals(countryKey)) {
					TalkPrefManager.getInstance();
					TalkPrefManager.setCountryKey(context, countryKey);
				}
			}
		}
	}
	
	private void requestAuthNumber(Intent intent) {
		if (netClient != null) {
			
			String phoneNumber = intent.getStringExtra("PhoneNumber");
			String authNumber = intent.getStringExtra("AuthNumber");
			String authSeq = intent.getStringExtra("AuthSeq");
			String macKey = "B";
			String countryCode = intent.getStringExtra("CountryCode");
			
			boolean success = netClient.requestAuthResSms(phoneNumber, authNumber, authSeq, macKey, countryCode);

			if (!success) {
				onAuthSmsResult(-1, 1004);
			}
		}
	}
	
	/**
	 * Send MACK for background note
	 */
	private void sendBackgroundNoteAck(String memoType) {
		// Recent notes are requested first. Room acknowledgements follow only when the background
		// ack preference is on and the pending room id string is non-empty.
		sendNoteCountMessage(memoType);
		TalkPrefManager.getInstance();
		if (TalkPrefManager.isBackgroundNoteAckEnabled(context) && netClient != null) {
			String roomIds = NoteDataManager.getInstance(this).getPendingRoomIds();
			
			if (roomIds != null && !"".equals(roomIds)) {
				
				if (DebugLog.isLoggingEnabled()) {
					DebugLog.logTraceMessage("[SERVICE] sendBackgroundNoteMACK roomId=" + roomIds);
				}
				// The whole pending room id string goes to the task as a single argument.
				new NoteAckTask(this).execute(roomIds);
			}
		}
	}
	
	private void handleLanguageType(Intent intent) {
		if (netClient != null) {
			String phoneNumber = intent.getStringExtra("PhoneNumber");
			String countryCode = intent.getStringExtra("CountryCode");
			// A missing LangType extra defaults to 'K'.
			char languageType = intent.getCharExtra("LangType", 'K');
			boolean success = netClient.requestAuthSms(phoneNumber, countryCode, languageType);
			
			if (!success) {
				onAuthSmsRequestResult(-1, 1004);
			}
		}
	}

	/**
	 * Requests recent notes starting from the saved sequence
	 */
	private void sendNoteCountMessage(String memoType) {
		TalkPrefManager pref = TalkPrefManager.getInstance();
		// A saved sequence above zero requests 10 notes from that sequence. For example, 57
		// becomes Seq "57" with Count 10.
		int savedSeq  = pref.getLatestSeq(this);
		if (savedSeq > 0) {
			String seq = String.valueOf(savedSeq);
			if (seq != null) {
				Intent intent = new Intent();
				intent.putExtra("Seq", seq);
				intent.putExtra("Count", 10);
				intent.putExtra("Message", memoType);
				// The Intent built here carries no Cookie, so handleSendAck reads a null cookie.
				handleSendAck(intent);
			}
		} else {
			// With no saved sequence, one note from sequence "0" is requested, and only while
			// currentType is NOTE. Otherwise nothing is sent.
			if (currentType != null && currentType.equals("NOTE")) {
				Intent intent = new Intent();
				intent.putExtra("Seq", "0");
				intent.putExtra("Count", 1);
				intent.putExtra("Message", memoType);
				handleSendAck(intent);
			}
		}
	}

	private void requestClientCallList(Intent intent) {
		if (netClient != null) {
			String cookie = intent.getStringExtra("ClientCallCache");
			netClient.requestQCLL(cookie);
			
		}
	}

	private void handleOtpLogin(Intent intent) {
		if (netClient != null) {
			//local thread 멈추기
			LoginTask.getInstance().cancelLogin();
			String otpType = intent.getStringExtra("OTP");
			String userID = intent.getStringExtra("LoginID");
			String password = intent.getStringExtra("LoginPassword");
			LoginTask.getInstance().loginOtp(context, netClient, intent.getAction(), userID, password, otpType);
		}
	}
	
	/**
	 * Client Call Log for service
	 */
	private void requestClientCallLog(String cookie) {
		TalkPrefManager.getInstance();
		// The QCLL request goes out only when the call log preference is enabled and the client
		// exists.
		if (TalkPrefManager.isCallLogEnabled(this)) {
			if (netClient != null) {
				netClient.requestQCLL(cookie);
			}
		}
	}
	
	final void handleLogoutRequest(Intent intent) {
		LoginTask.getInstance().cancelLogin();
		boolean clearContact = intent.getBooleanExtra("IsClearContact", false);
		// When contacts are to be cleared, the Intent is marked IsLogout and handed to
		// handleLogout, and no LOUT request is sent from here.
		if (clearContact) {
			intent.putExtra("IsLogout", true);
			handleLogout(intent);
		} else {
			if (netClient != null) {
				// If LOUT cannot be sent, onLogout(1004) broadcasts an error, and the service
				// keeps running because only 100 stops it.
				boolean success = netClient.requestLOUT();
				if (!success) {
					onLogout(1004);
				}
			}
		}
	}

	/**
	 * 로그인 정보로 백그라운드 로그인을 시작.
	 * @param intent 로그인 정보 및 작업 종류
	 */
	final void handleLoginRequest(Intent intent) {
		// CheckUpgrade defaults to true and is passed on as the auto-login flag.
		boolean isAutoLogin = intent.getBooleanExtra("CheckUpgrade", true);
		String userId = intent.getStringExtra("LoginID");
		String password = intent.getStringExtra("LoginPassword");
        LoginTask.getInstance().cancelLogin();
        String action = intent.getAction();
        // netClient is not null-checked here, so it must be set before a login Intent arrives.
        netClient.startBackgroundLogin(action, isAutoLogin, userId, password);
	}
	
	final void handleUpgradeCheck(Intent intent) {
		boolean isAutoLogin = intent.getBooleanExtra("CheckUpgrade", true);
		
		// Unlike handleLoginRequest, the restart takes the stored user setting and font size label
		// instead of credentials from the Intent.
		String email = SettingHelper.getUserSetting(this);
		String fontSize = SettingHelper.getFontSizeLabel(this);
        LoginTask.getInstance().cancelLogin();
        String action = intent.getAction();
        netClient.restartLogin(action, isAutoLogin, email, fontSize);
	}
	
	private void handleSendMessage(Intent intent) {
		if (netClient != null) {
			String buddyId = intent.getStringExtra("Target");
			String memoType = intent.getStringExtra("MemoType");
			String cookie = intent.getStringExtra("Cookie");
			String text = intent.getStringExtra("Text");
			
			// MessageID defaults to -1. The failure broadcast carries this id so the sender can
			// match it to its message.
			long SMSID = intent.getLongExtra("MessageID", -1);
			
			boolean success = netClient.requestCMSG(buddyId, text, memoType, cookie, SMSID);
			
			if(!success) {
				broadcastNoteSent(SMSID, null, null, null, 1004);
			}
		}
	}
	
	private void handleSendInfoMessage(Intent intent) {
		if (netClient != null) {
			String buddyId = intent.getStringExtra("Target");
			String memoType = intent.getStringExtra("MemoType");
			
			String cookie = intent.getStringExtra("Cookie");
			String text = intent.getStringExtra("Text");
			
			long SMSID = intent.getLongExtra("MessageID", -1);
			
			boolean success = netClient.requestCMSGForInfo(buddyId, text, memoType, cookie, SMSID);
			
			if(!success) {
				broadcastNoteSent(SMSID, null, null, null, 1004);
			}
		}
	}
	
	private void handleSendFile(Intent intent) {
		
		if (netClient != null) {
			String buddyId = intent.getStringExtra("Target");
			String memoType = intent.getStringExtra("MemoType");
			
			String cookie = intent.getStringExtra("Cookie");
			String fileName = intent.getStringExtra("FileName");
			String linkTag = intent.getStringExtra("FileLinkTag");
			
			long SMSID = intent.getLongExtra("MessageID", -1);
			
			// The fourth argument is always null on this path.
			boolean success = netClient.requestCMSGForFile(buddyId, fileName, linkTag, null, memoType, cookie, SMSID);
			
			if(!success) {
				broadcastNoteSent(SMSID, null, null, null, 1004);
			}
		}
	}
	
	final void handleSendAck(Intent intent) {
		if (netClient != null) {
			String seq = intent.getStringExtra("Seq");
			String cookie = intent.getStringExtra("Cookie");
			String memoType = intent.getStringExtra("Message");
			
			// Only the memo type is remapped. For Message "PUSH", memoType becomes "aom", while
			// the raw "PUSH" extra is still passed as the last argument.
			if(memoType != null && memoType.equals(PUSH_MESSAGE_TYPE)){
				memoType = "aom";
			}
			
			// Count defaults to 10 when the caller sets none.
			int count = intent.getIntExtra("Count", 10);

			boolean success = 
				netClient.requestRecentNoteList(seq, cookie, memoType, count, intent.getStringExtra("Message"));
			if (!success) {
				broadcastRecentNoteFailure(-1, null, null, 1004);
			}
		}
	}
	
	/**
	 * Request by cookie
	 */
	private void requestNoteByCookie(Intent intent) {
		if (netClient != null) {
			String cookie = intent.getStringExtra("Cookie");
			
			// A missing or empty cookie sends nothing and gives no failure callback.
			if (cookie != null && !"".equals(cookie)) {
				new NoteMackTask(this).execute(cookie);
			}
		}
	}
	
	/**
	 * Request by noteRoomNo
	 */
	private void requestNoteRoom(Intent intent) {
		if (netClient != null) {
			int noteRoomNo = intent.getIntExtra("NoteRoomNo", 0);
			
			// NoteRoomNo 0, which is also the default, counts as absent and starts no task.
			if (noteRoomNo != 0) {
				new NoteRoomMackTask(this).execute(noteRoomNo);
			}
		}
	}
	
	/**
	 * Sends read confirmation for the given sequence list
	 * 
	 * @param intent carries the sequence list
	 */
	private void handleSeqList(Intent intent) {
		
		if (netClient != null) {
			
			String[] seqList = intent.getStringArrayExtra("seqList");
			boolean success = netClient.requestReadConfirm(seqList);
			
			if (!success) {
				onReadConfirmResult((ArrayList) null, 1004);
			}
		}
	}
	
	/**
	 * Rejects an incoming call
	 * 
	 * @param intent call information
	 */
	final void handleRejectCall(Intent intent) {

		if (netClient != null) {
			String cookie = intent.getStringExtra("ClientCallCache");
			String targetUserId = intent.getStringExtra("TargetServer");
			String sessionId = intent.getStringExtra("CallID");
			String cause = intent.getStringExtra("CauseCode");
			int trid = intent.getIntExtra("SubTRID", 0);
			
			// The order is fixed: session id first, then cause code.
			ArrayList dataList = new ArrayList(2);
			dataList.add(sessionId);
			dataList.add(cause);
			
			// SubTRID defaults to 0. On failure, the callback gets nulls, -1 and 1004.
			boolean success = netClient.requestCCLL(cookie, targetUserId, VoipCallInfo.SUB_COMMAND.REJECT.getCommandString(), trid, dataList);
			
			if (!success) {
				onClientCallResult(null, null, null, -1, 1004);
			}
		}
	
	}
	
	
	private void handleBuddyAcceptReject(Intent intent) {
		if (netClient != null) {
			String id = intent.getStringExtra("BuddyID");
			boolean isAccept = intent.getBooleanExtra("IsAccept", false);
			boolean success = false;
			
			// Accept sends 'A' with the target group, and reject sends 'J' with no group. On a
			// send failure, the same command goes to onBuddyManageDataChanged with null lists and
			// 1004, which takes its error branch.
			if (isAccept) {
				// Buddy Request Accept
				String groupId = intent.getStringExtra("GroupID");
				success = netClient.requestCBDY('A', id, groupId, null);
				
				if (!success) {
					onBuddyManageDataChanged('A', (ArrayList) null, (ArrayList)null, (ArrayList)null, 1004);
				}
			} else {
				// Buddy Reject
				success = netClient.requestCBDY('J', id, null, null);
				
				if (!success) {
					onBuddyManageDataChanged('J', (ArrayList) null, (ArrayList)null, (ArrayList)null, 1004);
				}
			}
		}
	}

	@Override
	public final String getLoginId() {
		TalkPrefManager.getInstance();
		return TalkPrefManager.getStoredLoginId(context);
	}

	@Override
	public final void onUpgradeRequired(char type) {
		// Only type 'F' forces an upgrade: it stores the flag, tells the UI and stops any login.
		// Every other type clears the stored flag.
		if (type == 'F') {
			TalkPrefManager.getInstance().setForceUpgrade(context, true);
			Intent intent = new Intent("com.drabenia.android.nateon.talk.action.UPGRADE");
			intent.putExtra("Type", type);
			sendAppBroadcast(intent);
			LoginTask.getInstance().cancelLogin();
		} else {
			TalkPrefManager.getInstance().setForceUpgrade(context, false);
		}
	}

	@Override
	public final void onUpgradeInfo(char type, String info, boolean flag) {
		// Upgrade info is saved only when it is non-empty, but the info broadcast is sent either
		// way.
		if (info != null && !"".equals(info)) {
			UpgradeInfoManager.getInstance(this).saveUpgradeInfo(this, type, info, flag);
		}
		sendAppBroadcast(new Intent("com.drabenia.android.nateon.talk.action.ACTION_UPGRADE_INFO"));
	}

	@Override
	public final void onBuddyManageDataChanged(char command, ArrayList idList, ArrayList successList, ArrayList flagList, int resultCode) {
		// index is used only by the block and unblock loop below.
		int index = 0;
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logTraceMessage("onBuddyManageDataChanged......command=" + command + ", resultCode=" + resultCode);
		}
		// Dispatch by command. 'A' and 'J' update request state, 'R' forwards a request result,
		// 'B' and 'U' apply blocking, and any other command sends nothing.
		if (command == 'A') {
			if (resultCode != 100) {
				Intent intent = new Intent("com.drabenia.android.nateon.talk.action.BUDDY_ACCEPT_REJECT");
				intent.putExtra("Result", 1000);
				intent.putExtra("ErrorCode", resultCode);
				sendAppBroadcast(intent);
			} else {
				int size;
				if (idList != null) {
					size = idList.size();
				} else {
					size = 0;
				}
				if (size > 0) {
					BuddyDataManager buddyManager = BuddyDataManager.getInstance(context);
					for (int i = 0; i < size; i++) {
						// successList must be at least as long as idList. Each id whose entry is
						// true has its pending request cleared.
						if (successList != null && (Boolean) successList.get(i)) {
							buddyManager.updateBuddyRequest(context, (String) idList.get(i), false);
						}
					}
					// Changes are applied once after the loop, not per id.
					buddyManager.applyBuddyChanges(context);
				}
				// A successful accept triggers a full buddy list refresh instead of a direct
				// accept broadcast.
				refreshBuddyList();
			}
		} else if (command == 'J') {
			if (resultCode != 100) {
				Intent intent = new Intent("com.drabenia.android.nateon.talk.action.BUDDY_ACCEPT_REJECT");
				intent.putExtra("Result", 1000);
				intent.putExtra("ErrorCode", resultCode);
				sendAppBroadcast(intent);
			} else {
				int size;
				if (idList != null) {
					size = idList.size();
				} else {
					size = 0;
				}
				if (size > 0) {
					BuddyDataManager buddyManager = BuddyDataManager.getInstance(context);
					for (int i = 0; i < size; i++) {
						if (successList != null && (Boolean) successList.get(i)) {
							buddyManager.updateBuddyRequest(context, (String) idList.get(i), false);
						}
					}
					buddyManager.applyBuddyChanges(context);
				}
				// A successful reject is reported with IsAccept false and no error extras.
				Intent intent = new Intent("com.drabenia.android.nateon.talk.action.BUDDY_ACCEPT_REJECT");
				intent.putExtra("IsAccept", false);
				sendAppBroadcast(intent);
			}
		} else if (command != 'B' && command != 'U') {
			if (command == 'R') {
				// This broadcast always carries Result 1000 and ErrorCode, even when the code is
				// 100. Receivers therefore need ErrorCode to tell success apart, and the lists are
				// attached only on 100.
				Intent intent = new Intent("com.drabenia.android.nateon.talk.action.BUDDY_REQUEST");
				intent.putExtra("Result", 1000);
				intent.putExtra("ErrorCode", resultCode);
				if (resultCode == 100) {
					intent.putExtra("ID", idList);
					intent.putExtra("SUCCESS", successList);
					intent.putExtra("Flag", flagList);
				}
				sendAppBroadcast(intent);
			}
		} else {
			String action;
			if (command == 'U') {
				action = "com.drabenia.android.nateon.talk.action.BUDDY_UNBLOCK_CHANGED";
			} else {
				action = "com.drabenia.android.nateon.talk.action.BUDDY_BLOCK_CHANGED";
			}
			if (resultCode != 100) {
				Intent intent = new Intent(action);
				intent.putExtra("Result", 1000);
				intent.putExtra("ErrorCode", resultCode);
				sendAppBroadcast(intent);
			} else {
				int size;
				if (idList != null) {
					size = idList.size();
				} else {
					size = 0;
				}
				if (size > 0) {
					BuddyDataManager buddyManager = BuddyDataManager.getInstance(context);
					// idList, successList and flagList are read in parallel by index. Each flag is
					// passed as a string along with the id.
					for (; index < size; index++) {
						if (successList != null && (Boolean) successList.get(index)) {
							if (DebugLog.isLoggingEnabled()) {
								DebugLog.logTraceMessage("\ucc28\ub2e8 \ud639\uc740 \ud574\uc81c onRecvBuddyBlockingchanger..........id="
										+ (String) idList.get(index) + ", flag=" + flagList.get(index));
							}
							if (command == 'B') {
								buddyManager.blockBuddy(context, String.valueOf(flagList.get(index)), (String) idList.get(index));
							} else {
								buddyManager.unblockBuddy(context, String.valueOf(flagList.get(index)), (String) idList.get(index));
							}
						}
					}
					// Block changes are applied once after every flagged id has been processed.
					buddyManager.applyBlockChanges(context);
				}
				// The success broadcast carries all three lists unchanged, including ids whose
				// success entry is false.
				Intent intent = new Intent(action);
				intent.putExtra("ID", idList);
				intent.putExtra("SUCCESS", successList);
				intent.putExtra("Flag", flagList);
				sendAppBroadcast(intent);
			}
		}
	}

	@Override
	public final void onLogout(int resultCode) {
		// Codes 308 and 306 are normalized to 100. For example, 306 cancels login, sends LOGOUT
		// without error extras and stops the service.
		if (resultCode == 308 || resultCode == 306) {
			resultCode = 100;
		}
		if (resultCode == 100) {
			LoginTask.getInstance().cancelLogin();
		}
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.LOGOUT");
		if (resultCode != 100) {
			intent.putExtra("Result", 1000);
			intent.putExtra("ErrorCode", resultCode);
		}
		sendAppBroadcast(intent);
		// The service stops only after the LOGOUT broadcast has been sent, and only on success.
		if (resultCode == 100) {
			stopSelf();
		}
	}

	@Override
	public final void onRecvNoteContent(int code, char type, String id, String title, String date, String content, int resultCode) {
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.NOTE_CONTENT");
		// Note fields are attached only on success, and an error broadcast carries just Result and
		// ErrorCode.
		if (resultCode != 100) {
			intent.putExtra("Result", 1000);
			intent.putExtra("ErrorCode", resultCode);
		} else {
			intent.putExtra("Code", code);
			intent.putExtra("Type", type);
			intent.putExtra("ID", id);
			intent.putExtra("Title", title);
			intent.putExtra("Date", date);
			intent.putExtra("Content", content);
		}
		sendAppBroadcast(intent);
	}

	@Override
	public final void onAuthSmsResult(int code, int resultCode) {
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.AUTH_SMS");
		intent.putExtra("Code", code);
		if (resultCode != 100) {
			intent.putExtra("Result", 1000);
			intent.putExtra("ErrorCode", resultCode);
		}
		sendAppBroadcast(intent);
	}

	@Override
	public final void onRecvNewNoteCount(int code, int count, int resultCode) {
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.NOTE_NEW_COUNT");
		intent.putExtra("Code", code);
		intent.putExtra("Count", count);
		if (resultCode != 100) {
			intent.putExtra("Result", 1000);
			intent.putExtra("ErrorCode", resultCode);
		}
		sendAppBroadcast(intent);
	}

	@Override
	public final void onRecvNoteList(int code, int currentPage, int totalPage, boolean isLastPage, int noteType, String[] notes, int resultCode) {
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logTraceMessage("service onRecvNoteList=====================================MESSAGE \uc218\uc2e0 (RNOTE??)");
		}
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.NOTE_LIST");
		intent.putExtra("Code", code);
		// An error is broadcast at once. A success with null notes broadcasts nothing.
		if (resultCode != 100) {
			intent.putExtra("Result", 1000);
			intent.putExtra("ErrorCode", resultCode);
			sendAppBroadcast(intent);
		} else if (notes != null) {
			NoteDataManager.getInstance(this);
			// The raw note strings are converted using noteType before they are sent as a
			// parcelable array with the paging extras.
			NoteParcelable[] parcelables = NoteDataManager.toNoteParcelables(noteType, notes);
			intent.putExtra("CurrentPage", currentPage);
			intent.putExtra("TotalPage", totalPage);
			intent.putExtra("IsLastPage", isLastPage);
			intent.putExtra("NoteList", parcelables);
			sendAppBroadcast(intent);
		}
	}
}
