/*
 * Owns a streaming mono 16-bit AudioTrack on the voice-call stream and the thread that fills it
 * from inputStream. It follows the same start/stop and static-statistics protocol as
 * AudioRecordWrapper. It also turns an image file into a 176x144 array of ARGB pixels.
 */
package com.mb.mediaengine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.File;
import java.io.InputStream;

public class AudioTrackWrapper {
	static final String TAG = "AudioTrackWrapper";
	File aFile = null;
	InputStream inputStream = null;
	/**
	 * One reused buffer of 176*144 = 25344 ints; each call to getRGBDataFromFileName overwrites it
	 * and returns this same array.
	 */
	private int[] bColorBuff = new int[176 * 144];
	
	int m_pjmediaStreamPtr;
	AudioTrack m_audioTrack;
	AudioTrackCaptureThread m_captureThread;
	int m_frameSize;

	static int flag_stop = 1;
	static long maxVolume = 0;
	static long avarageVolume = 0;
	static int calculateNum = 0;

	public AudioTrackWrapper() {
	}

	public AudioTrackWrapper(int samplesPerSec, int framesize) {
		int bufferSize = AudioTrack.getMinBufferSize(samplesPerSec,
				AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		m_frameSize = framesize;
		MELog.LogV(TAG, "AudioRecord audioSource 0,min buffer=" + bufferSize + ",framesize="
				+ m_frameSize);
		// The track buffer is raised to at least two frames in bytes, as in the recording wrapper.
		if (bufferSize < m_frameSize * 2) {
			bufferSize = m_frameSize * 2;
		}

        m_audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL,
                samplesPerSec, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize,
                AudioTrack.MODE_STREAM);
		m_captureThread = new AudioTrackCaptureThread(this);
	}
    /**
     * Decodes the file at full size, scales it to 176x144 if it differs, converts it to RGB_565,
     * then reads the pixels as ARGB ints. Returns null if the file cannot be decoded or memory
     * runs out.
     */
    public int[] getRGBDataFromFileName(String filename){
    	try {
	        Bitmap mBitmap;
	        Bitmap newbmp = null;
	        Bitmap convertBmp = null;

	        // load image from file.

	        BitmapFactory.Options opt = new BitmapFactory.Options();

	        opt.inSampleSize = 1;

	        mBitmap = BitmapFactory.decodeFile(filename, opt);
	        if(mBitmap == null){
	        	MELog.LogW(TAG, "no the file or file invalid:" + filename);
	        	return null;
	        }
	        // Pixel data
	        // create a new bmp for deal with color convertion
	        if ((mBitmap.getWidth() == 176) && (mBitmap.getHeight() == 144)) {
	            // The RGB_565 copy cuts colour to 5/6/5 bits before getPixels widens it back to
	            // 32-bit ARGB.
	            convertBmp = mBitmap.copy(Bitmap.Config.RGB_565, false);
	            MELog.LogW(TAG, "getRGBDataFromFileName: original size is same.");
	        }
	        else {
	            MELog.LogW(TAG, "getRGBDataFromFileName: scaled size.");
	            newbmp = Bitmap.createScaledBitmap(mBitmap, 176,
	                                               144, 
	                                               false);

	            convertBmp =
	                newbmp.copy(Bitmap.Config.RGB_565, false);
	        }

	        // get pixels in RGb
	        convertBmp.getPixels(bColorBuff, 0, 176, 0, 0, 176, 144);

	        MELog.LogW(TAG, "file name:"+ filename + ";color len=" + bColorBuff.length);

	        // Release bitmap
	        mBitmap.recycle();
	        // newbmp exists only when scaling happened, so it is recycled only in that case.
	        if(newbmp != null)
	            newbmp.recycle();
	        convertBmp.recycle();
    	}
        catch (OutOfMemoryError e) {
            MELog.LogW(TAG, "out of memory:" + e);
            return null;
        }
        return bColorBuff;
    
    }
	public void release() {
		m_audioTrack.release();
		m_audioTrack = null;
	}

	/**
	 * The capture thread reads inputStream, so it must be assigned before this call.
	 */
	public void start() {
		try {
			calculateNum = 0;
			maxVolume = 0;
			avarageVolume = 0;
			flag_stop = 0;
			m_audioTrack.play();
			m_captureThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Once the thread exits, it closes the stream and nulls inputStream and aFile, so a new stream
	 * must be supplied before any later use.
	 */
	public void stop() {
		try {
			flag_stop = 1;
			Thread.sleep(200);
			m_audioTrack.stop();
			calculateNum = 0;
		} catch (Exception e) {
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
