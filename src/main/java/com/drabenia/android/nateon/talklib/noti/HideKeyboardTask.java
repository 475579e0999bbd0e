/*
 * Hides the soft keyboard of the notification toast activity. It asks the input method service to
 * close any input tied to the window of the activity's dummy edit field, and runs as a Runnable.
 */
package com.drabenia.android.nateon.talklib.noti;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * 토스트 화면의 키보드를 숨김
 */
final class HideKeyboardTask implements Runnable {
	final NotiToastActivity activity;

	HideKeyboardTask(NotiToastActivity notiToastActivity) {
		activity = notiToastActivity;
	}

	@Override
	public final void run() {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.dummyEdit.getWindowToken(), 0);
	}
}
