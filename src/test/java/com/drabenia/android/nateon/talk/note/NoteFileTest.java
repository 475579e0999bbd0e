package com.drabenia.android.nateon.talk.note;

import static com.drabenia.android.nateon.talk.note.NoteTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.http.NateOnTalkPaths;
import com.drabenia.android.nateon.talklib.Fresh;
import com.drabenia.android.nateon.talklib.note.NoteMessage;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.AndroidHost;

/** Files in notes from the chat room against the file server stand-in: a finger painting goes out as an image note; a file goes up, comes back down and opens. */
@RunWith(RobolectricTestRunner.class)
public class NoteFileTest {

	@Rule
	public final Fresh fresh = new Fresh();

	private NoteTestSupport.Peer bob;
	private NoteListActivity chat;

	@After
	public void stopServers() throws Exception {
		AndroidHost.stopServers();
		// the uploads the file server stand-in kept, as stubs/data/files/<n>/<name>
		for (File dir : new File("stubs/data/files").listFiles()) {
			for (File f : dir.listFiles()) {
				f.delete();
			}
			dir.delete();
		}
		// and what alice saved: the download folder outlives the test
		File[] saved = new File(NateOnTalkPaths.DOWNLOAD_DIR).listFiles();
		for (File f : saved == null ? new File[0] : saved) {
			f.delete();
		}
	}

	/** Picks the entry with this label in the chat's "more" menu. */
	private static void extraMenu(NoteListActivity chat, int label) {
		chat.findViewById(R.id.button_extra_add).performClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < menu.getListView().getCount(); i++) {
			if (chat.getString(label).equals(menu.getListView().getItemAtPosition(i))) {
				shadowOf(menu).clickOnItem(i);
				return;
			}
		}
	}

	/** Alice in bob's room, from the message tab. */
	@Before
	public void openRoom() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AndroidHost.startServers();
		NoteRoomListActivity tab = NoteTestSupport.logIn("alice", "alice123");
		bob = new NoteTestSupport.Peer("bob@drabenia.com", "bob123");
		bob.note("alice@drabenia.com", "text", "Send me the report");
		chat = NoteListTest.openRoom(tab);
	}

	@Test
	public void fingerPaintingIsSentAsImageNote() throws Exception {
		extraMenu(chat, R.string.note_finger_paint);
		NoteFingerPaintActivity paint = (NoteFingerPaintActivity) AndroidHost.runUntil(NoteFingerPaintActivity.class, 3000);
		// nothing drawn yet: Send says so
		paint.findViewById(R.id.button_send).performClick();
		assertEquals("Nothing has been drawn yet.", ShadowToast.getTextOfLatestToast());
		long t = SystemClock.uptimeMillis();
		for (int[] p : new int[][] { { 0, 10, 10 }, { 2, 60, 80 }, { 1, 60, 80 } }) {
			paint.canvasView.dispatchTouchEvent(MotionEvent.obtain(t, t, p[0], p[1], p[2], 0));
		}
		paint.findViewById(R.id.button_send).performClick();
		await(() -> bob.lastNote().contains("mime=\"image/jpeg\""));
		assertTrue(bob.received().contains("contenttype: file"));
		// the picture the file server got carries the black stroke through (35, 45) on white
		Bitmap sent = BitmapFactory.decodeFile(new File("stubs/data/files/1").listFiles()[0].getPath());
		assertTrue(Color.red(sent.getPixel(35, 45)) < 100 && Color.red(sent.getPixel(5, 90)) > 200);
	}

	/** A file from the phone goes up and bob passes it back; gives where alice's copy is kept. */
	private File reportComesBack() throws Exception {
		File report = new File(chat.getCacheDir(), "report.txt");
		Files.write(report.toPath(), "quarterly numbers".getBytes());
		extraMenu(chat, R.string.extra_select_filebrowser);
		shadowOf(chat).callOnActivityResult(NoteListActivity.REQUEST_FILE_BROWSE, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(report)));
		await(() -> bob.lastNote().contains("report.txt"));
		bob.note("alice@drabenia.com", "file", bob.lastNote());
		await(() -> chat.noteListAdapter.getCount() == 3);
		// kept under a name no other note has (the sent one is report.txt)
		return new File(NateOnTalkPaths.DOWNLOAD_DIR, ((NoteMessage) chat.noteListAdapter.getItem(2)).getFileData().getOrgFileName());
	}

	/** Alice saves bob's file to the phone. */
	private ListView saveIt() {
		ListView list = chat.findViewById(R.id.message_list);
		list.getAdapter().getView(3, null, list).findViewById(R.id.button_receive_file_btn).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		return list;
	}

	@Test
	public void fileIsUploadedThenDownloadedAndOpened() throws Exception {
		// alice saves bob's file to the phone and opens it
		File saved = reportComesBack();
		ListView list = saveIt();
		await(() -> saved.length() == 17);
		View row = list.getAdapter().getView(3, null, list);
		row.findViewById(R.id.receive_file_icon).performClick();
		Intent open = shadowOf(AndroidHost.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(saved.getPath(), open.getData().getPath());
	}

	@Test
	public void downloadReplacesALongerFileOfTheSameName() throws Exception {
		// an older, longer file of that name is already in the download folder
		File saved = reportComesBack();
		saved.getParentFile().mkdirs();
		Files.write(saved.toPath(), "last year's quarterly numbers".getBytes());
		saveIt();
		await(() -> saved.length() == 17);
		assertEquals("quarterly numbers", new String(Files.readAllBytes(saved.toPath())));
	}

	@Test
	public void fileSavedAgainComesDownAgain() throws Exception {
		File saved = reportComesBack();
		saveIt();
		await(() -> saved.length() == 17);
		saved.delete();
		// saving it again stops the runner of the first download: the file comes down again, and the screen's thread goes on uninterrupted
		saveIt();
		await(() -> saved.length() == 17);
		assertFalse(Thread.interrupted());
	}
}
