package com.drabenia.android.nateon.talk.file;

final class FileBoxNoopRunnable implements Runnable {
    final FileTransferManager owner;

    FileBoxNoopRunnable(FileTransferManager filetransfermanager) {
        owner = filetransfermanager;
    }

    /**
     * Does nothing when run. owner is stored but not used here.
     */
    public final void run() {
    }
}
