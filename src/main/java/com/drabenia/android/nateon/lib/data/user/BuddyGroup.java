/*
 * Keeps a keyed, named group of Buddy objects in a lazily created list. Lookups and removals work
 * by CMN or by raw ID, each acting on the first match from a linear scan. mBuddyList stays null
 * until something is added, and the count, index and lookup methods treat null as an empty group.
 * sortBuddies orders the list in place with BuddyNameComparator. copy makes a new group with its
 * own list holding the same Buddy objects.
 */
package com.drabenia.android.nateon.lib.data.user;

import java.util.ArrayList;
import java.util.Collections;

public final class BuddyGroup {
    protected String mGroupKey = "G";
    protected String mGroupID = null;
    protected String mGroupName = null;
    protected ArrayList mBuddyList = null;
    protected boolean mIsSelected = false;
    protected boolean mIsExpanded = false;

    public BuddyGroup(String key, String id, String name) {
        mGroupKey = key;
        mGroupID = id;
        mGroupName = name;
    }

    private BuddyGroup(String key, String id, String name, ArrayList list,
                       boolean isSelected, boolean isExpanded) {
        mGroupKey = key;
        mGroupID = id;
        mGroupName = name;

        mBuddyList = list;
        mIsSelected = isSelected;
        mIsExpanded = isExpanded;
    }

    /**
     * compareTo == 0 matches exactly when equals would for non-null strings; members with a null
     * CMN are skipped, and a null key or list gives -1.
     */
    private int indexOfCmn(String cmn) {
        if(mBuddyList != null && cmn != null) {
            final int n = mBuddyList.size();
            for(int i = 0; i < n; ++i) {
                Buddy buddy = (Buddy)mBuddyList.get(i);
                if(buddy != null) {
                    String str = buddy.getBuddyCMN();
                    if(str != null && str.compareTo(cmn) == 0) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Compares against getBuddyID, which is never masked, so callers must pass the raw ID.
     */
    private int indexOfId(String id) {
        if(mBuddyList != null && id != null) {
            final int n = mBuddyList.size();
            for(int i = 0; i < n; ++i) {
                Buddy buddy = (Buddy)mBuddyList.get(i);
                if(buddy != null) {
                    String str = buddy.getBuddyID();
                    if(str != null && str.equals(id)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public final int getBuddyCount() {
        if(mBuddyList != null) {
            return mBuddyList.size();
        }
        return 0;
    }

    public final Buddy getBuddy(int index) {
        if(mBuddyList != null && index >= 0 && index < mBuddyList.size()) {
            return (Buddy)mBuddyList.get(index);
        }
        return null;
    }

    public final Buddy getBuddyByCmn(String cmn) {
        int index = indexOfCmn(cmn);
        if(index >= 0) {
            return (Buddy)mBuddyList.get(index);
        }
        return null;
    }

    /**
     * Removes only the first member with this ID and returns it, or returns null when none
     * matches.
     */
    public final Buddy removeAndGetById(String id) {
        int index = indexOfId(id);
        if(index >= 0) {
            return (Buddy)mBuddyList.remove(index);
        }
        return null;
    }

    public final Buddy removeAndGetByCmn(String cmn) {
        int index = indexOfCmn(cmn);
        if(index >= 0) {
            return (Buddy)mBuddyList.remove(index);
        }
        return null;
    }

    public final void addBuddy(Buddy buddy) {
        if(buddy != null) {
            if(mBuddyList == null) {
                mBuddyList = new ArrayList();
            }

            mBuddyList.add(buddy);
        }
    }

    private void addAllBuddies(ArrayList list) {
        if(list != null) {
            if(mBuddyList == null) {
                mBuddyList = new ArrayList();
            }

            mBuddyList.addAll(list);
        }
    }

    /**
     * The id argument is compared with each existing member's CMN, and the new buddy's own fields
     * are not examined. For example, with a member whose CMN is "c1", addBuddyIfAbsent("c1", b)
     * adds nothing while addBuddyIfAbsent("x", b) appends b; a null id never matches.
     */
    public final void addBuddyIfAbsent(String id, Buddy buddy) {
        if(buddy != null) {
            if(mBuddyList == null) {
                mBuddyList = new ArrayList();
            }

            if(mBuddyList.size() > 0) {
                Buddy temp;
                final int n = mBuddyList.size();
                for(int i = 0; i < n; ++i) {
                    temp = (Buddy)mBuddyList.get(i);
                    if(temp != null && temp.getBuddyCMN() != null) {
                        if(temp.getBuddyCMN().equals(id)) {
                            return;
                        }
                    }
                }
            }

            mBuddyList.add(buddy);
        }
    }

    private void removeBuddyAt(int index) {
        if(mBuddyList != null && index >= 0 && index < mBuddyList.size()) {
            mBuddyList.remove(index);
        }
    }

    /**
     * The target is found by ID rather than by identity, so this removes the first member with
     * that ID, which may be a different object.
     */
    private void removeBuddyObject(Buddy buddy) {
        if(buddy != null) {
            int index = indexOfId(buddy.getBuddyID());
            if(index >= 0) {
                mBuddyList.remove(index);
            }
        }
    }

    public final void removeBuddyByCmn(String cmn) {
        int index = indexOfCmn(cmn);
        if(index >= 0) {
            mBuddyList.remove(index);
        }
    }

    public final void removeBuddyById(String id) {
        int index = indexOfId(id);
        if(index >= 0) {
            mBuddyList.remove(index);
        }
    }

    /**
     * Removing the list from itself empties it but keeps it non-null.
     */
    public final void clearBuddies() {
        if(mBuddyList != null) {
            mBuddyList.removeAll(mBuddyList);
        }
    }

    public final void sortBuddies() {
        if(mBuddyList != null) {
            Collections.sort(mBuddyList, new BuddyNameComparator());
        }
    }

    public final String getGroupKey() {
        return mGroupKey;
    }

    public final String getGroupName() {
        return mGroupName;
    }

    private void setGroupName(String groupName) {
        mGroupName = groupName;
    }

    public final String getGroupId() {
        return mGroupID;
    }

    public final void setSelected(boolean isSelected) {
        mIsSelected = isSelected;
    }

    public final boolean isSelected() {
        return mIsSelected;
    }

    private void setExpanded(boolean isExpanded) {
        mIsExpanded = isExpanded;
    }

    /**
     * Returns the internal list itself, or null before any add, so changes made through it alter
     * this group.
     */
    public final ArrayList getBuddyList() {
        return mBuddyList;
    }

    /**
     * Shallow copy: adding to or removing from the new list leaves this group unchanged, but both
     * lists share the same Buddy objects, and a null list stays null.
     */
    public final BuddyGroup copy() {
        ArrayList list;

        if(mBuddyList != null) {
            list = new ArrayList(mBuddyList.size());
            for(Buddy buddy : (ArrayList<Buddy>)mBuddyList) {
                list.add(buddy);
            }
        } else {
            list = mBuddyList;
        }
        return new BuddyGroup(mGroupKey, mGroupID, mGroupName, list, mIsSelected, mIsExpanded);
    }

    public final String toString() {
        String str = "";

        try {
            str = "BuddyGroup [mBuddyList=" + mBuddyList + ", mGroupID=" + mGroupID +
                    ", mGroupKey=" + mGroupKey + ", mGroupName=" + mGroupName +
                    ", mIsExpanded=" + mIsExpanded + ", mIsSelected=" + mIsSelected + "]";
        } catch(Exception ex) {
            com.drabenia.android.nateon.lib.log.DebugLog.logErrorMessage("BuddyGroup 중 null 이 있어서 로깅 불가");
        }
        return str;
    }
}
