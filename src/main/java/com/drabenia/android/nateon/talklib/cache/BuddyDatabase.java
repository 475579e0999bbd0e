/*
 * Caches buddy data in the shared SQLite database obtained from TalkDatabaseHelper, storing,
 * updating, deleting and searching rows in the BUDDY_NATEON, BUDDY_CONTACT, BUDDY_NATEON_GROUP,
 * BUDDY_RECOMMENDED and BUDDY_UNKNOWN tables, and reading a CONTACT table in one search. Every
 * method asks the helper for the writable database again through the stored context instead of
 * keeping a handle, so callers have no open or close sequence to follow. Write methods catch any
 * exception, log it when DebugLog logging is on, and report failure as false
 * (deleteAllRecommendedBuddies only logs). Read methods return an empty or partially filled list,
 * null, 0 or false instead of throwing. beginTransaction, setTransactionSuccessful and
 * endTransaction expose the helper's transaction so a caller can batch several writes; call them
 * in that order, with endTransaction in a finally block.
 */
package com.drabenia.android.nateon.talklib.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.drabenia.android.nateon.lib.data.user.Buddy;
import com.drabenia.android.nateon.lib.data.user.BuddyGroup;
import com.drabenia.android.nateon.lib.data.user.ContactBuddy;
import com.drabenia.android.nateon.lib.data.user.RecommendedBuddy;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talk.buddy.group.BuddyGroupData;
import com.drabenia.android.nateon.talklib.db.TalkDatabaseHelper;
import com.drabenia.util.Hangul;

import java.util.ArrayList;

/**
 * Process-wide singleton holding only a Context; all persistent state lives in the helper's
 * database.
 */
public class BuddyDatabase {
	/**
	 * volatile so the double-checked locking in getInstance hands other threads a fully
	 * constructed object.
	 */
	protected static volatile BuddyDatabase instance;

	/**
	 * Passed to TalkDatabaseHelper.getInstance on each call; only the context from the first
	 * getInstance call is kept.
	 */
	private Context context;

	private BuddyDatabase(Context context) {
		this.context = context;
	}

	/**
	 * The outer null check avoids locking once the instance exists, and the inner check stops two
	 * threads that both saw null from each creating one. Context arguments of later calls are
	 * ignored.
	 */
	public static BuddyDatabase getInstance(Context context) {
		if (instance == null) {
			synchronized (BuddyDatabase.class) {
				if (instance == null)
					instance = new BuddyDatabase(context);
			}
		}

		return instance;
	}

	/**
	 * Must be matched by endTransaction; writes made between the two commit only if
	 * setTransactionSuccessful runs in between.
	 */
	public final void beginTransaction() {
		TalkDatabaseHelper.getInstance(context).getWritableDatabase().beginTransaction();
	}

	public final void setTransactionSuccessful() {
		TalkDatabaseHelper.getInstance(context).getWritableDatabase()
				.setTransactionSuccessful();
	}

	/**
	 * Commits when setTransactionSuccessful was called after the matching beginTransaction,
	 * otherwise rolls the writes back.
	 */
	public final void endTransaction() {
		TalkDatabaseHelper.getInstance(context).getWritableDatabase().endTransaction();
	}

	/**
	 * A null where clause makes delete remove every row; false only when getting the database or
	 * the delete throws.
	 */
	public final boolean deleteAllBuddies() {
		try {
			SQLiteDatabase db = TalkDatabaseHelper.getInstance(context)
					.getWritableDatabase();
			db.delete("BUDDY_NATEON", null, null);
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled())
				DebugLog.logException(e);
			return false;
		}

		return true;

	}

	/**
	 * Clears all group rows, including their stored cmn lists; false only on an exception.
	 */
	public final boolean deleteAllBuddyGroups() {
		try {
			SQLiteDatabase db = TalkDatabaseHelper.getInstance(context)
					.getWritableDatabase();
			db.delete("BUDDY_NATEON_GROUP", null, null);
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled())
				DebugLog.logException(e);
			return false;
		}

		return true;
	}

	/**
	 * Clears every contact row; false only on an exception.
	 */
	public final boolean deleteAllContactBuddies() {
		try {
			SQLiteDatabase db = TalkDatabaseHelper.getInstance(context)
					.getWritableDatabase();
			db.delete("BUDDY_CONTACT", null, null);
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled())
				DebugLog.logException(e);
			return false;
		}

		return true;
	}

	/**
	 * Unlike the other bulk deletes it returns nothing, so a failure is visible only in the log.
	 */
	public final void deleteAllRecommendedBuddies() {
		try {
			SQLiteDatabase db = TalkDatabaseHelper.getInstance(context)
					.getWritableDatabase();
			db.delete("BUDDY_RECOMMENDED", null, null);
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled())
				DebugLog.logException(e);
		}
	}

	/**
	 * The affected-row count is ignored, so a cmn that matches nothing still returns true.
	 */
	public final boolean deleteRecommendedBuddy(String cmn) {
		try {
			SQLiteDatabase db = TalkDatabaseHelper.getInstance(context)
					.getWritableDatabase();
			db.delete("BUDDY_RECOMMENDED",
					"BUDDY_CMN_NATE=?",
					new String[] { cmn });
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled())
				DebugLog.logException(e);
			return false;
		}

		return true;
	}

	/**
	 * Bind values follow the order of the ? marks, so flag comes before cmn; every row with this
	 * cmn is updated, and none matching is not an error.
	 */
	public final boolean updateNateOnBuddyFlag(String cmn, String flag) {
		String query = "update BUDDY_NATEON set  BUDDY_FLAG=? where BUDDY_CMN_NATE=?";
		try {
			SQLiteDatabase db = TalkDatabaseHelper.getInstance(context)
					.getWritableDatabase();
			if (DebugLog.isLoggingEnabled())
				DebugLog.logDbQuery("updateNateOnBuddyFlag", query);
			db.execSQL(query, new Object[] { flag, cmn });
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled())
				DebugLog.logException(e);
			return false;
		}

		return true;
	}

	/**
	 * Rewrites display fields and counters of the row keyed by BUDDY_ID, leaving BUDDY_CMN_NATE,
	 * the name initials and the birth columns unchanged. Flag and status chars become
	 * one-character strings, which getNateOnBuddies reads back with charAt(0).
	 */
	public final boolean updateNateOnBuddyInfo(Buddy buddy) {
		try {
			SQLiteDatabase db = TalkDatabaseHelper.getInstance(context)
					.getWritableDatabase();

			ContentValues values = new ContentValues();

			values.put("BUDDY_CMN_CYWORLD", buddy.getCyworld());
			values.put("BUDDY_NAME", buddy.getBuddyName());
			values.put("BUDDY_NICK", buddy.getBuddyNickName());
			values.put("BUDDY_MOBILE", buddy.getBuddyMobile());
			values.put("BUDDY_FLAG", String.valueOf(buddy.getBuddyFlag()));
			values.put("BUDDY_STATUS",
					String.valueOf(buddy.getBuddyStatus()));
			values.put("BUDDY_COUNT_NOTEONLY", buddy.getNoteOnlyCount());
			values.put("BUDDY_COUNT_SESSION", buddy.getSessionCount());
			values.put("BUDDY_COUNT_VOIP", buddy.getVoipCount());

			if (values.size() > 0) {
				db.update("BUDDY_NATEON", values,
						"BUDDY_ID = ?",
						new String[] { buddy.getBuddyID() });
			}
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled())
				DebugLog.logException(e);
			return false;
		}

		return true;
	}

	/**
	 * Sets BUDDY_STATUS on every contact row with this cmn; a cmn that matches nothing still
	 * returns true.
	 */
	public final boolean updateContactBuddyStatus(String cmn, String status) {
		String query = "update BUDDY_CONTACT set  BUDDY_STATUS=? where BUDDY_CMN_NATE=?";
		try {
			SQLiteDatabase db = TalkDatabaseHelper.getInstance(context)
					.getWritableDatabase();
			if (DebugLog.isLoggingEnabled())
				DebugLog.logDbQuery("updateContactBuddyStatus", query);
			db.execSQL(query, new Object[] { status, cmn });
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled())
				DebugLog.logException(e);
			return false;
		}

		return true;
	}

	/**
	 * Inserts a recommendation with CDATE and MDATE in Unix seconds, milliseconds divided by 1000
	 * (12345678 ms becomes 12345). On a constraint clash it refreshes MDATE of the row with
	 * SEQ_BUDDY_RECOMMENDED equal to buddy.sequence and returns false, so false means either
	 * already present or failed.
	 */
	public final boolean insertRecommendBuddy(RecommendedBuddy buddy) {
		SQLiteDatabase db = null;
		boolean success = true;
		try {
			db = TalkDatabaseHelper.getInstance(context).getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("BUDDY_TYPE", buddy.buddyType);
			values.put("BUDDY_CMN_NATE", buddy.cmn);
			values.put("BUDDY_ID", buddy.buddyId);
			values.put("BUDDY_NAME", buddy.name);
			values.put("BUDDY_NAME_CHOSUNG",
					Hangul.initialsOf(buddy.name));
			values.put("BUDDY_INTRODUCE", buddy.introduce);
			values.put("BUDDY_MOBILE", buddy.mobile);
			values.put("BUDDY_CMN_CYWORLD", buddy.cyworldCmn);
			values.put("BUDDY_BIRTH", buddy.birth);
			values.put("BUDDY_BIRTH_TYPE", buddy.birthType);
			values.put("CDATE", System.currentTimeMillis() / 1000);
			values.put("MDATE", System.currentTimeMillis() / 1000);
			// insertOrThrow, unlike insert, throws SQLiteConstraintException on a key clash, which
			// is what routes control into the update branch.
			db.insertOrThrow("BUDDY_RECOMMENDED", null, values);
		} catch (SQLiteConstraintException e) {
			DebugLog.logDebugInfo("insertRecommendBuddy : exist sequence "+ buddy.sequence);
			// 새로운 항목으로 업데이트시 MDATE를 업데이트한다.
			ContentValues values = new ContentValues();
			values.put("MDATE", System.currentTimeMillis() / 1000);
			// An exception thrown by this update is not caught by the sibling catch below and
			// reaches the caller.
			db.update("BUDDY_RECOMMENDED", values, "SEQ_BUDDY_RECOMMENDED=?", new String[] { buddy.sequence});
			success = false;
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled())
				DebugLog.logException(e);
			success = false;
		}
		return success;
	}

	/**
	 * Each array is read as (BUDDY_ID, BUDDY_NAME, BUDDY_CMN_NATE); arrays shorter than 3 are
	 * skipped and extra elements ignored. replace deletes a row clashing on a unique constraint
	 * and inserts the new one, so it does not fail on such duplicates.
	 */
	public final boolean insertUnknownBuddies(ArrayList<String[]> buddies) {
		SQLiteDatabase db = null;

		try {
			db = TalkDatabaseHelper.getInstance(context).getWritableDatabase();
			// One transaction commits the whole batch together; an exception skips
			// setTransactionSuccessful, so endTransaction in finally rolls back every row and
			// false is returned.
			db.beginTransaction();
			// A null list throws here and yields false; replace itself returns -1 rather than
			// throwing on a failed row, so such a row does not abort the batch.
			for (String[] buddy : buddies) {
				if (buddy.length >= 3) {
					ContentValues cv = new ContentValues();
					cv.put("BUDDY_ID", buddy[0]);
					cv.put("BUDDY_NAME", buddy[1]);
					cv.put("BUDDY_CMN_NATE", buddy[2]);
					cv.put("CDATE", System.currentTimeMillis() / 1000);
					cv.put("MDATE", System.currentTimeMillis() / 1000);
					db.replace("BUDDY_UNKNOWN", null, cv);
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled())
				DebugLog.logException(e);
			return false;
		} finally {
			// db is null only when getWritableDatabase failed, in which case no transaction was
			// begun and none must be ended.
			if (db != null)
				db.endTransaction();
		}
		return true;
	}

	/**
	 * BUDDY_BIRTH takes getStatusMessage and BUDDY_BIRTH_TYPE takes getRank; getNateOnBuddies
	 * reads these two columns back as the seventh and eighth constructor arguments, the latter
	 * with getInt.
	 */
	public final boolean insertNateOnBuddy(Buddy buddy) {
		try {
			SQLiteDatabase db = TalkDatabaseHelper.getInstance(context)
					.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("BUDDY_ID", buddy.getBuddyID());
			values.put("BUDDY_CMN_NATE", buddy.getBuddyCMN());
			values.put("BUDDY_CMN_CYWORLD", buddy.getCyworld());
			values.put("BUDDY_NAME", buddy.getBuddyName());
			values.put("BUDDY_NAME_CHOSUNG",
					Hangul.initialsOf(buddy.getBuddyName()));
			values.put("BUDDY_NICK", buddy.getBuddyNickName());
			values.put("BUDDY_MOBILE", buddy.getBuddyMobile());
			values.put("BUDDY_BIRTH", buddy.getStatusMessage());
			values.put("BUDDY_BIRTH_TYPE", buddy.getRank());
			values.put("BUDDY_FLAG", String.valueOf(buddy.getBuddyFlag()));
			values.put("BUDDY_STATUS",
					String.valueOf(buddy.getBuddyStatus()));
			values.put("BUDDY_COUNT_NOTEONLY", buddy.getNoteOnlyCount());
			values.put("BUDDY_COUNT_SESSION", buddy.getSessionCount());
			values.put("BUDDY_COUNT_VOIP", buddy.getVoipCount());
			// insert, unlike insertOrThrow, returns -1 instead of throwing on a constraint clash,
			// so a duplicate row still makes this method return true.
			db.insert("BUDDY_NATEON", null, values);
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled())
				DebugLog.logException(e);
			return false;
		}

		return true;
	}

	/**
	 * cmnList is stored verbatim as one string; appendBuddyToGroup extends it by concatenating a
	 * space and one cmn.
	 */
	public final boolean insertBuddyGroup(BuddyGroup group, String cmnList) {
		try {
			SQLiteDatabase db = TalkDatabaseHelper.getInstance(context)
					.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("BUDDY_GROUP_ID",
					group.getGroupId());
			values.put("BUDDY_GROUP_NAME",
					group.getGroupName());
			values.put("BUDDY_CMN_LIST", cmnList);
			db.insert("BUDDY_NATEON_GROUP", null, values);
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled())
				DebugLog.logException(e);
			return false;
		}

		return true;
	}

	/**
	 * Keeps the caller's SEQ_BUDDY_CONTACT. extraP, extraQ, extraR and extraS go to
	 * BUDDY_LOGIN_TYPE, BUDDY_INTRODUCE, BUDDY_PROFILE_NAME and BUDDY_COUNTRY_CODE, read back by
	 * getContactBuddies as columns 14 to 17. cud and status are stored as strings that
	 * getContactBuddies reads with charAt(0).
	 */
	public final boolean insertContact(ContactBuddy buddy) {
		try {
			SQLiteDatabase db = TalkDatabaseHelper.getInstance(context)
					.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("SEQ_BUDDY_CONTACT",
					buddy.seq);
			values.put("BUDDY_ID", buddy.id);
			values.put("BUDDY_CMN_NATE", buddy.cmn);
			values.put("BUDDY_CMN_CYWORLD",
					buddy.cyworld);
			values.put("BUDDY_NAME", buddy.name);
			values.put("BUDDY_NAME_CHOSUNG",
					Hangul.initialsOf(buddy.name));
			values.put("BUDDY_MOBILE", buddy.phone);
			values.put("BUDDY_BIRTH", buddy.birthday);
			values.put("BUDDY_BIRTH_TYPE", buddy.getBirthType());
			values.put("BUDDY_LOGIN_TYPE", buddy.extraP);
			values.put("BUDDY_INTRODUCE", buddy.extraQ);
			values.put("BUDDY_PROFILE_NAME", buddy.extraR);
			values.put("BUDDY_COUNTRY_CODE", buddy.extraS);
			values.put("BUDDY_GCID", buddy.fromGcid);
			values.put("BUDDY_CUD", String.valueOf(buddy.cud));
			values.put("BUDDY_GROUPS", buddy.group);
			values.put("BUDDY_PHONES", buddy.phones);
			values.put("BUDDY_EMAILS", buddy.emails);
			values.put("BUDDY_STATUS",
					String.valueOf(buddy.status));
			db.insert("BUDDY_CONTACT", null, values);
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled())
				DebugLog.logException(e);
			return false;
		}

		return true;
	}

	/**
	 * fLevel is a per-column switch string: '1' at index 0 updates BUDDY_STATUS, index 1
	 * BUDDY_FLAG, index 2 BUDDY_NICK from the photo argument. "101" writes status and nick only,
	 * and "000" writes nothing but returns true. A null or shorter fLevel throws before any write
	 * and yields false.
	 */
	public final boolean updateNateOnBuddyStatus(String cmn, String fLevel,
			String status, String flag, String photo) {

		try {
			SQLiteDatabase db = TalkDatabaseHelper.getInstance(context)
					.getWritableDatabase();

			ContentValues values = new ContentValues();
			if (fLevel.charAt(0) == '1') {
				values.put("BUDDY_STATUS", status);
			}
			if (fLevel.charAt(1) == '1') {
				values.put("BUDDY_FLAG", flag);
			}
			if (fLevel.charAt(2) == '1') {
				values.put("BUDDY_NICK", photo);
			}

			// Guards the no-switch case, because SQLiteDatabase.update throws on empty
			// ContentValues.
			if (values.size() > 0) {
				db.update("BUDDY_NATEON", values,
						"BUDDY_CMN_NATE = ?",
						new String[] { cmn });
			}
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled())
				DebugLog.logException(e);
			return false;
		}

		return true;
	}

	/**
	 * Only index 8 of fLevel counts, and the length check turns a short string into no change
	 * rather than an exception: "000000001" updates BUDDY_INTRODUCE, while "0000" writes nothing
	 * and returns true. Rows are matched by BUDDY_ID, not cmn.
	 */
	public final boolean updateContactIntroduce(String id, String fLevel,
			String introduce) {
		try {
			SQLiteDatabase db = TalkDatabaseHelper.getInstance(context)
					.getWritableDatabase();

			ContentValues values = new ContentValues();
			if (fLevel.length() > 8 && fLevel.charAt(8) == '1') {
				values.put("BUDDY_INTRODUCE", introduce);
			}

			if (values.size() > 0) {
				db.update("BUDDY_CONTACT", values,
						"BUDDY_ID = ?",
						new String[] { id });
			}
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled())
				DebugLog.logException(e);
			return false;
		}

		return true;
	}

	/**
	 * Removes every BUDDY_NATEON row with this cmn; no match still returns true.
	 */
	public final boolean deleteNateOnBuddy(String cmn) {
		String query = "delete from BUDDY_NATEON where BUDDY_CMN_NATE=?";
		try {
			SQLiteDatabase db = TalkDatabaseHelper.getInstance(context)
					.getWritableDatabase();
			if (DebugLog.isLoggingEnabled())
				DebugLog.logDbQuery("deleteNateOnBuddy", query);
			db.execSQL(query, new Object[] { cmn });
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled())
				DebugLog.logException(e);
			return false;
		}

		return true;
	}

	/**
	 * notetalk goes to BUDDY_COUNT_NOTEONLY and nteam to BUDDY_COUNT_VOIP; queryBuddies type 5
	 * lists only rows whose BUDDY_COUNT_NOTEONLY is 0.
	 */
	public final boolean updateBuddyCounts(String id, int session, int notetalk,
			int nteam) {
		boolean success = true;
		try {
			SQLiteDatabase db = TalkDatabaseHelper.getInstance(context)
					.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put("BUDDY_COUNT_SESSION", session);
			values.put("BUDDY_COUNT_NOTEONLY", notetalk);
			values.put("BUDDY_COUNT_VOIP", nteam);

			db.update("BUDDY_NATEON", values, "BUDDY_ID = ?", new String[] { id });
		} catch (Exception e) {
			success = false;
			if (DebugLog.isLoggingEnabled())
				DebugLog.logException(e);
		}

		return success;
	}

	/**
	 * Bind values follow the ? order: status, then introduce, then the cmn used to pick the rows.
	 */
	private boolean updateContactBuddyInfo(String cmn, String status,
			String introduce) {
		String query = "update BUDDY_CONTACT set  BUDDY_STATUS=?, BUDDY_INTRODUCE=? where BUDDY_CMN_NATE=?";
		try {
			SQLiteDatabase db = TalkDatabaseHelper.getInstance(context)
					.getWritableDatabase();
			if (DebugLog.isLoggingEnabled())
				DebugLog.logDbQuery("updateContactBuddyInfo", query);
			db.execSQL(query, new Object[] { status, introduce, cmn });
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled())
				DebugLog.logException(e);
			return false;
		}

		return true;
	}

	private boolean insertContactBuddy(String cmn, String mobile, String name) {
		String query = "insert into BUDDY_CONTACT cmn ='"
				+ cmn
				+ "'  id ='"
				+ mobile
				+ "'  name ='"
				+ name + "' ";
		try {
			SQLiteDatabase db = TalkDatabaseHelper.getInstance(context)
					.getWritableDatabase();
			if (DebugLog.isLoggingEnabled())
				DebugLog.logDbQuery("insertContactBuddy", query);
			db.execSQL(query);
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled())
				DebugLog.logException(e);
			return false;
		}

		return true;
	}

	/**
	 * The SQL || operator appends a space and the cmn to the stored list, so "a b" plus "c"
	 * becomes "a b c". A NULL stored list stays NULL, since concatenating NULL in SQLite yields
	 * NULL.
	 */
	private boolean appendBuddyToGroup(BuddyGroup group, String buddy) {
		String query = "update BUDDY_NATEON_GROUP set  BUDDY_CMN_LIST=BUDDY_CMN_LIST||? where BUDDY_GROUP_ID=?";
		try {
			SQLiteDatabase db = TalkDatabaseHelper.getInstance(context)
					.getWritableDatabase();
			if (DebugLog.isLoggingEnabled())
				DebugLog.logDbQuery("addNateOnBuddyToGroup", query);
			db.execSQL(query, new Object[] { " " + buddy, group.getGroupId() });
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled())
				DebugLog.logException(e);
			return false;
		}

		return true;
	}

	/**
	 * Removes contact rows with this cmn; no match still returns true.
	 */
	private boolean deleteContactBuddy(String cmn) {
		String query = "delete from BUDDY_CONTACT where BUDDY_CMN_NATE=?";
		try {
			SQLiteDatabase db = TalkDatabaseHelper.getInstance(context)
					.getWritableDatabase();
			if (DebugLog.isLoggingEnabled())
				DebugLog.logDbQuery("deleteContactBuddy", query);
			db.execSQL(query, new Object[] { cmn });
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled())
				DebugLog.logException(e);
			return false;
		}

		return true;
	}

	/**
	 * COUNT(*) returns one row, so true means at least one row; false covers both an empty table
	 * and an error.
	 */
	private boolean hasNateOnBuddies() {
		Cursor cur = null;
		try {
			SQLiteDatabase db = TalkDatabaseHelper.getInstance(context)
					.getWritableDatabase();
			cur = db.rawQuery("SELECT COUNT(*) FROM BUDDY_NATEON", null);
			if (cur != null && cur.moveToFirst()) {
				return cur.getInt(0) > 0;
			}
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled())
				DebugLog.logException(e);
		} finally {
			if (cur != null)
				try {
					cur.close();
				} catch (Exception e) {
					// Do nothing
				}
		}

		return false;
	}

	/**
	 * Same check as hasNateOnBuddies against BUDDY_CONTACT; false also covers errors.
	 */
	private boolean hasContactBuddies() {
		Cursor cur = null;
		try {
			SQLiteDatabase db = TalkDatabaseHelper.getInstance(context)
					.getWritableDatabase();
			cur = db.rawQuery("SELECT COUNT(*) FROM BUDDY_CONTACT", null);
			if (cur != null && cur.moveToFirst()) {
				return cur.getInt(0) > 0;
			}
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled())
				DebugLog.logException(e);
		} finally {
			if (cur != null)
				try {
					cur.close();
				} catch (Exception e) {
					// Do nothing
				}
		}

		return false;
	}

	/**
	 * Cursor indexes follow the cols order, so cols and the Buddy constructor arguments must
	 * change together. BUDDY_FLAG and BUDDY_STATUS are read with charAt(0), so a NULL or empty
	 * value throws and the rows read before it are returned. No ORDER BY, so row order is
	 * unspecified.
	 */
	public final ArrayList getNateOnBuddies() {
		ArrayList list = new ArrayList();

		Cursor cur = null;
		try {
			SQLiteDatabase db = TalkDatabaseHelper.getInstance(context)
					.getWritableDatabase();

			String[] cols = new String[] {
					"BUDDY_ID",
					"BUDDY_CMN_NATE",
					"BUDDY_FLAG",
					"BUDDY_STATUS",
					"BUDDY_NAME",
					"BUDDY_NICK",
					"BUDDY_BIRTH",
					"BUDDY_BIRTH_TYPE",
					"BUDDY_MOBILE",
					"BUDDY_CMN_CYWORLD",
					"BUDDY_COUNT_SESSION",
					"BUDDY_COUNT_NOTEONLY",
					"BUDDY_COUNT_VOIP" };
			cur = db.query("BUDDY_NATEON", cols, null, null, null, null,
					null);

			if (cur != null && cur.moveToFirst()) {
				do {
					Buddy buddy = new Buddy(cur.getString(0),
							cur.getString(1),
							cur.getString(2).charAt(0),
							cur.getString(3).charAt(0),
							cur.getString(4),
							cur.getString(5),
							cur.getString(6),
							cur.getInt(7),
							cur.getString(8), 
							cur.getString(9),
							cur.getInt(10),
							cur.getInt(11),
							cur.getInt(12));
					list.add(buddy);
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled())
				DebugLog.logException(e);
		} finally {
			if (cur != null)
				try {
					cur.close();
				} catch (Exception e) {
					// Do nothing
				}
		}

		return list;
	}

	/**
	 * A null status returns all contacts; otherwise only rows whose BUDDY_STATUS text equals
	 * status exactly. BUDDY_CUD and BUDDY_STATUS go through charAt(0) with the same partial-list
	 * result on NULL or empty values.
	 */
	public final ArrayList getContactBuddies(String status) {
		ArrayList list = new ArrayList();

		Cursor cur = null;
		try {
			SQLiteDatabase db = TalkDatabaseHelper.getInstance(context)
					.getWritableDatabase();

			String[] cols = new String[] { "SEQ_BUDDY_CONTACT",
					"BUDDY_GCID",
					"BUDDY_CUD",
					"BUDDY_STATUS",
					"BUDDY_CMN_NATE",
					"BUDDY_ID", "BUDDY_NAME",
					"BUDDY_MOBILE",
					"BUDDY_CMN_CYWORLD",
					"BUDDY_GROUPS",
					"BUDDY_PHONES",
					"BUDDY_EMAILS",

					"BUDDY_BIRTH",
					"BUDDY_BIRTH_TYPE",
					"BUDDY_LOGIN_TYPE",
					"BUDDY_INTRODUCE",
					"BUDDY_PROFILE_NAME",
					"BUDDY_COUNTRY_CODE" };

			String selection = null;
			String[] selectionArgs = null;
			if (status != null) {
				selection = "BUDDY_STATUS=?";
				selectionArgs = new String[] { status };
			}

			cur = db.query("BUDDY_CONTACT", cols, selection, selectionArgs,
					null, null, null);

			if (cur != null && cur.moveToFirst()) {
				do {
					ContactBuddy buddy = new ContactBuddy(
							cur.getString(0),
							cur.getString(1),
							cur.getString(2).charAt(0),
							cur.getString(3).charAt(0),
							cur.getString(4),
							cur.getString(5),
							cur.getString(6),
							cur.getString(7),
							cur.getString(8),
							cur.getString(9),
							cur.getString(10),
							cur.getString(11),
							cur.getString(12),
							cur.getString(13),
							cur.getString(14),
							cur.getString(15),
							cur.getString(16),
							cur.getString(17));
					list.add(buddy);
				} while (cur.moveToNext());
			}

		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled())
				DebugLog.logException(e);
		} finally {
			if (cur != null)
				try {
					cur.close();
				} catch (Exception e) {
					// Do nothing
				}
		}

		return list;
	}

	/**
	 * Each row becomes a BuddyGroupData pairing a BuddyGroup built from the literal "G", the id
	 * and the name with the raw space-separated cmn list string.
	 */
	public final ArrayList getBuddyGroups() {
		ArrayList list = new ArrayList();

		Cursor cur = null;
		try {
			SQLiteDatabase db = TalkDatabaseHelper.getInstance(context)
					.getWritableDatabase();
			String[] cols = new String[] {
					"BUDDY_GROUP_ID",
					"BUDDY_GROUP_NAME",
					"BUDDY_CMN_LIST" };
			cur = db.query("BUDDY_NATEON_GROUP", cols, null, null, null,
					null, null);

			if (cur != null && cur.moveToFirst()) {
				do {
					BuddyGroup group = new BuddyGroup("G",
							cur.getString(0),
							cur.getString(1));
					BuddyGroupData groupData = new BuddyGroupData(
							group,
							cur.getString(2));
					list.add(groupData);
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled())
				DebugLog.logException(e);
		} finally {
			if (cur != null)
				try {
					cur.close();
				} catch (Exception e) {
					// Do nothing
				}
		}

		return list;
	}

	/**
	 * Returns {name, cmn, MDATE} from the first row matching id, or null when no row matches or on
	 * error. MDATE comes back as text through getString, so callers must parse the seconds value
	 * themselves.
	 */
	public final String[] getUnknownBuddy(String id) {
		String[] values;
		Cursor cur = null;
		try {
			values = new String[3];
			SQLiteDatabase db = TalkDatabaseHelper.getInstance(context)
					.getWritableDatabase();
			String[] cols = new String[] { "BUDDY_NAME",
					"BUDDY_CMN_NATE", "MDATE" };
			cur = db.query("BUDDY_UNKNOWN", cols,
					"BUDDY_ID=?", new String[] { id }, null,
					null, null);

			if (cur != null && cur.moveToFirst()) {
				values[0] = cur.getString(0);
				values[1] = cur.getString(1);
				values[2] = cur.getString(2);
			} else {
				return null;
			}
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled())
				DebugLog.logException(e);

			return null;
		} finally {
			if (cur != null)
				try {
					cur.close();
				} catch (Exception e) {
					// Do nothing
				}
		}

		return values;
	}

	/**
	 * Newest MDATE in Unix seconds across recommendations; an error also returns 0.
	 */
	private long getRecommendedMaxDate() {
		long max = 0;
		Cursor cur = null;
		try {
			SQLiteDatabase db = TalkDatabaseHelper.getInstance(context)
					.getWritableDatabase();
			String query = "SELECT MAX(MDATE) FROM BUDDY_RECOMMENDED";
			cur = db.rawQuery(query, null);

			if (cur != null && cur.moveToFirst()) {
				max = cur.getLong(0);
			}
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled())
				DebugLog.logException(e);
			return 0;
		} finally {
			if (cur != null)
				try {
					cur.close();
				} catch (Exception e) {
					// Do nothing
				}
		}

		return max;
	}

	/**
	 * type 4 searches BUDDY_RECOMMENDED, 5 searches BUDDY_NATEON, 6 searches CONTACT; any other
	 * type runs no query and returns an empty list. The keyword is matched as a substring: "kim"
	 * becomes "%kim%", and null becomes "%%", which matches every non-NULL value.
	 */
	public final ArrayList queryBuddies(int type, String keyword) {
		ArrayList list = new ArrayList();
		Cursor cur = null;
		String likeKeyword = (keyword == null ? "%%" : "%" + keyword + "%");
		try {
			SQLiteDatabase db = TalkDatabaseHelper.getInstance(context)
					.getWritableDatabase();

			switch (type) {
			case 4: {

				String[] cols = new String[] {
							"SEQ_BUDDY_RECOMMENDED",
							"BUDDY_CMN_NATE",
							"BUDDY_ID",
							"BUDDY_NAME",
							"BUDDY_INTRODUCE",
							"BUDDY_MOBILE",
							"BUDDY_CMN_CYWORLD",
							"BUDDY_BIRTH",
							"BUDDY_BIRTH_TYPE"
							};
				// Keeps rows whose BUDDY_TYPE equals the type as text, whose name, initials or
				// mobile contain the keyword, and whose cmn is in neither BUDDY_NATEON nor
				// BUDDY_CONTACT, ordered by sequence.
				cur = db.query(
							"BUDDY_RECOMMENDED",
							cols,
							"BUDDY_TYPE=?"
								+ " AND (BUDDY_NAME LIKE ?"
								+ " OR BUDDY_NAME_CHOSUNG LIKE ?"
								+ " OR BUDDY_MOBILE LIKE ?)"
								+ " AND BUDDY_CMN_NATE"
								+ " NOT IN (SELECT buddy_cmn_nate FROM BUDDY_NATEON"
								+ " UNION SELECT buddy_cmn_nate FROM BUDDY_CONTACT)",
							new String[] {
										String.valueOf(type), 
										likeKeyword, likeKeyword, likeKeyword 
										}, 
							null,
							null,
							"SEQ_BUDDY_RECOMMENDED");
				break;
				}
			case 5: {

				// Same column layout as case 4 so the shared loop below reads both, with
				// BUDDY_NICK in the slot of BUDDY_INTRODUCE.
				String[] cols = new String[] {
							"SEQ_BUDDY_NATEON",
							"BUDDY_CMN_NATE",
							"BUDDY_ID",
							"BUDDY_NAME",
							"BUDDY_NICK",
							"BUDDY_MOBILE",
							"BUDDY_CMN_CYWORLD",
							"BUDDY_BIRTH",
							"BUDDY_BIRTH_TYPE"};

				// Keeps buddies with BUDDY_COUNT_NOTEONLY "0" and BUDDY_FLAG "L" whose name,
				// initials, mobile or id contain the keyword, sorted by name.
				cur = db.query(
							"BUDDY_NATEON",
							cols,
							 "BUDDY_COUNT_NOTEONLY=?"
									 +" AND BUDDY_FLAG=?"
									 +" AND (BUDDY_NAME LIKE ?"
									 +" OR BUDDY_NAME_CHOSUNG LIKE ?"
									 +" OR BUDDY_MOBILE LIKE ?"
									 +" OR BUDDY_ID LIKE ?)", 
								new String[] {
										String.valueOf(0),
										String.valueOf('L'),
										likeKeyword,
										likeKeyword,
										likeKeyword,
										likeKeyword},
										null,
							null,
							"BUDDY_NAME");
				break;
			}
			case 6: {
				// Anti-join: each CONTACT row is left-joined to the distinct mobiles of both buddy
				// tables and kept only when nothing matched. A mobile longer than 5 characters
				// loses its first character and must end the phone, so "0123456" gives '%123456',
				// which matches "99123456"; mobiles of 5 or fewer characters give a NULL pattern
				// and never match.
				String query = "SELECT DISTINCT CONTACT.name, CONTACT.phone FROM CONTACT LEFT JOIN "
						+"("
							+"\tSELECT DISTINCT buddy_mobile FROM "
							+"\t("
							+"\t\tSELECT BUDDY_NATEON.buddy_mobile AS buddy_mobile FROM BUDDY_NATEON"
							+"\t\tUNION "
							+"\t\tSELECT BUDDY_CONTACT.buddy_mobile AS buddy_mobile FROM BUDDY_CONTACT"
							+"\t) "
							
							+") AS MOBILE ON CONTACT.phone LIKE "
							+"\tCASE WHEN LENGTH(MOBILE.buddy_mobile) > 5 THEN "
							+"\t\t'%' || substr(MOBILE.buddy_mobile, 2) "
							+"\tELSE "
							+"\t\tnull "
							+"\tEND WHERE MOBILE.buddy_mobile is null"
							+" AND (NAME LIKE ? OR NAME_CHOSUNG LIKE ? OR PHONE LIKE ?) ORDER BY CONTACT.name";
				
				 // The return below still runs the finally block, so this cursor is closed.
				 cur = db.rawQuery(query, new String[] { likeKeyword, likeKeyword, likeKeyword });
				 
					if (cur != null && cur.moveToFirst()) {
						do {
							// Unused fields get "" or 0; name is the fifth argument and phone the
							// seventh, the same positions that BUDDY_NAME and BUDDY_MOBILE take in
							// the shared loop.
							RecommendedBuddy group = new RecommendedBuddy("",
									type,"" ,"" , 
									cur.getString(0),
									"",
									cur.getString(1),
									"",
									"",
									0);
							list.add(group);
						} while (cur.moveToNext());
					}
				// phonebook rows carry only name and phone, so the shared loop below is skipped
				return list;
			}
			}
			// Shared by cases 4 and 5; column 8, BUDDY_BIRTH_TYPE, is read with getInt. For an
			// unknown type cur is still null and the list stays empty.
			if (cur != null && cur.moveToFirst()) {
				do {
					RecommendedBuddy group = new RecommendedBuddy(cur.getString(0),
																	type,
																	cur.getString(1),
																	cur.getString(2), 
																	cur.getString(3),
																	cur.getString(4),
																	cur.getString(5),
																	cur.getString(6),
																	cur.getString(7),
																	cur.getInt(8));
					list.add(group);
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			// On failure the list holds whatever rows were added before the exception.
			if (DebugLog.isLoggingEnabled())
				DebugLog.logException(e);
		} finally {
			if (cur != null)
				try {
					cur.close();
				} catch (Exception e) {
					// Do nothing
				}
		}

		return list;
	}
}
