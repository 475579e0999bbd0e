/*
 * Wraps a native video producer addressed by swigCPtr. The public constructor creates the native
 * object for a chroma, takes ownership of it and connects this object as its director, and every
 * other method forwards the address and this to tiVoIPJNI. Frames go in through push, and
 * rotation, flip and bitmap display are plain native setters and getters.
 */
package com.ti.voip;

import java.nio.ByteBuffer;

/**
 * Java handle for the native video producer plugin, with the same pointer, ownership and delete
 * rules as VideoRTP. The engine calls prepare, start, stop and pause on a subclass through the
 * director; frames reach the engine through push.
 */
public class ProxyVideoProducer {
  private long swigCPtr;
  /**
   * Cleared before the native free, so a repeated delete skips the free.
   */
  protected boolean swigCMemOwn;

  protected ProxyVideoProducer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ProxyVideoProducer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that finalize and an explicit delete cannot both free the object; the address
   * is zeroed even when nothing was freed.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        tiVoIPJNI.delete_ProxyVideoProducer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ProxyVideoProducer(tmedia_chroma_t chroma) {
    this(tiVoIPJNI.new_ProxyVideoProducer(chroma.swigValue()), true);
    // Needs swigCPtr, so it follows the native construction; it lets native code call this
    // object's Java methods.
    tiVoIPJNI.ProxyVideoProducer_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  /**
   * A subclass goes through the SwigExplicit call, which runs the base native code rather than
   * dispatching back into its override; start, pause and stop choose the same way.
   */
  public int prepare(int width, int height, int fps) {
    return (getClass() == ProxyVideoProducer.class) ? tiVoIPJNI.ProxyVideoProducer_prepare(swigCPtr, this, width, height, fps) : tiVoIPJNI.ProxyVideoProducer_prepareSwigExplicitProxyVideoProducer(swigCPtr, this, width, height, fps);
  }

  public int start() {
    return (getClass() == ProxyVideoProducer.class) ? tiVoIPJNI.ProxyVideoProducer_start(swigCPtr, this) : tiVoIPJNI.ProxyVideoProducer_startSwigExplicitProxyVideoProducer(swigCPtr, this);
  }

  public int pause() {
    return (getClass() == ProxyVideoProducer.class) ? tiVoIPJNI.ProxyVideoProducer_pause(swigCPtr, this) : tiVoIPJNI.ProxyVideoProducer_pauseSwigExplicitProxyVideoProducer(swigCPtr, this);
  }

  public int stop() {
    return (getClass() == ProxyVideoProducer.class) ? tiVoIPJNI.ProxyVideoProducer_stop(swigCPtr, this) : tiVoIPJNI.ProxyVideoProducer_stopSwigExplicitProxyVideoProducer(swigCPtr, this);
  }

  public void setActivate(boolean enabled) {
    tiVoIPJNI.ProxyVideoProducer_setActivate(swigCPtr, this, enabled);
  }

  /**
   * Both overloads pass size separately from the buffer; the second adds a payload type and maps
   * to the other native overload.
   */
  public int push(ByteBuffer buffer, long size) {
    return tiVoIPJNI.ProxyVideoProducer_push__SWIG_0(swigCPtr, this, buffer, size);
  }

  public int push(ByteBuffer buffer, long size, int payloadType) {
    return tiVoIPJNI.ProxyVideoProducer_push__SWIG_1(swigCPtr, this, buffer, size, payloadType);
  }

  public void setRotation(int rot) {
    tiVoIPJNI.ProxyVideoProducer_setRotation(swigCPtr, this, rot);
  }

  public int getRotation() {
    return tiVoIPJNI.ProxyVideoProducer_getRotation(swigCPtr, this);
  }

  public void setFlip(boolean flip) {
    tiVoIPJNI.ProxyVideoProducer_setFlip(swigCPtr, this, flip);
  }

  public boolean getFlip() {
    return tiVoIPJNI.ProxyVideoProducer_getFlip(swigCPtr, this);
  }

  public int setVideoDisplayBitmapON(ByteBuffer bitmap, int width, int height) {
    return tiVoIPJNI.ProxyVideoProducer_setVideoDisplayBitmapON(swigCPtr, this, bitmap, width, height);
  }

  public int setVideoDisplayBitmapOFF() {
    return tiVoIPJNI.ProxyVideoProducer_setVideoDisplayBitmapOFF(swigCPtr, this);
  }

  public static boolean registerPlugin() {
    return tiVoIPJNI.ProxyVideoProducer_registerPlugin();
  }

}
