/*
 * Parcelable creator that rebuilds InfoResultData through its Parcel constructor and allocates
 * typed arrays for the framework.
 */
package com.drabenia.android.nateon.talk.file;

import android.os.Parcel;

final class InfoResultCreator implements android.os.Parcelable.Creator {
    private static InfoResultData createItem(Parcel parcel) {
        return new InfoResultData(parcel);
    }

    private static InfoResultData[] createArray(int size) {
        return new InfoResultData[size];
    }

    public final Object createFromParcel(Parcel parcel) {
        return new InfoResultData(parcel);
    }

    public final Object[] newArray(int size) {
        // Every slot of the array is null; the framework fills it.
        return new InfoResultData[size];
    }
}
