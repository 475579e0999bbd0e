/*
 * Reloads the file box lists off the UI thread while a wait dialog shows. Back on the UI thread,
 * it gives the current tab's list to the adapter, reselects that tab, updates the size text and
 * closes the dialog.
 */
package com.drabenia.android.nateon.talk.file;

import android.os.AsyncTask;

final class FileBoxLoadTask extends AsyncTask {
    final FileBoxActivity activity;

    FileBoxLoadTask(FileBoxActivity owner) {
        super();
        activity = owner;
    }

    /**
     * The byte argument is ignored; it only gives this constructor a different signature.
     */
    FileBoxLoadTask(FileBoxActivity owner, byte unused) {
        this(owner);
    }

    private Void load() {
        activity.reloadFileList();
        return null;
    }

    private void finishLoad(Void result) {
        super.onPostExecute(result);
        activity.listAdapter.setItems(activity.fileLists[activity.currentTab]);
        if (activity.currentTab == 0) {
            activity.selectDownloadTab();
        } else if (activity.currentTab == 1) {
            activity.selectUploadTab();
        }
        activity.updateFileSizeText();
        activity.hideProgressDialog();
    }

    /**
     * Runs on a worker thread, so reloadFileList must not touch views; params are ignored.
     */
    protected final Object doInBackground(Object params[]) {
        activity.reloadFileList();
        return null;
    }

    /**
     * After a cancel, AsyncTask calls this instead of onPostExecute, so the adapter, the tab and
     * the dialog are left as they are.
     */
    protected final void onCancelled() {
        super.onCancelled();
    }

    protected final void onPostExecute(Object result) {
        Void loaded = (Void) result;
        super.onPostExecute(loaded);
        // setItems also cancels all pending thumbnail tasks. Tab 0 calls selectDownloadTab and tab
        // 1 calls selectUploadTab; any other index leaves the selection unchanged.
        activity.listAdapter.setItems(activity.fileLists[activity.currentTab]);
        if (activity.currentTab == 0) {
            activity.selectDownloadTab();
        } else if (activity.currentTab == 1) {
            activity.selectUploadTab();
        }
        activity.updateFileSizeText();
        activity.hideProgressDialog();
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        activity.showWaitDialog();
    }
}
