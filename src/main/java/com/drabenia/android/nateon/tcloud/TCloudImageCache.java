/*
 * Process-wide bitmap cache keyed by file path, created on the first getInstance call. getBitmap
 * only reads the map and returns null when the path is absent. loadBitmap starts a
 * TCloudBitmapLoadTask, which fills the map in the background and then updates the given view.
 */
package com.drabenia.android.nateon.tcloud;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.drabenia.android.nateon.tcloud.data.TCloudContentData;

import java.util.HashMap;

public final class TCloudImageCache
{
  HashMap bitmaps = new HashMap();

  private static TCloudImageCache instance = null;
  /**
   * Holds only the most recently started task; each loadBitmap call replaces it.
   */
  private TCloudBitmapLoadTask loadTask = null;

  public static TCloudImageCache getInstance()
  {
    if (instance == null)
      instance = new TCloudImageCache();

    return instance;
  }

  private void cacheBitmap(String path, Bitmap bitmap)
  {
    this.bitmaps.put(path, bitmap);
  }

  public final Bitmap getBitmap(String path)
  {
    if (this.bitmaps.containsKey(path)) {
      return (Bitmap)this.bitmaps.get(path);
    }
    return null;
  }

  public final void loadBitmap(TCloudContentData data, String path, ImageView imageView)
  {
    this.loadTask = new TCloudBitmapLoadTask(this, data, path, imageView);
    this.loadTask.execute(new Void[0]);
  }
}
