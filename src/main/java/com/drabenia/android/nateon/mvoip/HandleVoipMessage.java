package com.drabenia.android.nateon.mvoip;

import android.os.Handler;

/**
 * The in-call screen's handler for video call messages; the runnables posted to it reach the
 * screen through this$0.
 */
class HandleVoipMessage extends Handler {

	final VoipInCallActivity this$0;

	HandleVoipMessage(VoipInCallActivity activity) {
		this$0 = activity;
	}
}
