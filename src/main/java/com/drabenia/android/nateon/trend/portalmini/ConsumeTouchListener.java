package com.drabenia.android.nateon.trend.portalmini;

import android.view.MotionEvent;
import android.view.View;

/**
 * A listener to consume a touch event (and do nothing with it).
 */
final class ConsumeTouchListener implements View.OnTouchListener {
	final Portal portal;

	/**
	 * Creates and assigns this listener to a portal.
	 * @param portal The portal to attach it to.
	 */
	ConsumeTouchListener(Portal portal) {
		this.portal = portal;
	}

	/**
	 * Consumes touch events and does nothing with them
	 * @return true, always.
	 */
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Returning true marks every touch as handled, so the view's own touch handling and clicks
		// never run.
		return true;
	}
}
