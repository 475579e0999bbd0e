/*
 * Confirm-dialog callbacks for resetting the canvas. Confirm replaces the drawing with a blank
 * bitmap the size of the display, and cancel leaves it unchanged.
 */
package com.drabenia.android.nateon.talk.note;

import android.widget.RelativeLayout;

import com.drabenia.android.nateon.talk.common.dialog.ConfirmListener;

final class FullScreenConfirmListener implements ConfirmListener
{
    final NoteFingerPaintActivity activity;

    FullScreenConfirmListener(NoteFingerPaintActivity activity)
    {
        this.activity = activity;
    }

    public final boolean onCancelButtonClick()
    {
        return false;
    }

    /**
     * Sizes the canvas view to the full display and centers it.
     */
    public final boolean onConfirmButtonClick()
    {
        // The default display reports its size in the current orientation, so the new canvas
        // matches the screen as it is at the moment of confirming.
        int width = this.activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = this.activity.getWindowManager().getDefaultDisplay().getHeight();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.activity.canvasView.setLayoutParams(params);
        // createCanvas also drops the background photo and clears the modified flag, so earlier
        // strokes and any loaded image are discarded.
        this.activity.canvasView.createCanvas(width, height);
        return false;
    }
}
