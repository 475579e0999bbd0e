/*
 * Runnable that passes the activity's current noteList to startReadConfirm and logs any exception
 * instead of letting it escape. It then adds two seconds to the activity's scrollDelay, whether or
 * not the call failed.
 */
package com.drabenia.android.nateon.talk.note;

import com.drabenia.android.nateon.lib.log.DebugLog;

import java.util.ArrayList;

final class ReloadTask implements Runnable {
    final NoteListActivity activity;

    ReloadTask(final NoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            final ArrayList list = activity.noteList;
            activity.startReadConfirm(list);
        } catch (Exception e) {
            if (DebugLog.isLoggingEnabled()) {
                DebugLog.logException(e);
            }
        }
        activity.scrollDelay += 2000L;
    }
}
