/*
 * Confirm callback for the main screen's back prompt: it clears the activity's data first, then
 * opens the login confirm screen, and reports the action as handled.
 */
package com.drabenia.android.nateon.talk.main;

import com.drabenia.android.nateon.talk.common.dialog.AlertActionListener;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;

final class MainBackPressListener implements AlertActionListener {
	
	final MainActivity activity;
	
	MainBackPressListener(MainActivity activityArg) {
		activity = activityArg;
	}
	
	@Override
	public final boolean onConfirm() {
		activity.clearData();
		TalkIntentLauncher.openLoginConfirm(activity.context);
		return true;
	}
}
