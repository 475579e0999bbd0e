package com.drabenia.android.nateon.trend.portalmini.view;

import android.widget.AbsListView;

final class ItemScrollListener implements AbsListView.OnScrollListener {
    final PannTabView owner;

    ItemScrollListener(PannTabView owner) {
        this.owner = owner;
    }

    @Override
    public final void onScroll(AbsListView absListView, int i, int i1, int i2) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
        // The state is stored before any other work so onImageLoaded sees it. Returning to idle
        // shows the bitmaps held back while scrolling.
        owner.scrollState = i;
        switch (i) {
            default:
                return;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                owner.getPendingIndex();
                return;
        }
    }
}
