/*
 * Holds the limits and eviction mode that CacheManager reads on each put and eviction: a byte
 * limit per entry, an entry count limit, the eviction policy, and whether writes run on a new
 * thread. Fields start at zero limits, least-recent mode and synchronous writes.
 */
package com.drabenia.android.nateon.trend.cache;

public final class CacheConfig
{
    /**
     * These values equal CacheManager.POLICY_LEAST_RECENT (0) and POLICY_OLDEST (1). MODE_NONE (2)
     * matches neither, so under it CacheManager.evict removes nothing and put makes no count
     * check.
     */
    public static final byte                    MODE_LEAST_RECENT       =   0;
    public static final byte                    MODE_OLDEST             =   1;
    public static final byte                    MODE_NONE               =   2;
    private final long                      initialSize             =   0;
    private final int                       initialCount            =   0;
    
    
    private long                            maxSize                 =   0;
    private int                             maxCount                =   0;    
    private byte                            policy                  =   MODE_LEAST_RECENT;
    private boolean                         async                   =   false;

    public final long getMaxSize()
    {
        return this.maxSize;
    }
    
    private void setMaxSize(long _maxSize)
    {
        this.maxSize = _maxSize;
    }    
    public final int getMaxCount()
    {
        return this.maxCount;
    }
    
    private void setMaxCount(int _maxCount)
    {
        this.maxCount = _maxCount;
    }      
    public final byte getPolicy()
    {
        return this.policy;
    }
    
    private void setPolicy(byte _policy)
    {
        this.policy = _policy;
    } 
    
    public final boolean isAsync()
    {
        return this.async;
    }
    
    private void setAsync(boolean _async)
    {
        this.async = _async;
    }

}
