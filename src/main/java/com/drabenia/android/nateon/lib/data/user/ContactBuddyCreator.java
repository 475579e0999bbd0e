/*
 * Rebuilds ContactBuddyParcelable objects from a Parcel and allocates typed arrays of them; the
 * two private static helpers do the same work as the overridden methods.
 */
package com.drabenia.android.nateon.lib.data.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable 구현부
 */
final class ContactBuddyCreator implements Parcelable.Creator {

	/**
	 * 
	 * @param in
	 *            이 Parcel에서 객체를 만들 때 사용됩니다.
	 */
	private static ContactBuddyParcelable newContactBuddy(Parcel in) {
		return new ContactBuddyParcelable(in);
	}

	private static ContactBuddyParcelable[] newContactBuddyArray(int sz) {
		return new ContactBuddyParcelable[sz];
	}

	@Override
	public final Object createFromParcel(Parcel source) {
		// All reading is delegated to the ContactBuddyParcelable(Parcel) constructor.
		return new ContactBuddyParcelable(source);
	}

	@Override
	public final Object[] newArray(int size) {
		// Elements start as null.
		return new ContactBuddyParcelable[size];
	}

}
