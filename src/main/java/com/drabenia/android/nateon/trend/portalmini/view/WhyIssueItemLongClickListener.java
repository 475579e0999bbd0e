/*
 * Shows a share popup for the long-pressed row, found by its position tag in the current index's
 * item list, unless the hosting activity is finishing.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.app.Activity;
import android.view.View;

final class WhyIssueItemLongClickListener implements View.OnLongClickListener {
	// the outer WhyIssueContentFrame
	final WhyIssueContentFrame outer;


	WhyIssueItemLongClickListener(WhyIssueContentFrame outer) {
		this.outer = outer;
	}

	@Override
	public final boolean onLongClick(View view) {
		// The frame's context must be an Activity, or this cast throws.
		Activity context = (Activity) outer.getContext();

		if (!context.isFinishing()) {
			int tag = (Integer) view.getTag();
			WhyIssueItem item = outer.itemLists[outer.getCurrentIndex()].get(tag);

			// Unlike the click listener, this passes the URL without the index suffix.
			SharePopup popup = new SharePopup(outer.getContext(), item.data.getTitle(), item.data.getUrl(), item.data.getImageUrl(), MenuTab.WHYISSUE);
			popup.showSharePopup();
		}

		// Returning true consumes the long press.
		return true;
	}
}
