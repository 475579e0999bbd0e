/*
 * Produces the SQLite DDL for the talk library's tables and removes its on-disk databases. Each
 * table method builds one "create table if not exists" statement in a StringBuilder and returns
 * the text without running it. It places column names from TalkSchemaNames between fixed type and
 * constraint clauses. Because of "if not exists", running a statement against a database that
 * already has the table changes nothing, so column edits here reach only freshly created tables.
 * The private deletion routine closes the talk and note database helpers, calls clearInstance on
 * each, and only then removes the two database files.
 */
package com.drabenia.android.nateon.talklib.db;

import android.content.Context;

import com.drabenia.android.nateon.lib.log.DebugLog;

import java.io.File;

/**
 * Holds only static members; the table names inside the SQL are literals that must stay equal to
 * the matching table-name constants in TalkSchemaNames.
 */
public final class TalkDbSchema {

	/**
	 * Runs six steps: close the talk database, close the note database, then for each helper fetch
	 * the instance, open a writable database and call clearInstance, then delete both files. Each
	 * of the first four steps has its own try block, so an exception is logged under the
	 * "database" tag and the next step still runs. The file deletion is reached whatever those
	 * steps threw.
	 */
	private static void deleteTalkDatabases(Context context) {
		TalkDatabaseHelper talkDatabaseHelper;
		NoteDatabaseHelper noteDatabaseHelper;
		File database;
		
        if (DebugLog.isLoggingEnabled()) 
        	DebugLog.logDebugInfo("clearDatabase.................");
        
		try {
			talkDatabaseHelper = TalkDatabaseHelper.getInstance(context);
			talkDatabaseHelper.getWritableDatabase().close();
			
			DebugLog.logDebugTagged("database", "close talk");
			
		} catch (Exception e) {
			DebugLog.logExceptionWithTag("database", e);
		}

		// The note helper is closed in its own block, so this is still attempted when closing the
		// talk helper threw.
		try {
			noteDatabaseHelper = NoteDatabaseHelper.getInstance(context);
			noteDatabaseHelper.getWritableDatabase().close();
			
			DebugLog.logDebugTagged("database", "close talk");
			
		} catch (Exception e) {
			DebugLog.logExceptionWithTag("database", e);
		}

		try {
			talkDatabaseHelper = TalkDatabaseHelper.getInstance(context);
			TalkDatabaseHelper.getInstance(context).getWritableDatabase();
			talkDatabaseHelper.clearInstance();
			
			DebugLog.logDebugTagged("database", "delete talk instance");
			
		} catch (Exception e) {
			DebugLog.logExceptionWithTag("database", e);
		}

		try {
			noteDatabaseHelper = NoteDatabaseHelper.getInstance(context);
			NoteDatabaseHelper.getInstance(context).getWritableDatabase();
			noteDatabaseHelper.clearInstance();
			DebugLog.logDebugTagged("database", "delete talk note instance");
			
		} catch (Exception e) {
			DebugLog.logExceptionWithTag("database", e);
		}

		// getDatabasePath resolves the name inside the app's database directory; a missing file is
		// skipped silently, and when File.delete returns false nothing is logged and no exception
		// is raised.
		database = context.getDatabasePath("nateontalk.db");
		if(database.exists()) {
			if (database.delete()) {
				if (DebugLog.isLoggingEnabled()) 
		        	DebugLog.logDebugTagged("database", "delete talk ok");
			}
		}

		// The note database file gets the same treatment, whether or not the talk file was
		// removed.
		database = context.getDatabasePath("nateontalk_note.db");
		if(database.exists()) {
			if (database.delete()) {
				if (DebugLog.isLoggingEnabled()) 
		        	DebugLog.logDebugTagged("database", "delete talk note ok");
			}
		}
	}
	
	/**
	 * Keys EVENT on the text EVENT_CODE, so a second row with the same code violates the primary
	 * key; start, end and registration times are integers, unlike the text dates of the note
	 * tables. The result reads " create table if not exists EVENT ( EVENT_CODE text primary key,
	 * EVENT_TYPE text, ... EVENT_REGIST_TIME integer  ) ".
	 */
	public static String getEventTableSql() {
		StringBuilder sb = new StringBuilder();

		sb.append(" create table if not exists EVENT");
		sb.append(" ( ");
		sb.append(TalkSchemaNames.EVENT_CODE).append(" text primary key, ");
		sb.append(TalkSchemaNames.EVENT_TYPE).append(" text, ");
		sb.append(TalkSchemaNames.EVENT_BR_CODE).append(" text, ");
		sb.append(TalkSchemaNames.EVENT_START_TIME).append(" integer, ");
		sb.append(TalkSchemaNames.EVENT_END_TIME).append(" integer, ");
		sb.append(TalkSchemaNames.EVENT_TITLE).append(" text, ");
		sb.append(TalkSchemaNames.EVENT_PARAM_LIST).append(" text, ");
		// The final column has no trailing comma before the closing parenthesis; a column added
		// after it needs a comma here, or SQLite rejects the statement.
		sb.append(TalkSchemaNames.EVENT_REGIST_TIME).append(" integer ");
		sb.append(" ) ");

		return sb.toString();
	}
	
	/**
	 * NOTICE_SEQ is an integer primary key, so SQLite treats it as the rowid and an insert with a
	 * null key gets the next id. The notice date is kept twice, as text and as an integer UTC
	 * value.
	 */
	private static String getBbsNoticeTableSql() {
		final StringBuilder sb;
		
		sb = new StringBuilder();
		
		sb.append(" create table if not exists BBS_NOTICE");
		sb.append(" ( ");
		sb.append(TalkSchemaNames.NOTICE_SEQ).append(" integer primary key, ");
		sb.append(TalkSchemaNames.NOTICE_TITLE).append(" text, ");
		sb.append(TalkSchemaNames.NOTICE_URL).append(" text, ");
		sb.append(TalkSchemaNames.NOTICE_DATE).append(" text, ");
		sb.append(TalkSchemaNames.NOTICE_DATE_UTC).append(" integer, ");
		// Rows inserted without a read flag start as 'N'.
		sb.append(TalkSchemaNames.NOTICE_READ_YN).append(" text default('N') ");
		sb.append(" ) ");

		return sb.toString();
	}

	/**
	 * Builds the widest table, combining note, file attachment, INFO_* link and VOIP columns in
	 * one row. AUTOINCREMENT on SEQ_NOTE_ROOM keeps ids of deleted rows from being handed out
	 * again. Every column marked not null must be supplied on insert, or the insert fails.
	 * LAST_DATE_UTC is text here, unlike the integer UTC column of BBS_NOTICE.
	 */
	private static String getNoteRoomTableSql() {
		StringBuilder sb = new StringBuilder();
		
		sb.append(" create table if not exists NOTE_ROOM");
		sb.append(" ( ");
		sb.append(TalkSchemaNames.SEQ_NOTE_ROOM).append(" integer primary key autoincrement, ");
		sb.append("   ").append(TalkSchemaNames.ROOM_ID_NO).append(" integer not null, ");

		sb.append("   ").append(TalkSchemaNames.LIST_TYPE).append(" text not null, ");
		sb.append("   ").append(TalkSchemaNames.REQ_TYPE).append(" text not null, ");

		sb.append("   ").append(TalkSchemaNames.SENDER).append(" text not null, ");
		sb.append("   ").append(TalkSchemaNames.RECEIVER).append(" text not null, ");
		sb.append("   ").append(TalkSchemaNames.RECEIVER_NAME).append(" text not null, ");

		sb.append("   ").append(TalkSchemaNames.LAST_DATE).append(" text not null, ");
		sb.append("   ").append(TalkSchemaNames.LAST_DATE_UTC).append(" text not null, ");

		sb.append("   ").append(TalkSchemaNames.WARN).append(" text, ");
		sb.append("   ").append(TalkSchemaNames.MESSAGE).append(" text, ");
		// NOTE_SEQ and MESSAGE_ID have text affinity, so the numeric default 0 is stored as the
		// text '0'.
		sb.append("   ").append(TalkSchemaNames.NOTE_SEQ).append(" text default (0), ");
		sb.append("   ").append(TalkSchemaNames.MESSAGE_ID).append(" text default (0), ");
		sb.append("   ").append(TalkSchemaNames.NOTE_SEND_CHECK).append(" text, ");
		sb.append("   ").append(TalkSchemaNames.NOTE_COOKIE).append(" text, ");
		sb.append("   ").append(TalkSchemaNames.NOTE_RECEIVE_READ_CHECK).append(" text, ");
		sb.append("   ").append(TalkSchemaNames.NOTE_SEND_TOTAL_COUNT).append(" integer, ");
		sb.append("   ").append(TalkSchemaNames.NOTE_READ_COUNT).append(" integer default(0), ");

		sb.append("   ").append(TalkSchemaNames.FILE_PATH).append(" text, ");
		sb.append("   ").append(TalkSchemaNames.FILE_ORIGINAL_URL).append(" text, ");
		sb.append("   ").append(TalkSchemaNames.FILE_MIME_TYPE).append(" text, ");
		sb.append("   ").append(TalkSchemaNames.FILE_SIZE).append(" text, ");
		sb.append("   ").append(TalkSchemaNames.FILE_NAME).append(" text, ");
		sb.append("   ").append(TalkSchemaNames.FILE_THUMBNAIL_URL).append(" text, ");
		sb.append("   ").append(TalkSchemaNames.FILE_EXPIRE_TIME).append(" text, ");
		// FILE_TCLOUD is not null with an empty-string default: omitting it stores '', but an
		// explicit null violates the constraint. These lines lack the leading spaces of their
		// neighbours, which SQL ignores.
		sb.append(TalkSchemaNames.FILE_TCLOUD).append(" text not null default '' , ");
        sb.append(TalkSchemaNames.FILE_TCLOUD_OBJID).append(" text, ");
        sb.append(TalkSchemaNames.FILE_TCLOUD_SVC).append(" text, ");
        sb.append(TalkSchemaNames.FILE_TCLOUD_MEMNO).append(" text, ");


		sb.append("   ").append(TalkSchemaNames.INFO_THUMBNAIL_URL).append(" text, ");
		sb.append("   ").append(TalkSchemaNames.INFO_TITLE).append(" text, ");
		sb.append("   ").append(TalkSchemaNames.INFO_DESC).append(" text, ");
		sb.append("   ").append(TalkSchemaNames.INFO_SRC_TXT).append(" text, ");
		sb.append("   ").append(TalkSchemaNames.INFO_SRC_LINK).append(" text, ");
		sb.append("   ").append(TalkSchemaNames.INFO_APP_ID).append(" text, ");
		sb.append("   ").append(TalkSchemaNames.INFO_APP_VER).append(" text, ");
		sb.append("   ").append(TalkSchemaNames.INFO_APP_NAME).append(" text, ");
		sb.append("   ").append(TalkSchemaNames.INFO_APP_LIST).append(" text, ");
		
		sb.append("   ").append(TalkSchemaNames.VOIP_CALL_TYPE).append(" text, ");
		sb.append("   ").append(TalkSchemaNames.VOIP_CALL_TIME).append(" text, ");
		
		// DEL_FLAG defaults to 'N' and closes the column list, so it carries no trailing comma.
		sb.append("   ").append(TalkSchemaNames.DEL_FLAG).append(" text default('N') ");
		
		sb.append(" ) ");

		return sb.toString();
	}
	
	
	/**
	 * ROOM_ID_TEXT is unique, so a second row with the same room id fails unless the insert names
	 * a conflict strategy such as replace. Every other column is nullable, unlike the same names
	 * in NOTE_ROOM.
	 */
	private static String getNoteRoomListTableSql() {
		StringBuilder sb = new StringBuilder();

		sb.append(" create table if not exists NOTE_ROOM_LIST");
		sb.append(" ( ");
		sb.append(TalkSchemaNames.SEQ_NOTE_ROOM_LIST).append(" integer primary key autoincrement, ");
		sb.append(" \t").append(TalkSchemaNames.ROOM_ID_TEXT).append(" text unique, ");

		sb.append("   ").append(TalkSchemaNames.NOTE_ROOM_BUDDY).append(" text, ");
		sb.append("   ").append(TalkSchemaNames.ROOM_TITLE).append(" text, ");
		sb.append("   ").append(TalkSchemaNames.LIST_TYPE).append(" text, ");
		sb.append("   ").append(TalkSchemaNames.REQ_TYPE).append(" text, ");
		sb.append("   ").append(TalkSchemaNames.SENDER).append(" text, ");
		sb.append("   ").append(TalkSchemaNames.RECEIVER).append(" text, ");

		sb.append("   ").append(TalkSchemaNames.LAST_DATE).append(" text, ");
		sb.append("   ").append(TalkSchemaNames.LAST_DATE_UTC).append(" text, ");

		sb.append("   ").append(TalkSchemaNames.MESSAGE).append(" text, ");
		sb.append("   ").append(TalkSchemaNames.FILE_MIME_TYPE).append(" text ");
		sb.append(" ) ");

		return sb.toString();
	}

	/**
	 * SEQ_BUDDY_CONTACT is a plain integer primary key without AUTOINCREMENT, so SQLite may reuse
	 * the largest id once its row is deleted. FAVORITE and BLOCK are written as literals and have
	 * no constant in TalkSchemaNames.
	 */
	private static String getBuddyContactTableSql() {
		StringBuilder sb = new StringBuilder();

		sb.append(" create table if not exists BUDDY_CONTACT");
		sb.append(" ( ");
		sb.append(TalkSchemaNames.SEQ_BUDDY_CONTACT).append(" integer primary key, ");
		sb.append("\t").append(TalkSchemaNames.BUDDY_ID).append(" text, ");
		sb.append("\t").append(TalkSchemaNames.BUDDY_CMN_NATE).append(" text, ");
		sb.append("\t").append(TalkSchemaNames.BUDDY_CMN_CYWORLD).append(" text, ");
		// Fragments ending in "text," with no space still parse, because each following fragment
		// begins with whitespace.
		sb.append(" \t").append(TalkSchemaNames.BUDDY_NAME).append(" text,");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_NAME_CHOSUNG).append(" text, ");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_NICK).append(" text,");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_MOBILE).append(" text,");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_BIRTH).append(" text,");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_BIRTH_TYPE).append(" text,");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_LOGIN_TYPE).append(" text,");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_INTRODUCE).append(" text,");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_PROFILE_NAME).append(" text,");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_COUNTRY_CODE).append(" text,");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_GCID).append(" text,");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_LCID).append(" text,");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_GROUPS).append(" text,");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_PHONES).append(" text,");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_EMAILS).append(" text,");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_CUD).append(" text,");
		sb.append("\t").append(TalkSchemaNames.BUDDY_STATUS).append(" text, ");
		sb.append("\t").append("FAVORITE").append(" text, ");
		sb.append("\t").append("BLOCK").append(" text, ");
		sb.append("\t").append(TalkSchemaNames.CDATE).append(" text, ");
		sb.append("\t").append(TalkSchemaNames.MDATE).append(" text ");
		sb.append(" ) ");

		return sb.toString();
	}

	/**
	 * Group id, name and BUDDY_CMN_LIST are single text columns; BUDDY_CMN_LIST is not split into
	 * a separate join table.
	 */
	private static String getBuddyContactGroupTableSql() {
		StringBuilder sb = new StringBuilder();

		sb.append(" create table if not exists BUDDY_CONTACT_GROUP");
		sb.append(" ( ");
		sb.append(TalkSchemaNames.SEQ_BUDDY_CONTACT_GROUP).append(" integer primary key autoincrement, ");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_GROUP_ID).append(" text, ");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_GROUP_NAME).append(" text, ");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_CMN_LIST).append(" text, ");
		sb.append("\t").append(TalkSchemaNames.CDATE).append(" text, ");
		sb.append("\t").append(TalkSchemaNames.MDATE).append(" text ");
		sb.append(" ) ");

		return sb.toString();
	}


	/**
	 * Shares its leading id, name, nick, mobile and birth columns with BUDDY_CONTACT. In place of
	 * the contact-only columns it has BUDDY_AUTH, BUDDY_AREA, BUDDY_FLAG, the three BUDDY_COUNT_*
	 * columns, the photo URL and BUDDY_BGM_UDATE, all typed text, the counts included.
	 */
	private static String getBuddyNateonTableSql() {
		StringBuilder sb = new StringBuilder();

		sb.append(" create table if not exists BUDDY_NATEON");
		sb.append(" ( ");
		sb.append(TalkSchemaNames.SEQ_BUDDY_NATEON).append(" integer primary key autoincrement, ");
		sb.append("\t").append(TalkSchemaNames.BUDDY_ID).append(" text, ");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_CMN_NATE).append(" text,");
		sb.append("\t").append(TalkSchemaNames.BUDDY_CMN_CYWORLD).append(" text, ");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_NAME).append(" text,");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_NAME_CHOSUNG).append(" text, ");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_NICK).append(" text,");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_MOBILE).append(" text,");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_BIRTH).append(" text,");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_BIRTH_TYPE).append(" text,");
		sb.append("\t").append(TalkSchemaNames.BUDDY_AUTH).append(" text, ");
		sb.append("\t").append(TalkSchemaNames.BUDDY_AREA).append(" text, "); //주소
		sb.append("\t").append(TalkSchemaNames.BUDDY_FLAG).append(" text, ");
		sb.append("\t").append(TalkSchemaNames.BUDDY_STATUS).append(" text, ");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_COUNT_NOTEONLY).append(" text,");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_COUNT_SESSION).append(" text,");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_COUNT_VOIP).append(" text,");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_PHOTO_URL).append(" text,");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_BGM_UDATE).append(" text,");
		sb.append("\t").append(TalkSchemaNames.CDATE).append(" text, ");
		sb.append("\t").append(TalkSchemaNames.MDATE).append(" text ");
		sb.append(" ) ");

		return sb.toString();
	}

	/**
	 * Same column list as BUDDY_CONTACT_GROUP, differing only in table and key name; the two stay
	 * column-for-column equal only if they are edited together.
	 */
	private static String getBuddyNateonGroupTableSql() {
		StringBuilder sb = new StringBuilder();

		sb.append(" create table if not exists BUDDY_NATEON_GROUP");
		sb.append(" ( ");
		sb.append(TalkSchemaNames.SEQ_BUDDY_NATEON_GROUP).append(" integer primary key autoincrement, ");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_GROUP_ID).append(" text, ");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_GROUP_NAME).append(" text, ");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_CMN_LIST).append(" text, ");
		sb.append("\t").append(TalkSchemaNames.CDATE).append(" text, ");
		sb.append("\t").append(TalkSchemaNames.MDATE).append(" text ");
		sb.append(" ) ");

		return sb.toString();
	}

	/**
	 * Only VCARD_LCID is not null. Every column after the key is a VCARD_ literal, including
	 * VCARD_CDATE and VCARD_MDATE, instead of the shared CDATE and MDATE constants.
	 */
	private static String getContactVcardTableSql() {
		StringBuilder sb = new StringBuilder();

		sb.append(" create table if not exists CONTACT_VCARD");
		sb.append(" ( ");
		sb.append(TalkSchemaNames.SEQ_CONTACT_VCARD).append(" integer primary key autoincrement, ");
		sb.append("\t").append("VCARD_LCID").append(" text not null, ");
		sb.append("\t").append("VCARD_GCID").append(" text, ");
		sb.append("\t").append("VCARD_LOOKUPKEY").append(" text, ");
		sb.append("\t").append("VCARD_TYPE").append(" text,");
		sb.append("\t").append("VCARD_STR").append(" text, ");
		sb.append("\t").append("VCARD_CDATE").append(" text, ");
		sb.append("\t").append("VCARD_MDATE").append(" text ");
		sb.append(" ) ");

		return sb.toString();
	}
	
	/**
	 * Reuses the NOTE_ROOM file columns, but here path, URL, MIME type, size and name are all not
	 * null, so an insert must give each of them; thumbnail and expiry stay optional.
	 */
	public static String getFileBoxTableSql() {
		StringBuilder sb = new StringBuilder();

		sb.append(" create table if not exists FILE_BOX");
		sb.append(" ( ");
		sb.append(TalkSchemaNames.SEQ_FILE_BOX).append(" integer primary key autoincrement, ");

		sb.append(TalkSchemaNames.REQ_TYPE).append(" text not null, ");
		sb.append(TalkSchemaNames.SENDER).append(" text not null, ");
		sb.append(TalkSchemaNames.RECEIVER).append(" text not null, ");
		sb.append(TalkSchemaNames.LAST_DATE).append(" text not null, ");

		sb.append(TalkSchemaNames.FILE_PATH).append(" text not null, ");
		sb.append(TalkSchemaNames.FILE_ORIGINAL_URL).append(" text not null, ");
		sb.append(TalkSchemaNames.FILE_MIME_TYPE).append(" text not null, ");
		sb.append(TalkSchemaNames.FILE_SIZE).append(" text not null, ");
		sb.append(TalkSchemaNames.FILE_NAME).append(" text not null, ");
		sb.append(TalkSchemaNames.FILE_THUMBNAIL_URL).append(" text, ");
		sb.append(TalkSchemaNames.FILE_EXPIRE_TIME).append(" text, ");
		// FILE_TCLOUD closes the list without a trailing comma and, as in NOTE_ROOM, defaults to
		// ''.
		sb.append(TalkSchemaNames.FILE_TCLOUD).append(" text not null default '' ");

		sb.append(" ) ");

		return sb.toString();
	}

	/**
	 * The only buddy table keyed by BUDDY_ID itself; a text primary key is not a rowid alias, so
	 * duplicate ids are rejected while each row still gets a hidden rowid.
	 */
	public static String getBuddyUnknownTableSql() {
		StringBuilder sb = new StringBuilder();

		sb.append(" create table if not exists BUDDY_UNKNOWN");
		sb.append(" ( ");
		sb.append("\t").append(TalkSchemaNames.BUDDY_ID).append(" text primary key, ");
		sb.append("\t").append(TalkSchemaNames.BUDDY_CMN_NATE).append(" text, ");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_NAME).append(" text,");
		sb.append("\t").append(TalkSchemaNames.CDATE).append(" text, ");
		sb.append("\t").append(TalkSchemaNames.MDATE).append(" text ");
		sb.append(" ) ");

		return sb.toString();
	}

	/**
	 * Stores CDATE and MDATE as integers, while every other table that has them uses text;
	 * BUDDY_TYPE is also an integer.
	 */
	public static String getBuddyRecommendedTableSql() {
		StringBuilder sb = new StringBuilder();

		sb.append(" create table if not exists BUDDY_RECOMMENDED");
		sb.append(" ( ");
		sb.append(TalkSchemaNames.SEQ_BUDDY_RECOMMENDED).append(" integer primary key, ");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_TYPE).append(" integer, ");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_CMN_NATE).append(" text, ");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_ID).append(" text, ");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_NAME).append(" text, ");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_NAME_CHOSUNG).append(" text, ");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_INTRODUCE).append(" text, ");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_MOBILE).append(" text, ");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_CMN_CYWORLD).append(" text, ");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_BIRTH).append(" text, ");
		sb.append(" \t").append(TalkSchemaNames.BUDDY_BIRTH_TYPE).append(" text, ");
		sb.append("\t").append(TalkSchemaNames.CDATE).append(" integer, ");
		sb.append("\t").append(TalkSchemaNames.MDATE).append(" integer ");
		sb.append(" ) ");

		return sb.toString();
	}
	
	/**
	 * Besides its AUTOINCREMENT key, CONTACT holds NAME, NAME_CHOSUNG and PHONE, taken from the
	 * generic constants rather than BUDDY_* names.
	 */
	public static String getContactTableSql() {
		StringBuilder sb = new StringBuilder();

		sb.append(" create table if not exists CONTACT");
		sb.append(" ( ");
		sb.append(TalkSchemaNames.SEQ_CONTACT).append(" integer primary key autoincrement, ");
		sb.append(" \t").append(TalkSchemaNames.NAME).append(" text, ");
		sb.append(" \t").append(TalkSchemaNames.NAME_CHOSUNG).append(" text, ");
		sb.append(" \t").append(TalkSchemaNames.PHONE).append(" text ");
		sb.append(" ) ");

		return sb.toString();
	}
}
