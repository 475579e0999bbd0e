/*
 * Supplies the rows of the buddy-add screen's expandable list from three lists of RecommendedBuddy
 * entries: recommendations in group 0, then phone contacts or invite candidates in groups 2 and 3.
 * Its notifyDataSetChanged doesn't redraw but starts a BuddyLoadTask on this adapter, while
 * superNotifyDataSetChanged reaches the base-class notification that the override skips. Setting a
 * keyword drops the phone and invite lists before that reload. Each buddy row becomes a
 * BuddyItemView wired to the listener given to setActionListener, and group 0 with no
 * recommendations shows a single placeholder row instead.
 */
package com.drabenia.android.nateon.talk.buddy;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.data.user.Buddy;
import com.drabenia.android.nateon.lib.data.user.BuddyGroup;
import com.drabenia.android.nateon.lib.data.user.RecommendedBuddy;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talk.buddy.layout.BuddyActionListener;
import com.drabenia.android.nateon.talk.buddy.layout.BuddyGroupView;
import com.drabenia.android.nateon.talk.buddy.layout.BuddyItemView;
import com.drabenia.android.nateon.talklib.cache.BuddyDatabase;
import com.drabenia.android.nateon.talklib.image.ImageUtils;
import com.drabenia.android.nateon.talklib.settings.SettingPreference;
import com.drabenia.util.StringUtils;

import java.util.ArrayList;

public final class BuddyAddListAdapter extends BaseExpandableListAdapter {
    Context context = null;
    BuddyDatabase buddyModel = null;
    /**
     * These lists hold RecommendedBuddy entries, and getBuddyAt casts each element to that type; a
     * null list counts as zero children and its header count as -1.
     */
    ArrayList recommendBuddies = null;
    ArrayList inviteBuddies = null;
    ArrayList phoneBuddies = null;
    /**
     * Starts at 1, so only group 0 (recommendations) is listed unless the value is raised;
     * getGroupCount returns it as is.
     */
    int groupCount = 1;
    /**
     * Set by setKeyword and cleared by resetData.
     */
    String keyword = null;
    private BuddyActionListener actionListener = null;
    /**
     * Load-completion callback set by setDataListener; this class only stores it.
     */
    BuddyLoadCallback dataListener = null;

    public BuddyAddListAdapter(Context context) {
        this.context = context;
        // BuddyDatabase is obtained once per adapter as the singleton for this context.
        this.buddyModel = BuddyDatabase.getInstance(this.context);
    }

    /**
     * Builds a header the same way getGroupView does: mode 3, selection mode 1, and a count from
     * the group's list, or -1 when that list is null.
     */
    private BuddyGroupView buildGroupView(int position, boolean isExpanded, View view, BuddyGroup buddyGroup) {
        BuddyGroupView buddyGroupView;
        if (view == null) {
            buddyGroupView = new BuddyGroupView(this.context, false);
        } else {
            buddyGroupView = (BuddyGroupView) view;
        }
        buddyGroupView.setBuddyGroup(buddyGroup);
        buddyGroupView.setMode(3);
        buddyGroupView.setSelectionMode(1);
        buddyGroupView.setPosition(position);
        buddyGroupView.setExpanded(isExpanded);
        ArrayList list = getGroupList(position);
        if (list != null) {
            buddyGroupView.setCount(list.size());
        } else {
            buddyGroupView.setCount(-1);
        }
        buddyGroupView.refresh();
        return buddyGroupView;
    }

    /**
     * Group 0 without recommendations has no buddy; its single row is a placeholder. Every call
     * builds a new Buddy from the RecommendedBuddy, with the formatted phone number as nickname,
     * the contact name as buddy name and the row type as buddy type.
     */
    private Buddy getBuddyAt(int position, int childPositon) {
        if (position != 0 || hasRecommendBuddies()) {
            RecommendedBuddy contact = (RecommendedBuddy) getGroupList(position).get(childPositon);
            Buddy buddy = new Buddy(contact.buddyId, contact.cmn, contact.introduce, contact.mobile);
            buddy.setNickName(StringUtils.formatPhoneNumber(contact.mobile, null));
            buddy.setBuddyName(contact.name);
            // The row type (4 recommended, 5 invite, 6 phonebook) is the buddy type the rows act on.
            buddy.setBuddyType(contact.buddyType);
            return buddy;
        }
        return null;
    }

    /**
     * Titles by position: 0 recommend, 1 invite, 2 phone contacts when phoneBuddies has entries
     * and otherwise the nateon title, 3 nateon; any other position gives null.
     */
    private BuddyGroup getGroupInfo(int position) {
        BuddyGroup group = null;
        switch (position) {
            case 0:
                return new BuddyGroup("RC", "U", this.context.getString(R.string.group_name_recommend));
            case 1:
                return new BuddyGroup("IV", "U", this.context.getString(R.string.group_name_invite));
            case 2:
                if (this.phoneBuddies == null || this.phoneBuddies.size() <= 0) {
                    return new BuddyGroup("G", "U", this.context.getString(R.string.group_name_nateon));
                }
                return new BuddyGroup("G", "U", this.context.getString(R.string.group_name_phone_contact));
            case 3:
                return new BuddyGroup("G", "U", this.context.getString(R.string.group_name_nateon));
            default:
                return group;
        }
    }

    /**
     * Group 1 and positions past 3 fall to default and get null, so group 1 always has zero
     * children and a header count of -1.
     */
    private ArrayList getGroupList(int position) {
        ArrayList list = null;
        switch (position) {
            case 0:
                return this.recommendBuddies;
            case 2:
                // Example: phoneBuddies empty, so group 2 gets inviteBuddies (titled
                // group_name_nateon by getGroupInfo), the same list that group 3 returns.
                if (this.phoneBuddies == null || this.phoneBuddies.size() <= 0) {
                    return this.inviteBuddies;
                }
                return this.phoneBuddies;
            case 3:
                return this.inviteBuddies;
            default:
                return list;
        }
    }

    private BuddyItemView buildChildView(View view, BuddyGroup buddyGroup, Buddy buddy) {
        // Reuses the view only if it is a BuddyItemView, because group 0 can hand back a
        // placeholder TextView or settings row.
        BuddyItemView buddyItemView = (view == null || !BuddyItemView.class.isInstance(view)) ? new BuddyItemView(this.context) : (BuddyItemView) view;
        buddyItemView.setGroup(buddyGroup);
        buddyItemView.setBuddy(buddy);
        buddyItemView.setMode(3);
        buddyItemView.setActionListener(this.actionListener);
        buddyItemView.bind();
        return buddyItemView;
    }

    private boolean hasRecommendBuddies() {
        return this.recommendBuddies != null && this.recommendBuddies.size() > 0;
    }

    private void loadBuddies() {
        // Starts the same asynchronous load that notifyDataSetChanged does.
        new BuddyLoadTask(this).execute(new Void[0]);
    }

    /**
     * Acts like setKeyword with a null query: clears the search, drops the phone and invite lists,
     * then reloads.
     */
    private void resetData() {
        this.keyword = null;
        this.phoneBuddies = null;
        this.inviteBuddies = null;
        notifyDataSetChanged();
    }

    /**
     * Reaches the base adapter's notification directly, because calling the override below would
     * start yet another BuddyLoadTask instead of redrawing.
     */
    void superNotifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public final void setActionListener(BuddyActionListener listener) {
        this.actionListener = listener;
    }

    public final void setDataListener(BuddyLoadCallback listener) {
        this.dataListener = listener;
    }

    public final void setKeyword(String query) {
        this.keyword = query;
        // Phone and invite lists are dropped first, so until a load refills them groups 2 and 3
        // report no children and their headers show -1.
        this.phoneBuddies = null;
        this.inviteBuddies = null;
        notifyDataSetChanged();
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return getBuddyAt(groupPosition, childPosition);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // Ids are child positions and hasStableIds reports true, so an id names a position in its
        // group, not a particular buddy.
        return (long) childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Group 0 without recommendations gets one non-buddy row, chosen by whether
        // recommendations are allowed.
        if (groupPosition != 0 || hasRecommendBuddies()) {
            BuddyItemView buddyItemView;
            BuddyGroup buddyGroup = getGroupInfo(groupPosition);
            Buddy buddy = getBuddyAt(groupPosition, childPosition);
            // The type check matters because group 0's placeholder rows are a TextView or an
            // inflated settings view, which can't be cast.
            if (convertView == null || !BuddyItemView.class.isInstance(convertView)) {
                buddyItemView = new BuddyItemView(this.context);
            } else {
                buddyItemView = (BuddyItemView) convertView;
            }
            buddyItemView.setGroup(buddyGroup);
            buddyItemView.setBuddy(buddy);
            buddyItemView.setMode(3);
            buddyItemView.setActionListener(this.actionListener);
            buddyItemView.bind();
            return buddyItemView;
        } else if (SettingPreference.getInstance(this.context).isAllowRecommend(this.context)) {
            TextView textView = new TextView(this.context);
            textView.setText(this.context.getString(R.string.recommend_no_friend));
            textView.setTextColor(Color.parseColor("#888888"));
            textView.setPadding(ImageUtils.toPx(this.context, 10), ImageUtils.toPx(this.context, 10), 0, ImageUtils.toPx(this.context, 10));
            return textView;
        } else {
            // Recommendations are not allowed: the inflated row's button opens the confirm dialog
            // through BuddyAddSettingClickListener.
            View settingView = LayoutInflater.from(this.context).inflate(R.layout.buddy_listitem_add_setting, null);
            ((Button) settingView.findViewById(R.id.btn_setting)).setOnClickListener(new BuddyAddSettingClickListener(this));
            return settingView;
        }
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // Mirrors getChildView: group 0 reports one placeholder child when there are no
        // recommendations; other groups report their list size, or 0 for a null list.
        if (groupPosition != 0 || hasRecommendBuddies()) {
            ArrayList list = getGroupList(groupPosition);
            return list == null ? 0 : list.size();
        } else {
            return 1;
        }
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return getGroupInfo(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return this.groupCount;
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        BuddyGroup buddyGroup = getGroupInfo(groupPosition);
        BuddyGroupView buddyGroupView = (convertView == null) ? new BuddyGroupView(this.context, false) : (BuddyGroupView) convertView;
        buddyGroupView.setBuddyGroup(buddyGroup);
        buddyGroupView.setMode(3);
        buddyGroupView.setSelectionMode(1);
        buddyGroupView.setPosition(groupPosition);
        buddyGroupView.setExpanded(isExpanded);
        ArrayList list = getGroupList(groupPosition);
        // A null list (group 1, or a list not loaded yet) is shown as count -1.
        if (list != null) {
            buddyGroupView.setCount(list.size());
        } else {
            buddyGroupView.setCount(-1);
        }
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
        // Each call, including the ones from setKeyword and resetData, starts a new BuddyLoadTask.
        new BuddyLoadTask(this).execute(new Void[0]);
    }
}
