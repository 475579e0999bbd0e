/*
 * Handles clicks on the search bar's text, clear and submit views, then logs a click statistic.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.view.View;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.trend.imageloader.ClickStatThread;

final class SearchBarClickListener implements android.view.View.OnClickListener {
	final SearchBarHead searchBarHead;

	SearchBarClickListener(SearchBarHead searchbarhead) {
		super();
		searchBarHead = searchbarhead;
	}

	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.search_line_tv:
			// Opens search mode only while the layer is GONE, so tapping the text again does
			// nothing.
			if (searchBarHead.searchLayer.getVisibility() == View.GONE)
				searchBarHead.showSearchMode();
			break;

		case R.id.search_line_delete:
			searchBarHead.clearInput();
			break;

		case R.id.search_line_submit:
            // An empty input opens search mode instead of submitting.
            if (searchBarHead.searchInput.getText().toString().equals("")) {
                searchBarHead.showSearchMode();
            }
            else {
                searchBarHead.submitSearch();
            }
			break;
		}

		view.getContext();
		// Logged for every click, including views that match no case.
		ClickStatThread.logRegionClick("A0008");
	}
}
