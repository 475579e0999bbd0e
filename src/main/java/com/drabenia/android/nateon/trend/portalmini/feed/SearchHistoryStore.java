/*
 * Keeps a search keyword history in the history SQLite table through HistoryDbHelper. Each public
 * method creates its own helper and database handle and closes both before returning, so no
 * connection stays open between calls. loadKeywords reads keywords newest first into a TextList,
 * which getHistory then returns. saveKeyword inserts a new keyword or refreshes the date of an
 * existing one, evicting the oldest row once MAX_HISTORY rows exist. deleteKeyword removes one
 * keyword, or every keyword when given null.
 */
package com.drabenia.android.nateon.trend.portalmini.feed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.drabenia.android.nateon.trend.portalmini.database.HistoryDbHelper;
import com.drabenia.android.nateon.trend.portalmini.model.TextList;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class SearchHistoryStore {
    /**
     * Cap on stored rows: saving a 21st distinct keyword first deletes the oldest one.
     */
    private static final int MAX_HISTORY = 20;
    private HistoryDbHelper dbHelper = null;
    /**
     * Null until loadKeywords runs, so getHistory returns null before the first load.
     */
    private TextList history = null;

    private void closeHistory() {
        if (this.history != null) {
            this.history.clear();
            this.history = null;
        }
    }

    public final int loadKeywords(Context context) {
        int rowCount = 0;
        this.dbHelper = new HistoryDbHelper(context);
        this.history = new TextList();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("history");
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        // Ordered by date descending; dates are stored as yyyy-MM-dd HH:mm:ss strings, which sort
        // by time when compared as text.
        Cursor c = qb.query(db, new String[]{"history.keyword", "history.date"}, null, null, null, null, "date desc");
        // An empty table yields a count of 0 and an empty list.
        if (c == null || !c.moveToFirst()) {
            rowCount = 0;
        } else {
            rowCount = c.getCount();
            // Reads rowCount rows starting from the first, which moveToFirst above has already
            // selected.
            for (int i = 0; i < rowCount; i++) {
                this.history.add(c.getString(c.getColumnIndex("keyword")));
                c.moveToNext();
            }
        }
        c.close();
        db.close();
        this.dbHelper.close();
        this.dbHelper = null;
        return rowCount;
    }

    public final TextList getHistory() {
        return this.history;
    }

    public final void deleteKeyword(Context context, String keyword) {
        this.dbHelper = new HistoryDbHelper(context);
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // A null keyword clears the whole table.
            if (keyword == null) {
                db.delete("history", null, null);
            } else {
                db.delete("history", "keyword=?", new String[]{keyword});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
        this.dbHelper.close();
        this.dbHelper = null;
    }

    public final long saveKeyword(Context context, String query) {
        long id = 0L;
        if (query == null) {
            return 0L;
        }
        // Strips single quotes and backslashes, so it's is saved as its; a query made only of
        // those characters becomes empty and is rejected below.
        query = query.replaceAll("'", "").replaceAll("\\\\", "");
        if (query.length() == 0) {
            return 0L;
        }
        // This format sorts by time as plain text, which the date ordering in both queries relies
        // on.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        this.dbHelper = new HistoryDbHelper(context);
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables("history");
            // Exact match on the stripped keyword, so each keyword is stored at most once.
            Cursor c = qb.query(db, new String[]{"history.keyword", "history.date"}, "history.keyword=?", new String[]{query}, null, null, null);
            if (c == null || !c.moveToFirst()) {
                qb = new SQLiteQueryBuilder();
                qb.setTables("history");
                // Sorted oldest first, so the first row is the one to evict: with 20 rows stored,
                // that row is deleted and the insert brings the count back to 20.
                Cursor oldestCursor = qb.query(db, new String[]{"history.keyword"}, null, null, null, null, "date asc");
                // Drop the oldest entry once the history is full
                if (oldestCursor != null && oldestCursor.getCount() >= MAX_HISTORY) {
                    oldestCursor.moveToFirst();
                    // Deleting by keyword removes a single row, because the lookup above keeps
                    // keywords unique.
                    db.delete("history", "keyword=?", new String[]{oldestCursor.getString(oldestCursor.getColumnIndex("keyword"))});
                }
                oldestCursor.close();
                ContentValues values = new ContentValues();
                values.put("keyword", query);
                values.put("date", df.format(date));
                // insert returns the new row id, or -1 on failure; the update branch leaves id at
                // 0.
                id = db.insert("history", null, values);
            } else {
                String keyword = c.getString(c.getColumnIndex("keyword"));
                ContentValues dateValues = new ContentValues();
                dateValues.put("date", df.format(date));
                // An existing keyword only has its date refreshed, which moves it to the newest
                // position without changing the row count.
                db.update("history", dateValues, "keyword=?", new String[]{keyword});
            }
            c.close();
            // Marked inside try so that endTransaction commits the eviction and the insert
            // together; an exception before this point rolls both back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
        this.dbHelper.close();
        this.dbHelper = null;
        // Returns 0 for rejected input or a refreshed keyword, and the insert's row id for a new
        // keyword.
        return id;
    }
}
