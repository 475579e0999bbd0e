/*
 * Turns touches on a view into changes of a ZoomState. One finger pans by the distance moved as a
 * fraction of the view size, divided by the current zoom; two fingers scale the zoom by the ratio
 * of successive finger spacings, clamped to MIN_ZOOM..MAX_ZOOM. Until setZoomState is called,
 * every touch is refused.
 */
package com.drabenia.android.nateon.talklib.image.zoom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * One finger pans, two fingers pinch to zoom (1x to 8x) the ZoomState of the touched view.
 */
public class ZoomTouchListener implements View.OnTouchListener {
	private static final float MIN_ZOOM = 1.0f;
	private static final float MAX_ZOOM = 8.0f;

	private final int touchSlop;
	private ZoomState state;
	private float x;
	private float y;
	private float spacing;

	public ZoomTouchListener(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setZoomState(ZoomState state) {
		this.state = state;
	}

	private static float spacingOf(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (state == null) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				x = event.getX();
				y = event.getY();
				spacing = 0;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				float s = spacingOf(event);
				// A pinch starts only when the fingers are farther apart than the touch slop;
				// otherwise spacing stays 0 and two-finger moves do nothing.
				spacing = (s > touchSlop) ? s : 0;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				spacing = 0;
				// Panning goes on with the finger that stays down.
				int rest = (event.getActionIndex() == 0) ? 1 : 0;
				x = event.getX(rest);
				y = event.getY(rest);
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.getPointerCount() > 1 && spacing > 0) {
					float now = spacingOf(event);
					// Example: spacing going from 100 to 150 pixels turns zoom 2 into 3; spacing
					// is then updated so each move scales by its own step only.
					state.setZoom(Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, state.getZoom() * now / spacing)));
					spacing = now;
				} else if (event.getPointerCount() == 1 && v.getWidth() > 0 && v.getHeight() > 0) {
					// Dragging right gives a negative dx and lowers panX, so the image follows the
					// finger. At zoom 2 and aspect 1, a drag across the full width moves pan by
					// 0.5.
					float dx = (x - event.getX()) / v.getWidth();
					float dy = (y - event.getY()) / v.getHeight();
					float aspect = state.getAspect();
					state.setPanX(state.getPanX() + dx / state.getZoomX(aspect));
					state.setPanY(state.getPanY() + dy / state.getZoomY(aspect));
					x = event.getX();
					y = event.getY();
				}
				// notifyObservers only reaches observers after a setter actually changed a value,
				// so moves that change nothing cause no redraw.
				state.notifyObservers();
				break;
			default:
				break;
		}
		return true;
	}
}
