/*
 * Parses one positional string array into a note list entry with a creation date, sequence,
 * cookie, sender id and note text, and exposes them through getters. NoteListParcelable extends
 * this class to carry the same fields through a Parcel.
 */
package com.drabenia.android.nateon.lib.data.note;

import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.net.protocol.ParamCodec;
import com.drabenia.util.TimeFormatter;

public class NoteGroupListResult {
	protected String createDate = null;
	protected String seq = null;
	protected String cookie = null;
	protected String senderId = null;
	protected String note = null;

	public NoteGroupListResult() {}

	public NoteGroupListResult(String[] data) {
		parseFields(data);
	}

	/**
	 * Element 0 goes through TimeFormatter, element 4 goes through ParamCodec.unescape, and the
	 * others are stored raw. A three-element array fills createDate, seq and cookie and leaves
	 * senderId and note null.
	 */
	private void parseFields(String[] data) {
		if (data != null) {
			int length = data.length;
			if (length > 0) {
				createDate = TimeFormatter.toDisplayDateTime(data[0]);
				seq = (length > 1) ? data[1] : null;
				cookie = (length > 2) ? data[2] : null;
				senderId = (length > 3) ? data[3] : null;
				note = (length > 4) ? ParamCodec.unescape(data[4]) : null;
			}
		}
	}

	public final String getCreateDate() {
		return createDate;
	}

	public final String getSeq() {
		return seq;
	}

	public final String getCookie() {
		return cookie;
	}

	public final String getSenderId() {
		return senderId;
	}

	public final String getNote() {
		return note;
	}

	@Override
	public String toString() {
		String result = "";
		try {
			result = "NateOnNoteGroupListResult [mCookie=" + cookie + ", mCreateDate=" + createDate + ", mNote=" + note
					+ ", mSenderID=" + senderId + ", mSeq=" + seq + "]";
		} catch (Exception e) {
			DebugLog.logErrorMessage("NateOnNoteGroupBundleListResult 중 null 이 있어서 로깅 불가");
		}

		return result;
	}
}
