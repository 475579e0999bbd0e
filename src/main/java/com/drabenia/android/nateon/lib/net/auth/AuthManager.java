/*
 * Singleton that runs authentication-related network requests on AsyncTasks that share one
 * NetHandler connection and one host and port pair. Each public starter stores the caller's
 * callback, cancels any earlier task of the same kind and starts a new one. Tasks report back
 * through the forward methods, which take and clear that single callback, so a newer request
 * replaces the receiver of an older one. Login first authenticates over connectDpl and blocks
 * until onLoginResult signals or the timeout passes. It then connects to the server host and port,
 * which are persisted through MdpStore.
 */
package com.drabenia.android.nateon.lib.net.auth;

import android.content.Context;
import android.os.AsyncTask;

import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.net.NetHandler;
import com.drabenia.android.nateon.lib.net.protocol.ParamCodec;
import com.drabenia.android.nateon.lib.preference.MdpStore;

public final class AuthManager
{
    public static final char CODE_K = 'K';
    public static final char CODE_J = 'J';
    public static final char CODE_C = 'C';
    public static final char CODE_S = 'S';
    public static final char CODE_F = 'F';
    public static final char CODE_G = 'G';
    public static final char CODE_E = 'E';

    /**
     * Milliseconds that authenticate waits for onLoginResult; once 20000 ms pass without a reply
     * the wait returns and loggedIn decides the outcome.
     */
    private static final long WAIT_TIMEOUT = 20000L;
    public static String nonAuthProtocol = "NON_AUTH_PROTOCOL";
    private static AuthManager instance = null;

    NetHandler connection = null;
    /**
     * Host and port are overwritten from MdpStore by each isServerConfigured call or by
     * onLoginResult; -1 marks an unknown port.
     */
    String host = null;
    int port = -1;
    private boolean loggedIn = false;
    /**
     * Guarded by lock; lets authenticate skip the wait when the reply arrived before it reached
     * lock.wait, so an early notify is not lost.
     */
    private boolean replied = false;
    private Context context = null;
    private Object lock = new Object();
    private AuthCallback callback = null;

    /**
     * One running task per request kind, and connectTask holds the SendMessageTask. Each task
     * nulls its own field in onPostExecute.
     */
    AsyncTask loginTask = null;
    AsyncTask connectTask = null;
    AsyncTask requestTask = null;
    AsyncTask codeTask = null;

    private AuthManager() {
    }

    public static synchronized AuthManager getInstance() {
        if (instance == null) {
            instance = new AuthManager();
        }

        return instance;
    }

    private static String buildLoginId(String phoneNumber, String password) {
        phoneNumber = phoneNumber.trim();
        password = password.trim();

        if (phoneNumber.charAt(0) == '0') {
            phoneNumber = phoneNumber.substring(1);
        }

        return "m!" + (password + phoneNumber).replaceAll("\\+|\\-|\\p{Space}", "") + "@drabenia.com";
    }

    /**
     * Always drops the current connection first, so each call opens a fresh one;
     * isServerConfigured reloads host and port, and a connectHost result of 0 counts as success.
     */
    boolean connect(Context context) {
        boolean success = false;

        if (this.connection == null) {
            this.connection = new NetHandler(context, null);
        }

        connection.disconnect();

        if (this.isServerConfigured(context) && connection.connectHost(this.host, this.port) == 0) {
            success = true;
        }

        return success;
    }

    /**
     * Opens the connectDpl channel and sends the login id with the callback's encrypted password.
     * It then blocks the task thread until onLoginResult replies or WAIT_TIMEOUT passes. The
     * result is true only if that reply set loggedIn, and the channel is then closed so connect
     * can open the server connection.
     */
    boolean authenticate(Context context, String loginId) {
        boolean success = false;

        if (this.connection == null) {
            this.connection = new NetHandler(context, null);
        }

        connection.disconnect();

        if (connection.connectDpl() == 0) {
            this.context = context;
            // Both flags are reset before the request is sent, so a reply left over from an
            // earlier attempt cannot count for this one.
            this.loggedIn = false;
            synchronized(lock) {
                this.replied = false;
            }
            // Needs a registered callback; login assigns it before starting LoginTask.
            String pwd = this.callback.encryptPassword(loginId);
            if (connection.requestReq2Simple(nonAuthProtocol, loginId, pwd)) {
                // Blocks until onLoginResult() signals or the timeout elapses.
                try {
                    synchronized(lock) {
                        if (!this.replied) {
                            lock.wait(WAIT_TIMEOUT);
                        }
                    }
                }
                catch (InterruptedException e)
                {}
            }

            // loggedIn is set only by onLoginResult with a code of zero or below, so on timeout or
            // a positive code the result stays false.
            if (this.loggedIn) {
                connection.disconnect();
                success = true;
            }
        }

        return success;
    }

    private void saveServer() {
        MdpStore.getInstance().savePhoneIdMdpInfo(this.context, this.host, this.port);
    }

    private void loadServer(Context context) {
        String[] parts = MdpStore.getInstance().getPhoneIdMdpInfo(context);
        if (parts != null && parts.length >= 2) {
            this.host = parts[0];
            this.port = ParamCodec.parseIntOr(parts[1], -1);
        }
        else {
            this.host = null;
            this.port = -1;
        }
    }

    private void clearServer() {
        this.host = null;
        this.port = -1;
    }

    /**
     * Rereads host and port from MdpStore on every call and replaces the cached values; a missing
     * entry, or one with fewer than two parts, clears both. The result is true only for a
     * non-empty host and a positive port, so a stored {"", "5004"} gives false.
     */
    final boolean isServerConfigured(Context context) {
        String[] parts = MdpStore.getInstance().getPhoneIdMdpInfo(context);
        if (parts != null && parts.length >= 2) {
            this.host = parts[0];
            this.port = ParamCodec.parseIntOr(parts[1], -1);
        }
        else {
            this.host = null;
            this.port = -1;
        }

        return this.host != null && this.host.length() > 0 && this.port > 0;
    }

    private void reset() {
        this.host = null;
        this.port = -1;

        if (connection != null) {
            if (connection.isConnected()) {
                connection.disconnect();
            }

            connection = null;
        }

        this.loggedIn = false;
        this.callback = null;
    }

    /** Takes the registered callback and clears it in one step, so each result reaches one caller. */
    private synchronized AuthCallback takeCallback() {
        AuthCallback current = this.callback;
        this.callback = null;
        return current;
    }

    /**
     * SendMessageTask reports its failures here.
     */
    public final void forwardResult(int result, String error) {
        AuthCallback current = takeCallback();
        if (current != null) {
            current.onResult(result, error);
        }
    }

    /**
     * Handles the authentication reply. Host and port are adopted and persisted only when both are
     * valid, and any code of zero or below marks success. Example: code 0 with an empty host logs
     * in but keeps the stored server. Finally it sets replied and wakes the waiting authenticate
     * under lock.
     */
    public final void onLoginResult(int code, String host, int port) {
        if (host != null && host.length() > 0 && port > 0) {
            this.host = host;
            this.port = port;

            MdpStore.getInstance().savePhoneIdMdpInfo(this.context, this.host, this.port);
        }

        if (code <= 0) {
            this.loggedIn = true;
        }

        synchronized(this.lock) {
            this.replied = true;
            try {
                this.lock.notify();
            }
            catch (Exception e)
            {}
        }
    }

    /**
     * SendRequestTask reports its failures here.
     */
    public final void forwardDetailedResult(int result, String error, String info, String content, String next) {
        AuthCallback current = takeCallback();
        if (current != null) {
            current.onDetailedResult(result, error, info, content, next);
        }
    }

    /**
     * LoginTask reports its failures here.
     */
    public final void forwardStatus(int result, boolean partial, String message) {
        AuthCallback current = takeCallback();
        if (current != null) {
            current.onStatus(result, partial, message);
        }
    }

    /**
     * Every starter is synchronized on the manager, so storing the callback and replacing the task
     * field happen as one step; the callback is replaced before the old task is cancelled.
     */
    public final synchronized void sendCode(Context context, String phoneNumber, char code, AuthCallback callback) {
        this.callback = callback;

        if (this.codeTask != null) {
            try {
                this.codeTask.cancel(true);
            }
            catch (Exception e) {
                if (DebugLog.isLoggingEnabled()) {
                    DebugLog.logException(e);
                }
            }

            this.codeTask = null;
        }

        this.codeTask = new SendCodeTask(this, context, phoneNumber, code);
        this.codeTask.execute(new Integer[0]);
    }

    /**
     * The login id is built first, on the calling thread, so an empty or null username throws
     * here.
     */
    public final synchronized void login(Context context, String username, String password, AuthCallback callback) {
        String loginId = buildLoginId(username, password);

        this.callback = callback;

        if (this.loginTask != null) {
            try {
                this.loginTask.cancel(true);
            }
            catch (Exception e) {
                if (DebugLog.isLoggingEnabled()) {
                    DebugLog.logException(e);
                }
            }

            this.loginTask = null;
        }

        // LoginTask also gets the raw username and password, which it uses for the join request
        // after the server connection is open.
        this.loginTask = new LoginTask(this, context, loginId, username, password);
        this.loginTask.execute(new Integer[0]);
    }

    public final synchronized void sendRequest(Context context, String recipient, String sender, String subject, AuthCallback callback) {
        sendRequestWithExtras(context, recipient, sender, subject, null, null, callback);
    }

    public final synchronized void sendRequestWithExtras(Context context, String recipient, String sender, String subject, String body, String signature, AuthCallback callback) {
        this.callback = callback;

        if (this.requestTask != null) {
            try {
                this.requestTask.cancel(true);
            }
            catch (Exception e) {
                if (DebugLog.isLoggingEnabled()) {
                    DebugLog.logException(e);
                }
            }

            this.requestTask = null;
        }

        // recipient and sender fill the task's sender and recipient slots, and the task passes
        // them on in that same order.
        this.requestTask = new SendRequestTask(this, context, recipient, sender, subject, body, signature);
        this.requestTask.execute(new Integer[0]);
    }

    public final synchronized void sendMessage(Context context, String username, String password, boolean logout, AuthCallback callback) {
        this.callback = callback;

        if (this.connectTask != null) {
            try {
                this.connectTask.cancel(true);
            }
            catch (Exception e) {
                if (DebugLog.isLoggingEnabled()) {
                    DebugLog.logException(e);
                }
            }

            this.connectTask = null;
        }

        this.connectTask = new SendMessageTask(this, context, username, password, logout);
        this.connectTask.execute(new Integer[0]);
    }

    /**
     * SendCodeTask reports its failures here.
     */
    public final void forwardFailure(int code, String message) {
        AuthCallback current = takeCallback();
        if (current != null) {
            current.onFailure(code, message);
        }
    }
}
