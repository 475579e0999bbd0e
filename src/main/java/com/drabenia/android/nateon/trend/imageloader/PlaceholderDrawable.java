/*
 * Draws the loader's placeholder drawable in place of an image and keeps a weak reference to the
 * ImageLoadTask bound to the view. Drawing and size queries use loader.placeholder when it is set
 * and otherwise fall back to the Drawable defaults, so a null placeholder draws nothing. getTask
 * lets a caller find out which task owns a view. Because the reference is weak, the task can be
 * collected, and getTask then returns null.
 */
package com.drabenia.android.nateon.trend.imageloader;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

/**
 * Placeholder drawable.
 * 
 * @see ImageLoader
 */
final class PlaceholderDrawable extends Drawable {

    final ImageLoader loader;

    /**
     * Weak, so holding this drawable does not by itself keep the task reachable.
     */
    private final WeakReference taskRef;

    /**
     * @param imageLoader
     *            the image loader instance
     * @param bitmapDownloaderTask
     *            the downloader task
     */
    public PlaceholderDrawable(final ImageLoader imageLoader, final ImageLoadTask bitmapDownloaderTask) {

        this.loader = imageLoader;

        this.taskRef = new WeakReference<ImageLoadTask>(bitmapDownloaderTask);
    }

    public final ImageLoadTask getTask() {

        /*
         * Returns null once the task is no longer referenced.
         */
        return (ImageLoadTask) this.taskRef.get();
    }

    @Override
    public final void draw(final Canvas canvas) {

        if (this.loader.placeholder != null) {
        	
            // Bounds are reset to the canvas clip on each draw, so the placeholder fills the
            // visible area instead of its own intrinsic size.
            this.loader.placeholder.setBounds(canvas.getClipBounds());
            this.loader.placeholder.draw(canvas);
        }
    }

    @Override
    public final int getIntrinsicHeight() {

        int height = super.getIntrinsicHeight();

        if (this.loader.placeholder != null) {
            height = this.loader.placeholder.getIntrinsicHeight();
        }

        return height;
    }

    @Override
    public final int getIntrinsicWidth() {

        int width = super.getIntrinsicWidth();

        if (this.loader.placeholder != null) {
            width = this.loader.placeholder.getIntrinsicWidth();
        }

        return width;
    }

    @Override
    public final int getMinimumHeight() {

        // The result of this first super call is discarded; the value returned comes either from
        // the placeholder or from the second super call.
        super.getMinimumHeight();

        if (this.loader.placeholder != null) {
            return this.loader.placeholder.getMinimumHeight();
        }

        return super.getMinimumHeight();
    }

    @Override
    public final int getMinimumWidth() {

        super.getMinimumWidth();

        if (this.loader.placeholder != null) {
            return this.loader.placeholder.getMinimumWidth();
        }

        return super.getMinimumWidth();
    }

    @Override
    public final int getOpacity() {

        return PixelFormat.UNKNOWN;
    }

    /**
     * Alpha and color filter are accepted but not passed on to the placeholder, so they have no
     * visible effect.
     */
    @Override
    public final void setAlpha(final int alpha) {
    }

    @Override
    public final void setColorFilter(final ColorFilter cf) {
    }
}
