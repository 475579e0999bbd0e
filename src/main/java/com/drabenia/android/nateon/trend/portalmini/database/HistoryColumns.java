package com.drabenia.android.nateon.trend.portalmini.database;

public final class HistoryColumns {

    public static final String TABLE_NAME = "history";  // table name.

    public static final String COLUMN_KEYWORD = "keyword";  // column name.(TEXT PRIMARY KEY)
    public static final String COLUMN_DATE = "date";        // column name.(DATETIME)

    /**
     * Sort clauses on the date column, newest first or oldest first.
     */
    public static final String ORDER_DATE_DESC = "date desc";       // desc.
    public static final String ORDER_DATE_ASC = "date asc";         // asc.
}
