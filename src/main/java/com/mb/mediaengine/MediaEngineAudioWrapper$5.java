/*
 * Relays RTCP statistics. It logs the channel, loss and jitter of the report it receives, copies
 * all seven fields into a new report and sends that report to the wrapper's RTCP handler when one
 * is set.
 */
package com.mb.mediaengine;

import android.os.Handler;
import android.os.Message;

class MediaEngineAudioWrapper$5 extends Handler {
	final MediaEngineAudioWrapper wrapper;

	MediaEngineAudioWrapper$5(MediaEngineAudioWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void handleMessage(Message message) {
		MBRTCPReport received = (MBRTCPReport) message.obj;
		// A null report is ignored: nothing is logged or forwarded.
		if (received != null) {
			MELog.LogW("MediaEngineAudioWrapper", "RTCPStatics - id "
					+ received.channelid + "  totalloss "
					+ received.totalloss + "  losspercent "
					+ received.losspercent + "  jitter "
					+ received.jitter);
			Message forwardMessage = Message.obtain();
			// A new object is sent, so the receiver does not share the report object that came in
			// this message.
			MBRTCPReport copy = new MBRTCPReport();
			copy.channelid = received.channelid;
			copy.totalloss = received.totalloss;
			copy.losspercent = received.losspercent;
			copy.jitter = received.jitter;
			copy.srLNTPtimestamp = received.srLNTPtimestamp;
			copy.srMNTPtimestamp = received.srMNTPtimestamp;
			copy.srTimestamp = received.srTimestamp;
			forwardMessage.obj = copy;
			if (this.wrapper.RTCPStaticsEventHandler != null)
				this.wrapper.RTCPStaticsEventHandler.sendMessage(forwardMessage);
		}
	}
}
