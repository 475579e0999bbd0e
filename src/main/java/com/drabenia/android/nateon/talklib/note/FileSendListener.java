/*
 * Callback handed the message id of a note whose send timer fired.
 */
package com.drabenia.android.nateon.talklib.note;

public interface FileSendListener {
	public void onMessageSent(long messageID);
}
