/*
 * Scroll listener for a RankingContentFrame's list. The first non-empty onScroll measures the
 * owner's page size and scroll offset. An idle state outside auto-scroll turns the first visible
 * row into the owner's scroll index and position and reloads contents, while a touch scroll or
 * fling stops any running auto-scroll.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.util.Log;
import android.widget.AbsListView;

final class ScrollListener implements AbsListView.OnScrollListener {
	int firstVisibleItem;
	int visibleItemCount;
	final RankingContentFrame owner;

	ScrollListener(RankingContentFrame owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		// Measured once, while owner.scrollItemCount is still 0: the offset is 2, plus 1 when the
		// last visible child's bottom lies below the list's bottom.
		if ((owner.scrollItemCount == 0) && (visibleItemCount != 0))
		{
			owner.scrollItemCount = visibleItemCount;
			owner.scrollOffset = 2;
			if (view.getBottom() < view.getChildAt(visibleItemCount - 1).getBottom())
				owner.scrollOffset += 1;
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState)
	{
		Log.d("DEVLOG", "onScrollStateChanged = " + scrollState);
		Log.d("DEVLOG", "isAutoScroll() = " + owner.autoScrolling);
		switch (scrollState)
		{
		default:
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			if ((owner.scrollItemCount != 0) && (!owner.autoScrolling))
			{
				owner.scrollIndex = firstVisibleItem;
				// When more rows are visible than were measured, the index steps back one: first
				// 5, visible 8 and measured 7 give scrollIndex 4.
				if (visibleItemCount > owner.scrollItemCount)
				{
					owner.scrollIndex = (-1 + owner.scrollIndex);
				}
				owner.scrollPosition = firstVisibleItem;
				owner.loadContents();
				return;
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			if (owner.autoScrolling)
				owner.stopAutoScroll();
			break;
		}
	}
}
