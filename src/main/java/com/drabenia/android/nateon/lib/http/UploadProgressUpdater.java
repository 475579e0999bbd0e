/*
 * Runs on the UI thread via runOnUiThread and sets the owner's progress bar to the stored
 * progress, cast from long to int.
 */
package com.drabenia.android.nateon.lib.http;

final class UploadProgressUpdater implements Runnable {
    private final long progress;
    final UploadProgressTask uploadTask;

    UploadProgressUpdater(UploadProgressTask uploadTask, long progress) {
        this.uploadTask = uploadTask;
        this.progress = progress;
    }

    public final void run() {
        this.uploadTask.uploader.owner.progressBar.setProgress((int) this.progress);
    }
}
