/*
 * Lets a view other than the canvas drive drawing. Down, move and up events are forwarded with
 * their coordinates unchanged, and the canvas is redrawn after each. The activity then receives
 * the touch position as fractions of the canvas's measured size.
 */
package com.drabenia.android.nateon.talk.note;

import android.view.MotionEvent;
import android.view.View;

final class PaintTouchListener implements View.OnTouchListener
{
    final NoteFingerPaintActivity activity;

    PaintTouchListener(NoteFingerPaintActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Sends down, up and move to the canvas. It then reports the point to the
     * preview, normalized to the range 0..1.
     */
    public final boolean onTouch(View v, MotionEvent event)
    {
        // Returning false for any other action, such as cancel, leaves the event unconsumed so
        // other handlers can take it.
        if (event.getAction() != MotionEvent.ACTION_MOVE && event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_UP)
            return false;
        
        float evX = event.getX();
        float evY = event.getY();
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                this.activity.canvasView.touchDown(evX, evY);
                this.activity.canvasView.invalidate();
                break;

            case MotionEvent.ACTION_UP:
                this.activity.canvasView.touchUp();
                this.activity.canvasView.invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                this.activity.canvasView.touchMove(evX, evY);
                this.activity.canvasView.invalidate();
                break;
        }

        // Clamping keeps the reported point inside the canvas even when a drag leaves it.
        if (evX < 0)
            evX = 0;

        if (evX < 0)
            evX = 0;

        if (evX > this.activity.canvasView.getMeasuredWidth())
            evX = (float)this.activity.canvasView.getMeasuredWidth();

        if (evY < 0)
            evY = 0;

        if (evY > this.activity.canvasView.getMeasuredHeight())
            evY = (float)this.activity.canvasView.getMeasuredHeight();

        // x runs from 0 at the left to 1 at the right. y is flipped so that 1 is the top and 0 the
        // bottom. On a 400x800 canvas, a touch at (100,200) reports (0.25, 0.75).
        float x = evX * (1/(float)this.activity.canvasView.getMeasuredWidth());
        float y = 1 - (evY * (1/(float)this.activity.canvasView.getMeasuredHeight()));
        this.activity.updatePreviewPosition(x, y);

        return true;
    }
}
