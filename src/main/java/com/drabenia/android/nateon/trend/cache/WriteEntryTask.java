/*
 * Writes one cache entry to its file, first evicting another cache file when the directory holds
 * more prefixed files than maxCount. CacheManager.put either calls writeAndEvict directly or
 * starts the thread, whose run does the same. The entry object is taken from the map at
 * construction, so the write uses that object.
 */
package com.drabenia.android.nateon.trend.cache;

import java.io.File;
import java.util.HashMap;

final class WriteEntryTask extends CacheTask
{
    private CacheEntry                      entry;
    private int                             maxCount;

    WriteEntryTask(CacheManager manager, HashMap entries, String key, int maxCount)
    {
        super(manager);
        this.entry          =   (CacheEntry) entries.get(key);
        this.maxCount       =   maxCount;    
    }
    
    /**
     * Counts names starting with PREFIX, the same count that writeAndEvict computes inline.
     */
    private int countCacheFiles()
    {
        File[] files    =   this.getManager().getCacheFiles();
        int    count    =   0;
        for (int i = 0; i < files.length; ++i)
        {
            if (files[i].getName().startsWith(CacheFiles.PREFIX))
            {
                ++count;
            }
        }
        
        return count;
    }
    
    // evicts a file when there are too many cache files, then rewrites this entry's file
    final void writeAndEvict()
    {             
        File[] cacheFiles   =   this.getManager().getCacheFiles();
        int                    count                  =   0;
        for (int i = 0; i < cacheFiles.length; ++i)
        {
            if (cacheFiles[i].getName().startsWith(CacheFiles.PREFIX))
            {
                ++count;
            }
        }
        
        // The count includes this key's own file if one exists. Example: with maxCount 3 and four
        // prefixed files, one file is evicted; a single write never removes more than one file,
        // however far the count is over the limit.
        if (count > this.maxCount)
        {
            this.getManager().evict(this.entry.getKey());
        }        
              
        try
        {
            File file           =   this.getManager().getCacheFile(CacheFiles.PREFIX + this.entry.getKey());
            if (file.exists())
            {
                file.delete();
            }
            
            // A failure from writeEntry, or an exception while resolving or deleting the file,
            // calls notifyListener and leaves the in-memory entry in place.
            if (CacheFiles.writeEntry(file, this.entry) != CacheFiles.RESULT_OK)
            {
                String key  =   this.entry.getKey();
                this.notifyListener();
                
                return;
            }

        }
        catch (Exception ex)
        {
            String key  =   this.entry.getKey();
            String message  =   ex.getMessage();
            this.notifyListener();
            
            return;
        }
    }
    
    @Override
    public final void run()
    {
        this.writeAndEvict();
    }   
}
