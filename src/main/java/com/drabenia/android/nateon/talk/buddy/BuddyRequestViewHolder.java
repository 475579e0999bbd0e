/*
 * Holds a request row's title view and its adapter so the row can be refilled without looking the
 * view up again.
 */
package com.drabenia.android.nateon.talk.buddy;

import android.view.View;
import android.widget.TextView;

import com.drabenia.android.nateon.R;

final class BuddyRequestViewHolder {

    final BuddyRequestListAdapter adapter;
    int position;
    TextView titleView;

    public BuddyRequestViewHolder (BuddyRequestListAdapter adapter, int position, View holder) {
        this.adapter = adapter;
        this.position = position;
        titleView = (TextView) holder.findViewById(R.id.txt_group);
    }

    private int getPosition() {
        return position;
    }

    /**
     * Any exception, such as no group at that position, is dropped and the text stays as it was.
     */
    private void updateTitle(int position) {
        try {
            titleView.setText(adapter.getBuddyAt(position).getGroupName());
        } catch(Exception e) { }
    }
}
