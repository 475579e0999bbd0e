/*
 * Builds NoteSeqListParcelable objects through the CREATOR lookup that Android performs. Each
 * object is read from a Parcel through its Parcel constructor, and newArray returns a typed array
 * of the requested size.
 */
package com.drabenia.android.nateon.lib.data.note;

import android.os.Parcel;
import android.os.Parcelable;

final class NoteSeqListParcelableCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel in) {
		return readFromParcel(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return newArrayOf(size);
	}

	private static NoteSeqListParcelable readFromParcel(Parcel in) {
		return new NoteSeqListParcelable(in);
	}

	private static NoteSeqListParcelable[] newArrayOf(int size) {
		return new NoteSeqListParcelable[size];
	}
}
