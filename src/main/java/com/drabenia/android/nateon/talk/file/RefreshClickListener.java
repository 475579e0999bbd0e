/*
 * Click listener that refreshes a PullToRefreshListView unless its refreshState is 4, calling
 * prepareForRefresh before onRefresh.
 */
package com.drabenia.android.nateon.talk.file;

import android.view.View;

final class RefreshClickListener implements android.view.View.OnClickListener {
    final PullToRefreshListView listView;

    private RefreshClickListener(PullToRefreshListView refreshListView) {
        listView = refreshListView;
    }

    /**
     * The byte argument is ignored; it only gives this constructor a different signature.
     */
    RefreshClickListener(PullToRefreshListView refreshListView, byte unused) {
        this(refreshListView);
    }

    public final void onClick(View view) {
        if (listView.refreshState != 4) {
            listView.prepareForRefresh();
            listView.onRefresh();
        }
    }
}
