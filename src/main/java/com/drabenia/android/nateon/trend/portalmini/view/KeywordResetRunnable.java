/*
 * Runs the keyword adapter's filter on an empty string, then switches the search layer to its
 * KEYWORD state.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

final class KeywordResetRunnable implements Runnable {

    final SearchLayer searchLayer;

	KeywordResetRunnable(SearchLayer searchlayer) {
		super();
        searchLayer = searchlayer;
	}

	public final void run() {
        searchLayer.keywordAdapter.getFilter().filter("");
        searchLayer.setResultState("KEYWORD");
	}
}
