/*
 * Drives the main list's search box. Empty text restores the saved group expansion states, clears
 * the search, and hides both the clear button and the search button row. Other text expands all
 * groups, runs the search, shows the clear button and, for users who aren't global users, shows a
 * search button labelled with the query.
 */
package com.drabenia.android.nateon.talk.buddy;

import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;

final class BuddySearchWatcher implements TextWatcher {
    final BuddyListActivity activity;

    BuddySearchWatcher(BuddyListActivity activity) {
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
            this.activity.restoreGroupStates();
            this.activity.refreshBySearchText(null);
            this.activity.searchLayout.hideClearButton();
            this.activity.searchButtonLayout.setVisibility(View.GONE);
            return;
        }
        this.activity.expandAllGroups();
        // Text starting with a space skips the search refresh, but groups are still expanded and
        // the buttons are still shown.
        if (s.charAt(0) != ' ') {
            this.activity.refreshBySearchText(s);
        }
        this.activity.searchLayout.showClearButton();
        if (!SettingHelper.isGlobalUser(this.activity.context)) {
            // The query is HTML-escaped before it is formatted into search_text and parsed by
            // Html.fromHtml, so markup typed into the query shows as literal text.
            this.activity.searchButtonText.setText(Html.fromHtml(String.format(this.activity.getString(R.string.search_text), TextUtils.htmlEncode(s.toString()))));
            this.activity.searchButtonLayout.setVisibility(View.VISIBLE);
        }
    }
}
