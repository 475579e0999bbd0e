package com.drabenia.android.nateon.talk.buddy;

/**
 * Defines event listener for classes managing view selection
 */

public interface SelectionChangeListener {

    /**
     * View selection state has changed
     */
    void onChanged(boolean isModified);
}
