/*
 * Deletes cache files on its own thread: either the single file for key or, when all is set, every
 * prefixed file in the files directory. A failure result or an exception calls notifyListener, and
 * exceptions are also logged under the tag CacheRemoveTask.
 */
package com.drabenia.android.nateon.trend.cache;

import android.util.Log;

// remove files
final class CacheRemoveTask extends CacheTask
{
    // whether to remove all cache files
    private boolean  all;
    private String   key;
    
    CacheRemoveTask(CacheManager manager, String key, boolean all)
    {
        super(manager);
        this.key = key;
        this.all = all;
    }

    private static void onRemoveFailed()
    {
    }

    private static void onRemoveAllFailed()
    {
    }

    @Override
    public final void run()
    {
        try
        {
            if (!this.all)
            {
                // A missing file counts as failure here, since deleteFile returns RESULT_ERROR for
                // it.
                if (CacheFiles.deleteFile(this.getManager().getCacheFile(CacheFiles.PREFIX + this.key)) != CacheFiles.RESULT_OK)
                {
                    this.notifyListener();
                    return;                   
                }          
            }
            else
            {                   
                // An empty or unlistable directory gives RESULT_ERROR, so it also counts as
                // failure.
                if (CacheFiles.deleteCacheFiles(this.getManager().getCacheFiles()) != CacheFiles.RESULT_OK)
                {
                    this.notifyListener();
                    return;                   
                }
            }
        }
        catch (Exception ex)
        {
            String message = ex.getMessage();
            Log.e("CacheRemoveTask", this.all ? "Failed to remove all cache files: " + message : "Failed to remove cache file: " + message, ex);
            this.notifyListener();
            return;
        }
    }      
}
