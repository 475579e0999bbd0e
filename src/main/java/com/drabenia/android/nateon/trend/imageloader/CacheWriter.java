/*
 * Thread that performs one disk-cache write off the caller's thread by passing its key and bitmap
 * to the owner's synchronized writeBitmap.
 */
package com.drabenia.android.nateon.trend.imageloader;

import android.graphics.Bitmap;

/**
 * 디스크 캐시 쓰기
 * 
 * 
 */
final class CacheWriter extends Thread {
	
    final ImageCache owner;
	private String key;
    private Bitmap bitmap;

    CacheWriter(ImageCache owner, String key, Bitmap bitmap) {
    	
        this.owner = owner;
        this.key = key;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
    	
        owner.writeBitmap(key, bitmap);
    }
}
