package com.drabenia.android.nateon.tcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.data.user.NateOnUser;
import com.drabenia.android.nateon.lib.preference.LoginPreference;
import com.drabenia.android.nateon.talk.note.NoteListActivity;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;
import com.drabenia.android.nateon.tcloud.data.TCloudContentData;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The cloud box against its stand-in: groups, contents page by page, up to five picked and sent into a chat as links. */
@RunWith(RobolectricTestRunner.class)
public class TCloudTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		for (String name : new String[] { "com.drabenia.android.nateon.lib.preference.LoginPreference",
				"com.drabenia.android.nateon.talklib.note.NoteDataManager", "com.drabenia.android.nateon.talklib.cache.NoteRoomDao",
				"com.drabenia.android.nateon.talklib.db.NoteDatabaseHelper", "com.drabenia.android.nateon.talklib.buddy.BuddyManager" }) {
			Field field = Class.forName(name).getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
		File data = Files.createTempDirectory("cloud").toFile();
		File trip = new File(data, "cloudbox/Trip");
		trip.mkdirs();
		new File(data, "cloudbox/Home").mkdirs();
		Files.write(new File(data, "cloudbox/Home/cat.png").toPath(), new byte[10]);
		for (int i = 10; i < 55; i++) {
			Files.write(new File(trip, "p" + i + ".jpg").toPath(), new byte[i]);
		}
		server = stubs.HttpStub.start(0, data);
		AppConfig.serverHost = "127.0.0.1";
		AppConfig.httpPort = server.getAddress().getPort();
		// the build's switch for the cloud box, and a member account linked to it
		AppConfig.secureChannel = true;
		LoginPreference.getInstance(context).saveLoginId(context, "me");
		NateOnUser member = new NateOnUser();
		member.loginType = 'N';
		LoginPreference.getInstance(context).saveLoginResponse(context, member);
		LoginPreference.getInstance(context).saveTCloudToken(context, "token-1");
		LoginPreference.getInstance(context).saveTCloudUse2(context, true);
		TalkPrefManager.markAuthenticated(context);
	}

	@After
	public void tearDown() {
		server.stop(0);
		AppConfig.serverHost = null;
		AppConfig.secureChannel = false;
	}

	/** Runs the main looper (and its delayed posts) until the list holds this many rows. */
	private static ListView await(Activity activity, int rows) throws Exception {
		ListView list = (ListView) activity.findViewById(R.id.tcloud_listview);
		for (int i = 0; i < 200 && list.getCount() != rows; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertEquals(rows, list.getCount());
		return list;
	}

	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@Test
	public void listsGroupsAndPagesThenSendsFiveAsLinks() throws Exception {
		TCloudActivity menu = Robolectric.buildActivity(TCloudActivity.class,
				new Intent().putExtra("Shortcut_Id_List", "bob")).setup().get();
		((ListView) menu.findViewById(R.id.tcloud_listview)).performItemClick(null, 0, 0);

		// all pictures, the sub-title, the groups Home and Trip, the empty row
		TCloudListActivity groups = next(menu, TCloudListActivity.class);
		ListView list = await(groups, 5);
		list.performItemClick(null, 3, 3);

		// 45 pictures: the first page, the next one after it, the last on scrolling to the end
		TCloudContentListActivity contents = next(groups, TCloudContentListActivity.class);
		list = await(contents, 40 + 2);
		contents.onScroll(list, 30, 12, 42);
		list = await(contents, 45 + 2);
		assertEquals("p10.jpg", ((TCloudContentData) list.getItemAtPosition(0)).fileName);

		for (int i = 0; i < 6; i++) {
			list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		}
		AlertDialog limit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(context.getString(R.string.tcloud_dialog_message), shadowOf(limit).getMessage().toString());
		contents.findViewById(R.id.button_send).performClick();
		Intent send = null;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.drabenia.android.nateon.talk.action.REQUEST_TCLOUD_SEND".equals(sent.getAction())) {
				send = sent;
			}
		}
		ArrayList<TCloudContentData> picked = send.getParcelableArrayListExtra("TCloudContentList");
		assertEquals(5, picked.size());

		// what the service's TCloudTask runs with the request
		new TCloudShareUrlLoader(context, true, send.getIntExtra("CheckCount", 0), send.getStringExtra("Shortcut_Id_List"),
				picked, send.getStringExtra("TCloudContentMemno")).sendShareUrls();
		Intent chatIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ArrayList<TCloudContentData> shared = chatIntent.getParcelableArrayListExtra("TCloudContentList");
		assertEquals(5, shared.size());
		try (InputStream in = new URL(shared.get(0).sharableUrl).openStream()) {
			assertEquals(Integer.parseInt(shared.get(0).originalFileSize), in.readAllBytes().length);
		}

		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = task.topActivity = new ComponentName(context, NoteListActivity.class);
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		Robolectric.buildActivity(NoteListActivity.class, chatIntent).setup();
		List<String> links = new ArrayList<String>();
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.drabenia.android.nateon.talk.action.REQUEST_FILE_SENDING".equals(sent.getAction())) {
				assertEquals("bob", sent.getStringExtra("Target"));
				links.add(sent.getStringExtra("FileLinkTag"));
			}
		}
		assertEquals(5, links.size());
		assertTrue(links.get(0), links.get(0).contains(shared.get(0).sharableUrl));
	}
}
