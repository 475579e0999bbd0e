/*
 * Carries a Note through a Parcel by writing all nineteen fields and reading them back in the same
 * order. The copy constructor normalizes a source Note: the two int flags become 0 or 1, the self
 * and read flags become exactly "Y" or "N", and a null cookie arrives as an empty string.
 * NoteParcelableCreator calls the Parcel constructor when Android rebuilds the object.
 */
package com.drabenia.android.nateon.lib.data.note;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabenia.android.nateon.lib.log.DebugLog;

import java.util.Arrays;

public class NoteParcelable extends Note implements Parcelable {

	public static final Parcelable.Creator CREATOR = new NoteParcelableCreator();

	public NoteParcelable() {
	}

	/**
	 * The read order must mirror writeToParcel field for field. boxType comes back as an int and
	 * is cast to char, and unreadIds is rebuilt as a new array.
	 */
	public NoteParcelable(Parcel in) {
		seq = in.readString();
		senderId = in.readString();
		title = in.readString();
		date = in.readString();
		cookie = in.readString();
		receiverIds = in.readString();
		eventType = in.readString();
		hasFile = in.readInt();
		isRelatedNote = in.readInt();
		threadId = in.readString();
		content = in.readString();
		boxType = (char) in.readInt();
		unreadIds = in.createStringArray();
		contentType = in.readString();
		utcTime = in.readString();
		rnoti = in.readInt();
		warn = in.readString();
		selfValue = in.readString();
		readFlag = in.readString();
	}

	/**
	 * A null source keeps the Note defaults. unreadIds shares the source's array rather than
	 * copying it, so a change to either array shows in both. For example, hasFile 2 becomes 0, and
	 * selfValue "y" becomes "Y".
	 */
	public NoteParcelable(Note nv) {
		if (nv != null) {
			seq = nv.seq;
			senderId = nv.senderId;
			title = nv.title;
			date = nv.date;
			cookie = nv.getCookie();
			receiverIds = nv.receiverIds;
			eventType = nv.eventType;
			hasFile = (nv.hasFile == 1) ? 1 : 0;
			isRelatedNote = (nv.isRelatedNote == 1) ? 1 : 0;
			threadId = nv.threadId;
			content = nv.content;
			boxType = nv.getBoxType();
			unreadIds = nv.getUnreadIds();
			contentType = nv.contentType;
			utcTime = nv.utcTime;
			rnoti = nv.rnoti;
			warn = nv.warn;
			selfValue = (nv.isSelfValue()) ? "Y" : "N";
			readFlag = (nv.isReadFlag()) ? "Y" : "N";
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(seq);
		dest.writeString(senderId);
		dest.writeString(title);
		dest.writeString(date);
		dest.writeString(cookie);
		dest.writeString(receiverIds);
		dest.writeString(eventType);
		dest.writeInt(hasFile);
		dest.writeInt(isRelatedNote);
		dest.writeString(threadId);
		dest.writeString(content);
		// The char is widened to its int code so that the Parcel constructor can restore it with a
		// cast.
		dest.writeInt(boxType);
		dest.writeStringArray(unreadIds);
		dest.writeString(contentType);
		dest.writeString(utcTime);
		dest.writeInt(rnoti);
		dest.writeString(warn);
		dest.writeString(selfValue);
		dest.writeString(readFlag);
	}

	@Override
	public String toString() {
		String result = "";
		try {
			result = "Note [mBoxType=" + boxType + ", mContent=" + content + ", mContentType=" + contentType
					+ ", mCookie=" + cookie + ", mDate=" + date + ", mEventType=" + eventType + ", mHasFile="
					+ hasFile + ", mIsRelatedNote=" + isRelatedNote + ", mSenderId=" + senderId + ", mRNOTI=" + rnoti
					+ ", mReceiverIds=" + receiverIds + ", mSeq=" + seq + ", mThreadID=" + threadId + ", mTitle="
					+ title + ", mUnreadIDs=" + Arrays.toString(unreadIds) + ", mUtcTime=" + utcTime + ", mWarn="
					+ warn + ", readFlag=" + readFlag + ", selfValue=" + selfValue + "]";
		} catch (Exception e) {
			DebugLog.logErrorMessage("Note 데이터 중 null 이 있어서 로깅 불가");
		}

		return result;
	}
}
