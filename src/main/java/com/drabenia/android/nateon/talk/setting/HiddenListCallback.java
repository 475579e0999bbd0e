package com.drabenia.android.nateon.talk.setting;

import android.view.View;

import com.drabenia.android.nateon.talk.buddy.ServiceEventListener;

/**
 * Service callback for the hidden list screen. It shows progress on start and dismisses it when
 * the response arrives.
 */
final class HiddenListCallback implements ServiceEventListener {

	final BuddyHiddenListActivity activity;
	
	HiddenListCallback(BuddyHiddenListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onStart(String action) {
		BuddyHiddenListActivity.startProcessing(activity);
	}

	@Override
	public final void onResponseReceived() {
		BuddyHiddenListActivity.finishProcessing(activity);	
	}

	/**
	 * Refreshes whatever success says, because the adapter reloads its rows from the database. The
	 * empty view then follows the reloaded count.
	 */
	@Override
	public final void onResponse(boolean success, int status, String method,
			Object param) {
		// Refresh list's state
		activity.adapter.notifyDataSetChanged();
		if(activity.adapter.isEmpty()) {
			activity.emptyView.setVisibility(View.VISIBLE);
		} else {
			activity.emptyView.setVisibility(View.GONE);
		}
	}
}
