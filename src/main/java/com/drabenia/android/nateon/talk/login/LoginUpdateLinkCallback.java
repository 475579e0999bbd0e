/*
 * Handles the two buttons of the login screen's update prompt: cancel closes the login screen and
 * restarts the app through the given activity, while confirm opens the server host address with a
 * view intent and closes the login screen.
 */
package com.drabenia.android.nateon.talk.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.drabenia.android.nateon.talk.common.AppRestarter;
import com.drabenia.android.nateon.talk.common.dialog.ConfirmListener;
import com.drabenia.android.nateon.talklib.calendar.TalkShortcutUtils;

final class LoginUpdateLinkCallback implements ConfirmListener {

	/**
	 * Instantiates a new login update link callback.
	 * 
	 * @param owner
	 *            the owner
	 * @param activity
	 *            the activity
	 */
	LoginUpdateLinkCallback(LoginActivity owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public boolean onCancelButtonClick() {
		owner.finish();
		AppRestarter.restartApp(activity);

		return true;
	}

	@Override
	public boolean onConfirmButtonClick() {
		String url = TalkShortcutUtils.getServerHost(owner.context);
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task, apart from the login screen
		// that finishes right after.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		owner.startActivity(intent);
		owner.finish();

		return true;
	}

	/** The activity. */
	private final Activity activity;

	/** The owner. */
	final LoginActivity owner;
}
