/*
 * Feeds a list dialog with the buddy groups from the shared buddy manager, one row per group
 * showing its name. The groups are fetched once, in the constructor. getView inflates a row the
 * first time, keeps its title view in a holder stored as the view's tag, and sets the text again
 * on every call.
 */
package com.drabenia.android.nateon.talk.buddy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.data.user.BuddyGroup;
import com.drabenia.android.nateon.talklib.buddy.BuddyManager;

import java.util.ArrayList;

public final class BuddyRequestListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private int layoutRes;
    private ArrayList buddies = null;

    public BuddyRequestListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.layoutRes = R.layout.buddy_request_listrow;
        BuddyManager buddyMgr = BuddyManager.getInstance(context);
        this.buddies = buddyMgr.getGroups();
    }

    /**
     * Find item index by name
     * @param title name of group item
     * @return index of specified item in dataset
     */
    private int findIndexByName(String title) {
        // Returns 0 for a null or empty title and also when no group matches, so a miss cannot be
        // told apart from the first group.
        int groupIndex = 0;

        if (title == null || title.length() <= 0)
            return groupIndex;

        int groupCount = getSize();
        for (int i = 0; i < groupCount; i++) {
            BuddyGroup aGroup = (BuddyGroup)this.buddies.get(i);
            if (aGroup != null && aGroup.getGroupName().compareTo(title) == 0) {
                groupIndex = i;
                break;
            }
        }

        return groupIndex;
    }

    /*
     * Return number of items in dataset
     */
    private int getSize() {
        // A null list counts as empty, which gives 0 rows.
        int size = 0;
        if (this.buddies != null)
            size = this.buddies.size();
        return size;
    }

    private BuddyGroup getItemAt(int position) {
        BuddyGroup info = null;

        if (this.buddies != null && position >= 0 && position < this.buddies.size())
            info = (BuddyGroup)this.buddies.get(position);

        return info;
    }

    public final BuddyGroup getBuddyAt(int position) {
        BuddyGroup info = null;

        // Positions out of range and a null list give null instead of throwing.
        if (this.buddies != null && position >= 0 && position < this.buddies.size())
            info = (BuddyGroup)this.buddies.get(position);
        return info;
    }

    public final ArrayList getBuddies() {
        return buddies;
    }

    @Override
    public final int getCount() {
        return this.getSize();
    }

    @Override
    public final Object getItem(int position) {
        return this.getBuddyAt(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(layoutRes, parent, false);
            // The holder keeps the position it was built for, and a reused row does not update it,
            // so only titleView is read from the holder later.
            convertView.setTag(new BuddyRequestViewHolder(this, position, convertView));
        }

        BuddyRequestViewHolder holder = (BuddyRequestViewHolder)convertView.getTag();

        // Any exception, such as a null group at this position, is dropped, and a reused row then
        // keeps its previous text.
        try {
            holder.titleView.setText(holder.adapter.getBuddyAt(position).getGroupName());
        } catch(Exception e) { }

        return convertView;
    }
}
