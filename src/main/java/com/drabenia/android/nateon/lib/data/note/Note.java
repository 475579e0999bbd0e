/*
 * Carries one note's fields as mostly public, mutable values, with a few guarded by accessors that
 * normalize them. Numeric flags count as true only when they equal 1, and text flags only when
 * they equal "Y" ignoring case. The cookie getter turns null into an empty string and stores it.
 * The unread ids array backs both an index lookup and a count, and both treat null as empty.
 * NoteParcelable copies every field out of this class to send a note in a Parcel.
 */
package com.drabenia.android.nateon.lib.data.note;

import com.drabenia.android.nateon.lib.log.DebugLog;

import java.util.Arrays;

public class Note {
	public String seq = null;
	public String senderId = null;
	public String receiverIds = null;
	public String title = null;
	public String utcTime = null;
	public String date = null;
	public String cookie = "";
	public String eventType = null;
	public int hasFile = 0;
	public int isRelatedNote = 0;
	public String threadId = null;
	public String content = null;
	public String contentType = null;
	/**
	 * Defaults to -1. isRnotiSet is true only for exactly 1, so 0 and -1 both read as unset.
	 */
	public int rnoti = -1;
	public String warn = null;

	/**
	 * Stays char 0 until setBoxType is called.
	 */
	protected char boxType = 0;
	protected String[] unreadIds = null;
	public String selfValue = "N";
	protected String readFlag = "N"; //Y읽음 N읽지 않음



	/**
	 * Returns null rather than throwing when the array is missing or the index lies outside 0 to
	 * length-1. For example, index 2 of a two-element array gives null.
	 */
	private String getUnreadId(int index) {
		if (unreadIds != null && index >= 0 && index < unreadIds.length) {
			return unreadIds[index];
		}

		return null;
	}

	private void setSeq(String seq) {
		this.seq = seq;
	}
	private void setSenderId(String senderId) {
		this.senderId = senderId;
	}
	private void setDate(String ds) {
		this.date = ds;
	}
	private void setTitle(String title) {
		this.title = title;
	}
	private void setCookie(String cookie) {
		this.cookie = cookie;
	}


	private String getSeq() {
		return this.seq;
	}

	private String getSenderId() {
		return this.senderId;
	}

	private String getReceiverIds() {
		return this.receiverIds;
	}

	private String getUtcTime() {
		return this.utcTime;
	}

	private String getDate() {
		return this.date;
	}
	private String getTitle() {
		return this.title;
	}

	private boolean hasFile() {
		return (this.hasFile == 1);
	}

	private String getEventType() {
		return this.eventType;
	}

	private boolean isRelatedNote() {
		return (this.isRelatedNote == 1);
	}

	private String getThreadId() {
		return this.threadId;
	}

	private String getContent() {
		return this.content;
	}

	private String getContentType() {
		return this.contentType;
	}

	/**
	 * A null array counts as zero unread ids, matching getUnreadId's null handling.
	 */
	private int getUnreadCount() {
		return (unreadIds != null) ? unreadIds.length : 0;
	}

	private int getRnoti() {
		return this.rnoti;
	}

	private String getWarn() {
		return this.warn;
	}

	// ////// public level ////////

	public final String getCookie() {
		// Null is replaced with the empty string and written back, so later reads and
		// NoteParcelable copies get a non-null cookie.
		if (this.cookie == null) {
			this.cookie = "";
		}

		return this.cookie;
	}

	/**
	 * A null flag leaves the current value unchanged. Otherwise surrounding whitespace is trimmed,
	 * so " y " later passes isReadFlag.
	 */
	public final void setReadFlag(String flag) {
		if (flag != null) {
			this.readFlag = flag.trim();
		}
	}

	public final void setReadFlag(boolean flag) {
		if (flag) {
			this.readFlag = "Y";
		} else {
			this.readFlag = "N";
		}
	}

	public final void setUnreadIds(String[] unreadIds) {
		this.unreadIds = unreadIds;
	}

	public final void setBoxType(char boxType) {
		this.boxType = boxType;
	}

	public final char getBoxType() {
		return this.boxType;
	}

	public final String[] getUnreadIds() {
		return this.unreadIds;
	}

	public final boolean isRnotiSet() {
		return (this.rnoti == 1);
	}

	public final boolean isSelfValue(){
		return selfValue.equalsIgnoreCase("Y");
	}

	/**
	 * The comparison ignores case, so "y" counts as read. Any other value, including an empty
	 * string, reads as unread.
	 */
	public final boolean isReadFlag(){
		return readFlag.equalsIgnoreCase("Y");
	}

	@Override
	public String toString() {
		String result = "";
		try {
			result = "NateOnNote [mBoxType=" + boxType + ", mContent=" + content + ", mContentType="
					+ contentType + ", mCookie=" + cookie + ", mDate=" + date + ", mEventType=" + eventType
					+ ", mHasFile=" + hasFile + ", mIsRelatedNote=" + isRelatedNote + ", mSenderId=" + senderId +
					", mRNOTI=" + rnoti + ", mReceiverIds=" + receiverIds + ", mSeq=" + seq + ", mThreadID="
					+ threadId + ", mTitle=" + title + ", mUnreadIDs=" + Arrays.toString(unreadIds) + ", mUtcTime="
					+ utcTime + ", mWarn=" + warn + ", readFlag=" + readFlag + ", selfValue=" + selfValue
					+ "]";
		} catch (Exception e) {
			DebugLog.logErrorMessage("NateOnNote 중 null 이 있어서 로깅 불가");
		}

		return result;
	}
}
