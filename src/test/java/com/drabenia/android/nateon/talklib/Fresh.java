package com.drabenia.android.nateon.talklib;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;

/**
 * Test rule: drops the app's singletons before and after a test, so no test works on another
 * test's (closed) databases.
 */
public final class Fresh extends ExternalResource {
	private static final String[] SINGLETONS = { "talklib.db.NoteDatabaseHelper", "talklib.db.TalkDatabaseHelper",
			"talklib.cache.NoteRoomDao", "talklib.cache.BuddyDatabase", "talklib.note.NoteDataManager",
			"talklib.noti.NotiManager", "talklib.buddy.BuddyManager", "talklib.settings.SettingPreference",
			"talklib.settings.BuddyPreference", "lib.preference.LoginPreference", "talklib.cache.NoticeCache",
			"talklib.cache.EventCache", "talklib.cache.FileBoxDao", "talklib.cache.VCardDb", "lib.preference.CacheStore",
			"lib.preference.UpgradeStore", "lib.preference.MdpStore" };

	@Override
	protected void before() throws Exception {
		for (String name : SINGLETONS) {
			Field f = Class.forName("com.drabenia.android.nateon." + name).getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		// the login task is made when its class loads, so the next test gets a new one; the old one's
		// retries end, or they would hold the app's AsyncTask queue
		com.drabenia.android.nateon.lib.net.LoginTask.getInstance().cancelLogin();
		Field task = Class.forName("com.drabenia.android.nateon.lib.net.LoginTask").getDeclaredField("instance");
		task.setAccessible(true);
		java.lang.reflect.Constructor<?> make = task.getType().getDeclaredConstructor();
		make.setAccessible(true);
		task.set(null, make.newInstance());
	}

	@Override
	protected void after() {
		try {
			before();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
