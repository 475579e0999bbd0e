/*
 * In the background, collects the current index's items whose image is not yet marked loaded. Back
 * on the UI thread, it shows each one's bitmap and redraws the list once if any were found.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.os.AsyncTask;

import java.util.ArrayList;

final class WhyIssueLoadTask extends AsyncTask {
	// the outer WhyIssueContentFrame
	final WhyIssueContentFrame outer;
	// the associated ArrayList<WhyIssueItem>
	ArrayList items;


	WhyIssueLoadTask(WhyIssueContentFrame outer) {
		this.items = null;
		this.outer = outer;
	}

	WhyIssueLoadTask(WhyIssueContentFrame outer, byte unused) {
		this(outer);
	}

	private Integer loadItems() {
		items = new ArrayList();

		try {
			for (WhyIssueItem item : outer.itemLists[outer.getCurrentIndex()]) {
				if (item != null && !item.imageLoaded) {
					items.add(item);
				}
			}
		} catch (Exception e) {
		}

		// The return value is unused; onPostExecute reads the items field instead.
		return null;
	}

	private void applyLoadedItems() {
		for (WhyIssueItem item : (ArrayList<WhyIssueItem>) items) {
			item.showBitmap();
		}

		// When nothing was collected, the notify is skipped, which avoids a redraw.
		if (!items.isEmpty()) {
			outer.adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected final Object doInBackground(Object... args) {
		return loadItems();
	}

	@Override
	protected final void onPostExecute(Object result) {
		applyLoadedItems();
	}
}
