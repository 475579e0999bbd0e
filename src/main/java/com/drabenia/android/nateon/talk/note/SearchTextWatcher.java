/*
 * Updates NoteRoomListActivity's search screen on every edit of the search field. It refreshes the
 * room list first. It then handles one of three cases: the special search_egg view, normal results
 * with clear and search buttons, or an empty query. Only onTextChanged does work; the other two
 * callbacks are empty.
 */
package com.drabenia.android.nateon.talk.note;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;

final class SearchTextWatcher implements TextWatcher {
    final NoteRoomListActivity activity;

    SearchTextWatcher(final NoteRoomListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(final Editable editable) {
    }

    @Override
    public final void beforeTextChanged(final CharSequence text, final int start, final int count,
            final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence text, final int start, final int before, final int count) {
        this.activity.refreshRoomList();
        if (text != null && text.length() > 0) {
            // An exact match with the search_egg string hides the list, the empty view and the
            // search button before showing the special view.
            if (text.toString().equals(this.activity.getString(R.string.search_egg))) {
                this.activity.roomListView.setVisibility(View.GONE);
                this.activity.emptyView.setVisibility(View.GONE);
                this.activity.searchBtnLayout.setVisibility(View.GONE);
                this.activity.showEsterEgg();
            } else {
                this.activity.hideEsterEggView();
                this.activity.searchLayout.showClearButton();
                this.activity.roomListView.setVisibility(View.VISIBLE);
                // Global users never have the search button shown here, so it keeps whatever
                // visibility it had.
                if (!SettingHelper.isGlobalUser(this.activity.getApplicationContext())) {
                    // The typed text is put into the search_text format and the result is rendered
                    // as HTML.
                    this.activity.searchBtnTxt.setText(Html.fromHtml(String.format(this.activity.getString(R.string.search_text),
                            new Object[] { text })));
                    this.activity.searchBtnLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            this.activity.searchLayout.hideClearButton();
            this.activity.searchBtnLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The byte is ignored; this only forwards to the one-argument constructor.
     */
    SearchTextWatcher(final NoteRoomListActivity activity, final byte unused) {
        this(activity);
    }
}
