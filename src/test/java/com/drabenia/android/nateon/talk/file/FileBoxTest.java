/*
 * Seeds the FILE_BOX table with two received rows and one sent row, each pointing at a real file
 * in the app's files directory. It then drives FileBoxActivity under Robolectric: it waits on the
 * main looper until the list fills, clicks rows to inspect the intents they start, and switches to
 * the sent tab. It also long-presses rows to pick context-menu items by index. setUp clears the
 * static instance fields of FileBoxDao and TalkDatabaseHelper first, so each test builds them
 * again against its own database instead of reusing the previous test's.
 */
package com.drabenia.android.nateon.talk.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talk.buddy.BuddyListEditActivity;
import com.drabenia.android.nateon.talklib.cache.FileBoxDao;
import com.drabenia.android.nateon.talklib.db.TalkDatabaseHelper;
import com.drabenia.android.nateon.talklib.image.ImageViewerActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The file box lists the received and sent files of its database, opens one, sends one again and deletes. */
@RunWith(RobolectricTestRunner.class)
public class FileBoxTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private File photo;
	private File memo;
	private File sent;

	@Before
	public void setUp() throws Exception {
		// setAccessible lets reflection write the field whatever its access; setting it to null
		// forces getInstance in row() to build a new helper.
		for (Class<?> cls : new Class<?>[] { FileBoxDao.class, TalkDatabaseHelper.class }) {
			Field field = cls.getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
		photo = new File(context.getFilesDir(), "photo.png");
		memo = new File(context.getFilesDir(), "memo.txt");
		// 300 zero bytes give the photo a nonzero length for FILE_SIZE; the text files get 5 and 3
		// bytes.
		Files.write(photo.toPath(), new byte[300]);
		sent = new File(context.getFilesDir(), "sent.txt");
		Files.write(memo.toPath(), "hello".getBytes());
		Files.write(sent.toPath(), "bye".getBytes());
		// Dates sort as text: amy's 20240102 is newer than bob's 20240101, so photo.png must list
		// above memo.txt.
		row("R", "amy", "me", "20240102030405", photo, "image/png");
		row("R", "bob", "me", "20240101030405", memo, "text/plain");
		row("S", "me", "carl", "20240103030405", sent, "text/plain");
	}

	/**
	 * Writes one FILE_BOX row; type R is received and S is sent, as the tests' tab checks show.
	 */
	private void row(String type, String sender, String receiver, String date, File file, String mime) {
		ContentValues values = new ContentValues();
		values.put("REQ_TYPE", type);
		values.put("SENDER", sender);
		values.put("RECEIVER", receiver);
		values.put("LAST_DATE", date);
		values.put("FILE_PATH", file.getPath());
		values.put("FILE_ORIGINAL_URL", "http://127.0.0.1/action/Down.do?fname=" + file.getName());
		values.put("FILE_MIME_TYPE", mime);
		// The size is stored as the decimal string of the file's length, for example "300" for the
		// photo.
		values.put("FILE_SIZE", String.valueOf(file.length()));
		values.put("FILE_NAME", file.getName());
		TalkDatabaseHelper.getInstance(context).getWritableDatabase().insert("FILE_BOX", null, values);
	}

	/** Runs the main looper until the list shows this many rows (the header counted). */
	private static ListView await(FileBoxActivity box, int rows) throws Exception {
		ListView list = (ListView) box.findViewById(R.id.file_list);
		// Tries up to 100 times, 20 ms of real sleep each (about 2 s), running queued main-looper
		// work after each sleep. It returns the list even if the count never matches, so the
		// caller's assertion reports the failure.
		for (int i = 0; i < 100 && list.getCount() != rows; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return list;
	}

	private static String name(ListView list, int position) {
		return ((FileBoxItemData) list.getItemAtPosition(position)).getFileName();
	}

	private static void menu(FileBoxActivity box, int position, int item) {
		ListView list = (ListView) box.findViewById(R.id.file_list);
		// Calls the long-click listener directly with a null view and the position as its id; the
		// menu it shows is the latest AlertDialog.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item indexes as the tests use them: 0 sends the file again, 1 removes only the row, 2
		// also deletes the file.
		shadowOf(dialog).clickOnItem(item);
	}

	@Test
	public void listsReceivedAndSentOpensAndSendsAgain() throws Exception {
		FileBoxActivity box = Robolectric.buildActivity(FileBoxActivity.class).setup().get();
		// row 0 is the tab header; received files, newest first
		ListView list = await(box, 3);
		assertEquals("photo.png", name(list, 1));
		assertEquals("memo.txt", name(list, 2));
		// each row names the other side: the sender of a received file, the receiver of a sent one
		assertEquals("amy", ((FileBoxItemData) list.getItemAtPosition(1)).getSenderId());
		// The size line begins with the count of received files only; the sent row is not counted.
		assertTrue(((TextView) box.findViewById(R.id.fileSizeTextView)).getText().toString().startsWith("2 files"));

		// performItemClick positions count the header as 0, so position 1 is photo.png and opens
		// the image viewer with its absolute path.
		list.performItemClick(null, 1, 1);
		Intent viewer = shadowOf(box).getNextStartedActivity();
		assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(photo.getAbsolutePath(), viewer.getStringExtra("ina_path"));
		// memo.txt is not an image, so it goes out as a generic ACTION_VIEW carrying its stored
		// MIME type.
		list.performItemClick(null, 2, 2);
		Intent text = shadowOf(box).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, text.getAction());
		assertEquals("text/plain", text.getType());

		box.findViewById(R.id.uploadFileTxt).performClick();
		// After switching to the sent tab, the count is 2: the header plus the one sent row.
		assertEquals(2, list.getCount());
		assertEquals("sent.txt", name(list, 1));
		// On the sent tab getSenderId holds the receiver, carl.
		assertEquals("carl", ((FileBoxItemData) list.getItemAtPosition(1)).getSenderId());
		menu(box, 1, 0);
		Intent send = shadowOf(box).getNextStartedActivity();
		assertEquals(BuddyListEditActivity.class.getName(), send.getComponent().getClassName());
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.parse("file://" + sent.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void opensACameraFileNamedInCapitalsByItsExtension() throws Exception {
		File shot = new File(context.getFilesDir(), "IMG_0001.JPG");
		Files.write(shot.toPath(), new byte[300]);
		// Its date, 20240104, is the newest, so it lands at position 1 above the two received rows
		// from setUp.
		row("R", "dan", "me", "20240104030405", shot, "application/octet-stream");
		// only a photo viewer is installed: the stored type finds no app, the type from the name must
		ComponentName gallery = new ComponentName("org.example.gallery", "org.example.gallery.Viewer");
		// Implicit ACTION_VIEW intents only match filters that include CATEGORY_DEFAULT, so the
		// filter needs it to be found.
		IntentFilter photos = new IntentFilter(Intent.ACTION_VIEW, "image/jpeg");
		photos.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(gallery);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(gallery, photos);
		// With checking on, starting an activity that nothing resolves throws instead of being
		// recorded. A non-null started intent therefore proves the image/jpeg type was used.
		shadowOf((Application) context).checkActivities(true);
		FileBoxActivity box = Robolectric.buildActivity(FileBoxActivity.class).setup().get();
		// The count is 4: the header plus three received rows.
		ListView list = await(box, 4);
		assertEquals("IMG_0001.JPG", name(list, 1));

		list.performItemClick(null, 1, 1);
		Intent viewer = shadowOf(box).getNextStartedActivity();
		assertNotNull(viewer);
		assertEquals("image/jpeg", viewer.getType());
	}

	@Test
	public void deletesFromTheListOrFromTheCard() throws Exception {
		FileBoxActivity box = Robolectric.buildActivity(FileBoxActivity.class).setup().get();
		await(box, 3);
		// Item 2 on photo.png deletes both the row and the file, leaving memo.txt first.
		menu(box, 1, 2);
		assertEquals("memo.txt", name(await(box, 2), 1));
		assertFalse(photo.exists());

		// Item 1 on memo.txt removes only the row: the list drops to the header alone while the
		// file stays on disk.
		menu(box, 1, 1);
		assertEquals(1, await(box, 1).getCount());
		assertTrue(memo.exists());
	}
}
