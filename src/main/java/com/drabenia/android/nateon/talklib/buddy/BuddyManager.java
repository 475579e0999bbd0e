/*
 * Keeps the in-memory buddy list: the methods that parse server replies write the parsed rows to
 * BuddyDatabase (most inside a transaction) and then, in their finally blocks, call buildFromDb.
 * buildFromDb clears the derived groups, rereads database groups, list buddies and contact
 * buddies, merges them into two lookup maps, and derives the favorite, new, request, blocked and
 * contact groups before broadcasting a refresh intent. The lists handed to views are layered:
 * initial-letter groups and database groups feed displayGroups, and when search text or the online
 * filter applies, visibleGroups holds a filtered copy that getVisibleGroups prefers. The single
 * instance comes from getInstance, whose first Context is kept in a static field that the static
 * display-name helper also reads, so getInstance must run before resolveDisplayName. Block,
 * unblock and favorite changes either patch the live groups in place or write the database and
 * rebuild, and many of them end with the refresh broadcast.
 */
package com.drabenia.android.nateon.talklib.buddy;

import android.content.Context;
import android.content.Intent;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.data.user.Buddy;
import com.drabenia.android.nateon.lib.data.user.BuddyGroup;
import com.drabenia.android.nateon.lib.data.user.BuddyGroupComparator;
import com.drabenia.android.nateon.lib.data.user.ContactBuddy;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.net.protocol.ParamCodec;
import com.drabenia.android.nateon.lib.preference.LoginPreference;
import com.drabenia.android.nateon.talk.buddy.group.BuddyGroupData;
import com.drabenia.android.nateon.talklib.cache.BuddyDatabase;
import com.drabenia.android.nateon.talklib.calendar.TalkShortcutUtils;
import com.drabenia.android.nateon.talklib.image.cache.CacheType;
import com.drabenia.android.nateon.talklib.image.cache.ImageCache;
import com.drabenia.android.nateon.talklib.settings.BuddyPreference;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.util.Hangul;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class BuddyManager {
    public static final int SORT_DEFAULT = 0;
    public static final int SORT_NAME = 1;
    public static final int SORT_STATUS = 2;
    public static final int SORT_RECENT = 3;
    public static final int VIEW_GROUPED = 0;
    public static final int VIEW_FLAT = 1;
    public static final int FILTER_ALL = 0;
    public static final int FILTER_ONLINE = 1;
    public static final int FILTER_FAVORITE = 2;
    public static final int FILTER_BLOCKED = 3;
    /**
     * Written inside the synchronized block of getInstance and read outside it; volatile makes the
     * unlocked first check see a fully constructed object.
     */
    private static volatile BuddyManager instance = null;
    /**
     * Static copy of the Context passed to the first getInstance call; resolveDisplayName,
     * getBuddyIdByKey, addContactBuddy and the "O" header names read it, so it is null until an
     * instance exists.
     */
    private static Context appContext = null;
    // Seconds a cached phone-ID name stays valid before it is requested again.
    private static int phoneNameTtl = 259200;
    /**
     * Static guard against re-entering buildFromDb; a call made while a build is running returns
     * false at once, and its database change shows up only after the next successful build.
     */
    private static boolean building = false;
    public int sortMode = 0;
    /**
     * Chooses the grouping used by rebuildDisplayGroups: 0 shows the initial-letter groups, any
     * other value shows the contact group plus the database groups. Loaded from and saved to the
     * BuddyPreference sort type.
     */
    public int viewMode = 1;
    /**
     * Filter text for matchesSearch; null or empty means no text filter.
     */
    public String searchText = null;
    /**
     * When true, visibleGroups keeps only buddies whose contact type is 0 or 1, and this alone is
     * enough to make the filtered list active.
     */
    public boolean onlineOnly = true;
    private Hangul hangulMatcher = new Hangul();
    /**
     * Group ID to BuddyGroup for the groups read from the database; moveBuddyToBlocked and the
     * dormant-contact branch of buildFromDb use it to reach a buddy's groups from its stored group
     * IDs.
     */
    private HashMap groupById = new HashMap();
    /**
     * Keyed by buddy ID (getBuddyID), the key that getBuddy, blockBuddyById and the status parser
     * look up.
     */
    private HashMap buddyByKey = new HashMap();
    /**
     * Keyed by CMN. buildFromDb compares the CMNs of a new build against this map, still holding
     * the previous build, to mark newly added buddies.
     */
    private HashMap buddyById = new HashMap();
    private BuddyGroup favoriteGroup = null;
    private BuddyGroup newBuddyGroup = null;
    /**
     * Buddies with the phone-user flag, kept apart from the normal groups; null when there are
     * none.
     */
    private BuddyGroup requestGroup = null;
    /**
     * Not reset by clearAllGroups, so it survives rebuilds; buildFromDb adds with addBuddyIfAbsent
     * to avoid duplicates, and code that unblocks must remove the buddy from it itself.
     */
    private BuddyGroup blockedGroup = null;
    /**
     * Logged-in contact buddies; buildFromDb copies it before clearing so it can tell which
     * contacts are new.
     */
    private BuddyGroup contactGroup = null;
    /**
     * Groups keyed "I", one per first character of the decomposed buddy name, shown when viewMode
     * is 0.
     */
    private ArrayList initialGroups = new ArrayList();
    /**
     * Database groups (key "G"), sorted with BuddyGroupComparator.
     */
    private ArrayList groups = new ArrayList();
    /**
     * Ordered list handed to views when no filter applies: special groups first, then either
     * initialGroups or the contact group, an "O" header and the non-empty database groups.
     */
    private ArrayList displayGroups = new ArrayList();
    /**
     * Filtered copy of displayGroups; null whenever neither search text nor the online filter
     * applies, which makes getVisibleGroups fall back to displayGroups.
     */
    private ArrayList visibleGroups = null;
    /**
     * Last ID passed to setSelectedId; selectionChanged is true only when that call replaced a
     * different, non-null ID.
     */
    private String selectedId = null;
    private boolean selectionChanged = false;
    private HashMap cache = new HashMap();

    /**
     * Reads the saved view mode and online-only choice before the first build, so the first
     * display and filtered lists are made with them.
     */
    private BuddyManager(Context context) {
        appContext = context;
        this.viewMode = BuddyPreference.getInstance(context).getSortType();
        this.onlineOnly = BuddyPreference.getInstance(context).isAvailableOnly();
        buildFromDb(context);
    }

    /**
     * Adds buddy to group, first creating group with the key, ID and name of source when it is
     * null; filterGroupBuddies starts with null, so a filtered group exists only if at least one
     * buddy passed.
     */
    private static BuddyGroup mergeBuddyIntoGroup(BuddyGroup group, BuddyGroup source, Buddy buddy) {
        if (group == null) {
            group = new BuddyGroup(source.getGroupKey(), source.getGroupId(), source.getGroupName());
        }
        group.addBuddy(buddy);
        return group;
    }

    /**
     * Bounds-checked access: an index below 0 or at or past size gives null instead of an
     * exception, e.g. index 3 on a three-group list returns null.
     */
    public static BuddyGroup getGroupAt(ArrayList groups, int index) {
        if (index >= 0 && index < groups.size()) {
            return (BuddyGroup)groups.get(index);
        }
        return null;
    }

    /**
     * Linear scan comparing IDs with compareTo; a null ID or no match gives null.
     */
    private static BuddyGroup findGroupById(ArrayList groups, String groupId) {
        if (groupId != null) {
            int count = groups.size();
            for (int i = 0; i < count; ++i) {
                BuddyGroup group = (BuddyGroup)groups.get(i);
                if (group != null && groupId.compareTo(group.getGroupId()) == 0) {
                    return group;
                }
            }
        }
        return null;
    }

    /**
     * Double-checked locking: the unsynchronized test skips the lock once the instance exists, and
     * the second test inside the lock stops two racing threads from each constructing one. The
     * context of the first call is kept and later contexts are ignored.
     */
    public static BuddyManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BuddyManager.class) {
                if (instance == null) {
                    instance = new BuddyManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * A non-empty buddy name is returned as is. For a missing or empty name the fallbacks run in
     * order: the master-ID string, the user's own nickname, the cached phone-ID name for mobile
     * buddies, and otherwise getDisplayBuddyID.
     */
    public static String resolveDisplayName(Buddy buddy) {
        String displayName;
        if (buddy == null || buddy.getBuddyName() == null || "".equals(buddy.getBuddyName())) {
            if (SettingHelper.isMasterId(appContext, buddy.getBuddyID())) {
                displayName = appContext.getString(R.string.nateonmaster_name);
            } else if (SettingHelper.isCurrentUser(appContext, buddy.getBuddyID())) {
                displayName = SettingHelper.getNickname(appContext);
            } else if (buddy.isMobileBuddy()) {
                String[] info = BuddyDatabase.getInstance(appContext).getUnknownBuddy(buddy.getBuddyID());
                // info[2] holds a time in seconds, compared with the current time in seconds. With
                // info[2] = 1000000 the name counts as fresh until 1259200; at 1259201 a name
                // request is broadcast again. A missing row also triggers a request.
                if (info == null || (info != null && Long.parseLong(info[2]) + (long)phoneNameTtl < System.currentTimeMillis() / 1000L)) {
                    Intent i = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_NAME_OF_PHONE_ID");
                    i.putExtra("IDList", new String[]{buddy.getBuddyID()});
                    appContext.sendBroadcast(i);
                }
                // The request is asynchronous, so this call still returns the cached name, or the
                // generic phone-ID member string when the cached name is empty or absent; a later
                // refresh can show the real name.
                if (info != null) {
                    displayName = info[0].length() > 0 ? info[0] : appContext.getString(R.string.phoneid_member);
                } else {
                    displayName = appContext.getString(R.string.phoneid_member);
                }
            } else {
                displayName = buddy.getDisplayBuddyID();
            }
        } else {
            displayName = buddy.getBuddyName();
        }
        return displayName;
    }

    /**
     * Used on unblock: writes the given value as the buddy's list flag and "F" as its contact
     * status, then rebuilds everything from the database so the buddy returns to its normal
     * groups.
     */
    private void saveBuddyNameAndStatus(Context context, String name, Buddy buddy) {
        BuddyDatabase.getInstance(context).updateNateOnBuddyFlag(buddy.getBuddyCMN(), name);
        BuddyDatabase.getInstance(context).updateContactBuddyStatus(buddy.getBuddyCMN(), "F");
        this.buildFromDb(context);
    }

    /**
     * Blocks one buddy: persists the flag and contact status "B", strips the buddy from every
     * group it is listed in and from the contact, favorite and new groups, and adds it to the
     * blocked group. When broadcast is false the display and filtered lists are not rebuilt here,
     * so views keep the old lists until a later refresh.
     */
    private void moveBuddyToBlocked(Context context, String nateFlag, String cmn, String buddyId, String buddyName, Buddy buddy, boolean isGroupBuddy, boolean broadcast) {
        BuddyDatabase.getInstance(context).updateNateOnBuddyFlag(cmn, nateFlag);
        BuddyDatabase.getInstance(context).updateContactBuddyStatus(cmn, "B");
        if (buddy != null) {
            buddy.changeToBlockedFlag();
            // Group membership comes from the IDs recorded on the buddy during buildFromDb; an ID
            // with no matching group is skipped.
            int groupCount = buddy.getMyGroupIDCount();
            for (int j = 0; j < groupCount; ++j) {
                BuddyGroup group = this.getGroupById(buddy.getMyGroupID(j));
                if (group == null) continue;
                group.removeBuddyByCmn(cmn);
            }
        }
        if (this.contactGroup != null) {
            this.contactGroup.removeBuddyByCmn(cmn);
            // An empty contact group is dropped so rebuildDisplayGroups does not show a section
            // with nothing under it.
            if (this.contactGroup.getBuddyCount() == 0) {
                this.contactGroup = null;
            }
        }
        // Both calls also update BuddyPreference, so the buddy does not reappear as a favorite or
        // new buddy on the next build.
        this.removeFavorite(context, cmn, false);
        this.removeFromNewGroup(context, cmn);
        if (this.blockedGroup == null) {
            this.blockedGroup = new BuddyGroup("B", "B", context.getString(R.string.group_name_blocked));
        }
        if (buddy == null) {
            // When the buddy is not in the maps, a minimal Buddy is built from the passed ID, CMN
            // and name so the blocked group can still show it.
            buddy = new Buddy(buddyId, cmn, buddyName);
        }
        // Type 0 marks a buddy from the group list and type 1 a contact-only buddy; matchesSearch
        // skips ID matching for type 1.
        if (isGroupBuddy) {
            buddy.setBuddyType(0);
        } else {
            buddy.setBuddyType(1);
        }
        // Keyed by CMN, so blocking an already blocked buddy does not add a second entry.
        this.blockedGroup.addBuddyIfAbsent(cmn, buddy);
        this.blockedGroup.sortBuddies();
        if (broadcast) {
            this.refreshGroups();
            BuddyManager.broadcastBuddyRefresh(context);
        }
    }

    /**
     * Rebuilds the favorite group from the favorite CMNs saved in preferences. An entry whose
     * buddy is missing from byId or not logged in is removed from preferences, so stale favorites
     * are pruned by each build that finds buddies. The group stays null when no favorite is valid.
     */
    private void buildFavoriteGroup(Context context, HashMap byId) {
        this.favoriteGroup = null;
        if (byId != null && byId.size() != 0) {
            String[] favorites = BuddyPreference.getInstance(context).getFavoriteBuddies();
            if (favorites == null || favorites.length == 0) {
                return;
            }
            int len = favorites.length;
            for (int j = 0; j < len; ++j) {
                if (favorites[j] == null) continue;
                Buddy buddy = (Buddy)byId.get(favorites[j]);
                boolean valid = buddy != null && buddy.isLoggedInFlag();
                if (!valid) {
                    BuddyPreference.getInstance(context).removeFavoriteBuddy(context, favorites[j]);
                    continue;
                }
                if (this.favoriteGroup == null) {
                    this.favoriteGroup = new BuddyGroup("F", "F", context.getString(R.string.group_name_favorite));
                }
                this.favoriteGroup.addBuddy(buddy);
            }
        }
    }

    /**
     * Makes the new-buddy group from the CMN keys of newBuddies that map to a logged-in buddy,
     * then saves the whole map back, including entries skipped here. When byId is empty it returns
     * before saving, so the stored new-buddy list is left as it was.
     */
    private void buildNewBuddyGroup(Context context, HashMap newBuddies, HashMap byId) {
        this.newBuddyGroup = null;
        if (byId == null || byId.size() == 0) {
            return;
        }
        if (newBuddies != null && newBuddies.size() > 0) {
            for (String cmn : (Set<String>) newBuddies.keySet()) {
                if (cmn == null) continue;
                Buddy buddy = (Buddy)byId.get(cmn);
                boolean valid = buddy != null && buddy.isLoggedInFlag();
                if (!valid) continue;
                if (this.newBuddyGroup == null) {
                    this.newBuddyGroup = new BuddyGroup("N", "N", context.getString(R.string.group_name_new_buddy));
                }
                this.newBuddyGroup.addBuddy(buddy);
            }
        }
        BuddyPreference.getInstance(context).saveNewBuddies(context, newBuddies);
    }

    /**
     * Case-insensitive match of the filter against the name (Hangul jamo match or substring), then
     * the mobile number, then the buddy ID. A null or empty filter matches every non-null buddy; a
     * null buddy does not match. Example: filter "Kim" matches a buddy named "Kimberly" through
     * the lowercase substring test.
     */
    private boolean matchesSearch(String name, Buddy buddy) {
        if (buddy != null) {
            if (name == null || "".equals(name)) {
                return true;
            }
            String n = buddy.getBuddyName() != null ? buddy.getBuddyName().toLowerCase() : null;
            String mobile = buddy.getBuddyMobile();
            String id = buddy.getBuddyID() != null ? buddy.getBuddyID().toLowerCase() : null;
            String filter = name.toLowerCase();
            if (n != null) {
                if (Hangul.matchesJamo(filter, n)) {
                    return true;
                }
                if (n.contains(filter)) {
                    return true;
                }
            }
            // The mobile number is compared without lowercasing; the ID is searched only when the
            // buddy type is not 1, so contact-only buddies match by name or number.
            if (mobile != null && mobile.contains(filter) || buddy.getBuddyType() != 1 && id != null && id.contains(filter)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the online filter is on or the search text is non-empty; called with false it
     * tests the text alone, which rebuildVisibleGroups uses to tell an online-only filter from a
     * text search.
     */
    private boolean isSearchActive(boolean onlineFilter) {
        return onlineFilter || this.searchText != null && !"".equals(this.searchText);
    }

    /**
     * With onlineOnly false every non-null buddy passes; otherwise only contact types 0 and 1
     * pass.
     */
    private static boolean passesOnlineFilter(boolean onlineOnly, Buddy buddy) {
        if (buddy == null) {
            return false;
        }
        if (!onlineOnly) {
            return true;
        }
        return buddy.getContactType() == 0 || buddy.getContactType() == 1;
    }

    /**
     * String.split takes a regular expression and drops trailing empty strings: "a b " gives
     * ["a","b"], while "a  b" gives ["a","","b"]. Null input returns null, which callers treat as
     * nothing to parse.
     */
    private static String[] splitByDelimiter(String input, String pattern) {
        if (input != null) {
            return input.split(pattern);
        }
        return null;
    }

    /**
     * Null-safe lookup in groupById; a null ID gives null.
     */
    private BuddyGroup getGroupById(String groupId) {
        if (this.groupById == null || groupId == null) {
            return null;
        }
        return (BuddyGroup)this.groupById.get(groupId);
    }

    /**
     * The intent carries no extras, so a receiver has to read the current lists back from this
     * instance.
     */
    private static void broadcastBuddyRefresh(Context context) {
        context.sendBroadcast(new Intent("com.drabenia.android.nateon.talk.action.ACTION_BUDDY_REFRESH"));
    }

    /**
     * Rebuilds all in-memory state from the database and returns true, or false when a build is
     * already running or any exception is thrown. The new maps are swapped in only near the end,
     * so buddyById still holds the previous build's map while new buddies are detected. The
     * refresh broadcast is sent only on success.
     */
    private boolean buildFromDb(Context context) {
        if (DebugLog.isLoggingEnabled()) {
            DebugLog.logTraceMessage("########## buildFromDB Start ###########");
        }
        // A second call while the flag is set, whether nested or from another thread, returns
        // false without clearing anything.
        if (building) {
            if (DebugLog.isLoggingEnabled()) {
                DebugLog.logTraceMessage("########## buildFromDB End - Building ###########");
            }
            return false;
        }
        building = true;
        BuddyDatabase db = BuddyDatabase.getInstance(context);
        try {
            // Snapshot of the previous contact group via copy(), taken before clearAllGroups
            // discards the live one; contacts not in it are marked new further down.
            BuddyGroup previousContactGroup = null;
            if (this.contactGroup != null) {
                previousContactGroup = this.contactGroup.copy();
            }
            this.clearSelection();
            // Clears the derived groups but not blockedGroup, buddyByKey or buddyById; the blocked
            // group is refilled below with addBuddyIfAbsent.
            this.clearAllGroups();
            HashMap byCmn = new HashMap();
            HashMap byId = new HashMap();
            // New-buddy map from CMN to the time first seen, read from preferences; it may be
            // null, so each use below creates it when needed.
            HashMap newBuddies = BuddyPreference.getInstance(context).getNewBuddies(context);
            // Group and list-buddy rows are skipped while auto-login is set; only contact buddies
            // are loaded in that case.
            if (!SettingHelper.isAutoLogin(appContext)) {
                ArrayList dbGroups = db.getBuddyGroups();
                HashMap groupMap = new HashMap();
                // Inverts the stored membership: each group row carries a space-separated CMN
                // list, turned here into CMN to list of groups. Example: group "5" with "c1 c2"
                // and group "7" with "c2" give c1 to [5] and c2 to [5, 7].
                for (BuddyGroupData bgd : (ArrayList<BuddyGroupData>) dbGroups) {
                    BuddyGroup bg = bgd.getBuddyGroup();
                    String[] cmns = BuddyManager.splitByDelimiter(bgd.getBuddyDataCMNs(), " ");
                    if (cmns != null) {
                        int ccount = cmns.length;
                        for (int i = 0; i < ccount; ++i) {
                            ArrayList groupList = (ArrayList)groupMap.get(cmns[i]);
                            if (groupList == null) {
                                groupList = new ArrayList();
                            }
                            groupList.add(bg);
                            groupMap.put(cmns[i], groupList);
                        }
                    }
                    this.groups.add(bg);
                    this.groupById.put(bg.getGroupId(), bg);
                }
                ArrayList buddies = db.getNateOnBuddies();
                for (Buddy buddy : (ArrayList<Buddy>) buddies) {
                    // Buddies with the phone-user flag go only to the request group and are left
                    // out of both lookup maps.
                    if (buddy.isPhoneUserFlag()) {
                        if (this.requestGroup == null) {
                            this.requestGroup = new BuddyGroup("R", "R", context.getString(R.string.group_name_buddy_req));
                        }
                        this.requestGroup.addBuddy(buddy);
                        continue;
                    }
                    // A buddy listed in no group falls through to the end of the loop, where it is
                    // only removed from newBuddies.
                    ArrayList groupList = (ArrayList)groupMap.get(buddy.getBuddyCMN());
                    if (groupList != null) {
                        // Blocked buddies keep their group IDs but join only the blocked group,
                        // not the groups themselves.
                        if (buddy.isBlocked()) {
                            for (BuddyGroup group : (ArrayList<BuddyGroup>) groupList) {
                                buddy.addMyGroupID(group.getGroupId());
                            }
                            if (this.blockedGroup == null) {
                                this.blockedGroup = new BuddyGroup("B", "B", context.getString(R.string.group_name_blocked));
                            }
                            this.blockedGroup.addBuddyIfAbsent(buddy.getBuddyCMN(), buddy);
                        } else if (buddy.getBuddyCMN() != null && buddy.isLoggedInFlag()) {
                            for (BuddyGroup group : (ArrayList<BuddyGroup>) groupList) {
                                buddy.addMyGroupID(group.getGroupId());
                                group.addBuddy(buddy);
                            }
                        }
                        // byCmn is keyed by buddy ID and byId by CMN; they become buddyByKey and
                        // buddyById at the end of the build.
                        String id = buddy.getBuddyID();
                        if (id != null) {
                            byCmn.put(id, buddy);
                        }
                        String cmn = buddy.getBuddyCMN();
                        if (cmn != null) {
                            byId.put(cmn, buddy);
                            // A CMN missing from the previous build's map marks the buddy as new
                            // with the current time in milliseconds. When the previous map is
                            // empty, as on the first build or after clearCaches, nothing is
                            // marked, so a full initial load does not fill the new group.
                            if (this.buddyById != null && this.buddyById.size() > 0 && !this.buddyById.containsKey(cmn)) {
                                if (newBuddies == null) {
                                    newBuddies = new HashMap();
                                }
                                newBuddies.put(cmn, System.currentTimeMillis());
                            }
                        }
                        continue;
                    }
                    // A buddy outside every group is dropped from the new-buddy map.
                    if (newBuddies == null) continue;
                    String cmn = buddy.getBuddyCMN();
                    if (cmn == null) continue;
                    newBuddies.remove(cmn);
                }
                groupMap.clear();
            }
            // Contacts are merged after the list buddies so that a contact with the same CMN can
            // replace the list entry in the maps.
            ArrayList contactList = db.getContactBuddies((String) null);
            if (contactList != null && contactList.size() > 0) {
                if (newBuddies == null) {
                    newBuddies = new HashMap();
                }
                BuddyGroup cg = new BuddyGroup("C", "C", context.getString(R.string.group_name_contact));
                for (ContactBuddy cb : (ArrayList<ContactBuddy>) contactList) {
                    String ccmn = cb.cmn;
                    String gcid = cb.fromGcid;
                    // Contacts without a CMN, or whose fromGcid is null or "0", are ignored
                    // entirely.
                    if (ccmn == null || ccmn.length() <= 0 || gcid == null || gcid.equals("0")) continue;
                    Buddy buddy = new Buddy(cb);
                    if (buddy.isLoggedInFlag()) {
                        cg.addBuddy(buddy);
                        // Marked new only if there was a non-empty contact group before and it
                        // lacked this CMN; an existing timestamp is not overwritten.
                        if (previousContactGroup != null && previousContactGroup.getBuddyCount() > 0 && previousContactGroup.getBuddyByCmn(ccmn) == null && !newBuddies.containsKey(ccmn)) {
                            newBuddies.put(ccmn, System.currentTimeMillis());
                        }
                    } else if (buddy.isBlocked()) {
                        // The blocked contact records the contact group's ID "C" and joins the
                        // blocked group only if no entry with the same CMN is already there.
                        buddy.addMyGroupID(cg.getGroupId());
                        if (this.blockedGroup == null) {
                            this.blockedGroup = new BuddyGroup("B", "B", context.getString(R.string.group_name_blocked));
                        }
                        this.blockedGroup.addBuddyIfAbsent(ccmn, buddy);
                    } else if (buddy.isDormant() && byId.containsKey(ccmn)) {
                        Buddy nb = (Buddy)byId.get(ccmn);
                        for (int i = 0; i < nb.getMyGroupIDCount(); ++i) {
                            BuddyGroup bg = this.getGroupById(nb.getMyGroupID(i));
                            if (bg == null) continue;
                            bg.removeBuddyByCmn(ccmn);
                        }
                    }
                    // An unknown CMN is simply added to both maps. For a known CMN the contact
                    // object replaces the list buddy in both maps, first copying its group IDs:
                    // list buddy c2 in groups 5 and 7 becomes contact c2 carrying 5 and 7. The
                    // groups built above keep the list buddy object; only the maps point at the
                    // contact.
                    if (!byId.containsKey(ccmn)) {
                        byId.put(ccmn, buddy);
                        byCmn.put(buddy.getBuddyID(), buddy);
                        continue;
                    }
                    Buddy nb = (Buddy)byId.get(ccmn);
                    for (int i = 0; i < nb.getMyGroupIDCount(); ++i) {
                        buddy.addMyGroupID(nb.getMyGroupID(i));
                    }
                    byId.remove(ccmn);
                    byId.put(ccmn, buddy);
                    byCmn.remove(buddy.getBuddyID());
                    byCmn.put(buddy.getBuddyID(), buddy);
                }
                this.contactGroup = cg;
            }
            // Swapping the new maps in here, after new-buddy detection, is what lets the
            // comparison above see the previous build.
            this.buddyByKey = byCmn;
            this.buddyById = byId;
            // Favorites and new buddies are built from the fresh CMN map, so both include only
            // buddies present in this build.
            this.buildFavoriteGroup(context, this.buddyById);
            this.buildNewBuddyGroup(context, newBuddies, this.buddyById);
            // Sorts each group's buddies before refreshGroups builds the display and filtered
            // lists from them.
            this.sortAllGroups();
            // refreshGroups already ends with rebuildVisibleGroups, so the next call repeats the
            // filtering on the same data.
            this.refreshGroups();
            this.rebuildVisibleGroups();
            BuddyManager.broadcastBuddyRefresh(context);
            return true;
        }
        catch (Exception e) {
            if (DebugLog.isLoggingEnabled()) {
                DebugLog.logErrorWithTag("BuddyManager", "buildFromDB", e);
            }
            return false;
        }
        finally {
            // Reset in finally so an exception does not leave the guard set and block every later
            // build.
            building = false;
            if (DebugLog.isLoggingEnabled()) {
                DebugLog.logTraceMessage("########## buildFromDB End ###########");
            }
        }
    }

    /**
     * Returns whether preferences list this CMN as a favorite; nothing is written.
     */
    private static boolean addContact(Context context, String buddyCMN) {
        return BuddyPreference.getInstance(context).isFavoriteBuddy(context, buddyCMN);
    }

    /**
     * Acts only when preferences list the CMN as new: removes it there and from the live new
     * group, dropping the group once it is empty. The display lists are not rebuilt here.
     */
    private void removeFromNewGroup(Context context, String buddyCMN) {
        if (BuddyPreference.getInstance(context).isNewBuddy(context, buddyCMN)) {
            BuddyPreference.getInstance(context).removeNewBuddy(context, buddyCMN);
            if (this.newBuddyGroup != null) {
                this.newBuddyGroup.removeBuddyByCmn(buddyCMN);
                if (this.newBuddyGroup.getBuddyCount() == 0) {
                    this.newBuddyGroup = null;
                }
            }
        }
    }

    private void removeBuddyRequest(Context context, String buddyCMN) {
        if (this.requestGroup != null && buddyCMN != null) {
            this.requestGroup.removeBuddyByCmn(buddyCMN);
            BuddyDatabase.getInstance(context).deleteNateOnBuddy(buddyCMN);
            if (this.requestGroup.getBuddyCount() == 0) {
                this.requestGroup = null;
            }
            this.refreshGroups();
        }
        BuddyManager.broadcastBuddyRefresh(context);
    }

    private void dismissBuddyRequest(Context context, String buddyCMN) {
        if (this.requestGroup != null && buddyCMN != null) {
            this.requestGroup.removeBuddyByCmn(buddyCMN);
            BuddyDatabase.getInstance(context).deleteNateOnBuddy(buddyCMN);
            if (this.requestGroup.getBuddyCount() == 0) {
                this.requestGroup = null;
            }
            this.refreshGroups();
        }
        BuddyManager.broadcastBuddyRefresh(context);
    }

    private void declineBuddyRequest(Context context, String buddyCMN) {
        this.removeRequest(context, buddyCMN, true);
    }

    /**
     * Resets derived groups and lists before a rebuild; blockedGroup and both lookup maps are left
     * untouched.
     */
    private void clearAllGroups() {
        this.groupById.clear();
        if (this.favoriteGroup != null) {
            this.favoriteGroup = null;
        }
        if (this.newBuddyGroup != null) {
            this.newBuddyGroup = null;
        }
        if (this.requestGroup != null) {
            this.requestGroup = null;
        }
        if (this.contactGroup != null) {
            this.contactGroup = null;
        }
        this.initialGroups.clear();
        this.groups.clear();
        this.displayGroups.clear();
        if (this.visibleGroups != null) {
            this.visibleGroups.clear();
        }
    }

    private HashMap getGroupMap() {
        return this.groupById;
    }

    private BuddyGroup getRequestGroup() {
        if (this.requestGroup != null) {
            return this.requestGroup.copy();
        }
        return null;
    }

    /**
     * Setting the field to null, not just emptying it, is what makes getVisibleGroups fall back to
     * displayGroups.
     */
    private void clearVisibleGroups() {
        if (this.visibleGroups != null) {
            this.visibleGroups.clear();
            this.visibleGroups = null;
        }
    }

    /**
     * Groups logged-in buddies from buddyById by the first character of Hangul.decompose(name),
     * using that character as both ID and name under key "I". Buddies with a null name or an empty
     * decomposed name are left out. HashMap iteration order is unspecified, so the groups are
     * sorted with BuddyGroupComparator afterwards.
     */
    private void rebuildInitialGroups() {
        HashMap initialMap = new HashMap();
        for (String cmn : (Set<String>) this.buddyById.keySet()) {
            if (cmn == null) continue;
            Buddy buddy = (Buddy)this.buddyById.get(cmn);
            boolean valid = buddy != null && buddy.isLoggedInFlag();
            if (!valid) continue;
            String name = buddy.getBuddyName();
            if (name == null) continue;
            String decomposed = Hangul.decompose(name);
            if (decomposed.length() <= 0) continue;
            String initial = String.valueOf(decomposed.charAt(0));
            BuddyGroup group = (BuddyGroup)initialMap.get(initial);
            if (group == null) {
                group = new BuddyGroup("I", initial, initial);
                initialMap.put(initial, group);
            }
            group.addBuddy(buddy);
        }
        ArrayList result = new ArrayList();
        for (String key : (Set<String>) initialMap.keySet()) {
            BuddyGroup g = (BuddyGroup)initialMap.get(key);
            if (g == null) continue;
            g.sortBuddies();
            result.add(g);
        }
        Collections.sort(result, new BuddyGroupComparator());
        this.initialGroups = result;
    }

    /**
     * Orders the group lists and the buddies inside every group, the special groups included;
     * buildFromDb calls it before the display lists are made from these groups.
     */
    private void sortAllGroups() {
        Collections.sort(this.initialGroups, new BuddyGroupComparator());
        Collections.sort(this.groups, new BuddyGroupComparator());
        int gcount = this.groups.size();
        for (int i = 0; i < gcount; ++i) {
            BuddyGroup g = (BuddyGroup)this.groups.get(i);
            if (g == null) continue;
            g.sortBuddies();
        }
        if (this.requestGroup != null) {
            this.requestGroup.sortBuddies();
        }
        if (this.blockedGroup != null) {
            this.blockedGroup.sortBuddies();
        }
        if (this.newBuddyGroup != null) {
            this.newBuddyGroup.sortBuddies();
        }
        if (this.favoriteGroup != null) {
            this.favoriteGroup.sortBuddies();
        }
        if (this.contactGroup != null) {
            this.contactGroup.sortBuddies();
        }
    }

    /**
     * Builds the order used when nothing is filtered: request, new and favorite groups first when
     * present, then the view-specific groups. Example with viewMode 1, a contact group and
     * database groups Work (3 buddies), Empty (0) and Family (2): after any special groups come C,
     * the O header, Work and Family; Empty is left out.
     */
    private void rebuildDisplayGroups() {
        ArrayList display = new ArrayList();
        if (this.requestGroup != null) {
            display.add(this.requestGroup);
        }
        if (this.newBuddyGroup != null) {
            display.add(this.newBuddyGroup);
        }
        if (this.favoriteGroup != null) {
            display.add(this.favoriteGroup);
        }
        // In viewMode 0 every initial-letter group is listed and the contact and database groups
        // are not shown.
        if (this.viewMode == 0) {
            int count = this.initialGroups.size();
            for (int i = 0; i < count; ++i) {
                display.add(this.initialGroups.get(i));
            }
        } else {
            if (this.contactGroup != null && this.contactGroup.getBuddyCount() > 0) {
                display.add(this.contactGroup);
            }
            if (this.groups != null) {
                int startSize = display.size();
                for (BuddyGroup g : (ArrayList<BuddyGroup>) this.groups) {
                    if (g == null || g.getBuddyCount() <= 0) continue;
                    display.add(g);
                }
                // Header for the NateOn groups, placed before the first non-empty one
                if (startSize < display.size()) {
                    display.add(startSize, new BuddyGroup("O", "O", appContext.getString(R.string.group_name_nateon)));
                }
            }
        }
        this.displayGroups = display;
    }

    /**
     * Recomputes visibleGroups from displayGroups, or leaves it null when neither the online
     * filter nor search text applies. Each display group is reduced by filterGroupBuddies and
     * dropped when nothing is left, which also drops the buddy-less "O" header, so a fresh header
     * is inserted before the first surviving "G" group.
     */
    private void rebuildVisibleGroups() {
        this.clearVisibleGroups();
        boolean onlineFilter = this.onlineOnly;
        if (this.isSearchActive(onlineFilter)) {
            boolean naterSectionAdded = false;
            ArrayList searchResult = new ArrayList();
            // With only the online filter on and no text, the favorite group is kept first and
            // unfiltered; with text it is left out entirely, since the loop below skips it in both
            // cases.
            if (!this.isSearchActive(false) && this.favoriteGroup != null) {
                searchResult.add(this.favoriteGroup);
            }
            for (BuddyGroup src : (ArrayList<BuddyGroup>) this.displayGroups) {
                BuddyGroup filtered;
                if (src == null || src == this.favoriteGroup || (filtered = this.filterGroupBuddies(src)) == null) continue;
                // In viewMode 0 the groups are keyed "I", so no header is added there.
                if (!naterSectionAdded && filtered.getGroupKey().equals("G")) {
                    searchResult.add(new BuddyGroup("O", "O", appContext.getString(R.string.group_name_nateon)));
                    naterSectionAdded = true;
                }
                searchResult.add(filtered);
            }
            this.visibleGroups = searchResult;
        }
    }

    /**
     * Returns a new group holding the buddies that pass the online filter (when on) and the search
     * text, or null when none pass; the source group is not changed.
     */
    private BuddyGroup filterGroupBuddies(BuddyGroup group) {
        BuddyGroup filtered = null;
        int count = group.getBuddyCount();
        for (int i = 0; i < count; ++i) {
            Buddy b = group.getBuddy(i);
            if (b == null) continue;
            if (this.onlineOnly) {
                boolean online = BuddyManager.passesOnlineFilter(this.onlineOnly, b);
                if (!online) continue;
            }
            if (!this.matchesSearch(this.searchText, b)) continue;
            filtered = BuddyManager.mergeBuddyIntoGroup(filtered, group, b);
        }
        return filtered;
    }

    private void clearSelection() {
        this.selectedId = null;
        this.selectionChanged = false;
    }

    private String getSelectedId() {
        return this.selectedId;
    }

    private boolean isSelectionChanged() {
        return this.selectionChanged;
    }

    /**
     * Lookup by buddy ID in buddyByKey; a null ID gives null.
     */
    public final Buddy getBuddy(String buddyId) {
        if (buddyId != null) {
            return (Buddy)this.buddyByKey.get(buddyId);
        }
        return null;
    }

    /**
     * Empties both maps as well as the groups, so the next buildFromDb has no previous CMN set and
     * marks no buddy as new.
     */
    public final void clearCaches() {
        this.buddyByKey.clear();
        this.buddyById.clear();
        this.clearSelection();
        this.clearAllGroups();
    }

    /**
     * Persists the mode and rebuilds the initial, display and filtered lists, then rebuilds or
     * clears the filtered list again by the current filter state before broadcasting.
     */
    public final void setViewMode(Context context, int viewMode) {
        this.viewMode = viewMode;
        BuddyPreference.getInstance(context).setSortType(context, viewMode);
        this.refreshGroups();
        boolean onlineFilter = this.onlineOnly;
        if (this.isSearchActive(onlineFilter)) {
            this.rebuildVisibleGroups();
        } else {
            this.clearVisibleGroups();
        }
        BuddyManager.broadcastBuddyRefresh(context);
    }

    /**
     * A null or empty text with the online filter off clears the filtered list without a
     * broadcast; otherwise the filtered list is rebuilt and a refresh is broadcast.
     */
    public final void setSearchText(Context context, CharSequence text) {
        if (text == null) {
            this.searchText = null;
        } else {
            this.searchText = text.toString();
        }
        boolean onlineFilter = this.onlineOnly;
        if (this.isSearchActive(onlineFilter)) {
            this.rebuildVisibleGroups();
            BuddyManager.broadcastBuddyRefresh(context);
        } else {
            this.clearVisibleGroups();
        }
    }

    /**
     * Writes the contact status, adjusts the list flag, then rebuilds everything. Status 'F', 'O'
     * or 'N' sets flag 'L' and takes the buddy out of the blocked group, which buildFromDb keeps
     * because it never clears that group. Status 'B' sets flag 'B' and drops the buddy from
     * favorites and the new group; other statuses change only the contact status.
     */
    public final void changeBuddyStatus(Context context, String cmn, char status) {
        if (cmn != null) {
            DebugLog.logDebugWithTag("", "changeContactBuddyStatus....." + cmn + ", " + status);
            BuddyDatabase.getInstance(context).updateContactBuddyStatus(cmn, String.valueOf(status));
            if (status == 'F' || status == 'O' || status == 'N') {
                BuddyDatabase.getInstance(context).updateNateOnBuddyFlag(cmn, String.valueOf('L'));
                if (this.blockedGroup != null) {
                    this.blockedGroup.removeAndGetByCmn(cmn);
                }
            } else if (status == 'B') {
                BuddyDatabase.getInstance(context).updateNateOnBuddyFlag(cmn, String.valueOf('B'));
                this.removeFavorite(context, cmn, false);
                this.removeFromNewGroup(context, cmn);
            }
            this.buildFromDb(context);
        }
    }

    /**
     * Looks the buddy up by CMN; an unknown CMN does nothing. The buddy keeps its current type,
     * and the lists are rebuilt and a refresh broadcast.
     */
    public final void blockBuddy(Context context, String nateFlag, String cmn) {
        if (cmn != null) {
            Buddy buddy = (Buddy)this.buddyById.get(cmn);
            if (buddy != null) {
                DebugLog.logDebugWithTag("", "blockBuddy....." + cmn + ", " + nateFlag);
                boolean isGroupBuddy = buddy.getBuddyType() == 0;
                this.moveBuddyToBlocked(context, nateFlag, cmn, buddy.getBuddyID(), buddy.getBuddyName(), buddy, isGroupBuddy, true);
            }
        }
    }

    /**
     * Forces flag "B"; when the CMN is not in buddyById a placeholder buddy is made from buddyId
     * and buddyName. updateExisting decides whether the lists are rebuilt and a refresh broadcast.
     */
    public final void blockBuddyWithInfo(Context context, String cmn, String buddyId, String buddyName, boolean isGroupBuddy, boolean updateExisting) {
        if (cmn != null) {
            DebugLog.logDebugWithTag("", "blockedBuddy....." + cmn);
            Buddy existing = (Buddy)this.buddyById.get(cmn);
            this.moveBuddyToBlocked(context, "B", cmn, buddyId, buddyName, existing, isGroupBuddy, updateExisting);
        }
    }

    /**
     * Removes the CMN from the live favorite group only when the group exists and preferences
     * confirm the removal. The display lists hold this same group object, so they need rebuilding
     * only when the group becomes empty and is dropped.
     */
    public final void removeFavorite(Context context, String buddyCMN, boolean broadcast) {
        if (this.favoriteGroup != null && buddyCMN != null && !"".equals(buddyCMN) && BuddyPreference.getInstance(context).removeFavoriteBuddy(context, buddyCMN)) {
            this.favoriteGroup.removeBuddyByCmn(buddyCMN);
            if (this.favoriteGroup.getBuddyCount() == 0) {
                this.favoriteGroup = null;
                this.rebuildDisplayGroups();
                this.rebuildVisibleGroups();
            }
        }
        if (broadcast) {
            BuddyManager.broadcastBuddyRefresh(context);
        }
    }

    /**
     * Replaces every stored contact in one transaction, skipping null entries, entries without a
     * CMN or phone, and the user's own CMN. The rebuild in finally runs whether or not the inserts
     * succeeded.
     */
    public final void buildContactBuddies(Context context, ArrayList contacts) {
        BuddyDatabase db = BuddyDatabase.getInstance(context);
        try {
            db.beginTransaction();
            db.deleteAllContactBuddies();
            if (contacts != null) {
                int len = contacts.size();
                if (len > 0) {
                    String myNumber = SettingHelper.getUserInfo(context).cmn;
                    for (int j = 0; j < len; ++j) {
                        ContactBuddy cb = (ContactBuddy)contacts.get(j);
                        if (cb == null) continue;
                        String ccmn = cb.cmn;
                        String phone = cb.phone;
                        if (ccmn == null || ccmn.length() <= 0 || ccmn.equals(myNumber) || phone == null || phone.length() <= 0) continue;
                        db.insertContact(cb);
                    }
                }
            }
            db.setTransactionSuccessful();
        }
        catch (Exception e) {
            if (DebugLog.isLoggingEnabled()) {
                DebugLog.logErrorWithTag("BuddyManager", "buildContactBuddies", e);
            }
        }
        finally {
            // The transaction is ended before buildFromDb, so the rebuild reads the rows after the
            // transaction is closed.
            db.endTransaction();
            if (this.buildFromDb(context)) {
                if (DebugLog.isLoggingEnabled()) {
                    DebugLog.logTraceMessage("buildContactBuddies buildFromDB - SUCCESS");
                }
            } else if (DebugLog.isLoggingEnabled()) {
                DebugLog.logTraceMessage("buildContactBuddies buildFromDB - FAIL");
            }
        }
    }

    /**
     * Inserts one contact outside any transaction and rebuilds with the stored application
     * context.
     */
    public final void addContactBuddy(ContactBuddy contact) {
        BuddyDatabase db = BuddyDatabase.getInstance(appContext);
        db.insertContact(contact);
        this.buildFromDb(appContext);
    }

    /**
     * Replaces all groups and list buddies from CRLF-separated lines: a group count, a buddy
     * count, then per group a line "id name memberCount", followed by a line of member CMNs when
     * memberCount is above 0, and then one line per buddy. Returns true when the loops finish
     * without an exception; after the null check the rebuild in finally runs in every case.
     */
    public final boolean buildBuddies(Context context, String result) {
        if (result == null || result.length() == 0) {
            return false;
        }
        BuddyDatabase db = BuddyDatabase.getInstance(context);
        try {
            db.beginTransaction();
            db.deleteAllBuddyGroups();
            db.deleteAllBuddies();
            String[] lines = BuddyManager.splitByDelimiter(result, "\r\n");
            // At least one line besides the two counts is required. Example: "2", "1", "5 Work 2",
            // "c1 c2", "0 Etc 0" and one buddy line give group 5 with members c1 and c2, group 0
            // with no members, and one buddy.
            if (lines == null || lines.length <= 2) {
                return false;
            }
            // Unparseable counts become 0 through parseIntOr. Counts larger than the lines present
            // make lines[n++] throw, which the catch turns into false.
            int gbcount = ParamCodec.parseIntOr(lines[0], 0);
            int bcount = ParamCodec.parseIntOr(lines[1], 0);
            int n = 2;
            for (int i = 0; i < gbcount; ++i) {
                String[] items = BuddyManager.splitByDelimiter(lines[n++], " ");
                if (items == null || items.length < 3) continue;
                int cnt = ParamCodec.parseIntOr(items[2], 0);
                BuddyGroup g = new BuddyGroup("G", items[0], ParamCodec.unescape(items[1]));
                // Empty groups are dropped except group ID "0", which is stored with an empty
                // member list.
                if (cnt <= 0 && !g.getGroupId().equals("0")) continue;
                String cmns = "";
                if (cnt > 0) {
                    // the member list follows on the next line
                    cmns = lines[n++];
                    if (BuddyManager.splitByDelimiter(cmns, " ") != null) {
                        db.insertBuddyGroup(g, cmns);
                    }
                } else {
                    db.insertBuddyGroup(g, cmns);
                }
            }
            String myCMN = SettingHelper.getUserInfo(context).cmn;
            // Lines with fewer than three fields are skipped, and the user's own CMN is not stored
            // as a buddy.
            for (int i = 0; i < bcount; ++i) {
                String[] items = BuddyManager.splitByDelimiter(lines[n++], " ");
                if (items == null || items.length <= 2) continue;
                Buddy b = new Buddy(items);
                if (myCMN.equals(b.getBuddyCMN())) continue;
                db.insertNateOnBuddy(b);
            }
            db.setTransactionSuccessful();
            return true;
        }
        catch (Exception e) {
            if (DebugLog.isLoggingEnabled()) {
                DebugLog.logErrorWithTag("BuddyManager", "build", e);
            }
            return false;
        }
        finally {
            db.endTransaction();
            if (this.buildFromDb(context)) {
                if (DebugLog.isLoggingEnabled()) {
                    DebugLog.logTraceMessage("build buildFromDB - SUCCESS");
                }
            } else if (DebugLog.isLoggingEnabled()) {
                DebugLog.logTraceMessage("build buildFromDB - FAIL");
            }
        }
    }

    /**
     * Resolves a buddy ID to a CMN: first from the loaded buddy, then for a mobile-style ID from
     * the cached phone-ID row (info[1]); null when neither applies.
     */
    public final String getBuddyIdByKey(String buddyKey) {
        Buddy buddy = this.getBuddy(buddyKey);
        if (buddy != null && buddy.getBuddyCMN() != null && !"".equals(buddy.getBuddyCMN())) {
            return buddy.getBuddyCMN();
        }
        Buddy temp = new Buddy(buddyKey);
        if (temp.isMobileBuddy()) {
            String[] info = BuddyDatabase.getInstance(appContext).getUnknownBuddy(temp.getBuddyID());
            if (info != null) {
                return info[1];
            }
        }
        return null;
    }

    /**
     * Applies status lines: each line updates counts and, when the flags string is longer than
     * three characters, either the user's own settings or the buddy's status rows. Returns the
     * keys whose profile photo should be reloaded, or null on empty input or an outer failure; a
     * bad line is logged and skipped by the inner catches.
     */
    public final ArrayList buildStatusBuddies(Context context, String result) {
        if (result == null || result.length() == 0) {
            return null;
        }
        ArrayList profileChangedCmns = new ArrayList();
        BuddyDatabase db = BuddyDatabase.getInstance(context);
        ImageCache profileCache = ImageCache.getInstance(context, CacheType.PROFILE);
        try {
            db.beginTransaction();
            String[] lines = BuddyManager.splitByDelimiter(result, "\r\n");
            if (lines == null || lines.length <= 0) {
                return null;
            }
            int idx = 0;
            while (idx < lines.length) {
                String[] parts = BuddyManager.splitByDelimiter(lines[idx++], " ");
                if (parts == null) continue;
                try {
                    String qstText = parts[0];
                    // Fields are positional: 0 key, 1, 3 and 4 counts, 5 flags, 6 status, 7
                    // message, 8 nickname, 9 show flag, with 12 font size, 14 intro and 15
                    // default-photo flag optional. A line with fewer than ten fields throws here
                    // and is skipped.
                    int newNateOnCount = ParamCodec.parseIntOr(parts[1], 0);
                    int phoneCount = ParamCodec.parseIntOr(parts[3], 0);
                    int tempCount = ParamCodec.parseIntOr(parts[4], 0);
                    String qstFlags = parts[5];
                    String qstStatus = parts[6];
                    String statusMsg = parts[7];
                    String nickName = ParamCodec.unescape(parts[8]);
                    String nShow = parts[9];
                    int fontSize;
                    // Optional trailing fields fall back to -1 or null, so a shorter line still
                    // updates counts and status.
                    if (parts.length > 12) {
                        fontSize = ParamCodec.parseIntOr(parts[12], -1);
                    } else {
                        fontSize = -1;
                    }
                    String intro;
                    if (parts.length > 14) {
                        intro = ParamCodec.unescape(parts[14]);
                    } else {
                        intro = null;
                    }
                    String defaultPhoto = null;
                    if (parts.length > 15) {
                        defaultPhoto = ParamCodec.unescape(parts[15]);
                    }
                    // Counts are written before the flag checks, so a line with null or short
                    // flags still updates them.
                    db.updateBuddyCounts(qstText, newNateOnCount, phoneCount, tempCount);
                    if (qstFlags == null) continue;
                    try {
                        // A length above three keeps charAt(3) valid; positions 5, 8 and 9 are
                        // checked against the length before use.
                        if (qstFlags.length() <= 3) continue;
                        // each position of qstFlags marks one changed field
                        if (TalkShortcutUtils.isSelf(context, new Buddy(qstText))) {
                            // For the user's own key, flag 0 stores field 6 as the password, flag
                            // 2 the nickname, flag 5 drops the own cached profile image, flag 8
                            // the intro, and flag 9 with default photo "Y" reports the key. The
                            // font size is applied whenever present, whatever the flags.
                            if (qstFlags.charAt(0) == '1') {
                                SettingHelper.setPassword(context, qstStatus);
                            }
                            if (qstFlags.charAt(2) == '1') {
                                LoginPreference.getInstance(context).saveNickname(context, nickName);
                            }
                            if (qstFlags.length() > 5 && qstFlags.charAt(5) == '1') {
                                profileCache.removeProfileImage(context, SettingHelper.getUserName(context));
                            }
                            if (fontSize >= 0) {
                                SettingHelper.setFontSize(context, fontSize);
                            }
                            if (qstFlags.length() > 8 && qstFlags.charAt(8) == '1' && intro != null) {
                                LoginPreference.getInstance(context).saveIntroduce(context, intro);
                            }
                            if (qstFlags.length() > 9 && qstFlags.charAt(9) == '1' && defaultPhoto != null && defaultPhoto.equals("Y")) {
                                profileChangedCmns.add(qstText);
                            }
                        } else {
                            this.getBuddyIdByKey(qstText);
                            db.updateNateOnBuddyStatus(qstText, qstFlags, qstStatus, statusMsg, nickName);
                            db.updateContactIntroduce(qstText, qstFlags, intro);
                            // Another buddy's photo is reported when flag 3 is set, the show field
                            // starts with 'Y' and the buddy is loaded; flag 5 evicts that buddy's
                            // cached profile image by CMN.
                            if (qstFlags.charAt(3) == '1' && nShow != null && nShow.length() > 0 && nShow.charAt(0) == 'Y' && (Buddy)this.buddyByKey.get(qstText) != null) {
                                profileChangedCmns.add(qstText);
                            }
                            if (qstFlags.length() > 5 && qstFlags.charAt(5) == '1') {
                                Buddy buddy = (Buddy)this.buddyByKey.get(qstText);
                                if (buddy != null) {
                                    profileCache.removeProfileImage(context, buddy.getBuddyCMN());
                                }
                            }
                        }
                    }
                    catch (Exception e) {
                        if (DebugLog.isLoggingEnabled()) {
                            DebugLog.logErrorWithTag("BuddyManager", "buildQBST 1", e);
                        }
                    }
                }
                catch (Exception e) {
                    if (DebugLog.isLoggingEnabled()) {
                        DebugLog.logErrorWithTag("BuddyManager", "buildQBST 2", e);
                    }
                }
            }
            // Reached when the loop ends; failures of single lines do not stop the transaction
            // from being marked successful.
            db.setTransactionSuccessful();
            return profileChangedCmns;
        }
        catch (Exception e) {
            if (DebugLog.isLoggingEnabled()) {
                DebugLog.logErrorWithTag("BuddyManager", "buildQBST", e);
            }
            return null;
        }
        finally {
            db.endTransaction();
            if (this.buildFromDb(context)) {
                if (DebugLog.isLoggingEnabled()) {
                    DebugLog.logTraceMessage("buildQBST buildFromDB - SUCCESS");
                }
            } else if (DebugLog.isLoggingEnabled()) {
                DebugLog.logTraceMessage("buildQBST buildFromDB - FAIL");
            }
        }
    }

    public final HashMap getBuddyById() {
        return this.buddyById;
    }

    /**
     * Turns the online filter off and stores that through BuddyPreference, then rebuilds the
     * filtered list if text is still set, or clears it. No refresh is broadcast.
     */
    public final void disableOnlineFilter(Context context) {
        this.onlineOnly = false;
        BuddyPreference.getInstance(context).setAvailableOnly(context);
        boolean onlineFilter = this.onlineOnly;
        if (this.isSearchActive(onlineFilter)) {
            this.rebuildVisibleGroups();
        } else {
            this.clearVisibleGroups();
        }
    }

    /**
     * Same block as blockBuddy but found by buddy ID, without rebuilding lists or broadcasting.
     */
    public final void blockBuddyById(Context context, String nateFlag, String buddyId) {
        if (buddyId != null) {
            DebugLog.logDebugWithTag("", "blockBuddyByID....." + buddyId + ", " + nateFlag);
            Buddy buddy = (Buddy)this.buddyByKey.get(buddyId);
            if (buddy != null) {
                boolean isGroupBuddy = buddy.getBuddyType() == 0;
                this.moveBuddyToBlocked(context, nateFlag, buddy.getBuddyCMN(), buddy.getBuddyID(), buddy.getBuddyName(), buddy, isGroupBuddy, false);
            }
        }
    }

    /**
     * Removes by buddy ID, drops an empty request group, and rebuilds the lists only when refresh
     * is true; a refresh broadcast is sent in every case.
     */
    public final void removeRequest(Context context, String buddyId, boolean refresh) {
        if (this.requestGroup != null && buddyId != null) {
            this.requestGroup.removeBuddyById(buddyId);
            if (this.requestGroup.getBuddyCount() == 0) {
                this.requestGroup = null;
            }
            if (refresh) {
                this.refreshGroups();
            }
        }
        BuddyManager.broadcastBuddyRefresh(context);
    }

    /**
     * A buddy request arrived (CBDY 'R' notice, only the asker's CMN known): the asker is stored as
     * a requesting buddy (flag 'P') and shows in the request group until accepted or rejected.
     */
    public final void addBuddy(Context context, String cmn) {
        BuddyDatabase.getInstance(context).insertNateOnBuddy(new Buddy(cmn, cmn, 'P', 'X', cmn, cmn, null, -1, null, null, 0, 0, 0));
        // buildFromDb broadcasts on success too, so this second broadcast matters mainly when the
        // build returned false.
        this.buildFromDb(context);
        BuddyManager.broadcastBuddyRefresh(context);
    }

    /**
     * Unknown IDs get a temporary Buddy so the fallbacks of resolveDisplayName still apply.
     */
    public final String getDisplayNameById(String buddyId) {
        Buddy buddy = this.getBuddy(buddyId);
        if (buddy == null) {
            buddy = new Buddy(buddyId);
        }
        return BuddyManager.resolveDisplayName(buddy);
    }

    /**
     * Updates stored info for list buddies from lines of at least nineteen space-separated fields;
     * shorter lines are skipped. The user's own line updates the password and font-size settings
     * instead of the database. Returns a list on success, or null on empty input or an outer
     * failure; after the null check the rebuild in finally runs in every case.
     */
    public final ArrayList buildBuddyList(Context context, String result) {
        if (result == null || result.length() == 0) {
            return null;
        }
        BuddyDatabase db = BuddyDatabase.getInstance(context);
        ArrayList changedFriends = new ArrayList();
        try {
            db.beginTransaction();
            String[] lines = BuddyManager.splitByDelimiter(result, "\r\n");
            if (lines == null || lines.length <= 0) {
                return null;
            }
            int idx = 0;
            while (idx < lines.length) {
                String[] parts = BuddyManager.splitByDelimiter(lines[idx++], " ");
                if (parts == null || parts.length <= 18) continue;
                try {
                    String cmn = parts[0];
                    String buddyId = parts[1];
                    // Fields 4 and 5 are read by their first character; an empty field throws and
                    // the line is skipped by the outer per-line catch.
                    char nateOnFlag = parts[4].charAt(0);
                    char id136Flag = parts[5].charAt(0);
                    String buddyName = ParamCodec.unescape(parts[6]);
                    String userDefinedName = ParamCodec.unescape(parts[7]);
                    String statusFlags = ParamCodec.unescape(parts[8]);
                    int ccmtn = ParamCodec.parseIntOr(parts[9].trim(), -1);
                    String adcp = ParamCodec.unescape(parts[10]);
                    String pgflg = ParamCodec.unescape(parts[11]);
                    int bcnt = ParamCodec.parseIntOr(parts[13], 0);
                    int cnt = ParamCodec.parseIntOr(parts[15], 0);
                    int ccmtcnt = ParamCodec.parseIntOr(parts[16], 0);
                    Buddy b = new Buddy(cmn, buddyId, nateOnFlag, id136Flag, buddyName, userDefinedName, statusFlags, ccmtn, adcp, pgflg, bcnt, cnt, ccmtcnt);
                    try {
                        // For the user's own line, field 5 is stored as the password and field 18
                        // as the font size (0 when not numeric); no database row is updated.
                        if (TalkShortcutUtils.isSelf(context, b)) {
                            SettingHelper.setPassword(context, parts[5]);
                            SettingHelper.setFontSize(context, ParamCodec.parseIntOr(parts[18], 0));
                            continue;
                        }
                        db.updateNateOnBuddyInfo(b);
                    }
                    catch (Exception e) {
                        if (DebugLog.isLoggingEnabled()) {
                            DebugLog.logErrorWithTag("BuddyManager", "buildQBDY 1", e);
                        }
                    }
                }
                catch (Exception e) {
                    if (DebugLog.isLoggingEnabled()) {
                        DebugLog.logErrorWithTag("BuddyManager", "buildQBDY 2", e);
                    }
                }
            }
            db.setTransactionSuccessful();
            return changedFriends;
        }
        catch (Exception e) {
            if (DebugLog.isLoggingEnabled()) {
                DebugLog.logErrorWithTag("BuddyManager", "buildQBDY", e);
            }
            return null;
        }
        finally {
            db.endTransaction();
            if (this.buildFromDb(context)) {
                if (DebugLog.isLoggingEnabled()) {
                    DebugLog.logTraceMessage("buildQBDY buildFromDB - SUCCESS");
                }
            } else if (DebugLog.isLoggingEnabled()) {
                DebugLog.logTraceMessage("buildQBDY buildFromDB - FAIL");
            }
        }
    }

    public final HashMap getBuddyByKey() {
        return this.buddyByKey;
    }

    /**
     * Rebuilds all three lists from the current groups and broadcasts, without reading the
     * database.
     */
    public final void refreshAll(Context context) {
        this.refreshGroups();
        BuddyManager.broadcastBuddyRefresh(context);
    }

    /**
     * Removes by CMN from the blocked group; only a buddy actually found there is written back
     * with nateFlag and rebuilt.
     */
    public final void unblockBuddy(Context context, String nateFlag, String cmn) {
        if (this.blockedGroup != null && cmn != null) {
            DebugLog.logDebugWithTag("", "unblockBuddy....." + cmn + ", " + nateFlag);
            Buddy removed = this.blockedGroup.removeAndGetByCmn(cmn);
            if (removed != null) {
                this.saveBuddyNameAndStatus(context, nateFlag, removed);
            }
        }
    }

    /**
     * Returns copy() of the group rather than the live field, unlike getVisibleGroups.
     */
    public final BuddyGroup getFavoriteGroup() {
        if (this.favoriteGroup != null) {
            return this.favoriteGroup.copy();
        }
        return null;
    }

    /**
     * Rebuilds the initial-letter groups and the filtered list only; displayGroups is not rebuilt
     * here.
     */
    public final void rebuildAndRefresh(Context context) {
        this.rebuildInitialGroups();
        this.rebuildVisibleGroups();
        BuddyManager.broadcastBuddyRefresh(context);
    }

    /**
     * As unblockBuddy, but finds the blocked buddy by ID.
     */
    public final void unblockBuddyById(Context context, String nateFlag, String buddyId) {
        if (this.blockedGroup != null && buddyId != null) {
            DebugLog.logDebugWithTag("", "unblockBuddyByID....." + buddyId + ", " + nateFlag);
            Buddy removed = this.blockedGroup.removeAndGetById(buddyId);
            if (removed != null) {
                this.saveBuddyNameAndStatus(context, nateFlag, removed);
            }
        }
    }

    /**
     * Sets selectionChanged only when a previous non-null ID is replaced by a different one: "a"
     * then "b" gives true, "b" again gives false. A null argument keeps the current ID but still
     * clears the flag.
     */
    public final void setSelectedId(String newId) {
        this.selectionChanged = false;
        if (newId != null) {
            if (this.selectedId != null && this.selectedId.compareTo(newId) != 0) {
                this.selectionChanged = true;
            }
            this.selectedId = newId;
        }
    }

    /**
     * Applies one status-change notice: the URL-decoded text is split on spaces and needs more
     * than seven fields, with field 4 the status and field 5 the CMN. The user's own CMN updates
     * the saved status, any other CMN updates the contact status row. Returns true for any
     * non-empty input, even when parsing failed, and rebuilds in finally.
     */
    public final boolean buildBuddyUpdate(Context context, String result) {
        if (result == null || result.length() == 0) {
            return false;
        }
        DebugLog.logTraceMessage("\uc774\uc81c BuddyManager.buidCBYU() \uc5d0\uc11c \ud30c\uc2f1\ud558\uba74 \ub428~~~~~~~~~"
                + result);
        BuddyDatabase db = BuddyDatabase.getInstance(context);
        try {
            // URLDecoder.decode throws IllegalArgumentException on a malformed escape, which the
            // outer catch logs.
            DebugLog.logTraceMessage(URLDecoder.decode(result, "UTF-8"));
            String[] parts = BuddyManager.splitByDelimiter(URLDecoder.decode(result, "UTF-8"), " ");
            if (parts != null && parts.length > 7) {
                try {
                    String status = ParamCodec.unescape(parts[4]);
                    String cmn = ParamCodec.unescape(parts[5]);
                    ParamCodec.unescape(parts[6]);
                    if (cmn != null && !"".equals(cmn) && SettingHelper.getUserInfo(context).cmn.equals(cmn)) {
                        if (status != null) {
                            LoginPreference.getInstance(context).saveStatus(context, status);
                        }
                    } else {
                        db.updateContactBuddyStatus(cmn, status);
                    }
                }
                catch (Exception e) {
                    if (DebugLog.isLoggingEnabled()) {
                        DebugLog.logErrorWithTag("BuddyManager", "buildCBYU 1", e);
                    }
                }
            }
        }
        catch (Exception e) {
            if (DebugLog.isLoggingEnabled()) {
                DebugLog.logErrorWithTag("BuddyManager", "buildCBYU", e);
            }
        }
        finally {
            if (this.buildFromDb(context)) {
                if (DebugLog.isLoggingEnabled()) {
                    DebugLog.logTraceMessage("buildCBYU buildFromDB - SUCCESS");
                }
            } else if (DebugLog.isLoggingEnabled()) {
                DebugLog.logTraceMessage("buildCBYU buildFromDB - FAIL");
            }
        }
        return true;
    }

    public final BuddyGroup getNewBuddyGroup() {
        if (this.newBuddyGroup != null) {
            return this.newBuddyGroup.copy();
        }
        return null;
    }

    /**
     * Adds only when preferences accept the CMN and the buddy is loaded. The display lists are
     * rebuilt only when the favorite group had to be created, since they already hold the existing
     * group object. A refresh is broadcast even when nothing was added.
     */
    public final void addFavorite(Context context, String buddyCMN) {
        if (buddyCMN != null && !"".equals(buddyCMN) && BuddyPreference.getInstance(context).addFavoriteBuddy(context, buddyCMN)) {
            Buddy buddy = (Buddy)this.buddyById.get(buddyCMN);
            if (buddy != null) {
                boolean groupWasNull = false;
                if (this.favoriteGroup == null) {
                    groupWasNull = true;
                    this.favoriteGroup = new BuddyGroup("F", "F", context.getString(R.string.group_name_favorite));
                }
                this.favoriteGroup.addBuddy(buddy);
                this.favoriteGroup.sortBuddies();
                if (groupWasNull) {
                    this.rebuildDisplayGroups();
                    this.rebuildVisibleGroups();
                }
            }
        }
        BuddyManager.broadcastBuddyRefresh(context);
    }

    public final BuddyGroup getBlockedGroup() {
        if (this.blockedGroup != null) {
            return this.blockedGroup.copy();
        }
        return null;
    }

    public final ArrayList getInitialGroups() {
        return this.initialGroups;
    }

    public final ArrayList getGroups() {
        return this.groups;
    }

    public final BuddyGroup getContactGroup() {
        if (this.contactGroup != null) {
            return this.contactGroup.copy();
        }
        return null;
    }

    /**
     * Prefers the filtered list when a filter applies, else the display list; the live list
     * objects are returned, not copies.
     */
    public final ArrayList getVisibleGroups() {
        if (this.visibleGroups != null) {
            return this.visibleGroups;
        }
        if (this.displayGroups != null) {
            return this.displayGroups;
        }
        return null;
    }

    /**
     * Clears the text and the filtered list even if the online filter is on, so the unfiltered
     * display list is shown until the next rebuildVisibleGroups.
     */
    public final void clearSearch() {
        this.searchText = null;
        this.clearVisibleGroups();
    }

    /**
     * Order matters: the display groups take initialGroups in viewMode 0, and the filtered list is
     * made from the display groups.
     */
    public final void refreshGroups() {
        this.rebuildInitialGroups();
        this.rebuildDisplayGroups();
        this.rebuildVisibleGroups();
    }

    /**
     * Drops only the in-memory blocked group; the database is not changed, so buildFromDb refills
     * it from the blocked rows.
     */
    public final void clearBlockedGroup() {
        this.blockedGroup = null;
    }

    public final HashMap getCache() {
        return this.cache;
    }
}
