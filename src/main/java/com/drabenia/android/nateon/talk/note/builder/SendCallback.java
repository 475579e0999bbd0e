/*
 * Callback notified when a background task starts and with its integer result.
 */
package com.drabenia.android.nateon.talk.note.builder;

public interface SendCallback {
    void onTaskStart();
    void onResult(int result);
}
