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

/**
 * List adapter for file box items. Image items take thumbnails from the NOTE cache, from a local
 * ThumbnailTask, or through an ImageLoader callback.
 */
public final class FileBoxAdapter extends BaseAdapter implements ImageCallback {
    /**
     * Static, so in-flight thumbnail tasks keyed by file path are shared by every adapter
     * instance. There is at most one running task per path.
     */
    static HashMap thumbnailTasks = new HashMap();
    Context context;
    private ArrayList items;

    public FileBoxAdapter(Context context1, ArrayList arraylist) {
        context = null;
        items = null;
        context = context1;
        items = arraylist;
    }

    /**
     * Returns the cached bitmap, or null on a miss. A miss starts a background load, and the row
     * is refreshed when that load finishes. A thumbnail URL takes priority over the local file
     * path. With neither, nothing is loaded and null is returned.
     */
    private Bitmap loadThumbnail(int i, FileBoxItemData fileboxitemdata) {
        Bitmap bitmap = null;
        ImageCache imagecache = null;
        ImageCache imagecache1 = ImageCache.getInstance(context, CacheType.NOTE);
        String s = fileboxitemdata.getThumbnailUrl();
        if (s == null || s.length() <= 0) {
            if (fileboxitemdata.getFilePath() != null && fileboxitemdata.getFilePath().length() > 0) {
                bitmap = imagecache1.get(fileboxitemdata.getFilePath());
                if (bitmap == null) {
                    String s1 = fileboxitemdata.getFilePath();
                    if (thumbnailTasks.containsKey(s1)) {
                        ThumbnailTask thumbnailtask = (ThumbnailTask) thumbnailTasks
                                .get(s1);
                        // A task still running for the same path is left alone, so repeated
                        // getView calls start no duplicates. A finished or cancelled entry is
                        // replaced.
                        if (thumbnailtask != null
                                && thumbnailtask.getStatus() == AsyncTask.Status.RUNNING) {
                            return bitmap;
                        }
                        thumbnailTasks.remove(s1);
                    }
                    ThumbnailTask thumbnailtask1 = new ThumbnailTask(this,
                            imagecache1, i, s1);
                    thumbnailtask1.execute(new String[0]);
                    // This runs on the UI thread, so the task's own removal in onPostExecute
                    // always comes after this put.
                    thumbnailTasks.put(s1, thumbnailtask1);
                }
            }
        } else {
            bitmap = imagecache1.get(s);
            if (bitmap != null) {
                return bitmap;
            }
            ImageLoader imageloader = new ImageLoader(context);
            imageloader.setCallback(this);
            // The position is passed so onImageLoadedAt can find the item to mark.
            imageloader.loadAt(CacheType.NOTE, s, i);
        }
        return bitmap;
    }

    // Lets the view holder reach the private thumbnail loader.
    static Bitmap loadThumbnailFor(FileBoxAdapter adapter, int i, FileBoxItemData fileboxitemdata) {
        return adapter.loadThumbnail(i, fileboxitemdata);
    }

    /**
     * Same per-path rule as in loadThumbnail: a running task is kept, and anything else is
     * replaced.
     */
    private void startThumbnailTask(ImageCache imagecache, int i, String s) {
        if (thumbnailTasks.containsKey(s)) {
            ThumbnailTask thumbnailtask = (ThumbnailTask) thumbnailTasks.get(s);
            if (thumbnailtask != null
                    && thumbnailtask.getStatus() == AsyncTask.Status.RUNNING) {
                return;
            }
            thumbnailTasks.remove(s);
        }
        ThumbnailTask thumbnailtask1 = new ThumbnailTask(this, imagecache, i, s);
        thumbnailtask1.execute(new String[0]);
        thumbnailTasks.put(s, thumbnailtask1);
    }

    public final int getCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    public final FileBoxItemData getFileItem(int i) {
        FileBoxItemData fileboxitemdata = null;
        // Out-of-range positions and a null list give null instead of throwing.
        if (items != null && i >= 0 && i < items.size()) {
            fileboxitemdata = (FileBoxItemData) items.get(i);
        }
        return fileboxitemdata;
    }

    public final Object getItem(int i) {
        return getFileItem(i);
    }

    /**
     * IDs are positions, so they change whenever the list changes.
     */
    public final long getItemId(int i) {
        return i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        View view1 = view;
        if (view == null) {
            view1 = LayoutInflater.from(context).inflate(
                    R.layout.filebox_item, viewgroup, false);
            // Rows are recycled. The holder is created once per inflated view and rebound on every
            // call.
            view1.setTag(new FileBoxViewHolder(this, view1));
        }
        FileBoxViewHolder fileboxviewholder = (FileBoxViewHolder) view1.getTag();
        if (items != null) {
            fileboxviewholder.bind(i, (FileBoxItemData) items.get(i));
        }
        return view1;
    }

    public final void onImageLoaded(Bitmap bitmap) {
    }

    public final void onImageLoadedAt(int i, Bitmap bitmap) {
        if (bitmap != null) {
            FileBoxItemData fileboxitemdata = getFileItem(i);
            if (fileboxitemdata != null) {
            	fileboxitemdata.setThumbnailUpdated(Boolean.valueOf(true));
                // context must be a FileBoxActivity or this cast throws. While pendingAction is
                // nonzero, only the item flag is set and the list is not redrawn.
                if (((FileBoxActivity) context).pendingAction == 0)
				{
                    notifyDataSetChanged();
				}
            }
        }
    }

    /**
     * The running tasks hold positions in the old list. Replacing the list therefore cancels all
     * of them and clears the map before redrawing.
     */
    public final void setItems(ArrayList arraylist) {
        items = arraylist;
        if (!thumbnailTasks.isEmpty()) {
            Iterator iterator = thumbnailTasks.values().iterator();
            if (iterator != null) {
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    ThumbnailTask thumbnailtask = (ThumbnailTask) iterator
                            .next();
                    if (thumbnailtask != null) {
                        thumbnailtask.cancel(true);
                    }
                } while (true);
            }
            thumbnailTasks.clear();
        }
        notifyDataSetChanged();
    }
}
