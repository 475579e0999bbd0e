/*
 * Handles the buttons of the upgrade dialog. Cancel saves the view mode in UpgradeStore. Confirm
 * opens the server host URL in an external viewer without finishing the activity. Both reset the
 * activity's upgradeShown flag to false and report the click as handled.
 */
package com.drabenia.android.nateon.talk.main;

import android.content.Intent;
import android.net.Uri;

import com.drabenia.android.nateon.lib.preference.UpgradeStore;
import com.drabenia.android.nateon.talk.common.dialog.ConfirmListener;
import com.drabenia.android.nateon.talklib.calendar.TalkShortcutUtils;

final class StoreUpdateDialogListener implements ConfirmListener {
	
	final MainActivity activity;
	
	StoreUpdateDialogListener(MainActivity activityArg) {
		activity = activityArg;
	}
	
	@Override
	public final boolean onCancelButtonClick() {
		UpgradeStore upgradeStore	= UpgradeStore.getInstance(activity.context);
		upgradeStore.saveViewMode(activity.context);
		activity.upgradeShown = false;
		return true;
	}

	@Override
	public final boolean onConfirmButtonClick()
	{
		String url = TalkShortcutUtils.getServerHost(activity);
		Intent intent	= new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK starts the viewer in its own task, and the activity stays open behind it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		activity.upgradeShown = false;
		return true;
	}
}
