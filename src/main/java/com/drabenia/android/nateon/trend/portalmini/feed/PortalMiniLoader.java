/*
 * Holds a portal's notice cache and starts background loads through LoadTask. The ListCache
 * created in the constructor is the object returned by both getNotice and fetchNotice. loadAsync
 * cancels any task it is tracking before it creates and starts a new one, so the loader tracks at
 * most one task at a time.
 */
package com.drabenia.android.nateon.trend.portalmini.feed;

import com.drabenia.android.nateon.trend.portalmini.PortalApp;
import com.drabenia.android.nateon.trend.portalmini.model.Cache;
import com.drabenia.android.nateon.trend.portalmini.model.ListCache;

public final class PortalMiniLoader implements PortalProvider {
    private PortalApp portal;
    private Cache result = null;
    private LoadTask task = null;

    public PortalMiniLoader(PortalApp portal) {
        this.portal = portal;
        this.result = new ListCache();
    }

    private void cancelTask() {
        if (this.task != null) {
            this.task.cancel(true);
            this.task = null;
        }
    }

    @Override
    public final boolean isLoading() {
        return false;
    }

    @Override
    public final Cache getNotice() {
        return this.result;
    }

    @Override
    public final Cache fetchNotice() {
        return this.result;
    }

    @Override
    public final void loadAsync() {
        if (this.task != null) {
            this.task.cancel(true);
            this.task = null;
        }
        // The byte argument only picks LoadTask's package-visible constructor.
        this.task = new LoadTask(this, (byte) 0);
        this.task.execute(new String[0]);
    }

    @Override
    public final void cancel() {
    }
}
