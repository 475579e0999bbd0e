/*
 * Progress of a page's model or view load: init, loading, loaded.
 */
package com.drabenia.android.nateon.trend.widget;

public enum LoadState
{
    init,
    loading,
    loaded
}
