/*
 * Defines string constants that the class's own comment calls extra keys: fixed names under which
 * values are stored and looked up, so that the code writing a value and the code reading it agree
 * on one spelling. The class holds no state and no methods, and every member is a public static
 * final String set from a literal. Each one is therefore a compile-time constant that the Java
 * compiler copies into any class using it. A changed value reaches a caller only once that caller
 * is recompiled, and values already written under the old text are no longer found under the new
 * one.
 */
package com.drabenia.android.nateon.talklib.intent;

/**
 * 이곳에는 모든 extra key 들을 저장한다.
 *
 */

public final class ExtraKeys {

	/**
	 * Key text is matched exactly and case-sensitively, so a reader must use the same constant as
	 * the writer. The capitalised style of "NoteList" is not kept by every key below; "seqList",
	 * "color" and "ina_path" are examples.
	 */
	public final static String noteList = "NoteList";
	public final static String currentPage = "CurrentPage";
	public final static String totalPage = "TotalPage";
	public final static String isLastPage = "IsLastPage";
	public final static String cache = "Cache";
	public final static String profile = "Profile";

	public final static String buddyListType = "BuddyListType";
	public final static String vCardList = "vCardList";
	public final static String vCardResult = "vCardResult";
	public final static String vCardResultList = "vCardResultList";
	public final static String isFinal = "IsFinal";
	public final static String lastSyncDate = "LastSyncDate";
	public final static String syncVersion = "SyncVersion";
	public final static String modifyCode = "ModifyCode";
	/**
	 * Here the key text is all upper case while the field name is lower case. Only the field
	 * guarantees the exact spelling a reader will look for.
	 */
	public final static String gcid = "GCID";
	public final static String lcid = "LCID";
	public final static String vcard = "VCARD";
	public final static String countPerPage = "CountPerPage";
	public final static String downloadType = "DownloadType";
	public final static String isNateEncoding = "IsNateEncoding";
	public final static String shareText = "ShareText";
	public final static String notification = "Notification";
	public final static String gotoPhoneReg = "GotoPhoneReg";
	public final static String reset = "Reset";
	public final static String code = "Code";
	public final static String syncCount = "SyncCount";
	public final static String totalCount = "TotalCount";
	public final static String isPrimary = "IsPrimary";
	public final static String messageId = "MessageID";
	public final static String checkUpgrade = "CheckUpgrade";
	public final static String maxDate = "MaxDate";
	public final static String days = "Days";
	public final static String resetCount = "ResetCount";

	public final static String syncDateTime = "SyncDateTime";
	public final static String lastUpdateUtc = "LastUpdateUTC";
	public final static String isRenew = "IsRenew";
	public final static String version = "Version";
	public final static String greeting = "Greeting";
	public final static String modification = "Modification";
	public final static String url = "URL";
	/**
	 * "SUCCESS" is a different key from "Success" or "success", because keys are compared with
	 * case.
	 */
	public final static String success = "SUCCESS";
	public final static String ticket = "Ticket";
	public final static String param = "Param";
	public final static String roomId = "RoomID";
	public final static String roomIdNo = "RoomIDNo";
	/**
	 * The order "static final" against "final static" on neighbouring lines changes nothing in
	 * Java. Both forms declare the same kind of constant.
	 */
	public static final String fingerPaintPath = "FingerPaintPath";
	public final static String buddy = "Buddy";
	public final static String searchWord = "SearchWord";
	public final static String shareType = "ShareType";
	public final static String shareUri = "ShareUri";
	public static final String callBuddyList = "CallBuddyList";
	// 국가코드
	public static final String countryCode = "CountryCode";
	// 국가명
	public static final String countryName = "CountryName";
	/**
	 * Unlike its neighbours, this key uses lower case with underscores. Other code reading this
	 * extra has to use this exact text, not a name rebuilt from the field.
	 */
	public final static String messageListEditBuddys = "message_list_edit_buddys";
	// 버디의 고유 ID
	public final static String buddyId = "BuddyID";
	// 알림 팝업에서 초대 수락 여부
	public final static String isAccept = "IsAccept";
	public final static String groupId = "GroupID";
	public final static String flag = "Flag";
	public final static String isBlocking = "IsBlocking";
	// 별칭
	public final static String nickName = "NickName";
	public final static String isAuth = "IsAuth";
	public final static String authSeq = "AuthSeq";
	public final static String authNumber = "AuthNumber";
	public final static String phoneNumber = "PhoneNumber";
	public final static String phoneOpenMode = "PhoneOpenMode";
	public static final String message = "Message";
	public final static String seq = "Seq";
	// 쪽지 송수신 타입 ( 수신타입/발신타입 )
	public final static String direction = "Direction";
	public final static String boxType = "BoxType";
	// 쪽지함의 쪽지 개수
	public final static String rows = "Rows";
	/**
	 * Generic short keys such as "ID" can be reused by unrelated callers. Within one container a
	 * key holds one value, so putting two different IDs under it keeps only the one put last.
	 */
	public final static String id = "ID";
	// 쪽지등에서의 쪽지의 내용
	public final static String content = "Content";
	public final static String threadId = "ThreadID";
	public final static String failedIdList = "FailedIDList";
	public final static String cmnList = "CMNList";
	public final static String idList = "IDList";
	public final static String status = "Status";
	// 쪽지함의 리스트 정보
	public static final String list = "List";
	// 쪽지함 받은쪽지 쓰레드 객체에 있는 최소 데이터
	public static final String minDate = "MinDate";
	// 인증후 재로그인 여부
	public static final String continueLogin = "ContinueLogin";
	// 가젯정보, 버전체크정보
	public static final String bundle = "Bundle";
	// 가젯용 타입 정보
	public static final String types = "Types";
	// 가젯용 값 정보
	public static final String values = "Values";
	// 메세지 보내기 결과
	public static final String result = "Result";
	// 클라이언트 내부 정보
	public static final String callSourceInfo = "CallSourceInfo";
	// 가젯용 로그인 정보
	public static final String loginId = "LoginID";
	public static final String loginPassword = "LoginPassword";
	public static final String isPhoneId = "IsPhoneId";
	public static final String isExistId = "IsExistId";
	public static final String bridgeCode = "BridgeCode";
	public static final String bridgeParam = "BridgeParam";
	/**
	 * Underscored key texts like "Use_Shortcut" and "From_TCloud" differ from the field names in
	 * both case and separators.
	 */
	public static final String useShortcut = "Use_Shortcut"; // 바로가기일때
																// true
	public static final String fromTCloud = "From_TCloud"; // TCloud에서 왔을경우
															// true
	public static final String shortcutIdList = "Shortcut_Id_List"; // API
																	// ID
																	// 리스트
	public static final String shortcutExtraKeys = "Shortcut_Extra_Keys";
	/**
	 * This field has the same key text, "Title", as title further down, so both constants name one
	 * key. A value put under either is read back through the other, and putting both into one
	 * container leaves only the value put last.
	 */
	public static final String titleSecond = "Title";
	public final static String medTyCd = "MedTyCd";
	// 선택한 파일의 tagId
	public final static String tagId = "TagId";
	// 파일 목록을 담은 리스트
	public final static String tCloudContentList = "TCloudContentList";
	// 파일의 memno
	public final static String tCloudContentMemno = "TCloudContentMemno";
	public final static String checkCount = "CheckCount";
	// 갱신 에러 파일명들
	public final static String errorFileNames = "ErrorFileNames";
	public final static String eventName = "EventName";
	public final static String eventParam = "EventParam";
	public final static String targetId = "TargetID";
	public final static String eventCount = "EventCount";
	public final static String countryKey = "CountryKey";
	public final static String langType = "LangType";
	
	/**
	 * Both notification keys use lower-case snake style. Any other code reading or writing these
	 * extras must use the same text.
	 */
	public final static String notificationNameTitle = "notification_name_title";
	public final static String notificationContents = "notification_contents";
	
	public final static String isLogging = "IsLogging";
	/**
	 * These keys begin in lower case, unlike most keys here. "seqList" and "SeqList" would be two
	 * separate keys.
	 */
	public final static String seqList = "seqList";
	public final static String readConfirmList = "readConfirmList";
	
	public final static String clientCallCache = "ClientCallCache";
	public final static String callCache = "CallCache";
	public final static String targetServer = "TargetServer";
	public final static String callId = "CallID";
	public final static String fromId = "FromID";
	public final static String causeCode = "CauseCode";
	public final static String subCommand = "SubCommand";
	public final static String subTrId = "SubTRID";
	/**
	 * The key text keeps the leading lower-case m exactly as the field name has it.
	 */
	public final static String mVoIPMode = "mVoIPMode";
	public final static String callInfos = "CallInfos";
	
	public final static String inaPath = "ina_path";
	public final static String openModeMinihompy = "OpenModeMinihompy";
	public final static String openModeBirthday = "OpenModeBirthday";
	public final static String openModeUserPhone = "OpenModeUserPhone";
	public final static String isOnlyAllowBuddy = "IsOnlyAllowBuddy";
	public final static String isAllowSearch = "IsAllowSearch";
	
	public final static String isAllowRecommend = "IsAllowRecommend";
	public final static String serviceMethodName = "ServiceMethodName"; 
	
	public final static String requestCode = "RequestCode";
	public final static String otp = "OTP";
	
	/**
	 * This key text, "SendUTCTime", is the same string as sendUtcTime further down. Both fields
	 * address one slot: a value stored through one is returned through the other, and storing both
	 * in one container keeps only the later value.
	 */
	public final static String sendUtcTimeAlt = "SendUTCTime";
	public final static String receiverPhoneList = "ReceiverPhoneList";
	public final static String receiverNateonIdList = "ReceiverNateonIDList";
	public final static String phoneId = "PhoneID";
	public final static String phonePwd = "PhonePWD";
	public final static String expiredUtcTime = "ExpiredUTCTime";
	public final static String openMode = "OpenMode";
	public final static String introduce = "Introduce";
	
	public final static String actionCommand = "ActionCommand";
	/**
	 * In several keys from here on, such as this one, mogileOpenMode, alarmPreview and
	 * notReceivePushOnPcClientOnline, the key text and the field name differ in letters. The text
	 * must stay letter for letter, since readers match the text and never see the field name.
	 */
	public final static String birthdayOpenMod = "BirthdayOpenMod";
	public final static String mogileOpenMode = "MogileOpenMode";
	public final static String defaultHomeOpenMode = "DefaultHomeOpenMode";
	public final static String fileBoxContentList = "FileBoxContentList";
	public final static String eventMessage = "EventMessage";
	public final static String alarmUse = "AlarmUse";
	public final static String alarmPreview = "AlarmpRreview";
	public final static String alarmSound = "AlarmSound";
	public final static String alarmBuzz = "AlarmBuzz";
	public final static String alarmTimeLimit = "AlarmTimeLimit";
	public final static String notReceivePushOnPcClientOnline = "NotReceivePushOnPCCleintOnline";
	/**
	 * The four push keys are distinct strings. The suffix 2 makes a separate key, so the pair with
	 * it and the pair without it store independent values.
	 */
	public final static String pushStartUtcHhmm = "PushStartUTCHHMM";
	public final static String pushEndUtcHhmm = "PushEndUTCHHMM";
	public final static String pushStartUtcHhmm2 = "PushStartUTCHHMM2";
	public final static String pushEndUtcHhmm2 = "PushEndUTCHHMM2";
	public final static String useInvoke = "UseInvoke";	
	
	/**
	 * "color" and "tc" on a later line are all lower case. They do not match keys spelled "Color"
	 * or "TC".
	 */
	public static final String color = "color";
	public static final String category = "Category";
	public static final String info1 = "Info1";
	public static final String info2 = "Info2";
	public static final String tc = "tc";
	
	public static final String name = "Name";
	
	public static final String retry = "Retry";
	
	/**
	 * Flags such as isTCloud, isSelf and isMask are plain key names. The constant fixes only the
	 * name, not the type of value stored under it, so writer and reader must also agree on that
	 * type.
	 */
	public final static String isTCloud = "IsTCloud";
	
	public final static String isSelf = "IsSelf";
	public final static String isMask = "IsMask";
	
	public final static String isSettingProfile = "IsSettingProfile";
	
	public final static String isClearContact = "IsClearContact";
	
	public final static String isLogout = "IsLogout";
	
	/**
	 * This is the same text as sendUtcTimeAlt above. Either field can be used to read a value
	 * written through the other.
	 */
	public final static String sendUtcTime = "SendUTCTime";
	
	public final static String type = "Type";
	/**
	 * Keys such as "Type", "Page" and "Count" are generic enough to be shared by many callers.
	 * Each container still keeps one value per key.
	 */
	public final static String page = "Page";
	public final static String cookie = "Cookie";
	public final static String cookies = "Cookies";
	public final static String noteRoomNo = "NoteRoomNo";
	public final static String cmn = "CMN";
	public final static String target = "Target";
	public final static String memoType = "MemoType";
	public final static String text = "Text";
	public final static String fileName = "FileName";
	public final static String fileLinkTag = "FileLinkTag";
	public final static String loginProgress = "LoginProgress";
	public final static String errorCode = "ErrorCode";
	public final static String command = "Command";
	
	public final static String announcementId = "AnnouncementID";
	public final static String startDate = "StartDate";
	public final static String endDate = "EndDate";
	public final static String comment = "Comment";
	public final static String sender = "Sender";
	public final static String receiver = "Receiver";
	public final static String date = "Date";
	/**
	 * This is the same text as titleSecond above. Storing a value under both fields in one
	 * container overwrites the first value put.
	 */
	public final static String title = "Title";
	public final static String count = "Count";
}
