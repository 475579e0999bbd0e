/*
 * Downloads images on ImageDownloadThread workers while capping how many of them run at once.
 * enqueue starts a worker immediately while activeCount is below maxActive, and otherwise parks
 * the task in pending. onDownloaded frees a slot, decodes the bytes and notifies the callback,
 * then starts queued tasks until the cap is reached again. activeCount is shared by both paths, so
 * each started worker must lead to exactly one onDownloaded call.
 */
package com.drabenia.android.nateon.trend.portalmini.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.Collection;

public final class ImageLoader {

	/**
	 * This cap applies to loaders built with the public constructor.
	 */
	private final int defaultLimit = 10; 
	private int maxActive;
	/**
	 * startWorker increments this count and onDownloaded decrements it. If the two drift apart,
	 * queued tasks either never start or exceed the cap.
	 */
	private int activeCount;
	private Context context = null;
	private Collection pending = null;
	private ImageCallback callback = null;

	public ImageLoader(Context context, ImageCallback callback) {
		this.context = null;
		this.pending = null;
		this.callback = null;
		this.context = context;
		this.callback = callback;
		this.maxActive = defaultLimit;
		this.activeCount = 0;
		this.pending = new ArrayList();
	}

	/**
	 * This constructor takes a caller-chosen cap instead of the default. With a cap of 0 or less,
	 * canStartMore is always false, so every task only goes to pending.
	 */
	private ImageLoader(Context context, ImageCallback callback, int maxActive) {
		this.context = null;
		this.pending = null;
		this.callback = null;
		this.context = context;
		this.callback = callback;
		this.maxActive = maxActive;
		this.activeCount = 0;
		this.pending = new ArrayList();
	}

	private void setMaxActive(int i) {
		maxActive = i;
	}

	private boolean canStartMore() {
		// Compares with <, so no new worker starts once activeCount reaches maxActive.
		return activeCount < maxActive;
	}

	/**
	 * Each pass reads the first element from a fresh iterator and then removes it. On the
	 * ArrayList, tasks therefore start in the order they were queued.
	 */
	private void startPending() {
		while (canStartMore() && pending.iterator().hasNext()) {
			ImageDownloadThread task = (ImageDownloadThread) pending.iterator().next();
			pending.remove(task);
			startWorker(task);
		}
	}
	
	/**
	 * Returns false without creating a task when the url is null or empty. Otherwise it returns
	 * true, even if the task was only queued.
	 */
	public final boolean enqueue(String url, Object target) {
		if (url == null || url.equals("")) {
			return false;
		}
		ImageDownloadThread task = new ImageDownloadThread(this, context, url, target);
		if (canStartMore()) {
			startWorker(task);
		} else {
			pending.add(task);
		}
		return true;
	}
	
	private void startWorker(ImageDownloadThread task) {
		// A thread that is already running is skipped, so the counter is not raised twice for it.
		if (!task.isAlive()) {
			activeCount++;
			task.start();
		}
	}
	
	private void load(String url) {
		enqueue(url, null);
	}
	
	public final void onDownloaded(Object target, byte[] data) {
		// The count is lowered before startPending runs, so the slot this download held is free
		// for the next queued task.
		activeCount--;
		Bitmap image = decodeBitmap(data);	// 이미지 디코딩
		if (callback != null) {
			callback.onImageLoaded(target, image);
		}
		startPending();
	}
	
	private static Bitmap decodeBitmap(byte[] data) {
		Bitmap image = null;
		try {
			// Null data throws on data.length. That exception, like any decoding failure, is
			// caught here and yields a null bitmap.
			image = BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			image = null;
		}
		return image;
	}
}
