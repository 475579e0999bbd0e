/*
 * Callback type with one no-argument completion method, held by CacheTask.
 */
package com.drabenia.android.nateon.trend.cache;

public interface CompletionListener 
{
    
    public void onComplete();
    
}
