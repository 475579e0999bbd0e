/*
 * Callback with one no-argument method that signals completion.
 */
package com.drabenia.android.nateon.talk.buddy;

public interface BuddyLoadCallback {
	public void onComplete();
}
