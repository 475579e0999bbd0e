/*
 * Saves the current canvas as a JPEG under FINGERPAINT_TEMP_DIR and passes the file path to
 * TalkIntentLauncher's editor launch method. onPreExecute shows progress and copies the drawing
 * cache on the UI thread. doInBackground writes the copy. onPostExecute either launches with the
 * path or shows a toast. The activity stays open in both cases.
 */
package com.drabenia.android.nateon.talk.note;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.http.NateOnTalkPaths;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;

import java.io.File;
import java.io.FileOutputStream;

final class SaveShareBitmapTask extends AsyncTask<Object, Object, Boolean>
{
    final NoteFingerPaintActivity activity;
    /** Copy of the canvas taken on the UI thread before the background work starts. */
    Bitmap bitmap;
    /**
     * Fixed at construction: the temp directory, the current time in milliseconds, then .jpg.
     */
    String fileName = (new StringBuilder(String.valueOf(NateOnTalkPaths.FINGERPAINT_TEMP_DIR))).append(System.currentTimeMillis()).append(".jpg").toString();

    SaveShareBitmapTask(NoteFingerPaintActivity activity)
    {
        this.activity = activity;
    }

    private Boolean saveBitmap()
    {
        FileOutputStream fileOutputStream = null;
        File tempDir = new File(NateOnTalkPaths.FINGERPAINT_TEMP_DIR);
        if (!tempDir.exists())
			tempDir.mkdirs();

        File file = new File(fileName);
        try
        {
           
			fileOutputStream = new FileOutputStream(file);
            // Quality 100, against 75 in SavePaintResultTask, makes a larger file with less JPEG
            // loss.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
        finally {
            if (null != fileOutputStream) 
            	try{ fileOutputStream.close();} catch (Exception e){}
        }
    }

    private void handleResult(Boolean accepted)
    {
        super.onPostExecute(accepted);
        this.activity.dismissProgress();
        if (accepted)
            TalkIntentLauncher.openCymeraEditor(this.activity, this.fileName);
        else
            Toast.makeText(this.activity, R.string.fingerpaint_no_sdcard, Toast.LENGTH_SHORT).show();
    }

    protected final Boolean doInBackground(Object... objects)
    {
        return saveBitmap();
    }

    protected final void onPostExecute(Boolean accepted)
    {
        super.onPostExecute(accepted);
        this.activity.dismissProgress();
        // onPostExecute runs only after doInBackground has returned, so the launch sees a fully
        // written file.
        if (accepted)
            TalkIntentLauncher.openCymeraEditor(this.activity, this.fileName);
        else
            Toast.makeText(this.activity, R.string.fingerpaint_no_sdcard, Toast.LENGTH_SHORT).show();
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
        this.activity.showProgress(this.activity.getString(R.string.processing));
        this.activity.canvasView.setDrawingCacheEnabled(true);
        Bitmap cache = this.activity.canvasView.getDrawingCache();
        // A null cache leaves bitmap null, and saveBitmap's catch then returns false, so the toast
        // is shown.
        if (cache != null)
            this.bitmap = Bitmap.createBitmap(cache);
        this.activity.canvasView.setDrawingCacheEnabled(false);
    }
}
