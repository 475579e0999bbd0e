/*
 * Background thread that loads one page's model through loadModel and records whether it is ready.
 * It then marks the model loaded and hands the result to the page's ContentLoader.
 */
package com.drabenia.android.nateon.trend.widget;

final class ModelLoadThread extends Thread
{

    ModelLoadThread(ContentFrame contentframe, int i, boolean force)
    {
        super();
        forceLoad = false;
        index = 0;
        owner = contentframe;
        forceLoad = force;
        index = i;
    }

    public final void run()
    {
        try
        {
            owner.getEntry(index).loader.ready = owner.loadModel(forceLoad);
        }
        catch(Exception exception)
        {
            // An exception counts as ready, so loadIfNeeded does not retry the load.
            owner.getEntry(index).loader.ready = true;
        }
        // Cleared before the state changes, so a new load may start as soon as this one ends.
        owner.getEntry(index).modelSlot.loadThread = null;
        owner.getEntry(index).modelSlot.state = LoadState.loaded;
        owner.getEntry(index).loader.onModelLoaded(index, forceLoad);
    }

    final ContentFrame owner;
    private boolean forceLoad;
    private int index;
}
