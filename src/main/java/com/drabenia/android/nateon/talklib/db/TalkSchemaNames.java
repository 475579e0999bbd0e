/*
 * Defines the string constants that name the talk database's tables and columns, each value
 * spelled exactly like its identifier. TalkDbSchema splices the column constants into its create
 * statements. Many of them, such as SENDER, LAST_DATE or the FILE_* names, appear in several
 * tables, so changing one value renames that column in every table built from it. Databases
 * created before such a change keep the old names, since "create table if not exists" leaves
 * existing tables as they are.
 */
package com.drabenia.android.nateon.talklib.db;

/**
 * Holds only constants; their values are used as bare SQL identifiers, so they must stay free of
 * spaces and SQL keywords.
 */
public final class TalkSchemaNames {

	//Contact vCard
	public static final String CONTACT_VCARD = "CONTACT_VCARD";
	/**
	 * Autoincrement key of CONTACT_VCARD; the other columns of that table are literals in
	 * TalkDbSchema, not constants here.
	 */
	public static final String SEQ_CONTACT_VCARD = "SEQ_CONTACT_VCARD";

	//Contact
	public static final String CONTACT = "CONTACT";
	public static final String SEQ_CONTACT = "SEQ_CONTACT";
	
	//Buddy Nateon Group
	public static final String BUDDY_NATEON_GROUP = "BUDDY_NATEON_GROUP";
	public static final String SEQ_BUDDY_NATEON_GROUP = "SEQ_BUDDY_NATEON_GROUP";

	//Buddy Nateon
	public static final String BUDDY_NATEON = "BUDDY_NATEON";
	public static final String SEQ_BUDDY_NATEON = "SEQ_BUDDY_NATEON";


	//Buddy Contact Group
	public static final String BUDDY_CONTACT_GROUP = "BUDDY_CONTACT_GROUP";
	public static final String SEQ_BUDDY_CONTACT_GROUP = "SEQ_BUDDY_CONTACT_GROUP";

	//Buddy Contact
	public static final String BUDDY_CONTACT = "BUDDY_CONTACT";
	public static final String SEQ_BUDDY_CONTACT = "SEQ_BUDDY_CONTACT";
	
	//Buddy Recommended
	public static final String BUDDY_RECOMMENDED = "BUDDY_RECOMMENDED";
	/**
	 * Plain integer primary key of BUDDY_RECOMMENDED, without AUTOINCREMENT.
	 */
	public static final String SEQ_BUDDY_RECOMMENDED = "SEQ_BUDDY_RECOMMENDED";
	
	//Buddy Unknown
	public static final String BUDDY_UNKNOWN = "BUDDY_UNKNOWN";
	
	//Note Room List Table
	public static final String NOTE_ROOM_LIST = "NOTE_ROOM_LIST";
	public static final String SEQ_NOTE_ROOM_LIST = "SEQ_NOTE_ROOM_LIST";
	
	public static final String NOTE_ROOM = "NOTE_ROOM";
	/**
	 * Autoincrement key of NOTE_ROOM, while NOTE_ROOM_LIST uses SEQ_NOTE_ROOM_LIST.
	 */
	public static final String SEQ_NOTE_ROOM = "SEQ_NOTE_ROOM";
	
	public static final String BBS_NOTICE = "BBS_NOTICE";
	public static final String SEQ_BBS_NOTICE = "SEQ_BBS_NOTICE";
	
	//event
	public static final String EVENT = "EVENT";
	
	//file box
	public static final String FILE_BOX = "FILE_BOX";
	public static final String SEQ_FILE_BOX = "SEQ_FILE_BOX";

	//Buddy Common
	public static final String BUDDY_TYPE = "BUDDY_TYPE";
	/**
	 * Group id, name and BUDDY_CMN_LIST together with CDATE and MDATE make up both
	 * BUDDY_CONTACT_GROUP and BUDDY_NATEON_GROUP.
	 */
	public static final String BUDDY_GROUP_ID = "BUDDY_GROUP_ID";
	public static final String BUDDY_GROUP_NAME = "BUDDY_GROUP_NAME";
	public static final String BUDDY_CMN_LIST = "BUDDY_CMN_LIST";
	public static final String BUDDY_GCID = "BUDDY_GCID";
	public static final String BUDDY_LCID = "BUDDY_LCID";
	public static final String BUDDY_GROUPS = "BUDDY_GROUPS";
	public static final String BUDDY_PHONES = "BUDDY_PHONES";
	public static final String BUDDY_EMAILS = "BUDDY_EMAILS";
	public static final String BUDDY_CUD = "BUDDY_CUD";
	public static final String BUDDY_LOGIN_TYPE = "BUDDY_LOGIN_TYPE";
	public static final String BUDDY_INTRODUCE = "BUDDY_INTRODUCE";
	public static final String BUDDY_PROFILE_NAME = "BUDDY_PROFILE_NAME";
	public static final String BUDDY_COUNTRY_CODE = "BUDDY_COUNTRY_CODE";
	/**
	 * Primary key in BUDDY_UNKNOWN, but an ordinary nullable text column in the other buddy
	 * tables.
	 */
	public static final String BUDDY_ID = "BUDDY_ID";
	public static final String BUDDY_CMN_NATE = "BUDDY_CMN_NATE";
	public static final String BUDDY_CMN_CYWORLD = "BUDDY_CMN_CYWORLD";
	public static final String BUDDY_NAME = "BUDDY_NAME";
	public static final String BUDDY_NAME_CHOSUNG = "BUDDY_NAME_CHOSUNG";
	public static final String BUDDY_NICK = "BUDDY_NICK";
	public static final String BUDDY_MOBILE = "BUDDY_MOBILE";
	public static final String BUDDY_BIRTH = "BUDDY_BIRTH";
	public static final String BUDDY_BIRTH_TYPE = "BUDDY_BIRTH_TYPE";
	public static final String BUDDY_AUTH = "BUDDY_AUTH";
	public static final String BUDDY_AREA = "BUDDY_AREA";
	public static final String BUDDY_FLAG = "BUDDY_FLAG";
	public static final String BUDDY_STATUS = "BUDDY_STATUS";
	
	/**
	 * The three count columns, the photo URL and BUDDY_BGM_UDATE exist only in BUDDY_NATEON, and
	 * all are typed text.
	 */
	public static final String BUDDY_COUNT_NOTEONLY = "BUDDY_COUNT_NOTEONLY";
	public static final String BUDDY_COUNT_SESSION = "BUDDY_COUNT_SESSION";
	public static final String BUDDY_COUNT_VOIP = "BUDDY_COUNT_VOIP";
	public static final String BUDDY_PHOTO_URL = "BUDDY_PHOTO_URL";
	public static final String BUDDY_BGM_UDATE = "BUDDY_BGM_UDATE";

	//Common
	public static final String CDATE = "CDATE";
	/**
	 * CDATE and MDATE are text in most tables and integer in BUDDY_RECOMMENDED, so readers cannot
	 * assume one type across tables.
	 */
	public static final String MDATE = "MDATE";

	//Note Room List
	public static final String ROOM_ID_TEXT = "ROOM_ID_TEXT";
	/**
	 * Integer not null in NOTE_ROOM, whereas NOTE_ROOM_LIST identifies rooms by the unique text
	 * ROOM_ID_TEXT.
	 */
	public static final String ROOM_ID_NO = "ROOM_ID_NO"; 
	public static final String NOTE_ROOM_BUDDY = "NOTE_ROOM_BUDDY";
	public static final String ROOM_TITLE = "ROOM_TITLE";
	/**
	 * LIST_TYPE, REQ_TYPE, SENDER and RECEIVER are not null in NOTE_ROOM but nullable in
	 * NOTE_ROOM_LIST; REQ_TYPE, SENDER and RECEIVER are also not null in FILE_BOX.
	 */
	public static final String LIST_TYPE = "LIST_TYPE";
	public static final String REQ_TYPE = "REQ_TYPE";
	public static final String SENDER = "SENDER";
	public static final String RECEIVER = "RECEIVER";
	public static final String RECEIVER_NAME = "RECEIVER_NAME";

	//Note
	public static final String LAST_DATE = "LAST_DATE";
	public static final String LAST_DATE_UTC = "LAST_DATE_UTC";
	public static final String WARN = "WARN";
	/**
	 * NOTE_SEQ and MESSAGE_ID are text columns of NOTE_ROOM defaulting to 0.
	 */
	public static final String NOTE_SEQ = "NOTE_SEQ";
	public static final String MESSAGE = "MESSAGE";
	public static final String MESSAGE_ID = "MESSAGE_ID";
	public static final String NOTE_SEND_CHECK = "NOTE_SEND_CHECK";
	public static final String NOTE_COOKIE = "NOTE_COOKIE";
	public static final String NOTE_RECEIVE_READ_CHECK = "NOTE_RECEIVE_READ_CHECK";
	public static final String NOTE_SEND_TOTAL_COUNT = "NOTE_SEND_TOTAL_COUNT";
	public static final String NOTE_READ_COUNT = "NOTE_READ_COUNT";


	//File
	public static final String FILE_PATH = "FILE_PATH";
	public static final String FILE_ORIGINAL_URL = "FILE_ORIGINAL_URL";
	public static final String FILE_MIME_TYPE = "FILE_MIME_TYPE";
	public static final String FILE_SIZE = "FILE_SIZE";
	public static final String FILE_NAME = "FILE_NAME";
	public static final String FILE_THUMBNAIL_URL = "FILE_THUMBNAIL_URL";
	public static final String FILE_EXPIRE_TIME = "FILE_EXPIRE_TIME";
	/**
	 * Not null with an empty-string default in both NOTE_ROOM and FILE_BOX; the OBJID, SVC and
	 * MEMNO columns that follow exist only in NOTE_ROOM.
	 */
	public static final String FILE_TCLOUD = "FILE_TCLOUD";
	public static final String FILE_TCLOUD_OBJID = "FILE_TCLOUD_OBJID";
	public static final String FILE_TCLOUD_SVC = "FILE_TCLOUD_SVC";
	public static final String FILE_TCLOUD_MEMNO = "FILE_TCLOUD_MEMNO";
	
	//VOIP
	public static final String VOIP_CALL_TYPE = "VOIP_CALL_TYPE";
	/**
	 * Call type and time are text columns of NOTE_ROOM only.
	 */
	public static final String VOIP_CALL_TIME = "VOIP_CALL_TIME";
	
	//DEL_FLAG
	public static final String DEL_FLAG = "DEL_FLAG";


	//Link
	public static final String INFO_THUMBNAIL_URL = "INFO_THUMBNAIL_URL";
	/**
	 * Every INFO_* name is a text column of NOTE_ROOM only.
	 */
	public static final String INFO_TITLE = "INFO_TITLE";
	public static final String INFO_DESC = "INFO_DESC";
	public static final String INFO_SRC_TXT = "INFO_SRC_TXT";
	public static final String INFO_SRC_LINK = "INFO_SRC_LINK";
	public static final String INFO_APP_ID = "INFO_APP_ID";
	public static final String INFO_APP_VER = "INFO_APP_VER";
	public static final String INFO_APP_NAME = "INFO_APP_NAME";
	public static final String INFO_APP_LIST = "INFO_APP_LIST";
	
	//Notice
	public static final String NOTICE_SEQ = "NOTICE_SEQ";
	public static final String NOTICE_TITLE = "NOTICE_TITLE";
	public static final String NOTICE_URL = "NOTICE_URL";
	public static final String NOTICE_DATE = "NOTICE_DATE";
	public static final String NOTICE_DATE_UTC = "NOTICE_DATE_UTC";
	/**
	 * Defaults to 'N' in BBS_NOTICE, whose primary key is NOTICE_SEQ.
	 */
	public static final String NOTICE_READ_YN = "NOTICE_READ_YN";
	
	//event
	public static final String EVENT_SEQ = "EVENT_SEQ";
	public static final String EVENT_TYPE = "EVENT_TYPE";
	/**
	 * Text primary key of EVENT.
	 */
	public static final String EVENT_CODE = "EVENT_CODE";
	public static final String EVENT_BR_CODE = "EVENT_BR_CODE";
	public static final String EVENT_START_TIME = "EVENT_START_TIME";
	public static final String EVENT_END_TIME = "EVENT_END_TIME";
	public static final String EVENT_TITLE = "EVENT_TITLE";
	public static final String EVENT_PARAM_LIST = "EVENT_PARAM_LIST";
	public static final String EVENT_REGIST_TIME = "EVENT_REGIST_TIME";
	
	//Contact
	public static final String NAME = "NAME";
	/**
	 * NAME, NAME_CHOSUNG and PHONE are the CONTACT columns besides its key.
	 */
	public static final String NAME_CHOSUNG = "NAME_CHOSUNG";
	public static final String PHONE = "PHONE";
}
