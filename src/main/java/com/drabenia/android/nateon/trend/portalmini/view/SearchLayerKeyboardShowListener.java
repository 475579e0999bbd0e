/*
 * When the animation ends, asks the input method to show the keyboard for the search input, then
 * hides the keyword area. Start and repeat do nothing.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

final class SearchLayerKeyboardShowListener implements android.view.animation.Animation.AnimationListener {
	final SearchLayer searchLayer;

	SearchLayerKeyboardShowListener(SearchLayer searchlayer) {
		super();
		searchLayer = searchlayer;
	}

	/**
	 * The keyboard appears only after the animation ends. The keyword area is then set INVISIBLE.
	 */
	public final void onAnimationEnd(Animation animation) {
        ((InputMethodManager) searchLayer.context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(
                searchLayer.searchBarHead.searchInput, 0);
        // INVISIBLE keeps the keyword area's space, so the views around it keep their positions as
        // the keyboard is requested.
        searchLayer.setKeywordVisibility(View.INVISIBLE);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
