/*
 * Draws its bitmap by choosing the source rectangle that the ZoomState's pan and zoom put in view
 * and stretching it over the view, trimming both rectangles where the source runs past the bitmap.
 * It observes the ZoomState, so each notifyObservers on it causes a redraw, and setZoomState moves
 * the observer from the old state to the new one. Nothing is drawn until a bitmap and a state are
 * set, or once the bitmap is recycled.
 */
package com.drabenia.android.nateon.talklib.image.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.Observable;
import java.util.Observer;

/**
 * Draws one bitmap at the pan and zoom of its ZoomState, redrawing whenever the state changes.
 */
public class ImageZoomView extends View implements Observer {
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect src = new Rect();
	private final Rect dst = new Rect();
	private Bitmap bitmap;
	private ZoomState state;

	public ImageZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

	public void setZoomState(ZoomState state) {
		if (this.state != null) {
			this.state.deleteObserver(this);
		}
		this.state = state;
		state.addObserver(this);
		invalidate();
	}

	/**
	 * The image's width/height ratio divided by the view's, or 1 before both are known.
	 */
	public float getAspect() {
		// Example: a 400x300 bitmap in a 300x300 view gives 1.33 / 1 = 1.33, the image being
		// relatively wider than the view.
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			return 1.0f;
		}
		return ((float) bitmap.getWidth() / bitmap.getHeight()) / ((float) getWidth() / getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null || bitmap.isRecycled() || state == null) {
			return;
		}
		float aspect = getAspect();
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		// ZoomState zoom is relative to the view, so multiplying by view size over bitmap size
		// gives screen pixels per bitmap pixel. Example with aspect 1.33, zoom 1, a 300x300 view
		// and a 400x300 bitmap: zoomX = 1*300/400 = 0.75 and zoomY = 0.75*300/300 = 0.75.
		float zoomX = state.getZoomX(aspect) * viewWidth / bitmapWidth;
		float zoomY = state.getZoomY(aspect) * viewHeight / bitmapHeight;

		// The source is centred on the pan point and spans view size divided by zoom in bitmap
		// pixels. In the example, left = 200 - 300/1.5 = 0 and right = 400, while top = 150 - 200
		// = -50 and bottom = 350.
		src.left = (int) (state.getPanX() * bitmapWidth - viewWidth / (zoomX * 2));
		src.top = (int) (state.getPanY() * bitmapHeight - viewHeight / (zoomY * 2));
		src.right = (int) (src.left + viewWidth / zoomX);
		src.bottom = (int) (src.top + viewHeight / zoomY);
		dst.set(0, 0, viewWidth, viewHeight);

		// Parts of the source outside the bitmap shrink the destination instead.
		if (src.left < 0) {
			dst.left += -src.left * zoomX;
			src.left = 0;
		}
		if (src.right > bitmapWidth) {
			dst.right -= (src.right - bitmapWidth) * zoomX;
			src.right = bitmapWidth;
		}
		// In the example src.top of -50 moves dst.top down by 50*0.75, truncated to 37, and the
		// matching bottom trim centres the image vertically.
		if (src.top < 0) {
			dst.top += -src.top * zoomY;
			src.top = 0;
		}
		if (src.bottom > bitmapHeight) {
			dst.bottom -= (src.bottom - bitmapHeight) * zoomY;
			src.bottom = bitmapHeight;
		}
		canvas.drawBitmap(bitmap, src, dst, paint);
	}

	@Override
	public void update(Observable observable, Object data) {
		invalidate();
	}
}
