/*
 * Runs a single OTP login on a background thread. doInBackground resets the owner's per-attempt
 * state and sends the OTP request through LoginTask.requestOtpLogin, which blocks until the login
 * callback arrives or 20 seconds pass, then fetches user settings when no primary phone is stored.
 * onPostExecute reports the outcome to NetHandler.onNewLoginCompleted with no login info, hosts or
 * multi-login flag, then clears owner.otpTask.
 */
package com.drabenia.android.nateon.lib.net;

import android.os.AsyncTask;
import android.widget.Toast;
import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.preference.LoginPreference;

public final class LoginAsyncTaskForOTP extends AsyncTask
{
	final LoginTask owner;
	private NetHandler connection = null;

	private boolean success = false;
	private String userId = null;
	private String password = null;
	/**
	 * Holds the caller's currentCookie from loginOtp, while extraParam holds its otpData, matching
	 * the parameter order of requestOtpLogin.
	 */
	private String otp = null;
	private String extraParam = null;

	protected LoginAsyncTaskForOTP(final LoginTask owner, final NetHandler connection, final String userId, final String password, final String otp,
			final String extraParam)
	{
		this.owner = owner;
		this.connection = connection;
		this.userId = userId;
		this.password = password;
		this.otp = otp;
		this.extraParam = extraParam;
	}

	@Override
	protected final void onPreExecute()
	{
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
		// 로그인 상태 표시를 해제합니다.
		owner.loggingIn = false;

		if (AppConfig.verboseLogging)
		{
			try
			{
				Toast.makeText(owner.context, "OTP로그인 종료", Toast.LENGTH_SHORT).show();
			}
			catch (final Exception e)
			{
				DebugLog.logException(e);
			}
		}

		connection.onNewLoginCompleted(success, null, owner.lastError, false, owner.ports, null);
		owner.otpTask = null;

		if (AppConfig.verboseLogging)
		{
			DebugLog.logTraceMessage("Login For OTP AsynTask onPostExecute...");
		}
	}

	@Override
	protected final Object doInBackground(final Object... task)
	{
		try
		{
			// There is no retry loop here: the state is reset once and a single request is made.
			owner.resetState();

			if (owner.requestOtpLogin(connection, userId, password, otp, extraParam))
			{
				success = true;
			}

			// loggingIn is cleared before the wait so a new login can be started while user
			// settings are fetched.
			if (success && !LoginPreference.getInstance(owner.context).hasPrimaryPhone(owner.context))
			{
				// 유저정보 요청시까지 로그인 상태를 해제.
				owner.loggingIn = false;
				owner.waitForUserEnv(connection);
			}
		}
		catch (final Exception e)
		{
			DebugLog.logExceptionWithTag("LoginTask.LoginAsyncTaskForOTP.doInBackground", e);
		}
		finally
		{
			// Runs on both the normal and exception paths, so the owner is released either way.
			owner.loggingIn = false;
		}
		return 0;
	}

	private static void onIdle()
	{

	}

}
