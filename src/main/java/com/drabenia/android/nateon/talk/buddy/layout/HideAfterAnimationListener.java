/*
 * Animation listener that sets the indexer strip GONE when its fade-out ends; the start and repeat
 * callbacks do nothing.
 */
package com.drabenia.android.nateon.talk.buddy.layout;

import android.view.View;
import android.view.animation.Animation;

final class HideAfterAnimationListener implements
		android.view.animation.Animation.AnimationListener {

	@Override
	public final void onAnimationEnd(Animation animation) {
		owner.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	final BuddyIndexerView owner;


	HideAfterAnimationListener(BuddyIndexerView buddyindexerview) {
		owner = buddyindexerview;		
	} 
}
