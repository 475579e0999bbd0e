/*
 * Records the list's scroll state on the frame, where onImageLoaded reads it to choose between
 * applying an image now or deferring it. When scrolling reaches idle, applyPendingImages is
 * started to apply the deferred images.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.widget.AbsListView;

// 将滚动状态变量加以区分
final class ListScrollListener implements AbsListView.OnScrollListener {

	final NewsContentFrame owner;

	ListScrollListener(NewsContentFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		owner.scrollState = scrollState;

		switch (scrollState) {
		case SCROLL_STATE_IDLE:
			owner.applyPendingImages();
			break;
		case SCROLL_STATE_TOUCH_SCROLL:
		case SCROLL_STATE_FLING:
			break;
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
