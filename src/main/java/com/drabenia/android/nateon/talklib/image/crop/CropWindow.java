/*
 * Keeps the crop rectangle in bitmap pixels and maps it to screen pixels through the image matrix
 * each time it draws or hit-tests. hit turns a touch into a bit set of grabbed edges or MOVE, and
 * handleMotion applies screen-space drags for that set after converting them to bitmap pixels,
 * clamping to the bitmap and, with keepAspect, restoring the ratio fixed at construction. The
 * rectangle passed in is stored and changed in place, and getCropRect truncates it to whole
 * pixels.
 */
package com.drabenia.android.nateon.talklib.image.crop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * The crop rectangle over the bitmap, in bitmap coordinates. It is drawn with the outside dimmed
 * and can be moved or grown by its edges, staying inside the bitmap.
 */
public class CropWindow {
	/**
	 * Edge bits combine with OR, so a corner grab is for example LEFT|TOP = 5; MOVE is only used
	 * alone.
	 */
	static final int NONE = 0;
	static final int LEFT = 1;
	static final int RIGHT = 2;
	static final int TOP = 4;
	static final int BOTTOM = 8;
	static final int MOVE = 16;

	/**
	 * Screen pixels of slack around each edge for hit tests.
	 */
	private static final float HYSTERESIS = 20f;
	/**
	 * Smallest width or height, in bitmap pixels, that an edge drag may leave.
	 */
	private static final float MIN_SIZE = 25f;

	private final View view;
	private final Rect imageRect;
	private final RectF cropRect;
	private final boolean keepAspect;
	private final float aspect;
	private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dimPaint = new Paint();

	public CropWindow(View view, Rect imageRect, RectF cropRect, boolean keepAspect) {
		this.view = view;
		this.imageRect = imageRect;
		this.cropRect = cropRect;
		this.keepAspect = keepAspect;
		// Ratio taken from the starting rectangle and kept for every later resize; a 480x270 start
		// gives about 1.78.
		this.aspect = cropRect.width() / cropRect.height();
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(3f);
		outlinePaint.setColor(0xFFFF8A00);
		dimPaint.setColor(Color.argb(0x88, 0, 0, 0));
	}

	public final Rect getCropRect() {
		return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
	}

	private RectF onScreen(Matrix matrix) {
		RectF r = new RectF(cropRect);
		matrix.mapRect(r);
		return r;
	}

	final void draw(Canvas canvas, Matrix matrix) {
		RectF r = onScreen(matrix);
		canvas.save();
		Path path = new Path();
		path.addRect(r, Path.Direction.CW);
		// Clipping out the window leaves the dim fill only on the area around it.
		canvas.clipOutPath(path);
		canvas.drawRect(0, 0, view.getWidth(), view.getHeight(), dimPaint);
		canvas.restore();
		canvas.drawRect(r, outlinePaint);
	}

	/** Which edges (or the inside, MOVE) a touch at screen point x,y grabs. */
	final int hit(float x, float y, Matrix matrix) {
		RectF r = onScreen(matrix);
		// An edge is grabbed only near its line and within its span widened by HYSTERESIS; near a
		// corner two bits are set.
		boolean vertical = y >= r.top - HYSTERESIS && y < r.bottom + HYSTERESIS;
		boolean horizontal = x >= r.left - HYSTERESIS && x < r.right + HYSTERESIS;
		int edges = NONE;
		if (Math.abs(r.left - x) < HYSTERESIS && vertical) edges |= LEFT;
		if (Math.abs(r.right - x) < HYSTERESIS && vertical) edges |= RIGHT;
		if (Math.abs(r.top - y) < HYSTERESIS && horizontal) edges |= TOP;
		if (Math.abs(r.bottom - y) < HYSTERESIS && horizontal) edges |= BOTTOM;
		if (edges == NONE && r.contains(x, y)) edges = MOVE;
		return edges;
	}

	/** Applies a drag of dx,dy screen pixels to the grabbed edges. */
	final void handleMotion(int edges, float dx, float dy, Matrix matrix) {
		float[] scale = new float[9];
		matrix.getValues(scale);
		// Dividing by the matrix scale turns screen pixels into bitmap pixels: at scale 0.5 a
		// 10-pixel drag becomes 20 bitmap pixels.
		dx /= scale[Matrix.MSCALE_X];
		dy /= scale[Matrix.MSCALE_Y];
		if (edges == MOVE) {
			// The offset is clamped so the whole window stays in the bitmap; a window 5 pixels
			// from the left edge moves at most 5 to the left.
			dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
			dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
			cropRect.offset(dx, dy);
		} else if (edges != NONE) {
			// Each dragged edge stops MIN_SIZE short of its opposite edge, so the rectangle cannot
			// turn inside out.
			if ((edges & LEFT) != 0) cropRect.left = Math.min(cropRect.left + dx, cropRect.right - MIN_SIZE);
			if ((edges & RIGHT) != 0) cropRect.right = Math.max(cropRect.right + dx, cropRect.left + MIN_SIZE);
			if ((edges & TOP) != 0) cropRect.top = Math.min(cropRect.top + dy, cropRect.bottom - MIN_SIZE);
			if ((edges & BOTTOM) != 0) cropRect.bottom = Math.max(cropRect.bottom + dy, cropRect.top + MIN_SIZE);
			if (keepAspect) {
				// A drag that includes a horizontal edge keeps the width and derives the height; a
				// top or bottom drag keeps the height and derives the width.
				if ((edges & (LEFT | RIGHT)) != 0) {
					cropRect.bottom = cropRect.top + cropRect.width() / aspect;
				} else {
					cropRect.right = cropRect.left + cropRect.height() * aspect;
				}
			}
			// Trimming to the bitmap can break the ratio, so the side that is too long is cut
			// back, moving the edge that was dragged.
			cropRect.intersect(imageRect.left, imageRect.top, imageRect.right, imageRect.bottom);
			if (keepAspect) {
				if (cropRect.width() > cropRect.height() * aspect) {
					if ((edges & LEFT) != 0) cropRect.left = cropRect.right - cropRect.height() * aspect;
					else cropRect.right = cropRect.left + cropRect.height() * aspect;
				} else {
					if ((edges & TOP) != 0) cropRect.top = cropRect.bottom - cropRect.width() / aspect;
					else cropRect.bottom = cropRect.top + cropRect.width() / aspect;
				}
			}
		}
		view.invalidate();
	}
}
