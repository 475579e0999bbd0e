/*
 * Handler for the notification toast activity. Any message it receives, whatever its what value,
 * re-enables the activity's keyguard lock and then finishes the activity.
 */
package com.drabenia.android.nateon.talklib.noti;

import android.os.Handler;
import android.os.Message;

final class ToastHandler extends Handler {
	final NotiToastActivity activity;

	private ToastHandler(NotiToastActivity notiToastActivity) {
		activity = notiToastActivity;
	}

	ToastHandler(NotiToastActivity notiToastActivity, byte marker) {
		this(notiToastActivity);
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.keyguardLock.reenableKeyguard();
		activity.finish();
	}	
}
