/*
 * Process-wide cache front end that keeps CacheEntry objects in an in-memory map and mirrors them
 * to files in the app's files directory. put stores the entry in memory and enforces the size and
 * count limits by throwing; it then has a WriteEntryTask evict and write the file, either inline
 * or on a new thread as the config says. get serves a hit from memory or disk and starts an
 * AccessTimeTask to stamp the file. Removal updates the map and deletes files on a CacheRemoveTask
 * thread, while eviction, called from WriteEntryTask, deletes the chosen file and drops its key
 * from the map.
 */
package com.drabenia.android.nateon.trend.cache;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public final class CacheManager
{
    
    public static final byte        POLICY_LEAST_RECENT     =   0;
    public static final byte        POLICY_OLDEST           =   1;

    private final String            sizeLimitMessage        =   "cache over size";
    private final String            countLimitMessage       =   "cache over count";
    private Context context                 =   null;
    /**
     * Set by the first getInstance call and cleared in finalize.
     */
    private static CacheManager     instance                =   null;
    private CacheConfig             config                  =   null;
    /**
     * Raw map from key to CacheEntry; put and get fill it, WriteEntryTask reads from it at
     * construction, and eviction removes keys from it.
     */
    private HashMap                 entries                 =   null;
    
    private CacheManager(Context context)
    {
        this.context = context;
        this.config = new CacheConfig();
        this.entries = new HashMap();
    }    
    
    /**
     * Clears the static slot so a later getInstance builds a new manager.
     */
    @Override
    public final void finalize()
    {
        CacheManager.instance = null;
    }
    
    // the entry is kept in memory even when a limit is exceeded and an exception is thrown
    public final int put(String key, byte[] content)
    {
        byte    policy  =   this.config.getPolicy();
        int     maxCount    =   this.config.getMaxCount();
        
        CacheEntry entry    =   new CacheEntry(key, content);
        
        this.entries.put(key, entry);
        
        // Example: with maxSize 1024, a 2000-byte array throws IOException and a 1024-byte one
        // passes; null content throws NullPointerException here, after the map update.
        if (this.exceedsSize(entry.getData().length))
        {
            // sneakyThrow throws the checked exception itself, and the throw keyword only
            // satisfies the compiler; callers that catch only RuntimeException will not catch it.
            throw sneakyThrow(new IOException(this.sizeLimitMessage));
        }
        
        if (this.exceedsCount(policy))
        {   
            throw sneakyThrow(new Exception(this.countLimitMessage));
        }
        
        // The task takes the entry object out of the map now and captures maxCount, so a later
        // replacement of this key in the map does not change what this write stores.
        WriteEntryTask task =   new WriteEntryTask(this, this.entries, key, maxCount);
        task.clearListener();
        
        // When isAsync() is true, a new thread runs the write; otherwise it runs on the calling
        // thread.
        if (!this.config.isAsync())
        {
            task.writeAndEvict();
        }
        else
        {
            task.start();
        }
        
        // This is CacheTask.RESULT_OK (1), not CacheFiles.RESULT_OK; in async mode it is returned
        // before the file is written.
        return CacheTask.RESULT_OK;
    }
    
    /**
     * Runs the same steps as put, reachable only from inside this class.
     */
    private int putEntry(String key, byte[] content)
    {
        byte    policy  =   this.config.getPolicy();
        int     maxCount    =   this.config.getMaxCount();
        
        CacheEntry entry    =   new CacheEntry(key, content);
        
        this.entries.put(key, entry);
        
        if (this.exceedsSize(entry.getData().length))
        {
            throw sneakyThrow(new IOException(this.sizeLimitMessage));
        }
        
        if (this.exceedsCount(policy))
        {   
            throw sneakyThrow(new Exception(this.countLimitMessage));
        }
        
        WriteEntryTask task =   new WriteEntryTask(this, this.entries, key, maxCount);
        task.clearListener();
        
        if (!this.config.isAsync())
        {
            task.writeAndEvict();
        }
        else
        {
            task.start();
        }
        
        return CacheTask.RESULT_OK;
    }
    
    private boolean exceedsSize(int length)
    {
        return (length > this.config.getMaxSize());
    }
    
    private boolean exceedsCount(byte policy)
    {
        // Counts in-memory entries, including the one just added, and only under
        // POLICY_LEAST_RECENT. Example: with maxCount 3, adding a fourth key makes the size 4, so
        // put throws.
        return (policy == POLICY_LEAST_RECENT) && (this.entries.size() > this.config.getMaxCount());
    }
        
    public final boolean isFresh(String key, long millis)
    {
        long accessTime;
        
        // Only the in-memory map is consulted, so a key held only on disk reports false until get
        // loads it.
        if (this.entries.containsKey(key))
        {
            accessTime  =   ((CacheEntry) this.entries.get(key)).getLastAccess();
            // Example: a last access of 10,000, with now at 12,000 and millis at 5,000, gives an
            // age of 2,000 < 5,000, so the entry is fresh; an age equal to millis is not fresh.
            return ((System.currentTimeMillis() - accessTime) < millis);
        }
        else
        {
            return false;
        }
    }
    
    // returns cached entry contents
    public final byte[] get(String key)
    {
        CacheEntry entry;
        
        // get current system time in milliseconds
        long now    =   System.currentTimeMillis();
        
        if (this.entries.containsKey(key))
        {
            entry   =   (CacheEntry) this.entries.get(key);
            
            // record; in ram only
            entry.setLastAccess(now);
        }
        else
        {
            entry   =   CacheFiles.readEntry(this.context.getFileStreamPath(CacheFiles.PREFIX + key), key);
            // A missing or unreadable file returns null before any task is started.
            if (entry == null)
            {
                return null;
            }
            else
            {
                // record; in ram only
                entry.setLastAccess(now);
                // cache it for subsequent memory reads
                this.entries.put(key, entry);
            }
        }
        
        // A new thread is started for every hit, so the file's first long catches up with the
        // in-memory time asynchronously.
        AccessTimeTask task    =   new AccessTimeTask(this, key, now);
        task.start();
            
        // Returns the array held by the entry, so changes the caller makes alter the cached data.
        return entry.getData();
    }
    
    private void removeEntry(String key)
    {
        this.entries.remove(key);
        
        // The map is already updated when this returns; the file deletion happens on the new
        // thread.
        CacheRemoveTask cacheRemoveTask =   new CacheRemoveTask(this, key, false);
        cacheRemoveTask.start();
    }
    
    private void clearAll()
    {
        this.entries.clear();
        
        // A null key with all set deletes every prefixed file in the files directory.
        CacheRemoveTask cacheRemoveTask =   new CacheRemoveTask(this, null, true);
        cacheRemoveTask.start();        
    }    
    
    private Context getContext()
    {
        return this.context;
    }
    
    final File[] getCacheFiles()
    {
        // listFiles() returns null when the directory cannot be listed; removeLeastRecent and
        // removeOldest catch the exception this causes.
        return this.getContext().getFilesDir().listFiles();
    }
    
    final File getCacheFile(String key)
    {
        // getFileStreamPath throws IllegalArgumentException for names containing a path separator,
        // so keys must not contain one.
        return this.getContext().getFileStreamPath(key);
    }
    
    /**
     * Removes at most one file other than key's own, chosen by policy; any other policy value
     * removes nothing.
     */
    final void evict(String key)
    {
        String currentKey   =   key;
        byte  policy  =   this.getConfig().getPolicy();
        if (policy == CacheManager.POLICY_LEAST_RECENT)
        {      
            this.removeLeastRecent(currentKey);
        }
        else if (policy == CacheManager.POLICY_OLDEST)
        {    
            this.removeOldest(currentKey);
        }
    }    

    private CacheConfig getConfig()
    {
        return this.config;
    }
    
    private void removeLeastRecent(String key)
    {
        try
        {
            File file   =   CacheFiles.findLeastRecentFile(this.getCacheFiles(), key);
            if (file != null)
            {
                // The key is recovered by removing every occurrence of PREFIX from the file name,
                // and its map entry is dropped along with the file; any failure is swallowed.
                String _key   =   file.getName().replace(CacheFiles.PREFIX, "");
                this.entries.remove(_key);
                file.delete();
            }
        }
        catch (Exception ex) {}
    }
    private void removeOldest(String key)
    {
        try
        {
            File file  =   CacheFiles.findOldestFile(this.getCacheFiles(), key);
            if (file != null)
            {
                String _key   =   file.getName().replace(CacheFiles.PREFIX, "");
                this.entries.remove(_key);
                file.delete();
            }
        }
        catch (Exception ex) {}
    }    
    
    /**
     * The context from the first call is kept, and later calls return the existing manager
     * whatever they pass.
     */
    public static CacheManager getInstance(Context optionalContext)
    {
        if (CacheManager.instance == null)
        {
            CacheManager.instance = new CacheManager(optionalContext);
        }
        
        return CacheManager.instance;
    }
    
    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
