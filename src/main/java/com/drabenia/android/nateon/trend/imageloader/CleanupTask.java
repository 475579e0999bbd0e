/*
 * Runnable that clears an ImageLoader's memory and soft caches; ImageLoader posts it on a Handler
 * with a one-hour delay.
 */
package com.drabenia.android.nateon.trend.imageloader;

/**
 * 캐시 정리
 * 
 * 
 */
final class CleanupTask implements Runnable {
	
	final ImageLoader imageLoader;
	
    CleanupTask(ImageLoader imageLoader) {
    	
    	this.imageLoader = imageLoader;
    }

    @Override
    public final void run() {
    	
        imageLoader.clearCache();
    }
}
