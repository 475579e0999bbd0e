/*
 * Runnable that builds the views for one page index after its model has loaded, then hides the
 * spinner and melts the frame. State updates go to whichever page is current when it runs. equals
 * matches tasks by page and index and ignores reloading.
 */
package com.drabenia.android.nateon.trend.widget;

import com.drabenia.android.nateon.trend.portalmini.util.PortalLog;

import java.util.Date;

public final class ViewLoadTask
    implements Runnable
{

    public ViewLoadTask(ContentFrame contentframe, ContentFrame page, int i, boolean reloading)
    {
        owner = contentframe;
        this.page = page;
        index = i;
        this.reloading = reloading;
    }

    public final boolean equals(Object obj)
    {
        ViewLoadTask viewloadtask = (ViewLoadTask)obj;
        return viewloadtask.page == page && viewloadtask.index == index;
    }

    public final void run()
    {
        PortalLog.log(new StringBuilder(String.valueOf(owner.getClass().getSimpleName())).append(" : ViewLoad.run (").append(index).append(")......").toString());
        // Builds only when forced or when needsLoad holds. After index 2 is built with nothing
        // reset and not reported cached, a plain rerun for 2 takes the else branch.
        if(reloading || owner.needsLoad(index))
        {
            owner.slider.onBeforePaging();
            owner.postShowLoading();
            PortalLog.log(new StringBuilder(String.valueOf(owner.getClass().getSimpleName())).append(" : doLoadView (").append(index).append(")......").toString());
            // The view state is loading only while doLoadView runs.
            owner.getCurrentPage().viewSlot.state = LoadState.loading;
            page.doLoadView();
            owner.getCurrentPage().viewSlot.state = LoadState.loaded;
            owner.getCurrentPage().viewSlot.viewLoad = null;
            PortalLog.log(new StringBuilder(String.valueOf(owner.getClass().getSimpleName())).append(" : doLoadView (").append(index).append(")!!!!!!").toString());
            owner.loadedIndex = owner.getCurrentIndex();
            owner.getCurrentPage().lastUsed = new Date();
            owner.slider.onAfterPaging();
        } else
        {
            // The view for this index is already up to date; only mark it loaded.
            owner.getCurrentPage().viewSlot.viewLoad = null;
            owner.getCurrentPage().viewSlot.state = LoadState.loaded;
        }
        owner.postHideLoading();
        // If loadModel reported not ready, this forces one more model load.
        owner.getCurrentPage().loader.loadIfNeeded();
        owner.slider.notifyRefresh();
        // Undoes the freeze that ContentLoader.load applied before loading.
        owner.onMelt();
        PortalLog.log(new StringBuilder(String.valueOf(owner.getClass().getSimpleName())).append(" : ViewLoad.run (").append(index).append(")!!!!!!").toString());
    }

    private ContentFrame getPage()
    {
        return page;
    }

    final ContentFrame owner;
    private ContentFrame page;
    private int index;
    private boolean reloading;
}
