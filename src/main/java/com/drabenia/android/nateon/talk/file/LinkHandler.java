package com.drabenia.android.nateon.talk.file;

import android.os.Handler;
import android.os.Message;

import com.drabenia.android.nateon.lib.log.DebugLog;

/**
 * Dispatches on message.what, passing obj as a String. Codes 1 and 4 also pass a value derived
 * from requestId, and code 2 one derived from obj. Other codes are ignored. Exceptions are
 * swallowed and logged only when logging is enabled.
 */
final class LinkHandler extends Handler {
    final FileTransferManager owner;
    boolean ready;
    long requestId;

    public LinkHandler(FileTransferManager filetransfermanager, long l) {
        super();
        ready = false;
        requestId = -1L;
        owner = filetransfermanager;
        ready = false;
        // requestId starts at -1 and is then replaced by the argument.
        requestId = l;
    }

    public final void handleMessage(Message message) {
        try {
            String s = (String) message.obj;
            switch (message.what) {
            default:
                return;

            case 2: // '\002'
                owner.onUploadSuccess(s, FileTransferManager.parseMessageFileLink(s));
                return;

            case 1: // '\001'
                owner.onUploadFailure(s, FileTransferManager.newFileLinkData(requestId));
                return;

            case 4: // '\004'
                owner.onUploadCancel(s, FileTransferManager.newFileLinkData(requestId));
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
