/*
 * Owns a mono 16-bit PCM AudioRecord and the one capture thread that drains it. start() resets the
 * static volume statistics, clears flag_stop, starts recording and starts the thread. stop() sets
 * flag_stop, waits 200 ms so the loop can see it, then stops the recorder. The flag and statistics
 * are static, so every instance shares them.
 */
package com.mb.mediaengine;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class AudioRecordWrapper {
    static final String TAG = "AudioRecordWrapper";

    int m_pjmediaStreamPtr;
    AudioRecord m_audioRecord;
    AudioRecordCaptureThread m_captureThread;
    int m_frameSize;

    static int flag_stop = 1;
    static long maxVolume = 0;
    static long avarageVolume = 0;
    static int calculateNum = 0;

    public AudioRecordWrapper() {
    }

    public AudioRecordWrapper(int samplesPerSec, int framesize) {
        int bufferSize = AudioRecord.getMinBufferSize(samplesPerSec, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        m_frameSize = framesize;
        MELog.LogV(TAG, "AudioRecord audioSource 1,min buffer=" + bufferSize + ",framesize=" + m_frameSize);
        // The buffer must hold at least two frames: with framesize 320 and a device minimum of
        // 512, it is raised to 640.
        if (bufferSize < m_frameSize * 2) {
            bufferSize = m_frameSize * 2;
        }
        // At 44100 Hz or higher, a fixed 8192 replaces both the device minimum and the frame-based
        // size.
        if (samplesPerSec >= 44100) {
            bufferSize = 8192;
        }
        m_audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT,
                samplesPerSec,  AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        // A Thread can be started only once, so a second start() on the same wrapper throws, and
        // the exception is caught and printed.
        m_captureThread = new AudioRecordCaptureThread(this);
    }

    public void release()
    {
        m_audioRecord.release();
        m_audioRecord = null;
    }

    public void start() {
        try {
            calculateNum = 0;
            maxVolume = 0;
            avarageVolume = 0;
            flag_stop = 0;
            m_audioRecord.startRecording();
            m_captureThread.start();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        try {
        	flag_stop = 1;
            Thread.sleep(200);
            m_audioRecord.stop();
            calculateNum = 0;
        }catch (Exception e) {
            // If the sleep or the recorder stop throws, this path joins the capture thread
            // instead, which returns once its loop exits.
            try {
            	flag_stop = 1;
                m_captureThread.join();
                calculateNum = 0;
            } catch (Exception e2) {
                e2.printStackTrace();
                e.printStackTrace();
            }
        }
    }


}
