/*
 * A custom view that keeps the finger drawing in an offscreen ARGB bitmap, with an optional
 * background photo beneath it. Touches arrive through onTouchEvent or through touchDown, touchMove
 * and touchUp. They build a smoothed path that onDraw shows while the finger is down and that is
 * committed to the bitmap on lift. In erase mode, points and lines go straight into the bitmap
 * instead. createCanvas and setBackground also run onDraw on the offscreen canvas itself. The
 * activity's mode and paint are read for each stroke.
 */
package com.drabenia.android.nateon.talk.note;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

final class PaintCanvasView extends View
{
    private static final float MOVE_THRESHOLD = 4.0F;
    final NoteFingerPaintActivity activity;
    private Bitmap bitmap = null;
    private Bitmap backgroundBitmap = null;
    private Rect backgroundRect = null;
    private Canvas canvas = null;
    private Path path = null;
    private Paint paint = null;
    /**
     * Set when a stroke ends or a background is applied, and cleared only by createCanvas. Callers
     * read it through isModified.
     */
    private boolean modified = false;
    /**
     * The last accepted touch point, which also serves as the control point of the next curve
     * segment.
     */
    private float lastX = 0.0F;
    private float lastY = 0.0F;

    public PaintCanvasView(NoteFingerPaintActivity activity, Context context)
    {
        super(context);
        this.activity = activity;
        this.path = new Path();
        // This paint only draws the offscreen bitmap; strokes use the
        // activity's paint.
        this.paint = new Paint(Paint.DITHER_FLAG);
    }

    private void endStroke()
    {
        this.modified = true;
        // Except in mode 6, the pending path is finished at the last point, drawn into the bitmap
        // and reset, so onDraw no longer shows it separately.
        if (this.activity.mode != 6)
        {
            this.path.lineTo(this.lastX, this.lastY);
            this.canvas.drawPath(this.path, this.activity.paint);
            this.path.reset();
        }
    }

    private void startStroke(float x, float y)
    {
        // Erase mode draws directly into the bitmap and keeps no path, so nothing is left waiting
        // for touch-up.
        if (this.activity.mode == NoteFingerPaintActivity.MODE_ERASE)
            this.canvas.drawPoint(x, y, this.activity.paint);
        
		else
        {
            this.path.reset();
            this.path.moveTo(x, y);
            // The 0.1-pixel curve gives the path a segment at the touch point, so a tap with no
            // movement still has something to draw.
            this.path.quadTo(x, y, x + 0.1F, 1.0F * 0.1F + y);
        }
        this.lastX = x;
        this.lastY = y;
    }

    private void continueStroke(float x, float y)
    {
        float dx = Math.abs(x - this.lastX);
        float dy = Math.abs(y - this.lastY);
        // Moves of under 4 pixels on both axes are ignored and lastX and lastY stay put, so jitter
        // adds no segments. From (10,10), a move to (12,13) is dropped and a move to (15,11) is
        // accepted.
        if (dx >= 4.0F || dy >= 4.0F)
        {
            if (this.activity.mode == NoteFingerPaintActivity.MODE_ERASE)
            {
                float startX = this.lastX;
                float startY = this.lastY;
                this.canvas.drawLine(startX, startY, x, y, this.activity.paint);
            }
            else
            {
                float cpX = this.lastX;
                float cpY = this.lastY;
                // Each segment ends halfway between the previous point and the new one, with the
                // previous point as its control. Going from (0,0) to (8,4) ends the segment at
                // (4,2), which keeps the curve smooth through every point.
                float endX = (cpX + x) / 2.0F;
                float endY = (cpY + y) / 2.0F;
                this.path.quadTo(cpX, cpY, endX, endY);
            }
            this.lastX = x;
            this.lastY = y;
        }
    }

    public final void touchDown(float x, float y)
    {
        startStroke(x, y);
    }

    public final void createCanvas(int width, int height)
    {
        // Replaces the drawing with a blank bitmap of the given size and also resets the
        // background photo and the modified flag.
        this.modified = false;
        this.backgroundBitmap = null;
        this.backgroundRect = null;
        this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas(this.bitmap);
        onDraw(this.canvas);
        invalidate();
    }

    public final void setBackground(int width, int height, Bitmap bitmap)
    {
        this.modified = true;
        // The previous background is recycled, so the caller hands over the new bitmap and must
        // not use the old one afterwards.
        if (this.backgroundBitmap != null)
            this.backgroundBitmap.recycle();
        this.backgroundBitmap = bitmap;
        int bitmapHeight = bitmap.getHeight();
        int bitmapWidth = bitmap.getWidth();
        int left = 0;
        int top = 0;
        int right = bitmapWidth;
        int bottom = bitmapHeight;
        // The rect centers the bitmap within width by height at its own size. A 600x400 bitmap in
        // a 720x1280 area gives left 60, top 440, right 660 and bottom 840. A larger bitmap gets
        // negative offsets and is cropped equally on both sides.
        if (width != bitmapWidth)
            left = (width - bitmapWidth) / 2;
        

        if (height != bitmapHeight)
            top = (height - bitmapHeight) / 2;
        
        
		if (bitmapWidth != width)
            right = bitmapWidth + (width - bitmapWidth) / 2;
        
        
        if (bitmapHeight != height)
            bottom = bitmapHeight + (height - bitmapHeight) / 2;

        this.backgroundRect = new Rect(left, top, right, bottom);
        // The offscreen canvas must already exist, created by onSizeChanged or createCanvas,
        // because onDraw runs on it here.
        onDraw(this.canvas);
        invalidate();
    }

    public final boolean isModified()
    {
        return this.modified;
    }

    public final void touchUp()
    {
        endStroke();
    }

    public final void touchMove(float x, float y)
    {
        continueStroke(x, y);
    }

    @Override
    protected final void onDraw(Canvas canvas)
    {
        // Drawing order is white, the background fitted into backgroundRect, the committed
        // strokes, then the stroke still in progress.
        canvas.drawColor(Color.WHITE);
        if (this.backgroundBitmap != null)
            canvas.drawBitmap(this.backgroundBitmap, null, this.backgroundRect, null);
        
        canvas.drawBitmap(this.bitmap, 0.0F, 0.0F, this.paint);
        canvas.drawPath(this.path, this.activity.paint);
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // The bitmap is made only on the first size change. Later resizes keep the existing
        // drawing at its original size.
        if (this.bitmap == null)
        {
            this.bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            this.canvas = new Canvas(this.bitmap);
            onDraw(this.canvas);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            {
                startStroke(x, y);
                break;
            }

            case MotionEvent.ACTION_UP:
            {
                endStroke();
                break;
            }

            case MotionEvent.ACTION_MOVE:
            {
                continueStroke(x, y);
                break;
            }
        }
        // Returning true for every action keeps this view receiving the rest of each gesture.
        return true;
    }
}
