package com.drabenia.android.nateon.talklib;

import java.lang.reflect.Field;

/** Test helper: drops the app's singletons so each test starts on its own databases. */
public final class Fresh {
	public static void singletons() throws Exception {
		String[] names = { "talklib.db.NoteDatabaseHelper", "talklib.db.TalkDatabaseHelper", "talklib.cache.NoteRoomDao",
				"talklib.cache.BuddyDatabase", "talklib.note.NoteDataManager", "talklib.noti.NotiManager",
				"talklib.buddy.BuddyManager", "talklib.settings.SettingPreference", "talklib.settings.BuddyPreference",
				"lib.preference.LoginPreference" };
		for (String name : names) {
			Field f = Class.forName("com.drabenia.android.nateon." + name).getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}
}
