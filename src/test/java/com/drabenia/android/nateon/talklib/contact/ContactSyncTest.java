/*
 * Runs NateOnService against a local MessengerServer, with the phone's contacts supplied by the
 * PhoneContacts provider, and checks the vCard upload. The first login sends each contact once,
 * and a buddy-list refresh sends only the changed one. A contact with an empty first row and a
 * number shared with the previous contact still go up, and a folded quoted-printable name imports
 * whole. setUp registers the provider and points AppConfig at the server, logInAndUpload carries
 * the login to its end and waits for the cards, and tearDown destroys the service and stops the
 * server.
 */
package com.drabenia.android.nateon.talklib.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.talklib.Fresh;
import com.drabenia.android.nateon.talklib.service.NateOnService;
import com.drabenia.android.nateon.talklib.settings.BuddyPreference;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stubs.MessengerServer;

/** The phone's contacts go up to the messenger stand-in as vCards; VCardDb keeps what the server took, so the next sync sends only changes. */
@RunWith(RobolectricTestRunner.class)
public class ContactSyncTest {

	/** The phone's address book, as the contacts provider of a device would answer. */
	public static class PhoneContacts extends ContentProvider {
		/**
		 * The list is static so that setUp, the tests and the provider instance Robolectric
		 * creates all share it; setUp clears it because it outlives each test.
		 */
		static final ArrayList<Object[]> rows = new ArrayList<Object[]>();

		/**
		 * Ignores the URI, selection and sort, and returns every row under the caller's
		 * projection. Each row's values must therefore come in the order of the columns the sync
		 * code asks for.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (Object[] row : rows) cursor.addRow(row);
			return cursor;
		}
		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private static final String ACTION = "com.drabenia.android.nateon.talk.action.";
	private MessengerServer server;
	private ServiceController<NateOnService> service;

	/**
	 * Builds one row: row id, display name, lookup key ("key" + id), a "0" field, the phone mime
	 * type, the number and the mobile type.
	 */
	private static Object[] phone(String id, String name, String number) {
		return new Object[] { id, name, "key" + id, "0", Phone.CONTENT_ITEM_TYPE, number, Phone.TYPE_MOBILE };
	}

	/**
	 * Polls up to 300 times with 50 ms sleeps, about 15 seconds, and idles the main looper on each
	 * turn so that broadcasts and results posted from other threads are delivered. On timeout it
	 * returns quietly, leaving the assertions that follow to report the failure.
	 */
	private static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Rule
	public final Fresh fresh = new Fresh();

	@Before
	public void setUp() throws Exception {
		// The provider is registered under the contacts authority so that the sync's
		// ContentResolver queries reach PhoneContacts.
		Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY);
		PhoneContacts.rows.clear();
		MessengerServer.trustStandIn();
		server = MessengerServer.start(0, 0);
		AppConfig.serverHost = "127.0.0.1";
		AppConfig.dplPort = server.dplPort();
	}

	@After
	public void tearDown() {
		// service stays null in the vCard import test, which never logs in.
		if (service != null) service.destroy();
		server.stop();
	}

	@Test
	public void firstLoginUploadsTheContactsAndARefreshOnlyTheChangedOne() throws Exception {
		PhoneContacts.rows.addAll(Arrays.asList(phone("1", "Ann", "010-1111-1111"), phone("2", "Ben", "010-2222-2222")));
		// Two contacts give two cards, and the card map is keyed by row id.
		MessengerServer.Account alice = logInAndUpload(2);
		String ann = alice.cards.get("1");
		assertTrue(ann, ann.startsWith("BEGIN:VCARD\r\nFN:Ann\r\nTEL;CELL:010-1111-1111\r\n") && ann.contains("X-UC-LCID:1\r\n"));

		// Ben's number changes; the buddy list's refresh syncs again
		PhoneContacts.rows.set(1, phone("2", "Ben", "010-3333-3333"));
		// The refresh broadcast starts the second sync; the waits then need both the changed card
		// at the server and the app's BUDDY_LIST_REFRESH answer.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ACTION + "REQUEST_BUDDY_LIST_REFRESH"));
		waitUntil(() -> alice.cards.get("2").contains("010-3333-3333"));
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> (ACTION + "BUDDY_LIST_REFRESH").equals(i.getAction())));
		// Three uploads in all: two from the first sync and one for the changed number, so the
		// unchanged card was not sent again.
		assertEquals(3, server.uploads.size());
		assertTrue(server.uploads.get(2), server.uploads.get(2).contains("TEL;CELL:010-3333-3333"));
	}

	@Test
	public void twentyOneContactsGoUpOnceEach() throws Exception {
		for (int i = 1; i <= 21; i++) PhoneContacts.rows.add(phone(String.valueOf(i), "P" + i, "010-0000-" + (1000 + i)));
		logInAndUpload(21);
		// Exactly 21 uploads means every contact went up once and none was repeated.
		assertEquals(21, server.uploads.size());
	}

	@Test
	public void aContactWhoseFirstRowIsEmptyStillGoesUp() throws Exception {
		// Ben's first data row is an email without an address; his number follows
		PhoneContacts.rows.addAll(Arrays.asList(phone("1", "Ann", "010-1111-1111"),
				new Object[] { "2", "Ben", "key2", "0", Email.CONTENT_ITEM_TYPE, "", Email.TYPE_HOME },
				new Object[] { "3", "Ben", "key2", "0", Phone.CONTENT_ITEM_TYPE, "010-2222-2222", Phone.TYPE_MOBILE }));
		MessengerServer.Account alice = logInAndUpload(2);
		// Three rows but two contacts: the email and phone rows share the lookup key key2, and
		// Ben's card is keyed by the phone row's id 3.
		assertEquals(2, alice.cards.size());
		String ben = alice.cards.get("3");
		assertTrue(ben, ben.startsWith("BEGIN:VCARD\r\nFN:Ben\r\nTEL;CELL:010-2222-2222\r\n"));
	}

	@Test
	public void aNumberSharedWithThePreviousContactGoesUpWithBoth() throws Exception {
		// Ann and Ben share their home's number
		PhoneContacts.rows.addAll(Arrays.asList(phone("1", "Ann", "02-555-0100"), phone("2", "Ben", "02-555-0100")));
		MessengerServer.Account alice = logInAndUpload(2);
		assertEquals(2, alice.cards.size());
		String ben = alice.cards.get("2");
		assertTrue(ben, ben.startsWith("BEGIN:VCARD\r\nFN:Ben\r\nTEL;CELL:02-555-0100\r\n"));
	}

	@Test
	public void aNameFoldedAtASoftLineBreakImportsWhole() throws Exception {
		// a long quoted-printable name goes on in the next line after a soft line break "="
		File card = new File(RuntimeEnvironment.getApplication().getCacheDir(), "kim.vcf");
		Files.write(card.toPath(), ("BEGIN:VCARD\r\nVERSION:2.1\r\n"
				+ "FN;CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE:=EA=B9=80=EC=B2=A0=\r\n=EC=88=98\r\n"
				+ "TEL;CELL:010-1234-5678\r\nEND:VCARD\r\n").getBytes("US-ASCII"));
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// No login is needed here: importVcard reads the file and starts a contact-insert activity
		// whose extras carry the parsed name and number.
		ContactVcardSync.importVcard(screen, card.getPath());
		Intent insert = shadowOf(screen).getNextStartedActivity();
		assertEquals("\uAE40\uCCA0\uC218", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
		assertEquals("010-1234-5678", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
	}

	/** Logs alice in on a registered phone and waits until the stand-in holds the given number of cards. */
	private MessengerServer.Account logInAndUpload(int cards) throws Exception {
		// Marks the phone as authenticated first, so the login takes the registered-phone path
		// that broadcasts ACTION_LOGIN_PHONE_AUTH.
		TalkPrefManager.markAuthenticated(RuntimeEnvironment.getApplication());
		Intent login = new Intent(ACTION + "REQUEST_LOGIN").putExtra("LoginID", "alice@portal.example").putExtra("LoginPassword", "alice123");
		// startCommand(0, 1) delivers the login intent as the service's first start.
		service = Robolectric.buildService(NateOnService.class, login).create().startCommand(0, 1);
		// the login screen answers the phone check of a registered phone by asking for the buddy list, which ends the login
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> (ACTION + "ACTION_LOGIN_PHONE_AUTH").equals(i.getAction())));
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ACTION + "ACTION_REQUEST_BUDDY_LIST_AFTER_LOGIN"));
		MessengerServer.Account alice = server.account("alice");
		// the stand-in keeps the cards, and its answer ends the upload: the flag drops and VCardDb takes them
		waitUntil(() -> alice.cards.size() == cards && !BuddyPreference.getInstance(RuntimeEnvironment.getApplication()).isContactUpload());
		return alice;
	}
}
