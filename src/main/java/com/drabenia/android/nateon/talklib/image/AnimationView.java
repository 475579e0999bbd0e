package com.drabenia.android.nateon.talklib.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import com.drabenia.android.nateon.R;

/**
 * Plays the arrow movie resource in an endless loop, redrawing every frame over a light grey fill.
 */
public class AnimationView extends View {
	private Movie movie;

	private long startTime;

	private AnimationView(Context context) {
		super(context);
		setFocusable(true);
		
		movie = Movie.decodeStream(context.getResources().openRawResource(R.drawable.arrow));
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public AnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);

		InputStream is = context.getResources().openRawResource(R.drawable.arrow);
		try {
			movie = Movie.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
	      // We draw the background ourselves.
	      canvas.drawColor(0xFFCCCCCC);
	      
	      // First, we declare some parameters
		   Paint paint = new Paint();
		   paint.setAntiAlias(true);
			// And update a modulo time...
			long now = SystemClock.uptimeMillis();
			// Zero means the loop has not started yet, so the first draw fixes its origin.
			if (startTime == 0) { // first time
				startTime = now;
			}
			
			// Draw the movie
			if (movie != null) {
				int dur = movie.duration();
				// A zero duration would make the modulo below divide by zero, so a one-second loop
				// is assumed.
				if (dur == 0) {
					dur = 1000;
				}
				// This is the position inside the current loop. For example, a duration of 800 ms
				// with 2500 ms elapsed gives 100.
				int relTime = (int)((now - startTime) % dur);
				movie.setTime(relTime);
				movie.draw(canvas, 0, 0);
				
	         // Invalidate the canvas, resulting in a new drawing pass after this one
				invalidate();
			}
	}
}
