package com.drabenia.android.nateon.trend.imageloader;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Background downloader.
 * 
 * @see ImageLoader
 */
final class ImageLoadTask extends AsyncTask<String, Object, Bitmap> {

    String url;

    /**
     * Held weakly so a pending download does not keep a discarded ImageView alive. get() returns
     * null once the view has been collected.
     */
    private final WeakReference imageViewRef;

    final ImageLoader loader;
    
    private boolean cancelled = false;
    
    private boolean useCache = false;

    private ImageLoadTask(final ImageLoader loader, final ImageView imageView) {

        this.loader = loader;

        this.imageViewRef = new WeakReference<ImageView>(imageView);
    }
    
    public ImageLoadTask(ImageLoader loader, ImageView imageView, boolean useCache) {
    	

        this.loader = loader;

        this.imageViewRef = new WeakReference<ImageView>(imageView);
        
        this.useCache = useCache;
    }

    private Bitmap load(final String... params) {

        Bitmap bitmap = null;

        // Kept on the task so that deliver() can cache the result under the same key after the
        // background work ends.
        url = params[0];

        if (url == null) {
            return null;
        }

        // A disk hit goes into memoryCache, under its lock, and skips the network download.
        if (loader.source == CacheMode.DISK) {
            bitmap = ImageCache.getInstance(loader.context,useCache).getBitmap(url);
            
            if (bitmap != null) {
                synchronized (loader.memoryCache) {
                    loader.memoryCache.put(url, bitmap);
                }
                return bitmap;
            }
        }

		bitmap = loader.download(url,useCache);

        return bitmap;
    }

    private void deliver(Bitmap bitmap) {

        // A cancelled task still reaches cacheBitmap, but always with null.
        if (isCancelled()) {
            bitmap = null;
        }

        // Populate cache
        loader.cacheBitmap(url, bitmap);

        // cancelled is set only by cancelLoad(), so a plain cancel(true) is caught only by the
        // isCancelled() check above.
        if (!cancelled && this.imageViewRef != null) {

            ImageView imageView = (ImageView) this.imageViewRef.get();

            if (imageView == null) {
                return;
            }

            ImageLoadTask imagTask = ImageLoader.getBitmapTask(imageView);

            // Update the view only while it is still bound to this task, unless the loader is not in CORRECT mode
            if (this == imagTask || loader.mode != LoadStatus.CORRECT) {

                if (bitmap != null) {

                    imageView.setImageBitmap(bitmap);

                    return;

                } else {

                    // A null result puts the view back to its placeholder setup instead of leaving
                    // an older image showing.
                    ImageLoader.setupImageView(imageView);
                }
            }
        }
    }

    @Override
    protected final void onPostExecute(Bitmap bitmap) {

        deliver(bitmap);
    }

    /** 
     * Marks this task as cancelled so its result is not delivered, then cancels it.
     */
    public final void cancelLoad() {
    	
    	// Set before cancel(true), which may interrupt the download while it is running.
    	cancelled = true;
        cancel(true);
    }

    /**
     * Runs on the AsyncTask worker thread. onPostExecute then delivers the result on the UI
     * thread.
     */
    @Override
    protected final Bitmap doInBackground(final String... params) {

        return load(params);
    }
}
