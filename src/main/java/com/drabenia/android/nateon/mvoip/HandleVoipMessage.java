package com.drabenia.android.nateon.mvoip;

import android.os.Handler;

/**
 * The in-call screen's handler for video call messages; the runnables posted to it reach the
 * screen through activity.
 */
class HandleVoipMessage extends Handler {

	final VoipInCallActivity activity;

	HandleVoipMessage(VoipInCallActivity activity) {
		this.activity = activity;
	}
}
