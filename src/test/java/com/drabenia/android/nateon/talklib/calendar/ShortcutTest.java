/*
 * Calls TalkShortcutUtils.showShortcutDialog for a note room on a plain activity, types a name
 * into the dialog and confirms it. It then reads the last broadcast and checks the launcher
 * install intent: the shortcut name is the typed text, and the target intent opens
 * NoteListActivity with the room key as its extra.
 */
package com.drabenia.android.nateon.talklib.calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talklib.Fresh;
import com.drabenia.android.nateon.talklib.note.NoteRoomListData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The shortcut dialog installs a home-screen shortcut that reopens the note room. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutTest {

	@Rule
	public final Fresh fresh = new Fresh();

	@Test
	public void namedShortcutOpensTheRoom() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		NoteRoomListData room = new NoteRoomListData(1, "room1", "bob@x", null, 17, 2, "bob@x", "bob@x", "1700000000", "2023-11-14 22:13", "hi", null);
		TalkShortcutUtils.showShortcutDialog(activity, false, "Bob", room, new ArrayList(Arrays.asList("bob@x")));
		// Advances the main looper by 300 ms so the work the call posted has run before
		// ShadowDialog.getLatestDialog is asked for the dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_edittext)).setText("Chat with Bob");
		dialog.findViewById(R.id.dialog_button_confirm).performClick();

		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The install request is taken as the last broadcast, so anything broadcast earlier in the
		// test does not disturb the check.
		Intent install = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
		assertEquals("Chat with Bob", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent target = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		// "room1" is the room key passed as NoteRoomListData's second argument.
		assertEquals("room1", target.getStringExtra("Shortcut_Extra_Keys"));
		assertEquals(".talk.note.NoteListActivity", target.getComponent().getShortClassName());
	}
}
