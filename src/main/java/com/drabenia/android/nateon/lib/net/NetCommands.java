/*
 * Declares the contract between the network layer and its host: getters for the device, client,
 * session and login values that go into requests, and callbacks, grouped by feature, that receive
 * parsed replies and server notices. Results arrive as result codes, error codes and sometimes a
 * separate server code alongside the payload. Several list payloads are raw ArrayList, so the
 * element types are set by whoever builds the list, and implementers must cast them.
 */
package com.drabenia.android.nateon.lib.net;

import com.drabenia.android.nateon.lib.data.model.VCardResult;
import com.drabenia.android.nateon.lib.data.note.Note;
import com.drabenia.android.nateon.lib.data.note.NoteGroupBundleListResult;
import com.drabenia.android.nateon.lib.data.note.NoteGroupListResult;
import com.drabenia.android.nateon.lib.net.packet.IncomingPacket;
import com.drabenia.android.nateon.lib.net.packet.PacketMeta;
import java.util.ArrayList;

/**
 * Listener of NetHandler: the values the requests need and the callbacks each reply and server
 * notice is parsed into. Result codes follow the server: 100 is success, anything else the error
 * code of the reply.
 */
public interface NetCommands
{
	/* values the requests carry */
	String getDeviceKey();
	String getClientVersion();
	String getDeviceModel();
	String getOsVersion();
	String getPropertyValue(String key);
	String getClientInfo();
	String getSessionKey();
	String getLoginId();
	boolean isNetworkAvailable();

	/* connection, login, errors */
	void onNewLoginCompleted(boolean success, String responseText, int errorCode, boolean isNotMainID, int[] counts, String[] errorInfo);
	void onUpgradeRequired(char type);
	void onRequestPhoneAuth();
	void onUuidChanged(String uuid);
	void onPacketResult(PacketMeta packet);
	void onProcessingError(IncomingPacket packet);
	void onError(String cmd, int errorCode);
	void onKickOut(String powerManagement, String increase, boolean mute);
	void onLogout(int resultCode);
	void reconnect();

	/* user environment and profile settings */
	void broadcastAuthUserEnv(int resultCode, String phoneOpenMode, boolean allowSelf, boolean allowSearch, boolean allowBuddyOnly, int errorCode);
	void onChangedNickName(int errorCode);
	void onChangedIntroduce(int resultcode, String introduce);
	void onChangedBirthday(int errorCode, String birthday);
	void onChangedUserPhone(int errorCode, String key);
	void broadcastMinihompyOpen(int resultCode, String openMode);
	void onAllowBuddyOnly(boolean enable, int result);
	void onAllowBuddySearch(boolean enabled, int errorCode);
	void onAllowBuddyRecommend(boolean enabled, int errorCode);
	void broadcastSettingPushInfo(int resultCode, boolean alarmDisable, boolean schedulePause, String startTime, String endTime);
	/**
	 * Adds the four alert toggles ahead of the same alarmDisable, schedulePause, startTime,
	 * endTime fields that broadcastSettingPushInfo takes, in the same order.
	 */
	void broadcastSettingPushInfoAll(int resultCode, boolean isAlarm, boolean showPreView, boolean isPlaySound, boolean isVibrator,
			boolean alarmDisable, boolean schedulePause, String startTime, String endTime);
	void onChangeInvoke(int errorCode);
	/**
	 * Raw ArrayList, so the element type is not checked by the compiler.
	 */
	void onMticChanged(ArrayList options);
	void onTicket(String ticket, int errorCode);
	/**
	 * The parameters mirror a reflective call: a method name, its parameter types and the argument
	 * values, which must line up one to one.
	 */
	void invokeTick(String methodName, Class[] parameterTypes, Object[] methodArgs);
	void onOpenUrl(String query, String openmode);
	void broadcastProfile(int resultCode, String[] profileInfo, int errorCode);
	void onWithdrawPhoneIdResult(int errorCode, int serverCode);
	void onUpdateContactInfo(boolean enabled);

	/* buddies */
	void onGroupListUpdated(String statusList, int errorCode);
	void onRecvBuddyList(String buddyList, int errorCode);
	void onBlockBuddyListReceived(String buddys, int errorCode);
	/**
	 * The id, success and flag lists are separate raw lists, so they are presumably matched by
	 * index.
	 */
	void onBuddyManageDataChanged(char command, ArrayList idList, ArrayList successList, ArrayList flagList, int resultCode);
	void onPresenceUpdated(String cmn, int errorCode);
	void onBuddyAdded(String cmn);
	void onBuddyUpdated(String loginid);
	void removeBuddy(String cmn);
	void onBuddyBlockingChanged(String loginid, String contactType);
	void onProfileImageChanged(String nid);
	void onRecommendBuddy(int errorCode, ArrayList buddys, int serverCode);
	void onFriendInvite(int errorCode, int serverCode);
	void broadcastNameOfPhoneId(int resultCode, ArrayList buddyList, int errorCode);
	void broadcastContactBuddyList(int resultCode, ArrayList contactBuddies, int errorCode, String returnMessage);
	void onRecvContactInit(int resultCode, boolean isLogin);
	void onContactVcardAdd(ArrayList list, int errorCode);
	void onRecvBlockBuddyList(ArrayList buddys, int errorCode);
	void onRecvMyContactChange(String contactId);
	void onRecvBuddyContactChange(String contactId);

	/* address book sync */
	void broadcastVCardSyncCount(int nResultCode, String dateTime, int version, int totalCount, int syncCount, boolean isPrimariesNormInfoUse, int errorCode);
	void broadcastVCardModify(int resultCode, VCardResult cardResult, int errorCode);
	/**
	 * Download results carry paging state (last page, total count, final flag, delete count),
	 * while the upload result below carries only the final flag.
	 */
	void broadcastVCardSyncDownload(int nResultCode, int nLastSyncPage, int nTotalSyncCount, boolean isFinal, String dateTime, String version,
			int nDeleteCount, ArrayList arrvCardResult, boolean isSyncAll, int errorCode);
	void onRecvVCardSyncUpload(int result, boolean isFinal, ArrayList arrvCardResult, boolean isSyncAll, String returnMessage);

	/* notes */
	void onRecvNoteNew(Note note);
	void broadcastNoteSent(long messageId, String user1, String user2, String user3, int errorCode);
	/**
	 * Cookies arrive as an array, so one acknowledgement can cover several messages.
	 */
	void onRecvMessageAck(String[] cookie, int errorCode, int serverCode);
	void onNoteReadConfirm(ArrayList userKeys, int errorCode);
	void onAlarmNoteRead(String key, String recentSeq);
	void broadcastNoteRecentList(int resultCode, String returnMessage, Note[] noteListResult, int errorCode);
	void broadcastNoteListByGroup(int resultCode, NoteGroupListResult[] result, int errorCode);
	void broadcastNoteGroupBundleList(int resultCode, NoteGroupBundleListResult[] result, int errorCode);
	void onRecvNewNoteCount(int code, int count, int resultCode);
	void onNoteRecentCount(int errorCode, int serverCode);
	void onRecvNoteList(int code, int currentPage, int totalPage, boolean isLastPage, int noteType, String[] notes, int resultCode);
	void onRecvNoteContent(int code, char type, String id, String title, String date, String content, int resultCode);
	void onNoteDelete(int code, int rows, int errorCode);

	/* phone authentication, reports, notices, cloud box */
	void broadcastAuthNumberSms(int resultCode, String authSeq, int errorCode);
	void onAuthSmsResult(int code, int resultCode);
	void onVoiceCallForHome(int code, int errorCode);
	void onBugReportResult(int errorCode, int serverCode);
	void onNoticeList(int type, ArrayList contents, int errorCode);
	void onEventList(ArrayList eventList, int result);
	void onUpgradeInfo(char type, String info, boolean flag);
	void onTcloudToken(int errorCode, int msgKey);
	void onTcloudTokenDelete(int errorCode, int msgKey);

	/* calls */
	void onRecvNewCall(String cache);
	void onRecvMvoipCall(String command, ArrayList packetList);
	/**
	 * Both a caller-side callID and a statusCode are reported for each call-control action.
	 */
	void onRecvCallControlResult(String callCache, String targetServer, String actionStatus, int callID, int statusCode);
}
