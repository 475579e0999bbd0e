/*
 * Opens the SQLite file "nateontalk_note.db" at schema version 5 through one shared helper object.
 * A fresh file goes through onCreate, which builds NOTE_ROOM, NOTE_ROOM_LIST and the file box
 * table in a single transaction. An older file goes through onUpgrade, which applies every step
 * from the stored version upward in order. Callers get the helper from getInstance and release it
 * with clearInstance, which closes the database and drops the shared reference so that the next
 * getInstance builds a new helper.
 */
package com.drabenia.android.nateon.talklib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talklib.note.NoteDataManager;

public class NoteDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Shared by every caller and reset to null by clearInstance; volatile so the unlocked check in
     * getInstance never sees a half-built helper.
     */
    protected static volatile NoteDatabaseHelper instance = null;
    /**
     * SQLiteOpenHelper compares this with the version stored in the file and calls onUpgrade when
     * the file is older. Fresh installs only run createTables, so each column added by an upgrade
     * step must also be declared there.
     */
    private static final int DB_VERSION = 5;
    private Context context;

    private NoteDatabaseHelper(Context context, String name) {
        super(context, name, null, DB_VERSION);
        this.context = context;
    }

    /**
     * Double-checked locking: the outer check skips the lock once the helper exists, and the inner
     * check stops two threads that both saw null from building two helpers. Only the context from
     * the first call is kept; later contexts are ignored.
     */
    public static NoteDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (NoteDatabaseHelper.class) {
                if (instance == null) {
                    if (DebugLog.isLoggingEnabled())
                        DebugLog.logDebugInfo("########################### DB NAME : nateontalk_note.db");
                    instance = new NoteDatabaseHelper(context, "nateontalk_note.db");
                }
            }
        }

        return instance;
    }

    private static void createTables(SQLiteDatabase db) {
        // NOTE_ROOM
        new TalkDbSchema();
        StringBuilder tableSql = new StringBuilder();
        tableSql.append(" create table if not exists NOTE_ROOM");
        tableSql.append(" ( ");
        tableSql.append("SEQ_NOTE_ROOM integer primary key autoincrement, ");
        tableSql.append("   ROOM_ID_NO integer not null, ");
        tableSql.append("   LIST_TYPE text not null, ");
        tableSql.append("   REQ_TYPE text not null, ");
        tableSql.append("   SENDER text not null, ");
        tableSql.append("   RECEIVER text not null, ");
        tableSql.append("   RECEIVER_NAME text not null, ");
        tableSql.append("   LAST_DATE text not null, ");
        tableSql.append("   LAST_DATE_UTC text not null, ");
        tableSql.append("   WARN text, ");
        tableSql.append("   MESSAGE text, ");
        tableSql.append("   NOTE_SEQ text default (0), ");
        tableSql.append("   MESSAGE_ID text default (0), ");
        tableSql.append("   NOTE_SEND_CHECK text, ");
        tableSql.append("   NOTE_COOKIE text, ");
        tableSql.append("   NOTE_RECEIVE_READ_CHECK text, ");
        tableSql.append("   NOTE_SEND_TOTAL_COUNT integer, ");
        tableSql.append("   NOTE_READ_COUNT integer default(0), ");
        tableSql.append("   FILE_PATH text, ");
        tableSql.append("   FILE_ORIGINAL_URL text, ");
        tableSql.append("   FILE_MIME_TYPE text, ");
        tableSql.append("   FILE_SIZE text, ");
        tableSql.append("   FILE_NAME text, ");
        tableSql.append("   FILE_THUMBNAIL_URL text, ");
        tableSql.append("   FILE_EXPIRE_TIME text, ");
        // Declared the same way upgradeFromVersion3 adds it, so fresh and upgraded files end up
        // with matching NOTE_ROOM columns.
        tableSql.append("FILE_TCLOUD text not null default '' , ");
        tableSql.append("FILE_TCLOUD_OBJID text, ");
        tableSql.append("FILE_TCLOUD_SVC text, ");
        tableSql.append("FILE_TCLOUD_MEMNO text, ");
        tableSql.append("   INFO_THUMBNAIL_URL text, ");
        tableSql.append("   INFO_TITLE text, ");
        tableSql.append("   INFO_DESC text, ");
        tableSql.append("   INFO_SRC_TXT text, ");
        tableSql.append("   INFO_SRC_LINK text, ");
        tableSql.append("   INFO_APP_ID text, ");
        tableSql.append("   INFO_APP_VER text, ");
        tableSql.append("   INFO_APP_NAME text, ");
        tableSql.append("   INFO_APP_LIST text, ");
        tableSql.append("   VOIP_CALL_TYPE text, ");
        tableSql.append("   VOIP_CALL_TIME text, ");
        tableSql.append("   DEL_FLAG text default('N') ");
        tableSql.append(" ) ");
        db.execSQL(tableSql.toString());

        // NOTE_ROOM_LIST
        tableSql = new StringBuilder();
        tableSql.append(" create table if not exists NOTE_ROOM_LIST");
        tableSql.append(" ( ");
        tableSql.append("SEQ_NOTE_ROOM_LIST integer primary key autoincrement, ");
        // Unique, so a plain insert of a second row with the same room id fails unless the caller
        // picks a conflict strategy.
        tableSql.append(" \tROOM_ID_TEXT text unique, ");
        tableSql.append("   NOTE_ROOM_BUDDY text, ");
        tableSql.append("   ROOM_TITLE text, ");
        tableSql.append("   LIST_TYPE text, ");
        tableSql.append("   REQ_TYPE text, ");
        tableSql.append("   SENDER text, ");
        tableSql.append("   RECEIVER text, ");
        tableSql.append("   LAST_DATE text, ");
        tableSql.append("   LAST_DATE_UTC text, ");
        tableSql.append("   MESSAGE text, ");
        tableSql.append("   FILE_MIME_TYPE text ");
        tableSql.append(" ) ");
        db.execSQL(tableSql.toString());

        db.execSQL(TalkDbSchema.getFileBoxTableSql());
    }

    /**
     * Runs only when the stored version is exactly 1. SQLite's ADD COLUMN has no "if not exists",
     * so running it on a table that already has these columns would fail on the duplicate name.
     */
    private static void upgradeFromVersion1(SQLiteDatabase db) {
        if (DebugLog.isLoggingEnabled())
            DebugLog.logDebugInfo("########################### onUpgrade DB nateontalk_note.db : upgradeVersionFrom1 ");
        db.execSQL("ALTER TABLE NOTE_ROOM_LIST ADD LIST_TYPE TEXT;");
        db.execSQL("ALTER TABLE NOTE_ROOM_LIST ADD REQ_TYPE TEXT;");
        db.execSQL("ALTER TABLE NOTE_ROOM_LIST ADD SENDER TEXT;");
        db.execSQL("ALTER TABLE NOTE_ROOM_LIST ADD RECEIVER TEXT;");
        db.execSQL("ALTER TABLE NOTE_ROOM_LIST ADD LAST_DATE TEXT;");
        db.execSQL("ALTER TABLE NOTE_ROOM_LIST ADD MESSAGE TEXT;");
    }

    private static void upgradeFromVersion2(SQLiteDatabase db) {
        if (DebugLog.isLoggingEnabled()) {
            DebugLog.logDebugInfo("########################### onUpgrade DB nateontalk_note.db : upgradeVersionFrom2 ");
        }
        db.execSQL("ALTER TABLE NOTE_ROOM_LIST ADD FILE_MIME_TYPE TEXT;");
    }

    private static void upgradeFromVersion3(SQLiteDatabase db) {
        if (DebugLog.isLoggingEnabled()) {
            DebugLog.logDebugInfo("########################### onUpgrade DB nateontalk_note.db : upgradeVersionFrom3 ");
        }
        // SQLite rejects adding a NOT NULL column without a non-null default, so the empty-string
        // default is required here.
        db.execSQL("ALTER TABLE NOTE_ROOM ADD LAST_DATE_UTC TEXT not null default '' ;");
        db.execSQL("ALTER TABLE NOTE_ROOM_LIST ADD LAST_DATE_UTC TEXT;");

        // Fill the UTC column from the existing local "yyyy.MM.dd ..." dates
        db.execSQL("update note_room set last_date_utc = ifnull(strftime('%s', datetime(replace(last_date, '.', '-'), 'utc')), '')");
        // replace() turns the dotted date into the dashed form that datetime() parses. The 'utc'
        // modifier treats it as local time, and '%s' stores epoch seconds as text. A LAST_DATE
        // that does not parse gives NULL, which NOTE_ROOM stores as the empty default instead.
        db.execSQL("update note_room_list set last_date_utc = strftime('%s', datetime(replace(last_date, '.', '-'), 'utc'))");

        db.execSQL("ALTER TABLE NOTE_ROOM ADD WARN TEXT;");
        // Adding this column also needs the empty default because it is NOT NULL.
        db.execSQL("ALTER TABLE NOTE_ROOM ADD FILE_TCLOUD TEXT not null default '' ;");
    }

    private static void upgradeFromVersion4(SQLiteDatabase db) {
        if (DebugLog.isLoggingEnabled()) {
            DebugLog.logDebugInfo("########################### onUpgrade DB nateontalk_note.db : upgradeVersionFrom4 ");
        }
        db.execSQL("ALTER TABLE NOTE_ROOM ADD INFO_THUMBNAIL_URL TEXT;");
        db.execSQL("ALTER TABLE NOTE_ROOM ADD INFO_TITLE TEXT;");
        db.execSQL("ALTER TABLE NOTE_ROOM ADD INFO_DESC TEXT;");
        db.execSQL("ALTER TABLE NOTE_ROOM ADD INFO_SRC_TXT TEXT;");
        db.execSQL("ALTER TABLE NOTE_ROOM ADD INFO_SRC_LINK TEXT;");
        db.execSQL("ALTER TABLE NOTE_ROOM ADD INFO_APP_ID TEXT;");
        db.execSQL("ALTER TABLE NOTE_ROOM ADD INFO_APP_VER TEXT;");
        db.execSQL("ALTER TABLE NOTE_ROOM ADD INFO_APP_NAME TEXT;");
        db.execSQL("ALTER TABLE NOTE_ROOM ADD INFO_APP_LIST TEXT;");

        db.execSQL("ALTER TABLE NOTE_ROOM ADD FILE_TCLOUD_OBJID TEXT;");
        db.execSQL("ALTER TABLE NOTE_ROOM ADD FILE_TCLOUD_SVC TEXT;");
        db.execSQL("ALTER TABLE NOTE_ROOM ADD FILE_TCLOUD_MEMNO TEXT;");
    }

    /**
     * Works on the static instance no matter which helper it is called on. getWritableDatabase
     * opens the file if it is not open yet, which can also run onCreate or onUpgrade, and then the
     * file is closed. Close failures are only logged, so the shared reference is still cleared.
     */
    public final void clearInstance() {
        try {
            // SQLiteOpenHelper keeps the open database, so both calls return the same object.
            if (this.getWritableDatabase() != null) {
                this.getWritableDatabase().close();
            }
        } catch (Exception e) {
            if (DebugLog.isLoggingEnabled())
                DebugLog.logExceptionWithTag("db clearInstance close nateontalk_note.db", e);
        }
        if (instance != null) {
            try {
                instance.close();
            } catch (Exception e) {
                if (DebugLog.isLoggingEnabled())
                    DebugLog.logExceptionWithTag("db clearInstance nateontalk_note.db", e);
            }

            instance = null;
        }
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (DebugLog.isLoggingEnabled())
            DebugLog.logDebugInfo("########################### onCreate DB : nateontalk_note.db");
        // If createTables throws, the exception is logged and not rethrown. endTransaction then
        // rolls back the partial tables and opening carries on.
        db.beginTransaction();
        try {
            createTables(db);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            if (DebugLog.isLoggingEnabled())
                DebugLog.logExceptionWithTag("db onCreate nateontalk_note.db", e);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (DebugLog.isLoggingEnabled())
            DebugLog.logDebugInfo("########################### onUpgrade DB : nateontalk_note.db " + oldVersion + " >> " + newVersion);

        db.beginTransaction();
        try {
            // Passes the pre-upgrade version to NoteDataManager before any schema change runs.
            if (oldVersion < newVersion) {
                NoteDataManager.setSyncMode(oldVersion);

                // The branches have no else, so they cascade. oldVersion 1 runs all four steps,
                // oldVersion 3 runs steps 3 and 4, and oldVersion 4 runs only step 4. Each step
                // relies on the columns that earlier steps added.
                if (oldVersion == 1) {
                    upgradeFromVersion1(db);
                }
                if (oldVersion <= 2) {
                    upgradeFromVersion2(db);
                }

                if (oldVersion <= 3) {
                    upgradeFromVersion3(db);
                }

                if (oldVersion <= 4) {
                    upgradeFromVersion4(db);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            if (DebugLog.isLoggingEnabled())
                DebugLog.logExceptionWithTag("db onUpgrade nateontalk_note.db", e);
            // Unlike onCreate, the error is rethrown. SQLiteOpenHelper then leaves the stored
            // version at oldVersion, and endTransaction rolls back the partial ALTERs, so the next
            // open tries the whole upgrade again.
            throw new RuntimeException(e);
        } finally {
            db.endTransaction();
        }
    }
}
