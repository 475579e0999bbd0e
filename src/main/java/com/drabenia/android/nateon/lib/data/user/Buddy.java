/*
 * Holds one buddy's profile and presence data, filled by one of six public constructors: from a
 * ContactBuddy, from a protocol field array, from explicit values, or from a bare ID with an
 * optional CMN, name and phone. Each constructor fixes mBuddyType. The blocked and logged-in tests
 * branch on that type: type 1 reads mBuddyStatus and the other types read mBuddyFlag. The changeTo
 * methods write whichever field the matching test reads. Instances cross process boundaries
 * through Parcelable, with BuddyCreator calling the Parcel constructor, and group IDs added with
 * addMyGroupID are not parcelled.
 */
package com.drabenia.android.nateon.lib.data.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabenia.android.nateon.lib.RequestBuilder;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.net.protocol.ParamCodec;

import java.util.ArrayList;

public class Buddy implements Parcelable {
    /**
     * The constructors set this to 0 for the array and explicit-value forms, 1 for a ContactBuddy,
     * 2 for the ID-only and ID, CMN and name forms, and 3 when a phone is given; a null
     * ContactBuddy leaves it at 0.
     */
    private int mBuddyType = 0;

    private String mBuddyID = null;
    private String mBuddyCMN = null;
    /**
     * Flag and status keep these initial chars when the field array has fewer than 5 or 6 entries,
     * and in the ID-based constructors.
     */
    private char mBuddyFlag = 'N';
    private char mBuddyStatus = 'X';
    private String mBuddyName = null;
    private String mBuddyNickName = null;
    private String mStatusMessage = null;
    /**
     * Stays -1 unless a constructor supplies a value; the array form also falls back to -1 when
     * entry 9 does not parse.
     */
    private int mRank = -1;
    private String mBuddyMobile = null;
    private String mCyworld = null;

    private String mPictureURL = null;
    private String mEmail = null;

    private int mSessionCount = 0;
    private int mMobileCount = 0;
    private int mNoteOnlyCount = 0;
    private int mVoipCount = 0;

    /**
     * Raw list of group ID strings, created on the first addMyGroupID; null means no groups.
     */
    private ArrayList mMyGroupIDs = null;

    private boolean mIsSelected = false;


    public Buddy(ContactBuddy contactBuddy) {
        // A null argument leaves every field at its initial value, giving a type 0 buddy with a
        // null ID.
        if(contactBuddy != null) {
            mBuddyType = 1;
            mBuddyID = contactBuddy.id;
            mBuddyCMN = contactBuddy.cmn;
            mBuddyName = contactBuddy.name;
            mBuddyMobile = contactBuddy.phone;
            mCyworld = contactBuddy.cyworld;

            // For these buddies getStatusMessage returns the birthday string and getRank returns
            // the birth type.
            mStatusMessage = contactBuddy.birthday; // 생일
            mRank = contactBuddy.getBirthType();

            mBuddyNickName = contactBuddy.nickName;
            mPictureURL = contactBuddy.pictureUrl;
            mEmail = contactBuddy.email;

            mBuddyStatus = contactBuddy.status;
        }
    }

    /**
     * Reads positional entries: 0 ID, 2 CMN, 4 flag, 5 status, 6 name, 7 nickname, 8 status
     * message, 9 rank, 10 mobile, 11 cyworld, and 13 to 16 the four counters; entries 1, 3 and 12
     * are skipped. Every read is guarded by the length, so a 6-entry array sets only ID, CMN, flag
     * and status.
     */
    public Buddy(String[] strBuddyInfo) {
        if(strBuddyInfo != null) {
            mBuddyType = 0;

            final int length = strBuddyInfo.length;
            if(length > 0) {
                mBuddyID = strBuddyInfo[0];
            }
            if(length > 2) {
                mBuddyCMN = strBuddyInfo[2];
            }
            if(length > 4) {
                // Only the first character is kept, so entries 4 and 5 must be non-empty or charAt
                // throws.
                mBuddyFlag = strBuddyInfo[4].charAt(0);
            }
            if(length > 5) {
                mBuddyStatus = strBuddyInfo[5].charAt(0);
            }
            if(length > 6) {
                // Name, nickname, mobile and cyworld go through ParamCodec.unescape, while the
                // status message at entry 8 is stored as received.
                mBuddyName = ParamCodec.unescape(strBuddyInfo[6]);
            }
            if(length > 7) {
                mBuddyNickName = ParamCodec.unescape(strBuddyInfo[7]);
            }
            if(length > 8) {
                mStatusMessage = strBuddyInfo[8];
            }
            if(length > 9) {
                // The rank is trimmed before parsing with a fallback of -1; the counters below use
                // a fallback of 0.
                mRank = ParamCodec.parseIntOr(strBuddyInfo[9].trim(), -1);
            }
            if(length > 10) {
                mBuddyMobile = ParamCodec.unescape(strBuddyInfo[10]);
            }
            if(length > 11) {
                mCyworld = ParamCodec.unescape(strBuddyInfo[11]);
            }
            if(length > 13) {
                mSessionCount = ParamCodec.parseIntOr(strBuddyInfo[13], 0);
            }
            if(length > 14) {
                mMobileCount = ParamCodec.parseIntOr(strBuddyInfo[14], 0);
            }
            if(length > 15) {
                mNoteOnlyCount = ParamCodec.parseIntOr(strBuddyInfo[15], 0);
            }
            if(length > 16) {
                mVoipCount = ParamCodec.parseIntOr(strBuddyInfo[16], 0);
            }
        }
    }

    /**
     * Birthday and isBirthday land in the status-message and rank fields, and mMobileCount stays 0
     * because no parameter feeds it.
     */
    public Buddy(String buddyID, String buddyCMN, char buddyFlag, char buddyStatus,
                 String buddyName, String buddyNickName, String birthday,
                 int isBirthday, String buddyMobile, String cyworld, int sessionCount,
                 int noteOnlyCount, int voipCount) {
        mBuddyType = 0;

        mBuddyID = buddyID;
        mBuddyCMN = buddyCMN;
        mBuddyFlag = buddyFlag;
        mBuddyStatus = buddyStatus;
        mBuddyName = buddyName;
        mBuddyNickName = buddyNickName;
        mStatusMessage = birthday;
        mRank = isBirthday;
        mBuddyMobile = buddyMobile;
        mCyworld = cyworld;
        mSessionCount = sessionCount;
        mNoteOnlyCount = noteOnlyCount;
        mVoipCount = voipCount;
    }

    public Buddy(String id) {
        mBuddyType = 2;

        mBuddyID = id;
    }

    public Buddy(String id, String cmn, String name) {
        mBuddyType = 2;

        mBuddyID = id;
        mBuddyCMN = cmn;
        mBuddyName = name;
    }

    public Buddy(String id, String cmn, String name, String phone) {
        mBuddyType = 3;

        mBuddyID = id;
        mBuddyCMN = cmn;
        mBuddyName = name;
        mBuddyMobile = phone;
    }

    /**
     * Appends without a duplicate check, so adding the same ID twice counts it twice in
     * getMyGroupIDCount.
     */
    public final void addMyGroupID(String groupID) {
        if(mMyGroupIDs == null) {
            mMyGroupIDs = new ArrayList();
        }
        mMyGroupIDs.add(groupID);
    }

    public final int getBuddyType() {
        return mBuddyType;
    }

    /**
     * Returns the raw ID, whereas getDisplayBuddyID may pass it through RequestBuilder.maskEmail.
     */
    public final String getBuddyID() {
        return getMaskedBuddyID(false);
    }

    // The ID is masked for every buddy type other than 0, 2 and 3
    public final String getDisplayBuddyID() {
        return getMaskedBuddyID(mBuddyType != 0 && mBuddyType != 3 && mBuddyType != 2);
    }

    public final String getBuddyCMN() {
        return mBuddyCMN;
    }

    public final String getBuddyName() {
        return mBuddyName;
    }

    public final String getBuddyNickName() {
        return mBuddyNickName;
    }

    public final char getBuddyFlag() {
        return mBuddyFlag;
    }

    public final char getBuddyStatus() {
        return mBuddyStatus;
    }

    public final String getStatusMessage() {
        return mStatusMessage;
    }

    public final int getRank() {
        return mRank;
    }

    public final String getBuddyMobile() {
        return mBuddyMobile;
    }

    public final String getCyworld() {
        return mCyworld;
    }

    public final int getSessionCount() {
        return mSessionCount;
    }

    private int getMobileCount() {
        return mMobileCount;
    }

    public final int getNoteOnlyCount() {
        return mNoteOnlyCount;
    }

    public final int getVoipCount() {
        return mVoipCount;
    }

    public final int getMyGroupIDCount() {
        return (mMyGroupIDs != null) ? (mMyGroupIDs.size()) : (0);
    }

    /**
     * Returns null for a missing list or an out-of-range index instead of throwing.
     */
    public final String getMyGroupID(int index) {
        if(mMyGroupIDs != null && index >= 0 && index < mMyGroupIDs.size()) {
            return (String)mMyGroupIDs.get(index);
        }
        return null;
    }

    public final boolean isSelected() {
        return mIsSelected;
    }

    public final void setBuddyType(int value) {
        mBuddyType = value;
    }

    public final void setBuddyName(String buddyName) {
        mBuddyName = buddyName;
    }

    private void setBuddyFlag(char buddyFlag) {
        mBuddyFlag = buddyFlag;
    }

    private void setBuddyStatus(char status) {
        mBuddyStatus = status;
    }

    public final void setSelected(boolean isSelected) {
        mIsSelected = isSelected;
    }

    public final void setNickName(String nickName) {
        mBuddyNickName = nickName;
    }

    /**
     * Drops the list entirely, so getMyGroupIDCount then returns 0 and the next addMyGroupID
     * starts a new list.
     */
    private void clear() {
        if(mMyGroupIDs != null) {
            mMyGroupIDs.clear();
            mMyGroupIDs = null;
        }
    }

    public final String getPictureURL() {
        return mPictureURL;
    }

    public final String getEmail() {
        return mEmail;
    }

    /**
     * The unmasked path returns the stored ID unchanged, which may be null.
     */
    private String getMaskedBuddyID(boolean mask) {
        if(mask) {
            return RequestBuilder.maskEmail(mBuddyID);
        } else {
            return mBuddyID;
        }
    }

    private String formatBuddyID(boolean mask) {
        if(mask) {
            return RequestBuilder.maskEmail(mBuddyID);
        } else {
            return mBuddyID;
        }
    }

    public final boolean hasCyworld() {
        return (mCyworld != null && mCyworld.length() > 0);
    }

    public final boolean hasBuddyMobile() {
        return (mBuddyMobile != null && mBuddyMobile.length() > 0);
    }

    private boolean isOnlineFlag() {
        try {
            return (mBuddyFlag == 'L' || mBuddyFlag == 'P');
        } catch(Exception ex) {
        }
        return false;
    }

    private boolean isWaitingAuth() {
        return (mBuddyStatus == 'W');
    }

    /**
     * changeToBlockedFlag writes the same field this reads for each type, so this returns true
     * after that call.
     */
    public final boolean isBlocked() {
        if(mBuddyType == 1) {
            return (mBuddyStatus == 'B');
        }
        return (mBuddyFlag == 'B');
    }

    /**
     * Other buddy types are never dormant, whatever their status.
     */
    public final boolean isDormant() {
        if(mBuddyType == 1) {
            return (mBuddyStatus == 'D');
        }
        return false;
    }

    /**
     * Flag 'P' is not treated as logged in here.
     */
    public final boolean isLoggedInFlag() {
        if(mBuddyType == 1) {
            return (mBuddyStatus == 'F' || mBuddyStatus == 'O');
        }
        return (mBuddyFlag == 'L');
    }

    public final boolean isPhoneUserFlag() {
        if(mBuddyType == 0) {
            return (mBuddyFlag == 'P');
        }
        return false;
    }

    private boolean isOfflineStatus() {
        return (mBuddyStatus == 'O');
    }

    private boolean isAwayStatus() {
        return (mBuddyStatus == 'A');
    }

    private boolean isMobileStatus() {
        return (mBuddyStatus == 'B' ||
                mBuddyStatus == 'P' ||
                mBuddyStatus == 'M');
    }

    private boolean isFriendStatus() {
        return (mBuddyStatus == 'F' || mBuddyStatus == 'X');
    }

    /**
     * 'X' is the value mBuddyStatus holds before anything assigns it.
     */
    private boolean isDefaultStatus() {
        return (mBuddyType == 1 && mBuddyStatus == 'X');
    }

    public final boolean isMobileBuddy() {
        return (mBuddyID != null && mBuddyID.startsWith("m!"));
    }

    /**
     * For example, a type 0 buddy with a note-only count of 3 gives 1, and with a count of 0 it
     * gives 2; a type 1 buddy always gives 1.
     */
    public final int getContactType() {
        return (mBuddyType != 1 && mNoteOnlyCount <= 0) ? 2 : 1;
    }

    public final boolean isVoipBuddy() {
        return (mVoipCount > 0 || mBuddyType == 1);
    }

    /**
     * Writes status 'F' for type 1 and flag 'L' otherwise, which is what isLoggedInFlag checks for
     * each type.
     */
    private void changeToLoggedFlag() {
        if(mBuddyType == 1) {
            mBuddyStatus = 'F';
        } else {
            mBuddyFlag = 'L';
        }
    }

    public final void changeToBlockedFlag() {
        if(mBuddyType == 1) {
            mBuddyStatus = 'B';
        } else {
            mBuddyFlag = 'B';
        }
    }

    // -----------------------------------
    // Parcelable Creator
    // -----------------------------------
    public static final Parcelable.Creator CREATOR = new BuddyCreator();

    /**
     * The reads follow exactly the order writeToParcel writes; adding or moving a field on one
     * side only would shift every later read. Flag and status travel as ints and are cast back to
     * char.
     */
    private Buddy(Parcel in) {

        mBuddyType = in.readInt();

        mBuddyID = in.readString();
        mBuddyCMN = in.readString();
        mBuddyFlag = (char)in.readInt();
        mBuddyStatus = (char)in.readInt();

        mBuddyName = in.readString();
        mBuddyNickName = in.readString();
        mBuddyMobile = in.readString();
        mCyworld = in.readString();

        mPictureURL = in.readString();
        mEmail = in.readString();
        mStatusMessage = in.readString();
        mRank = in.readInt();

        mSessionCount = in.readInt();
        mMobileCount = in.readInt();
        mNoteOnlyCount = in.readInt();
        mVoipCount = in.readInt();

        boolean[] temp = new boolean[1];
        in.readBooleanArray(temp);

        mIsSelected = temp[0];
    }

    /**
     * Package-private entry so BuddyCreator, in the same package, can reach the private Parcel
     * constructor; the byte argument is ignored.
     */
    Buddy(Parcel in, byte unused) {
        this(in);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mBuddyType);

        dest.writeString(mBuddyID);
        dest.writeString(mBuddyCMN);
        dest.writeInt(mBuddyFlag);
        dest.writeInt(mBuddyStatus);

        dest.writeString(mBuddyName);
        dest.writeString(mBuddyNickName);
        dest.writeString(mBuddyMobile);
        dest.writeString(mCyworld);

        dest.writeString(mPictureURL);
        dest.writeString(mEmail);
        dest.writeString(mStatusMessage);
        dest.writeInt(mRank);

        dest.writeInt(mSessionCount);
        dest.writeInt(mMobileCount);
        dest.writeInt(mNoteOnlyCount);
        dest.writeInt(mVoipCount);

        dest.writeBooleanArray(new boolean[] {mIsSelected});
    }

    /**
     * Includes the group ID list but not the picture URL, email, status message or rank; if
     * building the string throws, an error is logged and an empty string is returned.
     */
    public String toString() {
        String str = "";

        try {
            str = "Buddy [mBuddyCMN=" + mBuddyCMN + ", mBuddyCyworld=" + mCyworld + ", mBuddyFlag=" + mBuddyFlag +
                    ", mBuddyID=" + mBuddyID + ", mBuddyMobile=" + mBuddyMobile + ", mBuddyName=" + mBuddyName +
                    ", mBuddyNickName=" + mBuddyNickName + ", mBuddyStatus=" + mBuddyStatus + ", mBuddyType=" + mBuddyType +
                    ", mIsSelected=" + mIsSelected + ", mMobileCount=" + mMobileCount + ", mMyGroupIDs=" + mMyGroupIDs +
                    ", mNoteOnlyCount=" + mNoteOnlyCount + ", mSessionCount=" + mSessionCount + ", mVoipCount=" + mVoipCount + "]";
        } catch(Exception ex) {
            DebugLog.logErrorMessage("Buddy 중 null 이 있어서 로깅 불가");
        }
        return str;
    }
}
