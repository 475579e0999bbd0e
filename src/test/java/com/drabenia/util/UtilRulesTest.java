/*
 * Checks the text helpers directly on fixed inputs: Hangul initials and jamo matching, phone
 * number normalization, and conversion between compact, display and millisecond timestamps.
 */
package com.drabenia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The text rules that buddy search, phone login and note dates rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

	@Test
	public void hangulInitialSearchMatchesRunsOfInitials() {
		assertEquals("ㅎㄱ", Hangul.initialsOf("한국"));
		assertEquals("ㅎㅏㄴ", Hangul.decompose("한"));
		// Initials must match consecutive syllables in order. A reversed query, a query longer
		// than the text, or an empty query fails. Latin text matches as a substring.
		assertTrue(Hangul.matchesJamo("ㅎㄱ", "대한국민"));
		assertTrue(Hangul.matchesJamo("ab", "xaby"));
		assertFalse(Hangul.matchesJamo("ㄱㅎ", "대한국민"));
		assertFalse(Hangul.matchesJamo("ㅎㄱㅁㅇ", "한국"));
		assertFalse(Hangul.matchesJamo("", "한국"));
	}

	@Test
	public void phoneNumbersAreNormalized() {
		// The +82 prefix becomes a leading 0, and spaces and dashes are removed. A number that is
		// too short yields an empty string.
		assertEquals("01012345678", StringUtils.normalizePhoneNumber("+82 10-1234-5678"));
		assertEquals("01012345678", StringUtils.normalizePhoneNumber("010 1234 5678"));
		assertEquals("", StringUtils.normalizePhoneNumber("010"));
	}

	@Test
	public void timestampsRoundTrip() {
		// A 14-digit stamp is split into date and time, and a shorter one gives "". Text without a
		// time parses to -1, and 0 millis formats to null.
		assertEquals("2010.01.01 12:30:45", TimeFormatter.toDisplayDateTime("20100101123045"));
		assertEquals("", TimeFormatter.toDisplayDateTime("2010"));
		long millis = TimeFormatter.parseTimestamp("2010.01.01 12:30:45");
		assertEquals("2010.01.01 12:30:45", TimeFormatter.formatMillis(millis));
		assertEquals(-1, TimeFormatter.parseTimestamp("2010.01.01"));
		assertEquals(null, TimeFormatter.formatMillis(0));
		assertEquals("07", TimeFormatter.twoDigits(7));
	}
}
