/*
 * Builds a thumbnail from a path on a background thread and stores it in the shared ImageCache
 * under that same path. It then sets the thumbnail on the ImageView on the UI thread.
 */
package com.drabenia.android.nateon.talk.note.layout;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talklib.image.ImageUtils;
import com.drabenia.android.nateon.talklib.image.cache.CacheType;
import com.drabenia.android.nateon.talklib.image.cache.ImageCache;

/**
 * 노트 message list item에 표시할 이미지를 비동기로 가져와 캐시에 넣고
 * ImageView에 적용하는 Task.
 */
final class NoteImageLoadTask extends AsyncTask<String, Integer, Bitmap> {

	final NoteListItemLayout layout;
	private final ImageView imageView;
	private final ImageCache imageCache;

	NoteImageLoadTask(NoteListItemLayout layout, ImageCache imageCache, ImageView imageView) {
		super();
		this.layout = layout;
		this.imageCache = imageCache;
		this.imageView = imageView;
	}

	@Override
	protected final Bitmap doInBackground(String... params) {
		// Only params[0] is read, and it serves as both the thumbnail source and the cache key; a
		// null thumbnail is not cached.
		Bitmap bitmap = ImageUtils.createThumbnail(params[0], CacheType.NOTE.isTransformed());
		if (bitmap != null)
			imageCache.put(params[0], bitmap);
		return bitmap;
	}

	/**
	 * onPostExecute runs on the UI thread, so the view is updated here rather than in
	 * doInBackground.
	 */
	@Override
	protected final void onPostExecute(Bitmap bitmap) {
		// imageview가 존재하고 : bitmap이 존재한다면 적용, bitmap이 존재하지 않는다면 base image로 지정한다.
		if (imageView != null) {
			if (bitmap != null)
				imageView.setImageBitmap(bitmap);
			else
				imageView.setImageDrawable(layout.getResources().getDrawable(R.drawable.icon_photo));
		}

		super.onPostExecute(bitmap);
	}
}
