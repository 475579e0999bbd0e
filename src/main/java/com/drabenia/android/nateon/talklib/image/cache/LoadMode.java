/*
 * Chooses how ImageLoader dispatches downloads; CORRECT is the default.
 */
package com.drabenia.android.nateon.talklib.image.cache;

public enum LoadMode {
	NO_DOWNLOADED_DRAWABLE, NO_ASYNC_TASK, CORRECT, REMOTE;
}
