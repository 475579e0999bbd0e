/*
 * Receives the letter of the index entry under the user's finger.
 */
package com.drabenia.android.nateon.talk.buddy.layout;

public interface IndexerListener {
    public abstract void onLetterChanged(String letter);
}
