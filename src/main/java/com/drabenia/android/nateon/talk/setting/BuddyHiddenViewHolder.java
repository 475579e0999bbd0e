/*
 * Caches a hidden-list row's photo, name and unhide-button views so recycled rows skip the view
 * lookups.
 */
package com.drabenia.android.nateon.talk.setting;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

// ViewHolder
final class BuddyHiddenViewHolder {

    ImageView photo = null;
    TextView name = null;
    Button unhideButton = null;
}
