/*
 * Loads a chosen image off the UI thread and prepares it to become the canvas background.
 * onPreExecute clears the bitmap field and shows progress. doInBackground decodes the file into
 * that shared field, rotates it by its EXIF orientation and scales it to the display. It then
 * queues ApplyImageRunnable, which reads the same field on the UI thread. onPostExecute dismisses
 * the progress. When skipProcessing is set, the decoded bitmap is applied unrotated and unscaled.
 */
package com.drabenia.android.nateon.talk.note;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talklib.image.ImageUtils;

final class LoadImageTask extends AsyncTask<Object, Object, Boolean>
{
    Bitmap bitmap = null;
    final NoteFingerPaintActivity activity;
    /**
     * When true, rotation and scaling are skipped, and ApplyImageRunnable deletes the source file
     * after applying the image.
     */
    boolean skipProcessing = false;

    public LoadImageTask(NoteFingerPaintActivity activity, boolean skipProcessing)
    {
        this.activity = activity;
        this.skipProcessing = skipProcessing;
    }

    private Boolean loadScaledBitmap(String... strArr)
    {
        // strArr[0] is the image path. If decoding gives null, nothing is posted, yet the task
        // still returns true, so the progress simply closes.
        this.bitmap = ImageUtils.decodeSafe(strArr[0], false);
        int degree = 0;
        if (this.bitmap != null)
        {
		    // A task cancelled before this point, for example by the back-key listener, never
		    // posts an image.
		    if (!isCancelled())
		        try
		        {
		            if (!this.skipProcessing){
		                try {
		                String orientation = new ExifInterface(strArr[0]).getAttribute("Orientation");
		                if (orientation != null) {
		                    int value =Integer.parseInt(orientation);
		                    
		                    // Under the EXIF orientation tag, values 6, 3 and 8 mean the stored
		                    // pixels need turning 90, 180 and 270 degrees clockwise to stand
		                    // upright. Any other value leaves degree at 0.
		                    if (value == 6)
		                        degree = 90;
		                    else if (value == 3)
		                        degree = 180;
		                    else if (value == 8)
		                        degree = 270;
		                }
		                } catch (Exception exifEx) {
		                    // An unreadable orientation leaves the image unrotated.
		                    if (DebugLog.isLoggingEnabled())
		                        DebugLog.logException(exifEx);
		                }
		                
			            int width = this.bitmap.getWidth();
			            int height = this.bitmap.getHeight();
			            
			            if (degree > 0) {
			                Matrix matrix = new Matrix();
			                matrix.postRotate((float)degree);
			                // The rotated copy swaps width and height for 90 and 270 degrees: a
			                // 3000x2000 image turned 90 becomes 2000x3000.
			                this.bitmap = Bitmap.createBitmap(this.bitmap, 0, 0, width, height,matrix, true);
			            }
			            
			            // Landscape and square images are fitted to the display width and portrait
			            // ones to the display height. The test uses the size after rotation.
			            if ((this.bitmap.getWidth() > this.bitmap.getHeight())
			            || (this.bitmap.getWidth() >= this.bitmap.getHeight()))
		                {
		                    this.bitmap = ImageUtils.scaleToWidth(this.bitmap, this.activity.getWindowManager().getDefaultDisplay().getWidth());
		                    
		                }
		                else
		                	this.bitmap = ImageUtils.scaleToHeight(this.bitmap, this.activity.getWindowManager().getDefaultDisplay().getHeight());
						}
		
			            // View layout and background changes must run on the UI thread, so the
			            // work is queued there. The runnable reads this.bitmap when it runs, not
			            // now.
			            this.activity.runOnUiThread(new ApplyImageRunnable(this, strArr));
		    }
		    catch (Exception ex)
		    {
		        // Processing failures are logged and the image is not applied, but the task
		        // still returns true.
		        if (DebugLog.isLoggingEnabled())
		            DebugLog.logException(ex);
		        
		    }
        }
        
        return true;
    }

    private void finishLoading(Boolean result)
    {
        super.onPostExecute(result);
        this.activity.dismissProgress();
    }

    protected final Boolean doInBackground(Object... objs)
    {
        // The cast needs execute to receive an actual String[] array. Loose arguments would arrive
        // as an Object[] and throw ClassCastException.
        return loadScaledBitmap((String[])objs);
    }

    protected final void onPostExecute(Boolean result)
    {
        super.onPostExecute(result);
        this.activity.dismissProgress();
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
        // bitmap stays null until decoding on the background thread assigns it.
        this.bitmap = null;
        this.activity.showProgress(this.activity.getString(R.string.processing));
    }
}
