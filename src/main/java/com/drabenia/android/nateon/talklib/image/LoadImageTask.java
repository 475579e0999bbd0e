/*
 * Background loader for the viewer activity's local image. onPreExecute detaches and recycles any
 * previous bitmap on the main thread. doInBackground decodes imagePath, applies the EXIF rotation,
 * stores the result in the activity's bitmap field and sends message 0 to ImageHandler to display
 * it. On failure, onPostExecute falls back to loading imageUrl into the zoom view, or posts
 * InvalidFileRunnable when no URL is set.
 */
package com.drabenia.android.nateon.talklib.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talklib.image.zoom.ImageZoomView;

import java.io.IOException;

final class LoadImageTask extends AsyncTask {
    final ImageViewerActivity activity;

    LoadImageTask(ImageViewerActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on the worker thread and returns false only when decoding yields null. If the EXIF read
     * fails, the error is printed and the unrotated bitmap is kept.
     */
    private Boolean loadImage() {
        this.activity.bitmap = ImageUtils.decodeSafe(this.activity.imagePath, false);
        if (this.activity.bitmap == null) {
            return Boolean.valueOf(false);
        }
        try {
            // Rotate the bitmap according to its EXIF orientation
            String orientation = new ExifInterface(this.activity.imagePath).getAttribute(ExifInterface.TAG_ORIENTATION);
            // Only the three plain rotation values map to an angle; a missing tag, normal
            // orientation or flipped orientation leaves rotation at 0.
            int rotation = 0;
            if (orientation != null) {
                int orientationNum = Integer.parseInt(orientation);
                if (orientationNum == ExifInterface.ORIENTATION_ROTATE_90) {
                    rotation = 90;
                } else if (orientationNum == ExifInterface.ORIENTATION_ROTATE_180) {
                    rotation = 180;
                } else if (orientationNum == ExifInterface.ORIENTATION_ROTATE_270) {
                    rotation = 270;
                }
            }
            int width = this.activity.bitmap.getWidth();
            int height = this.activity.bitmap.getHeight();
            if (rotation > 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate((float) rotation);
                // For 90 and 270 the new bitmap has its sides swapped, so 400x300 becomes 300x400;
                // filter true smooths the resampling.
                this.activity.bitmap = Bitmap.createBitmap(this.activity.bitmap, 0, 0, width, height, matrix, true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The message is sent after rotation so the activity displays the final bitmap.
        this.activity.handler.sendEmptyMessage(0);
        return Boolean.valueOf(true);
    }

    private void showImage(Boolean result) {
        super.onPostExecute(result);
        if (!result.booleanValue()) {
            if (this.activity.imageUrl != null) {
                this.activity.zoomView = (ImageZoomView) this.activity.findViewById(R.id.zoomview);
                this.activity.zoomView.setVisibility(View.VISIBLE);
                this.activity.loadImage(this.activity.imageUrl);
                return;
            }
            new Handler().postDelayed(new InvalidFileRunnable(this), 500);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Clearing the zoom view before recycling keeps it from drawing a recycled bitmap.
        if (this.activity.bitmap != null) {
            this.activity.zoomView.setImage(null);
            this.activity.bitmap.recycle();
            this.activity.bitmap = null;
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return loadImage();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean bool = (Boolean) result;
        super.onPostExecute(bool);
        // A successful load needs nothing here because ImageHandler already shows the bitmap.
        if (!bool.booleanValue()) {
            if (this.activity.imageUrl != null) {
                this.activity.zoomView = (ImageZoomView) this.activity.findViewById(R.id.zoomview);
                this.activity.zoomView.setVisibility(View.VISIBLE);
                this.activity.loadImage(this.activity.imageUrl);
                return;
            }
            new Handler().postDelayed(new InvalidFileRunnable(this), 500);
        }
    }
}
