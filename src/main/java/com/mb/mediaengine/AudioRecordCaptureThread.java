/*
 * Reads 16-bit mono samples from the wrapper's AudioRecord, one frame at a time, and measures each
 * full frame's mean absolute amplitude. The running maximum and running average go into static
 * fields of AudioRecordWrapper, which the wrapper's start() resets just before it starts this
 * thread. The loop runs until flag_stop becomes nonzero or the recorder leaves the recording
 * state. The samples are dropped after they are measured, so this thread only produces statistics
 * and log lines.
 */
package com.mb.mediaengine;

import android.media.AudioRecord;
import android.os.Process;

import java.nio.ByteBuffer;

class AudioRecordCaptureThread extends Thread
{
    final AudioRecordWrapper wrapper;

    AudioRecordCaptureThread(AudioRecordWrapper wrapper) {
    	super();
    	this.wrapper = wrapper;
    }
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
        @SuppressWarnings("unused")
		ByteBuffer bytebuffer = ByteBuffer.allocateDirect(wrapper.m_frameSize);
        
        // m_frameSize counts bytes and each sample takes two, so a 320-byte frame gives a
        // 160-short array.
        short samples[] = new short[wrapper.m_frameSize / 2];
        while(AudioRecordWrapper.flag_stop == 0 &&
        	wrapper.m_audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            int read = wrapper.m_audioRecord.read(samples, 0, wrapper.m_frameSize / 2);
            
            int frameLength = samples.length;
            // Short reads and negative error codes are skipped, so only complete frames change the
            // statistics.
            if (read == frameLength){
            	long totalVolume = 0, tempVolume = 0, x = 0;
            	for (int k = 0; k < read; k += 1){
            		x += 1;
            		if (samples[k] >= 0) {
            			tempVolume = samples[k];
            		}
            		else {
            			tempVolume = -samples[k];
            		}
            		
            		totalVolume += tempVolume;
            	}
            	
            	if (x > 0) {
            		// mean absolute amplitude of this frame
            		tempVolume = totalVolume / read;
                	if (AudioRecordWrapper.maxVolume <= tempVolume){
                		AudioRecordWrapper.maxVolume = tempVolume;
                	}
                	if (AudioRecordWrapper.calculateNum > 0) {
                		// Incremental mean by integer division: with count 3 and average 100, a
                		// frame mean of 140 gives sum 440, count 4 and average 110.
                		long sumVolume = AudioRecordWrapper.calculateNum*AudioRecordWrapper.avarageVolume + tempVolume;
                		AudioRecordWrapper.calculateNum += 1;
                		AudioRecordWrapper.avarageVolume = sumVolume / AudioRecordWrapper.calculateNum;
                	}
                	else {
                		AudioRecordWrapper.calculateNum += 1;
                		AudioRecordWrapper.avarageVolume = tempVolume;
                	}
            	}
            	

                MELog.LogE(AudioRecordWrapper.TAG, 
                		"j="+ read
                		+ ",now=" + tempVolume
                		+ "max=" + AudioRecordWrapper.maxVolume
                		+ ",avarage=" + AudioRecordWrapper.avarageVolume
                		+ ",x=" + x);
            }
            // The short sleep yields between reads; an interrupt is only printed and the loop goes
            // on.
            try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        }
    }

}
