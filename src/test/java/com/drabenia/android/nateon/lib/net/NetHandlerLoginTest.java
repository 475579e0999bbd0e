/*
 * Logs in through NetHandler against a MessengerServer that is started once for the class.
 * netHandler points AppConfig at that server and gives NetHandler a dynamic-proxy listener that
 * records each callback name and keeps the arguments of onNewLoginCompleted. login starts a
 * background login and then polls until those arguments arrive.
 */
package com.drabenia.android.nateon.lib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.preference.LoginPreference;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.MessengerServer;

/** ID and password login through NetHandler against the messenger stand-in (REQ2, TLS, LIN2, user environment). */
@RunWith(RobolectricTestRunner.class)
public class NetHandlerLoginTest {

	private static MessengerServer server;
	private final Context context = RuntimeEnvironment.getApplication();
	/** The listener's calls, by method name, in order. */
	private final List<String> calls = new ArrayList<>();
	private Object[] loginResult;

	@BeforeClass
	public static void startServer() throws Exception {
		MessengerServer.trustStandIn();
		server = MessengerServer.start(0, 0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private NetHandler netHandler() {
		AppConfig.serverHost = "127.0.0.1";
		AppConfig.dplPort = server.dplPort();
		NetCommands listener = (NetCommands) Proxy.newProxyInstance(NetCommands.class.getClassLoader(), new Class[] { NetCommands.class },
				(proxy, method, args) -> {
					// Callbacks can come from threads other than the test's, so the list and the
					// result are written under the list's lock.
					synchronized (calls) {
						calls.add(method.getName());
						if (method.getName().equals("onNewLoginCompleted")) {
							loginResult = args;
						}
					}
					// A proxy cannot return null for a primitive boolean return type, so those
					// methods answer true and all others get null.
					return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
				});
		return new NetHandler(context, listener);
	}

	private Object[] login(String id, String password) throws InterruptedException {
		NetHandler netHandler = netHandler();
		// a login left running by an earlier test would keep this one from starting
		LoginTask.getInstance().cancelLogin();
		netHandler.startBackgroundLogin("REQUEST_LOGIN", true, id, password);
		// 200 rounds of 50 ms wait about ten seconds, and each round idles the main looper so
		// callbacks posted there run. On timeout the result stays null and the test fails when it
		// indexes the result.
		for (int i = 0; i < 200 && loginResult == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Disconnects whether or not the login completed.
		netHandler.disconnect();
		return loginResult;
	}

	@Test
	public void loginCompletesAfterUserEnvironment() throws Exception {
		Object[] result = login("alice@portal.example", "alice123");
		assertEquals(Boolean.TRUE, result[0]);
		// group, buddy and call counts of the account
		assertEquals(2, ((int[]) result[4])[0]);
		// indexOf gives -1 for a name that was never called, so this check stops the ordering
		// check below from passing when the broadcast is missing.
		assertTrue(calls.indexOf("broadcastAuthUserEnv") >= 0);
		assertTrue(calls.indexOf("broadcastAuthUserEnv") < calls.indexOf("onNewLoginCompleted"));
		assertEquals("1000000001", LoginPreference.getInstance(context).getCmn(context));
		assertTrue(LoginPreference.isValidCookie(LoginPreference.getInstance(context).getCookie(context)));
	}

	@Test
	public void wrongPasswordComesBackAs301() throws Exception {
		Object[] result = login("alice@portal.example", "wrong");
		assertEquals(Boolean.FALSE, result[0]);
		assertEquals(301, result[2]);
	}
}
