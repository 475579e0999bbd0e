/*
 * Caches a block-list row's photo, name and block-button views so recycled rows skip the view
 * lookups.
 */
package com.drabenia.android.nateon.talk.setting;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

// ViewHolder
final class BuddyBlockViewHolder {

    ImageView photo = null;
    TextView name = null;
    Button blockButton = null;
}
