/*
 * Reads and writes the on-disk form of cache entries and picks files to evict. Each file named
 * PREFIX plus key holds a 24-byte header of three big-endian longs (last access, created time,
 * checksum), followed by the raw data. writeEntry lays this out, readEntry and the private readers
 * parse it, and writeTimestamp patches the first long in place. The find methods scan a directory
 * listing for prefixed files and use those readers to choose one to delete.
 */
package com.drabenia.android.nateon.trend.cache;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

public final class CacheFiles
{
    /**
     * These codes (OK 0, ERROR -1) differ from CacheTask's (OK 1), so results from this class must
     * be compared against these constants.
     */
    public static int      RESULT_OK           =   0;
    public static int      RESULT_ERROR        =   -1;
    
    public static final int FIRST_FIELD_BYTES   = 8;
    public static final int SECOND_FIELD_BYTES  = 8;
    public static final int THIRD_FIELD_BYTES   = 8; 
    /**
     * Totals 24 bytes; readEntry subtracts this from the file length to size the data array.
     */
    public static final int HEADER_BYTES        =   FIRST_FIELD_BYTES + SECOND_FIELD_BYTES + THIRD_FIELD_BYTES;
    public static final String PREFIX           =   "nateCache_"; 
       
    /**
     * Returns OK whenever the file existed, without checking what delete() returned; a missing
     * file gives RESULT_ERROR, which CacheRemoveTask treats as failure.
     */
    public static int deleteFile(File file)
    {
        int result;
        if (file.exists())
        {
            file.delete();
            result = RESULT_OK;
        }
        else
        {
            result = RESULT_ERROR;
        }
        
        return result;
    }
    
    /**
     * A null or empty listing gives RESULT_ERROR; otherwise only names starting with PREFIX are
     * deleted, and the result is OK even when none matched or a delete did not succeed.
     */
    public static int deleteCacheFiles(File[] files)
    {
        int result;
        if (files != null && files.length > 0)
        {
            for (int i = 0; i < files.length; ++i)
            {
                if (files[i].getName().startsWith(CacheFiles.PREFIX))
                {
                    files[i].delete();
                }
            }
            
            result = RESULT_OK;
        }
        else
        {
            result = RESULT_ERROR;
        }
        return result;
    }    
    
    /**
     * Creates or truncates the file and writes the three header longs, then the data; any
     * exception, including one from null data, yields RESULT_ERROR, and the stream is closed
     * whenever it was opened.
     */
    public static int  writeEntry(File file, CacheEntry entry)
    {     
        DataOutputStream out    =   null;
        int result;
        try
        {
            out     =   new DataOutputStream(new FileOutputStream(file));
            out.writeLong(entry.getLastAccess());
            out.writeLong(entry.getCreated());
            out.writeLong(entry.getChecksum());
            out.write(entry.getData());
            
            result  =   RESULT_OK;
        }
        catch (Exception ex)
        {
            result  =   RESULT_ERROR;
        }
        finally
        {
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (Exception ex) {}
            }
        }
        
        return result;
    }  
    
    // returns null when the file cannot be read completely
    public static CacheEntry readEntry(File file, String key)
    {
        DataInputStream in  =   null;
        try
        {
            in      =   new DataInputStream(new FileInputStream(file));
            // Nothing has been read yet, so available() covers the whole file: a 100-byte file
            // gives a 76-byte data array, while a file under 24 bytes makes the length negative,
            // which throws and returns null.
            int length      =   in.available() - HEADER_BYTES;
            byte[] data     =   new byte[length];
            long lastAccess =   in.readLong();
            long created    =   in.readLong();
            // the third field is read but not kept
            in.readLong();
            // One read call must fill the array or the result is null; a header-only file gives a
            // zero-length array and an entry with empty data.
            if (in.read(data) != length)
            {
                return null;
            }
            // The checksum is not passed to the entry, so its checksum stays 0.
            return new CacheEntry(key, lastAccess, created, data);
        }
        catch (Exception ex)
        {
            return null;
        }
        finally 
        {
            if (in != null)
            {
                try {in.close();} catch (Exception e) {}
            }
        }
    }
    
    // reads the second field of the file
    private static long readCreatedTime(File file)
    {
        DataInputStream in  =   null;
        long result;
        try
        {
            in      =   new DataInputStream(new FileInputStream(file));
            in.skip(FIRST_FIELD_BYTES);
            result  =   in.readLong(); 
            in.close();
        }
        catch (Exception ex)
        {
            // The -1 result is skipped by both find methods, so unreadable files are never chosen
            // for eviction.
            result  =   RESULT_ERROR;
        }
        finally 
        {
            if (in != null)
            {
                try {in.close();} catch (Exception e) {}
            }
        }
        return result;
    } 
    
    // reads the first field of the file
    private static long readLastAccessTime(File file)
    {
        DataInputStream in  =   null;
        long result;
        try
        {
            in      =   new DataInputStream(new FileInputStream(file));
            result  =   in.readLong(); 
            in.close();
        }
        catch (Exception ex)
        {
            result = RESULT_ERROR;
        }
        finally 
        {
            if (in != null)
            {
                try {in.close();} catch (Exception e) {}
            }
        }
        return result;
    } 
    
    // reads the third field of the file
    private static long readChecksum(File file)
    {
        DataInputStream in  =   null;
        long result;
        try
        {
            in      =   new DataInputStream(new FileInputStream(file));
            in.skip(FIRST_FIELD_BYTES + SECOND_FIELD_BYTES);
            result  =   in.readLong(); 
            in.close();
        }
        catch (Exception ex)
        {
            result = RESULT_ERROR;
        }
        finally 
        {
            if (in != null)
            {
                try {in.close();} catch (Exception e) {}
            }
        }
        return result;
    } 
    // writes a new timestamp in milliseconds into the last access block
    public static int writeTimestamp(File file, long time)
    {
        int result;
        try
        {
            // Mode "rw" creates the file when it is missing, so stamping a key with no file leaves
            // an 8-byte file; readEntry then computes 8 - 24 = -16 for the data length and returns
            // null.
            RandomAccessFile out    =   new RandomAccessFile(file, "rw");
            out.seek(0L);
            out.writeLong(time);
            out.close();
            
            result  =   RESULT_OK;
        }
        catch (Exception ex)
        {
            result = RESULT_ERROR;
        }
       
        return result;
    }
    
    // the cache file with the smallest readLastAccessTime value, other than the key's own file
    static File findLeastRecentFile(File[] files, String key)
    {
        // Stays null when no prefixed file other than the key's own can be read; the files array
        // must not be null, and both callers in CacheManager catch what is thrown if it is.
        File result =   null;
        long min    =   0L;
        File file;
        long accessTime;
        String currentKey   =   key; // to avoid deleting the cache file that is about to contain
                                     // the data of this key
        
        for (int i = 0; i < files.length; ++i)
        {
            if (files[i].getName().startsWith(PREFIX) && !(PREFIX + currentKey).equals(files[i].getName()))
            {
                file        =   files[i];
                accessTime  =   readLastAccessTime(file);
                if (accessTime >= 0L)
                {
                    // The first readable file seeds min, after which only a strictly smaller time
                    // replaces it, so a tie keeps the earlier file in the listing. Example:
                    // last-access times 500, 200, 800 select the 200 file.
                    if ((result == null) || (min > accessTime))
                    {
                        min     =   accessTime;
                        result  =   file;
                    }
                }
            }
        }
        
        return result;
        
    }
    
    // the cache file with the smallest readCreatedTime value, other than the key's own file
    static File findOldestFile(File[] files, String key)
    {
        File result =   null;
        // max holds the smallest created time found so far, seeded by the first readable file.
        long max    =   -1L;
        String currentKey   =   key; // to avoid deleting the cache file that is about to contain
                                     // the data of this key
        File file;
        long createdTime;
        for (int i = 0; i < files.length; ++i)
        {
            if (files[i].getName().startsWith(PREFIX) && !(PREFIX + currentKey).equals(files[i].getName()))
            {
                file        =   files[i];
                createdTime =   readCreatedTime(file);
                if (createdTime >= 0L)
                {   
                    // Uses the same selection rule on the created time at offset 8. Example:
                    // created times 300, 100, 100 select the first 100 file.
                    if ((result == null) || (max > createdTime))
                    {
                        max     =   createdTime;
                        result  =   file;
                    }
                }
            }
        }
        
        return result;
    }


}
