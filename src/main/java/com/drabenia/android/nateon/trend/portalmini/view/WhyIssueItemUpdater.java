/*
 * Shows an item's current bitmap, then redraws the list; since it touches views, it belongs on the
 * UI thread.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

final class WhyIssueItemUpdater implements Runnable {
	// the outer WhyIssueContentFrame
	final WhyIssueContentFrame outer;
	// the associated WhyIssueItem
	private final WhyIssueItem item;


	WhyIssueItemUpdater(WhyIssueContentFrame outer, WhyIssueItem item) {
		this.outer = outer;
		this.item = item;
	}

	@Override
	public final void run() {
		item.showBitmap();
		outer.adapter.notifyDataSetChanged();
	}
}
