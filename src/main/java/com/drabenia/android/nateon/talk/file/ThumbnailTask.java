/*
 * Renders a thumbnail from a local file path on a worker thread and stores it in the shared image
 * cache under that path. Then, on the UI thread, it flags the adapter's item and asks for a
 * redraw. It removes its own entry from FileBoxAdapter.thumbnailTasks when done, so the adapter
 * can start a new task for that path later.
 */
package com.drabenia.android.nateon.talk.file;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.drabenia.android.nateon.talklib.image.ImageUtils;
import com.drabenia.android.nateon.talklib.image.cache.CacheType;
import com.drabenia.android.nateon.talklib.image.cache.ImageCache;

final class ThumbnailTask extends AsyncTask {
    final FileBoxAdapter adapter;
    ImageCache thumbnailLoader;
    /**
     * Holds the local file path, which is both the source file and the cache key the adapter looks
     * up.
     */
    String url;
    int position;

    public ThumbnailTask(FileBoxAdapter owner,
            ImageCache imageCache, int itemPosition, String path) {
        super();
        thumbnailLoader = null;
        url = null;
        position = 0;
        adapter = owner;
        thumbnailLoader = imageCache;
        position = itemPosition;
        url = path;
    }

    private Bitmap loadBitmap() {
        Bitmap bitmap = ImageUtils.createThumbnail(url, CacheType.NOTE
                .isTransformed());
        thumbnailLoader.put(url, bitmap);
        return bitmap;
    }

    private void updateView(Bitmap bitmap) {
        FileBoxItemData item = adapter.getFileItem(position);
        if (!isCancelled() && bitmap != null && item != null) {
        	item.setThumbnailUpdated(Boolean.valueOf(true));
            if (((FileBoxActivity) adapter.context).pendingAction == 0)
			{
                adapter.notifyDataSetChanged();
			}
        }
        FileBoxAdapter.thumbnailTasks.remove(url);
        super.onPostExecute(bitmap);
    }

    /**
     * Params are ignored. The bitmap is cached before this returns, so the redraw requested in
     * onPostExecute finds it.
     */
    protected final Object doInBackground(Object params[]) {
        Bitmap bitmap = ImageUtils.createThumbnail(url, CacheType.NOTE
                .isTransformed());
        thumbnailLoader.put(url, bitmap);
        return bitmap;
    }

    protected final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        FileBoxItemData item = adapter.getFileItem(position);
        // The item is looked up again by position. A cancelled task, a null bitmap or a position
        // no longer in the list skips the redraw, and so does a nonzero pendingAction on the
        // activity.
        if (!isCancelled() && bitmap != null && item != null) {
        	item.setThumbnailUpdated(Boolean.valueOf(true));
            if (((FileBoxActivity) adapter.context).pendingAction == 0)
			{
                adapter.notifyDataSetChanged();
			}
        }
        // The entry is removed even when the bitmap is null, so the next bind of that row can
        // start a new attempt.
        FileBoxAdapter.thumbnailTasks.remove(url);
        super.onPostExecute(bitmap);
    }
}
