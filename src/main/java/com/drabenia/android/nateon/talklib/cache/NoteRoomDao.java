/*
 * Stores and reads chat messages in two SQLite tables through the NoteDatabaseHelper singleton.
 * NOTE_ROOM holds one row per message under a numeric ROOM_ID_NO, and NOTE_ROOM_LIST holds one
 * summary row per room, keyed by text ROOM_ID_TEXT and joined to messages where SEQ_NOTE_ROOM_LIST
 * equals ROOM_ID_NO. Insert methods copy NoteMessage fields into ContentValues for each list type
 * (note, file, voip, info), and readers query with the shared columns array and rebuild
 * NoteMessage objects through readMessage. Most methods catch every exception, log it only when
 * logging is enabled, and return a sentinel (-1, -2, null, empty, 0 or false) instead of throwing.
 * The class is a process-wide singleton that keeps the Context passed to its first getInstance
 * call.
 */
package com.drabenia.android.nateon.talklib.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talklib.calendar.TalkShortcutUtils;
import com.drabenia.android.nateon.talklib.db.NoteDatabaseHelper;
import com.drabenia.android.nateon.talklib.emoticon.EmoticonManager;
import com.drabenia.android.nateon.talklib.note.NoteData;
import com.drabenia.android.nateon.talklib.note.NoteDataManager;
import com.drabenia.android.nateon.talklib.note.NoteFileData;
import com.drabenia.android.nateon.talklib.note.NoteInfo;
import com.drabenia.android.nateon.talklib.note.NoteMessage;
import com.drabenia.android.nateon.talklib.note.NoteRoomListData;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class NoteRoomDao
{
    /**
     * Projection used by getMessages and getLatestMessage; readMessage reads the resulting cursor
     * by position, so the order here and the literal indexes in readMessage must change together.
     * For example, position 11 is MESSAGE_ID and position 12 is NOTE_SEND_CHECK, and readMessage
     * relies on exactly those positions for sent messages.
     */
    private final String[] columns = {
            "ROOM_ID_NO",
            "LIST_TYPE",
            "REQ_TYPE",
            "SENDER",
			"RECEIVER",
			"RECEIVER_NAME",
			"LAST_DATE_UTC",
			"LAST_DATE",
			"WARN",
			"MESSAGE",
			"NOTE_SEQ",
			"MESSAGE_ID",
			"NOTE_SEND_CHECK",
			"NOTE_COOKIE",
			"NOTE_RECEIVE_READ_CHECK",
			"NOTE_SEND_TOTAL_COUNT",
			"NOTE_READ_COUNT",
			"FILE_PATH",
			"FILE_ORIGINAL_URL",
			"FILE_MIME_TYPE",
			"FILE_SIZE",
			"FILE_NAME",
			"FILE_THUMBNAIL_URL",
			"FILE_EXPIRE_TIME",
			"VOIP_CALL_TYPE",
			"VOIP_CALL_TIME",
			"DEL_FLAG",
			"INFO_THUMBNAIL_URL",
			"INFO_TITLE",
			"INFO_DESC",
			"INFO_SRC_TXT",
			"INFO_SRC_LINK",
			"INFO_APP_ID",
			"INFO_APP_VER",
			"INFO_APP_NAME",
			"INFO_APP_LIST",
			"FILE_TCLOUD",
			"FILE_TCLOUD_OBJID",
			"FILE_TCLOUD_SVC",
			"FILE_TCLOUD_MEMNO"};

    /**
     * Positions of columns in the columns array, matching the literal numbers readMessage uses;
     * idxLastDateUtc is 6 because position 5 is RECEIVER_NAME. Positions 0, 5, 14, 15 and 26
     * (ROOM_ID_NO, RECEIVER_NAME, NOTE_RECEIVE_READ_CHECK, NOTE_SEND_TOTAL_COUNT, DEL_FLAG) have
     * no constant here.
     */
    private final int idxListType = 1;
    private final int idxReqType = 2;
    private final int idxSender = 3;
    private final int idxReceiver = 4;
    private final int idxLastDateUtc = 6;
    private final int idxLastDate = 7;
    private final int idxWarn = 8;
    private final int idxMessage = 9;
    private final int idxNoteSeq = 10;
    private final int idxMessageId = 11;
    private final int idxNoteSendCheck = 12;
    private final int idxNoteCookie = 13;
    private final int idxNoteReadCount = 16;
    private final int idxFilePath = 17;
    private final int idxFileOriginalUrl = 18;
    private final int idxFileMimeType = 19;
    private final int idxFileSize = 20;
    private final int idxFileName = 21;
    private final int idxFileThumbnailUrl = 22;
    private final int idxFileExpireTime = 23;
    private final int idxVoipCallType = 24;
    private final int idxVoipCallTime = 25;
    private final int idxInfoThumbnailUrl = 27;
    private final int idxInfoTitle = 28;
    private final int idxInfoDesc = 29;
    private final int idxInfoSrcTxt = 30;
    private final int idxInfoSrcLink = 31;
    private final int idxInfoAppId = 32;
    private final int idxInfoAppVer = 33;
    private final int idxInfoAppName = 34;
    private final int idxInfoAppList = 35;
    private final int idxFileTcloud = 36;
    private final int idxFileTcloudObjId = 37;
    private final int idxFileTcloudSvc = 38;
    private final int idxFileTcloudMemNo = 39;


    /**
     * Volatile so that double-checked locking in getInstance publishes a fully constructed object;
     * a thread that sees a non-null value also sees its context field set.
     */
    protected static volatile NoteRoomDao instance;
    /**
     * Set once from the first getInstance call; contexts passed to later calls are ignored, and
     * every instance method resolves the database helper through it.
     */
    private Context context;



    private NoteRoomDao(Context context)
    {
        this.context = context;
    }



    /**
     * Double-checked locking: the outer null test avoids taking the class lock once the instance
     * exists, and the inner test stops two threads that both passed the outer test from each
     * creating an instance.
     */
    public static NoteRoomDao getInstance(Context context)
    {
        if(instance == null)
        {
            synchronized (NoteRoomDao.class)
            {
                if(instance == null)
                {
                    instance = new NoteRoomDao(context);
                }
            }
        }
        return instance;
    }



    /**
     * Sets NOTE_RECEIVE_READ_CHECK to value on every NOTE_ROOM row whose cookie is in the array
     * and returns the number of rows changed, or -1 for a null or empty array or on any database
     * error. The public markCookiesRead and markCookiesWaiting pass "Y" and "W".
     */
    private int updateReadCheck(String[] cookies, String value)
    {
        int ret;
        ret = -1;

        if( cookies == null || cookies.length <= 0 )
        {
            return ret;
        }

        // Builds one bound placeholder per cookie instead of pasting cookie text into the SQL; for
        // three cookies the clause becomes NOTE_COOKIE in ( ?  , ?  , ? ).
        StringBuilder sb = new StringBuilder();

        int len = cookies.length;
        String[] args = new String[len];

        for(int i=0; i<len; i++)
        {
			String cookie = cookies[i];
            // String.valueOf turns a null array element into the text "null", so such an element
            // only matches a row whose cookie is stored as that text.
            args[i] = String.valueOf(cookie);
            sb.append(" ? ");

            // The comma goes only between placeholders, so the last one is not followed by a
            // separator.
            if(i != len-1)
            {
				sb.append(",");
			}
        }

		StringBuilder whereClause = new StringBuilder();
        whereClause.append("NOTE_COOKIE").append(" in (").append(sb.toString()).append(")");
        try
        {
            NoteDatabaseHelper helper = NoteDatabaseHelper.getInstance(this.context);
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues val = new ContentValues();
            val.put("NOTE_RECEIVE_READ_CHECK", value);
            ret = db.update("NOTE_ROOM", val, whereClause.toString(), args);
        }
        catch(Exception e)
        {
            if(DebugLog.isLoggingEnabled()) DebugLog.logException(e);
        }

        return ret;
    }




    /**
     * Static so it can run without the singleton; it uses the caller's context. Rather than
     * deleting, it moves every row of the room to ROOM_ID_NO 0 and sets DEL_FLAG to "Y", so
     * getMessages, getLatestMessage and countActiveRooms (which need a positive room id and
     * DEL_FLAG "N") stop seeing them, and deleteFlaggedBySeq can later remove them. Returns rows
     * changed, or -1 on error.
     */
    public static int markRoomDeleted(Context context, int roomId)
    {
        int ret = -1;
        try
        {
            ContentValues val = new ContentValues();
            val.put("ROOM_ID_NO",0);
            val.put("DEL_FLAG","Y");
            NoteDatabaseHelper helper = NoteDatabaseHelper.getInstance(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            // The room id is an int, so concatenating it yields only digits in the WHERE clause.
            String where = "ROOM_ID_NO" + "=" + roomId;
            ret = db.update("NOTE_ROOM", val, where, null);
        }
        catch(Exception e)
        {
            if(DebugLog.isLoggingEnabled()) DebugLog.logException(e);
        }
        return ret;
    }



    /**
     * Removes every NOTE_ROOM row of the room outright, with no DEL_FLAG step, and returns the
     * number of deleted rows or -1 on error.
     */
    private int deleteByRoomId(int roomId)
    {
        int ret = -1;
        try
        {
            NoteDatabaseHelper helper = NoteDatabaseHelper.getInstance(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            String where = "ROOM_ID_NO" + "=" + roomId;
            ret = db.delete("NOTE_ROOM", where, null);
        }
        catch(Exception e)
        {
            if(DebugLog.isLoggingEnabled()) DebugLog.logException(e);
        }

        return ret;
    }



    /**
     * Marks the cookies' rows as read ("Y"); isReceiveChecked then reports true for them.
     */
    public final int markCookiesRead(String[] cookies)
    {
        return updateReadCheck(cookies, "Y");
    }



    /**
     * Marks the cookies' rows as "W"; such rows are returned by both getWaitingCookies and
     * getUnreadCookies but are not counted by countUnreadByRoom, which only counts "N".
     */
    public final int markCookiesWaiting(String[] cookies)
    {
        return updateReadCheck(cookies, "W");
    }



    /**
     * Inserts a text message row with LIST_TYPE "note" and returns the new row id, or -1 when
     * SQLite rejects the row or when noteData or its NoteData is null (the NullPointerException is
     * caught).
     */
    public final long insertNoteRoom(int roomId, NoteMessage noteData, boolean isNoteRead)
    {
        long ret = -1;
        try
        {
            ContentValues val = new ContentValues();
            val.put("ROOM_ID_NO", roomId);
            val.put("LIST_TYPE", "note");
            val.put("NOTE_SEQ",noteData.getNoteData().getNoteSeq());
            val.put("NOTE_COOKIE",noteData.getCookie());
            // NOTE_RECEIVE_READ_CHECK starts as the Y/N form of isNoteRead; markCookiesRead and
            // markCookiesWaiting change it later by cookie.
            val.put("NOTE_RECEIVE_READ_CHECK",
                    NoteDataManager.booleanToYn(isNoteRead));
            val.put("NOTE_SEND_TOTAL_COUNT",String.valueOf(noteData.getReceiverCount()));
            val.put("REQ_TYPE",
                    NoteDataManager.roomTypeToCode(noteData.getRequestType()));

            // Sending-side fields (send check, message id, read count) are written only for
            // request type 1, which readMessage rebuilds as a sent message; for other types these
            // columns keep the table default.
            if(noteData.getRequestType() == 1)
            {
                val.put("NOTE_SEND_CHECK",
                        NoteDataManager.toYnFlag(noteData.getNoteData().getNoteDataType()));
                val.put("MESSAGE_ID",noteData.getMessageId());
                val.put("NOTE_READ_COUNT",noteData.getNoteData().getReadReceiverCount());
            }
            val.put("SENDER",noteData.getSenderId());
            // RECEIVER and RECEIVER_NAME are stored empty for message rows; the room's receiver
            // lives in NOTE_ROOM_LIST.
            val.put("RECEIVER", "");
            val.put("RECEIVER_NAME", "");
            val.put("MESSAGE",noteData.getMessage());
            val.put("LAST_DATE_UTC",noteData.getUtcDate());
            val.put("LAST_DATE",noteData.getDate());
            // WARN is filled from getFileNames, and readMessage later passes position 8 (WARN) to
            // the receive-side init methods.
            val.put("WARN",noteData.getFileNames());

            NoteDatabaseHelper helper = NoteDatabaseHelper.getInstance(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            ret = db.insert("NOTE_ROOM", null, val);
        }
        catch(Exception e)
        {
            if(DebugLog.isLoggingEnabled()) DebugLog.logException(e);
        }

        return ret;
    }



    /**
     * Inserts a minimal file row with REQ_TYPE fixed at "S", no MESSAGE, cookie or note sequence,
     * and returns the row id or -1. updateFileInfo, which matches on MESSAGE_ID, can fill in the
     * remaining file columns of such a row.
     */
    public final long insertFileRoom(int roomId, NoteMessage noteData)
    {
        long ret = -1;
        try
        {
            ContentValues val = new ContentValues();
            val.put("ROOM_ID_NO", roomId);
            val.put("LIST_TYPE","file");
            val.put("REQ_TYPE","S");

            val.put("SENDER",noteData.getSenderId());
            val.put("RECEIVER", "");
            val.put("RECEIVER_NAME", "");
            val.put("LAST_DATE_UTC",noteData.getUtcDate());
            val.put("LAST_DATE",noteData.getDate());
            val.put("WARN",noteData.getFileNames());
            val.put("MESSAGE_ID",noteData.getMessageId());

            NoteFileData fileData = noteData.getFileData();
            // File columns are written only when a local path exists; with no file data or no path
            // the row carries only the common fields, and readMessage then gives the file a null
            // path.
            if(fileData != null)
            {
                String filePath = fileData.getLocalFilePath();
                if(filePath != null)
                {
                    val.put("FILE_PATH", filePath);
                    val.put("FILE_MIME_TYPE", fileData.getOrgMimeType());
                    // FILE_NAME is skipped when null or empty, leaving the column default;
                    // readMessage then cannot guess a MIME type from a name if FILE_MIME_TYPE is
                    // also empty.
                    if(fileData.getOrgFileName() != null && !"".equals(fileData.getOrgFileName()))
                    {
						val.put("FILE_NAME", fileData.getOrgFileName());
					}
                }
            }

            NoteDatabaseHelper helper = NoteDatabaseHelper.getInstance(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            ret = db.insert("NOTE_ROOM", null, val);
        }
        catch(Exception e)
        {
            if(DebugLog.isLoggingEnabled()) DebugLog.logException(e);
        }

        return ret;
    }



    /**
     * Inserts a complete file row, including remote URLs and expiry, and unlike insertNoteRoom it
     * tolerates a null NoteData by skipping the sequence, cookie read flag and send fields.
     * Returns the row id or -1.
     */
    public final long insertFileRoomFull(int roomId, NoteMessage noteData, boolean isNoteRead)
    {
        long ret = -1;
        try
        {
            ContentValues val = new ContentValues();
            val.put("ROOM_ID_NO", roomId);
            val.put("REQ_TYPE",NoteDataManager.roomTypeToCode(noteData.getRequestType()));
            if(noteData.getRequestType() == 1 && noteData.getNoteData() != null)
            {
                val.put("NOTE_READ_COUNT",noteData.getNoteData().getReadReceiverCount());
            }
            val.put("LIST_TYPE","file");

            val.put("NOTE_COOKIE",noteData.getCookie());
            if(noteData.getNoteData() != null)
            {
                val.put("NOTE_SEQ",noteData.getNoteData().getNoteSeq());
                val.put("NOTE_RECEIVE_READ_CHECK", NoteDataManager.booleanToYn(isNoteRead));
                val.put("NOTE_SEND_TOTAL_COUNT",String.valueOf(noteData.getReceiverCount()));
                if(noteData.getRequestType() == 1)
                {
                    val.put("NOTE_SEND_CHECK",NoteDataManager.toYnFlag(noteData.getNoteData().getNoteDataType()));
                    val.put("MESSAGE_ID",noteData.getMessageId());
                    val.put("NOTE_READ_COUNT",noteData.getNoteData().getReadReceiverCount());
                }
            }

            val.put("SENDER",noteData.getSenderId());
            val.put("RECEIVER","");
            val.put("RECEIVER_NAME", "");
            val.put("MESSAGE",noteData.getMessage());
            val.put("LAST_DATE_UTC",noteData.getUtcDate());
            val.put("LAST_DATE",noteData.getDate());
            val.put("WARN",noteData.getFileNames());

            NoteFileData fileData = noteData.getFileData();
            if(fileData != null)
            {
                // Expiry and size are stored as text; readMessage parses them back with Long and
                // falls back to -1 when the value is missing or not a number.
                val.put("FILE_EXPIRE_TIME", String.valueOf(fileData.getExpireTime()));
                val.put("FILE_MIME_TYPE", fileData.getOrgMimeType());
                val.put("FILE_NAME", fileData.getOrgFileName());
                val.put("FILE_ORIGINAL_URL", fileData.getOrgFileUrl());
                val.put("FILE_SIZE", String.valueOf(fileData.getFileSize()));
                val.put("FILE_THUMBNAIL_URL", fileData.getOrgFileThumbUrl());
                // The FILE_TCLOUD group is written here and read back by readMessage from
                // positions 36 to 39.
                val.put("FILE_TCLOUD", fileData.toYnString());
                val.put("FILE_TCLOUD_OBJID", fileData.getObjectId());
                val.put("FILE_TCLOUD_SVC", fileData.getService());
                val.put("FILE_TCLOUD_MEMNO", fileData.getSmNo());
            }

            NoteDatabaseHelper helper = NoteDatabaseHelper.getInstance(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            ret = db.insert("NOTE_ROOM", null, val);
        }
        catch(Exception e)
        {
            if(DebugLog.isLoggingEnabled()) DebugLog.logException(e);
        }

        return ret;
    }



    /**
     * Inserts a call-log row and returns the row id or -1; a null getVoipData throws inside the
     * try and yields -1. No WARN, cookie or note sequence is stored for calls.
     */
    public final long insertVoipRoom(int roomId, NoteMessage noteData)
    {
        long ret = -1;
        try
        {
            ContentValues val = new ContentValues();
            val.put("ROOM_ID_NO", roomId);
            // LIST_TYPE is set to "voip" only for note type 19; for any other type the column
            // keeps its table default, and readMessage decides the row kind from LIST_TYPE.
            if(noteData.getNoteType() == 19)
            {
                val.put("LIST_TYPE", "voip");
            }
            val.put("REQ_TYPE",NoteDataManager.roomTypeToCode(noteData.getRequestType()));

            // readMessage recognises the stored call type by name: "call" and "failed" for sent
            // rows, and "receive", "failed" and "absence" for received rows. Any other name makes
            // readMessage skip initVoipData.
            val.put("VOIP_CALL_TYPE",NoteDataManager.voipTypeToName(noteData.getVoipData().getVoipType()));
            val.put("VOIP_CALL_TIME",String.valueOf(noteData.getVoipData().getCallTimeMillis()));
            val.put("SENDER",noteData.getSenderId());
            val.put("RECEIVER", "");
            val.put("RECEIVER_NAME", "");
            val.put("MESSAGE",noteData.getMessage());
            val.put("LAST_DATE_UTC",noteData.getUtcDate());
            val.put("LAST_DATE",noteData.getDate());

            NoteDatabaseHelper helper = NoteDatabaseHelper.getInstance(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            ret = db.insert("NOTE_ROOM", null, val);
        }
        catch(Exception e)
        {
            if(DebugLog.isLoggingEnabled()) DebugLog.logException(e);
        }

        return ret;
    }



    /**
     * Inserts a link-preview ("info") row and returns the row id or -1. It maps the request type
     * itself: 1 becomes "S", 2 becomes "R", and any other value leaves REQ_TYPE unset.
     */
    public final long insertInfoRoom(int roomId, NoteMessage noteData, boolean isNoteRead)
    {
        long ret = -1;
        try
        {
            ContentValues val = new ContentValues();
            val.put("ROOM_ID_NO", roomId);
            if(noteData.getRequestType() == 1)
            {
                val.put("REQ_TYPE","S");
                if(noteData.getNoteData() != null)
                {
                    val.put("NOTE_READ_COUNT",noteData.getNoteData().getReadReceiverCount());
                }
            }
            else if(noteData.getRequestType() == 2)
            {
                val.put("REQ_TYPE","R");
            }
            val.put("LIST_TYPE","info");

            val.put("NOTE_COOKIE",noteData.getCookie());
            // Sequence, read flag and counts are written only when NoteData exists, so a row
            // without it has no NOTE_SEQ and cannot be found later by updateFilePath or
            // hasNoteSeq.
            if(noteData.getNoteData() != null)
            {
                val.put("NOTE_SEQ",noteData.getNoteData().getNoteSeq());
                if(isNoteRead)
                {
                    val.put("NOTE_RECEIVE_READ_CHECK", "Y");
                }
                else
                {
                    val.put("NOTE_RECEIVE_READ_CHECK", "N");
                }
                val.put("NOTE_SEND_TOTAL_COUNT",String.valueOf(noteData.getReceiverCount()));
                if(noteData.getRequestType() == 1)
                {
                    // NOTE_SEND_CHECK is "Y" only when the note data type is 2; readMessage turns
                    // "y" into status 2 and anything else into 3.
                    if(noteData.getNoteData().getNoteDataType() == 2)
                    {
                        val.put("NOTE_SEND_CHECK",
                                "Y");
                    }
                    else
                    {
                        val.put("NOTE_SEND_CHECK",
                                "N");
                    }

                    val.put("MESSAGE_ID",noteData.getMessageId());
                    val.put("NOTE_READ_COUNT",noteData.getNoteData().getReadReceiverCount());
                }
            }
            val.put("SENDER",noteData.getSenderId());
            val.put("RECEIVER", "");
            val.put("RECEIVER_NAME", "");
            val.put("MESSAGE",noteData.getMessage());
            val.put("LAST_DATE_UTC",noteData.getUtcDate());
            val.put("LAST_DATE",noteData.getDate());
            val.put("WARN",noteData.getFileNames());

            NoteInfo infoData = noteData.getNoteInfo();
            // The nine NoteInfo values go into INFO_* columns in the same order that readMessage
            // reads them back from positions 27 to 35 and passes them to the NoteInfo constructor,
            // so both sides must keep this pairing.
            if(infoData != null)
            {
                val.put("INFO_THUMBNAIL_URL", infoData.getSenderId());
                val.put("INFO_TITLE", infoData.getDate());
                val.put("INFO_DESC", infoData.getSeqNo());
                val.put("INFO_SRC_TXT", infoData.getMimeType());
                val.put("INFO_SRC_LINK", infoData.getReqType());
                val.put("INFO_APP_ID", infoData.getNoteMessage());
                val.put("INFO_APP_VER", infoData.getNoteFileName());
                val.put("INFO_APP_NAME", infoData.getNoteFileUrl());
                val.put("INFO_APP_LIST", infoData.getAppListJson());
            }

            NoteDatabaseHelper helper = NoteDatabaseHelper.getInstance(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            ret = db.insert("NOTE_ROOM", null, val);
        }
        catch(Exception e)
        {
            if(DebugLog.isLoggingEnabled()) DebugLog.logException(e);
        }

        return ret;
    }



    /**
     * Returns one page of non-deleted messages of a room, newest first, as NoteMessage objects; a
     * room id of zero or less yields an empty list without touching the database. With non-empty
     * keywords every message is also stamped with receiver data derived from them.
     */
    public final ArrayList getMessages(int roomId, int listCount, String keywords)
    {
        ArrayList messages = new ArrayList();
        int i = 0;
        String where = "";
        Cursor cur = null;
        if(roomId > 0)
        {
            where = "ROOM_ID_NO=" + roomId + " AND DEL_FLAG=\"N\" ";
        }
        else
        {
            return messages;
        }

        // pages of 20 rows starting at listCount
        String limit = listCount + ", " + 20;
        try
        {
            NoteDatabaseHelper helper = NoteDatabaseHelper.getInstance(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            // Ordering by LAST_DATE then NOTE_SEQ, both descending, makes rows with the same date
            // come out in a stable order, so consecutive pages do not repeat or skip them.
            cur = db.query(
                    "NOTE_ROOM",
                    columns,
                    where,
                    null, null, null,
                    "LAST_DATE DESC, NOTE_SEQ DESC",
                    limit);

            // The token count is computed once for the page; for keywords "a;b;c" every message
            // gets receiver count 3.
            int keywordCount = 0;
            if (keywords != null && !"".equals(keywords))
            {
                keywordCount = countTokens(keywords);
            }

            if(cur != null && cur.moveToFirst())
            {
                do{
                    // Each row is decoded in its own try, so a row that readMessage cannot parse
                    // (for example a non-numeric MESSAGE_ID) is logged and skipped while the rest
                    // of the page is still returned.
                    try
                    {
                        NoteMessage message = readMessage(cur);

                        if( message != null )
                        {
                            if(keywords != null && !"".equals(keywords))
                            {
                                message.setReceiverId(keywords);
                                message.setReceiverCount(keywordCount);
                                // The room key is a hash of the signed-in user id and the keyword
                                // string, so two pages loaded with the same keywords get the same
                                // key.
                                message.setRoomKey(TalkShortcutUtils.getParticipantsHash(SettingHelper.getUserId(context), keywords));
                            }
                            messages.add(i, message);
                            i++;
                        }
                    }
                    catch(Exception e)
                    {
                        if(DebugLog.isLoggingEnabled()) DebugLog.logException(e);
                    }

                }while(cur.moveToNext());
            }
        }
        catch(Exception e)
        {
            if(DebugLog.isLoggingEnabled()) DebugLog.logException(e);
        }
        finally
        {
            // The cursor is closed in finally, so it is released on success, on the early break of
            // an exception and when no rows matched.
            if(cur != null)
            {
                try {
                    cur.close();
                } catch(Exception e) {
                }
            }

        }

        return messages;
    }



    /**
     * Returns the ROOM_ID_TEXT of every room that has at least one non-deleted message whose text
     * contains keyword, or null when the query fails. An empty list means the query ran but
     * nothing matched.
     */
    public final ArrayList getRoomIdsByMessage(String keyword)
    {
        ArrayList list = null;

        Cursor cur = null;
        int i = 0;

        StringBuilder sb = new StringBuilder();
        sb.append(" SEQ_NOTE_ROOM_LIST ");
        sb.append(" in (select distinct ROOM_ID_NO from NOTE_ROOM");
        // The keyword is bound as a parameter wrapped in % signs, so it is never parsed as SQL; a
        // % or _ inside it still acts as a LIKE wildcard, and a null keyword becomes the text
        // "%null%".
        sb.append(" where (  MESSAGE like ? ");
        sb.append(") ")
                .append(" and  DEL_FLAG=\"N\"")
                .append(")");

        try
        {
            NoteDatabaseHelper helper = NoteDatabaseHelper.getInstance(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            cur = db.query(
                    "NOTE_ROOM_LIST",
                    new String[]{"ROOM_ID_TEXT"},
                    sb.toString(),
                    new String[]{"%" + keyword + "%"}, null, null,
                    null);

            if(cur != null)
            {
                list = new ArrayList(cur.getCount());
                if(cur.moveToFirst())
                {
                    do
                    {
                        list.add(i, cur.getString(0));
                        i++;
                    }
                    while(cur.moveToNext());
                }
            }
        }
        catch(Exception e)
        {
            if(DebugLog.isLoggingEnabled()) DebugLog.logException(e);
        }
        finally
        {
            if(cur != null)
            {
                try {
                    cur.close();
                } catch (Exception e) {
                }
            }
        }
        return list;
    }

    /**
     * Looks up the room holding the message with the given NOTE_SEQ and returns {ROOM_ID_TEXT,
     * RECEIVER} of its NOTE_ROOM_LIST row. Both elements stay null when no row matches or the
     * query fails.
     */
    public final String[] getRoomAndReceiver(String noteSeq)
    {
        String[] roomIdAndReceiver = new String[2];
        Cursor cur = null;

        StringBuilder subQuery = new StringBuilder();
        // The inner select is a scalar subquery, so SQLite uses the first ROOM_ID_NO it finds if
        // several messages share the sequence.
        subQuery.append("SEQ_NOTE_ROOM_LIST = (select ROOM_ID_NO from NOTE_ROOM where NOTE_SEQ=");
        subQuery.append("?").append(")");

        StringBuilder query = new StringBuilder();
        query.append("select ROOM_ID_TEXT, RECEIVER");
        query.append(" from NOTE_ROOM_LIST");
        query.append(" where ").append(subQuery.toString());

        try
        {
            NoteDatabaseHelper helper = NoteDatabaseHelper.getInstance(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            cur = db.rawQuery(query.toString(), new String[]{String.valueOf(noteSeq)});

            if(cur != null)
            {
                if(cur.moveToFirst())
                {
                    // When several list rows match, the loop overwrites the array each time and
                    // the last row wins.
                    do
                    {
                        roomIdAndReceiver[0] = cur.getString(0);
                        roomIdAndReceiver[1] = cur.getString(1);
                    }
                    while(cur.moveToNext());
                }
            }
        }
        catch(Exception e)
        {
            if(DebugLog.isLoggingEnabled()) DebugLog.logException(e);
        }
        finally
        {
            if(cur != null)
            {
                try {
                    cur.close();
                } catch (Exception e) {
                }
            }
        }

        return roomIdAndReceiver;
    }



    /**
     * Raises NOTE_READ_COUNT of the message with this sequence to the incoming count and returns
     * the rows changed, or -1 on error. The extra condition on the current count means the value
     * only ever goes up: with 3 stored, an incoming 2 or 3 changes nothing and returns 0, while 5
     * updates the row.
     */
    public final int updateReadCount(String noteSeq, NoteMessage noteData)
    {
        int ret = -1;
        try
        {
            NoteDatabaseHelper helper = NoteDatabaseHelper.getInstance(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            int readCount = noteData.getNoteData().getReadReceiverCount();
            
            StringBuilder sql = new StringBuilder();
            {
	            sql.append("update NOTE_ROOM");
	            // readCount is an int, so concatenating it adds only digits; the sequence itself
	            // is bound at position 1.
	            sql.append(" set NOTE_READ_COUNT=").append(readCount);
	            sql.append(" where ").append("NOTE_SEQ=? ");
				sql.append(" \tand NOTE_READ_COUNT< ").append(readCount);
            }
            
            SQLiteStatement stmt = db.compileStatement(sql.toString());
            stmt.bindString(1, String.valueOf(noteSeq));
            ret = stmt.executeUpdateDelete();
            stmt.close();
        }
        catch(Exception e)
        {
            if(DebugLog.isLoggingEnabled()) DebugLog.logException(e);
        }
        return ret;
    }



    /**
     * Updates the row whose MESSAGE_ID equals preMessageId; a preMessageId of 0 does nothing and
     * returns -1. When the note data type is 2 the row is marked sent ("Y"), gets its sequence and
     * cookie, and its MESSAGE_ID is reset to "0", so a second call with the same id no longer
     * finds it. Otherwise the id is kept and the send check becomes "N".
     */
    public final int updateByMessageId(long preMessageId, NoteMessage noteData)
    {
        int ret = -1;
        try
        {
            if(preMessageId != 0)
            {
                NoteDatabaseHelper helper = NoteDatabaseHelper.getInstance(context);
                SQLiteDatabase db = helper.getWritableDatabase();
                ContentValues val = new ContentValues();
                val.put("LAST_DATE_UTC", noteData.getUtcDate());
                val.put("LAST_DATE", noteData.getDate());
                String current = "N";
                if(noteData.getNoteData().getNoteDataType() == 2)
                {
                    current = "Y";
                    val.put("MESSAGE_ID", String.valueOf(0));
                    val.put("NOTE_SEQ", noteData.getNoteData().getNoteSeq());
                    val.put("NOTE_COOKIE", noteData.getCookie());
                }
                else
                {
                    val.put("MESSAGE_ID", String.valueOf(preMessageId));
                }
                val.put("NOTE_SEND_CHECK", current);
                // The id is written inside double quotes; because no column has that name, SQLite
                // reads it as a text literal and compares it with MESSAGE_ID. For preMessageId 42
                // the clause is MESSAGE_ID="42".
                ret = db.update(
                        "NOTE_ROOM",
                        val,
                        "MESSAGE_ID=\"" + String.valueOf(preMessageId) + "\"",
                        null);
            }
        }
        catch(Exception e)
        {
            if(DebugLog.isLoggingEnabled()) DebugLog.logException(e);
        }
        return ret;
    }



    /**
     * Deletes every NOTE_ROOM row carrying the message's MESSAGE_ID; an id of 0 is skipped and
     * returns -1, so rows whose id was reset to "0" by updateByMessageId are never matched here.
     */
    public final int deleteByMessage(NoteMessage noteData)
    {
        int ret = -1;
        try
        {
            if(noteData.getMessageId() != 0)
            {
                NoteDatabaseHelper helper = NoteDatabaseHelper.getInstance(context);
                SQLiteDatabase db = helper.getWritableDatabase();
                String where = "MESSAGE_ID=\"" + String.valueOf(noteData.getMessageId()) + "\"";
                ret = db.delete("NOTE_ROOM", where, null);
            }
        }
        catch(Exception e)
        {
            if(DebugLog.isLoggingEnabled()) DebugLog.logException(e);
        }
        return ret;
    }



    /**
     * Overwrites the summary fields of the NOTE_ROOM_LIST row with this ROOM_ID_TEXT from the
     * given message and returns rows changed (0 if the room has no list row), or -1 on error.
     */
    public final int updateRoomList(String room_id, NoteMessage noteData)
    {
        int ret = -1;
        try
        {
            ContentValues val = new ContentValues();

            val.put("LIST_TYPE",NoteDataManager.noteTypeToName(noteData.getNoteType()));
            val.put("REQ_TYPE",NoteDataManager.roomTypeToCode(noteData.getRequestType()));
            val.put("SENDER",noteData.getSenderId());
            val.put("RECEIVER",noteData.getReceiverId());
            val.put("LAST_DATE_UTC",noteData.getUtcDate());
            val.put("LAST_DATE",noteData.getDate());
            val.put("MESSAGE",noteData.getMessage());

            NoteFileData fileData = noteData.getFileData();
            // FILE_MIME_TYPE is written only for messages with file data, so after a text message
            // the list row keeps the previous message's MIME type.
            if(fileData != null)
            {
                val.put("FILE_MIME_TYPE",fileData.getOrgMimeType());
            }
            String where = "ROOM_ID_TEXT=?";

            NoteDatabaseHelper helper = NoteDatabaseHelper.getInstance(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            ret = db.update("NOTE_ROOM_LIST", val, where, new String[]{String.valueOf(room_id)});
        }
        catch(Exception e)
        {
            if(DebugLog.isLoggingEnabled()) DebugLog.logException(e);
        }

        return ret;
    }



    /**
     * Sets ROOM_TITLE on the matching list row; returns rows changed or -1. getRoomListMap reads
     * the title back at position 3.
     */
    public final int updateRoomTitle(String roomId, String title)
    {
        int ret = -1;
        try
        {
            ContentValues val = new ContentValues();
            val.put("ROOM_TITLE", title);

            NoteDatabaseHelper helper = NoteDatabaseHelper.getInstance(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            ret = db.update("NOTE_ROOM_LIST", val, "ROOM_ID_TEXT=?", new String[]{String.valueOf(roomId)});
        }
        catch(Exception e)
        {
            if(DebugLog.isLoggingEnabled()) DebugLog.logException(e);
        }

        return ret;
    }



    /**
     * Creates the NOTE_ROOM_LIST row for a room with its buddy list and the message as the first
     * summary. insertOrThrow is used instead of insert so that a constraint violation arrives as
     * its own exception type and can be reported as -2, separately from other failures.
     */
    public final long insertRoomList(String roomId, String buddies, NoteMessage noteData)
    {
        long ret;
        try
        {
            ContentValues val = new ContentValues();
            val.put("ROOM_ID_TEXT", roomId);
            val.put("NOTE_ROOM_BUDDY", buddies);
            val.put("LIST_TYPE",NoteDataManager.noteTypeToName(noteData.getNoteType()));
            val.put("REQ_TYPE",NoteDataManager.roomTypeToCode(noteData.getRequestType()));
            val.put("SENDER",noteData.getSenderId());
            val.put("RECEIVER",noteData.getReceiverId());
            val.put("LAST_DATE_UTC",noteData.getUtcDate());
            val.put("LAST_DATE",noteData.getDate());
            val.put("MESSAGE",noteData.getMessage());

            NoteFileData fileData = noteData.getFileData();
            if(fileData != null)
            {
                val.put("FILE_MIME_TYPE",fileData.getOrgMimeType());
            }

            NoteDatabaseHelper helper = NoteDatabaseHelper.getInstance(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            ret = db.insertOrThrow("NOTE_ROOM_LIST", null, val);
        }
        catch(SQLiteConstraintException e)
        {
            if(DebugLog.isLoggingEnabled()) DebugLog.logException(e);
            // -2 marks a constraint violation, -1 any other failure
            ret = -2;
        }
        catch(Exception e)
        {
            ret = -1;
            if(DebugLog.isLoggingEnabled()) DebugLog.logException(e);
        }

        return ret;
    }



    /**
     * Returns a map from ROOM_ID_TEXT to the number of received ("R"), non-deleted messages whose
     * read flag is exactly "N"; rooms with no such messages are absent. Rows marked "W" are not
     * counted here, although getUnreadCookies includes them.
     */
    public final HashMap countUnreadByRoom()
    {
        HashMap map = new HashMap();

        StringBuilder subQuery = new StringBuilder();
        subQuery.append(" select a.ROOM_ID_TEXT, count(*) ");
        subQuery.append(" from NOTE_ROOM_LIST a, NOTE_ROOM b ");
        // The join pairs each list row with the messages whose ROOM_ID_NO equals its
        // SEQ_NOTE_ROOM_LIST, and GROUP BY yields one count per room text id.
        subQuery.append(" where a.SEQ_NOTE_ROOM_LIST = b.ROOM_ID_NO ");
        subQuery.append("   and b.NOTE_RECEIVE_READ_CHECK='N' ");
        subQuery.append("   and b.REQ_TYPE='R' ");
        subQuery.append("   and b.DEL_FLAG='N' ");
        subQuery.append(" group by a.ROOM_ID_TEXT");

        Cursor cur = null;
        try
        {
            NoteDatabaseHelper helper = NoteDatabaseHelper.getInstance(context);
            SQLiteDatabase db = helper.getReadableDatabase();
            cur = db.rawQuery(subQuery.toString(),null);

            if(cur != null && cur.moveToFirst())
            {
                do{
                    String roomId = cur.getString(0);
                    int unreadCnt = cur.getInt(1);
                    // Counts for a room id that is already in the map are added together rather
                    // than replaced.
                    if(map.containsKey(roomId))
                    {
                        int entry = (Integer)map.get(roomId);
                        unreadCnt = entry + unreadCnt;
                        map.put(roomId, unreadCnt);
                    }
                    else
                    {
                        map.put(roomId, unreadCnt);
                    }
                }while(cur.moveToNext());
            }
        }
        catch(Exception e)
        {
            if(DebugLog.isLoggingEnabled()) DebugLog.logException(e);
        }
        finally
        {
            if(cur != null)
            {
                try {
                    cur.close();
                } catch(Exception e) {
                }
            }
        }

        return map;
    }



    /**
     * Deletes every row whose FILE_PATH equals the message's local path and returns the number
     * removed. A message without file data throws inside the try and returns -1.
     */
    public final int deleteByFilePath(NoteMessage noteData)
    {
        int ret = -1;
        try
        {
            NoteDatabaseHelper helper = NoteDatabaseHelper.getInstance(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            String where = "FILE_PATH=?";
            ret = db.delete("NOTE_ROOM", where, new String[]{String.valueOf(noteData.getFileData().getLocalFilePath())});
        }
        catch(Exception e)
        {
            if(DebugLog.isLoggingEnabled()) DebugLog.logException(e);
        }
        return ret;
    }



	/**
	 * Stores the file data's local path on the row with the message's NOTE_SEQ; it needs both file
	 * data and NoteData, otherwise nothing is written and -1 is returned. A null local path is
	 * written as NULL, which readMessage treats as a file not yet downloaded for received files.
	 */
	public final int updateFilePath(NoteMessage noteData)
	{
        int ret = -1;
        try
        {
            NoteFileData fileData = noteData.getFileData();
            NoteData seq = noteData.getNoteData();
            if(fileData != null && seq != null)
            {
                ContentValues val = new ContentValues();
                val.put("FILE_PATH", fileData.getLocalFilePath());
                NoteDatabaseHelper helper = NoteDatabaseHelper.getInstance(context);
                SQLiteDatabase db = helper.getWritableDatabase();
                ret = db.update(
                        "NOTE_ROOM",
                        val,
                        "NOTE_SEQ=?",
                        new String[]{String.valueOf(seq.getNoteSeq())});
            }
        }
        catch(Exception e)
        {
            if(DebugLog.isLoggingEnabled()) DebugLog.logException(e);
        }

        return ret;
	}



    /**
     * Returns the highest NOTE_SEQ in NOTE_ROOM as text, or "0" when the table is empty or the
     * query fails.
     */
    private String getLastNoteSeq()
    {

        String noteSeq = "0";

        Cursor cur = null;
        try
        {
            NoteDatabaseHelper helper = NoteDatabaseHelper.getInstance(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            String where = null;
            String order = "NOTE_SEQ desc";
            String limit = "1";
            cur = db.query("NOTE_ROOM", new String[]{"NOTE_SEQ"}, where, null, null, null, order, limit);
            if(cur != null && cur.moveToFirst())
            {
                do
                {
                    noteSeq = cur.getString(0);
                }
                while(cur.moveToNext());
            }
        }
        catch(Exception e)
        {
            if(DebugLog.isLoggingEnabled()) DebugLog.logException(e);
        }
        finally
        {
            if(cur != null)
            {
                try {
                    cur.close();
                } catch(Exception e) {
                }
            }
        }
        return noteSeq;
    }



    /**
     * Rewrites the six summary columns of the NOTE_ROOM_LIST row for this room from its most
     * recent NOTE_ROOM row by LAST_DATE. Rows moved to ROOM_ID_NO 0 by markRoomDeleted no longer
     * match, so they do not feed the summary. If the room has no messages left, each subquery
     * yields NULL and those columns become NULL. Synchronized on the instance so two refreshes do
     * not interleave.
     */
    private synchronized void refreshRoomList(int roomId)
    {
        try
        {
            StringBuilder sb = new StringBuilder();
            sb.append("update NOTE_ROOM_LIST set ");
            sb.append("LIST_TYPE =(select LIST_TYPE from NOTE_ROOM where ROOM_ID_NO='")
                    .append(roomId).append("' order by LAST_DATE desc limit 1), ");

            sb.append("REQ_TYPE =(select REQ_TYPE from NOTE_ROOM where ROOM_ID_NO='")
                    .append(roomId).append("' order by LAST_DATE desc limit 1), ");

            sb.append("SENDER =(select SENDER from NOTE_ROOM where ROOM_ID_NO='")
                    .append(roomId).append("' order by LAST_DATE desc limit 1), ");

            sb.append("RECEIVER =(select RECEIVER from NOTE_ROOM where ROOM_ID_NO='")
                    .append(roomId).append("' order by LAST_DATE desc limit 1), ");

            sb.append("LAST_DATE =(select LAST_DATE from NOTE_ROOM where ROOM_ID_NO='")
                    .append(roomId).append("' order by LAST_DATE desc limit 1), ");

            sb.append("MESSAGE =(select MESSAGE from NOTE_ROOM where ROOM_ID_NO='")
                    .append(roomId).append("' order by LAST_DATE desc limit 1) ");

            sb.append("where SEQ_NOTE_ROOM_LIST='")
                    .append(roomId).append("'");

            NoteDatabaseHelper helper = NoteDatabaseHelper.getInstance(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            db.execSQL(sb.toString());
        }
        catch(Exception e)
        {
            if(DebugLog.isLoggingEnabled()) DebugLog.logException(e);
        }
    }




    /**
     * Returns the cookies of received messages in the room whose read flag is "N" or "W", skipping
     * null or empty cookies; an empty list also covers query errors.
     */
    public final ArrayList getUnreadCookies(int roomId)
    {
        String where =
                "ROOM_ID_NO="+roomId
                        + " and REQ_TYPE='R'"
                        + " and "
                        + " ( "
                        + "NOTE_RECEIVE_READ_CHECK='N'"
                        + " or "
                        + "NOTE_RECEIVE_READ_CHECK='W'"
                        + " ) "
                ;

        return queryCookies(where);
    }



    /**
     * Same as getUnreadCookies but only for the "W" state set by markCookiesWaiting.
     */
    public final ArrayList getWaitingCookies(int roomId)
    {
        String where =
                "ROOM_ID_NO="+roomId
                        + " and REQ_TYPE='R'"
                        + " and NOTE_RECEIVE_READ_CHECK='W'";


        return queryCookies(where);
    }



    /**
     * Deletes the list row with this ROOM_ID_TEXT and returns rows removed or -1; message rows in
     * NOTE_ROOM are left as they are.
     */
    public final int deleteRoomList(String roomId)
    {
        int ret = -1;
        try
        {
            NoteDatabaseHelper helper = NoteDatabaseHelper.getInstance(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            String where = "ROOM_ID_TEXT=?";
            ret = db.delete("NOTE_ROOM_LIST", where, new String[]{String.valueOf(roomId)});
        }
        catch(Exception e)
        {
            if(DebugLog.isLoggingEnabled()) DebugLog.logException(e);
        }
        return ret;
    }



    /**
     * Completes the row found by the message's MESSAGE_ID with the file, message and note fields,
     * and resets its read flag to "N". A message id of 0 is skipped with -1, and a missing
     * NoteData throws inside the try and also returns -1.
     */
    public final int updateFileInfo(NoteMessage noteData)
    {
        int ret = -1;
        try
        {
            if(noteData.getMessageId() != 0)
            {
                ContentValues val = new ContentValues();

                NoteFileData fileData = noteData.getFileData();
                if(fileData != null)
                {
                    val.put("FILE_ORIGINAL_URL", fileData.getOrgFileUrl());
                    val.put("FILE_MIME_TYPE", fileData.getOrgMimeType());
                    // Size and expiry are stored as numbers here but as text by
                    // insertFileRoomFull; readMessage reads both with getString and parses them,
                    // so either form comes back the same.
                    val.put("FILE_SIZE", fileData.getFileSize());
                    val.put("FILE_NAME", fileData.getOrgFileName());
                    val.put("FILE_THUMBNAIL_URL", fileData.getOrgFileThumbUrl());

                    val.put("FILE_EXPIRE_TIME", fileData.getExpireTime());
                    val.put("FILE_TCLOUD", fileData.toYnString());
                    val.put("FILE_TCLOUD_MEMNO", fileData.getSmNo());
                    val.put("FILE_TCLOUD_OBJID", fileData.getObjectId());
                    val.put("FILE_TCLOUD_SVC", fileData.getService());
                }
                val.put("MESSAGE", noteData.getMessage());
                val.put("MESSAGE_ID", noteData.getMessageId());
				val.put("NOTE_SEQ",noteData.getNoteData().getNoteSeq());
                val.put("NOTE_COOKIE",noteData.getCookie());

                val.put("NOTE_RECEIVE_READ_CHECK", "N");
                val.put("NOTE_SEND_TOTAL_COUNT",String.valueOf(noteData.getReceiverCount()));

                NoteDatabaseHelper helper = NoteDatabaseHelper.getInstance(context);
                SQLiteDatabase db = helper.getWritableDatabase();
                ret = db.update("NOTE_ROOM", val,"MESSAGE_ID=\"" + String.valueOf(noteData.getMessageId()) + "\"", null);
            }
        }
        catch(Exception e)
        {
            if(DebugLog.isLoggingEnabled()) DebugLog.logException(e);
        }

        return ret;
    }



    /**
     * Returns the ROOM_ID_TEXT of the list row whose room contains the message with this id, or
     * null if there is none or the query fails.
     */
    public final String getRoomIdByMessageId(long messageId)
    {
        Cursor cur = null;
        String roomId = null;

        StringBuilder sb = new StringBuilder();
        sb.append("SEQ_NOTE_ROOM_LIST = (select ROOM_ID_NO from NOTE_ROOM where MESSAGE_ID=");
        sb.append("\"").append(messageId).append("\")");

        try
        {
            NoteDatabaseHelper helper = NoteDatabaseHelper.getInstance(context);
            SQLiteDatabase db = helper.getReadableDatabase();
            cur = db.query("NOTE_ROOM_LIST", new String[]{"ROOM_ID_TEXT"}, sb.toString(), null, null, null, null);
            if(cur != null && cur.moveToFirst())
            {
                do
                {
                    roomId = cur.getString(0);
                }
                while(cur.moveToNext());
            }
        }
        catch(Exception e)
        {
            if(DebugLog.isLoggingEnabled()) DebugLog.logException(e);
        }
        finally
        {
            if(cur != null)
            {
                try {
                    cur.close();
                } catch(Exception e) {
                }
            }
        }

        return roomId;
    }


    /**
     * True only when the first row found for the cookie has the read flag exactly "Y"; "N", "W", a
     * null flag, no row or an error all give false. The return inside try still runs finally, so
     * the cursor is closed.
     */
    public final boolean isReceiveChecked(String cookie)
    {
        Cursor cur = null;

        try
        {
            NoteDatabaseHelper helper = NoteDatabaseHelper.getInstance(context);
            SQLiteDatabase db = helper.getReadableDatabase();
            cur = db.query(
                    "NOTE_ROOM",
                    new String[]{"NOTE_RECEIVE_READ_CHECK"},
                    "NOTE_COOKIE=?",
                    new String[]{cookie},
                    null,
                    null,
                    null);

            if(cur != null)
            {
                if(cur.moveToFirst())
                {
                    String flag = cur.getString(0);
                    if(flag != null)
                    {
                        if(flag.equals("Y"))
                            return true;
                    }
                }
            }
        }
        catch(Exception e)
        {
            if(DebugLog.isLoggingEnabled()) DebugLog.logException(e);
        }
        finally
        {
            if(cur != null)
            {
                try {
                    cur.close();
                } catch(Exception e) {
                }
            }
        }
        return false;
    }


    /**
     * Counts NOTE_ROOM rows with exactly this FILE_NAME; returns 0 when none match or on error.
     */
    public final int countByFileName(String fileName)
    {
        int ret = 0;
        Cursor cur = null;
        try
        {
            NoteDatabaseHelper helper = NoteDatabaseHelper.getInstance(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            String[] what = {"count(*)"};
            String where = "FILE_NAME=?";
            cur = db.query("NOTE_ROOM", what, where, new String[]{String.valueOf(fileName)}, null, null, null);
            if(cur != null && cur.moveToFirst())
            {
                do{
                    ret = cur.getInt(0);

                }while(cur.moveToNext());
            }
        }
        catch(Exception e)
        {
            if(DebugLog.isLoggingEnabled()) DebugLog.logException(e);
        }
        finally
        {
            if(cur != null)
            {
                try {
                    cur.close();
                } catch (Exception e) {
                }
            }
        }

        return ret;

    }



    /**
     * Fills each NOTE_ROOM_LIST row whose RECEIVER is empty with the RECEIVER of one message of
     * that room, chosen by the correlated subquery on ROOM_ID_NO = SEQ_NOTE_ROOM_LIST. Rows are
     * picked without ordering, and a room with no messages gets NULL.
     */
    public final void fillEmptyReceivers()
    {
        try
        {
			StringBuilder sb = new StringBuilder();
			sb.append("UPDATE NOTE_ROOM_LIST ");
			sb.append(" SET RECEIVER");
			sb.append("=(SELECT RECEIVER");
			sb.append(" FROM NOTE_ROOM");
			sb.append("                 WHERE ROOM_ID_NO=SEQ_NOTE_ROOM_LIST");
			sb.append(" LIMIT 1)");
			sb.append("  WHERE RECEIVER=''");

            NoteDatabaseHelper helper = NoteDatabaseHelper.getInstance(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            db.execSQL(sb.toString());
        }
        catch(Exception e)
        {
            if(DebugLog.isLoggingEnabled()) DebugLog.logException(e);
        }
    }


    /**
     * Blanks RECEIVER and RECEIVER_NAME on every NOTE_ROOM row, then runs VACUUM so SQLite
     * rebuilds the file without the freed space. VACUUM fails inside an open transaction; that
     * error is caught and logged like the rest.
     */
    public final void clearReceivers()
    {
        try
        {
			StringBuilder sb = new StringBuilder();
			sb.append("UPDATE NOTE_ROOM");
			sb.append(" SET RECEIVER='', ");
			sb.append("RECEIVER_NAME=''");

            NoteDatabaseHelper helper = NoteDatabaseHelper.getInstance(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            db.execSQL(sb.toString());
            db.execSQL("VACUUM");
        }
        catch(Exception e)
        {
            if(DebugLog.isLoggingEnabled()) DebugLog.logException(e);
        }
    }



    /**
     * Returns which of the given note sequences already exist in NOTE_ROOM, in the order the
     * database returns them. A null or empty input, or a query failure, gives null.
     */
    public final ArrayList getExistingNoteSeqs(ArrayList seqList)
    {
        ArrayList existingSeqList = null;

        Cursor cur = null;
        if(seqList == null || seqList.size() == 0)
            return null;

        int len = seqList.size();
        String[] args = new String[len];
        StringBuilder where = new StringBuilder();
        where.append("NOTE_SEQ").append(" in (");
        for(int i=0; i<len; i++)
        {
			// Elements are cast to String in this loop, which runs before the try, so a non-String
			// element throws ClassCastException to the caller.
			args[i] = String.valueOf((String)seqList.get(i));
			where.append("?");
            if(i != len-1)
            {
				where.append(",");
			}
        }
        where.append(")");

        try
        {
            NoteDatabaseHelper helper = NoteDatabaseHelper.getInstance(context);
            SQLiteDatabase db = helper.getWritableDatabase();

            cur = db.query("NOTE_ROOM", new String[]{"NOTE_SEQ"}, where.toString(), args, null, null, null);

            if(cur != null)
            {
                existingSeqList = new ArrayList();

                if(cur.moveToFirst())
                {
                    do
                    {
						String seq = cur.getString(0);
						if(seq != null)
                        {
                            existingSeqList.add(seq);
                        }
                    }
                    while(cur.moveToNext());
                }
            }
        }
        catch(Exception e)
        {
            if(DebugLog.isLoggingEnabled()) DebugLog.logException(e);
        }
        finally
        {
            if(cur != null)
            {
                try {
                    cur.close();
                } catch(Exception e) {
                }
            }
        }

        return existingSeqList;
    }







    /**
     * Builds a map from ROOM_ID_TEXT to a NoteRoomListData summary for every NOTE_ROOM_LIST row; a
     * later row with the same text id replaces an earlier one. Returns an empty map when there are
     * no rows or the query fails.
     */
    public final HashMap getRoomListMap()
    {
        HashMap map = new HashMap();
        NoteRoomListData data=null;

        String[] what = {
                "SEQ_NOTE_ROOM_LIST",
                "ROOM_ID_TEXT",
                "NOTE_ROOM_BUDDY",
                "ROOM_TITLE",
                "LIST_TYPE",
                "REQ_TYPE",
                "SENDER",
                "RECEIVER",
                "LAST_DATE_UTC",
                "LAST_DATE",
                "MESSAGE",
                "FILE_MIME_TYPE"};


        Cursor cur = null;
        try
        {
            NoteDatabaseHelper helper = NoteDatabaseHelper.getInstance(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            cur = db.query("NOTE_ROOM_LIST", what, null, null, null, null, null);

            if(cur != null && cur.moveToFirst())
            {
                do
                {
                    // list types: 17 note, 18 file, 19 voip, 20 info
                    String bufListType = cur.getString(4);
                    // An unknown or null LIST_TYPE falls back to the note type, and an unknown or
                    // null REQ_TYPE falls back to 1, the same default readMessage uses.
                    int listType = 17;
                    if(bufListType!=null){
                        if(bufListType.equalsIgnoreCase("note")) {
                            listType = 17;
                        }else if(bufListType.equalsIgnoreCase("info")){
                            listType = 20;
                        }else if(bufListType.equalsIgnoreCase("file")) {
                            listType = 18;
                        }else if(bufListType.equalsIgnoreCase("voip")) {
                            listType = 19;
                        }
                    }

					String bufReqType = cur.getString(5);
					int reqType = 1;
					if(bufReqType!=null){
                        if(bufReqType.equalsIgnoreCase("s")) {
                            reqType = 1;
                        }else if(bufReqType.equalsIgnoreCase("r")) {
                            reqType = 2;
                        }
                    }
                    String rawMessage = cur.getString(10);
                    String userMessage;
                    // For info rows the text before the first link is shown; when that is empty
                    // the last link is parsed as a NoteInfo and its getDate value is shown, and if
                    // parsing fails the row is downgraded to a plain note showing the message with
                    // link tags removed.
                    if(listType == 20)
                    {
                        userMessage = EmoticonManager.truncateAtLink(rawMessage);
                        if(userMessage == null || userMessage.length() == 0)
                        {
                            String lastLinkUrl = EmoticonManager.extractLastLink(rawMessage);
                            NoteInfo info = new NoteInfo();
                            if(info.parseInfo(lastLinkUrl))
                            {
                                userMessage = info.getDate();
                            }
                            else {
                                listType = 17;
                                userMessage = EmoticonManager.unwrapLinkTags(rawMessage);
                            }
                        }
                    }
                    else
                    {
                        userMessage = EmoticonManager.unwrapLinkTags(rawMessage);
                    }

                    data = new NoteRoomListData(
                            cur.getInt(0),
                            cur.getString(1),
                            cur.getString(2),
                            cur.getString(3),
                            listType,
                            reqType,
                            cur.getString(6),
                            cur.getString(7),
                            cur.getString(8),
                            cur.getString(9),
                            userMessage,
                            cur.getString(11));

                    // The early return below still runs the finally block, so the cursor is closed
                    // on this path too.
                    map.put(cur.getString(1), data);

                }while(cur.moveToNext());

                return map;
            }

        }
        catch(Exception e)
        {
            if(DebugLog.isLoggingEnabled()) DebugLog.logException(e);
        }
        finally
        {
            if(cur != null)
            {
                try {
                    cur.close();
                } catch(Exception e) {
                }
            }
        }

        return map;
    }

    /**
     * True when at least one NOTE_ROOM row has this NOTE_SEQ; false when none does or on any
     * error, with the cursor closed by finally either way.
     */
    public final boolean hasNoteSeq(String seq)
    {
        Cursor cur = null;
        try
        {
            NoteDatabaseHelper helper = NoteDatabaseHelper.getInstance(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            String where = "NOTE_SEQ=?";
            cur = db.query("NOTE_ROOM", new String[]{"count(*)"}, where, new String[]{String.valueOf(seq)}, null, null, null);
            int count = 0;
            if(cur != null)
            {
                if(cur.moveToFirst())
                {
                    do
                    {
                        count = cur.getInt(0);
                    }
                    while(cur.moveToNext());
                }
            }

            return (count > 0);
        }
        catch(Exception e)
        {
            if(DebugLog.isLoggingEnabled()) DebugLog.logException(e);
        }
        finally
        {
            if(cur != null)
            {
                try {
                    cur.close();
                } catch(Exception e) {
                }
            }
        }
        return false;
    }



    /**
     * Deletes the rows that markRoomDeleted flagged with DEL_FLAG "Y" and whose NOTE_SEQ is below
     * the given sequence; rows at or above it are kept. Returns the number deleted, or -1 on
     * error.
     */
    public final synchronized int deleteFlaggedBySeq(String seq)
    {
        int ret = -1;
        StringBuilder where = new StringBuilder();

        where.append("NOTE_SEQ<?");
        where.append(" and DEL_FLAG=\"Y\"");

        // Both messages are logged on every call, without the isLoggingEnabled check used by the
        // rest of the class.
        DebugLog.logErrorMessage("\ub9c8\uc9c0\ub9c9 sequence \ubcf4\ub2e4 \uc791\uace0???? del flag\uac00 Y \uc778 \uc560\ub4e4\uc740 \uc0ad\uc81c\ud574\uc57c \ud568. \uc5b8\uc81c??  --> \uc774 \uba54\uc18c\ub4dc \ubd88\ub9ac\ub294 \uc2dc\uc810\uc774\ub098, \uc774\uc720 \uc544\ub294 \uc0ac\ub78c \uc54c\ub824\uc8fc\uc138\uc694....to \ubbfc\uc218");
        DebugLog.logErrorMessage("deleteDataFromDelFlag ?????????????=" + where.toString());
        try
        {
            NoteDatabaseHelper helper = NoteDatabaseHelper.getInstance(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            ret = db.delete("NOTE_ROOM", where.toString(), new String[]{String.valueOf(seq)});
        }
        catch(Exception e)
        {
            if(DebugLog.isLoggingEnabled()) DebugLog.logException(e);
        }
        return ret;
    }



    /**
     * Returns the most recent non-deleted message of the room by LAST_DATE, or null for a room id
     * of zero or less, an empty room or a failure. Unlike getMessages there is no NOTE_SEQ
     * tie-break, so among rows with equal dates SQLite picks one.
     */
    public final NoteMessage getLatestMessage(int roomId)
    {
        Cursor cur = null;
        NoteMessage message = null;
        String where = "";
        if(roomId > 0)
        {
            where = "ROOM_ID_NO=" + roomId + " AND DEL_FLAG=\"N\"";
        }
        else
        {
            return null;
        }

        try
        {
            NoteDatabaseHelper helper = NoteDatabaseHelper.getInstance(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            cur = db.query("NOTE_ROOM", columns, where, null, null, null, "LAST_DATE DESC", "1");

            if(cur != null && cur.moveToFirst())
            {
                message = readMessage(cur);
            }
        }
        catch(Exception e)
        {
            if(DebugLog.isLoggingEnabled()) DebugLog.logException(e);
        }
        finally
        {
            if(cur != null)
            {
                try {
                    cur.close();
                } catch(Exception e) {
                }
            }
        }
        return message;
    }



    // Column indexes refer to the order of the columns array.
    private static NoteMessage readMessage(Cursor cur)
    {
        // The request type decides sent or received: "r" in any case gives 2, and every other
        // value, including "s", gives 1. A null REQ_TYPE or LIST_TYPE throws NullPointerException,
        // which the callers catch.
        int msgType;
        NoteMessage msg  = new NoteMessage();

        if(cur != null)
        {
            if(cur.getString(2).toLowerCase().equals("r")) {
                msgType = 2;
            } else if(cur.getString(2).toLowerCase().equals("s")) {
                msgType = 1;
            } else {
                msgType = 1;
            }

            // The list type picks the decoding branch; "info", "file" and "voip" have their own
            // branches, and any other value is decoded as a plain note.
            if(cur.getString(1).toLowerCase().equals("info"))
            {
                String originalUrl = cur.getString(27);
                String title = cur.getString(28);
                String desc = cur.getString(29);
                String srcTxt = cur.getString(30);
                String srcLink = cur.getString(31);
                String appId = cur.getString(32);
                String appVer = cur.getString(33);
                String appName = cur.getString(34);
                String appList = cur.getString(35);

                NoteInfo info = new NoteInfo(
                        originalUrl,
                        title,
                        desc,
                        srcTxt,
                        srcLink,
                        appId,
                        appVer,
                        appName,
                        appList);

                // Sent info rows carry the message id, send status and read count; received rows
                // use the WARN column and a fixed type 2 instead.
                if(msgType == 1)
                {
                    String sMessageId = cur.getString(11);
                    long messageId = 0;
                    if(sMessageId != null)
                    {
                        // A MESSAGE_ID that is not a number throws NumberFormatException out of
                        // readMessage; getMessages then skips the row.
                        messageId = Long.parseLong(sMessageId);
                    }

                    // NOTE_SEND_CHECK becomes a status code: "y" gives 2, while "n", null and any
                    // other value give 3.
                    String status = cur.getString(12);
                    int ret = 3;
                    if(status != null)
                    {
                        if(status.toLowerCase().equals("y")) {
                            ret = 2;
                        } else if(status.toLowerCase().equals("n")) {
                            ret = 3;
                        }
                    }

                    msg.initReceivedNoteInfo(
                            cur.getString(3),
                            cur.getString(4),
                            cur.getString(6),
                            cur.getString(7),
                            cur.getString(9),
                            cur.getString(10),
                            messageId,
                            ret,
                            cur.getString(13),
                            info);

                    // A missing read count gives 0; a non-numeric one throws out of readMessage.
                    String szReadCount = cur.getString(16);
                    int readCount = 0;
                    if(szReadCount != null)
                    {
                        readCount = Integer.parseInt(szReadCount);
                    }
                    msg.getNoteData().setReadReceiverCount(readCount);
                }
                else
                {
                    msg.initNoteInfo(
                            2,
                            cur.getString(3),
                            cur.getString(4),
                            cur.getString(7),
                            cur.getString(8),
                            cur.getString(9),
                            cur.getString(10),
                            cur.getString(13),
                            info);
                }
            }
            else if(cur.getString(1).toLowerCase().equals("file"))
            {
                String orgUrl = cur.getString(18);
                String thmbUrl = cur.getString(22);
                String fileName = cur.getString(21);
                String mimeType = cur.getString(19);
                String fileSize = cur.getString(20);
                String fileExpire = cur.getString(23);
                String fileTCloud = cur.getString(36);
                String fileTCloudObjId = cur.getString(37);
                String fileTCloudSvc = cur.getString(38);
                String fileTCloudMemNo = cur.getString(39);
                // When no MIME type is stored it is guessed from the file name, and it becomes
                // empty when there is no name either; mimeToRoomType below then works from this
                // value.
                if(mimeType == null || "".equals(mimeType))
                {
                    if(fileName != null && !"".equals(fileName))
                    {
                        mimeType = NoteDataManager.guessMimeType(fileName);
                    }
                    else
                    {
                        mimeType = "";
                    }
                }
                // Size and expiry default to -1 when missing or not parseable, and the parse
                // errors are swallowed so the row is still returned.
                long szFileSize = -1;

                try {
                    if(fileSize != null)
                    {
                        szFileSize = Long.valueOf(fileSize);
                    }
                } catch(Exception e) {
                }
                long szFileExpire= -1;
                try {
                    if(fileExpire != null)
                    {
                        szFileExpire = Long.parseLong(fileExpire);
                    }
                } catch(Exception e) {
                }
				// Besides the path, the transfer state chosen below depends on the row direction:
				// sent files look at whether MESSAGE (position 10) is non-null, and received files
				// at whether this path is non-null.
				String filePath = cur.getString(17);

                // transfer state: 257 done, 258 still sending, 256 not downloaded yet
                NoteFileData fileData = new NoteFileData(
                        orgUrl,
                        thmbUrl,
                        fileName,
                        mimeType,
                        szFileSize,
                        szFileExpire,
                        fileTCloud,
                        fileTCloudObjId,
                        fileTCloudSvc,
                        fileTCloudMemNo,
                        filePath,
						NoteDataManager.mimeToRoomType(mimeType),
						msgType == 1
							?cur.getString(10)!=null ? 257 : 258
							:filePath!=null ? 257 : 256);

                // Sent file rows also get message id, send status and read count, decoded as in
                // the info branch.
                if(msgType == 1)
                {
                    String sMessageId = cur.getString(11);
                    long messageId = 0;
                    if(sMessageId != null)
                    {
                        messageId = Long.parseLong(sMessageId);
                    }

                    int ret = 3;
                    String status = cur.getString(12);
                    if(status != null)
                    {
                        if(status.toLowerCase().equals("y")) {
                            ret = 2;
                        } else if(status.toLowerCase().equals("n")) {
                            ret = 3;
                        }
                    }

                    msg.initReceivedFileData(
                            cur.getString(3),
                            cur.getString(4),
                            cur.getString(6),
                            cur.getString(7),
                            cur.getString(9),
                            cur.getString(10),
                            cur.getString(13),
                            fileData,
                            messageId,
                            ret);

                    String szReadCount = cur.getString(16);
                    int readCount = 0;
                    if(szReadCount != null)
                    {
                        readCount = Integer.parseInt(szReadCount);
                    }
                    msg.getNoteData().setReadReceiverCount(readCount);

                }
                else if(msgType == 2)
                {
                    // Received file rows are built with type 2 and include the WARN column at
                    // position 8.
                    msg.initFileData(
                            2,
                            cur.getString(3),
                            cur.getString(4),
                            cur.getString(6),
                            cur.getString(7),
                            cur.getString(8),
                            cur.getString(9),
                            cur.getString(10),
                            cur.getString(13),
                            fileData);
                }
            }
			else if(cur.getString(1).toLowerCase().equals("voip"))
			{
				// Sent calls recognise only "call" (with its duration parsed from position 25) and
				// "failed"; any other name leaves voipCallType at 1, initVoipData is skipped, and
				// the returned NoteMessage stays uninitialised.
				if(msgType == 1)
				{
					String callType = cur.getString(24);
					if(callType != null)
					{
						int voipCallType = 1;
						long voipCallTime = 0;
						if(callType.toLowerCase().equals("call"))
						{
							voipCallType = 2;
							String callTime = cur.getString(25);
							if(callTime != null)
							{
								voipCallTime = Long.parseLong(callTime);
							}
						}
						else if(callType.toLowerCase().equals("failed"))
						{
							voipCallType = 5;
						}
						if(voipCallType != 1)
						{
							msg.initVoipData(
									1,
									cur.getString(3),
									cur.getString(4),
									cur.getString(6),
									cur.getString(7),
									cur.getString(9),
									voipCallType,
									voipCallTime);
						}
					}
				}
				else
				{
					// Received calls recognise "receive" (with duration), "failed" and "absence";
					// other names are skipped the same way as for sent calls.
					String callType = cur.getString(24);
					if(callType != null)
					{
						int voipCallType = 1;
						long voipCallTime = 0;
						if(callType.toLowerCase().equals("receive"))
						{
							voipCallType = 3;
							String callTime = cur.getString(25);
							if(callTime != null)
							{
								voipCallTime = Long.parseLong(callTime);
							}
						}
						else if(callType.toLowerCase().equals("failed"))
						{
							voipCallType = 5;
						}
						else if(callType.toLowerCase().equals("absence"))
						{
							voipCallType = 4;
						}
						if(voipCallType != 1)
						{
							msg.initVoipData(
									2,
									cur.getString(3),
									cur.getString(4),
									cur.getString(6),
									cur.getString(7),
									cur.getString(9),
									voipCallType,
									voipCallTime);
						}
					}
				}
			}
            else
            {
                // Plain sent notes get message id, send status and read count as in the other sent
                // branches.
                if(msgType == 1)
                {
                    String sMessageId = cur.getString(11);
                    long messageId = 0;
                    if(sMessageId != null)
                    {
                        messageId = Long.parseLong(sMessageId);
                    }

                    int ret = 3;
                    String status = cur.getString(12);
                    if(status != null)
                    {
                        if(status.toLowerCase().equals("y")) {
                            ret = 2;
                        } else if(status.toLowerCase().equals("n")) {
                            ret = 3;
                        }
                    }

                    msg.initReceivedNote(
                            cur.getString(3),
                            cur.getString(4),
                            cur.getString(6),
                            cur.getString(7),
                            cur.getString(9),
                            cur.getString(10),
                            messageId,
                            ret,
                            cur.getString(13));

                    String szReadCount = cur.getString(16);
                    int readCount = 0;
                    if(szReadCount != null)
                    {
                        readCount = Integer.parseInt(szReadCount);
                    }
                    msg.getNoteData().setReadReceiverCount(readCount);
                }
                else
                {
                    // Received plain notes are built through initNoteWithGroup and include the
                    // WARN column.
                    msg.initNoteWithGroup(
                            cur.getString(3),
                            cur.getString(4),
                            cur.getString(6),
                            cur.getString(7),
                            cur.getString(8),
                            cur.getString(9),
                            cur.getString(10),
                            cur.getString(13));
                }
            }

        }
        // Always returns the object created at the top, never null; a null cursor or an
        // unrecognised call type yields an uninitialised NoteMessage.
        return msg;
    }



    private static void doNothing()
    {
    }



    /**
     * Counts ';'-separated entries: "a;b;c" gives 3, "a" gives 1, and null or blank gives 0.
     * String.split drops trailing empty strings, so "a;b;" gives 2 and ";" gives 0, while "a;;b"
     * keeps the empty middle entry and gives 3.
     */
    private static int countTokens(String str)
    {
        int ret = 0;
        if(str == null || "".equals(str.trim()))
            return ret;

        if(str.contains(";"))
        {
            String [] tokens = str.split(";");
            if(tokens != null)
            {
                ret = tokens.length;
            }
        }
        else
        {
            ret = 1;
        }

        return ret;

    }



    /**
     * Runs the given WHERE clause against NOTE_ROOM and collects the non-empty NOTE_COOKIE values;
     * a null or empty clause returns an empty list without querying, and a failure also gives an
     * empty list.
     */
    private ArrayList queryCookies(String where)
    {
        ArrayList cookies = new ArrayList();
        Cursor cur = null;

        if(where == null || "".equals(where))
        {
            return cookies;
        }

        try
        {
            NoteDatabaseHelper helper = NoteDatabaseHelper.getInstance(context);
            SQLiteDatabase db = helper.getReadableDatabase();
            cur = db.query(
                    "NOTE_ROOM",
                    new String[]{"NOTE_COOKIE"},
                    where,
                    null, null, null, null);

			if(cur != null)
			{
				if(cur.moveToFirst())
				{
					do
					{
						String cookie = cur.getString(0);
						if(cookie != null && !"".equals(cookie))
						{
							cookies.add(cookie);
						}
					}
					while(cur.moveToNext());
				}
			}
        }
        catch(Exception e)
        {
            if(DebugLog.isLoggingEnabled()) DebugLog.logException(e);
        }
        finally
        {
            if(cur != null)
            {
                try {
                    cur.close();
                } catch(Exception e) {
                }
            }
        }

        return cookies;
    }




    /**
     * Counts the non-deleted NOTE_ROOM rows (messages) of one room, not rooms; returns 0 when
     * there are none or on error. The return inside try still closes the cursor through finally.
     */
    public final synchronized int countActiveRooms(int roomId) 
    {
        final String where =
                "ROOM_ID_NO = " + roomId +
                " and DEL_FLAG='N'";

        Cursor cur = null;
        try
        {
            NoteDatabaseHelper helper = NoteDatabaseHelper.getInstance(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            cur = db.query("NOTE_ROOM", new String[]{"count(*)"}, where, null, null, null, null);
            int count = 0;
            if(cur != null)
            {
                if(cur.moveToFirst())
                {
                    count = cur.getInt(0);
                }
            }
            return count;
        }
        catch(Exception e)
        {
            if(DebugLog.isLoggingEnabled()) DebugLog.logException(e);
        }
        finally
        {
            if(cur != null)
            {
                try {
                    cur.close();
                } catch(Exception e) {
                }
            }
        }
        return 0;
    }


}
