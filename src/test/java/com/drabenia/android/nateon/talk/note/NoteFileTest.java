package com.drabenia.android.nateon.talk.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.data.note.Note;
import com.drabenia.android.nateon.lib.data.note.NoteParcelable;
import com.drabenia.android.nateon.lib.http.NateOnTalkPaths;
import com.drabenia.android.nateon.talk.note.builder.NoteSender;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Files in notes against the file server stand-in: a finger painting and a file are uploaded and sent, a received file is downloaded and opened. */
@RunWith(RobolectricTestRunner.class)
public class NoteFileTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private HttpServer server;
	private File serverData;

	@Before
	public void setUp() throws Exception {
		NoteTestSupport.signIn(context, NoteListTest.ME);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		serverData = Files.createTempDirectory("files").toFile();
		server = stubs.HttpStub.start(0, serverData);
		AppConfig.serverHost = "127.0.0.1";
		AppConfig.httpPort = server.getAddress().getPort();
	}

	@After
	public void tearDown() {
		server.stop(0);
		AppConfig.serverHost = null;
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

	/** The FileLinkTag of the file note the chat asked the service to send, once its upload is done. */
	private Intent uploaded(NoteListActivity chat) throws Exception {
		NoteTestSupport.await(() -> NoteListTest.request(context, "com.drabenia.android.nateon.talk.action.REQUEST_FILE_SENDING") != null);
		return NoteListTest.request(context, "com.drabenia.android.nateon.talk.action.REQUEST_FILE_SENDING");
	}

	@Test
	public void fingerPaintingIsSentAsImageNote() throws Exception {
		NoteListActivity chat = NoteListTest.openChat(context, new Intent());
		extraMenu(chat, R.string.note_finger_paint);
		Intent paintIntent = shadowOf(chat).getNextStartedActivityForResult().intent;

		NoteFingerPaintActivity paint = Robolectric.buildActivity(NoteFingerPaintActivity.class, paintIntent).setup().get();
		long t = SystemClock.uptimeMillis();
		for (int[] p : new int[][] { { 0, 10, 10 }, { 2, 60, 80 }, { 1, 60, 80 } }) {
			paint.canvasView.dispatchTouchEvent(MotionEvent.obtain(t, t, p[0], p[1], p[2], 0));
		}
		paint.findViewById(R.id.button_send).performClick();
		NoteTestSupport.await(paint::isFinishing);
		Intent result = shadowOf(paint).getResultIntent();
		assertTrue(new File(result.getStringExtra("FingerPaintPath")).length() > 0);

		shadowOf(chat).receiveResult(paintIntent, Activity.RESULT_OK, result);
		Intent send = uploaded(chat);
		assertTrue(send.getStringExtra("FileLinkTag").contains("mime=\"image/jpeg\""));
		assertEquals(1, new File(serverData, "files").list().length);
	}

	@Test
	public void fileIsUploadedThenDownloadedAndOpened() throws Exception {
		File report = new File(context.getCacheDir(), "report.txt");
		Files.write(report.toPath(), "quarterly numbers".getBytes());
		NoteListActivity chat = NoteListTest.openChat(context, new Intent());
		extraMenu(chat, R.string.extra_select_filebrowser);
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(report)));
		String link = uploaded(chat).getStringExtra("FileLinkTag");

		// bob's side: the note arrives with the link, and his row offers to save it
		NoteTestSupport.signIn(context, NoteListTest.BOB);
		Note note = new Note();
		note.seq = "9";
		note.senderId = NoteListTest.ME;
		note.receiverIds = NoteListTest.BOB;
		note.utcTime = "1700000200";
		note.date = "2099.01.01 11:00:00";
		note.content = link;
		note.contentType = "file";
		String roomId = NoteTestSupport.roomId(NoteListTest.BOB, NoteListTest.ME);
		assertNotNull(NoteSender.getInstance().saveReceivedNote(context, roomId, note, new NoteParcelable(note), false));
		NoteListActivity bob = NoteListTest.openChat(context, new Intent(), NoteListTest.ME);
		View row = bob.noteListAdapter.getView(0, null, bob.noteListView);
		row.findViewById(R.id.button_receive_file_btn).performClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(menu).clickOnItem(1); // save to phone
		File saved = new File(NateOnTalkPaths.DOWNLOAD_DIR, "report.txt");
		NoteTestSupport.await(() -> saved.length() == 17);
		assertEquals("quarterly numbers", new String(Files.readAllBytes(saved.toPath())));

		NoteTestSupport.await(() -> false);
		bob.noteListAdapter.getView(0, null, bob.noteListView).findViewById(R.id.receive_file_icon).performClick();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(saved.getPath(), open.getData().getPath());
	}
}
