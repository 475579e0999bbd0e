package com.drabenia.android.nateon.tcloud;

import static com.drabenia.android.nateon.talk.note.NoteTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.talk.note.NoteListActivity;
import com.drabenia.android.nateon.talk.note.NoteRoomListActivity;
import com.drabenia.android.nateon.talk.note.NoteTestSupport;
import com.drabenia.android.nateon.talk.setting.TCloudAuthActivity;
import com.drabenia.android.nateon.talklib.Fresh;
import com.drabenia.android.nateon.tcloud.data.TCloudContentData;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.AndroidHost;

/** The cloud box from a chat, from the app's start: linked through its web page, browsed page by page, five files sent into the room as links. */
@RunWith(RobolectricTestRunner.class)
public class TCloudTest {

	@Rule
	public final Fresh fresh = new Fresh();

	@After
	public void tearDown() {
		AndroidHost.stopServers();
		AppConfig.secureChannel = false;
	}

	/** Runs the host until the list holds this many rows. */
	private static ListView rows(Activity activity, int rows) {
		ListView list = (ListView) activity.findViewById(R.id.tcloud_listview);
		await(() -> list.getCount() == rows);
		return list;
	}

	/** Runs the host until the dialog in front shows the text, then taps the button. */
	private static void answer(String text, int button) {
		await(() -> AndroidHost.texts().contains(text));
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	@Test
	public void linksFromAChatThenSendsFivePicturesIntoTheRoomAsLinks() throws Exception {
		AndroidHost.startServers();
		// the cloud box holds one picture in Home and 45 in Trip
		File data = Files.createTempDirectory("cloud").toFile();
		File trip = new File(data, "cloudbox/Trip");
		trip.mkdirs();
		new File(data, "cloudbox/Home").mkdirs();
		Files.write(new File(data, "cloudbox/Home/cat.png").toPath(), new byte[10]);
		for (int i = 10; i < 54; i++) {
			Files.write(new File(trip, "p" + i + ".jpg").toPath(), new byte[i]);
		}
		Files.copy(new File("stubs/data/cloudbox/Travel/beach.png").toPath(), new File(trip, "p54.jpg").toPath());
		AndroidHost.http.stop(0);
		AndroidHost.http = stubs.HttpStub.start(0, data);
		AppConfig.httpPort = AndroidHost.http.getAddress().getPort();
		AppConfig.secureChannel = true;

		NoteRoomListActivity tab = NoteTestSupport.logIn("alice", "alice123");
		NoteTestSupport.Peer bob = new NoteTestSupport.Peer("bob@drabenia.com", "bob123");
		bob.send("CMSG", "Send me the trip", "alice@drabenia.com", "text", "N", "P1");
		ListView rooms = tab.findViewById(R.id.message_room_list);
		await(() -> rooms.getAdapter().getCount() > 1);
		rooms.performItemClick(rooms, 1, 1);
		NoteListActivity chat = (NoteListActivity) AndroidHost.runUntil(NoteListActivity.class, 3000);
		int notes = ((ListView) chat.findViewById(R.id.message_list)).getAdapter().getCount();

		// More → "Send from cloud box": not linked yet, its Yes opens the link screen
		chat.findViewById(R.id.button_extra_add).performClick();
		ListView more = ShadowAlertDialog.getLatestAlertDialog().getListView();
		for (int i = 0; i < more.getCount(); i++) {
			if (chat.getString(R.string.extra_select_tcloud).equals(more.getItemAtPosition(i))) {
				more.performItemClick(null, i, i);
			}
		}
		TCloudActivity menu = (TCloudActivity) AndroidHost.runUntil(TCloudActivity.class, 3000);
		answer("Your cloud box account is not linked yet. Link it now?", R.id.dialog_button_confirm);
		TCloudAuthActivity auth = (TCloudAuthActivity) AndroidHost.runUntil(TCloudAuthActivity.class, 3000);

		// Link: the login page, fetched as the web view would, sends the app to its callback
		auth.findViewById(R.id.btn_tcloud_auth).performClick();
		TCloudWebViewActivity web = (TCloudWebViewActivity) AndroidHost.runUntil(TCloudWebViewActivity.class, 3000);
		WebView view = web.findViewById(R.id.webview);
		HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(view).getLastLoadedUrl()).openConnection();
		page.setInstanceFollowRedirects(false);
		assertEquals(302, page.getResponseCode());
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, page.getHeaderField("Location"));
		AndroidHost.run(0);
		answer(web.getString(R.string.set_tcloud_auth_09), R.id.dialog_button_confirm);
		AndroidHost.runUntil(TCloudAuthActivity.class, 3000);
		await(() -> AndroidHost.texts().contains(auth.getString(R.string.set_tcloud_auth_05)));
		// now linked, its button asks whether to unlink; No keeps the link
		auth.findViewById(R.id.btn_tcloud_auth).performClick();
		answer("Your cloud box account is already linked. Unlink it?", R.id.dialog_button_cancel);
		auth.onBackPressed();
		AndroidHost.runUntil(TCloudActivity.class, 3000);
		// linked, it asks no more
		AndroidHost.run(200);
		assertFalse(AndroidHost.texts().contains("Your cloud box account is not linked yet. Link it now?"));

		// pictures: all, the sub-title, the groups Home and Trip, the empty row
		rows(menu, 4).performItemClick(null, 0, 0);
		TCloudListActivity groups = (TCloudListActivity) AndroidHost.runUntil(TCloudListActivity.class, 3000);
		rows(groups, 5).performItemClick(null, 3, 3);

		// 45 pictures: the first page, the next one after it, the last on scrolling to the end
		TCloudContentListActivity contents = (TCloudContentListActivity) AndroidHost.runUntil(TCloudContentListActivity.class, 3000);
		ListView list = rows(contents, 40 + 2);
		// while the box can't be reached the last page doesn't come; scrolling to the end again brings it
		AndroidHost.http.stop(0);
		contents.onScroll(list, 30, 12, 42);
		AndroidHost.run(1000);
		assertEquals(40 + 2, list.getCount());
		AndroidHost.http = stubs.HttpStub.start(AppConfig.httpPort, data);
		contents.onScroll(list, 30, 12, 42);
		rows(contents, 45 + 2);
		assertEquals("p10.jpg", ((TCloudContentData) list.getItemAtPosition(0)).fileName);
		// the real picture's row shows its thumbnail, not the file icon
		ImageView thumb = list.getAdapter().getView(44, null, list).findViewById(R.id.img_thumb);
		TCloudContentData picture = (TCloudContentData) list.getItemAtPosition(44);
		await(() -> picture.thumbnail != null);
		assertEquals(picture.thumbnail, ((BitmapDrawable) thumb.getDrawable()).getBitmap());

		// a sixth pick is refused
		for (int i = 0; i < 6; i++) {
			list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		}
		AlertDialog limit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(contents.getString(R.string.tcloud_dialog_message), shadowOf(limit).getMessage().toString());
		limit.dismiss();
		contents.findViewById(R.id.button_send).performClick();

		// the five go into the room with bob as links: each link's address (dn) serves its file of the size it names
		NoteListActivity room = (NoteListActivity) AndroidHost.runUntil(NoteListActivity.class, 10000);
		await(() -> bob.received().split("contenttype: file").length == 6);
		Matcher link = Pattern.compile(" dn=\"([^\"]+)\"[^>]* fsize=\"(\\d+)\" name=\"([^\"]+)\"").matcher(bob.received());
		Set<String> names = new HashSet<String>();
		while (link.find()) {
			names.add(link.group(3));
			try (InputStream in = new URL(link.group(1)).openStream()) {
				assertEquals(Integer.parseInt(link.group(2)), in.readAllBytes().length);
			}
		}
		assertEquals(new HashSet<String>(Arrays.asList("p10.jpg", "p11.jpg", "p12.jpg", "p13.jpg", "p14.jpg")), names);
		// and alice's room shows them with their sizes
		ListView roomList = room.findViewById(R.id.message_list);
		Set<String> sizes = new HashSet<String>();
		for (int i = notes; i < roomList.getAdapter().getCount(); i++) {
			sizes.add(((TextView) roomList.getAdapter().getView(i, null, roomList).findViewById(R.id.send_file_name_3)).getText().toString());
		}
		assertEquals(new HashSet<String>(Arrays.asList("10Byte", "11Byte", "12Byte", "13Byte", "14Byte")), sizes);
		// the sender's Open previews a sent picture from its thumbnail's address, which serves the picture
		View sent = roomList.getAdapter().getView(notes, null, roomList);
		sent.findViewById(R.id.button_sender_file_open).performClick();
		Intent viewer = shadowOf(room).getNextStartedActivityForResult().intent;
		try (InputStream in = new URL(viewer.getStringExtra("ina_url")).openStream()) {
			assertEquals(((TextView) sent.findViewById(R.id.send_file_name_3)).getText().toString(), in.readAllBytes().length + "Byte");
		}
	}
}
