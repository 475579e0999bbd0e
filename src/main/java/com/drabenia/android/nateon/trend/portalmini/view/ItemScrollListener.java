/*
 * Copies the list's scroll state onto the tab view, which holds back new images while scrolling,
 * and starts the pass that shows those held-back images once scrolling stops.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.widget.AbsListView;

final class ItemScrollListener implements AbsListView.OnScrollListener {
    final PannTabView owner;

    ItemScrollListener(PannTabView owner) {
        this.owner = owner;
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        owner.scrollState = scrollState;
        // Touch scrolling and flinging only record the state; the idle state alone starts the
        // pass.
        switch (scrollState) {
            default:
                return;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                owner.applyPendingImages();
                return;
        }
    }
}
