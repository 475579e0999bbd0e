/*
 * Fetches bitmaps over HTTP and delivers them either into an ImageView or to an ImageCallback,
 * with one ImageCache per CacheType. load, loadAt and loadInto try the cache first and dispatch a
 * download only on a miss, while preload always dispatches. How dispatchLoad runs depends on
 * loadMode; by default it starts an ImageLoadTask behind an AsyncDrawable placeholder. Finished
 * tasks call back into cacheBitmap and the shared callback field, so setCallback should run before
 * any load that has no view.
 */
package com.drabenia.android.nateon.talklib.image.cache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talklib.image.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class ImageLoader {
	private static int[] loadModeOrdinals;

	LoadMode loadMode = LoadMode.CORRECT;

	private static int placeholderResId = R.drawable.loading_black_0;
	private static int placeholderHeight = 100;

	private Context context = null;
	Resources resources = null;
	Bitmap defaultBitmap = null;

	ImageCallback callback = null;

	/**
	 * Position marker meaning no list position; results carrying it go to onImageLoaded.
	 */
	static int noPositionId = -1;

	public ImageLoader(Context context) {
		this.context = context;
		this.resources = context.getResources();
		defaultBitmap = BitmapFactory.decodeResource(resources, placeholderResId);
	}

	/**
	 * Falls back to the loading_black_0 resource when the given id decodes to null.
	 */
	public ImageLoader(Context context, int placeholderResId) {
		this.context = context;
		this.resources = context.getResources();
		defaultBitmap = BitmapFactory.decodeResource(resources, placeholderResId);
		if (defaultBitmap == null) {
			defaultBitmap = BitmapFactory.decodeResource(resources, ImageLoader.placeholderResId);
		}
	}

	public ImageLoader(Context context, Bitmap defaultBitmap) {
		this.context = context;
		this.resources = context.getResources();
		this.defaultBitmap = defaultBitmap;
		if (this.defaultBitmap == null) {
			this.defaultBitmap = BitmapFactory.decodeResource(resources, ImageLoader.placeholderResId);
		}
	}

	void cacheBitmap(final CacheType type, final String url, final Bitmap bitmap) {
		if (bitmap != null) {
			ImageCache cache = ImageCache.getInstance(context, type);
			cache.put(url, bitmap);
		}
	}

	public final void setCallback(ImageCallback callback) {
		this.callback = callback;
	}

	public final void load(final CacheType type, final String url) {
		loadImage(type, url, null, noPositionId);
	}

	public final void loadAt(final CacheType type, final String url, final int position) {
		loadImage(type, url, null, position);
	}

	public final void loadInto(final CacheType type, final String url, final ImageView view) {
		loadImage(type, url, view, noPositionId);
	}

	public final void preload(final CacheType type, final String url) {
		dispatchLoad(type, url, null, noPositionId);
	}

	/**
	 * A cache hit with a view cancels any pending task for another url, then shows the bitmap,
	 * rounded with radius 5 for transformed types. A hit without a view goes to the callback. A
	 * hit with neither view nor callback does nothing.
	 */
	private void loadImage(final CacheType type, final String url, final ImageView view, final int position) {
		ImageCache cache = ImageCache.getInstance(context, type);
		Bitmap bitmap = cache.get(url);
		if (bitmap == null) {
			dispatchLoad(type, url, view, position);
		} else if (view != null) {
			cancelPreviousTask(url, view);
			if (type.isTransformed()) {
				view.setImageBitmap(ImageUtils.roundCorners(bitmap, 5, 5));
			} else {
				view.setImageBitmap(bitmap);
			}
		} else if (callback != null) {
			if (position == noPositionId) {
				callback.onImageLoaded(bitmap);
			} else {
				callback.onImageLoadedAt(position, bitmap);
			}
		}
	}

	/**
	 * Returns false when the view's pending task already loads this url, so callers skip the
	 * duplicate. A task for a different url, or one that hasn't recorded its url yet, is cancelled
	 * and true is returned. A view without an AsyncDrawable also gets true.
	 */
	private static boolean cancelPreviousTask(String url, ImageView view) {
		ImageLoadTask oldTask = getAsyncTask(view);
		if (oldTask != null) {
			if (oldTask.url == null || !oldTask.url.equals(url)) {
				oldTask.cancel(true);
			} else {
				return false;
			}
		}

		return true;
	}

	static ImageLoadTask getAsyncTask(ImageView view) {
		if (view != null) {
			Drawable drawable = view.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				return ((AsyncDrawable) drawable).getTask();
			}
		}

		return null;
	}

	/**
	 * Exceptions are swallowed, so a failed dispatch simply returns.
	 */
	private void dispatchLoad(final CacheType type, final String url, ImageView view, final int position) {
		try {
			// A null url clears the view's image and starts nothing.
			if (url == null) {
				view.setImageDrawable(null);
				return;
			}

			if (!cancelPreviousTask(url, view)) {
				return;
			}

			Bitmap bitmap = null;

			switch (getLoadModeOrdinals()[loadMode.ordinal()]) {
				// NO_DOWNLOADED_DRAWABLE: the task has no cache type and no placeholder drawable,
				// so getAsyncTask cannot find it from the view.
				case 1:
					if (view != null) {
						view.setMinimumHeight(placeholderHeight);
					}
					ImageLoadTask task = new ImageLoadTask(this, position, view);
					task.execute(new String[]{url});
					break;

				// NO_ASYNC_TASK: downloads on the calling thread. A view gets the result after it
				// is cached; otherwise the callback gets it without caching.
				case 2:
					if (view != null) {
						bitmap = downloadBitmap(type, url);
						cacheBitmap(type, url, bitmap);
						if (type.isTransformed()) {
							view.setImageBitmap(ImageUtils.roundCorners(bitmap, 5, 5));
						} else {
							view.setImageBitmap(bitmap);
						}
					} else {
						bitmap = downloadBitmap(type, url);
						if (callback != null) {
							if (position == noPositionId) {
								callback.onImageLoaded(bitmap);
							} else {
								callback.onImageLoadedAt(position, bitmap);
							}

						}
					}
					break;

				// CORRECT: the AsyncDrawable ties the task to the view before it runs, which lets
				// onPostExecute and cancelPreviousTask match the view to its newest task.
				case 3:
					if (view != null) {
						task = new ImageLoadTask(this, position, view, type);
						view.setImageDrawable(new AsyncDrawable(this, task));
						view.setMinimumHeight(placeholderHeight);
						task.execute(new String[]{url});
					} else {
						ImageLoadTask task2 = new ImageLoadTask(this, position, view, type);
						task2.execute(new String[]{url});
					}
					break;

				// REMOTE and unmapped modes start nothing.
				case 4:
				default:
					break;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Builds once a table from LoadMode ordinal to case number: NO_DOWNLOADED_DRAWABLE 1,
	 * NO_ASYNC_TASK 2, CORRECT 3, REMOTE 4. A constant missing at run time leaves 0 and reaches
	 * the default case.
	 */
	private static int[] getLoadModeOrdinals() {
		int[] ordinals = loadModeOrdinals;
		if (ordinals != null) {
			return ordinals;
		}

		ordinals = new int[LoadMode.values().length];
		try {
			ordinals[LoadMode.CORRECT.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinals[LoadMode.NO_ASYNC_TASK.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinals[LoadMode.NO_DOWNLOADED_DRAWABLE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinals[LoadMode.REMOTE.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		loadModeOrdinals = ordinals;
		return ordinals;
	}

	/**
	 * Runs a blocking GET with a new DefaultHttpClient on the calling thread. Returns null on a
	 * non-200 status, a missing entity or any exception.
	 */
	final Bitmap downloadBitmap(final CacheType type, final String url) {
		Bitmap bitmap = null;
		HttpClient client = new DefaultHttpClient();
		HttpGet getRequest = null;
		try {
			getRequest = new HttpGet(url.trim());

			HttpResponse response = client.execute(getRequest);
			int statusCode = response.getStatusLine().getStatusCode();
			// A 404 leaves a null-bitmap entry in a cacheable type's cache, so later get calls for
			// url return null from memory.
			if (statusCode == HttpStatus.SC_NOT_FOUND) {
				if (type.isCacheable() && url != null) {
					ImageCache cache = ImageCache.getInstance(context, type);
					cache.invalidate(url);
				}
				return bitmap;
			}
			if (statusCode != HttpStatus.SC_OK) {
				return bitmap;
			}

			HttpEntity entity = response.getEntity();
			if (entity == null) {
				return bitmap;
			}
			InputStream instream = null;

			try {
				instream = entity.getContent();

				// Cacheable types are decoded and stored by ImageCache. NO_CACHE writes
				// <cacheDir>/ImageTemp_<hashCode>, decodes it without the transform and deletes it
				// in finally.
				if (type.isCacheable()) {
					ImageCache cache = ImageCache.getInstance(context, type);
					return cache.decodeAndCache(url, instream);
				}
				String tPath = context.getCacheDir() + "/ImageTemp_" + url.hashCode();
				File temp = new File(tPath);
				FileOutputStream fos = new FileOutputStream(temp);
				try {
					instream = new SkipInputStream(instream);
					byte[] buf = new byte[1024];
					for (; ; ) {
						int len = instream.read(buf);
						if (len > 0) {
							fos.write(buf, 0, len);
						} else {
							break;
						}
					}
					fos.flush();
					fos.close();
					return ImageUtils.decodeSafe(tPath, false);
				} finally {
					fos.close();
					temp.delete();
				}
			} finally {
				if (instream != null) {
					instream.close();
				}

				entity.consumeContent();
			}
		} catch (IOException e) {
			if (getRequest != null) {
				getRequest.abort();
			}
		} catch (IllegalStateException e) {
			if (getRequest != null) {
				getRequest.abort();
			}
		} catch (Exception e) {
			if (getRequest != null) {
				getRequest.abort();
			}
		}

		return bitmap;
	}

	private Bitmap getCachedBitmap(final CacheType type, final String url) {
		ImageCache cache = ImageCache.getInstance(context, type);
		return cache.get(url);
	}
}
