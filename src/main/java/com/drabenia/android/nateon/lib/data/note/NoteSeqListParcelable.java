/*
 * Carries a NoteGroupBundleListResult through a Parcel as one int and four strings, which are read
 * back in the order they were written.
 */
package com.drabenia.android.nateon.lib.data.note;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * NoteGroupBundleListResult 를 Parcel 로 전달하기 위한 객체.
 */

public class NoteSeqListParcelable extends NoteGroupBundleListResult implements Parcelable {

	public static final Parcelable.Creator CREATOR = new NoteSeqListParcelableCreator();

	public NoteSeqListParcelable() {
	}

	/**
	 * Fields must be read in the same order that writeToParcel writes them. idNameList and
	 * lastDate are restored as already-processed text, so no parsing runs again.
	 */
	public NoteSeqListParcelable(Parcel in) {
		groupNumber = in.readInt();
		idNameList = in.readString();
		lastDate = in.readString();
		lastCookie = in.readString();
		seqList = in.readString();
	}

	public NoteSeqListParcelable(NoteGroupBundleListResult data) {
		if (data != null) {
			groupNumber = data.getGroupNumber();
			// The base class getter for this field is private, so the field is read directly,
			// which the shared package allows.
			idNameList = data.idNameList;
			lastDate = data.getLastDate();
			lastCookie = data.getLastCookie();
			seqList = data.getSeqList();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(groupNumber);
		dest.writeString(idNameList);
		dest.writeString(lastDate);
		dest.writeString(lastCookie);
		dest.writeString(seqList);
	}
}
