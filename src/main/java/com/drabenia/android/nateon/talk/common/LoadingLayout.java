/*
 * Translucent black overlay inflated from buddy_loading, holding a loading image. It starts
 * hidden. Showing it makes it visible, rotates the image and fades the overlay in. Fading out
 * hands off to LoadingFadeOutListener, which hides the overlay and stops the image animation once
 * the fade finishes.
 */
package com.drabenia.android.nateon.talk.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drabenia.android.nateon.R;

public class LoadingLayout extends LinearLayout {
	private Context context = null;
	ImageView loadingImage;

	/**
	 * Returns the overlay to its initial state: hidden, with the same dim background that init
	 * applies.
	 */
	private void reset() {
		setVisibility(View.GONE);

		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		// setAlpha replaces only the alpha byte, so opaque black becomes 0x50000000: black at 80
		// of 255 opacity.
		paint.setAlpha(80);
		setBackgroundColor(paint.getColor());
	}

	private LoadingLayout(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.buddy_loading, this, true);
		loadingImage = (ImageView) findViewById(R.id.loading_img);
		setVisibility(View.GONE);

		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setAlpha(80);
		setBackgroundColor(paint.getColor());
	}

	/*
	 * Shows the layout with a rotating image and fades it in.
	 */
	private void showLoading() {
		setVisibility(View.VISIBLE);

		if (loadingImage != null) {
			Animation animLoadingRotation = AnimationUtils.loadAnimation(
					context, R.anim.loading_rotate);
			loadingImage.startAnimation(animLoadingRotation);
		}

		Animation anim = AnimationUtils.loadAnimation(context,
				R.anim.indexer_fade_in);
		// Keeps the final frame of the fade applied after the animation ends, so the overlay stays
		// at its end opacity.
		anim.setFillAfter(true);
		this.startAnimation(anim);
	}

	/**
	 * Visibility is not changed here. The GONE state is set by LoadingFadeOutListener only when
	 * the fade-out animation ends.
	 */
	private void fadeOut() {
		Animation anim = AnimationUtils.loadAnimation(context,
				R.anim.indexer_fade_out);
		anim.setFillAfter(true);
		anim.setAnimationListener(new LoadingFadeOutListener(this));
		this.startAnimation(anim);
	}
}
