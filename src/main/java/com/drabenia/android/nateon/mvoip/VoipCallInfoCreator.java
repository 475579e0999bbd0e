/*
 * Serves as VoipCallInfo.CREATOR. It rebuilds objects through the Parcel constructor and allocates
 * typed arrays.
 */
package com.drabenia.android.nateon.mvoip;

import android.os.Parcel;
import android.os.Parcelable;

class VoipCallInfoCreator implements Parcelable.Creator 
{

	@Override
	public VoipCallInfo createFromParcel(Parcel source) 
	{
		return new VoipCallInfo(source);
	}

	@Override
	public VoipCallInfo[] newArray(int size) 
	{
		return new VoipCallInfo[size];
	}

}
