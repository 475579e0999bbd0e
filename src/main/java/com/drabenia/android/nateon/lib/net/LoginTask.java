/*
 * Keeps the shared login state and the blocking login steps that the two AsyncTask classes drive,
 * in one static instance. Each step sends a request through NetHandler and then waits on lock for
 * up to 20 seconds, until the matching callback records the code, sets its done flag and notifies.
 * If the flag is still false, the step fails and sets lastError to 1002 unless a positive code
 * arrived. startLoginTask and loginOtp use loggingIn to refuse a second start, and cancelLogin
 * stops a task through its running flag and by waking its wait.
 */
package com.drabenia.android.nateon.lib.net;

import android.content.Context;
import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.RequestBuilder;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.preference.LoginPreference;
import com.drabenia.android.nateon.lib.preference.MdpStore;

/**
 * 로그인 작업.
 * 1. onPreExecute : 연결 해제.
 * 2. doInBackground : 네트웍 접속. 로그인
 * 3. onPostExecute : 후처리, NetHandler에 결과 전달.
 */
public final class LoginTask
{
	/**
	 * Upper bound for each wait on lock; a reply that arrives later no longer affects the step
	 * that waited.
	 */
	private final static long	WAIT_TIMEOUT_MS	= 1000 * 20L;
	/**
	 * 로그인 시작 여부.
	 */
	boolean		loggingIn		= false;
	/**
	 * Incremented by nextRetryDelay and reset to 0 by startLoginTask; LoginAsyncTask stops once it
	 * exceeds 5.
	 */
	int			retryCount		= 0;
	/**
	 * One-shot delay for the next pass; -1 means none, and nextRetryDelay uses it up.
	 */
	long		pendingDelay	= -1;
	Context		context			= null;
	/**
	 * Monitor shared by the waiting steps and the result callbacks; callbacks wake one waiter with
	 * notify, and cancelling uses notifyAll.
	 */
	private Object	lock			= new Object();
	boolean		loginRequested	= false;

	/**
	 * Latest code from a callback or failed step; -1 means none yet, and callbacks treat 0 or
	 * below as success.
	 */
	int			lastError		= -1;
	String		mdpIp			= null;
	int			mdpPort			= -1;
	/**
	 * Flag from the latest login or LIN3 reply, read by LoginAsyncTask.handleResultFlag.
	 */
	char		resultFlag		= 'N';

	String		cookie			= null;
	boolean		cookieDone		= false;
	boolean		lin2Done		= false;
	boolean		lin3Done		= false;
	boolean		userEnvDone		= false;
	/**
	 * Replaced whenever a login callback supplies a non-null port array; the LIN2 and LIN3 steps
	 * set it to null before sending.
	 */
	int[]		ports			= new int[3];
	String[]	hosts			= null;

	/**
	 * 백그라운드 로그인 처리.
	 */
	LoginAsyncTask			asyncLogin	= null;
	LoginAsyncTaskForOTP	otpTask		= null;

	private static LoginTask	instance	= null;
	/**
	 * Created eagerly when the class loads, so getInstance returns the same object on every call.
	 */
	static
	{
		instance = new LoginTask();
	}

	public static LoginTask getInstance()
	{
		return instance;
	}

	private void setCookie(String cookie)
	{
		this.cookie = cookie;
	}

	/**
	 * Closes the current connection and calls connectDpl; a non-zero result is stored in lastError
	 * and reported as false.
	 */
	boolean checkConnection(final NetHandler netHandler)
	{
		boolean result = true;
		netHandler.disconnect();
		final int checkHostResult = netHandler.connectDpl();
		if (0 != checkHostResult)
		{
			result = false;
			this.lastError = checkHostResult;
		}

		return result;
	}

	/**
	 * The flag is checked once after the wait, so a timeout or interrupt returns false, with
	 * lastError set to 1002 unless the callback left a positive code.
	 */
	boolean loginWithLin3(final NetHandler connection, final String packageVersion, final String currentCookie)
	{
		this.ports = null;
		boolean result = false;
		if (connection.requestLIN3(packageVersion, currentCookie, null))
		{
			try
			{
				synchronized (lock)
				{
					if (!lin3Done)
					{
						// Checking the flag inside the synchronized block keeps the step from
						// waiting for a reply that arrived between the request and taking the
						// lock.
						lock.wait(WAIT_TIMEOUT_MS);
					}
				}
			}
			catch (final InterruptedException e)
			{
			}
			if (lin3Done)
			{
				return true;
			}
		}

		if (0 >= lastError)
		{
			lastError = 1002;
		}
		return result;
	}

	boolean loginWithLin2(final NetHandler connection, final String userId, final String password, final String otpData)
	{
		this.ports = null;
		boolean result = false;

		// The type defaults to TKN. With OTP data present it becomes PHN when the password has a
		// mobile prefix, otherwise PLN, and password type 3 or 4 is saved to match.
		String logintype = "TKN";
		final String pwdType = LoginPreference.getInstance(context).getPwdTypeName(context);
		// The cookie sent comes from LoginPreference, not from the caller.
		final String cookie = LoginPreference.getInstance(context).getCookie(context);
		DebugLog.logDebugInfo("pwdType.........." + pwdType);

		if (null != otpData && 0 < otpData.length())
		{
			if (RequestBuilder.hasMobilePrefix(password))
			{
				LoginPreference.getInstance(context).savePwdType(context, 3);
				logintype = "PHN";
			}
			else
			{
				LoginPreference.getInstance(context).savePwdType(context, 4);
				logintype = "PLN";
			}
		}

		if (connection.requestLIN2(userId, logintype, password, otpData, cookie))
		{
			try
			{
				synchronized (lock)
				{
					if (!lin2Done)
					{
						lock.wait(WAIT_TIMEOUT_MS);
					}
				}
			}
			catch (final InterruptedException e)
			{
			}

			if (lin2Done)
			{
				return true;
			}
		}

		if (0 >= lastError)
		{
			lastError = 1002;
		}

		return result;
	}

	boolean requestOtpLogin(final NetHandler connection, final String userId, final String password, final String currentCookie, final String otpData)
	{
		boolean result = false;

		// Sends type OTP with the cookie and OTP data, then waits on lin2Done, the same flag the
		// regular LIN2 step uses.
		if (connection.requestLIN2(userId, "OTP", password, currentCookie, otpData, null))
		{
			try
			{
				synchronized (lock)
				{
					if (!lin2Done)
					{
						lock.wait(WAIT_TIMEOUT_MS);
					}
				}
			}
			catch (final InterruptedException e)
			{
			}
			if (lin2Done)
			{
				return true;
			}
		}

		if (0 >= lastError)
		{
			lastError = 1002;
		}

		return result;
	}

	/**
	 * forceLoad takes the host from the last cookie callback; otherwise the host is read from
	 * MdpStore. A null IP or negative port fails without connecting and without changing
	 * lastError.
	 */
	boolean connectMdp(final NetHandler connection, final boolean forceLoad)
	{
		boolean result = true;
		String mdpIp = null;
		int mdpPort = -1;
		if (forceLoad)
		{
			mdpIp = this.mdpIp;
			mdpPort = this.mdpPort;

		}
		else
		{
			mdpIp = MdpStore.getMdpIp(this.context);
			mdpPort = MdpStore.getMdpPort(this.context);
		}

		if (AppConfig.verboseLogging)
		{
			DebugLog.logDebugTagged("LoginTask", "connectMDP info(param:" + forceLoad + ", MDP_IP:" + mdpIp + ", MDP_PORT:" + mdpPort);
		}
		if (null == mdpIp || 0 > mdpPort)
		{
			if (AppConfig.verboseLogging)
			{
				DebugLog.logErrorMessage("도착하면 안되는 지점에 도착!! 확인 요망-- 지훈");
			}
			result = false;
		}
		else
		{
			final int connectMdpResult = connection.connectHost(mdpIp, mdpPort);
			if (0 == connectMdpResult)
			{
				result = true;
			}
			else
			{
				lastError = connectMdpResult;
				result = false;
			}
		}
		return result;
	}

	/**
	 * Sends the REQ2 request and waits for onCookieResult, which also supplies the host that
	 * connectMdp(true) uses next.
	 */
	boolean loginWithSession(final NetHandler connection, final boolean useLogin,
			final String userId, final String password, final String loginKey) {
		boolean result = false;
		if (connection.requestReq2(userId, useLogin, password, loginKey)) {
			try {
				synchronized (lock) {
					if (!cookieDone) {
						lock.wait(WAIT_TIMEOUT_MS);
					}
				}
			} catch (final InterruptedException e) {
			}
			if (cookieDone) {
				return true;
			}
		}

		if (0 >= lastError) {
			lastError = 1002;
		}
		return result;
	}
	/**
     * 저장된 MDP 호스트 정보를 읽는다. 항상 null을 반환한다.
     */
    static String[] clearCredentials(final Context context)
    {
        MdpStore.getInstance();
        MdpStore.getMdpIp(context);

        MdpStore.getInstance();
        MdpStore.getMdpPort(context);

        return null;
    }

	/**
	 * Requests user settings and waits for onUserEnvReceived, with the same timeout and 1002
	 * fallback as the login steps.
	 */
	final boolean waitForUserEnv(final NetHandler connection)
	{
		boolean result = false;
		if (connection.requestUserEnv())
		{
			try
			{
				synchronized (lock)
				{
					if (!userEnvDone)
					{
						lock.wait(WAIT_TIMEOUT_MS);
					}
				}
			}
			catch (final InterruptedException e)
			{
			}

			if (userEnvDone)
			{
				return true;
			}
		}
		if (0 >= lastError)
		{
			lastError = 1002;
		}
		return result;
	}

	/**
	 * Codes 418, 395, 300, 304, 301 and 998 stop retrying; any other code, including -1 and 1002,
	 * allows another pass.
	 */
	static boolean isReconnectable(final int errCode)
	{
		boolean reconnect = false;
		if (AppConfig.verboseLogging)
		{
			DebugLog.logDebugTagged("LoginTask", "possibleReconnect errorCode : " + errCode);
		}
		switch (errCode)
		{
			case 418:
			case 395:
			case 300:
			case 304:
			case 301:
			case 998:

				break;
			default:
				reconnect = true;
				break;
		}
		return reconnect;
	}

	/**
	 * Returns a pending one-shot delay if one is set. Otherwise it returns 0 ms for the first pass
	 * and 60000 ms after that. For example, retryCount 0 gives 0 and becomes 1, and retryCount 3
	 * gives 60000 and becomes 4.
	 */
	long nextRetryDelay()
	{
		long timeout = 0;
		if (pendingDelay > -1L)
		{
			timeout = pendingDelay;
			pendingDelay = -1;
		}
		else
		{
			if (0 > retryCount)
			{
				retryCount = 0;
			}

			if (0 == retryCount)
			{
				timeout = 0;
			}
			else
			{
				timeout = 1000 * 60 * 1;
			}
			retryCount++;

			if (timeout > 600000)
				timeout = 600000;
		}
		return timeout;
	}

	/**
	 * Removes the stored host so the next pass does not reuse it.
	 */
	static void clearCachedLogin(final Context context)
	{
		MdpStore.getInstance();
		MdpStore.clearMdpInfo(context);

	}

	/**
	 * Leaves ports, hosts, resultFlag, mdpIp and mdpPort alone, so they keep their values from
	 * earlier replies.
	 */
	void resetState()
	{
		cookie = null;
		cookieDone = false;
		lin2Done = false;
		lin3Done = false;
		userEnvDone = false;
		lastError = -1;
	}
	/* ♣♣♣                           Public interface                                ♣♣♣ */

	/**
	 * 사용자 정보관련 응답
	 * 
	 * @param noSetting
	 *            오류코드
	 */
	public final void onUserEnvReceived(final int noSetting)
	{
		// The code is stored before notify so the woken step can read it; only a code of 0 or
		// below marks the step done.
		lastError = noSetting;
		if (noSetting <= 0)
		{
			userEnvDone = true;
		}

		synchronized (lock)
		{
			try
			{
				lock.notify();
			}
			catch (final Exception e)
			{
				/*
				 * 아무것도 안하면 됨.
				 */
			}
		}
	}

	/**
	 * A null port array keeps the previous ports, while hosts is replaced on every call, with null
	 * if none are given.
	 */
	public final void onLoginResult(final int loginResult, final char resultFlag, final int[] porttype, final String[] porthost)
	{
		lastError = loginResult;
		this.resultFlag = resultFlag;
		if (loginResult <= 0)
		{
			lin2Done = true;
		}

		if (null != porttype)
		{
			this.ports = porttype;
		}
		this.hosts = porthost;

		synchronized (lock)
		{
			try
			{
				lock.notify();
			}
			catch (final Exception e)
			{
				/*
				 * 아무것도 안하면 됨.
				 */
			}
		}

	}

	/**
	 * 응답 헤더 읽은후 NOTIFY
	 * 
	 * @param noSetting
	 *            오류코드
	 * @param ip
	 *            MDP 주소
	 * @param port
	 *            MDP 포트
	 */
	public final void onCookieResult(final int noSetting, final String ip, final int port)
	{
		lastError = noSetting;
		// The host is kept only when the IP is non-empty and the port is positive; otherwise the
		// previous host stays in place.
		if (null != ip && 0 < ip.length() && 0 < port)
		{
			mdpIp = ip;
			mdpPort = port;
		}

		if (noSetting <= 0)
		{
			cookieDone = true;
		}

		synchronized (lock)
		{
			try
			{
				lock.notify();
			}
			catch (final Exception e)
			{
				/*
				 * 아무것도 안하면 됨.
				 */
			}
		}

	}

	/**
	 * 응답 헤더 읽은후 NOTIFY
	 * 
	 * @param noSetting
	 *            오류코드
	 */
	public final void onLin3Result(int noSetting, final boolean isMultiLogin, final char resultFlag, final int[] porttype)
	{
		// lastError gets the raw code. When isMultiLogin is set, the local code becomes 308, so
		// the step is not marked done even if the server reported success.
		lastError = noSetting;
		if (isMultiLogin)
		{
			noSetting = 308;
		}
		this.resultFlag = resultFlag;

		if (noSetting <= 0)
		{
			lin3Done = true;
		}

		if (null != porttype)
		{
			this.ports = porttype;
		}

		synchronized (lock)
		{
			try
			{
				lock.notify();
			}
			catch (final Exception e)
			{
				/*
				 * 아무것도 안하면 됨.
				 */
			}
		}

	}

	/**
	 * OTP 로그인 시작
	 * 
	 * @param context
	 * @param connection
	 * @param userId
	 * @param password
	 * @param currentCookie
	 * @param otpData
	 */
	public final synchronized void loginOtp(final Context context, final NetHandler connection, final String userId, final String password,
			final String currentCookie, final String otpData)
	{
		if (AppConfig.verboseLogging)
		{
			DebugLog.logDebugTagged("LoginTask", "logging:" + loggingIn);
		}
		// While a login is in progress this call does nothing.
		if (loggingIn)
		{
			return;
		}

		loggingIn = true;

		this.context = context;
		if (null != connection)
		{
			otpTask = new LoginAsyncTaskForOTP(this, connection, userId, password, currentCookie, otpData);
			try
			{
				otpTask.execute(new Integer[0]);
			}
			catch (final Exception e)
			{
				DebugLog.logExceptionWithTag("LoginTask.login", e);
			}
		}
	}

	public final synchronized void login(final Context context, final NetHandler connection, final boolean useNateTokenMode,
			final String userId, final String password, final String otpData)
	{
		// Sets loginRequested, which LoginAsyncTask clears after fetching user settings, then
		// starts a task with repeat true, which that task treats as a single pass.
		this.loginRequested = true;
		startLoginTask(null, context, connection, useNateTokenMode, true, userId, password, otpData, null, null);
	}

	/**
	 * 로그인 시작
	 * 
	 * @param certdata
	 * @param context
	 * @param connection
	 * @param useNateTokenMode
	 *            token, tokentype mode
	 * @param repeat
	 * @param userId
	 * @param password
	 * @param otpData
	 * @param cookie
	 * @param invalidCookie
	 */
	public final synchronized void startLoginTask(final String certdata, final Context context, final NetHandler connection, final boolean useNateTokenMode,
			final boolean repeat, final String userId, final String password, final String otpData, final String cookie, final String invalidCookie)
	{
		if (AppConfig.verboseLogging)
		{
			DebugLog.logDebugTagged("LoginTask", "logging:" + loggingIn);
		}

		if (loggingIn)
		{
			return;
		}
		loggingIn = true;

		this.context = context;
		if (null != connection)
		{
			// A leftover task is stopped first: clearing running ends its loop, notifyAll wakes it
			// from any wait, and cancel(true) interrupts its sleep.
			if (null != asyncLogin)
			{
				try
				{
					asyncLogin.running = false;
					try
					{
						synchronized (lock)
						{
							lock.notifyAll();
						}
					}
					catch (final Exception e)
					{
					}
					asyncLogin.cancel(true);
				}
				catch (final Exception e)
				{
					DebugLog.logExceptionWithTag("LoginTask.login", e);
				}
				asyncLogin = null;
			}
			// Resets the retry budget for the new task.
			retryCount = 0;
			asyncLogin = new LoginAsyncTask(this, connection, certdata, useNateTokenMode, repeat, userId, password, otpData, cookie, invalidCookie);
			try
			{
				asyncLogin.execute(new Integer[0]);
			}
			catch (final Exception e)
			{
				DebugLog.logExceptionWithTag("LoginTask.login", e);
				// If execute throws, the guard is released so later calls are not refused.
				loggingIn = false;
			}
		}
		else
		{
			loggingIn = false;
			if (AppConfig.verboseLogging)
			{
				DebugLog.logErrorMessage("LoginTask - login Param netHandler is null!!");
			}
		}
	}

	public final boolean isLoggingIn()
	{
		return loggingIn;
	}

	public final void cancelLogin()
	{
		// A task waiting for the user info has cleared loggingIn but still runs, and is cancelled too.
		if (!loggingIn && null == asyncLogin)
		{
			return;
		}
		// The guard is cleared first, so a new login can start while the old task winds down.
		loggingIn = false;
		if (null != asyncLogin)
		{
			asyncLogin.running = false;
			try
			{
				synchronized (lock)
				{
					lock.notifyAll();
				}
			}
			catch (final Exception e)
			{
			}

			try
			{
				asyncLogin.cancel(true);
			}
			catch (final Exception e)
			{
			}
		}
	}

}
