/*
 * Touch listener that returns false for every event, so it consumes nothing and the view's own
 * touch handling still runs.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.view.MotionEvent;
import android.view.View;

final class NoOpTouchListener implements View.OnTouchListener {
	final RankingContentFrame owner;

	NoOpTouchListener(RankingContentFrame owner)
	{
		this.owner = owner;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event)
	{
		return false;
	}
}
