/*
 * Runs the result adapter's filter with the stored keyword, then switches the search layer to its
 * LIST state.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

final class KeywordFilterRunnable implements Runnable {
	private final String keyword;
	
	final SearchLayer searchLayer;

	KeywordFilterRunnable(SearchLayer searchlayer, String s) {
		super();
		searchLayer = searchlayer;
		keyword = s;
	}

	public final void run() {
        searchLayer.resultAdapter.getFilter().filter(keyword);
        searchLayer.setResultState("LIST");
	}
}
