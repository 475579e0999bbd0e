/*
 * Keeps NoteRoomListActivity in step with note broadcasts. A received note refreshes the room
 * list. A recent-list reply dismisses the progress dialog and then either refreshes the list or
 * shows a failure toast. Intents with no action or another action are ignored.
 */
package com.drabenia.android.nateon.talk.note;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.network.DeviceInfo;

final class NoteRoomReceiver extends BroadcastReceiver {
    final NoteRoomListActivity activity;

    NoteRoomReceiver(final NoteRoomListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        if (action != null) {
            if (action.equals("com.drabenia.android.nateon.talk.action.RECEIVE_NOTE")) {
                this.activity.refreshRoomList();
            } else if (action.equals("com.drabenia.android.nateon.talk.action.NOTE_RECENT_LIST")) {
                this.activity.dismissProgressDialog();
                final Bundle bundle = intent.getExtras();
                // Only a Result extra of 100 counts as success. A missing bundle, or a missing key
                // that getInt reads as 0, goes to the error toasts.
                if (bundle != null && bundle.getInt("Result") == 100) {
                    this.activity.refreshRoomList();
                    // refreshing gates the two follow-up calls, which run after the list
                    // refresh.
                    if (this.activity.refreshing) {
                        this.activity.showNewMessageToast();
                        this.activity.refreshing = false;
                    }
                } else if (DeviceInfo.isValidNetworkType(DeviceInfo.getNetworkType(this.activity))) {
                    Toast.makeText(this.activity, this.activity.getString(R.string.error_request_fail), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(this.activity, this.activity.getString(R.string.error_network_fail), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    /**
     * The byte is ignored; this only forwards to the one-argument constructor.
     */
    NoteRoomReceiver(final NoteRoomListActivity activity, final byte unused) {
        this(activity);
    }
}
