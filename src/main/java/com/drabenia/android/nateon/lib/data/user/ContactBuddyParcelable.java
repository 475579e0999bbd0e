package com.drabenia.android.nateon.lib.data.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabenia.android.nateon.lib.log.DebugLog;

/**
 * Only these ten fields go through the parcel. Birthday, birth type, emails, phones, buddy type,
 * nickname, picture URL and email are not written, so they do not survive the round trip.
 */
public class ContactBuddyParcelable extends ContactBuddy implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ContactBuddyCreator();

    /**
     * Must read in the same order writeToParcel writes. CUD and status travel as ints and are cast
     * back to char.
     */
    public ContactBuddyParcelable(Parcel in) {
        this.mSeq = in.readString();
        this.mFromGCID = in.readString();
        this.mCUD = (char)in.readInt();
        this.mStatus = (char)in.readInt();
        this.mCMN = in.readString();
        this.mID = in.readString();
        this.mName = in.readString();
        this.mPhone = in.readString();
        this.mCyworld = in.readString();
        this.mGroup = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(mSeq);
        dest.writeString(mFromGCID);
        dest.writeInt(mCUD);
        dest.writeInt(mStatus);
        dest.writeString(mCMN);

        dest.writeString(mID);
        dest.writeString(mName);
        dest.writeString(mPhone);
        dest.writeString(mCyworld);
        dest.writeString(mGroup);
    }

    public String toString() {
        String str = "";

        try {
            str = "ContactBuddy [mBirthType=" + mBirthType + ", mBirthday=" + mBirthday +
                    ", mBuddyType=" + mBuddyType + ", mCMN=" + mCMN + ", mCUD=" + mCUD + ", mCyworld=" + mCyworld +
                    ", mEmails=" + mEmails + ", mFromGCID=" + mFromGCID + ", mGroup=" + mGroup +
                    ", mID=" + mID + ", mName=" + mName + ", mPhone=" + mPhone + ", mPhones=" + mPhones +
                    ", mSeq=" + mSeq + ", mStatus=" + mStatus + "]";
        } catch(Exception ex) {
            DebugLog.logErrorMessage("ContactBuddy 중 null 이 있어서 로깅 불가");
        }
        return str;
    }
}
