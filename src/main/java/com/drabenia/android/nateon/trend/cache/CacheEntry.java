package com.drabenia.android.nateon.trend.cache;

public final class CacheEntry
{
    // week in millis
    public static long            WEEK_IN_MILLIS  =   1000L * 60L * 60L * 24L * 7L;
    
    // in millis
    private long                  lastAccess;
    private long                  created;
    /**
     * Never assigned outside the private setter, so it stays 0 unless set through it; writeEntry
     * still stores it as the third header field.
     */
    private long                  checksum;
    
    // unique identifier, the file name will be in the format "nateCache_" + key.
    // so the key should only contain characters that are acceptable in file names
    // of the destination file system
    private String                key             =   null;
    
    private byte[]                data            =   null;   
    
    public final String getKey()
    {
        return this.key;
    }
    
    public final void setLastAccess(long lastAccess)
    {
        this.lastAccess = lastAccess;
    }
    
    public final long getLastAccess()
    {
        return this.lastAccess;
    }
    
    public final long getCreated()
    {
        return this.created;
    }
    
    /**
     * Returns the stored array itself, so changes by the caller reach the cached entry.
     */
    public final byte[] getData()
    {
        return this.data;
    }
    
    public final long getChecksum()
    {
        return this.checksum;
    }
    
    public CacheEntry(String key, long lastAccess, long created, byte[] data)
    {
        this.key = key;
        this.lastAccess = lastAccess;
        this.created = created;
        this.data = data;
    }
    
    
    
    /**
     * The two clock reads are separate calls, so lastAccess and created can differ by a
     * millisecond.
     */
    public CacheEntry(String key, byte[] data)
    {
        this(key, System.currentTimeMillis(), System.currentTimeMillis(), data);
    }
    
    private void setKey(String key)
    {
        this.key = key;
    }
    
    private void setData(byte[] data)
    {
        this.data = data;
    }
    
    private void setCreated(long created)
    {
        this.created = created;
    }

    private void setChecksum(long  checksum)
    {
        this.checksum = checksum;
    }
    

    
    

}
