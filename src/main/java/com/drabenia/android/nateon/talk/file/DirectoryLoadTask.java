/*
 * Reloads the file browser's root directory off the UI thread. doInBackground waits two seconds
 * and returns the owning activity's rootDir. onPostExecute then runs on the UI thread, navigates
 * the activity there and tells its adapter to redraw. An AsyncTask instance runs only once, so
 * each reload needs a new task.
 */
package com.drabenia.android.nateon.talk.file;

import android.os.AsyncTask;

import java.io.File;

final class DirectoryLoadTask extends AsyncTask
  {
    final SDCardViewerActivity activity;

    private DirectoryLoadTask( SDCardViewerActivity owner ) {
		this.activity = owner;
	}

    DirectoryLoadTask( SDCardViewerActivity owner, byte unused ) {
		this(owner);
	}

	// Waits briefly, then hands back the root directory to reload
	private File fetchFile()
    {
        try
        {
            // An interrupt only cuts the wait short; the root directory is still returned
            // afterwards.
            Thread.sleep(2000L);
        }
        catch(InterruptedException e) { }
        return this.activity.rootDir;
    }

    private void applyResult(File file)
    {
    	this.activity.navigateTo(file);
        this.activity.adapter.refresh();
        super.onPostExecute(file);
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        return fetchFile();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        File file = (File)result;
	    	this.activity.navigateTo(file);
	        this.activity.adapter.refresh();
	        super.onPostExecute(file);
    }

}
