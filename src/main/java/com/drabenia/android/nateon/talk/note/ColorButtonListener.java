/*
 * Handles a palette tap. It marks the tapped swatch as chosen and sets the activity paint's color
 * from the string stored in the swatch's tag.
 */
package com.drabenia.android.nateon.talk.note;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;

import com.drabenia.android.nateon.R;

final class ColorButtonListener implements View.OnClickListener
{
    final NoteFingerPaintActivity activity;

    ColorButtonListener(NoteFingerPaintActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        // Clearing all ten swatch images first leaves the marker on the tapped swatch alone.
        this.activity.colorButton1.setImageDrawable(null);
        this.activity.colorButton2.setImageDrawable(null);
        this.activity.colorButton3.setImageDrawable(null);
        this.activity.colorButton4.setImageDrawable(null);
        this.activity.colorButton5.setImageDrawable(null);
        this.activity.colorButton6.setImageDrawable(null);
        this.activity.colorButton7.setImageDrawable(null);
        this.activity.colorButton8.setImageDrawable(null);
        this.activity.colorButton9.setImageDrawable(null);
        this.activity.colorButton10.setImageDrawable(null);
        ImageButton button = (ImageButton)view;
        button.setImageResource(R.drawable.handletter_color_p);
        // The tag must be a color string that Color.parseColor accepts, such as "#FF0000". An
        // unknown color string throws IllegalArgumentException.
        int i = Color.parseColor((String)button.getTag());
        this.activity.paint.setColor(i);
        // setMode is called with the mode unchanged, so whatever it applies is re-run after the
        // new color is set.
        this.activity.setMode(this.activity.mode);
    }
}
