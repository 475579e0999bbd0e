/*
 * Serves as Buddy.CREATOR, rebuilding Buddy objects from a Parcel through Buddy's package-private
 * constructor and allocating Buddy arrays; the static helpers do the same work.
 */
package com.drabenia.android.nateon.lib.data.user;

import android.os.Parcel;
import android.os.Parcelable;

final class BuddyCreator implements Parcelable.Creator {
    private static Buddy newBuddy(Parcel in) {
        return new Buddy(in, (byte) 0);
    }
    private static Buddy[] newBuddyArray(int size) {
        return new Buddy[size];
    }
    public final Object createFromParcel(Parcel in) {
        return new Buddy(in, (byte) 0);
    }
    public final Object[] newArray(int size) {
        return new Buddy[size];
    }
}
