/*
 * Bundle for one page of a ContentFrame: its loader, its model and view load records, and when it
 * was last used.
 */
package com.drabenia.android.nateon.trend.widget;

import java.util.Date;

public final class PageEntry
{

    PageEntry(ContentFrame contentframe, int i)
    {
        owner = contentframe;
        loader = new ContentLoader(contentframe, i);
        modelSlot = new ModelSlot(contentframe);
        viewSlot = new ViewSlot(contentframe);
        // Set at creation and refreshed by ViewLoadTask after each view build; isExpired measures
        // age from it.
        lastUsed = new Date();
    }

    private void resetStates()
    {
        modelSlot.state = LoadState.init;
        viewSlot.state = LoadState.init;
    }

    /**
     * maxAgeMillis is an age in milliseconds; 60000 expires a page unused for over a minute.
     */
    private boolean isExpired(long maxAgeMillis)
    {
        return System.currentTimeMillis() - lastUsed.getTime() > maxAgeMillis;
    }

    final ContentFrame owner;
    ContentLoader loader;
    ModelSlot modelSlot;
    ViewSlot viewSlot;
    Date lastUsed;
}
