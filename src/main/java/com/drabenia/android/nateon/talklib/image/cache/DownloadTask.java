/*
 * Runnable that fetches one queued image. run wires an ImageLoader to a DownloadTaskCallback for
 * this task, so the bitmap comes back, with this task's key and view, to the ImageReadyListener
 * given at construction.
 */
package com.drabenia.android.nateon.talklib.image.cache;

import android.content.Context;
import android.widget.ImageView;

import com.drabenia.android.nateon.R;

final class DownloadTask implements Runnable {
	public DownloadTask(DownloadThread downloader, Context context, ImageView view, String key, ImageReadyListener callback) {
		this.downloader = downloader;
		this.context = null;
		this.key = null;
		this.view = null;
		this.callback = null;

		if (context != null)
			this.context = context;
		if (key != null)
			this.key = key;
		if (view != null)
			this.view = view;
		if (callback != null)
			this.callback = callback;
	}

	@Override
	public final void run() {
		DownloadTaskCallback callback = new DownloadTaskCallback(this);
		ImageLoader downloader = new ImageLoader(context, null);
		downloader.setCallback(callback);
		
		// The address is the thumbnail_img_90 string resource with the key substituted, so run
		// needs a non-null context.
		downloader.loadInto(
				CacheType.PROFILE, 
				String.format(context.getString(R.string.thumbnail_img_90), this.key), 
				null);
	}

	Context context;
	String key;
	ImageView view;
	ImageReadyListener callback;
	final DownloadThread downloader;
}
