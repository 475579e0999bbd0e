/*
 * Saves the viewer activity's current bitmap as a JPEG in the upload directory on a worker thread
 * and hands its path back to the calling activity. The name is "resized_" plus the last segment of
 * imagePath, passed through NoteDataManager's unique-name resolution. On success the result intent
 * carries ACTION_RESIZE_IMAGE and the path. The activity is finished either way, and onPostExecute
 * shows a failure toast when saving failed.
 */
package com.drabenia.android.nateon.talklib.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.http.NateOnTalkPaths;
import com.drabenia.android.nateon.talklib.note.NoteDataManager;

import java.io.File;

final class SaveImageTask extends AsyncTask {
    final ImageViewerActivity activity;

    SaveImageTask(ImageViewerActivity activity) {
        this.activity = activity;
    }

    private Boolean saveResizedImage() {
        // Splitting on "/" and taking the last element gives the bare name, e.g.
        // "/sdcard/a/photo.jpg" becomes "resized_photo.jpg" before uniqueness is resolved.
        String[] t = this.activity.imagePath.split("/");
        String fileName = NoteDataManager.getInstance(this.activity).resolveUniqueFileName(new StringBuilder("resized_").append(t[t.length - 1]).toString());
        new ImageFileHelper();
        File saveFile = ImageFileHelper.saveBitmap(this.activity.bitmap, NateOnTalkPaths.UPLOAD_DIR, fileName);
        if (saveFile != null) {
            Intent result = new Intent();
            result.setData(Uri.parse(saveFile.getAbsolutePath()));
            result.setAction(ImageViewerActivity.ACTION_RESIZE_IMAGE);
            // The caller receives the saved file's absolute path as the
            // intent data.
            this.activity.setResult(Activity.RESULT_OK, result);
        }
        // On failure no result is set here, so the caller sees the activity's default result code
        // unless one was set elsewhere.
        this.activity.finish();
        return Boolean.valueOf(saveFile != null);
    }

    private void showResult(Boolean result) {
        super.onPostExecute(result);
        if (!result.booleanValue()) {
            Toast.makeText(this.activity, R.string.gallery_load_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return saveResizedImage();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean bool = (Boolean) result;
        super.onPostExecute(bool);
        if (!bool.booleanValue()) {
            Toast.makeText(this.activity, R.string.gallery_load_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
