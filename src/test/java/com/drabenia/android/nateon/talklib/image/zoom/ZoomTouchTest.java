/*
 * Feeds ZoomTouchListener synthetic MotionEvents on a 400 by 400 view and checks the ZoomState it
 * updates. Spreading two fingers scales the zoom by the ratio of their distances, capped at 8.
 * After the second finger lifts, a one-finger move shifts the pan by the distance divided by the
 * view size times the zoom.
 */
package com.drabenia.android.nateon.talklib.image.zoom;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pinch zooms the image view's state (within 1x..8x), one finger pans it. */
@RunWith(RobolectricTestRunner.class)
public class ZoomTouchTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Takes x, y pairs and makes one pointer per pair, with ids 0, 1 and so on; the down time and
	 * the event time are both now.
	 */
	private static MotionEvent event(int action, float... xy) {
		int n = xy.length / 2;
		PointerProperties[] props = new PointerProperties[n];
		PointerCoords[] coords = new PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new PointerProperties();
			props[i].id = i;
			coords[i] = new PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
	}

	@Test
	public void pinchZoomsAndDragPans() {
		View view = new View(context);
		view.layout(0, 0, 400, 400);
		ZoomState state = new ZoomState();
		ZoomTouchListener listener = new ZoomTouchListener(context);
		listener.setZoomState(state);

		listener.onTouch(view, event(MotionEvent.ACTION_DOWN, 150, 200));
		listener.onTouch(view, event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 200, 250, 200));
		// The fingers move from 100 px apart to 200 px apart, so zoom 1 becomes 2.
		listener.onTouch(view, event(MotionEvent.ACTION_MOVE, 100, 200, 300, 200));
		assertEquals(2.0f, state.getZoom(), 0.001f);
		// 400 px apart gives 4; the next move's 4000 px would give 40, which is held at the 8x
		// limit.
		listener.onTouch(view, event(MotionEvent.ACTION_MOVE, 0, 200, 400, 200));
		listener.onTouch(view, event(MotionEvent.ACTION_MOVE, 0, 200, 4000, 200));
		assertEquals(8.0f, state.getZoom(), 0.001f);
		listener.onTouch(view, event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 200, 4000, 200));

		// Dragging 200 px left at 8x moves the view over the image by 200 / (400 * 8) = 1/16.
		listener.onTouch(view, event(MotionEvent.ACTION_MOVE, -200, 200));
		assertEquals(0.5f + 1 / 16f, state.getPanX(), 0.001f);
		assertEquals(0.5f, state.getPanY(), 0.001f);
	}
}
