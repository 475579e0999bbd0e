/*
 * Draws a one-dab preview of the current brush at the center of this view, reading the activity's
 * mode and paint afresh on every draw.
 */
package com.drabenia.android.nateon.talk.note;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

final class BrushPreviewView  extends View
{
   final NoteFingerPaintActivity activity;

    /**
     * Outline paint used only for the erase preview: a 1-pixel anti-aliased stroke.
     */
    private Paint strokePaint = null;

    public BrushPreviewView(NoteFingerPaintActivity activity, Context context)
    {
        super(context);
        this.activity = activity;
        this.strokePaint = new Paint();
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(1.0F);
        this.strokePaint.setAntiAlias(true);
    }

    protected final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // In erase mode the circle's diameter equals the paint's stroke width. In other modes a
        // single point drawn with the activity paint shows its color, width and effect at once.
        if (activity.mode == NoteFingerPaintActivity.MODE_ERASE)
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, activity.paint.getStrokeWidth() / 2.0F, this.strokePaint);
        else
            canvas.drawPoint(getWidth() / 2, getHeight() / 2, activity.paint);
    }
}
