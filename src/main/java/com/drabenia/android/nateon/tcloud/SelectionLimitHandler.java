/*
 * The adapter calls this callback around each checkbox toggle. Before a pick it warns when five
 * items are already selected. Afterwards it enables the send button while one or more items stay
 * selected, and disables it at zero.
 */
package com.drabenia.android.nateon.tcloud;

import android.app.AlertDialog;

import com.drabenia.android.nateon.R;

final class SelectionLimitHandler implements LoadCallback {
	final TCloudContentListActivity activity;
	
	SelectionLimitHandler(TCloudContentListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onStart() {
		// Runs before the pick is counted, so a count of five means this pick would pass the cap.
		if (activity.adapter != null && activity.adapter.getSelectedCount() >= 5) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
			builder.setMessage(R.string.tcloud_dialog_message);
			builder.setNegativeButton(R.string.ok, new LimitDialogDismissListener(this));
			builder.show();
		}
	}

	@Override
	public final void onFinish() {
		if (activity.adapter != null) {
			if (activity.adapter.getSelectedCount() == 0) {
				activity.disableSendButton();
			} else {
				activity.enableSendButton();
			}
		}
	}
}
