/*
 * Holds a VCardResult's identifiers, change codes, contact count and a field-to-integer map, with
 * the map kept in a Bundle so the whole result can travel in a Parcel. The copying constructor
 * takes the fields from a plain VCardResult and moves its field map into the Bundle. writeToParcel
 * and the Parcel constructor must handle the same six values in the same order. The field
 * accessors read only the Bundle.
 */
package com.drabenia.android.nateon.talklib.contact;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.drabenia.android.nateon.lib.data.model.VCardResult;

import java.util.HashMap;
import java.util.Set;

/**
 * VCARD를 저장하기 위한 데이터 모델
 */
public class ContactVCardResult extends VCardResult implements Parcelable
{
    /**
     * Stays null when the source had no field map; both field accessors then behave as if there
     * were no fields.
     */
    protected Bundle extras = null;

    public ContactVCardResult()
    {
        super();
    }

    public ContactVCardResult(VCardResult vCardResult)
    {
        super();

        if (vCardResult != null)
        {
            mGCID = vCardResult.mGCID;
            mLCID = vCardResult.mLCID;
            mCUD = vCardResult.mCUD;
            mResultCUD = vCardResult.mResultCUD;
            mContactCount = vCardResult.mContactCount;

            if (vCardResult.mFieldMap != null)
            {
                extras = new Bundle();
                @SuppressWarnings("unchecked")
                HashMap<String, Integer> cloneMap = (HashMap<String, Integer>)vCardResult.mFieldMap.clone();
                Set<String> set = cloneMap.keySet();
                for(String key : set)
                {
                    int i = cloneMap.get(key);
                    extras.putInt(key, i);
                }
            }
        }
    }

    public ContactVCardResult(Parcel in)
    {
        super();
        mGCID = in.readString();
        mLCID = in.readString();
        // The char codes were written as ints by writeToParcel and are narrowed back to char here,
        // keeping the read order in step with the write order.
        mCUD = (char)in.readInt();
        mResultCUD = (char)in.readInt();
        mContactCount = in.readInt();
        extras = in.readBundle();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getFieldCount()
    {
        return extras != null ? extras.size() : 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getFieldValue(String id)
    {
        // Bundle.getInt gives 0 for an absent key, so an unknown id, a null id and missing extras
        // all return 0.
        if (extras != null && null != id)
        {
            return extras.getInt(id);
        }
        return 0;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mGCID);
        dest.writeString(mLCID);
        dest.writeInt(mCUD);
        dest.writeInt(mResultCUD);
        dest.writeInt(mContactCount);

        // a null bundle is written as a marker so the reader always stays in step
        dest.writeBundle(extras);
    }

    public static final Parcelable.Creator CREATOR = new ContactVCardResultCreator();
}
