/*
 * Drives the search layer's closing animation. The keyword area is shown when it starts, and the
 * result layout and the whole layer become GONE when it ends.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.view.View;
import android.view.animation.Animation;

final class SearchLayerCloseAnimationListener implements android.view.animation.Animation.AnimationListener {
	final SearchLayer searchLayer;

	SearchLayerCloseAnimationListener(SearchLayer searchlayer) {
		super();
		searchLayer = searchlayer;
	}

	public final void onAnimationEnd(Animation animation) {
		searchLayer.resultLayout.setVisibility(View.GONE);
		searchLayer.setVisibility(View.GONE);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
		searchLayer.setKeywordVisibility(View.VISIBLE);
	}
}
