package com.ti.voip;

/**
 * Java handle for the native audio producer (microphone side) plugin. The audio runs in the media engine, so the video
 * engine only drives it through the director calls below.
 */
public class ProxyAudioProducer {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ProxyAudioProducer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public int prepare(int sampleRate, int channels, int pollIntervalMs) {
    return (getClass() == ProxyAudioProducer.class) ? tiVoIPJNI.ProxyAudioProducer_prepare(swigCPtr, this, sampleRate, channels, pollIntervalMs) : tiVoIPJNI.ProxyAudioProducer_prepareSwigExplicitProxyAudioProducer(swigCPtr, this, sampleRate, channels, pollIntervalMs);
  }

  public int start() {
    return (getClass() == ProxyAudioProducer.class) ? tiVoIPJNI.ProxyAudioProducer_start(swigCPtr, this) : tiVoIPJNI.ProxyAudioProducer_startSwigExplicitProxyAudioProducer(swigCPtr, this);
  }

  public int pause() {
    return (getClass() == ProxyAudioProducer.class) ? tiVoIPJNI.ProxyAudioProducer_pause(swigCPtr, this) : tiVoIPJNI.ProxyAudioProducer_pauseSwigExplicitProxyAudioProducer(swigCPtr, this);
  }

  public int stop() {
    return (getClass() == ProxyAudioProducer.class) ? tiVoIPJNI.ProxyAudioProducer_stop(swigCPtr, this) : tiVoIPJNI.ProxyAudioProducer_stopSwigExplicitProxyAudioProducer(swigCPtr, this);
  }

}
