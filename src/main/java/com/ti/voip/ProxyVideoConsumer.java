/*
 * Wraps a native video consumer addressed by swigCPtr. The public constructor creates the native
 * object for a chroma, takes ownership of it and connects this object as its director, and every
 * other method forwards the address and this to tiVoIPJNI. delete, also called from finalize,
 * frees an owned object at most once and then zeroes the address.
 */
package com.ti.voip;

import java.nio.ByteBuffer;

/**
 * Java handle for the native video consumer plugin, with the same pointer, ownership and delete
 * rules as VideoRTP. The engine hands decoded frames to consume and calls prepare, start, stop and
 * pause on a subclass through the director.
 */
public class ProxyVideoConsumer {
  /**
   * Native address; it is 0 after delete.
   */
  private long swigCPtr;
  /**
   * Cleared before the native free, so a repeated delete skips the free.
   */
  protected boolean swigCMemOwn;

  protected ProxyVideoConsumer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ProxyVideoConsumer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that finalize and an explicit delete cannot both free the object; a handle
   * that does not own its object only drops the address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        tiVoIPJNI.delete_ProxyVideoConsumer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ProxyVideoConsumer(tmedia_chroma_t chroma) {
    this(tiVoIPJNI.new_ProxyVideoConsumer(chroma.swigValue()), true);
    // Runs after the native object exists because the connect needs swigCPtr; it lets native code
    // call this object's Java methods.
    tiVoIPJNI.ProxyVideoConsumer_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  /**
   * The exact class uses the plain native call, while a subclass uses the SwigExplicit call, which
   * runs the base native code instead of dispatching back into the override; start, pause, stop
   * and consume make the same choice.
   */
  public int prepare(int width, int height, int fps) {
    return (getClass() == ProxyVideoConsumer.class) ? tiVoIPJNI.ProxyVideoConsumer_prepare(swigCPtr, this, width, height, fps) : tiVoIPJNI.ProxyVideoConsumer_prepareSwigExplicitProxyVideoConsumer(swigCPtr, this, width, height, fps);
  }

  public int start() {
    return (getClass() == ProxyVideoConsumer.class) ? tiVoIPJNI.ProxyVideoConsumer_start(swigCPtr, this) : tiVoIPJNI.ProxyVideoConsumer_startSwigExplicitProxyVideoConsumer(swigCPtr, this);
  }

  public int pause() {
    return (getClass() == ProxyVideoConsumer.class) ? tiVoIPJNI.ProxyVideoConsumer_pause(swigCPtr, this) : tiVoIPJNI.ProxyVideoConsumer_pauseSwigExplicitProxyVideoConsumer(swigCPtr, this);
  }

  public int stop() {
    return (getClass() == ProxyVideoConsumer.class) ? tiVoIPJNI.ProxyVideoConsumer_stop(swigCPtr, this) : tiVoIPJNI.ProxyVideoConsumer_stopSwigExplicitProxyVideoConsumer(swigCPtr, this);
  }

  public int consume(ProxyVideoFrame frame) {
    return (getClass() == ProxyVideoConsumer.class) ? tiVoIPJNI.ProxyVideoConsumer_consume(swigCPtr, this, ProxyVideoFrame.getCPtr(frame), frame) : tiVoIPJNI.ProxyVideoConsumer_consumeSwigExplicitProxyVideoConsumer(swigCPtr, this, ProxyVideoFrame.getCPtr(frame), frame);
  }

  public void setActivate(boolean enabled) {
    tiVoIPJNI.ProxyVideoConsumer_setActivate(swigCPtr, this, enabled);
  }

  public int setVideoDisplayBitmapON(ByteBuffer bitmap, int width, int height) {
    return tiVoIPJNI.ProxyVideoConsumer_setVideoDisplayBitmapON(swigCPtr, this, bitmap, width, height);
  }

  public int setVideoDisplayBitmapOFF() {
    return tiVoIPJNI.ProxyVideoConsumer_setVideoDisplayBitmapOFF(swigCPtr, this);
  }

  public void setRotation(int rot) {
    tiVoIPJNI.ProxyVideoConsumer_setRotation(swigCPtr, this, rot);
  }

  public int getRotation() {
    return tiVoIPJNI.ProxyVideoConsumer_getRotation(swigCPtr, this);
  }

  public int convertYUV2RGB(ByteBuffer yuv, ByteBuffer rgb, int width, int height) {
    return tiVoIPJNI.ProxyVideoConsumer_convertYUV2RGB(swigCPtr, this, yuv, rgb, width, height);
  }

  public static boolean registerPlugin() {
    return tiVoIPJNI.ProxyVideoConsumer_registerPlugin();
  }

}
