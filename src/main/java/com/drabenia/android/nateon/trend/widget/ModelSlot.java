/*
 * Model load record of one page: its LoadState, starting at init, and the running load thread,
 * null when idle.
 */
package com.drabenia.android.nateon.trend.widget;

public final class ModelSlot
{

    protected ModelSlot(ContentFrame contentframe)
    {
        owner = contentframe;
        state = LoadState.init;
        loadThread = null;
    }

    final ContentFrame owner;
    LoadState state;
    ModelLoadThread loadThread;
}
