/*
 * Sends a voice call request for a recipient and code on a background thread. It reuses the
 * manager's connection while that is connected and otherwise connects to the server stored in
 * MdpStore. Failures go to forwardFailure: 1102 when no valid host and port are stored, and 1002
 * when connecting or sending fails.
 */
package com.drabenia.android.nateon.lib.net.auth;

import android.content.Context;
import android.os.AsyncTask;

import com.drabenia.android.nateon.lib.net.NetHandler;

final class SendCodeTask
    extends AsyncTask<Object, Object, Object>
{
    final AuthManager manager;
    private final Context context;
    private final String recipient;
    private final char code;

    SendCodeTask(final AuthManager manager, final Context context, final String recipient, final char code) {
        this.manager = manager;
        this.context = context;
        this.recipient = recipient;
        this.code = code;
    }

    private Integer doSendCode() {
        // Created lazily on the shared manager, so every task kind uses the same connection.
        if (this.manager.connection == null) {
            this.manager.connection = new NetHandler(this.context, null);
        }

        if (!this.manager.connection.isConnected()) {
            // This check also refreshes manager.host and manager.port, which connectHost reads
            // next.
            if (!this.manager.isServerConfigured(this.context)) {
                this.manager.forwardFailure(1102, null);
                return 0;
            }

            if (this.manager.connection.connectHost(this.manager.host, this.manager.port) != 0) {
                this.manager.forwardFailure(1002, null);
                return 0;        
            }
        }

        if (!this.manager.connection.requestVoiceCall(this.recipient, this.code)) {
            this.manager.forwardFailure(1002, null);
            return 0;
        }

        return 0;
    }

    /**
     * Clears codeTask after a normal finish; a cancelled task skips onPostExecute.
     */
    private void finishSendCode(Integer result) {
        super.onPostExecute(result);
        this.manager.codeTask = null;
    }

    @Override
    protected final Object doInBackground(Object... args) {
        return doSendCode();
    }

    @Override
    protected final void onPostExecute(Object result) {
        finishSendCode((Integer)result);
    }
}
