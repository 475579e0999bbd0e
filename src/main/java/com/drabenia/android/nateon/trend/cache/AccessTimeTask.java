/*
 * Records an access time for one key on its own thread. It overwrites the first eight bytes of
 * that key's cache file through CacheFiles.writeTimestamp, and a failure result or an exception
 * calls notifyListener.
 */
package com.drabenia.android.nateon.trend.cache;

// stamp last access time in milliseconds 
final class AccessTimeTask extends CacheTask
{

    private String  key;
    private long    accessTime;
    
    AccessTimeTask(CacheManager manager, String key, long accessTime)
    {
        super(manager);
        this.key            =   key;
        this.accessTime     =   accessTime;    

    }

    @Override
    public final void run()
    {          
        try
        {
            // The file is found by PREFIX plus key, the same name WriteEntryTask writes, so the
            // key must match the one used at write time.
            if (CacheFiles.writeTimestamp(this.getManager().getCacheFile(CacheFiles.PREFIX + key), this.accessTime) != CacheFiles.RESULT_OK)
            {
                this.notifyListener();
                return;
            }            
        }
        catch (Exception ex)
        {

            String message  =   ex.getMessage();
            this.notifyListener(); 
            return;
        }
    }   

}
