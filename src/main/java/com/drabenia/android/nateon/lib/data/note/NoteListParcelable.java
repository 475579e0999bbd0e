/*
 * Wraps a NoteGroupListResult so it can travel in a Parcel, writing its five string fields and
 * reading them back in the same order.
 */
package com.drabenia.android.nateon.lib.data.note;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * NoteGroupListResult 를 Parcel 로 전달하기 위한 객체.
 */

public class NoteListParcelable extends NoteGroupListResult implements Parcelable {

	public static final Parcelable.Creator CREATOR = new NoteListParcelableCreator();

	public NoteListParcelable() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes. Adding or reordering a field on one side
	 * without the other shifts every later value.
	 */
	public NoteListParcelable(Parcel in) {
		createDate = in.readString();
		seq = in.readString();
		cookie = in.readString();
		senderId = in.readString();
		note = in.readString();
	}

	/**
	 * A null source leaves every field null.
	 */
	public NoteListParcelable(NoteGroupListResult data) {
		if (data != null) {
			createDate = data.getCreateDate();
			seq = data.getSeq();
			cookie = data.getCookie();
			senderId = data.getSenderId();
			note = data.getNote();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(createDate);
		dest.writeString(seq);
		dest.writeString(cookie);
		dest.writeString(senderId);
		dest.writeString(note);
	}
}
