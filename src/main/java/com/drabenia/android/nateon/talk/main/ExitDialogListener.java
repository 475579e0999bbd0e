/*
 * Handles the two buttons of a confirm dialog for MainActivity. Cancel finishes the activity and
 * then restarts the app through AppRestarter with the separate host activity. Confirm opens the
 * server host URL in an external viewer and finishes the activity. Both report the click as
 * handled.
 */
package com.drabenia.android.nateon.talk.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.drabenia.android.nateon.talk.common.AppRestarter;
import com.drabenia.android.nateon.talk.common.dialog.ConfirmListener;
import com.drabenia.android.nateon.talklib.calendar.TalkShortcutUtils;

final class ExitDialogListener implements ConfirmListener {
	
	final MainActivity activity;
	/**
	 * A separate activity reference, used only for the restart on cancel.
	 */
	private final Activity hostActivity;
	
	ExitDialogListener(MainActivity activityArg, Activity activity) {
		super();
		this.activity = activityArg;
		hostActivity = activity;
	}
	
	@Override
	public final boolean onCancelButtonClick() {
		activity.finish();
		
		AppRestarter.restartApp(hostActivity);
		
		return true;
	}
	
	@Override
	public final boolean onConfirmButtonClick()
	{
		String url = TalkShortcutUtils.getServerHost(activity);
		Intent intent	= new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK starts the viewer in its own task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		// Finishing comes after startActivity, so the viewer launch is requested before this
		// screen closes.
		activity.finish();
		return true;
	}
}
