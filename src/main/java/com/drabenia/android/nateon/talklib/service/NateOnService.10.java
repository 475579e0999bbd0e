/*
 * Turns callbacks from the network client, received through the NetCommands interface, into local
 * state changes, notifications and app-wide broadcasts. Incoming notes, call packets, login
 * results, kick-outs and processing errors update preferences and caches through singleton
 * managers, then announce the outcome with an Intent action string that UI components listen for.
 * Several failure paths end in onKickOut or onError, and a kick-out clears the login cookie and
 * stops the service. After a successful login, the service registers a network receiver once,
 * syncs cached counts and push options with the server, and requests follow-up data through
 * netClient.
 */
package com.drabenia.android.nateon.talklib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.RequestBuilder;
import com.drabenia.android.nateon.lib.data.note.Note;
import com.drabenia.android.nateon.lib.data.note.NoteParcelable;
import com.drabenia.android.nateon.lib.data.user.NateOnUser;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.net.LoginTask;
import com.drabenia.android.nateon.lib.net.NetClient;
import com.drabenia.android.nateon.lib.net.NetCommands;
import com.drabenia.android.nateon.lib.net.protocol.ParamCodec;
import com.drabenia.android.nateon.lib.net.packet.IncomingPacket;
import com.drabenia.android.nateon.lib.net.packet.PacketMeta;
import com.drabenia.android.nateon.lib.preference.CacheStore;
import com.drabenia.android.nateon.lib.preference.LoginPreference;
import com.drabenia.android.nateon.mvoip.VoipCallInfo;
import com.drabenia.android.nateon.mvoip.VoipInCallActivity;
import com.drabenia.android.nateon.talk.login.LoginActivity;
import com.drabenia.android.nateon.talk.note.builder.NoteSender;
import com.drabenia.android.nateon.talklib.contact.ContactManager;
import com.drabenia.android.nateon.talklib.note.NoteMessage;
import com.drabenia.android.nateon.talklib.note.NoteDataManager;
import com.drabenia.android.nateon.talklib.cache.EventCache;
import com.drabenia.android.nateon.talklib.noti.NotiManager;
import com.drabenia.android.nateon.talklib.settings.BuddyPreference;
import com.drabenia.android.nateon.talklib.settings.BuddySettings;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.talklib.settings.SettingPreference;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;
import com.drabenia.android.nateon.talklib.calendar.TalkShortcutUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class NateOnService extends Service implements NetCommands {
	/**
	 * Context used for preference, settings and activity calls; the methods here also pass the
	 * service itself as a context in places, so both are expected to refer to the same app.
	 */
	Context context;
	/**
	 * Network client that delivers these callbacks and sends follow-up requests; several paths
	 * check it for null before use, but the busy-call and push-option paths call it directly.
	 */
	NetClient netClient;
	Handler handler;
	/**
	 * Created and registered only on the first successful login in this service's life; the null
	 * check in onNewLoginCompleted keeps later logins from registering a second receiver.
	 */
	private NetworkStateReceiver networkStateReceiver;
	private ActionReceiver actionReceiver;
	/**
	 * When true, a successful login re-sends the push registration even if local and server push
	 * states already agree.
	 */
	boolean forcePushUpdate;
	ContactManager contactManager;

	/**
	 * Saves the note, updates the room's unread badge, and posts a notification only when the room
	 * is not open and NotiManager asks for one. The RECEIVE_NOTE broadcast is sent in every
	 * non-null case, even if saving fails.
	 */
	@Override
	public final void onRecvNoteNew(Note note) {
		NoteParcelable message = null;
		String roomId = null;

		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logTraceMessage("===========service onRecvNoteNew===========MESSAGE 수신 (NMSG) ");
		}

		if (note == null) {
			return;
		}
		message = new NoteParcelable(note);
		roomId = TalkShortcutUtils.getRoomId(message);

		// [수신] 이미 읽은 쪽지인가
		boolean isRead = NotiManager.getInstance(this).isReadMessage(this, message);

		// [수신] 해당 대화방이 열려 있는가
		boolean isForegroundNoteRoom = NotiManager.getInstance(this).isForegroundRoom(this, roomId);
		boolean needPopup = false;
		// An open room never triggers a popup, so needNotification is skipped entirely for it.
		if (!isForegroundNoteRoom) {
			needPopup = NotiManager.getInstance(this).needNotification(this, message);
		}

		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logTraceMessage("[READ & NOTI] ::::: NMSG :::::" + " 읽은 애인지=" + isRead + ", 노티를 보여줄지=" + needPopup);
		}

		NoteMessage nd = NoteSender.getInstance().saveReceivedNote(this, roomId, note, message, isRead);

		// A failed save suppresses the popup and clears the foreground flag, so an unread note
		// still raises the badge below even though the room was open.
		if (nd == null) {
			needPopup = false;
			isForegroundNoteRoom = false;
		}

		if (!isRead) {
			if (!isForegroundNoteRoom) {
				// Read-modify-write of the stored count: a room at 3 unread becomes 4.
				int oldCount = NoteDataManager.getInstance(this).getUnreadCount(roomId);
				int newCount = oldCount + 1;
				NoteDataManager.getInstance(this).setUnreadCount(roomId, newCount);

				if (DebugLog.isLoggingEnabled()) {
					DebugLog.logTraceMessage("[READ & NOTI] ::::: NMSG :::::" + " 안 읽은 것이므로 뱃지 갯수는 올려야 함. 즉 읽음 처리 보내야 하는 대상");
				}
			}
		}

		if ((nd != null) && needPopup) {
			this.showNoteNotification(note, nd, false);
		}

		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.RECEIVE_NOTE");
		intent.putExtra("roomId", roomId);
		intent.putExtra("message", message);
		sendBroadcast(intent);
	}

	@Override
	public final void onPacketResult(PacketMeta packet) {
		// Result handling is delegated to ResultTask, which gets the service both as its context
		// and as its third argument.
		ResultTask task = new ResultTask(this, packet, this);
		task.process();
	}

	@Override
	public final void onProcessingError(IncomingPacket packet) {
		if (packet != null) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logDebugTagged("SERVICE", "onProcessingError - errorCode=" + packet.getParams() + ", command=" + packet.getCommand());
			}

			int errorCode = packet.getParams();
			switch (errorCode) {

			case 395:
				if (DebugLog.isLoggingEnabled()) {
					DebugLog.logTraceMessage("error_otp_authentication called onProcessingError");
				}
				break;
			case 300:
				if (DebugLog.isLoggingEnabled()) {
					DebugLog.logTraceMessage("error_login_not_exist_id called onProcessingError");
				}
				break;

			case 998:
				// Every parameter is copied; only the first two are used as the kick-out code and
				// parameter, and missing ones become null.
				int length = packet.getParamCount();

				String[] cookiePairList = new String[length];
				for (int i = 0; i < cookiePairList.length; i++) {
					cookiePairList[i] = packet.getParam(i);
				}

				SettingHelper.clearSettings(this.context);

				String code = (cookiePairList.length > 0) ? cookiePairList[0] : null;
				String param = (cookiePairList.length > 1) ? cookiePairList[1] : null;
				// The auto-login flag is read after clearSettings runs, so it reflects the state
				// after clearing.
				boolean openAlarm = SettingHelper.isAutoLogin(this.context);
				this.onKickOut(code, param, openAlarm);

				break;

			default:
				if (errorCode == 308 || errorCode == 306) {
					// For LOUT, the error is reported to the logout flow as result 100.
					if ("LOUT".equals(packet.getCommand())) { // Request from logout.
						this.onLogoutResult(100);

					} else if ("LIN2".equals(packet.getCommand())) {
						PacketMeta meta2 = packet.getMeta();
						// The pending login is cancelled first, then restarted with the action, id
						// and password stored in the packet's meta; if any of the three is
						// missing, no restart happens.
						LoginTask.getInstance().cancelLogin();
						if (meta2 != null) {
							String cmdLogin = meta2.getValue("ACTION");
							String id = meta2.getValue("LOGIN_ID");
							String pwd = meta2.getValue("LOGIN_PASSWORD");
							if (DebugLog.isLoggingEnabled()) {
								DebugLog.logDebugTagged("SERVICE", "Process Error - action=" + cmdLogin + ", loginID=" + id + ", pwd=***");
							}

							if ((cmdLogin != null) && (id != null) && (pwd != null)) {
								this.netClient.restartLogin(cmdLogin, true, id, pwd);
							}
						}
					} else {
						LoginPreference pref = LoginPreference.getInstance(this.context);
						// A stored id and cookie allows a silent reconnect; without them, the
						// failure is surfaced as a normal error.
						if (pref.hasIdAndCookie(this.context)) {
							this.startReconnector(null, true, false);
						} else {
							this.onError(packet.getCommand(), errorCode);
						}
					}
				} else {
					this.onError(packet.getCommand(), errorCode);
				}
			}
		}
	}


	@Override
	public final void onUuidChanged(String uuid) {
		TalkPrefManager.getInstance().saveUuid(this.context, uuid);
	}

	@Override
	public final void onError(String cmd, int errorCode) {
		// Code 304 also records kick-out info with code "A070" and opens the login screen.
		// FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a non-activity
		// context. The ERROR broadcast follows in all cases.
		if (errorCode == 304) {
			TalkPrefManager.getInstance().saveKickOutInfo(this.context, "A070", null, true);
			Intent intent = new Intent(this.context, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.context.startActivity(intent);
		}
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.ERROR");
		intent.putExtra("Command", cmd);
		intent.putExtra("ErrorCode", errorCode);
		sendBroadcast(intent);
	}

	@Override
	public final void onOpenUrl(String query, String openmode) {
		if (query == null || openmode == null) {
			return;
		}
		// The view URI is openmode, then "&t=", then query: openmode "m" and query "q" give
		// "m&t=q".
		String attachedQuery = openmode + "&t=" + query;
		Uri loadUri = (attachedQuery != null) ? Uri.parse(attachedQuery) : null;
		if (loadUri != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW, loadUri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.context.startActivity(intent);
		}

	}

	@Override
	public final void onRecvCallControlResult(String callCache, String targetServer, String actionStatus, int callID, int statusCode) {
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_MVOIP_RECEVER_REJECT");
		// On status 100 no Result or ErrorCode extra is added, so receivers treat a missing Result
		// as success; any other status adds Result 1000 and the raw status.
		if (statusCode != 100) {
			intent.putExtra("Result", 1000);
			intent.putExtra("ErrorCode", statusCode);
		}
		intent.putExtra("CallCache", callCache);
		intent.putExtra("TargetServer", targetServer);
		intent.putExtra("SubCommand", actionStatus);
		intent.putExtra("SubTRID", callID);
		sendBroadcast(intent);

		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logDebugTagged("SERVICE-MVOIP", "onRecvCallControlResult(CallCache:" + callCache + ", targetServer:" + targetServer + ", subCommand:"
					+ actionStatus + ")");
		}
	}

	@Override
	public final void onKickOut(String powerManagement, String increase, boolean mute) {
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logFailureMessage("onKICKOUT - " + powerManagement + " " + increase);
		}


		LoginTask.getInstance().cancelLogin();

		TalkPrefManager.getInstance().saveKickOutInfo(this.context, powerManagement, increase, mute);

		LoginPreference.getInstance(this.context).clearCookie(this.context);

		NotiManager.getInstance(this.context).cancelMsgAndMvoipNoti();

		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.KICK_OUT");
		if (powerManagement != null) {
			intent.putExtra("BridgeCode", powerManagement);
		}
		if (increase != null) {
			intent.putExtra("BridgeParam", increase);
		}

		if (mute) {
			intent.putExtra("IsPhoneId", true);
		}
		sendBroadcast(intent);
		stopSelf();
	}

	@Override
	public final void onRecvMvoipCall(String command, ArrayList packetList) {
		if (packetList != null && packetList.size() > 0) {
			// Only the first entry is read, as a string array. Index 1 holds the sub-command, and
			// each branch requires its own minimum length before indexing.
			String[] names = (String[]) packetList.get(0);
			if (names == null || names.length < 2) {
				return;
			}

			VoipCallInfo.SUB_COMMAND sub = VoipCallInfo.SUB_COMMAND.getSubCommand(names[1]);
			if (sub == VoipCallInfo.SUB_COMMAND.INVITE) {
				// INVITE needs indexes 0 through 7; a shorter array is dropped without any
				// broadcast.
				if (names.length < 8) {
					return;
				}
				int tr = -1;
				try {
					// The transaction id stays -1 when index 2 is not a number.
					tr = Integer.parseInt(names[2]);
				} catch (NumberFormatException ne) {
				}

				if (RequestBuilder.isPrimaryAccount(this)) {
					VoipCallInfo info = new VoipCallInfo(command, names[0], sub, tr, names[3], names[3], names[5], names[4], names[6], ParamCodec.unescape(names[7]),
							null);
					// When the phone is busy or a call is already in progress, the invite is
					// rejected with cause code "486". A history entry is added only when no in-app
					// call is running, and a call notification is shown in both cases.
					if (DeviceInfo.isPhoneBusy(this) || VoipInCallActivity.m_bVoIPProcessing) {
						Intent intent = new Intent();
						intent.putExtra("ClientCallCache", info.getCallCache());
						intent.putExtra("TargetServer", info.getFromServer());
						intent.putExtra("CallID", info.getToID());
						intent.putExtra("CauseCode", "486");
						intent.putExtra("SubTRID", tr);
						handleRejectCall(intent);

						if (!VoipInCallActivity.m_bVoIPProcessing) {
							NoteDataManager.getInstance(this).addMvoipHistory(this, 2, 4, 0L, names[3], names[4]);
							notifyNoteChanged();
						}
						NotiManager.getInstance(this.context).notifyMvoip(this.context, netClient.isAvailable(), names[4]);

						return;
					} else {
						// 인텐트로 날리지 않고 refection으로 호출 명시 가능함.
						Class[] parameterTypes = { VoipCallInfo.class };
						Object[] methodArgs = { info };

						if (this.netClient != null) {
							try {
								// The display is opened indirectly: netClient.requestTICK carries
								// the method name and arguments, which are expected to come back
								// through invokeTick.
								this.netClient.requestTICK("openMvoipDisplay", parameterTypes, methodArgs);

							} catch (Exception e) {
								if (DebugLog.isLoggingEnabled()) {
									DebugLog.logException(e);
								}
							}
						}
					}
				} else {
					// A non-primary account never opens the call; it records the call in history
					// and shows a notification instead.
					NoteDataManager.getInstance(this).addMvoipHistory(this, 2, 5, -1L, names[3], names[4]);
					notifyNoteChanged();

					NotiManager.getInstance(this.context).notifyMvoip(this.context, netClient.isAvailable(), names[4]);
				}

			} else if (sub == VoipCallInfo.SUB_COMMAND.REJECT) {
				if (names.length < 6) {
					return;
				}
				// A reject is recorded and broadcast only for the primary account; otherwise it is
				// ignored.
				if (RequestBuilder.isPrimaryAccount(this)) {
					NoteDataManager.getInstance(this).addMvoipHistory(this, 2, 4, 0L, names[4], names[5]);
					notifyNoteChanged();

					Intent intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_MVOIP_SENDER_REJECT");
					intent.putExtra("CallID", names[3]);
					sendBroadcast(intent);

					NotiManager.getInstance(this.context).notifyMvoip(this.context, netClient.isAvailable(), names[5]);
				}

			} else if (sub == VoipCallInfo.SUB_COMMAND.CANCEL) {

				Intent intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_MVOIP_RECEVER_CANCEL");
				// Array indexing throws ArrayIndexOutOfBoundsException, a subclass of the caught
				// type. With a four-entry array, CallID is set, FromID is skipped, and the
				// broadcast is still sent.
				try {
					intent.putExtra("CallID", names[3]);
					intent.putExtra("FromID", names[5]);
				} catch (IndexOutOfBoundsException e) {
					if (DebugLog.isLoggingEnabled()) {
						DebugLog.logException(e);
					}
				}

				sendBroadcast(intent);
			}
		}
	}

	@Override
	public final void invokeTick(String methodName, Class[] parameterTypes, Object[] methodArgs) {
		try {
			// Get the method reference from the class
			Method method = getClass().getMethod(methodName, parameterTypes);
			// Call the method on the target object
			method.invoke(this, methodArgs);
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logException(e);
			}
		}
	}

	@Override
	public final void onMticChanged(ArrayList options) {

		if (options != null) {
			// Matching is by exact list element; a list with neither string leaves
			// AppConfig.notifyEnabled unchanged, and the "true" entry wins if both are present.
			if (options.contains("server_mtic=true")) {
				AppConfig.notifyEnabled = true;

			} else if (options.contains("server_mtic=false")) {
				AppConfig.notifyEnabled = false;
			}
		}
	}

	@Override
	public final void onEventList(ArrayList eventList, int result) {
		// Only result 100 replaces the cached events; any other result keeps the old cache.
		if (result == 100) {
			EventCache eventCache = EventCache.getInstance(this);

			eventCache.updateEvents(eventList);
		}
	}

	@Override
	public final void onUpdateContactInfo(boolean enabled) {
		// The upload flag is stored only while auto-friend adding is allowed; otherwise the
		// server's value is discarded.
		boolean allowCreateFriend = SettingPreference.getInstance(this.context).isAllowAutoFriends(this.context);

		if (allowCreateFriend) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logDebugTagged("SERVICE", "setUpdateContactInfo - 컨택 업데이트 완료");
			}
			BuddyPreference.getInstance(this.context).setUploadContact(this.context, enabled);

		} else {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logDebugTagged("SERVICE", "setUpdateContactInfo - 자동 친구 추가 OFF");
			}
		}
	}

	@Override
	public final void onAllowBuddyOnly(boolean enable, int result) {
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_ALLOW_BUDDY_ONLY");
		// On failure, the stored setting is left as is and the server code is passed as ErrorCode;
		// on success, the setting is saved before the broadcast goes out.
		if (result != 100) {
			intent.putExtra("Result", 1000);
			intent.putExtra("ErrorCode", result);
		} else {
			SettingPreference.getInstance(this).setAllowResponse(this, enable);

			intent.putExtra("Result", 100);
			intent.putExtra("ErrorCode", 100);
		}
		sendBroadcast(intent);
	}

	@Override
	public final void onNewLoginCompleted(boolean success, String responseText, int errorCode, boolean isNotMainID, int[] counts, String[] errorInfo) {
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logDebugTagged("SERVICE", "onloginComplete");
			if (errorInfo != null) {
				for (String info : errorInfo) {
					DebugLog.logDebugTagged("SERVICE", "errorInfo:" + info);
				}
			}

			String methodName = "SERVICE.onLoginCompleted";
			DebugLog.logDebugIfEnabled(methodName, "success:" + success + " loginInfo:" + responseText + " errorCode:" + errorCode);
		}
		// The wake lock is released before either branch, so it is freed on both success and
		// failure.
		this.releaseWakeLock();
		boolean firstLogin = false;
		if (success) {
			firstLogin = TalkPrefManager.getInstance().isFirstLogin(this) == false;
			if (networkStateReceiver == null) {
				networkStateReceiver = new NetworkStateReceiver(this);
				networkStateReceiver.register();
			}

			NateOnUser me = SettingHelper.getUserInfo(this.context);
			if (firstLogin) {
				if (DebugLog.isLoggingEnabled()) {
					DebugLog.logErrorMessage("!!!!!!!!!!!!! 이 로그인은 최초 로긴으로 분류됨");
				}

				// On the first login, search visibility is switched on through handleAllowSearch
				// only if the server reports it off.
				if (me.wIsAllowSearch == false) {
					Intent reqSearch = new Intent();
					reqSearch.putExtra("IsAllowSearch", true);
					handleAllowSearch(reqSearch);
				}

				TalkPrefManager.getInstance().markFirstLogin(this);

				BuddyPreference.getInstance(this).setUploadContact(this, true);

				stopPeriodicTasks();

			}

			String setting = SettingHelper.getUserSetting(this);
			String usingLabel = SettingHelper.getFontSizeLabel(this);
			if ((setting != null && setting.length() > 0) || (usingLabel != null && usingLabel.length() > 0)) {
				SettingHelper.clearCache(this);
			}

			sendBroadcast(new Intent("com.drabenia.android.nateon.talk.action.LOGIN_COMPLETE"));

			if (counts != null && counts.length >= 3) {
				// Each stored count is compared with the server's. A stored -1 or a server count
				// of 0 or less skips the refresh. A group change takes priority over a buddy
				// change, so when both differ only the buddy list is requested. Example: a stored
				// group count of 5 against 7 triggers requestBuddyList.
				int oldGroupCount = CacheStore.getInstance(this.context).getGroupCache(this.context);
				int oldBuddyCount = CacheStore.getInstance(this.context).getBuddyCache(this.context);
				int oldMvoipCount = CacheStore.getInstance(this.context).getMvoipCache(this.context);
				CacheStore.getInstance(this.context).setCacheCounts(this.context, counts[0], counts[1], counts[2]);

				if (DebugLog.isLoggingEnabled()) {
					DebugLog.logDebugTagged("SERVICE", "loginComplete - pre(" + oldGroupCount + ", " + oldBuddyCount + ", " + oldMvoipCount + ") cur("
							+ counts[0] + ", " + counts[1] + ", " + counts[2]);
				}

				if (oldGroupCount != -1 && counts[0] > 0 && oldGroupCount != counts[0]) {
					Intent bl = new Intent();
					requestBuddyList();
				} else if (oldBuddyCount != -1 && counts[1] > 0 && oldBuddyCount != counts[1]) {
					this.requestQbst();
				}

				// The call-count check is independent of the two above: a stored 2 against 4 sends
				// requestQCLL("4").
				if (oldMvoipCount != -1 && counts[2] > 0) {
					if (oldMvoipCount != counts[2]) {
						if (this.netClient != null) {
							this.netClient.requestQCLL(String.valueOf(counts[2]));
						}
					}
				}
			}

			// The session counts as valid only when its key is non-empty and not the literal
			// "%00".
			boolean chatCheck = (getSessionKey() != null && getSessionKey().length() > 0 && !getSessionKey()
					.equals("%00"));
			// MOPT
			if (chatCheck) {
				BuddySettings setting1 = SettingPreference.getInstance(this.context).getSettings(this.context);
				boolean allow = !setting1.pushDisabled;
				boolean optimize = setting1.pushOn;
				String start = setting1.pushStart;
				String end = setting1.pushEnd;
				// With optimization off, the start and end times are sent as "0000", while the
				// stored window is still passed as the last two arguments.
				if (!optimize) {
					start = end = "0000";
				}
				this.netClient.requestMOPTForPushOpt(allow, optimize, start, end, setting1.pushStart, setting1.pushEnd);
			}

			TalkPrefManager.getInstance();
			boolean isRunningPushService = TalkPrefManager.isPushUse(this.context);
			// Server-side push registration is inferred from a non-empty usingInvokeType that is
			// not "%00".
			boolean isRegisterdGcm = (me.usingInvokeType != null && me.usingInvokeType.length() > 0 && !me.usingInvokeType.equals("%00"));
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logDebugTagged("SERVICE.", "onLoginComplete pushInfo-isPushUse:" + isRunningPushService + ", userPushUsing:" + isRegisterdGcm);
			}
			/** If the local push setting differs from the server's push info, register/update it */
			if (isRunningPushService != isRegisterdGcm || forcePushUpdate) {
				this.requestInvoke(isRunningPushService);
			}

			this.requestBodiesInBatches(new String[] { me.loginId });
			// A response longer than four characters that starts with "NOTE" marks this login as
			// push-triggered, which changes the caller tag given to sendNoteCountMessage.
			boolean push = (responseText != null && responseText.length() > 4 && (responseText.indexOf("NOTE") == 0));
			String caller = push ? "PUSH" : "afterLogin";
			this.sendNoteCountMessage(caller);

			if (TalkPrefManager.getInstance().isPushUse(this.context)) {
				if (this.netClient != null) {
					// An acknowledgement for a pending room is sent only while push is in use and
					// the client exists; a null or empty room id sends nothing.
					String roomId = NoteDataManager.getInstance(this).getPendingAckRoomId();
					if (roomId != null && !"".equals(roomId)) {
						if (DebugLog.isLoggingEnabled()) {
							DebugLog.logTraceMessage("[SERVICE] sendBackgroundNoteMACK roomId=" + roomId);
						}

						new NoteAckTask(this).execute(new String[] { roomId });
					}
				}
			}

			this.renewContacts(false, "al", "");
			this.stopPeriodicTasks();

		} else {
			// The OTP flag is checked before the error code, so an OTP-required login never
			// reaches the kick-out or error broadcast branches.
			if (isNotMainID) {
				sendBroadcast(new Intent("com.drabenia.android.nateon.talk.action.OPEN_OTP"));

				NotiManager.getInstance(this.context).notifyOtp(this.context, this.getPackageName());
			} else if (errorCode == 998 && errorInfo != null && errorInfo.length > 0) {
				String code = errorInfo[0];
				String param = errorInfo.length > 1 ? errorInfo[1] : null;

				SettingHelper.clearSettings(this.context);

				boolean openAlarm = SettingHelper.isAutoLogin(this.context);
				this.onKickOut(code, param, openAlarm);
			} else {

				Intent intent = new Intent("com.drabenia.android.nateon.talk.action.LOGIN_COMPLETE");
				intent.putExtra("Result", 1000);
				intent.putExtra("ErrorCode", errorCode);
				// Bridge extras are added only when errorInfo has at least two entries, the code
				// and its parameter.
				if (errorInfo != null && errorInfo.length > 1) {
					intent.putExtra("BridgeCode", errorInfo[0]);
					intent.putExtra("BridgeParam", errorInfo[1]);
				}
				sendBroadcast(intent);

				// After the error broadcast, a global login failing with 301 also clears settings
				// and forces a kick-out with code "A070".
				if (SettingHelper.isGlobalLogin(this.context) && errorCode == 301) {

					SettingHelper.clearSettings(this.context);

					onKickOut("A070", null, SettingHelper.isAutoLogin(this.context));
				}

			}
		}
	}

}
