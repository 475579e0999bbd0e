package com.drabenia.android.nateon.trend.imageloader;

/**
 * Selects the source from which images are read.
 * 
 * @see ImageLoader
 */
public enum CacheMode {

    /** Load images from disk. */
    DISK,

    /** Load images from memory only. */
    MEMORY_ONLY,
}
