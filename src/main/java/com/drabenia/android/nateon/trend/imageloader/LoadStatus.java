package com.drabenia.android.nateon.trend.imageloader;

/**
 * Indicates the current status of the downloading mechanism.
 * 
 * @see ImageLoader
 */
public enum LoadStatus {

    /** There is no downloaded drawable assigned to the ImageView. */
    NO_DOWNLOADED_DRAWABLE,

    /** There is no AsyncTask associated with the ImageView. */
    NO_ASYNC_TASK,

    /** The downloaded drawable is valid and up to date. */
    CORRECT,

    /**
     * Like every value except CORRECT, lets a task update a view it no longer owns.
     */
    REMOTE,
};
