package com.drabenia.android.nateon.talklib.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.data.note.NoteParcelable;
import com.drabenia.android.nateon.lib.net.NetCommands;
import com.drabenia.android.nateon.lib.net.NetHandler;
import com.drabenia.android.nateon.lib.preference.UpgradeStore;
import com.drabenia.android.nateon.talklib.Fresh;
import com.drabenia.android.nateon.talklib.cache.EventCache;
import com.drabenia.android.nateon.talklib.cache.NoteRoomDao;
import com.drabenia.android.nateon.talklib.db.TalkDatabaseHelper;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.AndroidHost;
import stubs.MessengerServer;

/** The service as the screens reach it, run by the host: request broadcasts, notes pushed by the server, reconnect, kick-out, keep-alive, locale; against the messenger stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NateOnServiceTest {

	private static final String ACTION = "com.drabenia.android.nateon.talk.action.";
	private static MessengerServer server;
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<NetHandler> others = new ArrayList<>();

	@Rule
	public final Fresh fresh = new Fresh();

	@BeforeClass
	public static void startServer() throws Exception {
		MessengerServer.trustStandIn();
		server = MessengerServer.start(0, 0);
		// an event that runs now (code, bridge code, start, end, title, param names)
		server.events.add(new String[] { "EV1", "E001", "1700000000", "4102444800", "Welcome%20event", "id;lang" });
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void loginAlice() throws Exception {
		AppConfig.serverHost = "127.0.0.1";
		AppConfig.dplPort = server.dplPort();
		TalkPrefManager.markAuthenticated(app);
		// as the login screen does: an earlier test's kick-out is past
		TalkPrefManager.getInstance().clearKickoutInfo(app);
		app.startService(new Intent(app, NateOnService.class).setAction(ACTION + "REQUEST_LOGIN").putExtra("LoginID", "alice@portal.example")
				.putExtra("LoginPassword", "alice123"));
		// a login left running by an earlier test class can hold the AsyncTask queue for a while
		waitUntil(600, () -> findBroadcast("ACTION_LOGIN_PHONE_AUTH") != null);
		// the screen answers the phone check of a registered phone by asking for the buddy list, which ends the login
		app.sendBroadcast(new Intent(ACTION + "ACTION_REQUEST_BUDDY_LIST_AFTER_LOGIN"));
		waitUntil(200, () -> findBroadcast("LOGIN_COMPLETE") != null);
		assertFalse(findBroadcast("LOGIN_COMPLETE").hasExtra("Result"));
	}

	@After
	public void stopClients() throws Exception {
		for (NetHandler other : others) {
			other.disconnect();
		}
		// with no network the dropped link cannot log in again and kick out the next test's login
		setNetwork(ConnectivityManager.TYPE_WIFI, false);
		setNetwork(ConnectivityManager.TYPE_MOBILE, false);
		AndroidHost.stopServers();
	}

	private static NateOnService service() {
		return AndroidHost.service(NateOnService.class);
	}

	private static void waitUntil(int times, BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < times && !done.getAsBoolean(); i++) {
			AndroidHost.run(50);
		}
	}

	private Intent findBroadcast(String action) {
		for (Intent intent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
			if ((ACTION + action).equals(intent.getAction())) {
				return intent;
			}
		}
		return null;
	}

	private Intent waitForBroadcast(String action) throws InterruptedException {
		waitUntil(200, () -> findBroadcast(action) != null);
		return findBroadcast(action);
	}

	/** Another client of the stand-in, logged in as id. */
	private NetHandler otherClient(String id, String password) throws InterruptedException {
		boolean[] done = new boolean[1];
		NetCommands listener = (NetCommands) Proxy.newProxyInstance(NetCommands.class.getClassLoader(), new Class[] { NetCommands.class },
				(proxy, method, args) -> {
					if (method.getName().equals("onNewLoginCompleted")) {
						done[0] = true;
					}
					return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
				});
		NetHandler other = new NetHandler(app, listener);
		others.add(other);
		other.startBackgroundLogin("REQUEST_LOGIN", true, id, password);
		waitUntil(200, () -> done[0]);
		return other;
	}

	@Test
	public void blockRequestReachesTheServerAndItsResultComesBack() throws Exception {
		app.sendBroadcast(new Intent(ACTION + "REQUEST_BUDDY_BLOCKING").putExtra("IsBlocking", true)
				.putStringArrayListExtra("List", new ArrayList<>(Arrays.asList("1000000002", "1999999999"))));
		Intent result = waitForBroadcast("BUDDY_BLOCK_CHANGED");
		assertFalse(result.hasExtra("ErrorCode"));
		assertEquals(Arrays.asList("1000000002", "1999999999"), result.getSerializableExtra("ID"));
		// the server knows bob, not the second cmn
		assertEquals(Arrays.asList(true, false), result.getSerializableExtra("SUCCESS"));
	}

	@Test
	public void noteFromAnotherUserIsStoredAndNotified() throws Exception {
		NetHandler bob = otherClient("bob@portal.example", "bob123");
		bob.requestCMSG("alice", "Are you there?", "N", "", 1L);
		Intent received = waitForBroadcast("RECEIVE_NOTE");
		assertNotNull(received);
		NoteParcelable note = received.getParcelableExtra("message");
		assertEquals("Are you there?", note.content);
		assertTrue(NoteRoomDao.getInstance(app).hasNoteSeq(note.seq));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());
	}

	private void setNetwork(int type, boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	@Test
	public void networkLossDisconnectsAndItsReturnLogsInAgain() throws Exception {
		setNetwork(ConnectivityManager.TYPE_WIFI, false);
		setNetwork(ConnectivityManager.TYPE_MOBILE, false);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitUntil(200, () -> !service().netClient.isConnected());
		assertFalse(service().netClient.isConnected());
		shadowOf(app).clearBroadcastIntents();
		setNetwork(ConnectivityManager.TYPE_WIFI, true);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertFalse(waitForBroadcast("LOGIN_COMPLETE").hasExtra("Result"));
		assertTrue(service().netClient.isLoggedIn());
	}

	@Test
	public void phoneIdResetWithTheLinkDownComesBackAsAFailure() throws Exception {
		setNetwork(ConnectivityManager.TYPE_WIFI, false);
		setNetwork(ConnectivityManager.TYPE_MOBILE, false);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitUntil(200, () -> !service().netClient.isConnected());
		app.sendBroadcast(new Intent(ACTION + "ACTION_REQUEST_WITHDRAW_PHONEID"));
		Intent result = waitForBroadcast("RECEIVE_WITHDRAW_PHONEID_RESULT");
		// the request could not be sent: the failure marker and the queue's code, as every other request reports it
		assertEquals(1000, result.getIntExtra("Result", 100));
		assertEquals(1004, result.getIntExtra("ErrorCode", 100));
	}

	/** The service stopped itself: the host destroyed it, and its keep-alive alarm is gone. */
	private void assertStoppedWithItsAlarm() throws InterruptedException {
		waitUntil(20, () -> service() == null);
		assertNull(service());
		assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
	}

	@Test
	public void secondLoginElsewhereKicksOut() throws Exception {
		otherClient("alice@portal.example", "alice123");
		Intent kick = waitForBroadcast("KICK_OUT");
		assertNotNull(kick);
		assertTrue(TalkPrefManager.getInstance().isKickedOut(app));
		assertStoppedWithItsAlarm();
	}

	@Test
	public void dueBatchTasksReachTheServerAtLoginAndAtKeepAlive() throws Exception {
		// the tasks run at login: the server's current event and call config are stored
		waitUntil(200, () -> EventCache.getInstance(app).getCurrentEvent() != null);
		assertEquals("E001", EventCache.getInstance(app).getCurrentEvent().bridgeCode);
		assertEquals("Y", UpgradeStore.getInstance(app).getAudioConfig(app).validYn);

		// the stored event is gone, and 25 hours later every task is due again
		TalkDatabaseHelper.getInstance(app).getWritableDatabase().delete("EVENT", null, null);
		Field batch = NateOnService.class.getDeclaredField("noteManager"), tasks = BatchProcess.class.getDeclaredField("tasks");
		batch.setAccessible(true);
		tasks.setAccessible(true);
		for (Object task : (List<?>) tasks.get(batch.get(service()))) {
			((BatchTask) task).lastExecuteTime -= 25 * 3600000L;
		}
		// ten minutes on, the keep-alive alarm goes off: its receiver starts the service, which runs the due tasks
		AndroidHost.pass(Duration.ofMinutes(10));
		waitUntil(200, () -> EventCache.getInstance(app).getCurrentEvent() != null);
		assertNotNull(EventCache.getInstance(app).getCurrentEvent());
		// once the app has sent the tasks' requests, the link goes down: a later keep-alive finds it so and logs in again
		AndroidHost.run(2000);
		service().netClient.disconnect();
		shadowOf(app).clearBroadcastIntents();
		AndroidHost.pass(Duration.ofMinutes(10));
		assertFalse(waitForBroadcast("LOGIN_COMPLETE").hasExtra("Result"));
	}

	@Test
	public void localeChangeReachesTheServer() throws Exception {
		AndroidHost.changeLocale("ja");
		waitUntil(200, () -> server.account("alice").options.containsKey("locale"));
		assertEquals("ko-KR", server.account("alice").options.get("locale"));
	}
}
