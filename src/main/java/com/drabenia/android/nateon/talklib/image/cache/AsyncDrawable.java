/*
 * Placeholder drawable that shows the loader's default bitmap and holds a weak link to the task
 * loading into its view, so the loader can find that task, compare it or cancel it.
 */
package com.drabenia.android.nateon.talklib.image.cache;

import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

final class AsyncDrawable extends BitmapDrawable {
	private final WeakReference<ImageLoadTask> taskRef;
	final ImageLoader owner;

	public AsyncDrawable(ImageLoader imageLoader, ImageLoadTask task) {
		super(imageLoader.resources, imageLoader.defaultBitmap);
		owner = imageLoader;
		taskRef = new WeakReference<ImageLoadTask>(task);
	}

	public final ImageLoadTask getTask() {
		return taskRef.get();
	}
}
