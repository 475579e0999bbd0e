/*
 * Relays raw audio data. The received MBRawData is copied field by field into a new object, which
 * is sent to the wrapper's raw data handler when one is set.
 */
package com.mb.mediaengine;

import android.os.Handler;
import android.os.Message;

class MediaEngineAudioWrapper$8 extends Handler {
	final MediaEngineAudioWrapper wrapper;

	MediaEngineAudioWrapper$8(MediaEngineAudioWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void handleMessage(Message message) {
		// obj is read with no null check, so a null obj throws as soon as its fields are read.
		MBRawData received = (MBRawData) message.obj;
		Message forwardMessage = Message.obtain();
		MBRawData copy = new MBRawData();
		copy.pData = received.pData;
		copy.len = received.len;
		copy.sampleRate = received.sampleRate;
		copy.CodecType = received.CodecType;
		forwardMessage.obj = copy;
		if (this.wrapper.RawDataEventHandler != null)
			this.wrapper.RawDataEventHandler.sendMessage(forwardMessage);
	}
}
