/*
 * Performs login on a background thread in three steps: authenticate over the DPL channel, connect
 * to the stored server, then send requestGlobalPidJoin1 with the raw number and password. The
 * first step that fails reports status 1002 through forwardStatus and ends the task; a successful
 * run reports nothing from here.
 */
package com.drabenia.android.nateon.lib.net.auth;

import android.content.Context;
import android.os.AsyncTask;

final class LoginTask extends AsyncTask<Object, Object, Object> {
    private final Context context;
    private final String loginId;
    private final String number;
    private final String password;
    final AuthManager manager;

    LoginTask(AuthManager manager, Context context, String loginId, String number, String password) {
        this.manager = manager;
        this.context = context;
        this.loginId = loginId;
        this.number = number;
        this.password = password;
    }

    /**
     * Always returns 0; the outcome travels only through the manager's callback.
     */
    private Integer doLogin() {
        if (!manager.authenticate(this.context, this.loginId)) {
            this.manager.forwardStatus(1002, false, null);
            return 0;
        }

        if (!manager.connect(this.context)) {
            this.manager.forwardStatus(1002, false, null);
            return 0;
        }

        if (!manager.connection.requestGlobalPidJoin1(this.number, this.password)) {
            this.manager.forwardStatus(1002, false, null);
            return 0;
        }

        return 0;
    }

    /**
     * Runs on the main thread after a normal finish and frees the manager's slot. A cancelled task
     * gets onCancelled instead, so it never clears a newer task's reference.
     */
    private void finishLogin(Integer result) {
        super.onPostExecute(result);
        manager.loginTask = null;
    }

    @Override
    protected final Object doInBackground(Object... args) {
        return doLogin();
    }

    @Override
    protected final void onPostExecute(Object result) {
        finishLogin((Integer)result);
    }
}
