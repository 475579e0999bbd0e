/*
 * Displays the bitmap scaled to fit and draws every crop window over it through the image matrix.
 * Touches are turned into moves or resizes of the first window whose edge or inside a finger lands
 * on. Padding is removed from touch points before hit testing, matching the canvas translate in
 * onDraw. While the activity's busy flag is set, touches are refused.
 */
package com.drabenia.android.nateon.talklib.image.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows the bitmap fitted to the view with its crop windows on top, and lets a finger move or
 * resize the window it grabs.
 */
public class CropImageView extends ImageView {
	/**
	 * May be null; onTouchEvent and reset check it before use.
	 */
	CropImageActivity activity;
	final ArrayList<CropWindow> overlays = new ArrayList<CropWindow>();

	/**
	 * Set on ACTION_DOWN together with the edge bits hit returned; null means later moves change
	 * nothing.
	 */
	private CropWindow motionWindow;
	private int motionEdges;
	/**
	 * Previous touch point, so each ACTION_MOVE passes only the step since the last event.
	 */
	private float lastX;
	private float lastY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
	}

	final void setBitmap(Bitmap bitmap) {
		setImageBitmap(bitmap);
	}

	/** Lets go of the bitmap so it can be recycled. */
	final void release() {
		setImageDrawable(null);
	}

	final void reset() {
		motionWindow = null;
		if (activity != null) {
			activity.cropWindow = null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		// The image matrix maps into the padded content area, so the canvas is shifted by the
		// padding to line up with it.
		canvas.translate(getPaddingLeft(), getPaddingTop());
		for (CropWindow window : overlays) {
			window.draw(canvas, getImageMatrix());
		}
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (activity != null && activity.busy) {
			return false;
		}
		float x = event.getX() - getPaddingLeft();
		float y = event.getY() - getPaddingTop();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Windows are tested in list order and the first hit wins; a touch outside all of
				// them leaves motionWindow unset.
				for (CropWindow window : overlays) {
					int edges = window.hit(x, y, getImageMatrix());
					if (edges != CropWindow.NONE) {
						motionWindow = window;
						motionEdges = edges;
						lastX = x;
						lastY = y;
						break;
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (motionWindow != null) {
					motionWindow.handleMotion(motionEdges, x - lastX, y - lastY, getImageMatrix());
					lastX = x;
					lastY = y;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				motionWindow = null;
				break;
		}
		// Returning true even for missed touches keeps the later events of the gesture coming to
		// this view.
		return true;
	}
}
