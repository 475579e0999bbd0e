/*
 * Makes the four effect buttons act as a radio group. A click re-enables all four, disables the
 * clicked one to mark it as chosen, and switches the activity to that button's paint mode.
 */
package com.drabenia.android.nateon.talk.note;

import android.view.View;
import android.widget.Button;

final class BrushSizeClickListener implements View.OnClickListener
{
    final NoteFingerPaintActivity activity;

    BrushSizeClickListener(NoteFingerPaintActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        // Enabling all four before disabling the clicked one leaves exactly one disabled,
        // whichever was chosen before.
        this.activity.effectButton1.setEnabled(true);
        this.activity.effectButton2.setEnabled(true);
        this.activity.effectButton3.setEnabled(true);
        this.activity.effectButton4.setEnabled(true);
        // The cast requires this listener to be set only on Button views; any other view type
        // throws ClassCastException.
        Button button = (Button)view;
        button.setEnabled(false);
        // Buttons 1 to 4 map to draw, blur, translucent and emboss. A view that is none of them leaves the mode
        // unchanged.
        if (button == this.activity.effectButton1)
            this.activity.setMode(NoteFingerPaintActivity.MODE_DRAW);
        else if (button == this.activity.effectButton2)
            this.activity.setMode(NoteFingerPaintActivity.MODE_BLUR);
        else if (button == this.activity.effectButton3)
            this.activity.setMode(NoteFingerPaintActivity.MODE_TRANSLUCENT);
        else if (button == this.activity.effectButton4)
            this.activity.setMode(NoteFingerPaintActivity.MODE_EMBOSS);
    }
}
