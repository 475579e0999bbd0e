/*
 * Loading gate for one page index. load starts at most one ModelLoadThread at a time.
 * onModelLoaded, called from that thread, moves on to building views only if the index is still
 * current. The ready flag, written by the thread, makes loadIfNeeded force one more load when
 * loadModel returned false.
 */
package com.drabenia.android.nateon.trend.widget;

import com.drabenia.android.nateon.trend.portalmini.util.PortalLog;

final class ContentLoader
{

    ContentLoader(ContentFrame contentframe, int i)
    {
        index = -1;
        owner = contentframe;
        // Starts true, so loadIfNeeded does nothing before a load has reported back.
        ready = true;
        reloadFlag = false;
        index = i;
    }

    final void onModelLoaded(int i, boolean forceLoad)
    {
        if(i == owner.getCurrentIndex())
        {
            PortalLog.log(new StringBuilder(String.valueOf(owner.getClass().getSimpleName())).append(":ContentLoader[").append(i).append("].onModelLoaded is about to loadView").toString());
            owner.loadView(i, forceLoad);
        } else
        {
            PortalLog.log(new StringBuilder(String.valueOf(owner.getClass().getSimpleName())).append(":ContentLoader[").append(i).append("].onModelLoaded is aborted").toString());
            // The index changed meanwhile, so no view is built and only the spinner is hidden.
            owner.postHideLoading();
        }
    }

    final void load(boolean forceLoad)
    {
        if(owner.getEntry(index).modelSlot.loadThread == null)
        {
            PortalLog.logInfo(new StringBuilder(String.valueOf(owner.getClass().getSimpleName())).append(":ContentLoader[").append(index).append("].load was started").toString());
            reloadFlag = forceLoad;
            owner.freeze();
            if(owner.needsLoad(index))
                owner.postShowLoading();
            owner.startLoad(index, reloadFlag);
        } else
        {
            PortalLog.logInfo(new StringBuilder(String.valueOf(owner.getClass().getSimpleName())).append(":ContentLoader[").append(index).append("].load was aborted").toString());
        }
    }

    final void loadIfNeeded()
    {
        if(!ready)
            load(true);
    }

    final ContentFrame owner;
    private boolean reloadFlag;
    boolean ready;
    int index;
}
