/*
 * Stores each new scroll state in the frame and asks it to apply pending images only when the list
 * becomes idle, not while it is being touched or flung.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.widget.AbsListView;

final class WhyIssueScrollListener implements AbsListView.OnScrollListener {
	// the outer WhyIssueContentFrame
	final WhyIssueContentFrame outer;


	WhyIssueScrollListener(WhyIssueContentFrame outer) {
		this.outer = outer;
	}

	@Override
	public final void onScroll(AbsListView view, int first, int visible, int count) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		outer.displayMode = scrollState;

		switch (scrollState) {
			// applyPendingImages is called only once scrolling stops.
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				outer.applyPendingImages();
				break;
		}
	}
}
