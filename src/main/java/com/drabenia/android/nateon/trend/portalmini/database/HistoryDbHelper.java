/*
 * Opens the app's SQLite database, which holds one history table with the columns named in
 * HistoryColumns. The table is created when the database file is first made, and CREATE TABLE IF
 * NOT EXISTS runs again on every open.
 */
package com.drabenia.android.nateon.trend.portalmini.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class HistoryDbHelper extends SQLiteOpenHelper {

	private final static String DB_NAME = "NatePortalMini.db";
	private final static int DB_VERSION = 1;

	public HistoryDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	    db.execSQL(Sql.CREATE_TABLE_HISTORY);
	}

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // The IF NOT EXISTS clause makes this a no-op when the table is present. It still rebuilds
        // an empty table if the table was ever dropped while the version number stayed the same.
        db.execSQL(Sql.CREATE_TABLE_HISTORY);
    }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards every stored history row. If either statement throws, endTransaction
        // runs without the success mark, so the drop is rolled back as well.
        db.beginTransaction();
        try {
            db.execSQL(Sql.DROP_TABLE_HISTORY);
            db.execSQL(Sql.CREATE_TABLE_HISTORY);
            db.setTransactionSuccessful();
            
        } finally {
            db.endTransaction();
        }
	}

    private static final class Sql {

        /**
         * The keyword column is the primary key, so the table holds at most one row per keyword,
         * and a plain insert of an existing keyword fails on the constraint.
         */
        private static final String CREATE_TABLE_HISTORY = 
                "CREATE TABLE IF NOT EXISTS " + HistoryColumns.TABLE_NAME + 
                 " (" + HistoryColumns.COLUMN_KEYWORD + " TEXT PRIMARY KEY," + 
                        HistoryColumns.COLUMN_DATE + " DATETIME" +
                 ");";
        
        private static final String DROP_TABLE_HISTORY = 
                "DROP TABLE IF EXISTS " + HistoryColumns.TABLE_NAME;
    }
	
}
