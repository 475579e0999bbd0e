/*
 * Holds the protocol's command names, client identifiers, tag strings and small index and sequence
 * numbers as public static fields. Every String and CODE_INDEX field is a compile-time constant,
 * so its value is inlined into callers and can serve as a switch case label. The SEQ_ fields are
 * not final, so they are read at run time and can be reassigned by any code. Their values depend
 * on the textual order of the static initializers.
 */
package com.drabenia.android.nateon.lib.net.protocol;

public final class Commands {
    /**
     * Each command constant's value equals its own name, so the string sent or matched is exactly
     * the identifier shown.
     */
    public static final String PVER = "PVER";
    public static final String AUTH = "AUTH";
    public static final String REQS = "REQS";
    public static final String REQ2 = "REQ2";
    public static final String LIN2 = "LIN2";
    public static final String LIN3 = "LIN3";
    public static final String LOUT = "LOUT";
    public static final String LOPT = "LOPT";
    public static final String INVK = "INVK";
    public static final String MOPT = "MOPT";
    public static final String MTIC = "MTIC";
    public static final String QBST = "QBST";
    public static final String QBDY = "QBDY";
    public static final String CBDY = "CBDY";
    public static final String LSTA = "LSTA";
    public static final String QBBL = "QBBL";
    public static final String CMSG = "CMSG";
    public static final String MACK = "MACK";
    public static final String GCCH = "GCCH";
    public static final String FLSH = "FLSH";
    public static final String ADSB = "ADSB";
    public static final String ADDB = "ADDB";
    public static final String CNIK = "CNIK";
    public static final String QCLL = "QCLL";
    public static final String CCLL = "CCLL";
    public static final String CPRF = "CPRF";
    public static final String NWNT = "NWNT";
    public static final String WGET = "WGET";
    public static final String PROF_GET_PHONE = "PROF_GET_PHONE";
    public static final String AUTH_REQ_SMS = "AUTH_REQ_SMS";
    public static final String AUTH_RES_SMS2 = "AUTH_RES_SMS2";
    public static final String UC_REPORT = "UC_REPORT";
    public static final String UC_BBSLIST = "UC_BBSLIST";
    public static final String NOTE_COUNT = "NOTE_COUNT";
    public static final String NOTE_LCOUNT = "NOTE_LCOUNT";
    public static final String NOTE_DEL = "NOTE_DEL";
    public static final String NOTE_BODY = "NOTE_BODY";
    public static final String NOTE_LIST = "NOTE_LIST";
    public static final String NOTE_LIST_BY_GROUP = "NOTE_LIST_BY_GROUP";
    public static final String NOTE_SLIST_GROUP = "NOTE_SLIST_GROUP";
    public static final String RNOTE_LIST = "RNOTE_LIST";
    public static final String SYNC_GET_COUNT = "SYNC_GET_COUNT";
    public static final String SYNC_MODIFY_ADDR = "SYNC_MODIFY_ADDR";
    public static final String CONTACT_UPLOAD = "CONTACT_UPLOAD";
    public static final String SYNC_DOWNLOAD = "SYNC_DOWNLOAD";
    public static final String SYNC_DOWN_ALL = "SYNC_DOWN_ALL";
    public static final String LIST_CONTACT_BUDDY = "LIST_CONTACT_BUDDY";
    public static final String UC_UPGRADE_INFO = "UC_UPGRADE_INFO";
    public static final String READ_CONFIRM = "READ_CONFIRM";
    public static final String WITHDRAW_PHONE_ID = "WITHDRAW_PHONE_ID";
    public static final String GLOBAL_PID_JOIN1 = "GLOBAL_PID_JOIN1";
    public static final String GLOBAL_PID_JOIN2 = "GLOBAL_PID_JOIN2";
    public static final String GLOBAL_PID_JOIN3 = "GLOBAL_PID_JOIN3";
    public static final String VOICE_CALL = "VOICE_CALL";
    public static final String VOICE_CW = "VOICE_CW";
    public static final String RECOMMEND_BUDDY = "RECOMMEND_BUDDY";
    public static final String UC_INVITE = "UC_INVITE";
    public static final String GET_MAINHOME = "GET_MAINHOME";
    public static final String CBUDDY_STATUS = "CBUDDY_STATUS";
    public static final String CONTACT_BUDDY_ADD = "CONTACT_BUDDY_ADD";
    public static final String CONTACT_BUDDY_INIT = "CONTACT_BUDDY_INIT";
    public static final String GET_PID_NM = "GET_PID_NM";
    public static final String GET_PROFILE = "GET_PROFILE";
    public static final String TCLO = "TCLO";
    public static final String TCLO_DEL_KEY = "TCLO_DEL_KEY";
    public static final String CONFIG_MVOIP = "CONFIG_MVOIP";
    /**
     * These are a platform name and three client identifiers, kept as plain strings beside the
     * command names.
     */
    public static final String PLATFORM_ANDROID = "Android";
    public static final String APP_ID_KO_ANDROID = "ko.android";
    public static final String APP_ID_KO_AND_UC = "ko.and.uc";
    public static final String APP_ID_KO_AND_ST = "ko.and.st";
    /**
     * These are short two-letter markers, uppercase and lowercase sets kept apart, compared as
     * exact case-sensitive strings.
     */
    public static final String MK = "MK";
    public static final String TS = "TS";
    public static final String PL = "PL";
    public static final String AL_TAG = "al";
    public static final String MN_TAG = "mn";
    public static final String VW_TAG = "vw";
    public static final String AU_TAG = "au";
    public static final String NI_TAG = "ni";
    public static final String TM_TAG = "tm";
    public static final String ET_TAG = "et";
    /**
     * Each CODE_INDEX constant equals the digit in its name, from 0 to 7.
     */
    public static final int CODE_INDEX_0 = 0;
    public static final int CODE_INDEX_1 = 1;
    public static final int CODE_INDEX_2 = 2;
    public static final int CODE_INDEX_3 = 3;
    public static final int CODE_INDEX_4 = 4;
    public static final int CODE_INDEX_5 = 5;
    public static final int CODE_INDEX_6 = 6;
    public static final int CODE_INDEX_7 = 7;
    /**
     * SEQ_NEXT is a counter consumed by the SEQ_ initializers below. It is public and mutable, so
     * code that reads it later sees the value left after class initialization.
     */
    public static int SEQ_NEXT = 0;
    public static int SEQ_0 = 0;
    static {
    	SEQ_NEXT = 1;
    	SEQ_0 = 0;
    }
    /**
     * Post-increment assigns the current counter and then bumps it. SEQ_1 gets 1 and SEQ_NEXT
     * becomes 2, and so on until SEQ_16 gets 16 and SEQ_NEXT ends at 17.
     */
    public static int SEQ_1 = SEQ_NEXT++;
    public static int SEQ_2 = SEQ_NEXT++;
    public static int SEQ_3 = SEQ_NEXT++;
    public static int SEQ_4 = SEQ_NEXT++;
    public static int SEQ_5 = SEQ_NEXT++;
    public static int SEQ_6 = SEQ_NEXT++;
    public static int SEQ_7 = SEQ_NEXT++;
    public static int SEQ_8 = SEQ_NEXT++;
    public static int SEQ_9 = SEQ_NEXT++;
    public static int SEQ_10 = SEQ_NEXT++;
    public static int SEQ_11 = SEQ_NEXT++;
    public static int SEQ_12 = SEQ_NEXT++;
    public static int SEQ_13 = SEQ_NEXT++;
    public static int SEQ_14 = SEQ_NEXT++;
    public static int SEQ_15 = SEQ_NEXT++;
    public static int SEQ_16 = SEQ_NEXT++;
}
