/*
 * The Creator behind FileLinkData.CREATOR. createFromParcel delegates to the FileLinkData(Parcel)
 * constructor, and newArray allocates an array of nulls. Because it implements the raw Creator
 * interface, both return Object types.
 */
package com.drabenia.android.nateon.lib.http;

import android.os.Parcel;
import android.os.Parcelable;

final class FileLinkDataCreator implements Parcelable.Creator {

	private static FileLinkData newFileLinkData(Parcel in) {
		return new FileLinkData(in);
	}

	private static FileLinkData[] newFileLinkDataArray(int sz) {
		return new FileLinkData[sz];
	}

	@Override
	public final Object createFromParcel(Parcel source) {
		return new FileLinkData(source);
	}

	@Override
	public final Object[] newArray(int size) {
		return new FileLinkData[size];
	}

}
