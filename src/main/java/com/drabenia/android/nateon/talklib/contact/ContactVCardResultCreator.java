/*
 * Rebuilds ContactVCardResult objects from a Parcel for the CREATOR field by calling the Parcel
 * constructor, and allocates arrays of that type when they are unparceled.
 */
package com.drabenia.android.nateon.talklib.contact;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactVCardResultCreator implements Parcelable.Creator
{
    private static ContactVCardResult createContact(Parcel parcel)
    {
        return new ContactVCardResult(parcel);
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new ContactVCardResult(parcel);
    }

    private static ContactVCardResult[] newContactArray(int size)
    {
        return new ContactVCardResult[size];
    }

    @Override
    public final Object[] newArray(int size)
    {
        // The array's element type is ContactVCardResult, so callers can cast it to that element
        // type.
        return new ContactVCardResult[size];
    }
}
