/*
 * Feeds the wrapper's AudioTrack from its inputStream, one frame-sized byte buffer at a time, and
 * updates AudioTrackWrapper's static volume statistics for every fully written chunk. The loop
 * ends on flag_stop, when the track stops playing, at end of stream, or on a read error. After any
 * exit it closes the stream and clears the wrapper's inputStream and aFile. So inputStream must be
 * set before start().
 */
package com.mb.mediaengine;

import android.media.AudioTrack;
import android.os.Process;

import java.io.IOException;
import java.nio.ByteBuffer;

class AudioTrackCaptureThread extends Thread {
	final AudioTrackWrapper wrapper;

	AudioTrackCaptureThread(AudioTrackWrapper wrapper) {
		super();
		this.wrapper = wrapper;
	}

	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
		@SuppressWarnings("unused")
		ByteBuffer bytebuffer = ByteBuffer.allocateDirect(wrapper.m_frameSize);
		byte[] buffer = new byte[wrapper.m_frameSize];
		
		int length = buffer.length;
		while (AudioTrackWrapper.flag_stop == 0
				&& wrapper.m_audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {

			try {
				// A read can return fewer bytes than the buffer holds; length then limits the
				// write to the bytes actually read.
				if ((length = wrapper.inputStream.read(buffer)) == -1) {
					break;
				}
			} catch (IOException e1) {
				e1.printStackTrace();
				break;
			}

			int written = wrapper.m_audioTrack.write(buffer, 0, length);
			if (written == length) {
				long totalVolume = 0, tempVolume = 0, x = 0;
				// Amplitude is measured per signed byte, not per 16-bit sample, so each value lies
				// between 0 and 128.
				for (int k = 0; k < written; k += 1) {
					x += 1;
					if (buffer[k] >= 0) {
						tempVolume = buffer[k];
					} else {
						tempVolume = -buffer[k];
					}

					totalVolume += tempVolume;
				}

				if (x > 0) {
					// mean absolute amplitude of this frame
					tempVolume = totalVolume / written;
					if (AudioTrackWrapper.maxVolume <= tempVolume) {
						AudioTrackWrapper.maxVolume = tempVolume;
					}
					if (AudioTrackWrapper.calculateNum > 0) {
						long sumVolume = AudioTrackWrapper.calculateNum
								* AudioTrackWrapper.avarageVolume + tempVolume;
						AudioTrackWrapper.calculateNum += 1;
						AudioTrackWrapper.avarageVolume = sumVolume
								/ AudioTrackWrapper.calculateNum;
					} else {
						AudioTrackWrapper.calculateNum += 1;
						AudioTrackWrapper.avarageVolume = tempVolume;
					}
				}

				MELog.LogE(AudioTrackWrapper.TAG, "j=" + written + ",now=" + tempVolume + "max="
						+ AudioTrackWrapper.maxVolume + ",avarage="
						+ AudioTrackWrapper.avarageVolume + ",x=" + x);
			}
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		// Also reached after a break on end of stream or IOException, so the stream is closed on
		// every exit path.
		try {
			wrapper.inputStream.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		wrapper.inputStream = null;
		wrapper.aFile = null;
	}

}
