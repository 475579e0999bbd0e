/*
 * Saves the current canvas as a JPEG and hands its path back to whoever started the painting
 * activity. onPreExecute copies the canvas's drawing cache on the UI thread. doInBackground writes
 * that copy to a timestamped file under FINGERPAINT_DIR. onPostExecute acts on the result.
 */
package com.drabenia.android.nateon.talk.note;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.http.NateOnTalkPaths;

import java.io.File;
import java.io.FileOutputStream;

final class SavePaintResultTask extends AsyncTask<Object, Object, Boolean>
{
    final NoteFingerPaintActivity activity;
    /**
     * The name is fixed when the task is constructed: the directory, the current time in
     * milliseconds, then .jpg.
     */
    String fileName = (new StringBuilder(String.valueOf(NateOnTalkPaths.FINGERPAINT_DIR))).append(System.currentTimeMillis()).append(".jpg").toString();
    private Bitmap bitmap;

    SavePaintResultTask(NoteFingerPaintActivity activity)
    {
        this.activity = activity;
    }

    private Boolean saveBitmap()
    {
        FileOutputStream fileOutputStream = null;
        File tempDir = new File(NateOnTalkPaths.FINGERPAINT_DIR);
        // The result of mkdirs is not checked. A directory that is still missing surfaces as an
        // exception from FileOutputStream, and the save returns false.
        if (!tempDir.exists())
			tempDir.mkdirs();
        File file = new File(fileName);
        try
        {
            
			fileOutputStream = new FileOutputStream(file);
            // If the drawing cache was unavailable, bitmap is null. compress then throws, and the
            // catch turns that into false.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fileOutputStream);
            fileOutputStream.flush();
            // Closing inside the try lets a failed close return false. The close in finally only
            // cleans up after the paths that threw.
            fileOutputStream.close();
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
        finally
        {
            if (null != fileOutputStream) 
				try{fileOutputStream.close();}catch(Exception ignore) {}
            
        }
    }

    private void handleResult(Boolean accepted)
    {
        super.onPostExecute(accepted);
        this.activity.dismissProgress();
        if (accepted)
        {
            Intent data = new Intent();
            data.putExtra("FingerPaintPath", this.fileName);
            this.activity.setResult(Activity.RESULT_OK, data);
            this.activity.finish();
        }
        else
            Toast.makeText(this.activity, R.string.fingerpaint_no_sdcard, Toast.LENGTH_SHORT).show();
    }

    protected final Boolean doInBackground(Object... objects)
    {
        return saveBitmap();
    }

    /**
     * Success finishes with RESULT_OK and puts the path in the extra
     * "FingerPaintPath". Failure shows a toast and keeps the activity open.
     */
    protected final void onPostExecute(Boolean accepted)
    {
        super.onPostExecute(accepted);
        this.activity.dismissProgress();
        if (accepted)
        {
            Intent data = new Intent();
            data.putExtra("FingerPaintPath", this.fileName);
            this.activity.setResult(Activity.RESULT_OK, data);
            this.activity.finish();
        }
        else
            Toast.makeText(this.activity, R.string.fingerpaint_no_sdcard, Toast.LENGTH_SHORT).show();
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
        // The cache is read only while caching is enabled, so the bitmap is made from it before
        // caching is turned off again. This runs on the UI thread, where the view may be touched.
        this.activity.canvasView.setDrawingCacheEnabled(true);
        Bitmap cache = this.activity.canvasView.getDrawingCache();
        if (cache != null)
            bitmap = Bitmap.createBitmap(cache);
        this.activity.canvasView.setDrawingCacheEnabled(false);
        this.activity.showProgress(this.activity.getString(R.string.processing));
    }
}
