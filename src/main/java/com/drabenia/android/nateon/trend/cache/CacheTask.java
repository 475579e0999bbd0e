/*
 * Base for the cache's background jobs: each subclass is a Thread whose run does one file
 * operation for the shared CacheManager, and its failure paths call notifyListener. A Thread can
 * be started only once, so each operation needs a new task.
 */
package com.drabenia.android.nateon.trend.cache;

public abstract class CacheTask extends Thread
{
    private CompletionListener           listener            =   null;
    private CacheManager                 manager             =   null;
    public static final int            RESULT_OK           =   1;
    public static final int            RESULT_ERROR        =   -1;

    protected byte                 status;

    final void clearListener()
    {
        this.listener = null;
    }

    protected final CacheManager getManager()
    {
        return this.manager;
    }


    protected CacheTask(CacheManager manager)
    {
        this.manager = manager;
    }
    
    protected final void notifyListener()
    {
        // listener starts null and clearListener only sets it to null, so this branch is not
        // taken.
        if (listener != null)
        {
            // the listener is not called back
        }
    }      

}
