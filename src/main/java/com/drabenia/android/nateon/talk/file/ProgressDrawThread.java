/*
 * Draws a progress bar with a text label onto a ProgressView's surface from its own thread, one
 * frame after another while running stays true. Each frame reads the view's size and
 * ProgressView's static label, labelSize and progressValue, so another thread changes what is
 * shown just by updating those fields. stopThread ends the loop after the current frame.
 */
package com.drabenia.android.nateon.talk.file;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

final class ProgressDrawThread extends Thread {
    final ProgressView view;
    /**
     * Cleared by stopThread and checked once per frame.
     */
    boolean running;
    Paint paint;
    LinearGradient gradient;

    public ProgressDrawThread(ProgressView progressView) {
        super();
        running = true;
        paint = new Paint();
        gradient = null;
        view = progressView;
        running = true;
        paint.setAntiAlias(true);
        // Vertical gradient from y 0 to 15 that fills the progress part. CLAMP paints rows 15 to
        // 17 of the bar in the end color.
        gradient = new LinearGradient(0.0F, 0.0F, 0.0F, 15F, 0xff00ff00,
                0xff000000, Shader.TileMode.CLAMP);
        paint.setColor(0xff000000);
        paint.setTextSize(16F);
    }

    /**
     * Draws one frame in the same layout as run: a box 18 pixels high with a one-pixel border, the
     * bar color from y 19 to the bottom, then the filled part and the label.
     */
    private void drawProgress(Canvas canvas) {
        canvas.drawRect(0.0F, 0.0F, view.surfaceWidth, 18F, paint);
        paint.setColor(-1);
        canvas.drawRect(1.0F, 1.0F, view.surfaceWidth - 1, 17F, paint);
        paint.setColor(ProgressView.barColor);
        canvas.drawRect(0.0F, 19F, view.surfaceWidth, view.surfaceHeight,
                paint);
        if (ProgressView.labelSize != 0) {
            // Scales progressValue to the surface width: width 200, labelSize 50 and progress 25
            // give 200 / 50 * 25 = 100 pixels. The float cast keeps the ratio from being cut to an
            // integer; for example width 100 and labelSize 300 would otherwise give 0.
            float f = ((float) view.surfaceWidth / ProgressView.labelSize)
                    * ProgressView.progressValue;
            paint.setShader(gradient);
            canvas.drawRect(1.0F, 1.0F, f, 17F, paint);
            paint.setShader(null);
            paint.setColor(0xff000000);
            // The text reads label, two spaces, labelSize, " / ", progressValue, as in "name  50 /
            // 25", and is drawn 2 pixels above the bottom edge.
            canvas.drawText((new StringBuilder(
                    String.valueOf(ProgressView.label))).append("  ").append(
                    ProgressView.labelSize).append(" / ").append(
                    ProgressView.progressValue).toString(), 1.0F,
                    view.surfaceHeight - 2, paint);
        }
    }

    public final void stopThread() {
        running = false;
        // Wakes any thread waiting on this object's monitor after running has been cleared.
        synchronized (this) {
            notify();
        }
    }

    public final void notifyUpdate() {
        synchronized (this) {
            notify();
        }
    }

    /**
     * Frames follow each other without waiting. Each frame locks the canvas, draws while holding
     * the holder's monitor, and in finally posts any canvas it got.
     */
    public final void run() {
        Canvas canvas = null;
        while (running) {
            // lockCanvas returns null while the surface is not available. Drawing then throws, the
            // exception is swallowed, nothing is posted and the next pass tries again.
            canvas = view.surfaceHolder.lockCanvas();
            try {
                synchronized (view.surfaceHolder) {
                    paint.setColor(0xff000000);
                    canvas.drawRect(0.0F, 0.0F, view.surfaceWidth, 18F, paint);
                    paint.setColor(-1);
                    canvas.drawRect(1.0F, 1.0F, view.surfaceWidth - 1, 17F,
                            paint);
                    paint.setColor(ProgressView.barColor);
                    canvas.drawRect(0.0F, 19F, view.surfaceWidth,
                            view.surfaceHeight, paint);
                    // With a zero labelSize, only the frame and the bar color are drawn, which
                    // avoids dividing by zero in the width.
                    if (ProgressView.labelSize != 0) {
                        float f = ((float) view.surfaceWidth / ProgressView.labelSize)
                                * ProgressView.progressValue;
                        paint.setShader(gradient);
                        canvas.drawRect(1.0F, 1.0F, f, 17F, paint);
                        paint.setShader(null);
                        paint.setColor(0xff000000);
                        canvas.drawText((new StringBuilder(
                                String.valueOf(ProgressView.label)))
                                .append("  ").append(ProgressView.labelSize)
                                .append(" / ").append(
                                        ProgressView.progressValue).toString(),
                                1.0F, view.surfaceHeight - 2, paint);
                    }
                }
            } catch (Exception exception) {
            } finally {
                if (canvas != null) {
                    view.surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }
}
