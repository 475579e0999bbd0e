/*
 * Consumes every touch on the search layer, so none reaches the views beneath it.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.view.MotionEvent;
import android.view.View;

final class SearchLayerTouchListener implements android.view.View.OnTouchListener {
	final SearchLayer searchLayer;

	SearchLayerTouchListener(SearchLayer searchlayer) {
		super();
		searchLayer = searchlayer;
	}

	public final boolean onTouch(View view, MotionEvent motionevent) {
		// On lift while the option bar is visible, plays the click sound; effect 0 is
		// SoundEffectConstants.CLICK.
		if (motionevent.getAction() == MotionEvent.ACTION_UP
				&& searchLayer.optionBar.getVisibility() == View.VISIBLE) {
            SearchBarHead.doNothing();
			view.playSoundEffect(0);
		}
		return true;
	}
}
