/*
 * Inflates the z_egg_special_info layout into this LinearLayout so the view can be placed directly
 * in XML; both constructors run the same inflation.
 */
package com.drabenia.android.nateon.talk.note.egg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.drabenia.android.nateon.R;

public class NoteRoomSpecialInfo extends LinearLayout {
    private NoteRoomSpecialInfo(Context context) {
        super(context);
        initView(context);
    }

    public NoteRoomSpecialInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private static void noop() {}

    /**
     * Passing this with attachToRoot true makes the inflated children direct members of this view,
     * so no extra wrapper is returned or needed.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.z_egg_special_info, this, true);
    }
}
