/*
 * Adds Parcelable support to ContactBuddy by writing ten of its fields to a Parcel and reading
 * them back in the same order through the Parcel constructor.
 */
package com.drabenia.android.nateon.lib.data.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabenia.android.nateon.lib.log.DebugLog;

public class ContactBuddyParcelable extends ContactBuddy implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ContactBuddyCreator();

    /**
     * The read order must match writeToParcel exactly; fields such as birthday, nickName,
     * pictureUrl and email are neither written nor read here.
     */
    public ContactBuddyParcelable(Parcel in) {
        this.seq = in.readString();
        this.fromGcid = in.readString();
        // cud and status are written as ints and cast back to char.
        this.cud = (char)in.readInt();
        this.status = (char)in.readInt();
        this.cmn = in.readString();
        this.id = in.readString();
        this.name = in.readString();
        this.phone = in.readString();
        this.cyworld = in.readString();
        this.group = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(seq);
        dest.writeString(fromGcid);
        dest.writeInt(cud);
        dest.writeInt(status);
        dest.writeString(cmn);

        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(cyworld);
        dest.writeString(group);
    }

    /**
     * If building the text throws, an error is logged and an empty string is returned.
     */
    public String toString() {
        String str = "";

        try {
            str = "ContactBuddy [mBirthType=" + birthType + ", mBirthday=" + birthday +
                    ", mBuddyType=" + buddyType + ", mCMN=" + cmn + ", mCUD=" + cud + ", mCyworld=" + cyworld +
                    ", mEmails=" + emails + ", mFromGCID=" + fromGcid + ", mGroup=" + group +
                    ", mID=" + id + ", mName=" + name + ", mPhone=" + phone + ", mPhones=" + phones +
                    ", mSeq=" + seq + ", mStatus=" + status + "]";
        } catch(Exception ex) {
            DebugLog.logErrorMessage("ContactBuddy 중 null 이 있어서 로깅 불가");
        }
        return str;
    }
}
