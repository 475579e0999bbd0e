/*
 * Keeps a reference to its wrapper, but run() is empty, so the thread ends as soon as it starts.
 */
package com.mb.mediaengine;

class AudioStressTestingThread extends Thread
{
    final AudioStressTestingWrapper wrapper;

    AudioStressTestingThread(AudioStressTestingWrapper wrapper) {
    	super();
    	this.wrapper = wrapper;
    }
    public void run() {
    }

}
