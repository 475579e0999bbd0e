package com.drabenia.android.nateon.trend.portalmini.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

final class SearchLayerShowAnimationListener implements android.view.animation.Animation.AnimationListener {
	final SearchLayer searchLayer;

	SearchLayerShowAnimationListener(SearchLayer searchlayer) {
		super();
		searchLayer = searchlayer;
	}

	public final void onAnimationEnd(Animation animation) {
		// If the result layout is GONE the whole layer is
		// hidden, and if it is VISIBLE the keyboard is shown. INVISIBLE does neither.
		searchLayer.optionContainer.setVisibility(View.GONE);
		if (searchLayer.resultLayout.getVisibility() == View.GONE)
			searchLayer.setVisibility(View.GONE);
		else {
			if (searchLayer.resultLayout.getVisibility() == View.VISIBLE) {
				InputMethodManager inputmethodmanager = (InputMethodManager) searchLayer.context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmethodmanager.showSoftInput(searchLayer.searchBarHead.searchInput, 0);
			}
		}
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
		// The keyword area becomes visible as the animation starts.
		searchLayer.setKeywordVisibility(View.VISIBLE);
	}
}
