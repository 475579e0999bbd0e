/*
 * Backs the file box list: each row is inflated once, given a FileBoxViewHolder as its tag, and
 * rebound on every getView call. Thumbnails come from the shared NOTE image cache. On a miss, an
 * item with a thumbnail URL starts an ImageLoader download, and an item with only a file path
 * starts a ThumbnailTask. Both report back by flagging the item and calling notifyDataSetChanged,
 * which reruns getView and this time finds the bitmap in the cache. The static task map is shared
 * by all adapter instances and is emptied by setItems.
 */
package com.drabenia.android.nateon.talk.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talklib.image.cache.CacheType;
import com.drabenia.android.nateon.talklib.image.cache.ImageCache;
import com.drabenia.android.nateon.talklib.image.cache.ImageCallback;
import com.drabenia.android.nateon.talklib.image.cache.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class FileBoxAdapter extends BaseAdapter implements ImageCallback {
    /**
     * Running ThumbnailTasks keyed by local file path, so rebinding a row whose thumbnail is still
     * being made does not start a second task. A task removes its own entry when it finishes, and
     * setItems removes all of them at once.
     */
    static HashMap thumbnailTasks = new HashMap();
    /**
     * Must be a FileBoxActivity, because the load callbacks cast it to read pendingAction.
     */
    Context context;
    private ArrayList items;

    public FileBoxAdapter(Context activityContext, ArrayList fileItems) {
        context = null;
        items = null;
        context = activityContext;
        items = fileItems;
    }

    /**
     * Returns the cached bitmap, or null, in which case a load is started so a later redraw can
     * show the image. A non-empty thumbnail URL takes precedence over the file path. An item with
     * neither yields null and starts nothing.
     */
    private Bitmap loadThumbnail(int position, FileBoxItemData item) {
        Bitmap bitmap = null;
        ImageCache cache = ImageCache.getInstance(context, CacheType.NOTE);
        String thumbnailUrl = item.getThumbnailUrl();
        if (thumbnailUrl == null || thumbnailUrl.length() <= 0) {
            if (item.getFilePath() != null && item.getFilePath().length() > 0) {
                bitmap = cache.get(item.getFilePath());
                if (bitmap == null) {
                    String filePath = item.getFilePath();
                    // A task that is still RUNNING for this path will deliver the image, so null
                    // is returned. Any other status means a stale entry, which is dropped before a
                    // new task replaces it.
                    if (thumbnailTasks.containsKey(filePath)) {
                        ThumbnailTask runningTask = (ThumbnailTask) thumbnailTasks
                                .get(filePath);
                        if (runningTask != null
                                && runningTask.getStatus() == AsyncTask.Status.RUNNING) {
                            return bitmap;
                        }
                        thumbnailTasks.remove(filePath);
                    }
                    ThumbnailTask newTask = new ThumbnailTask(this,
                            cache, position, filePath);
                    newTask.execute(new String[0]);
                    // When called from getView on the UI thread, this put happens before the
                    // task's onPostExecute can run, because that callback is also posted to the UI
                    // thread; the task's own removal therefore always comes after this entry
                    // exists.
                    thumbnailTasks.put(filePath, newTask);
                }
            }
        } else {
            bitmap = cache.get(thumbnailUrl);
            if (bitmap != null) {
                return bitmap;
            }
            // A new loader is made for each request, and its result comes back through
            // onImageLoadedAt with this position.
            ImageLoader imageloader = new ImageLoader(context);
            imageloader.setCallback(this);
            imageloader.loadAt(CacheType.NOTE, thumbnailUrl, position);
        }
        return bitmap;
    }

    // Lets the view holder reach the private thumbnail loader.
    static Bitmap loadThumbnailFor(FileBoxAdapter adapter, int position, FileBoxItemData item) {
        return adapter.loadThumbnail(position, item);
    }

    private void startThumbnailTask(ImageCache cache, int position, String filePath) {
        if (thumbnailTasks.containsKey(filePath)) {
            ThumbnailTask runningTask = (ThumbnailTask) thumbnailTasks.get(filePath);
            if (runningTask != null
                    && runningTask.getStatus() == AsyncTask.Status.RUNNING) {
                return;
            }
            thumbnailTasks.remove(filePath);
        }
        ThumbnailTask newTask = new ThumbnailTask(this, cache, position, filePath);
        newTask.execute(new String[0]);
        thumbnailTasks.put(filePath, newTask);
    }

    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Returns null for a null list or for a position outside 0..size-1, so the asynchronous
     * callbacks can tell when their row no longer exists.
     */
    public final FileBoxItemData getFileItem(int position) {
        FileBoxItemData item = null;
        if (items != null && position >= 0 && position < items.size()) {
            item = (FileBoxItemData) items.get(position);
        }
        return item;
    }

    public final Object getItem(int position) {
        return getFileItem(position);
    }

    /**
     * Ids are positions, so they do not follow an item across setItems.
     */
    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View view, ViewGroup parent) {
        View row = view;
        if (view == null) {
            row = LayoutInflater.from(context).inflate(
                    R.layout.filebox_item, parent, false);
            row.setTag(new FileBoxViewHolder(this, row));
        }
        FileBoxViewHolder holder = (FileBoxViewHolder) row.getTag();
        if (items != null) {
            // Unlike getFileItem, this indexes directly, so position must lie within the list.
            holder.bind(position, (FileBoxItemData) items.get(position));
        }
        return row;
    }

    public final void onImageLoaded(Bitmap bitmap) {
    }

    /**
     * ImageLoader calls this for URL thumbnails. A null bitmap or a position that no longer exists
     * changes nothing. Otherwise the item is flagged, and the list is redrawn only while the
     * activity's pendingAction is 0.
     */
    public final void onImageLoadedAt(int position, Bitmap bitmap) {
        if (bitmap != null) {
            FileBoxItemData item = getFileItem(position);
            if (item != null) {
            	item.setThumbnailUpdated(Boolean.valueOf(true));
                if (((FileBoxActivity) context).pendingAction == 0)
				{
                    notifyDataSetChanged();
				}
            }
        }
    }

    /**
     * Replaces the list and cancels every thumbnail task, because their positions refer to the old
     * list. AsyncTask skips onPostExecute for a cancelled task, so those tasks never remove
     * themselves, and the map is cleared here instead.
     */
    public final void setItems(ArrayList newItems) {
        items = newItems;
        if (!thumbnailTasks.isEmpty()) {
            Iterator iterator = thumbnailTasks.values().iterator();
            if (iterator != null) {
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    ThumbnailTask task = (ThumbnailTask) iterator
                            .next();
                    if (task != null) {
                        task.cancel(true);
                    }
                } while (true);
            }
            thumbnailTasks.clear();
        }
        notifyDataSetChanged();
    }
}
