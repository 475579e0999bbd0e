/*
 * Main-thread Handler that, on message 0, passes the viewer activity's current bitmap to
 * onImageLoaded; LoadImageTask sends that message once decoding and rotation finish.
 */
package com.drabenia.android.nateon.talklib.image;

import android.os.Handler;
import android.os.Message;

final class ImageHandler extends Handler {
    final ImageViewerActivity activity;

    ImageHandler(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The bitmap is read when the message is handled, not when it is sent, so a bitmap
                // cleared in between is skipped.
                if (this.activity.bitmap != null) {
                    this.activity.onImageLoaded(this.activity.bitmap);
                    break;
                }
                break;
        }
        super.handleMessage(msg);
    }
}
