/*
 * Runnable whose run does nothing; it only holds a FileTransferManager reference.
 */
package com.drabenia.android.nateon.talk.file;

final class FileBoxNoopRunnable implements Runnable {
    final FileTransferManager owner;

    FileBoxNoopRunnable(FileTransferManager manager) {
        owner = manager;
    }

    public final void run() {
    }
}
