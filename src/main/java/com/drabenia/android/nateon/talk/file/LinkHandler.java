/*
 * Routes HTTP upload result messages to the FileTransferManager's upload callbacks, each with a
 * FileLinkData made for that outcome.
 */
package com.drabenia.android.nateon.talk.file;

import android.os.Handler;
import android.os.Message;

import com.drabenia.android.nateon.lib.http.HttpTask;
import com.drabenia.android.nateon.lib.log.DebugLog;

final class LinkHandler extends Handler {
    final FileTransferManager owner;
    boolean ready;
    /**
     * Identifies the upload. Error and cancel reports carry a FileLinkData built from this id
     * because no link was returned.
     */
    long requestId;

    public LinkHandler(FileTransferManager manager, long id) {
        super();
        ready = false;
        requestId = -1L;
        owner = manager;
        ready = false;
        requestId = id;
    }

    public final void handleMessage(Message message) {
        try {
            String response = (String) message.obj;
            switch (message.what) {
            default:
                return;

            case HttpTask.MSG_SUCCESS:
                // On success, the link data is parsed from the response text itself.
                owner.onUploadSuccess(response, FileTransferManager.parseMessageFileLink(response));
                return;

            case HttpTask.MSG_ERROR:
                owner.onUploadFailure(response, FileTransferManager.newFileLinkData(requestId));
                return;

            case HttpTask.MSG_CANCEL:
                owner.onUploadCancel(response, FileTransferManager.newFileLinkData(requestId));
                break;
            }
        } catch (Exception exception) {
            // A non-String message object, or any exception from the callbacks, is caught here and
            // logged only when debug logging is on.
            if (DebugLog.isLoggingEnabled()) {
                DebugLog.logException(exception);
            }
            return;
        }
    }
}
