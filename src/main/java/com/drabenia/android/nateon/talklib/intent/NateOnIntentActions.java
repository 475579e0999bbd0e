/*
 * Defines the Intent action strings used by the NateOn talk code, grouped by comments into a
 * request block and a response block. Every constant except BASE_ACTION and
 * NOTE_LIST_ACTIVITY_SHORTCUT is BASE_ACTION plus a dot and a suffix. There are no methods or
 * state. A sender and a receiver meet only on the identical string, and many constants differ just
 * by a REQUEST_, ACTION_ or ACTION_REQUEST_ prefix. Several values are prefixes of others, so any
 * code that compares with startsWith instead of equals would catch more than one action.
 */
package com.drabenia.android.nateon.talklib.intent;

/**
 * NateOn Intent Action Define
 * 
 */
public final class NateOnIntentActions {

    /**
     * NateOn 관련 intent 공통 action base string
     */
    public static final String BASE_ACTION = "com.drabenia.android.nateon.talk.action";

    // Request
    /**
     * Request Intent Actions
     */
    public static final String REQUEST_LOGIN = BASE_ACTION + ".REQUEST_LOGIN";
    /**
     * Every value is a compile-time constant. For example, BASE_ACTION + ".REQUEST_LOGIN_AUTO"
     * gives "com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_AUTO". Java copies such constants
     * into the classes that read them, so after changing any string those classes must be rebuilt
     * as well.
     */
    public static final String REQUEST_LOGIN_AUTO = BASE_ACTION + ".REQUEST_LOGIN_AUTO";
    /**
     * This value ends in .REQUEST_BUDDY_LIST_REFRESH, while BUDDY_LIST_REFRESH in the response
     * block lacks the REQUEST_ part. A receiver matching one of them never sees the other.
     */
    public static final String REQUEST_BUDDY_LIST_REFRESH = BASE_ACTION + ".REQUEST_BUDDY_LIST_REFRESH";
    /**
     * The string keeps the ACTION_ prefix, giving
     * "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_BUDDY_LIST_AFTER_LOGIN". It is separate
     * from REQUEST_BUDDY_LIST_REFRESH and from ACTION_BUDDY_REFRESH.
     */
    public static final String ACTION_REQUEST_BUDDY_LIST_AFTER_LOGIN = BASE_ACTION + ".ACTION_REQUEST_BUDDY_LIST_AFTER_LOGIN";
    /**
     * This differs from LOGOUT only by the REQUEST_ prefix, so under exact matching the two are
     * separate actions.
     */
    public static final String REQUEST_LOGOUT = BASE_ACTION + ".REQUEST_LOGOUT";
    public static final String REQUEST_NOTE_SENDING = BASE_ACTION + ".REQUEST_NOTE_SENDING";
    public static final String REQUEST_INFO_SENDING = BASE_ACTION + ".REQUEST_INFO_SENDING";
    public static final String REQUEST_FILE_SENDING = BASE_ACTION + ".REQUEST_FILE_SENDING";
    /**
     * REQUEST_NOTE_MACK and REQUEST_NOTEROOM_MACK share the MACK suffix but differ in NOTE versus
     * NOTEROOM, so each needs its own match.
     */
    public static final String REQUEST_NOTE_MACK = BASE_ACTION + ".REQUEST_NOTE_MACK";
    public static final String REQUEST_NOTEROOM_MACK = BASE_ACTION + ".REQUEST_NOTEROOM_MACK";
    public static final String REQUEST_NOTE_READ_CONFIRM = BASE_ACTION + ".REQUEST_NOTE_READ_CONFIRM";
    public static final String REQUEST_BUDDY_ACCEPT_REJECT = BASE_ACTION + ".REQUEST_BUDDY_ACCEPT_REJECT";
    public static final String REQUEST_VOICE_CALL_FOR_HOME = BASE_ACTION + ".REQUEST_VOICE_CALL_FOR_HOME";
    /**
     * REQUEST_LOGIN, REQUEST_LOGIN_AUTO, REQUEST_LOGIN_OTP and REQUEST_LOGIN_PHONE_ID all start
     * with the REQUEST_LOGIN value. A startsWith test on REQUEST_LOGIN would therefore catch all
     * four.
     */
    public static final String REQUEST_LOGIN_OTP = BASE_ACTION + ".REQUEST_LOGIN_OTP";
    public static final String REQUEST_LOGIN_PHONE_ID = BASE_ACTION + ".REQUEST_LOGIN_PHONE_ID";
    public static final String REQUEST_AUTH_USER_ENV = BASE_ACTION + ".REQUEST_AUTH_USER_ENV";
    /**
     * REQUEST_AUTH_NUMBER_SMS and REQUEST_AUTH_SMS are different strings. The response block has
     * AUTH_NUMBER_SMS and AUTH_SMS with the same suffixes but without REQUEST_.
     */
    public static final String REQUEST_AUTH_NUMBER_SMS = BASE_ACTION + ".REQUEST_AUTH_NUMBER_SMS";
    public static final String REQUEST_AUTH_SMS = BASE_ACTION + ".REQUEST_AUTH_SMS";
    public static final String REQUEST_NOTE_RECENT_LIST = BASE_ACTION + ".REQUEST_NOTE_RECENT_LIST";
    public static final String REQUEST_BUDDY_BLOCKING = BASE_ACTION + ".REQUEST_BUDDY_BLOCKING";
    public static final String REQUEST_DEFAULT_HOME = BASE_ACTION + ".REQUEST_DEFAULT_HOME";
    public static final String REQUEST_PUSH_DATA = BASE_ACTION + ".REQUEST_PUSH_DATA";
    /**
     * The REQUEST_NOTE_LIST value is also the start of REQUEST_NOTE_LIST_BY_GROUP, so only exact
     * equality keeps the two apart.
     */
    public static final String REQUEST_NOTE_LIST = BASE_ACTION + ".REQUEST_NOTE_LIST";
    public static final String REQUEST_NOTE_RECENT_COUNT = BASE_ACTION + ".REQUEST_NOTE_RECENT_COUNT";
    public static final String REQUEST_NOTE_NEW_COUNT = BASE_ACTION + ".REQUEST_NOTE_NEW_COUNT";
    public static final String REQUEST_NOTE_DELETE = BASE_ACTION + ".REQUEST_NOTE_DELETE";
    public static final String REQUEST_NOTE_CONTENT = BASE_ACTION + ".REQUEST_NOTE_CONTENT";
    /**
     * Although written across two lines, this is still one compile-time constant ending in
     * .REQUEST_NOTE_GROUP_BUNDLE_LIST_BY_DATE, with no space or line break inside the string.
     */
    public static final String REQUEST_NOTE_GROUP_BUNDLE_LIST_BY_DATE = BASE_ACTION
            + ".REQUEST_NOTE_GROUP_BUNDLE_LIST_BY_DATE";
    public static final String REQUEST_NOTE_LIST_BY_GROUP = BASE_ACTION + ".REQUEST_NOTE_LIST_BY_GROUP";
    public static final String REQUEST_RECOMMEND_BUDDY = BASE_ACTION + ".REQUEST_RECOMMEND_BUDDY";
    public static final String REQUEST_FRIEND_INVITE = BASE_ACTION + ".REQUEST_FRIEND_INVITE";
    public static final String REQUEST_CONTACT_BUDDY_STATUS_CHANGE = BASE_ACTION + ".REQUEST_CONTACT_BUDDY_STATUS_CHANGE";
    public static final String REQUEST_CONTACT_BUDDY_ADD = BASE_ACTION + ".REQUEST_CONTACT_BUDDY_ADD";
    public static final String REQUEST_CONTACT_BUDDY_INIT = BASE_ACTION + ".REQUEST_CONTACT_BUDDY_INIT";
    public static final String REQUEST_NAME_OF_PHONE_ID = BASE_ACTION + ".REQUEST_NAME_OF_PHONE_ID";
    public static final String REQUEST_CONTACT_BUDDY_REFRESH = BASE_ACTION + ".REQUEST_CONTACT_BUDDY_REFRESH";
    public static final String REQUEST_GET_PROFILE = BASE_ACTION + ".REQUEST_GET_PROFILE";
    /**
     * This and the next four are the TCLOUD request actions. REQUEST_TCLOUD_TOKEN is a prefix of
     * REQUEST_TCLOUD_TOKEN_DEL, and REQUEST_TCLOUD_SEND is a prefix of REQUEST_TCLOUD_SEND_FAIL,
     * so comparisons must be exact.
     */
    public static final String REQUEST_TCLOUD_TOKEN = BASE_ACTION + ".REQUEST_TCLOUD_TOKEN";
    public static final String REQUEST_TCLOUD_TOKEN_DEL = BASE_ACTION + ".REQUEST_TCLOUD_TOKEN_DEL";
    public static final String REQUEST_TCLOUD_SEND = BASE_ACTION + ".REQUEST_TCLOUD_SEND";
    public static final String REQUEST_TCLOUD_SEND_FAIL = BASE_ACTION + ".REQUEST_TCLOUD_SEND_FAIL";
    public static final String REQUEST_TCLOUD_RESEND = BASE_ACTION + ".REQUEST_TCLOUD_RESEND";
    /**
     * This and the next five are VCARD_SYNC request actions. The response block repeats the same
     * six suffixes without REQUEST_; for example, VCARD_SYNC_COUNT ends in .VCARD_SYNC_COUNT.
     */
    public static final String REQUEST_VCARD_SYNC_MODIFY = BASE_ACTION + ".REQUEST_VCARD_SYNC_MODIFY";
    public static final String REQUEST_VCARD_SYNC_COUNT = BASE_ACTION + ".REQUEST_VCARD_SYNC_COUNT";
    public static final String REQUEST_VCARD_SYNC_DOWNLOAD = BASE_ACTION + ".REQUEST_VCARD_SYNC_DOWNLOAD";
    public static final String REQUEST_VCARD_SYNC_DOWNLOAD_ALL = BASE_ACTION + ".REQUEST_VCARD_SYNC_DOWNLOAD_ALL";
    public static final String REQUEST_VCARD_SYNC_UPLOAD = BASE_ACTION + ".REQUEST_VCARD_SYNC_UPLOAD";
    public static final String REQUEST_VCARD_SYNC_UPLOAD_ALL = BASE_ACTION + ".REQUEST_VCARD_SYNC_UPLOAD_ALL";
    /**
     * This string shares no suffix with CHANGED_BUDDY_LIST or BUDDY_LIST_REFRESH; each of the
     * three is its own action.
     */
    public static final String REQUEST_UPDATED_BUDDY_LIST = BASE_ACTION + ".REQUEST_UPDATED_BUDDY_LIST";

    public static final String ACTION_SERVER_DISCONNECTED = BASE_ACTION + ".ACTION_SERVER_DISCONNECTED";

    public static final String ACTION_SETTING_PUSH_INFO = BASE_ACTION + ".ACTION_SETTING_PUSH_INFO";

    /**
     * This shares its suffix with IS_LOGGING_NOW in the response block, and the two strings differ
     * only by REQUEST_.
     */
    public static final String REQUEST_IS_LOGGING_NOW = BASE_ACTION + ".REQUEST_IS_LOGGING_NOW";

    public static final String REQUEST_BUG_REPORT = BASE_ACTION + ".REQUEST_BUG_REPORT";

    public static final String REQUEST_NOTICE_LIST = BASE_ACTION + ".REQUEST_NOTICE_LIST";

    public static final String REQUEST_OPEN_MINIHOMPY = BASE_ACTION + ".REQUEST_OPEN_MINIHOMPY";
    /**
     * The REQUEST_CHANGE_ actions here have response-side names beginning CHANGED_, and their
     * suffixes are not always spelled the same. For example, REQUEST_CHANGE_OPEN_USER_PHONE sits
     * against CHANGED_USERPHONE_OPEN, so use the constants rather than deriving one string from
     * another.
     */
    public static final String REQUEST_CHANGE_MY_NICK_NAME = BASE_ACTION + ".REQUEST_CHANGE_MY_NICK_NAME";
    public static final String REQUEST_CHANGE_OPEN_MINIHOMPY = BASE_ACTION + ".REQUEST_CHANGE_OPEN_MINIHOMPY";
    public static final String REQUEST_CHANGE_OPEN_BIRTHDAY = BASE_ACTION + ".REQUEST_CHANGE_OPEN_BIRTHDAY";
    public static final String REQUEST_CHANGE_OPEN_USER_PHONE = BASE_ACTION + ".REQUEST_CHANGE_OPEN_USER_PHONE";
    public static final String REQUEST_CHANGE_INTRODUCE = BASE_ACTION + ".REQUEST_CHANGE_INTRODUCE";

    /**
     * This is split across two lines like REQUEST_NOTE_GROUP_BUNDLE_LIST_BY_DATE, but its value is
     * one unbroken string ending in .ACTION_LOGIN_OTP_COMPLETE_PHONE_AUTH.
     */
    public static final String ACTION_LOGIN_OTP_COMPLETE_PHONE_AUTH = BASE_ACTION
            + ".ACTION_LOGIN_OTP_COMPLETE_PHONE_AUTH";

    public static final String ACTION_REQUEST_MVOIP_REJECT = BASE_ACTION + ".ACTION_REQUEST_MVOIP_REJECT";

    /**
     * The value ends in .ACTION_REQUEST_VCARD_UPLOAD_CONTACT_BUDDY, which contains no SYNC and
     * does not equal REQUEST_VCARD_SYNC_UPLOAD. It is therefore a separate action from the
     * VCARD_SYNC group.
     */
    public static final String VCARD_SYNC_UPLOAD_CONTACT_BUDDY = BASE_ACTION + ".ACTION_REQUEST_VCARD_UPLOAD_CONTACT_BUDDY";

    public static final String ACTION_REQUEST_CONFIG_MVOIP = BASE_ACTION + ".ACTION_REQUEST_CONFIG_MVOIP";

    public static final String ACTION_REQUEST_REFRESH_DATA = BASE_ACTION + ".ACTION_REQUEST_REFRESH_DATA";

    public static final String ACTION_REQUEST_WITHDRAW_PHONEID = BASE_ACTION + ".ACTION_REQUEST_WITHDRAW_PHONEID";

    /**
     * These are three ALLOW_BUDDY request actions. The response block has ACTION_ALLOW_BUDDY_ONLY,
     * ACTION_ALLOW_BUDDY_SEARCH and ACTION_ALLOW_BUDDY_RECOMMEND, which drop the REQUEST_ part.
     */
    public static final String ACTION_REQUEST_ALLOW_BUDDY_ONLY = BASE_ACTION + ".ACTION_REQUEST_ALLOW_BUDDY_ONLY";
    public static final String ACTION_REQUEST_ALLOW_BUDDY_SEARCH = BASE_ACTION + ".ACTION_REQUEST_ALLOW_BUDDY_SEARCH";
    public static final String ACTION_REQUEST_ALLOW_BUDDY_RECOMMEND = BASE_ACTION + ".ACTION_REQUEST_ALLOW_BUDDY_RECOMMEND";

    /**
     * This shares the STATUS_OF_SERVICE suffix with AomIntentActions.RECEIVE_STATUS_OF_SERVICE,
     * but the bases differ (com.drabenia.android.nateon.talk.action versus com.skt.aom.intent), so
     * the two never match.
     */
    public static final String ACTION_REQUEST_STATUS_OF_SERVICE = BASE_ACTION + ".ACTION_REQUEST_STATUS_OF_SERVICE";
    /**
     * ACTION_REQUEST_CHANGE_PUSH_OPTION, declared in the response block, is a prefix of this
     * value; only exact equality separates OPTION from OPTION2.
     */
    public static final String ACTION_REQUEST_CHANGE_PUSH_OPTION2 = BASE_ACTION + ".ACTION_REQUEST_CHANGE_PUSH_OPTION2";

    // Reponse
    /**
     * Response Intent Actions
     */
    public static final String OPEN_OTP = BASE_ACTION + ".OPEN_OTP";
    /**
     * ERROR, further down, ends in .ERROR and is a prefix of this value ending in .ERROR_OTP. An
     * exact match on ERROR does not catch ERROR_OTP.
     */
    public static final String ERROR_OTP = BASE_ACTION + ".ERROR_OTP";
    public static final String LOGIN_COMPLETE = BASE_ACTION + ".LOGIN_COMPLETE";
    public static final String LOGIN_OTP_COMPLETE = BASE_ACTION + ".LOGIN_OTP_COMPLETE";
    public static final String LOGIN_RETRY = BASE_ACTION + ".LOGIN_RETRY";
    public static final String LOGOUT = BASE_ACTION + ".LOGOUT";
    public static final String AUTH_USER_ENV = BASE_ACTION + ".AUTH_USER_ENV";
    public static final String AUTH_NUMBER_SMS = BASE_ACTION + ".AUTH_NUMBER_SMS";
    public static final String AUTH_SMS = BASE_ACTION + ".AUTH_SMS";
    public static final String KICK_OUT = BASE_ACTION + ".KICK_OUT";
    public static final String BUDDY_LIST_REFRESH = BASE_ACTION + ".BUDDY_LIST_REFRESH";
    public static final String NOTE_READ_CONFIRM = BASE_ACTION + ".NOTE_READ_CONFIRM";
    public static final String NOTE_RECENT_LIST = BASE_ACTION + ".NOTE_RECENT_LIST";
    public static final String RESPONSE_NOTE_ACK = BASE_ACTION + ".RESPONSE_NOTE_ACK";
    public static final String NOTE_SENT = BASE_ACTION + ".NOTE_SENT";
    /**
     * This uses the NateOn base, so it has no link to AomIntentActions.RECEIVE_MESSAGE even though
     * both names start with RECEIVE_.
     */
    public static final String RECEIVE_NOTE = BASE_ACTION + ".RECEIVE_NOTE";
    public static final String UNREAD_COUNT = BASE_ACTION + ".UNREAD_COUNT";
    public static final String UNREAD_NOTICE_COUNT = BASE_ACTION + ".UNREAD_NOTICE_COUNT";
    /**
     * UPGRADE and ACTION_UPGRADE_INFO are separate strings, and neither starts with the other.
     */
    public static final String UPGRADE = BASE_ACTION + ".UPGRADE";
    public static final String ACTION_UPGRADE_INFO = BASE_ACTION + ".ACTION_UPGRADE_INFO";
    public static final String ACTION_ALARM_NOTE_READ = BASE_ACTION + ".ACTION_ALARM_NOTE_READ";
    /**
     * This differs from ACTION_REQUEST_TICKET, declared lower down, by the REQUEST_ part.
     */
    public static final String ACTION_TICKET = BASE_ACTION + ".ACTION_TICKET";
    public static final String NOTE_NOTIFY = BASE_ACTION + ".NOTE_NOTIFY";
    /**
     * NOTE_RECENT_COUNT and NOTE_NEW_COUNT carry the same suffixes as REQUEST_NOTE_RECENT_COUNT
     * and REQUEST_NOTE_NEW_COUNT, minus REQUEST_.
     */
    public static final String NOTE_RECENT_COUNT = BASE_ACTION + ".NOTE_RECENT_COUNT";
    public static final String NOTE_NEW_COUNT = BASE_ACTION + ".NOTE_NEW_COUNT";
    // response note or group
    public static final String NOTE_GROUP_BUNDLE_LIST_BY_DATE = BASE_ACTION + ".NOTE_GROUP_BUNDLE_LIST_BY_DATE";
    /**
     * The NOTE_LIST value is a prefix of NOTE_LIST_BY_GROUP, just as on the request side.
     */
    public static final String NOTE_LIST = BASE_ACTION + ".NOTE_LIST";
    public static final String NOTE_LIST_BY_GROUP = BASE_ACTION + ".NOTE_LIST_BY_GROUP";
    public static final String NOTE_CONTENT = BASE_ACTION + ".NOTE_CONTENT";
    public static final String NOTE_DELETE = BASE_ACTION + ".NOTE_DELETE";
    public static final String BUDDY_REQUEST = BASE_ACTION + ".BUDDY_REQUEST";
    public static final String BUDDY_ACCEPT_REJECT = BASE_ACTION + ".BUDDY_ACCEPT_REJECT";
    public static final String ERROR = BASE_ACTION + ".ERROR";

    public static final String SERVICE_KEEP_ALIVE_INTENT_ACTION = BASE_ACTION + ".FORCE_UPGRADE";
    /**
     * This and the next three carry ACTION_ or ACTION_REQUEST_ prefixes although they sit under
     * the response heading. The heading is only a comment and does not change any value.
     */
    public static final String ACTION_SETTING_SERVICE_AUTO_REFRESH = BASE_ACTION + ".ACTION_SETTING_SERVICE_AUTO_REFRESH";
    public static final String ACTION_REQUEST_LOCALE_UPDATE = BASE_ACTION + ".ACTION_REQUEST_LOCALE_UPDATE";
    public static final String ACTION_REQUEST_CHANGE_PUSH_OPTION = BASE_ACTION + ".ACTION_REQUEST_CHANGE_PUSH_OPTION";
    /**
     * This differs from ACTION_CHANGE_INVOKE, declared further down, only by the REQUEST_ part.
     */
    public static final String ACTION_REQUEST_CHANGE_INVOKE = BASE_ACTION + ".ACTION_REQUEST_CHANGE_INVOKE";

    public static final String IS_LOGGING_NOW = BASE_ACTION + ".IS_LOGGING_NOW";

    public static final String BUG_REPORT_RESULT = BASE_ACTION + ".BUG_REPORT_RESULT";

    public static final String NOTICE_LIST = BASE_ACTION + ".NOTICE_LIST";

    public static final String CHANGED_MY_NICK_NAME = BASE_ACTION + ".CHANGED_MY_NICK_NAME";
    public static final String CHANGED_MINIHOMPY_OPEN = BASE_ACTION + ".CHANGED_MINIHOMPY_OPEN";
    public static final String CHANGED_BIRTHDAY_OPEN = BASE_ACTION + ".CHANGED_BIRTHDAY_OPEN";
    public static final String CHANGED_USERPHONE_OPEN = BASE_ACTION + ".CHANGED_USERPHONE_OPEN";
    public static final String CHANGED_INTRODUCE = BASE_ACTION + ".CHANGED_INTRODUCE";

    public static final String VCARD_SYNC_MODIFY = BASE_ACTION + ".VCARD_SYNC_MODIFY";
    public static final String VCARD_SYNC_COUNT = BASE_ACTION + ".VCARD_SYNC_COUNT";
    /**
     * VCARD_SYNC_DOWNLOAD is a prefix of VCARD_SYNC_DOWNLOAD_ALL, and VCARD_SYNC_UPLOAD is a
     * prefix of VCARD_SYNC_UPLOAD_ALL, so these pairs must be compared exactly.
     */
    public static final String VCARD_SYNC_DOWNLOAD = BASE_ACTION + ".VCARD_SYNC_DOWNLOAD";
    public static final String VCARD_SYNC_DOWNLOAD_ALL = BASE_ACTION + ".VCARD_SYNC_DOWNLOAD_ALL";
    public static final String VCARD_SYNC_UPLOAD = BASE_ACTION + ".VCARD_SYNC_UPLOAD";
    public static final String VCARD_SYNC_UPLOAD_ALL = BASE_ACTION + ".VCARD_SYNC_UPLOAD_ALL";

    public static final String ACTION_CLOSE_ACTIVITY = BASE_ACTION + ".ACTION_CLOSE_ACTIVITY";

    /**
     * The value sits under com.drabenia.android.nateon.talk.note instead of the action base.
     * Changing BASE_ACTION leaves this constant untouched, and a change here must be made in the
     * literal itself.
     */
    public static final String NOTE_LIST_ACTIVITY_SHORTCUT = "com.drabenia.android.nateon.talk.note.NoteListActivity.shortcut";

    public static final String ACTION_MVOIP_SENDER_REJECT = BASE_ACTION + ".ACTION_MVOIP_SENDER_REJECT";
    /**
     * RECEVER is spelled the same way inside the string, so a sender or matcher must use that
     * exact spelling for the action to match.
     */
    public static final String ACTION_MVOIP_RECEVER_REJECT = BASE_ACTION + ".ACTION_MVOIP_RECEVER_REJECT";
    public static final String ACTION_MVOIP_RECEVER_CANCEL = BASE_ACTION + ".ACTION_MVOIP_RECEVER_CANCEL";
    public static final String ACTION_MVOIP_CDMA_INCOMING = BASE_ACTION + ".ACTION_MVOIP_CDMA_INCOMING";

    /**
     * This is a different string from SERVICE_KEEP_ALIVE_INTENT_ACTION above, so the two do not
     * match each other.
     */
    public static final String ACTION_SERVICE_KEEP_ALIVE = BASE_ACTION + ".ACTION_SERVICE_KEEP_ALIVE";

    public static final String ACTION_CONTACT_BUDDY_REFRESH = BASE_ACTION + ".ACTION_CONTACT_BUDDY_REFRESH";
    public static final String ACTION_CONTACT_BUDDY_INIT = BASE_ACTION + ".ACTION_CONTACT_BUDDY_INIT";
    /**
     * This shares NAME_OF_PHONE_ID with REQUEST_NAME_OF_PHONE_ID, but the prefixes
     * ACTION_RESPONSE_ and REQUEST_ keep the strings apart.
     */
    public static final String ACTION_RESPONSE_NAME_OF_PHONE_ID = BASE_ACTION + ".ACTION_RESPONSE_NAME_OF_PHONE_ID";

    public static final String CONTACT_VCARD_ADD = BASE_ACTION + ".CONTACT_VCARD_ADD";

    /**
     * BUDDY_UNBLOCK_CHANGED, BUDDY_BLOCK_CHANGED and BUDDY_BLOCKING_CHANGED are three distinct
     * strings; BLOCK is followed by _CHANGED, so it is not a prefix of BLOCKING_CHANGED.
     */
    public static final String BUDDY_UNBLOCK_CHANGED = BASE_ACTION + ".BUDDY_UNBLOCK_CHANGED";
    public static final String BUDDY_BLOCK_CHANGED = BASE_ACTION + ".BUDDY_BLOCK_CHANGED";

    public static final String BUDDY_BLOCKING_CHANGED = BASE_ACTION + ".BUDDY_BLOCKING_CHANGED";

    /**
     * FRIEND_INVITE and RECOMMEND_BUDDY share suffixes with REQUEST_FRIEND_INVITE and
     * REQUEST_RECOMMEND_BUDDY, minus REQUEST_.
     */
    public static final String FRIEND_INVITE = BASE_ACTION + ".FRIEND_INVITE";
    public static final String RECOMMEND_BUDDY = BASE_ACTION + ".RECOMMEND_BUDDY";

    public static final String NATEON_BLOCK_BUDDY_LIST = BASE_ACTION + ".NATEON_BLOCK_BUDDY_LIST";

    public static final String CHANGED_BUDDY_LIST = BASE_ACTION + ".CHANGED_BUDDY_LIST";

    public static final String ACTION_CHANGE_INVOKE = BASE_ACTION + ".ACTION_CHANGE_INVOKE";

    /**
     * This is a REQUEST_ action declared in the response block. Its string differs from
     * NATEON_BLOCK_BUDDY_LIST only by REQUEST_.
     */
    public static final String REQUEST_NATEON_BLOCK_BUDDY_LIST = BASE_ACTION + ".REQUEST_NATEON_BLOCK_BUDDY_LIST";
    public static final String ACTION_BUDDY_REFRESH = BASE_ACTION + ".ACTION_BUDDY_REFRESH";
    public static final String ACTION_GET_PROFILE = BASE_ACTION + ".ACTION_GET_PROFILE";
    public static final String ACTION_TCLOUD_TOKEN = BASE_ACTION + ".ACTION_TCLOUD_TOKEN";
    public static final String ACTION_TCLOUD_TOKEN_DEL = BASE_ACTION + ".ACTION_TCLOUD_TOKEN_DEL";
    public static final String ACTION_START_REQUEST_LSTA = BASE_ACTION + ".ACTION_START_REQUEST_LSTA";

    /**
     * These three actions are told apart only by the trailing digit 1, 2 or 3. Because the digit
     * ends each string, none is a prefix of another.
     */
    public static final String ACTION_RESPONSE_GLOBAL_PHONEID_JOIN1 = BASE_ACTION + ".ACTION_RESPONSE_GLOBAL_PHONEID_JOIN1";
    public static final String ACTION_RESPONSE_GLOBAL_PHONEID_JOIN2 = BASE_ACTION + ".ACTION_RESPONSE_GLOBAL_PHONEID_JOIN2";
    public static final String ACTION_RESPONSE_GLOBAL_PHONEID_JOIN3 = BASE_ACTION + ".ACTION_RESPONSE_GLOBAL_PHONEID_JOIN3";

    public static final String ACTION_RESPONSE_VOICE_CALL = BASE_ACTION + ".ACTION_RESPONSE_VOICE_CALL";

    public static final String ACTION_LOGIN_PHONE_AUTH = BASE_ACTION + ".ACTION_LOGIN_PHONE_AUTH";

    /**
     * This shares its suffix with REQUEST_VOICE_CALL_FOR_HOME, and the ACTION_ versus REQUEST_
     * prefix keeps the two apart.
     */
    public static final String ACTION_VOICE_CALL_FOR_HOME = BASE_ACTION + ".ACTION_VOICE_CALL_FOR_HOME";

    public static final String ACTION_REQUEST_TICKET = BASE_ACTION + ".ACTION_REQUEST_TICKET";

    public static final String ACTION_REQUEST_MOBILE_OPTION = BASE_ACTION + ".ACTION_REQUEST_MOBILE_OPTION";

    /**
     * This shares WITHDRAW_PHONEID with ACTION_REQUEST_WITHDRAW_PHONEID but adds RECEIVE_ in front
     * and _RESULT at the end.
     */
    public static final String RECEIVE_WITHDRAW_PHONEID_RESULT = BASE_ACTION + ".RECEIVE_WITHDRAW_PHONEID_RESULT";

    public static final String ACTION_ALLOW_BUDDY_ONLY = BASE_ACTION + ".ACTION_ALLOW_BUDDY_ONLY";
    public static final String ACTION_ALLOW_BUDDY_SEARCH = BASE_ACTION + ".ACTION_ALLOW_BUDDY_SEARCH";
    public static final String ACTION_ALLOW_BUDDY_RECOMMEND = BASE_ACTION + ".ACTION_ALLOW_BUDDY_RECOMMEND";

    public static final String ACTION_PHONE_AUTH_FROM_INTRO = BASE_ACTION + ".ACTION_PHONE_AUTH_FROM_INTRO";
    /**
     * ACTION_OTP_CANCEL shares no prefix with OPEN_OTP or ERROR_OTP; each is matched on its own.
     */
    public static final String ACTION_OTP_CANCEL = BASE_ACTION + ".ACTION_OTP_CANCEL";

    /**
     * This ends in .PASSWORD_EDIT_MODE and carries neither a REQUEST_ nor an ACTION_ prefix.
     */
    public static final String PASSWORD_EDIT_MODE = BASE_ACTION + ".PASSWORD_EDIT_MODE";
}
