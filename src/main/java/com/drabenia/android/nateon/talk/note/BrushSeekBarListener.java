/*
 * Turns the seek bar position into the activity's pen width as it changes.
 */
package com.drabenia.android.nateon.talk.note;

import android.widget.SeekBar;

final class BrushSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    final NoteFingerPaintActivity activity;

    BrushSeekBarListener(NoteFingerPaintActivity activity)
    {
        this.activity = activity;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // The offset of one keeps the width from reaching 0: progress 0 gives width 1 and progress
        // 9 gives width 10.
        activity.setPenWidth(seekBar.getProgress()+1);
    }

    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }
}
