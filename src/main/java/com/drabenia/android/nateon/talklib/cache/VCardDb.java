/*
 * Caches contact vCards in the CONTACT_VCARD table in two generations: vcard_type 0 holds the last
 * confirmed snapshot and vcard_type 1 the current one. syncVCards rewrites the type 1 rows from
 * the caller's contact maps and returns those that are new or whose vCard text changed against
 * type 0. applyVCardResults and handleDownloadResult then fold confirmed type 1 rows into type 0,
 * recording each row's gcid. The public methods take the writable database from TalkDatabaseHelper
 * and wrap the private helpers in a transaction, except deleteAll. Errors are mostly logged and
 * swallowed, so callers see only a null, false or partial result.
 */
package com.drabenia.android.nateon.talklib.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drabenia.android.nateon.lib.data.model.NameValue;
import com.drabenia.android.nateon.lib.data.model.VCardResult;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talklib.db.TalkDatabaseHelper;
import com.drabenia.util.Hangul;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class VCardDb  {
	
	protected VCardDb(){
	}
	
	protected static VCardDb instance = null;
	
	/**
	 * Lazily creates the shared instance; the second null check inside the lock stops two threads
	 * that both passed the first check from each creating one.
	 */
	public static VCardDb getInstance(){
		if (instance == null){
			synchronized (VCardDb.class) { 
				if (instance == null) {
					instance = new VCardDb();
				} 
			}
		}
		return instance;
    }

	/**
	 * Values of the vcard_type column, although the SQL below writes the literals 0 and 1
	 * directly.
	 */
	public static final int typeOld = 0;
	public static final int typeNew = 1;
	
	private static void init() {
	}
	

	/**
	 * Returns null when contacts is null or empty, when no row differs, or on failure; an
	 * exception leaves the transaction uncommitted, so the earlier delete is rolled back too.
	 */
	public static ArrayList syncVCards(Context context, ArrayList contacts) {
		ArrayList vcardResults = null;
		SQLiteDatabase db = null;
		
		try {
			// Clearing old type 1 rows first means the comparison sees only this call's snapshot,
			// not leftovers from an earlier sync that was never applied.
			db = TalkDatabaseHelper.getInstance(context).getWritableDatabase();
			db.beginTransaction();
			
			// 1. 기존 new vcard목록 모두 삭제
			deleteNewVCards(db);
			
			// 2. new type 으로 vcard 값 넣기
			if(contacts != null && contacts.size() > 0) {
				insertNewVCards(db, contacts);
			
				// 3. 같은 lcid 가 있는 경우 vcard 값이 서로 다르면 new type 항목을 알려준다.
				vcardResults = selectModifiedVCards(db);
			}
				
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			if(DebugLog.isLoggingEnabled()) DebugLog.logException(ex);
		}
		finally {
			if (db != null)
				db.endTransaction();
		}
		
		return vcardResults;
	}
	
	public static boolean deleteAll(Context context) {
		SQLiteDatabase db = null;
		boolean status = false;
		
		try {
			db = TalkDatabaseHelper.getInstance(context).getWritableDatabase();
			
			StringBuilder query = new StringBuilder();
			// Runs outside any transaction and removes both generations; status is true only if
			// execSQL did not throw.
			query.append(" delete from CONTACT_VCARD");
			
			if(DebugLog.isLoggingEnabled()) {
				DebugLog.logDbQuery("deleteAllVCard", "vcard...싸그리 몽땅 삭제");
				DebugLog.logDbQuery("deleteAllVCard", query.toString());
			}
			
			db.execSQL(query.toString());
			
			status = true;
		} catch (Exception ex) {
			if(DebugLog.isLoggingEnabled()) DebugLog.logException(ex);
		}
		
		return status;
	}
	
	private static boolean deleteNewVCards(SQLiteDatabase db) {
		boolean status = false;
		
		try {
			StringBuilder query = new StringBuilder();
			query.append(" delete from CONTACT_VCARD");
			query.append(" where vcard_type= 1 ");
				
			if(DebugLog.isLoggingEnabled()) {
				DebugLog.logDbQuery("deleteAllNewVCard", "type 이 new(1) 인 vcard 몽땅 삭제");
				DebugLog.logDbQuery("deleteAllNewVCard", query.toString());
			}
			
			db.execSQL(query.toString());
			
			status = true;
		} catch (Exception ex) {
			if(DebugLog.isLoggingEnabled()) DebugLog.logException(ex);
		}
		
		return status;
	}
	
	/**
	 * Meant to run inside the caller's transaction, just before updateOldVCard for the same lcid.
	 */
	private static boolean deleteOldVCardByLcid(SQLiteDatabase db, String lcid) {
		boolean status = false;
		
		try {
			StringBuilder query = new StringBuilder();
			query.append(" delete from CONTACT_VCARD");
			query.append(" where vcard_type=0 and vcard_lcid = ? ");
				
			if(DebugLog.isLoggingEnabled()) {
				DebugLog.logDbQuery("deleteOldVCard", query.toString());
			}
			
			db.execSQL(query.toString(), new Object[] { lcid });
			
			status = true;
		} catch (Exception ex) {
			if(DebugLog.isLoggingEnabled()) DebugLog.logException(ex);
		}
		
		return status;
	}
	
	private static boolean updateOldVCard(SQLiteDatabase db, String lcid, String gcid) {
		boolean status = false;
		
		try {
			StringBuilder query = new StringBuilder();
			query.append(" update CONTACT_VCARD");
			// Matches every row with this lcid regardless of type, so it relies on
			// deleteOldVCardByLcid having already removed the type 0 row; the surviving type 1 row
			// becomes the new type 0.
			query.append(" set vcard_type=0, vcard_gcid=? where vcard_lcid = ? ");
			
			if(DebugLog.isLoggingEnabled()) {
				DebugLog.logDbQuery("deleteOldVCard", query.toString());
			}
			
			db.execSQL(query.toString(), new Object[] { gcid, lcid });
			
			status = true;
		} catch (Exception ex) {
			if(DebugLog.isLoggingEnabled()) DebugLog.logException(ex);
		}
		
		return status;
	}
	
	private static boolean insertNewVCards(SQLiteDatabase db, ArrayList contacts) {
		boolean status = false;
		
		try {
			if(contacts != null && contacts.size() > 0) {
				Calendar calendar = Calendar.getInstance();
				// One timestamp is taken for the whole batch, so every row inserted in this call
				// shares the same vcard_cdate.
				long cdate = calendar.getTimeInMillis();
				
				for(int i=0, size=contacts.size(); i < size; ++i) {
					// Each element must be a HashMap with String values under "ID", "KEY" and
					// "VCARD"; any other element type throws ClassCastException, caught below.
					String lcid = (String)((HashMap)contacts.get(i)).get("ID");
					String lookupKey = (String)((HashMap)contacts.get(i)).get("KEY");
					String vcardStr = (String)((HashMap)contacts.get(i)).get("VCARD");
					
					ContentValues values = buildValues(cdate, lcid, lookupKey, vcardStr, "1");
					
					// *. table 에 저장
					db.insert("CONTACT_VCARD", null, values);
				}
				
				if(DebugLog.isLoggingEnabled()) DebugLog.logDbQuery("deleteAllNewVCard", "type new(1) 로 vcard 몽땅 넣기");
			}
			
			status = true;
		} catch (Exception ex) {
			if(DebugLog.isLoggingEnabled()) DebugLog.logException(ex);
		}
				
		return status;
	}
	
	// new(1) vcard 를 old(0) vcard 와 비교해 추가/변경된 항목을 조회
	private static ArrayList selectModifiedVCards(SQLiteDatabase db) {
		ArrayList vcardResults = null;
		Cursor c = null;
		
		try {
			StringBuilder query = new StringBuilder();
			// Left-joins each new row to the old row with the same lcid and lookup key: no match
			// gives 'insert', different vcard_str gives 'update', otherwise 'none'. If either
			// vcard_str is NULL the != test is not true, so the row falls to 'none'.
			query.append(" select ")
			     .append("\told.vcard_lcid, new.vcard_lcid, old.vcard_gcid, ")
			     .append("\tcase when old.vcard_lcid is null then 'insert'  ")
				 .append("\t\t when old.vcard_str != new.vcard_str then 'update' ")
				 .append(" \t\t else 'none'  ")
			     .append("\tend cud_result,")
				 .append(" \told.vcard_str, new.vcard_str ");
			query.append(" from ")
			     .append("\t(select * from CONTACT_VCARD where vcard_type = 1) as new ")
			     .append(" \t\tleft outer join ")
			     .append(" \t(select * from CONTACT_VCARD where vcard_type = 0) as old ")
			     .append(" \t\ton (old.vcard_lcid = new.vcard_lcid and old.vcard_lookupkey = new.vcard_lookupkey)");
			
			// Rows marked 'none' are dropped, so an unchanged contact never reaches the caller.
			query.append(" where cud_result != 'none' ").append(" order by new.vcard_lcid ");
			
			if(DebugLog.isLoggingEnabled()) DebugLog.logDbQuery("selectModifiedVCard", query.toString());
			
			c = db.rawQuery(query.toString(), null);
			if(c != null) {
				if(c.moveToFirst()) {
					vcardResults = new ArrayList();
					
					do {
						HashMap vcard = new HashMap();
						// For an 'insert' row the old columns are NULL, so "oldid", "gcid" and
						// "ovcard" are null in the map.
						vcard.put("oldid", c.getString(0));
						vcard.put("newid", c.getString(1));
						vcard.put("gcid", c.getString(2));
						vcard.put("result", c.getString(3));
						vcard.put("ovcard", c.getString(4));
						vcard.put("nvcard", c.getString(5));
						vcardResults.add(vcard);
					} while(c.moveToNext());
				}
			}
		} catch (Exception ex) {
			if(DebugLog.isLoggingEnabled()) DebugLog.logException(ex);
		}
		finally {
			if(c != null) {
				try {
					c.close();
				}
				catch (Exception ex) { }
			}
		}
		
		return vcardResults;
	}
	
	private static ArrayList updateGcid(SQLiteDatabase db, String lcid, String gcid) {
		ArrayList vcardResults = new ArrayList();
		
		try {
			StringBuilder query = new StringBuilder();
			query.append(" set ")
			     .append("vcard_gcid").append("=? ")
			     .append("where ")
				 .append("vcard_lcid").append("=? ");
			
			// Sets the gcid on every row with this lcid, whichever generation it belongs to.
			db.execSQL(" update CONTACT_VCARD" + query.toString(), new Object[] { gcid, lcid });
			
		} catch (Exception ex) {
			if(DebugLog.isLoggingEnabled()) DebugLog.logException(ex);
		}
		
		return vcardResults;
	}
	
	private static ContentValues buildValues(long cdate, String lcid, String lookupKey, String vcardStr, String type) {
		ContentValues values = new ContentValues();
		
		// A null argument leaves its column out of the insert, so the column takes its table
		// default.
		if(lcid != null) values.put("vcard_lcid", lcid);
		if(lookupKey != null) values.put("vcard_lookupkey", lookupKey);
		if(vcardStr != null) values.put("vcard_str", vcardStr);
		
		values.put("vcard_type", type);
		
		// The millisecond time is stored as its decimal string.
		values.put("vcard_cdate", "" + cdate);
		
		return values;
	}
	
	
	public static boolean applyVCardResults(Context context, ArrayList results) {
		boolean status = false;
		SQLiteDatabase db = null;
		
		try {
			db = TalkDatabaseHelper.getInstance(context).getWritableDatabase();
			db.beginTransaction();
			
			if(results != null) {
				String lcid = null;
				String gcid = null;
				VCardResult resultInfo = null;
				
				// Each element must be a VCardResult; its mLCID picks the rows and mGCID is
				// written to the promoted row.
				for(int i=0, size=results.size(); i<size; ++i) {
					resultInfo = (VCardResult)results.get(i);
					lcid = resultInfo.mLCID;
					gcid = resultInfo.mGCID;
					
					if(DebugLog.isLoggingEnabled()) DebugLog.logDebugInfo(resultInfo.toString());
					
					// 1. 응답 받은 기존 old vcard 삭제.
					deleteOldVCardByLcid(db, lcid);
					
					// 2. 응답 받은 new vcard 를 old 변경.
					updateOldVCard(db, lcid, gcid);
				}
			}
			
			db.setTransactionSuccessful();
			
			status = true;
		} catch (Exception ex) {
			if(DebugLog.isLoggingEnabled()) DebugLog.logException(ex);
		} finally {
			if (db != null)
				db.endTransaction();
		}
		
		return status;
	}

	/**
	 * After gcids are set, rows whose lcid is not in result are deleted, then every type 0 row,
	 * then the remaining type 1 rows are marked 0. The old rows must be deleted before marking; in
	 * the other order every row would already be type 0 and all would be removed. A null result
	 * throws at size() and nothing is committed.
	 */
	public static ArrayList handleDownloadResult(Context context, ArrayList result) {
		ArrayList vcardResults = null;
		SQLiteDatabase db = null;
		
		try {
			db = TalkDatabaseHelper.getInstance(context).getWritableDatabase();
			db.beginTransaction();
			
			String lcid = null;
			String gcid = null;
			
			int size = result.size();
			VCardResult resultInfo = null;
			StringBuilder lcids = new StringBuilder();
			
			for(int i=0; i<size; ++i) {
				resultInfo = (VCardResult)result.get(i);
				lcid = resultInfo.mLCID;
				gcid = resultInfo.mGCID;
				
				updateGcid(db, lcid, gcid);
				
				if(i != 0) lcids.append(", ");
				// Builds a quoted SQL list with single quotes doubled: lcids 12 and O'Neil give
				// '12', 'O''Neil'. A null lcid appends the text null inside quotes.
				lcids.append("'").append(lcid == null ? null : lcid.replace("'", "''")).append("'");
			}
			
			if(DebugLog.isLoggingEnabled()) {
				DebugLog.logDebugInfo("응답값 없는 삭제 대상 lcid...");
				DebugLog.logDbQuery("updateDownloadVCardResult", lcids.toString());
			}
			
			deleteMissingVCards(db, lcids.toString());
			deleteAllOldVCards(db);
			markAllOld(db);
			
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			if(DebugLog.isLoggingEnabled()) DebugLog.logException(ex);
		}
		finally {
			if (db != null)
				db.endTransaction();
		}
		
		return vcardResults;
	}
	
	
	private static boolean deleteMissingVCards(SQLiteDatabase db, String lcids) {
		boolean status = false;
		
		try {
			StringBuilder query = new StringBuilder();
			query.append(" ")
			     .append("where ")
				 .append("vcard_lcid").append(" not in ").append("( "+lcids+") ");
			
			// The list is pasted straight into the statement, so it must be the quoted,
			// comma-separated form built by handleDownloadResult.
			db.execSQL(" delete from CONTACT_VCARD" + query.toString());
			
			status = true;
		} catch (Exception ex) {
			if(DebugLog.isLoggingEnabled()) DebugLog.logException(ex);
		}
				
		return status;
	}
	
	private static boolean deleteAllOldVCards(SQLiteDatabase db) {
		boolean status = false;
		
		try {
			StringBuilder query = new StringBuilder();
			query.append(" delete from CONTACT_VCARD");
			query.append(" where vcard_type=0 ");
				
			db.execSQL(query.toString());
			
			status = true;
		} catch (Exception ex) {
			if(DebugLog.isLoggingEnabled()) DebugLog.logException(ex);
		}
		
		return status;
	}
	
	private static boolean markAllOld(SQLiteDatabase db) {
		boolean status = false;
		
		try {
			StringBuilder query = new StringBuilder();
			query.append(" update CONTACT_VCARD");
			query.append(" set vcard_type=0 ");
				
			db.execSQL(query.toString());
			
			status = true;
		} catch (Exception ex) {
			if(DebugLog.isLoggingEnabled()) DebugLog.logException(ex);
		}
		
		return status;
	}

	/**
	 * The database is opened before the try, so a failure there propagates to the caller instead
	 * of being logged.
	 */
	public static void replaceContacts(final Context context, final ArrayList contacts){
		final SQLiteDatabase db = TalkDatabaseHelper.getInstance(context).getWritableDatabase();
		db.beginTransaction();
		try{
			//기존 연락처 정보 삭제.
			db.delete("CONTACT", null, null);
			
			for(final NameValue namevalue : (ArrayList<NameValue>)contacts){
				// Each contact has its own try, so one bad entry, such as a null value, is logged
				// and skipped while the rest still commit.
				try{
					final ContentValues cv = new ContentValues();
					cv.put("NAME", namevalue.name);
					// NAME_CHOSUNG stores the result of Hangul.initialsOf for the name, kept next
					// to the full name.
					cv.put("NAME_CHOSUNG", Hangul.initialsOf(namevalue.name));
					// Strips every non-digit from the number: "010-1234-5678" is stored as
					// "01012345678".
					cv.put("PHONE", namevalue.value.replaceAll("\\D", ""));
					
					db.insertOrThrow("CONTACT", null, cv);
				}catch(Exception e){
					if(DebugLog.isLoggingEnabled()){
						DebugLog.logException(e);
					}
				}
			}
			
			db.setTransactionSuccessful();
		}catch(Exception e){
			if(DebugLog.isLoggingEnabled()){
				DebugLog.logException(e);
			}
		}finally{
			db.endTransaction();
		}
	}
	
}
