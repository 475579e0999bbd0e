/*
 * Records file transfers in the FILE_BOX table of the talk database and reads them back.
 * insertItem turns a note message's file data into a row tagged "S" for sent or "R" for received,
 * and skips a received file whose local path is already stored. getItemsByReqType and
 * getItemsSplitByType return rows newest first as FileBoxItemData, with the other party as the
 * first field, and deleteByPath removes rows by path. Exceptions are caught and logged when
 * logging is on, so callers get -1 or empty lists instead.
 */
package com.drabenia.android.nateon.talklib.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talk.file.FileBoxItemData;
import com.drabenia.android.nateon.talklib.db.TalkDatabaseHelper;
import com.drabenia.android.nateon.talklib.note.NoteMessage;
import com.drabenia.android.nateon.talklib.note.NoteFileData;

import java.util.ArrayList;

public class FileBoxDao
{
    /**
     * Volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * constructed object.
     */
    protected static volatile FileBoxDao instance = null;

    // Column positions of the per-direction query
    private final int COLUMN_PEER = 0;
    private final int COLUMN_LAST_DATE = 1;
    private final int COLUMN_MIME_TYPE = 2;
    private final int COLUMN_SIZE = 3;
    private final int COLUMN_NAME = 4;
    private final int COLUMN_PATH = 5;
    private final int COLUMN_THUMBNAIL_URL = 6;
    private final int COLUMN_ORIGINAL_URL = 7;
    private final int COLUMN_EXPIRE_TIME = 8;
    private final int COLUMN_TCLOUD = 9;

    private Context context = null;

    private FileBoxDao(Context context)
    {
        this.context = context;
    }

    /**
     * The context given by the first caller is kept for the life of the instance; contexts passed
     * on later calls are ignored.
     */
    public static FileBoxDao getInstance(Context context)
    {
        if (instance == null)
            synchronized (FileBoxDao.class)
            {
                // Checked again under the lock so that two threads that both saw null do not each
                // construct an instance.
                if (instance == null)
                    instance = new FileBoxDao(context);
            }
        return instance;
    }

    private static void debugTrace()
    {
    }

    /**
     * Returns true when at least one row has this exact path, false when none matches or the query
     * throws.
     */
    private boolean existsByPath(String filePath)
    {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        boolean bool = false;
        String tableName = "FILE_BOX";
        String columns[] = {
            "FILE_PATH"
        };
        String where = "FILE_PATH = ?";
        String bindParams[] = {
            filePath
        };
        try
        {
            db = TalkDatabaseHelper.getInstance(context).getReadableDatabase();
            cursor = db.query(tableName, columns, where, bindParams, null, null, null);
            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                    bool = true;
            }
        }
        catch (Exception e)
        {
            if (DebugLog.isLoggingEnabled())
                DebugLog.logException(e);
        }
        finally
        {
            // The cursor is closed in finally so it is released even when the query or count
            // throws; the database handle itself is not closed here.
            if (cursor != null)
                try
                {
                    cursor.close();
                }
                catch (Exception e) { }
        }
        return bool;
    }

    /**
     * Synchronized, so the duplicate check for received files and the insert of one call cannot
     * interleave with another insertItem call. Returns the new row id, or -1 for a null item, a
     * received file whose path is already stored, or a failed insert.
     */
    public final synchronized long insertItem(NoteMessage item)
    {
        String filePath = "";
        long id = -1L;
        if (item == null)
            return -1L;
        ContentValues values = new ContentValues();
        NoteFileData note = item.getFileData();
        if (note != null)
        {
            filePath = note.getLocalFilePath();
            if (filePath != null)
                values.put("FILE_PATH", filePath);
        }
        // Request type 1 stores "S" and 2 stores "R"; any other value leaves REQ_TYPE unset, so
        // the row matches neither getItemsByReqType("S") nor getItemsByReqType("R").
        switch (item.getRequestType())
        {
        case 1:
            values.put("REQ_TYPE", "S");
            break;

        case 2:
            // Only received files are de-duplicated by path; sent files can be stored more than
            // once.
            if (existsByPath(filePath))
                return -1L;
            values.put("REQ_TYPE", "R");
            break;
        }
        try
        {
            if (note != null)
            {
                // Expire time and size are stored as text, which matches the readers fetching
                // every column with getString.
                values.put("FILE_EXPIRE_TIME", String.valueOf(note.getExpireTime()));
                values.put("FILE_MIME_TYPE", note.getOrgMimeType());
                values.put("FILE_NAME", note.getOrgFileName());
                values.put("FILE_ORIGINAL_URL", note.getOrgFileUrl());
                values.put("FILE_SIZE", String.valueOf(note.getFileSize()));
                values.put("FILE_THUMBNAIL_URL", note.getOrgFileThumbUrl());
                values.put("FILE_TCLOUD", note.toYnString());
            }
            values.put("SENDER", item.getSenderId());
            values.put("RECEIVER", item.getReceiverId());
            values.put("LAST_DATE", item.getDate());
            // The database is opened only after all values are built.
            SQLiteDatabase db = TalkDatabaseHelper.getInstance(context).getWritableDatabase();
            id = db.insert("FILE_BOX", null, values);
        }
        catch (Exception e)
        {
            if (DebugLog.isLoggingEnabled())
                DebugLog.logException(e);
        }
        return id;
    }

    /**
     * The argument must be non-null because equals is called before the try block. For "S" the
     * peer column is RECEIVER, otherwise SENDER, so the first field of each item is always the
     * other party.
     */
    public final ArrayList getItemsByReqType(String reqType)
    {
        ArrayList items = new ArrayList();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        String tableName = "FILE_BOX";
        String columns[] = new String[10];
        if (reqType.equals("S"))
            columns[0] = "RECEIVER";
        else
            columns[0] = "SENDER";
        columns[1] = "LAST_DATE";
        columns[2] = "FILE_MIME_TYPE";
        columns[3] = "FILE_SIZE";
        columns[4] = "FILE_NAME";
        columns[5] = "FILE_PATH";
        columns[6] = "FILE_THUMBNAIL_URL";
        columns[7] = "FILE_ORIGINAL_URL";
        columns[8] = "FILE_EXPIRE_TIME";
        columns[9] = "FILE_TCLOUD";
        String where = "REQ_TYPE = ?";
        String bindParams[] = {
            reqType
        };
        // Newest rows come first; if no row matches or the query fails, an empty list is returned.
        String orderBy = "LAST_DATE DESC";
        try
        {
            db = TalkDatabaseHelper.getInstance(context).getReadableDatabase();
            cursor = db.query(tableName, columns, where, bindParams, null, null, orderBy);
            if (cursor != null && cursor.moveToFirst())
            {
                do
                {
                    // Indexes 0 to 9 follow the order of the columns array built above.
                    FileBoxItemData item = new FileBoxItemData(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9));
                    items.add(item);
                } while (cursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            if (DebugLog.isLoggingEnabled())
                DebugLog.logException(e);
        }
        finally
        {
            if (cursor != null)
                try
                {
                    cursor.close();
                }
                catch (Exception e) { }
        }
        return items;
    }

    /**
     * Reads all rows in one query and returns two lists, with received items in slot 0 and sent
     * items in slot 1. Both lists are created before the query, so on an error the caller still
     * gets two empty lists. Each list keeps the newest-first order.
     */
    public final ArrayList[] getItemsSplitByType()
    {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        String tableName = "FILE_BOX";
        String columns[] = {
            "SENDER", "RECEIVER", "LAST_DATE", "FILE_MIME_TYPE", "FILE_SIZE", "FILE_NAME", "FILE_PATH", "FILE_THUMBNAIL_URL", "FILE_ORIGINAL_URL", "FILE_EXPIRE_TIME",
            "FILE_TCLOUD", "REQ_TYPE"
        };
        String orderBy = "LAST_DATE DESC";
        ArrayList items[] = new ArrayList[2];
        for (int i = 0; i < items.length; i++)
            items[i] = new ArrayList();

        try
        {
            db = TalkDatabaseHelper.getInstance(context).getReadableDatabase();
            cursor = db.query(tableName, columns, null, null, null, null, orderBy);
            if (cursor != null && cursor.moveToFirst())
            {
                do
                {
                    // REQ_TYPE is looked up by name; it is the twelfth requested column, at index
                    // 11.
                    String req_type = cursor.getString(cursor.getColumnIndex("REQ_TYPE"));
                    // received items (peer is the sender) go to list 0, sent items to list 1
                    int index = 1;
                    if (req_type.equals("R"))
                        index = 0;
                    // The list index also picks the peer column, which is why SENDER and RECEIVER
                    // come first in the array. For a sent row with SENDER=a and RECEIVER=b, index
                    // is 1, so the peer is "b" and the item goes to items[1]. The remaining fields
                    // are shifted by one position compared with getItemsByReqType.
                    FileBoxItemData item = new FileBoxItemData(cursor.getString(index + 0), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10));
                    items[index].add(item);
                } while (cursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            if (DebugLog.isLoggingEnabled())
                DebugLog.logException(e);
        }
        finally
        {
            if (cursor != null)
                try
                {
                    cursor.close();
                }
                catch (Exception e) { }
        }
        return items;
    }

    /**
     * Deletes every row with this path. Returns the number of rows removed, 0 when none matched,
     * or -1 when the delete throws.
     */
    public final synchronized int deleteByPath(String filePath)
    {
        SQLiteDatabase db = null;
        int count = -1;
        String tableName = "FILE_BOX";
        String where = "FILE_PATH = ?";
        String bindParams[] = {
            filePath
        };
        try
        {
            db = TalkDatabaseHelper.getInstance(context).getWritableDatabase();
            count = db.delete(tableName, where, bindParams);
        }
        catch (Exception e)
        {
            if (DebugLog.isLoggingEnabled())
                DebugLog.logException(e);
        }
        return count;
    }
}
