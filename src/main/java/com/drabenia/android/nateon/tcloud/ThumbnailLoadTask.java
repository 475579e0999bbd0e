/*
 * Fetches one item's thumbnail from its thumbnailPath off the UI thread. Back on the UI thread, it
 * hands a decoded bitmap to the adapter, which shows it and caches it under the contentId.
 * Otherwise it shows the file-type icon.
 */
package com.drabenia.android.nateon.tcloud;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.drabenia.android.nateon.tcloud.data.TCloudContentData;
import com.drabenia.android.nateon.tcloud.data.TCloudHelper;

/**
 * 썸네일 URL로부터 이미지 비트맵을 가져와 이미지 뷰에 설정한다.
 */
final class ThumbnailLoadTask extends AsyncTask {
	final TCloudContentListAdapter adapter;
	private TCloudContentData data = null;
	private String imageUrl = null;
	/**
	 * contentId serves as the cache key for the saved JPEG.
	 */
	private String imageKey = null;
	private ImageView imageView = null;
	
	private Bitmap bitmap = null;
	
	public ThumbnailLoadTask(TCloudContentListAdapter adapter, TCloudContentData data, ImageView view) {
		this.adapter = adapter;
		
		this.data = data;
		this.imageUrl = data.thumbnailPath;
		this.imageKey = data.contentId;
		this.imageView = view;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// A null or empty path skips the download, so bitmap stays null and onPostExecute falls
		// back to the icon.
		if (imageUrl != null && ! "".equals(imageUrl)) {
			bitmap = TCloudContentListAdapter.loadBitmap(imageUrl);
		}

		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((Void) result);
		
		// bitmap is also null when loadBitmap fails, since it logs the exception and returns null.
		if (bitmap != null) {
			adapter.setThumbnail(data, bitmap, imageKey, imageView);
		} else {
			// Clearing thumbnail makes getView keep showing the icon for this item.
			data.thumbnail = null;
			int iconId = TCloudHelper.getFileIconRes(data.mediaTypeCode);
			imageView.setImageResource(iconId);
		}
	}
}
