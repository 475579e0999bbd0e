/*
 * Runs a login on a background thread, retrying until it succeeds, is stopped, or hits an error
 * that cannot be retried, then reports the outcome to the NetHandler. onPreExecute closes the
 * current connection. doInBackground loops through host connection and the LIN3, session and LIN2
 * requests, using LoginTask helpers that block on its lock until network callbacks set the
 * matching done flag. onPostExecute passes the result to NetHandler.onNewLoginCompleted. The task
 * and its owner both read and write retryCount, pendingDelay, lastError, resultFlag, ports and
 * hosts, and LoginTask stops the loop from outside by clearing running.
 */
package com.drabenia.android.nateon.lib.net;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;
import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.preference.LoginPreference;
import com.drabenia.android.nateon.lib.preference.MdpStore;

public final class LoginAsyncTask extends AsyncTask
{
	/**
	 * Owning LoginTask whose fields carry error codes, retry counters, reply data and the wait
	 * lock used during each pass.
	 */
	final LoginTask owner;
	private NetHandler connection = null;
	/**
	 * Passed to loginWithSession as its useLogin flag; it comes from the useNateTokenMode argument
	 * of LoginTask.startLoginTask.
	 */
	private boolean useSession = true;
	/**
	 * When true the do-while loop ends after one pass; login() passes repeat as true, so tasks
	 * started that way run a single pass.
	 */
	private boolean singleAttempt = false;

	private boolean loginSucceeded = false;
	private String userId = null;
	private String password = null;
	private String otp = null;
	private String cookie = null;
	/**
	 * Fallback cookie that replaces cookie and is saved after a LIN2 failure, provided it passes
	 * LoginPreference.isValidCookie and differs from the current cookie.
	 */
	private String invalidCookie = null;
	/**
	 * Package-visible so LoginTask can clear it; it is checked after each retry sleep, before the
	 * session and LIN2 stages, and in the loop condition.
	 */
	boolean running = true;
	/**
	 * Captured at construction: true when no cookie was stored yet, which makes a successful login
	 * fetch user settings before finishing.
	 */
	private boolean invalidateIfReauth = false;
	private String loginInfo = null;

	protected LoginAsyncTask(final LoginTask owner, final NetHandler connection, final String loginInfo, final boolean useSession, final boolean singleAttempt,
			final String userId, final String password, final String otp, final String cookie, final String invalidCookie)
	{
		this.owner = owner;
		this.connection = connection;
		this.useSession = useSession;
		this.singleAttempt = singleAttempt;
		this.userId = userId;
		this.password = password;
		this.otp = otp;
		this.cookie = cookie;
		this.invalidCookie = invalidCookie;
		this.loginInfo = loginInfo;
		invalidateIfReauth = !LoginPreference.getInstance(owner.context).hasCookie(owner.context);
	}

	@Override
	protected final void onPreExecute()
	{
		try
		{
			if (AppConfig.verboseLogging)
			{
				DebugLog.logTraceMessage("Login AsynTask onPreExecute start..");
			}

			// Any previous connection is closed before doInBackground starts connecting; a failure
			// here is only logged.
			connection.disconnect();

			if (AppConfig.verboseLogging)
			{
				DebugLog.logTraceMessage("Login AsynTask onPreExecute end..");
			}
		}
		catch (final Exception e)
		{
			DebugLog.logExceptionWithTag("LoginTask.LoginAsyncTask.onPreExecute", e);
		}
	}

	@Override
	protected final void onProgressUpdate(final Object... progress)
	{

	}

	@Override
	protected final void onCancelled()
	{
	}

	@Override
	protected final void onPostExecute(final Object result)
	{
		// 매 로그인 성질이 끝나면..
		boolean isMultiLogin = false;
		// 로그인 상태 표시를 해제합니다.
		owner.loggingIn = false;

		// Sends the cookie kept on the owner, if one is set, before the result is reported.
		if (null != owner.cookie)
		{
			connection.requestQCLL(owner.cookie);
		}

		if (AppConfig.verboseLogging)
		{
			try
			{
				if (loginSucceeded)
				{
					Toast.makeText(owner.context, "접속 완료", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(owner.context, "접속 실패", Toast.LENGTH_SHORT).show();
				}
			}
			catch (final Exception e)
			{
				DebugLog.logException(e);
			}
		}

		// Error 395 also sets the isMultiLogin flag passed to NetHandler, alongside the raw code.
		if (395 == owner.lastError)
		{
			isMultiLogin = true;
		}

		connection.onNewLoginCompleted(loginSucceeded, loginInfo, owner.lastError, isMultiLogin, owner.ports, owner.hosts);
		// Clearing the reference lets cancelLogin's early return see that no task is active.
		owner.asyncLogin = null;

		if (AppConfig.verboseLogging)
		{
			DebugLog.logTraceMessage("Login AsynTask onPostExecute...");
		}
	}

	/**
	 * Maps the server's result flag to a sync mode. 'F' sets mode 'F' and returns true, which
	 * makes doInBackground return early. 'Y' sets mode 'N' and returns false. Any other flag
	 * leaves the mode unchanged and returns false.
	 */
	private boolean handleResultFlag()
	{
		boolean result = false;
		if (owner.resultFlag == 'F')
		{
			connection.setSyncMode('F');
			result = true;
		}
		else if (owner.resultFlag == 'Y')
		{
			connection.setSyncMode('N');
		}
		return result;
	}

	@Override
	protected final Object doInBackground(final Object... task)
	{
		try
		{
			if (AppConfig.verboseLogging)
			{
				DebugLog.logTraceMessage("Login AsynTask doInBackground..");
			}

			do
			{
				// With retryCount starting at 0, six passes run, the first with no delay and the
				// rest after 60 s each. The seventh pass closes the connection and stops. Passes
				// that use up pendingDelay do not add to the count.
				if (owner.retryCount > 5)
				{
					connection.disconnect();
					break;
				}

				try
				{
					// An interrupt from cancel(true) ends the sleep early; the running check below
					// then decides whether to go on.
					Thread.sleep(owner.nextRetryDelay());
				}
				catch (final Exception e)
				{
				}
				if (!running)
				{
					break;
				}
				// Each pass starts with no stage marked done and no error recorded.
				owner.resetState();
				final String[] credentials = LoginTask.clearCredentials(owner.context);

				// The LIN3 path needs a stored host pair plus a non-empty password and cookie; the
				// password is sent as loginWithLin3's packageVersion argument.
				if ((null != credentials) && (2 <= credentials.length) && null != password && password.length() > 0 && null != cookie && cookie.length() > 0)
				{
					if (owner.connectMdp(connection, false))
					{
						if (owner.loginWithLin3(connection, password, cookie))
						{
							loginSucceeded = true;
							// continue jumps to the loop condition, which ends the loop now that
							// loginSucceeded is true.
							continue;
						}
						// After a LIN3 failure the stored host is dropped and the pass falls
						// through to the full login path below.
						LoginTask.clearCachedLogin(owner.context);
						connection.disconnect();
					}
					else
					{
						// 접속 오류
						LoginTask.clearCachedLogin(owner.context);
						connection.disconnect();
					}
				}

				// A LIN3 reply may have set resultFlag to 'F', which ends the task here.
				if (handleResultFlag() || !running)
				{
					return 0;
				}

				final String[] mdpInfo = LoginTask.clearCredentials(owner.context);
				// Without a stored host pair, the session request is made first over the
				// connection from checkConnection; its callback stores the host and port that
				// connectMdp(true) then uses.
				if ((null == mdpInfo) || (2 > mdpInfo.length))
				{
					if (!owner.checkConnection(connection))
					{
						// A failed checkConnection leaves its code in lastError, and the pass is
						// retried after the next delay.
						continue;
					}

					if (!owner.loginWithSession(connection, useSession, userId, password, otp))
					{
						connection.disconnect();
						if (!LoginTask.isReconnectable(owner.lastError))
						{
							break;
						}
						continue;
					}

					// The session connection is closed before connecting to the host returned by
					// the cookie callback.
					connection.disconnect();

					if (handleResultFlag() || !running)
					{
						return 0;
					}

					if (!owner.connectMdp(connection, true))
					{
						LoginTask.clearCachedLogin(owner.context);
						continue;
					}
				}
				else
				{
					if (!owner.connectMdp(connection, false))
					{
						LoginTask.clearCachedLogin(owner.context);
						continue;
					}
				}

				// Both branches reach this point connected to the host. On success owner.mdpIp and
				// owner.mdpPort are saved through MdpStore.
				if (owner.loginWithLin2(connection, userId, password, otp))
				{
					loginSucceeded = true;
					Context ctx = owner.context;
					MdpStore.getInstance();
					MdpStore.saveMdpInfo(owner.context, owner.mdpIp, owner.mdpPort);
				}
				else
				{
					// For codes above 1 other than 395, the stored host is cleared. If a different
					// valid fallback cookie exists, it is adopted and saved, and pendingDelay 0
					// makes the next pass start with no delay, unless singleAttempt ends the loop
					// at its condition.
					if (owner.lastError > 1 && owner.lastError != 395)
					{
						LoginTask.clearCachedLogin(owner.context);
						if (invalidCookie != null)
						{
							LoginPreference.getInstance(owner.context);
							if (LoginPreference.isValidCookie(invalidCookie) && !invalidCookie.equals(cookie))
							{
								if (DebugLog.isLoggingEnabled())
								{
									String tag = "LoginTask.doInBackground()";
									Context defBuilder = owner.context;
									String msg = "recovery cookie(cookie:" + cookie + ", succeed Cookie:" + invalidCookie + ")";
									DebugLog.logDebugIfEnabled(tag, msg);
								}
								cookie = invalidCookie;
								LoginPreference.getInstance(owner.context).saveLoginCookie(owner.context, invalidCookie);
								owner.pendingDelay = 0L;
								continue;
							}
						}
					}

					if (!LoginTask.isReconnectable(owner.lastError))
					{
						break;
					}
				}
			} while (!singleAttempt && !loginSucceeded && running);

			// After success, user settings are requested when no cookie was stored at construction
			// or no primary phone is saved. loggingIn is cleared first so that startLoginTask is
			// not blocked during the wait.
			if (loginSucceeded && (invalidateIfReauth || !LoginPreference.getInstance(owner.context).hasPrimaryPhone(owner.context)))
			{
				// 유저정보 요청시까지 로그인 상태를 해제.
				owner.loggingIn = false;
				owner.waitForUserEnv(connection);
				owner.loginRequested = false;
			}

			// Applies the latest result flag again, so the sync mode is set even when the loop
			// ended through its condition.
			handleResultFlag();

			return 0;
		}
		catch (final Exception e)
		{
			DebugLog.logExceptionWithTag("LoginTask.LoginAsyncTask.doInBackground", e);
		}
		finally
		{
			// Runs on every exit path, including the early returns, so no exit leaves the owner
			// marked as logging in.
			owner.loggingIn = false;
		}
		return 0;
	}

	private static void onIdle()
	{

	}

}
