/*
 * Holds one ImageView reference, which stays null until a caller assigns it.
 */
package com.drabenia.android.nateon.talk.note;

import android.widget.ImageView;

final class ImageViewHolder
{
    ImageView imageView = null;
}
