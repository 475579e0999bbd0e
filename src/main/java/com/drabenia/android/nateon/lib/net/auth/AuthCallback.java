/*
 * Callback contract for AuthManager: it supplies the encrypted password during login and receives
 * one outcome per request, because AuthManager clears the registered callback when it forwards a
 * result.
 */
package com.drabenia.android.nateon.lib.net.auth;

public abstract interface AuthCallback
{
    public abstract String encryptPassword(final String loginId);

    public abstract void onResult(final int code, final String message);

    public abstract void onDetailedResult(final int code, final String detail, final String guid, final String locale, final String status);

    public abstract void onStatus(final int code, final boolean partial, final String message);

    public abstract void onFailure(final int code, final String message);
}
