/*
 * Handles the settings button shown in place of recommendations by asking in a ConfirmDialog
 * whether to allow buddy recommendations.
 */
package com.drabenia.android.nateon.talk.buddy;

import android.view.View;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talk.common.dialog.ConfirmDialog;

final class BuddyAddSettingClickListener implements View.OnClickListener {
    final BuddyAddListAdapter adapter;

    BuddyAddSettingClickListener(BuddyAddListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this.adapter.context, R.string.recommend_allow_popup, R.string.recommend_allow_popup_desc);
        // The yes and no labels come from resources; BuddyConfirmListener receives the choice and
        // is given this listener, so it can reach the adapter.
        confirmDialog.setButtonTexts(this.adapter.context.getString(R.string.yes), this.adapter.context.getString(R.string.no), new BuddyConfirmListener(this));
        confirmDialog.show();
    }
}
