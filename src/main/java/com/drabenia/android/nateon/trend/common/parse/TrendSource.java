/*
 * Contract for a titled source that is loaded, released, and read as a Cache item with a count.
 */
package com.drabenia.android.nateon.trend.common.parse;

import com.drabenia.android.nateon.trend.portalmini.model.Cache;

public interface TrendSource {

    void load();

    void release();

    String getTitle();

    Cache getItem();

    int getCount();
}
