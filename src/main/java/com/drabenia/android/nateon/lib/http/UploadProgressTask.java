package com.drabenia.android.nateon.lib.http;

import android.app.Activity;
import android.view.View;

import org.apache.http.client.methods.HttpPost;

final class UploadProgressTask implements Runnable {
    private final HttpPost post;
    private final long progress;
    final UploadStartPoster uploader;

    UploadProgressTask(UploadStartPoster uploader, HttpPost post, long progress) {
        this.uploader = uploader;
        this.post = post;
        this.progress = progress;
    }

    public final void run() {
        // When cancelled, the request is aborted, a cancel message is sent and the bar is reset
        // and hidden instead of reporting progress.
        if (this.uploader.owner.cancelled) {
            this.post.abort();
            this.uploader.owner.handler.sendMessage(this.uploader.owner.cancelMessage("User Cancel"));
            this.uploader.owner.progressBar.setProgress(0);
            this.uploader.owner.progressBar.setVisibility(View.GONE);
            return;
        }
        // The bar is changed only on the UI thread.
        this.uploader.owner.queueCount = (int) this.progress;
        ((Activity) this.uploader.owner.context).runOnUiThread(new UploadProgressUpdater(this, this.progress));
    }
}
