/*
 * Background download of one url. The result is cached and shown in a weakly held ImageView, or
 * passed to the loader's callback when no view is reachable. doInBackground records the url, which
 * cancelPreviousTask later compares, and delegates to ImageLoader.downloadBitmap.
 */
package com.drabenia.android.nateon.talklib.image.cache;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.drabenia.android.nateon.talklib.image.ImageUtils;

import java.lang.ref.WeakReference;

final class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
	final ImageLoader imageLoader;
	private final WeakReference<ImageView> viewRef;
	String url;
	private CacheType cacheType;
	private int position;

	public ImageLoadTask(ImageLoader imageLoader, int position, ImageView view, CacheType cacheType) {
		this.imageLoader = imageLoader;
		viewRef = new WeakReference<ImageView>(view);
		this.cacheType = cacheType;
		this.position = position;
	}

	public ImageLoadTask(ImageLoader imageLoader, int position, ImageView view) {
		this.imageLoader = imageLoader;
		viewRef = new WeakReference<ImageView>(view);
		this.position = position;
	}

	@Override
	protected final Bitmap doInBackground(String... params) {
		Bitmap bitmap = null;
		if ((params != null) && (params.length > 0)) {
			url = params[0];
			bitmap = imageLoader.downloadBitmap(cacheType, url);
		}

		return bitmap;
	}

	@Override
	protected final void onPostExecute(Bitmap bitmap) {
		// A cancelled task's result is treated as null, so it is neither cached nor shown.
		if (isCancelled()) {
			bitmap = null;
		}

		if (viewRef != null) {
			ImageView iView = viewRef.get();
			if (iView != null) {

				if ((url != null) && (bitmap != null)) {
					imageLoader.cacheBitmap(cacheType, url, bitmap);
				}

				// In CORRECT mode the bitmap is shown only if this is still the task in the view's
				// AsyncDrawable, so a reused view is not overwritten by an older url. Other modes
				// set it whenever the bitmap is non-null.
				if ((this == ImageLoader.getAsyncTask(iView)) || (imageLoader.loadMode != LoadMode.CORRECT)) {
					if (bitmap != null) {
						if ((cacheType != null) && cacheType.isTransformed()) {
							iView.setImageBitmap(ImageUtils.roundCorners(bitmap, 5, 5));
						} else {
							iView.setImageBitmap(bitmap);
						}
					}
				}
			} else if (imageLoader.callback != null) {
				if (position == ImageLoader.noPositionId) {
					imageLoader.callback.onImageLoaded(bitmap);
				} else {
					imageLoader.callback.onImageLoadedAt(position, bitmap);
				}
			}
		}
	}
}
