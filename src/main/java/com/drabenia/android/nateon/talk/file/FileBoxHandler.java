/*
 * Routes the result messages of an HTTP download to the owning FileTransferManager, passing along
 * the two flags fixed at construction.
 */
package com.drabenia.android.nateon.talk.file;

import android.os.Handler;
import android.os.Message;

import com.drabenia.android.nateon.lib.http.HttpTask;
import com.drabenia.android.nateon.lib.log.DebugLog;

final class FileBoxHandler extends Handler {
    final FileTransferManager owner;
    /**
     * Passed only to onDownloadFailure.
     */
    boolean tcloud;
    /**
     * Passed only to onDownloadSuccess.
     */
    boolean rescanMedia;

    public FileBoxHandler(FileTransferManager manager, boolean tcloud,
            boolean rescanMedia) {
        super();
        this.tcloud = false;
        this.rescanMedia = true;
        owner = manager;
        this.tcloud = tcloud;
        this.rescanMedia = rescanMedia;
    }

    public final void handleMessage(Message message) {
        try {
            // The message object must be a String. Anything else throws here, and that exception,
            // like any from the manager callbacks, is caught below and logged only when debug
            // logging is on.
            String result = (String) message.obj;
            switch (message.what) {
            // Message codes other than error, cancel and success are ignored.
            default:
                return;

            case HttpTask.MSG_ERROR:
                owner.onDownloadFailure(result, tcloud);
                return;

            case HttpTask.MSG_CANCEL:
                owner.onDownloadCancel(result);
                return;

            case HttpTask.MSG_SUCCESS:
                owner.onDownloadSuccess(result, rescanMedia);
                break;
            }
        } catch (Exception exception) {
            if (DebugLog.isLoggingEnabled()) {
                DebugLog.logException(exception);
            }
            return;
        }
    }
}
