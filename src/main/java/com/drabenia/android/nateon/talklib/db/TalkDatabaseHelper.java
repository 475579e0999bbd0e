/*
 * Opens, creates and migrates the app's single SQLite file "nateontalk.db" through one shared
 * helper. getInstance builds the helper lazily, and SQLiteOpenHelper then calls onCreate for a new
 * file or onUpgrade for an older version. createTables mixes literal CREATE statements with ones
 * taken from TalkDbSchema. onUpgrade runs the upgradeFrom steps in ascending order inside one
 * transaction. clearInstance closes everything and drops the shared helper so that the next
 * getInstance starts over.
 */
package com.drabenia.android.nateon.talklib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drabenia.android.nateon.lib.log.DebugLog;

public class TalkDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Shared helper set by getInstance and reset to null by clearInstance, so the next getInstance
	 * builds a fresh one.
	 */
	protected static TalkDatabaseHelper instance = null;


	/**
	 * SQLiteOpenHelper compares this with the version stored in the file: a new file goes through
	 * onCreate, and a file at 1 to 3 goes through onUpgrade.
	 */
	private static final int DB_VERSION = 4;

	/**
	 * The outer null check skips the lock once the helper exists, and the inner check, made under
	 * the class lock, stops two first callers from each building one. Only the first caller's
	 * context is used, and later contexts are ignored while the instance lives.
	 */
	public static TalkDatabaseHelper getInstance(final Context context) {
		if (instance == null) {
			synchronized (TalkDatabaseHelper.class) {
				if (instance == null) {
					if (DebugLog.isLoggingEnabled()) {
						DebugLog.logDebugInfo("########################### DB NAME : " + "nateontalk.db");
					}
					instance = new TalkDatabaseHelper(context, "nateontalk.db");
				}
			}
		}
		return instance;
	}

	/**
	 * Private, so every instance comes from getInstance.
	 */
	private TalkDatabaseHelper(Context context, String name) {
		super(context, name, null, DB_VERSION);
	}

	/**
	 * 1)최초 DB 생성 및 오픈시 진행되도록 할 수 있다. 2)version 변경시 처리한다. 
	 */

	@Override
	public void onOpen(final SQLiteDatabase db) {
		super.onOpen(db);
	}
	
	/**
	 * All tables are created in one transaction. If any statement throws, the exception is only
	 * logged and the transaction ends without being marked successful, so no table is kept, yet
	 * onCreate still returns normally.
	 */
	@Override
	public void onCreate(final SQLiteDatabase db) {
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logDebugInfo("########################### onCreate DB : "+"nateontalk.db");
		}
		
		db.beginTransaction();
		try {
			createTables(db);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logExceptionWithTag("db "+ "onCreate " + "nateontalk.db", e);
			}
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Builds the full version 4 layout directly. BBS_NOTICE already has NOTICE_DATE_UTC, and
	 * BUDDY_NATEON and BUDDY_CONTACT already have the columns that upgradeFrom2 adds with ALTER
	 * TABLE. The literal statements use "if not exists", so running one against an existing table
	 * leaves that table unchanged.
	 */
	private static void createTables(SQLiteDatabase db){
		TalkDbSchema ts = new TalkDbSchema();

		//CONTACT_VCARD
		db.execSQL(" create table if not exists CONTACT_VCARD" + " ( " 
				+ "SEQ_CONTACT_VCARD integer primary key autoincrement, "
				+ "\tVCARD_LCID text not null, " 
				+ "\tVCARD_GCID text, " 
				+ "\tVCARD_LOOKUPKEY text, " 
				+ "\tVCARD_TYPE text," 
				+ "\tVCARD_STR text, " 
				+ "\tVCARD_CDATE text, " 
				+ "\tVCARD_MDATE text "
				+ " ) "
				);

		//Contact
		db.execSQL(TalkDbSchema.getContactTableSql());

		//Buddy Nateon Group
		db.execSQL(" create table if not exists BUDDY_NATEON_GROUP" + " ( " 
				+ "SEQ_BUDDY_NATEON_GROUP integer primary key autoincrement, "
				+ " \tBUDDY_GROUP_ID text, " 
				+ " \tBUDDY_GROUP_NAME text, " 
				+ " \tBUDDY_CMN_LIST text, " 
				+ "\tCDATE text, " 
				+ "\tMDATE text "
				+ " ) "
				);

		//Buddy Nateon
		db.execSQL(" create table if not exists BUDDY_NATEON" + " ( " 
				+ "SEQ_BUDDY_NATEON integer primary key autoincrement, "
				+ "\tBUDDY_ID text, " 
				+ " \tBUDDY_CMN_NATE text,"
				+ "\tBUDDY_CMN_CYWORLD text, " 
				+ " \tBUDDY_NAME text,"
				+ " \tBUDDY_NAME_CHOSUNG text, "
				+ " \tBUDDY_NICK text,"
				+ " \tBUDDY_MOBILE text,"
				+ " \tBUDDY_BIRTH text,"
				+ " \tBUDDY_BIRTH_TYPE text,"
				+ "\tBUDDY_AUTH text, " 
				+ "\tBUDDY_AREA text, " 
				+ "\tBUDDY_FLAG text, " 
				+ "\tBUDDY_STATUS text, "
				+ " \tBUDDY_COUNT_NOTEONLY text,"
				+ " \tBUDDY_COUNT_SESSION text,"
				+ " \tBUDDY_COUNT_VOIP text,"
				+ " \tBUDDY_PHOTO_URL text,"
				+ " \tBUDDY_BGM_UDATE text,"
				+ "\tCDATE text, " 
				+ "\tMDATE text "
				+ " ) "
				);

		//Buddy vCard Group
		db.execSQL(" create table if not exists BUDDY_CONTACT_GROUP" + " ( " 
				+ "SEQ_BUDDY_CONTACT_GROUP integer primary key autoincrement, "
				+ " \tBUDDY_GROUP_ID text, " 
				+ " \tBUDDY_GROUP_NAME text, " 
				+ " \tBUDDY_CMN_LIST text, " 
				+ "\tCDATE text, " 
				+ "\tMDATE text "
				+ " ) "
				);
		
		//Buddy Recommended
		db.execSQL(ts.getBuddyRecommendedTableSql());
		
		//Buddy vCard
		db.execSQL(" create table if not exists BUDDY_CONTACT" + " ( " 
				+ "SEQ_BUDDY_CONTACT integer primary key, "
				+ "\tBUDDY_ID text, " 
				+ "\tBUDDY_CMN_NATE text, "
				+ "\tBUDDY_CMN_CYWORLD text, "
				+ " \tBUDDY_NAME text,"
				+ " \tBUDDY_NAME_CHOSUNG text, "
				+ " \tBUDDY_NICK text,"
				+ " \tBUDDY_MOBILE text,"
				+ " \tBUDDY_BIRTH text,"
				+ " \tBUDDY_BIRTH_TYPE text,"
				+ " \tBUDDY_LOGIN_TYPE text,"
				+ " \tBUDDY_INTRODUCE text,"
				+ " \tBUDDY_PROFILE_NAME text,"
				+ " \tBUDDY_COUNTRY_CODE text,"
				+ " \tBUDDY_GCID text,"
				+ " \tBUDDY_LCID text,"
				+ " \tBUDDY_GROUPS text," 
				+ " \tBUDDY_PHONES text," 
				+ " \tBUDDY_EMAILS text," 
				+ " \tBUDDY_CUD text,"
				+ "\tBUDDY_STATUS text, "
				+ "\tFAVORITE text, "
				+ "\tBLOCK text, "
				+ "\tCDATE text, " 
				+ "\tMDATE text "
				+ " ) "
				);
		
		db.execSQL(ts.getFileBoxTableSql());
		
		db.execSQL(" create table if not exists BBS_NOTICE" + " ( " 
				+ "NOTICE_SEQ integer primary key, "
				+ "NOTICE_TITLE text, " 
				+ "NOTICE_URL text, "
				+ "NOTICE_DATE text, "
				+ "NOTICE_DATE_UTC integer, "
				+ "NOTICE_READ_YN text default('N') "
				+ " ) "
				);

		//Event Note
		db.execSQL(ts.getEventTableSql());
		
		db.execSQL(ts.getBuddyUnknownTableSql());
		
	}

	/**
	 * The steps are chained ifs rather than a switch, and each step bumps oldVersion. A file at 1
	 * therefore runs upgradeFrom1, then 2, then 3, while a file at 3 runs only upgradeFrom3. A
	 * step after version 3 also needs oldVersion incremented after upgradeFrom3. All steps share
	 * one transaction, so a throw in any step rolls back every step and is only logged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (DebugLog.isLoggingEnabled() ) {
			DebugLog.logDebugInfo("########################### onUpgrade DB : " + "nateontalk.db" + " " + oldVersion + " >> " + newVersion);
		}

		db.beginTransaction();
		try {
			//앞단계 업그레이드를 자동으로 거치도록 하기 위해서 switch대신 if 문을 쭉 엮음
			{
				if(oldVersion == 1){
					upgradeFrom1(db);
					oldVersion++;
				}
				if(oldVersion == 2){
					upgradeFrom2(db);
					oldVersion++;
				}
				
				if(oldVersion == 3){
					upgradeFrom3(db);
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logExceptionWithTag("db " + "onUpgrade " + "nateontalk.db", e);
			}
		} finally {
			db.endTransaction();
		}

	}

	/**
	 * Synchronized on the helper, so concurrent callers open or fetch the database one at a time.
	 */
	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase db;
		db = super.getWritableDatabase();
		return db;
	}

	/*------------------------
	    Upgrades!
  ------------------------*/
	
	//단계별 업그레이드!
	private static void upgradeFrom1(SQLiteDatabase db){
		if (DebugLog.isLoggingEnabled() ) {
			DebugLog.logDebugInfo("########################### onUpgrade DB " + "nateontalk.db" + " : upgradeVersionFrom1 ");
		}
		
		// Adds the event table that version 1 files lack.
		TalkDbSchema ts = new TalkDbSchema();

		db.execSQL(ts.getEventTableSql());
	}
	
	/**
	 * Brings a version 2 file to the version 3 layout: new tables plus the columns that
	 * createTables already declares. ALTER TABLE ADD throws if the column already exists, so this
	 * step relies on a file that never had them.
	 */
	private static void upgradeFrom2(SQLiteDatabase db){
		if (DebugLog.isLoggingEnabled() ) {
			DebugLog.logDebugInfo("########################### onUpgrade DB " + "nateontalk.db" + " : upgradeVersionFrom2 ");
		}
		
		TalkDbSchema ts = new TalkDbSchema();
		db.execSQL(ts.getBuddyRecommendedTableSql());
		db.execSQL(ts.getContactTableSql());
		db.execSQL(ts.getBuddyUnknownTableSql());
		db.execSQL("ALTER TABLE BUDDY_NATEON ADD BUDDY_NAME_CHOSUNG TEXT;");
		db.execSQL("ALTER TABLE BUDDY_CONTACT ADD BUDDY_NAME_CHOSUNG TEXT;");
		db.execSQL("ALTER TABLE BUDDY_CONTACT ADD BUDDY_LOGIN_TYPE TEXT;");
		db.execSQL("ALTER TABLE BUDDY_CONTACT ADD BUDDY_INTRODUCE TEXT;");
		db.execSQL("ALTER TABLE BUDDY_CONTACT ADD BUDDY_PROFILE_NAME TEXT;");
		db.execSQL("ALTER TABLE BUDDY_CONTACT ADD BUDDY_COUNTRY_CODE TEXT;");
		db.execSQL(ts.getFileBoxTableSql());
	}
	
	private static void upgradeFrom3(SQLiteDatabase db){
		if (DebugLog.isLoggingEnabled() ) {
			DebugLog.logDebugInfo("########################### onUpgrade DB " + "nateontalk.db" + " : upgradeVersionFrom3 ");
		}

		// Adds the numeric time column that a version 3 BBS_NOTICE lacks, then fills it from the
		// text date.
		db.execSQL("ALTER TABLE BBS_NOTICE ADD NOTICE_DATE_UTC integer ");
		// Dots in NOTICE_DATE become dashes so datetime can parse a year.month.day value. The
		// 'utc' modifier treats it as local time and converts it, and strftime('%s') turns it into
		// Unix seconds. A value datetime cannot parse leaves NOTICE_DATE_UTC null.
		db.execSQL("update  BBS_NOTICE set  NOTICE_DATE_UTC= strftime('%s', datetime(replace(NOTICE_DATE, '.', '-'), 'utc'))");
	}

	/**
	 * Calling getWritableDatabase opens the file if it is not yet open, so the close that follows
	 * always acts on an open handle.
	 */
	public final void clearInstance() { 
		try {
			SQLiteDatabase db = getWritableDatabase();
			if (db != null) {
				db.close();
			} 
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logExceptionWithTag("db " + "clearInstance close " + "nateontalk.db", e);
			}
		}

		// Each close failure is logged rather than thrown, so the shared reference is still
		// cleared when closing fails.
		if (instance != null) {
			try {
				instance.close();
			} catch (Exception e) {
				if (DebugLog.isLoggingEnabled()) {
					DebugLog.logExceptionWithTag("db " + "clearInstance " + "nateontalk.db", e);
				}
			}
			instance = null;
		}
	}
}
