/*
 * Reacts to successful service responses on the add screen; failed responses produce nothing here.
 * An invite result shows a popup whose message is picked by result code and formatted with the
 * response data. A contact add removes the matching recommended entry from BuddyDatabase and
 * reloads the adapter. The allow-recommend and recommend-buddy responses only reload the adapter,
 * which starts a new BuddyLoadTask.
 */
package com.drabenia.android.nateon.talk.buddy;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talk.common.dialog.PopupAlertDialog;
import com.drabenia.android.nateon.talklib.cache.BuddyDatabase;

/**
 * Handles buddy-add service events for the add screen. Progress is shown on start and hidden once
 * the response arrives.
 */
final class BuddyAddResultHandler implements ServiceEventListener {
    final BuddyListAddActivity activity;

    BuddyAddResultHandler(BuddyListAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart(String action) {
        this.activity.showProgress();
    }

    @Override
    public final void onResponseReceived() {
        this.activity.hideProgress();
    }

    @Override
    public final void onResponse(boolean success, int resultCode, String action, Object data) {
        if (success) {
            PopupAlertDialog dialog;
            if (action.equals("com.drabenia.android.nateon.talk.action.REQUEST_FRIEND_INVITE")) {
                // 220 picks recommend_invite_popup_desc_02, 1103 picks desc_03, and any other code
                // picks the plain desc; each is formatted with data as its only argument.
                if (resultCode == 220) {
                    dialog = new PopupAlertDialog(this.activity.context, this.activity.context.getString(R.string.recommend_invite_popup), String.format(this.activity.context.getString(R.string.recommend_invite_popup_desc_02), new Object[]{data}));
                } else if (resultCode == 1103) {
                    dialog = new PopupAlertDialog(this.activity.context, this.activity.context.getString(R.string.recommend_invite_popup), String.format(this.activity.context.getString(R.string.recommend_invite_popup_desc_03), new Object[]{data}));
                } else {
                    dialog = new PopupAlertDialog(this.activity.context, this.activity.context.getString(R.string.recommend_invite_popup), String.format(this.activity.context.getString(R.string.recommend_invite_popup_desc), new Object[]{data}));
                }
                dialog.show();
            } else if (action.equals("com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_ADD")) {
                // Here data must be a String, since it is cast and passed to
                // deleteRecommendedBuddy; the entry is removed from the cache before the adapter
                // reloads.
                BuddyDatabase.getInstance(this.activity.context).deleteRecommendedBuddy((String) data);
                this.activity.adapter.notifyDataSetChanged();
            } else if (action.equals("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_ALLOW_BUDDY_RECOMMEND")) {
                this.activity.adapter.notifyDataSetChanged();
            } else if (action.equals("com.drabenia.android.nateon.talk.action.REQUEST_RECOMMEND_BUDDY")) {
                this.activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
