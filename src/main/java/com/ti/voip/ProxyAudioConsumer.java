package com.ti.voip;

/**
 * Java handle for the native audio consumer (speaker side) plugin. The audio runs in the media engine, so the video
 * engine only drives it through the director calls below.
 */
public class ProxyAudioConsumer {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ProxyAudioConsumer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public int prepare(int sampleRate, int channels, int pollIntervalMs) {
    return (getClass() == ProxyAudioConsumer.class) ? tiVoIPJNI.ProxyAudioConsumer_prepare(swigCPtr, this, sampleRate, channels, pollIntervalMs) : tiVoIPJNI.ProxyAudioConsumer_prepareSwigExplicitProxyAudioConsumer(swigCPtr, this, sampleRate, channels, pollIntervalMs);
  }

  public int start() {
    return (getClass() == ProxyAudioConsumer.class) ? tiVoIPJNI.ProxyAudioConsumer_start(swigCPtr, this) : tiVoIPJNI.ProxyAudioConsumer_startSwigExplicitProxyAudioConsumer(swigCPtr, this);
  }

  public int pause() {
    return (getClass() == ProxyAudioConsumer.class) ? tiVoIPJNI.ProxyAudioConsumer_pause(swigCPtr, this) : tiVoIPJNI.ProxyAudioConsumer_pauseSwigExplicitProxyAudioConsumer(swigCPtr, this);
  }

  public int stop() {
    return (getClass() == ProxyAudioConsumer.class) ? tiVoIPJNI.ProxyAudioConsumer_stop(swigCPtr, this) : tiVoIPJNI.ProxyAudioConsumer_stopSwigExplicitProxyAudioConsumer(swigCPtr, this);
  }

}
