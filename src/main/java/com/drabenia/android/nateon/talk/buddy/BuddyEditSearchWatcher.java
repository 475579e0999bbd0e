/*
 * Reacts to edits of the search box so that the activity's filter, expand states and clear button
 * follow the text; only onTextChanged does any work.
 */
package com.drabenia.android.nateon.talk.buddy;

import android.text.Editable;
import android.text.TextWatcher;

final class BuddyEditSearchWatcher implements TextWatcher {

    final BuddyListEditActivity activity;

    BuddyEditSearchWatcher(BuddyListEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Delegates to the one-argument constructor and ignores the byte.
     */
    BuddyEditSearchWatcher(BuddyListEditActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void afterTextChanged(final Editable s) { }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Non-empty text saves the expand states once. Empty or null text restores the saved expand
        // states and clears the search.
        if (s != null && s.length() > 0) {
            activity.saveExpandStates();
            // Text starting with a space leaves the filter unchanged, so " ab" still saves the
            // expand states and shows the clear button but does not filter.
            if (s.charAt(0) != ' ')
                activity.setFilterText(s);
            activity.searchLayout.showClearButton();
        } else {
            activity.restoreExpandStates();
            activity.setFilterText(null);
            activity.searchLayout.hideClearButton();
        }
    }
}
