/*
 * Loads one thumbnail in the background. doInBackground decodes the image file at path and stores
 * any result in the owning cache's bitmaps map, keyed by path. onPostExecute then shows that
 * cached bitmap in the image view and records it as the content item's thumbnail. If no bitmap is
 * cached, it shows the icon for the media type and clears the thumbnail. Nothing changes when the
 * view is null or the task was cancelled.
 */
package com.drabenia.android.nateon.tcloud;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.tcloud.data.TCloudContentData;
import com.drabenia.android.nateon.tcloud.data.TCloudHelper;

final class TCloudBitmapLoadTask extends AsyncTask {
	final TCloudImageCache owner;
	
	private TCloudContentData data = null;
    private String path = null;
    private ImageView imageView = null;
    
    public TCloudBitmapLoadTask(TCloudImageCache instance,TCloudContentData data, String path, ImageView imageView){
    	this.owner = instance;
    	
    	this.data = data;
    	this.path = path;
    	this.imageView = imageView;
    	
    }
    
    /**
     * Exceptions while decoding are only logged. A null path or an undecodable file caches
     * nothing, so the post step falls back to the icon.
     */
    private Void decodeBitmap(){
		Bitmap bitmap = null;

        try
        {
          if (this.path != null)
          {
            bitmap = BitmapFactory.decodeFile(this.path);

            if (bitmap != null){
              this.owner.bitmaps.put(this.path, bitmap);	
            }
          }

        }
        catch (Exception e)
        {
          DebugLog.logException(e);
        }

        return null;
    }
    
   
    /**
     * Performs the same view and thumbnail update as onPostExecute.
     */
    private void applyBitmap(Void result){
    	super.onPostExecute(result);
    	
    	if ((this.imageView == null) || (isCancelled())){
    	      return;
    	}
    	
    	if ((this.path != null) && (this.owner.bitmaps.containsKey(this.path)))
        {
        	this.imageView.setImageBitmap((Bitmap)this.owner.bitmaps.get(this.path));

        	this.data.thumbnail = ((Bitmap)this.owner.bitmaps.get(this.path));
        }
    	
        else
        {
        	this.imageView.setImageResource(TCloudHelper.getFileIconRes(this.data.mediaTypeCode));
        	
        	this.data.thumbnail = null;
        }
    	
    }
    
    protected final Object doInBackground(Object[] params)
    {
      return decodeBitmap();
    }

    protected final void onPostExecute(Object result)
    {
      super.onPostExecute((Void)result);

      if ((this.imageView != null) && (!isCancelled()))
      {
        // The lookup is by path in the shared map, so a bitmap cached earlier for the same path is
        // shown even when this task's decode failed.
        if ((this.path != null) && (this.owner.bitmaps.containsKey(this.path)))
        {
          this.imageView.setImageBitmap((Bitmap)this.owner.bitmaps.get(this.path));

          this.data.thumbnail = ((Bitmap)this.owner.bitmaps.get(this.path));
        }
        else
        {
          this.imageView.setImageResource(TCloudHelper.getFileIconRes(this.data.mediaTypeCode));

          this.data.thumbnail = null;
        }
      }
    }
  }
