/*
 * Lets Android rebuild TCloudContentData from a Parcel. Each element is handed to the
 * TCloudContentData(Parcel) constructor, and arrays are created with the element type.
 */
package com.drabenia.android.nateon.tcloud.data;

import android.os.Parcel;
import android.os.Parcelable;

final class TCloudContentDataCreator implements Parcelable.Creator  {

	/* (non-Javadoc)
	 * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
	 */
	@Override
	public Object createFromParcel(Parcel source) {
		return createContent(source);
	}
	/* (non-Javadoc)
	 * @see android.os.Parcelable.Creator#newArray(int)
	 */
	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}
	
	private static TCloudContentData createContent(Parcel in) {
		return new TCloudContentData(in);
	}
	
	/**
	 * Returns a TCloudContentData[] rather than an Object[], so the result of the raw newArray can
	 * be cast back to the element type.
	 */
	private static TCloudContentData[] createArray(int size) {
		return new TCloudContentData[size];
	}
}
