package com.drabenia.android.nateon.trend.portalmini.view;

import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

final class SearchLayerShowAnimationListener implements android.view.animation.Animation.AnimationListener {
	final SearchLayer searchLayer;

	SearchLayerShowAnimationListener(SearchLayer searchlayer) {
		super();
		searchLayer = searchlayer;
	}

	public final void onAnimationEnd(Animation animation) {
		// 8 is View.GONE and 0 is View.VISIBLE. If the result layout is GONE the whole layer is
		// hidden, and if it is VISIBLE the keyboard is shown. INVISIBLE does neither.
		searchLayer.optionContainer.setVisibility(8);
		if (searchLayer.resultLayout.getVisibility() == 8)
			searchLayer.setVisibility(8);
		else {
			if (searchLayer.resultLayout.getVisibility() == 0) {
				InputMethodManager inputmethodmanager = (InputMethodManager) searchLayer.context
						.getSystemService("input_method");
				inputmethodmanager.showSoftInput(searchLayer.searchBarHead.searchInput, 0);
			}
		}
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
		// The keyword area becomes visible (0) as the animation starts.
		searchLayer.setKeywordVisibility(0);
	}
}
