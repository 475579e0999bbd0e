/*
 * Backs the main buddy list's expandable view with a snapshot of BuddyManager's visible groups:
 * one header per group and one row per buddy. The snapshot is a shallow copy, taken in the
 * constructor and again in notifyDataSetChanged after the manager refreshes its groups, so changes
 * in the manager show only after a notify. Sort and view modes are read from the manager each time
 * a row or header is bound. Header clicks come back through the BuddyGroupListener methods and
 * expand or collapse the group on the owning BuddyListActivity, and the position helpers turn a
 * group initial into a flat list offset.
 */
package com.drabenia.android.nateon.talk.buddy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.drabenia.android.nateon.lib.data.user.Buddy;
import com.drabenia.android.nateon.lib.data.user.BuddyGroup;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talk.buddy.layout.BuddyActionListener;
import com.drabenia.android.nateon.talk.buddy.layout.BuddyGroupListener;
import com.drabenia.android.nateon.talk.buddy.layout.BuddyGroupView;
import com.drabenia.android.nateon.talk.buddy.layout.BuddyItemView;
import com.drabenia.android.nateon.talk.buddy.layout.SelectionListener;
import com.drabenia.android.nateon.talklib.buddy.BuddyManager;

import java.util.ArrayList;

public final class BuddyExpandableAdapter extends BaseExpandableListAdapter implements BuddyGroupListener, SelectionListener {
    private Context context = null;
    /**
     * The same object as context, cast in the constructor; used to expand and collapse groups.
     */
    private BuddyListActivity activity = null;
    private BuddyManager buddyModel = null;
    /**
     * Shallow copy of the manager's visible groups, replaced rather than edited on each
     * notifyDataSetChanged.
     */
    private ArrayList groups = null;
    private BuddyActionListener actionListener = null;

    /**
     * Builds a row the same way getChildView does, using the manager's current sort mode.
     */
    private BuddyItemView buildChildView(View view, BuddyGroup buddyGroup, Buddy buddy) {
        BuddyItemView buddyItemView;
        if (view == null) {
            buddyItemView = new BuddyItemView(this.context);
        } else {
            buddyItemView = (BuddyItemView) view;
        }
        buddyItemView.setGroup(buddyGroup);
        buddyItemView.setBuddy(buddy);
        buddyItemView.setMode(BuddyManager.getInstance(this.context).sortMode);
        buddyItemView.setActionListener(this.actionListener);
        buddyItemView.bind();
        return buddyItemView;
    }

    /**
     * Builds a header the same way getGroupView does and registers this adapter for its click
     * callbacks.
     */
    private BuddyGroupView buildGroupView(int position, boolean isExpanded, View view, BuddyGroup buddyGroup) {
        BuddyGroupView buddyGroupView;
        if (view == null) {
            buddyGroupView = new BuddyGroupView(this.context, false);
        } else {
            buddyGroupView = (BuddyGroupView) view;
        }
        buddyGroupView.setBuddyGroup(buddyGroup);
        buddyGroupView.setMode(BuddyManager.getInstance(this.context).sortMode);
        buddyGroupView.setSelectionMode(BuddyManager.getInstance(this.context).viewMode);
        buddyGroupView.setPosition(position);
        buddyGroupView.setExpanded(isExpanded);
        buddyGroupView.setListener(this);
        buddyGroupView.refresh();
        return buddyGroupView;
    }

    /**
     * Linear search by exact group id; returns -1 for a null or empty id or when nothing matches.
     */
    private int findGroupIndex(String groupId) {
        if (groupId == null || "".equals(groupId)) {
            return -1;
        }
        int nBuddyGroupCount = getGroupCount();
        for (int i = 0; i < nBuddyGroupCount; i++) {
            BuddyGroup buddyGroup = getGroupInfo(i);
            if (buddyGroup != null) {
                String id = buddyGroup.getGroupId();
                if (id != null && id.compareTo(groupId) == 0) {
                    return i;
                }
            }
        }
        return -1;
    }

    private Buddy getBuddyAt(int position, int childPositon) {
        return BuddyManager.getGroupAt(this.groups, position).getBuddy(childPositon);
    }

    /**
     * The argument is used as a group index; it is packed into a group position and unpacked
     * again, and getGroupInfo is never reached for the null packed value.
     */
    private BuddyGroup getGroupByPackedPosition(int packedPosition) {
        long groupPackedPosition = ExpandableListView.getPackedPositionForGroup(packedPosition);
        // 4294967295L is the packed value for "no position"
        return groupPackedPosition != 4294967295L ? getGroupInfo(ExpandableListView.getPackedPositionGroup(groupPackedPosition)) : null;
    }

    /**
     * Same search as getGroupPosition.
     */
    private int findGroupPosition(String initial) {
        if (initial == null || "".equals(initial)) {
            return -1;
        }
        if (initial.equals("★")) {
            return 0;
        }
        int pos = 0;
        int count = getGroupCount();
        for (int i = 0; i < count; i++) {
            BuddyGroup group = getGroupInfo(i);
            if (group != null) {
                String id = group.getGroupId().substring(0, 1);
                if (id != null && id.compareTo(initial) == 0) {
                    return pos + 1;
                }
                pos += getChildrenCount(i) + 1;
            }
        }
        return -1;
    }

    /**
     * Checks only that initial is non-empty and then ignores it; the result counts every header
     * plus every child. Example: groups of 3 and 2 buddies give 4 + 3 = 7, and no groups give -1.
     */
    private int findLastGroupPosition(String initial) {
        if (initial == null || "".equals(initial)) {
            return -1;
        }
        int count = getGroupCount();
        if (count == 0) {
            return -1;
        }
        int pos = 0;
        for (int i = 0; i < count; i++) {
            BuddyGroup group = getGroupInfo(i);
            if (group != null) {
                pos += getChildrenCount(i) + 1;
            }
        }
        return pos;
    }

    public final BuddyGroup getGroupInfo(int position) {
        return BuddyManager.getGroupAt(this.groups, position);
    }

    /**
     * Maps a section initial to a flat offset. ★ gives 0; otherwise each earlier group adds its
     * header and all its children, expanded or not, and a match returns that sum plus 1. Example:
     * groups A (3 buddies) and B (2) with initial B: after A the sum is 4, so 5 is returned.
     * Returns -1 when no group id starts with initial.
     */
    public final int getGroupPosition(String initial) {
        if (initial == null || "".equals(initial)) {
            return -1;
        }
        if (initial.equals("★")) {
            return 0;
        }
        int pos = 0;
        int count = getGroupCount();
        for (int i = 0; i < count; i++) {
            BuddyGroup group = getGroupInfo(i);
            if (group != null) {
                // Only the first character of the group id is compared, and an empty id makes
                // substring throw.
                String id = group.getGroupId().substring(0, 1);
                if (id != null && id.compareTo(initial) == 0) {
                    return pos + 1;
                }
                pos += getChildrenCount(i) + 1;
            }
        }
        return -1;
    }

    /**
     * The first argument is taken as the group index and position as the child index; the two are
     * packed and then unpacked, and the null packed value gives null.
     */
    public final Buddy getBuddy(int packedPosition, int position) {
        long childPackedPosition = ExpandableListView.getPackedPositionForChild(packedPosition, position);
        if (childPackedPosition == 4294967295L) {
            return null;
        }
        return getBuddyAt(ExpandableListView.getPackedPositionGroup(childPackedPosition), ExpandableListView.getPackedPositionChild(childPackedPosition));
    }

    /**
     * Clears the manager's search; this adapter's snapshot is replaced only in
     * notifyDataSetChanged.
     */
    public final void reload() {
        buddyModel.clearSearch();
    }

    public final void setActionListener(BuddyActionListener listener) {
        this.actionListener = listener;
    }

    public final void applySearch(CharSequence query) {
        this.buddyModel.setSearchText(this.context, query);
    }

    public final void clearSearch() {
        // Calls disableOnlineFilter on the manager rather than changing the search text.
        this.buddyModel.disableOnlineFilter(this.context);
    }

    public final void sortByName() {
        // Name order is view mode 0 and status order is 1; headers receive viewMode as their
        // selection mode.
        this.buddyModel.setViewMode(this.context, 0);
    }

    public final void sortByStatus() {
        this.buddyModel.setViewMode(this.context, 1);
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return getBuddyAt(groupPosition, childPosition);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return (long) childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        BuddyItemView buddyItemView;
        BuddyGroup buddyGroup = getGroupInfo(groupPosition);
        Buddy buddy = getBuddyAt(groupPosition, childPosition);
        if (view == null) {
            buddyItemView = new BuddyItemView(this.context);
        } else {
            buddyItemView = (BuddyItemView) view;
        }
        buddyItemView.setGroup(buddyGroup);
        buddyItemView.setBuddy(buddy);
        buddyItemView.setMode(BuddyManager.getInstance(this.context).sortMode);
        buddyItemView.setActionListener(this.actionListener);
        buddyItemView.bind();
        return buddyItemView;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // Reads from the snapshot; a missing group counts as 0 children.
        BuddyGroup buddyGroup = BuddyManager.getGroupAt(this.groups, groupPosition);
        if (buddyGroup != null) {
            return buddyGroup.getBuddyCount();
        }
        return 0;
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return getGroupInfo(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        // Size of the snapshot, so it can lag the manager until the next notify.
        return this.groups.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        BuddyGroup buddyGroup = getGroupInfo(groupPosition);
        BuddyGroupView buddyGroupView;
        if (view == null) {
            buddyGroupView = new BuddyGroupView(this.context, false);
        } else {
            buddyGroupView = (BuddyGroupView) view;
        }
        buddyGroupView.setBuddyGroup(buddyGroup);
        buddyGroupView.setMode(BuddyManager.getInstance(this.context).sortMode);
        buddyGroupView.setSelectionMode(BuddyManager.getInstance(this.context).viewMode);
        buddyGroupView.setPosition(groupPosition);
        buddyGroupView.setExpanded(isExpanded);
        buddyGroupView.setListener(this);
        buddyGroupView.refresh();
        return buddyGroupView;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public final void notifyDataSetChanged() {
        if (DebugLog.isLoggingEnabled()) {
            DebugLog.logDebugInfo("notifyDataSetChanage........................................");
        }
        // refreshGroups runs before the copy so the new snapshot reflects the refreshed groups,
        // and the view is notified only after groups is replaced.
        this.buddyModel.refreshGroups();
        this.groups = (ArrayList) this.buddyModel.getVisibleGroups().clone();
        super.notifyDataSetChanged();
    }

    /**
     * A click on the header cell toggles the group just as the expand control does; both pass
     * false as the second argument.
     */
    @Override
    public final void onCellClick(int position, boolean isExpanded) {
        if (!isExpanded) {
            this.activity.expandGroup(position, false);
        } else {
            this.activity.collapseGroup(position, false);
        }
    }

    @Override
    public final void onExpandClick(int position, boolean isExpanded) {
        if (!isExpanded) {
            this.activity.expandGroup(position, false);
        } else {
            this.activity.collapseGroup(position, false);
        }
    }

    @Override
    public final void onCheckClick(boolean checked, BuddyGroup group) {
    }

    @Override
    public final void onCheckChanged(boolean checked, Buddy buddy) {
    }

    public BuddyExpandableAdapter(Context context) {
        this.context = context;
        // The context must be a BuddyListActivity, or this cast throws ClassCastException.
        this.activity = (BuddyListActivity) this.context;
        this.buddyModel = BuddyManager.getInstance(this.context);
        // Takes the first snapshot so that getGroupCount works before any notify.
        this.groups = (ArrayList) this.buddyModel.getVisibleGroups().clone();
    }
}
