/*
 * Sends requestGlobalPidJoin3 on a background thread through the manager's shared connection,
 * connecting to the server from MdpStore only when no connection is open. Failures go to
 * forwardDetailedResult with only the code set: 1102 when no valid host and port are stored, and
 * 1002 when connecting or sending fails.
 */
package com.drabenia.android.nateon.lib.net.auth;

import android.content.Context;
import android.os.AsyncTask;

import com.drabenia.android.nateon.lib.net.NetHandler;

final class SendRequestTask extends AsyncTask<Object, Object, Object>
{
    final AuthManager manager;
    private final Context context;
    /**
     * Filled by position from sendRequestWithExtras: sender receives its recipient argument and
     * recipient receives its sender argument, and the network call passes them on in that same
     * order.
     */
    private final String sender;
    private final String recipient;
    private final String title;
    /**
     * content and footer are null when the request came through sendRequest.
     */
    private final String content;
    private final String footer;

    SendRequestTask(AuthManager manager, Context context, String sender, String recipient, String title, String content, String footer) {
        this.manager = manager;
        this.context = context;
        this.sender = sender;
        this.recipient = recipient;
        this.title = title;
        this.content = content;
        this.footer = footer;
    }

    private Integer doSendRequest() {
        if (manager.connection == null) {
            manager.connection = new NetHandler(this.context, null);
        }

        if (!manager.connection.isConnected()) {
            if (!manager.isServerConfigured(this.context)) {
                manager.forwardDetailedResult(1102, null, null, null, null);
                return 0;
            }

            if (manager.connection.connectHost(manager.host, manager.port) != 0) {
                manager.forwardDetailedResult(1002, null, null, null, null);
                return 0;        
            }
        }

        if (!manager.connection.requestGlobalPidJoin3(this.sender, this.recipient, this.title, this.content, this.footer)) {
            manager.forwardDetailedResult(1002, null, null, null, null);
            return 0;
        }

        return 0;
    }

    /**
     * Clears requestTask after a normal finish; cancelled tasks never reach this point.
     */
    private void finishSendRequest(Integer result) {
        super.onPostExecute(result);
        manager.requestTask = null;
    }

    @Override
    protected final Object doInBackground(Object... args) {
        return doSendRequest();
    }

    @Override
    protected final void onPostExecute(Object result) {
        finishSendRequest((Integer)result);
    }
}
