package com.drabenia.android.nateon.talk.note;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.drabenia.android.nateon.lib.preference.LoginPreference;
import com.drabenia.android.nateon.talklib.calendar.TalkShortcutUtils;
import com.drabenia.android.nateon.talklib.note.NoteData2;
import com.drabenia.android.nateon.talklib.note.NoteDataManager;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Signed-in user and rooms in the note store, as the service leaves them, for the note screens' tests. */
final class NoteTestSupport {

	private NoteTestSupport() {
	}

	/** Drops the note store's singletons, which outlive Robolectric's fresh application and database. */
	static void signIn(Context context, String userId) throws Exception {
		for (String name : new String[] { "com.drabenia.android.nateon.talklib.note.NoteDataManager",
				"com.drabenia.android.nateon.talklib.cache.NoteRoomDao", "com.drabenia.android.nateon.talklib.db.NoteDatabaseHelper",
				"com.drabenia.android.nateon.talklib.buddy.BuddyManager" }) {
			Field field = Class.forName(name).getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
		LoginPreference.getInstance(context).saveLoginId(context, userId);
		TalkPrefManager.markAuthenticated(context);
	}

	/** Runs the main looper until the condition holds (background tasks and servers answer in real time). */
	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The room id the screens use for a talk between the user and the others. */
	static String roomId(String me, String... others) {
		ArrayList ids = new ArrayList(Arrays.asList(others));
		ids.add(me);
		return TalkShortcutUtils.getListHash(ids);
	}

	/** A text note from me to the others, stored as the chat room stores what it sends. */
	static NoteData2 sent(Context context, String me, String text, long time, String... others) {
		return NoteDataManager.getInstance(context).addTextNote(context, text, time, me, String.join(";", others), "",
				roomId(me, others), new ArrayList(Arrays.asList(others)));
	}
}
