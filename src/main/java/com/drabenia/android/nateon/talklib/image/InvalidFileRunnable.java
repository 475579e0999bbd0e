/*
 * Shows the invalid-file toast and closes the viewer; LoadImageTask posts this with a 500 ms delay
 * when decoding fails and no image URL is available.
 */
package com.drabenia.android.nateon.talklib.image;

import android.widget.Toast;

import com.drabenia.android.nateon.R;

final class InvalidFileRunnable implements Runnable {
    final LoadImageTask task;

    InvalidFileRunnable(LoadImageTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        Toast.makeText(this.task.activity.getApplicationContext(), R.string.note_file_not_valid, Toast.LENGTH_SHORT).show();
        this.task.activity.finish();
    }
}
