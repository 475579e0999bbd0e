package com.drabenia.android.nateon.talk.buddy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.drabenia.android.nateon.lib.data.user.Buddy;
import com.drabenia.android.nateon.lib.data.user.BuddyGroup;
import com.drabenia.android.nateon.talk.buddy.layout.BuddyGroupListener;
import com.drabenia.android.nateon.talk.buddy.layout.BuddyGroupView;
import com.drabenia.android.nateon.talk.buddy.layout.BuddyItemView;
import com.drabenia.android.nateon.talk.buddy.layout.SelectionListener;
import com.drabenia.android.nateon.talklib.buddy.BuddyGroupList;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Expandable list adapter for the buddy edit screen. Groups and buddies come from a
 * BuddyGroupList. Group and item views call back here for check and expand clicks, and check
 * results go out through SelectionChangeListener.
 */
public final class BuddyEditListAdapter extends BaseExpandableListAdapter implements BuddyGroupListener,
        SelectionListener {

    private Context   context         = null;
    private BuddyListEditActivity  activity        = null;
    private BuddyGroupList buddyData        = null;
    private SelectionChangeListener listener        = null;


    /**
     * Get child buddy info at give position
     */
    public final Buddy getChildBuddy(int groupPosition, int childPosition) {
        // Yields null when getGroupInfo returns no group.
        Buddy  buddy     = null;
        BuddyGroup aGroup   = getGroupInfo(groupPosition);

        if (aGroup != null) {
            buddy = aGroup.getBuddy(childPosition);
        }

        return buddy;
    }

    /**
     * Get group info at give position
     */
    public final BuddyGroup getGroupInfo(int groupPosition) {
        return buddyData.getGroup(groupPosition);
    }

    /**
     * An expanded group collapses and a collapsed one expands.
     */
    @Override
    public final void onExpandClick(int position, boolean isExpanded) {
        if (isExpanded)
            activity.collapseGroup(position);
        else
            activity.expandGroup(position);
    }

    /**
     * Same toggle as onExpandClick, with isChildChecked choosing the direction.
     */
    @Override
    public final void onCellClick(int groupPosition, boolean isChildChecked) {
        if (isChildChecked)
            activity.collapseGroup(groupPosition);
        else
            activity.expandGroup(groupPosition);
    }

    /**
     * Default constructor
     */
    public BuddyEditListAdapter(Context context, int sortMode) {
        this.context = context;
        // The context must be a BuddyListEditActivity, or this cast throws ClassCastException.
        activity = (BuddyListEditActivity)this.context;
        buddyData  = null;
        buddyData = new BuddyGroupList(context, sortMode);
    }

    /**
     * Same as the two-argument constructor, with groupMode and inviteBuddies passed on to
     * BuddyGroupList.
     */
    public BuddyEditListAdapter(Context context, int sortMode, String groupMode, ArrayList inviteBuddies) {
        this.context = context;
        activity = (BuddyListEditActivity)this.context;
        buddyData  = null;
        buddyData = new BuddyGroupList(context, sortMode, groupMode, inviteBuddies);
    }

    @Override
    public final void onCheckChanged(boolean isChecked, Buddy buddy) {
        updateBuddySelection(isChecked, buddy);
    }

    @Override
    public final void onCheckClick(boolean checked, BuddyGroup group) {
        updateGroupSelection(checked, group);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroup(int)
     */
    @Override
    public final Object getGroup(int groupPosition) {
        return getGroupInfo(groupPosition);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupCount()
     */
    @Override
    public final int getGroupCount() {
        return buddyData.getGroupCount();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupId(int)
     */
    @Override
    public final long getGroupId(int groupPosition) {
        // Group ids are the positions themselves, and getChildId likewise returns the child
        // position.
        return groupPosition;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean, android.view.View, android.view.ViewGroup)
     */
    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        BuddyGroup       groupInfo = getGroupInfo(groupPosition);
        return bindGroupView(groupPosition, isExpanded, convertView, groupInfo);
    }

    /**
     * Configure properties of inflated group view
     * @param groupPosition position of current list row
     * @param isExpanded    indicates whether current group has been expanded or not
     * @param convertView   view of current row
     * @param groupInfo     group info object of current row
     * @return configured group view instance
     */
    private BuddyGroupView bindGroupView(int groupPosition, boolean isExpanded, View convertView,
            BuddyGroup groupInfo) {
        BuddyGroupView groupView = null;

        // A recycled row is reused and must be a BuddyGroupView.
        if (convertView ==  null)
            groupView = new BuddyGroupView(this.context, true);
        else
            groupView = (BuddyGroupView)convertView;

        // Every property is set before refresh(), so a recycled view has all its fields
        // overwritten before one redraw.
        groupView.setBuddyGroup(groupInfo);                                                         // set object info
        groupView.setMode(buddyData.viewType);                                                      // set view mode
        groupView.setSelectionMode(buddyData.groupMode);                                            // set list selection mode
        groupView.setPosition(groupPosition);                                                       // set group index
        groupView.setExpanded(isExpanded);                                                          // set expansion state
        groupView.setGroupSelected(buddyData.isGroupFullySelected(groupInfo));                      // set selection state
        // The same isCurrentUserInRoom() flag also sets dimming on the child rows.
        groupView.setShowCurrentRoom(buddyData.isCurrentUserInRoom());
        groupView.setListener(this);                                                                // set event listener
        groupView.refresh();                                                                        // update display

        return groupView;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChild(int, int)
     */
    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return getChildBuddy(groupPosition, childPosition);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildId(int, int)
     */
    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean, android.view.View, android.view.ViewGroup)
     */
    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {

        BuddyGroup    currentGroup = getGroupInfo(groupPosition);
        Buddy currentBuddy = getChildBuddy(groupPosition, childPosition);
        return bindChildView(convertView, currentGroup, currentBuddy);
    }

    /**
     * Configure properties of inflated child view
     * @param convertView   view of current row
     * @param groupInfo     group info object of current row
     * @param buddy information object of current row
     * @return configured child view instance
     */
    private BuddyItemView bindChildView(View convertView, BuddyGroup groupInfo, Buddy buddy) {

        BuddyItemView itemView = null;

        // Same recycling rule as for group rows: a non-null convertView must be a BuddyItemView.
        if (convertView == null)
            itemView = new BuddyItemView(this.context);
        else
            itemView = (BuddyItemView)convertView;

        itemView.setGroup(groupInfo);                                                               // set value info
        itemView.setBuddy(buddy);                                                                   // set object info
        // Rows always carry the check: both the block screen and the pick screen select buddies.
        itemView.setMode(2);                                                                        // set view mode
        // Checked state is read from buddyData rather than from the view, so recycled rows show
        // the state of their new buddy.
        itemView.setChecked(buddyData.isSelectedBuddyOf(buddy));                                      // set selection state
        itemView.setDimmable(buddyData.isCurrentUserInRoom());
        itemView.setSelectionListener(this);                                                        // set event listener
        // bind() comes last so it sees every value set above.
        itemView.bind();

        return itemView;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
     */
    @Override
    public final int getChildrenCount(int groupPosition) {
        // A null group has no children.
        int childrenCount = 0;

        // get group details
        BuddyGroup aGroup = getGroupInfo(groupPosition);

        // count children of this group
        if (aGroup != null)
            childrenCount =  aGroup.getBuddyCount();

        return childrenCount;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
     */
    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Get current list sort mode
     */
    private int getSortMode() {
        return buddyData.viewType;
    }

    /**
     * Returns buddyData.groupMode. selectAll sets it to 1 and clearSelection sets it to 0.
     */
    public final int getSelectedCount() {
        return buddyData.groupMode;
    }

    /**
     * Get flat index of initial of buddy name
     * @param initial initial of buddy name
     * @return position of first buddy belonging to initial group
     */
    public final int findFlatIndexByInitial(String initial) {
        // if initial is invalid, don't bother to do anything
        if (initial == null || "".equals(initial))
            return -1;

        // have to calculate at runtime because size of each group is always changing
        int targetPosition = 0; // flat list position

        // special case: the star initial always maps to slot 0
        if (initial.equals("\u2605"))
            return 0;

        // start search
        int groupCount = getGroupCount();
        // Flat positions count one row per group header plus one per child. Example: A has 3
        // buddies and B has 2. A's header is 0 and B's header is 4, so a match on B returns 5, its
        // first buddy.
        for (int i = 0; i < groupCount; i++){

            BuddyGroup group = getGroupInfo(i);
            // A null group adds no rows to the running position.
            if (group != null) {
                // Groups match on the first character of their id, so ids must be non-empty. An
                // initial longer than one character never matches.
                String groupName = group.getGroupId().substring(0, 1);
                if (groupName != null) {

                    if (groupName.compareTo(initial) == 0)
                        return targetPosition + 1;

                    targetPosition += getChildrenCount(i) + 1;
                }
            }
        }

        // -1 when no group id starts with the initial.
        return -1;
    }

    /**
     * Get flat index of group by name
     * @param groupName specified group name to find
     * @return flat index of first buddy belonging to target group
     */
    private int findGroupFlatPosition(String groupName) {
        // if groupName is invalid, don't bother to do anything
        if (groupName == null || "".equals(groupName))
            return -1;

        // have to calculate at runtime because size of each group is
        // always changing
        int targetPosition = 0; // flat list position

        // special case: the star initial always maps to slot 0
        if (groupName.equals("\u2605"))
            return targetPosition;

        // start search
        int groupCount = getGroupCount();
        // Same walk as findFlatIndexByInitial: returns the first buddy's flat position for the
        // group whose id starts with groupName, or -1.
        for (int i = 0; i < groupCount; i++) {

            BuddyGroup group = getGroupInfo(i);

            if (group != null) {
                String name = group.getGroupId().substring(0, 1);

                if (name != null) {
                    if (name.compareTo(groupName) == 0)
                        return targetPosition + 1;

                    targetPosition += getChildrenCount(i) + 1;
                }
            }
        }

        return -1;
    }

    /**
     * Get number of buddies in list
     * @return number of buddies in list
     */
    public final int getBuddyCount() {
        // 0 only when buddyData is null. Otherwise it is the size of the room buddy list.
        return buddyData != null ? buddyData.getRoomBuddies().size() : 0;
    }

    /*
     * Change buddy filtering option
    */
    public final void setFilter(CharSequence filter) {
        buddyData.setFilterText(filter);
    }

    /**
     * Return filter to unfiltered state
     */
    public final void resetFilter() {
        buddyData.disableFiltering();
    }

    /*
     * Set external listener used to handle events
     */
    public final void setSelectionListener(SelectionChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Get list of user ids of the selected buddies in the list, without duplicates
     */
    public final ArrayList getOnlineBuddyIds() {
        // The map records ids already added, so a buddy in several groups appears once, in
        // first-seen order.
        HashMap addedIds = new HashMap();
        ArrayList result = new ArrayList();

        int groupCount = buddyData.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            BuddyGroup group = buddyData.getGroup(i);
            if (group != null) {
                int buddyCount = group.getBuddyCount();
                for (int j = 0; j < buddyCount; j++) {
                    // Selection is read from the record findBuddy returns for the group entry.
                    Buddy buddy = buddyData.findBuddy(group.getBuddy(j));
                    if (buddy.isSelected() && !addedIds.containsKey(buddy.getBuddyID())) {
                        result.add(buddy.getBuddyID());
                        addedIds.put(buddy.getBuddyID(), true);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Get list of selected buddies
     */
    public final ArrayList getCheckedBuddies() {
        return buddyData.getSelectedBuddies();
    }

    public final ArrayList getBuddyList() {
        return buddyData.getRoomBuddies();
    }

    /**
     * Update buddy selection state for a specific buddy
     * @param checked indicates new selection state of target buddy
     * @param buddy object containing buddy info to change
     */
    public final void updateBuddySelection(boolean checked, Buddy buddy) {
        // Stays true only when a new check is refused at the 50 limit. The listener gets this flag
        // after every call. Unchecking is never refused.
        boolean changeCheck = true;

        if (buddy != null) {
            // a new selection is only accepted while fewer than 50 buddies are selected
            if (!checked || buddyData.getSelectedBuddies().size() < 50) {
                // The buddyData record is marked first, then the selected list is updated to
                // match.
                buddyData.findBuddy(buddy).setSelected(checked);
                if (checked)
                    buddyData.selectBuddy(buddy);
                else
                    buddyData.deselectBuddy(buddy);

                // Group check marks are recalculated only when groupMode is 1.
                if (buddyData.groupMode == 1) {
                    int groupCount = buddyData.getGroupCount();
                    BuddyGroup deferredGroup = null;
                    for (int i = 0; i < groupCount; i++) {
                        BuddyGroup aGroup = buddyData.getGroup(i);
                        if (aGroup != null) {
                            // Groups of type "O" are held back. If several exist, only the last
                            // one found gets updated.
                            if (!aGroup.getGroupKey().equals("O"))
                                aGroup.setSelected(buddyData.isGroupFullySelected(aGroup));
                            else
                                deferredGroup = aGroup;
                        }
                    }
                    // the "O" group is updated after all other groups
                    if (deferredGroup != null)
                        deferredGroup.setSelected(buddyData.isGroupFullySelected(deferredGroup));
                }
                changeCheck = false;
            }
        } else {
            changeCheck = false;
        }

        // notify views
        this.notifyDataSetChanged();

        // send notification to parent
        if (this.listener != null)
            this.listener.onChanged(changeCheck);
    }

    /**
     * Update buddy selection state for a specific buddy group
     * @param checked indicates new selection state of target group
     * @param group object containing group info to change
     */
    private void updateGroupSelection(boolean checked, BuddyGroup group) {
        // The listener receives what setItemChecked returns. A null group reports false.
        boolean changeCheck = false;
        int groupIndex = -1;

        if (group != null) {

            String groupName = group.getGroupId();

            if (groupName != null && !"".equals(groupName)) {

                // convert group key value to integer index
                int groupCount = getGroupCount();
                for (int i = 0; i < groupCount; i++) {

                    BuddyGroup aGroup = getGroupInfo(i);

                    if (aGroup != null) {

                        String name = aGroup.getGroupId();

                        if (name != null && name.compareTo(groupName) == 0){
                            groupIndex = i;
                            break;
                        }
                    }
                }
            }

            // groupIndex stays -1 when the id is empty or no group has exactly this id, and it is
            // passed on unchanged.
            changeCheck = buddyData.setItemChecked(groupIndex, checked);
        }

        // notify views
        this.notifyDataSetChanged();

        // send notification to parent
        if (this.listener != null)
            this.listener.onChanged(changeCheck);
    }

    /**
     * Find group item index by name
     * @param groupName name of group to find
     * @return index of target group
     */
    private int findGroupIndexByName(String groupName) {
        // Matches the whole group id, unlike the flat-position lookups that compare only the first
        // character. Returns -1 when absent.
        int groupIndex = -1;

        if (groupName == null || "".equals(groupName))
            return groupIndex;

        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            BuddyGroup aGroup = getGroupInfo(i);
            if (aGroup != null && aGroup.getGroupId() != null && aGroup.getGroupId().compareTo(groupName) == 0) {
                groupIndex = i;
                break;
            }
        }

        return groupIndex;
    }

    /**
     * Reports the same flag bindGroupView passes to setShowCurrentRoom.
     */
    public final boolean isAllSelected() {
        return this.buddyData.isCurrentUserInRoom();
    }

    /**
     * Get flat list position after the last buddy of the list
     * @param groupName must be non-empty
     * @return flat list size, or -1 if groupName is empty or there are no groups
     */
    private int getLastFlatPosition(String groupName) {
        // if groupName is invalid, don't bother to do anything
        if (groupName == null || "".equals(groupName))
            return -1;

        // get group count
        final int groupCount = getGroupCount();
        // An empty list gives -1 rather than 0.
        if (groupCount == 0)
            return -1;

        // flat list position
        int flatIndex = 0;

        // find index of last buddy in list
        for (int i = 0; i < groupCount; i++) {

            // Example: groups with 3 and 2 buddies give (3+1)+(2+1) = 7, the total row count.
            // groupName only needs to be non-empty and does not change the result.
            BuddyGroup group = getGroupInfo(i);

            if (group != null)
                flatIndex = flatIndex + getChildrenCount(i) + 1;
        }

        return flatIndex;
    }

    public final void clearSelection() {
        buddyData.setGroupMode(0);
    }

    public final void selectAll() {
        // groupMode 1 also turns on the per-group check mark updates in updateBuddySelection.
        buddyData.setGroupMode(1);
    }

}
