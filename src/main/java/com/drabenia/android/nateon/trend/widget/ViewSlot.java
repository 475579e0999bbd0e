/*
 * View load record of one page: its LoadState, starting at init, and the pending ViewLoadTask,
 * null once run.
 */
package com.drabenia.android.nateon.trend.widget;

public final class ViewSlot
{

    protected ViewSlot(ContentFrame contentframe)
    {
        owner = contentframe;
        state = LoadState.init;
        viewLoad = null;
    }

    final ContentFrame owner;
    LoadState state;
    ViewLoadTask viewLoad;
}
