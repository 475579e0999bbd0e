/*
 * Parcelable creator that rebuilds FileBoxItemData through its Parcel constructor and allocates
 * typed arrays for the framework.
 */
package com.drabenia.android.nateon.talk.file;

import android.os.Parcel;

final class FileBoxItemDataCreator implements android.os.Parcelable.Creator {
    private static FileBoxItemData createItem(Parcel parcel) {
        return new FileBoxItemData(parcel);
    }

    private static FileBoxItemData[] createArray(int size) {
        return new FileBoxItemData[size];
    }

    public final Object createFromParcel(Parcel parcel) {
        return new FileBoxItemData(parcel);
    }

    public final Object[] newArray(int size) {
        // Every slot of the array is null; the framework fills it.
        return new FileBoxItemData[size];
    }
}
