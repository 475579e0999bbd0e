/*
 * Sends requestGlobalPidJoin2 on a background thread through the manager's shared connection,
 * opening it from the stored server only when it is not already connected. Failures are reported
 * through forwardResult: 1102 when no valid server is stored, and 1002 when the connection or the
 * request fails.
 */
package com.drabenia.android.nateon.lib.net.auth;

import android.content.Context;
import android.os.AsyncTask;

import com.drabenia.android.nateon.lib.net.NetHandler;

final class SendMessageTask extends AsyncTask<Object, Object, Object>
{
    final AuthManager manager;
    private final Context context;
    /**
     * recipient, body and secure receive sendMessage's username, password and logout, in that
     * order.
     */
    private final String recipient;
    private final String body;
    private final boolean secure;

    SendMessageTask(AuthManager manager, Context context, String recipient, String body, boolean secure) {
        this.manager = manager;
        this.context = context;
        this.recipient = recipient;
        this.body = body;
        this.secure = secure;
    }

    private Integer doSendMessage() {
        if (this.manager.connection == null) {
            this.manager.connection = new NetHandler(this.context, null);
        }

        // An open connection is reused without checking the stored server again.
        if (!this.manager.connection.isConnected()) {
            if (!this.manager.isServerConfigured(this.context)) {
                this.manager.forwardResult(1102, null);
                return 0;
            }

            if (manager.connection.connectHost(manager.host, manager.port) != 0) {
                this.manager.forwardResult(1002, null);
                return 0;        
            }
        }

        if (!manager.connection.requestGlobalPidJoin2(this.recipient, this.body, this.secure)) {
            this.manager.forwardResult(1002, null);
            return 0;
        }

        return 0;
    }

    /**
     * Clears connectTask, the slot AuthManager uses for this task, after a normal finish.
     */
    private void finishSendMessage(Integer result) {
        super.onPostExecute(result);
        manager.connectTask = null;
    }

    @Override
    protected final Object doInBackground(Object... args) {
        return doSendMessage();
    }

    @Override
    protected final void onPostExecute(Object result) {
        finishSendMessage((Integer)result);
    }
}
