/*
 * Feeds the add screen's search box into the activity. Empty text clears the search and hides the
 * clear button; other text becomes the search query and shows the clear button.
 */
package com.drabenia.android.nateon.talk.buddy;

import android.text.Editable;
import android.text.TextWatcher;

final class BuddyAddSearchWatcher implements TextWatcher {
    final BuddyListAddActivity activity;

    BuddyAddSearchWatcher(BuddyListAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null || s.length() <= 0) {
            this.activity.refreshBySearchText(null);
            this.activity.searchLayout.hideClearButton();
            return;
        }
        // Text starting with a space doesn't refresh the search, so the previous results stay, but
        // the clear button is still shown.
        if (s.charAt(0) != ' ') {
            this.activity.refreshBySearchText(String.valueOf(s));
        }
        this.activity.searchLayout.showClearButton();
    }
}
