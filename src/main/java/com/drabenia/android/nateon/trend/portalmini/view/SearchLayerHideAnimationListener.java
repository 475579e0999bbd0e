/*
 * When the layer's hide animation ends, closes the search input's soft keyboard and sets the
 * keyword area INVISIBLE. Start and repeat do nothing.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

final class SearchLayerHideAnimationListener implements android.view.animation.Animation.AnimationListener {
	final SearchLayer searchLayer;

	SearchLayerHideAnimationListener(SearchLayer searchlayer) {
		super();
		searchLayer = searchlayer;
	}

	/**
	 * The search input's window token picks the keyboard to close. The keyword area then becomes
	 * INVISIBLE, which unlike GONE keeps its space in the layout.
	 */
	public final void onAnimationEnd(Animation animation) {
        ((InputMethodManager) searchLayer.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                searchLayer.searchBarHead.searchInput.getWindowToken(), 0);
        // The keyboard is hidden only once the hide animation has finished.
        searchLayer.setKeywordVisibility(View.INVISIBLE);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
