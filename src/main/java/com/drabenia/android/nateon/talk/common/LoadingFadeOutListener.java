/*
 * Animation callback that finishes hiding a LoadingLayout once its fade-out animation ends.
 */
package com.drabenia.android.nateon.talk.common;

import android.view.View;
import android.view.animation.Animation;

final class LoadingFadeOutListener implements Animation.AnimationListener {
	final LoadingLayout loadingLayout;

	LoadingFadeOutListener(LoadingLayout loadingLayout) {
		this.loadingLayout = loadingLayout;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		loadingLayout.setVisibility(View.GONE);

		if (loadingLayout.loadingImage != null) {
			loadingLayout.loadingImage.clearAnimation();
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

}
