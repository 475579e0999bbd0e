/*
 * Access-ordered LRU map for ImageLoader's strong memory cache. Once it holds more than 400
 * entries, the least recently used one moves into the shared soft-reference cache.
 */
package com.drabenia.android.nateon.trend.imageloader;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 메모리 캐시의 LRU 알고리즘을 구현한다.
 *
 */
final class MemoryLruMap extends LinkedHashMap {
    
    private static final long serialVersionUID = 1L;
    
    final ImageLoader owner;
    
    MemoryLruMap(ImageLoader owner) {
        // True selects access order, so each get moves its entry to the newest end.
        super(200, 0.75f, true);
        this.owner = owner;
    }
    
    @Override
    protected final boolean removeEldestEntry(Map.Entry eldest) {
        if (size() > 400) {
            ImageLoader.softCache.put((String) eldest.getKey(),
                    new SoftReference<>((Bitmap) eldest.getValue()));
            return true;
        }
        return false;
    }
}
