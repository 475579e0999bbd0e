/*
 * Supplies NoteParcelable objects to Android's Parcelable machinery. Each object is built from a
 * Parcel with the Parcel constructor, and newArray returns a typed array of the requested size.
 */
package com.drabenia.android.nateon.lib.data.note;

import android.os.Parcel;
import android.os.Parcelable;

final class NoteParcelableCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel in) {
		return readFromParcel(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return newArrayOf(size);
	}

	private static NoteParcelable readFromParcel(Parcel in) {
		return new NoteParcelable(in);
	}

	private static NoteParcelable[] newArrayOf(int size) {
		return new NoteParcelable[size];
	}
}
