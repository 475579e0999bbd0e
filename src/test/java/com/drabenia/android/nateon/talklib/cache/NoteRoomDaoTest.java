/*
 * Checks that a note stored through NoteRoomDao.insertNoteRoom is found by its sequence.
 * getExistingNoteSeqs returns just the stored sequences from a candidate list and null for an
 * empty list, and hasNoteSeq answers false for a sequence never stored.
 */
package com.drabenia.android.nateon.talklib.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.drabenia.android.nateon.talklib.Fresh;
import com.drabenia.android.nateon.talklib.note.NoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** Recent-note lists are deduplicated by the sequences already stored. */
@RunWith(RobolectricTestRunner.class)
public class NoteRoomDaoTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Rule
	public final Fresh fresh = new Fresh();

	@Test
	public void storedSequencesAreReportedAsExisting() {
		NoteMessage note = new NoteMessage();
		// The sixth argument, "100", is the sequence the later lookups match; "101" is never
		// inserted.
		note.initReceivedNote("bob@portal.example", "me@portal.example", "1700000000", "2023-11-14 22:13", "hi", "100", 0L, 2, "c1");
		NoteRoomDao dao = NoteRoomDao.getInstance(context);
		dao.insertNoteRoom(1, note, false);

		assertEquals(Arrays.asList("100"), dao.getExistingNoteSeqs(new ArrayList(Arrays.asList("100", "101"))));
		assertFalse(dao.hasNoteSeq("101"));
		assertNull(dao.getExistingNoteSeqs(new ArrayList()));
	}
}
