package com.drabenia.android.nateon.talklib.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.drabenia.android.nateon.lib.data.model.VCardResult;
import com.drabenia.android.nateon.talklib.Fresh;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The phone's contacts go up as vCards; VCardDb keeps what the server took and sends only changes. */
@RunWith(RobolectricTestRunner.class)
public class ContactSyncTest {

	/** The phone's address book, as the contacts provider of a device would answer. */
	public static class PhoneContacts extends ContentProvider {
		static final ArrayList<Object[]> rows = new ArrayList<Object[]>();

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

	private final Context context = RuntimeEnvironment.getApplication();

	private static Object[] phone(String id, String name, String number) {
		return new Object[] { id, name, "key" + id, "0", Phone.CONTENT_ITEM_TYPE, number, Phone.TYPE_MOBILE };
	}

	private static VCardResult accepted(String lcid) {
		VCardResult result = new VCardResult();
		result.mLCID = lcid;
		result.mGCID = "g" + lcid;
		return result;
	}

	@Rule
	public final Fresh fresh = new Fresh();

	@Before
	public void setUp() throws Exception {
		Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY);
		PhoneContacts.rows.clear();
	}

	@Test
	public void uploadsNewContactsThenOnlyChangedOnes() {
		PhoneContacts.rows.addAll(Arrays.asList(phone("1", "Ann", "010-1111-1111"), phone("2", "Ben", "010-2222-2222")));
		ContactVcardSync sync = new ContactVcardSync();

		ArrayList upload = sync.buildUploadList(context);
		assertEquals(2, upload.size());
		String ann = (String) upload.get(0);
		assertTrue(ann, ann.startsWith("BEGIN:VCARD\r\nFN:Ann\r\nTEL;CELL:010-1111-1111\r\n") && ann.contains("X-UC-LCID:1\r\n"));

		sync.finishSyncUpload(context, new ArrayList(Arrays.asList(accepted("1"), accepted("2"))));
		assertNull(sync.buildUploadList(context));

		PhoneContacts.rows.set(1, phone("2", "Ben", "010-3333-3333"));
		upload = sync.buildUploadList(context);
		assertEquals(1, upload.size());
		assertTrue(((String) upload.get(0)).contains("TEL;CELL:010-3333-3333"));
	}
}
