/*
 * Builds one header row of the country list by inflating its layout into itself and keeping
 * references to the row's cell layout, name text and expand icon. The text is taken from the
 * attached ItemGroup only when refreshName runs, so setGroup followed by refreshName is the order
 * that updates what is shown.
 */
package com.drabenia.android.nateon.talk.login.country;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.network.DeviceInfo;

public final class CountryGroupView extends LinearLayout {
    private LinearLayout cellLayout;
    private TextView nameView;
    private ImageView expandIcon;
    private ItemGroup group;
    private int groupPosition;
    private boolean expanded;

    public CountryGroupView(Context context) {
        super(context);
        cellLayout = null;
        nameView = null;
        expandIcon = null;
        group = null;
        groupPosition = 0;
        // Starts expanded; only the private setter changes it.
        expanded = true;
        // attachToRoot is true, so the layout's views become children of this view and the
        // findViewById calls below can find them; this has to come before those lookups.
        LayoutInflater.from(context).inflate(R.layout.login_country_listitem_group, this, true);
        cellLayout = (LinearLayout) findViewById(R.id.layout_country_group_cell);
        expandIcon = (ImageView) findViewById(R.id.icon_group_expand);
        nameView = (TextView) findViewById(R.id.text_group_name);
        DeviceInfo.setStrikeThrough(nameView);
    }

    private void setGroupPosition(int position) {
        groupPosition = position;
    }

    private void setExpanded(boolean isExpanded) {
        expanded = isExpanded;
    }

    /**
     * Shows the group's code, not its name, and does nothing while no group is attached.
     */
    public final void refreshName() {
        if (group != null) {
            nameView.setText(group.getCode());
        }
    }

    /**
     * Only stores the group; the text stays as it was until refreshName is called.
     */
    public final void setGroup(ItemGroup group) {
        this.group = group;
    }
}
