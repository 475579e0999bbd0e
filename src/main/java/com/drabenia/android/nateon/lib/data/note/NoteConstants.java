/*
 * Groups shared constant values for notes: single and multi modes, forward and backward direction
 * flags, receive and send flags, two-letter write types, content type words and the Y, N and W
 * flag strings. Each CODE_ constant equals the number in its name.
 */
package com.drabenia.android.nateon.lib.data.note;

public final class NoteConstants {
	public static final int MODE_SINGLE = 1;
	public static final int MODE_MULTI = 2;

	public static final char FLAG_FORWARD = 'F';
	public static final char FLAG_BACKWARD = 'B';

	public static final char FLAG_RECEIVE = 'R';
	public static final char FLAG_SEND = 'S';

	public static final String TYPE_NEW_WRITE = "NW";
	public static final String TYPE_REPLY = "RE";
	public static final String TYPE_ALL = "AL";
	public static final String TYPE_FORWARD = "FW";

	public static final String CONTENT_TEXT = "text";
	public static final String CONTENT_FILE = "file";
	public static final String CONTENT_INFO = "info";
	public static final String CONTENT_NOTE = "note";

	public static final String CONTENT_TYPE_FILE = "file";
	public static final String CONTENT_TYPE_INFO = "info";
	public static final String CONTENT_TYPE_VOIP = "voip";

	public static final int CODE_17 = 17;
	public static final int CODE_18 = 18;
	public static final int CODE_19 = 19;
	public static final int CODE_20 = 20;
	
	/**
	 * These strings match the "Y" and "N" literals that Note compares against for its read and
	 * self flags.
	 */
	public static final String FLAG_NO = "N";
	public static final String FLAG_YES = "Y";
	public static final String FLAG_WAIT = "W";
}
