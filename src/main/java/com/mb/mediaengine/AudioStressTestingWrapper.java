/*
 * Gives a stress-test thread the same start/stop protocol as the audio wrappers. It has its own
 * static stop flag and volume fields, and start() and stop() reset them. The test object passed to
 * the constructor is only stored.
 */
package com.mb.mediaengine;

public class AudioStressTestingWrapper {
    static final String TAG = "AudioStressTesting";

    MobilexMediaEngineTest m_test;
    AudioStressTestingThread m_stressThread;

    static int flag_stop = 1;
    static long maxVolume = 0;
    static long avarageVolume = 0;
    static int calculateNum = 0;

    public AudioStressTestingWrapper(int a, int b) {
    }

    public AudioStressTestingWrapper(MobilexMediaEngineTest test) {
    	m_test = test;
    }

    public void release()
    {
    }

    public void start() {
        try {
            calculateNum = 0;
            maxVolume = 0;
            avarageVolume = 0;
            flag_stop = 0;
            m_stressThread.start();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        try {
        	flag_stop = 1;
            // The join in the handler below is reached only if this sleep throws; otherwise stop()
            // returns without waiting for the thread.
            Thread.sleep(200);
            calculateNum = 0;
        }catch (Exception e) {
            try {
            	flag_stop = 1;
            	m_stressThread.join();
                calculateNum = 0;
            } catch (Exception e2) {
                e2.printStackTrace();
                e.printStackTrace();
            }
        }
    }


}
