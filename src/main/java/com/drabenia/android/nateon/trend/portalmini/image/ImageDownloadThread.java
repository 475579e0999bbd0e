package com.drabenia.android.nateon.trend.portalmini.image;

import android.content.Context;

import com.drabenia.android.nateon.trend.portalmini.util.PortalHttpClient;
import com.drabenia.android.nateon.trend.portalmini.util.PortalHttpResponse;

/**
 * Downloads one image url and hands its bytes (null when the download fails) back to the loader
 * with the request's target.
 */
final class ImageDownloadThread extends Thread {

	private final ImageLoader loader;
	private final String url;
	private final Object target;

	ImageDownloadThread(ImageLoader loader, Context context, String url, Object target) {
		this.loader = loader;
		this.url = url;
		this.target = target;
	}

	@Override
	public final void run() {
		PortalHttpResponse response = PortalHttpClient.getInstance().get(url.replaceAll("&amp;", "&"), null);
		loader.onDownloaded(target, response != null && response.getStatusCode() == 200 ? response.getBodyBytes() : null);
	}
}
