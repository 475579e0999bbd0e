package com.ti.voip;

import java.nio.ByteBuffer;

/**
 * Handle for a decoded video frame handed to ProxyVideoConsumer.consume, with the same pointer, ownership and delete rules as VideoRTPPacketData.
 */
public class ProxyVideoFrame {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ProxyVideoFrame(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ProxyVideoFrame obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        tiVoIPJNI.delete_ProxyVideoFrame(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  public long getContent(ByteBuffer buffer, long capacity) {
    return tiVoIPJNI.ProxyVideoFrame_getContent(swigCPtr, this, buffer, capacity);
  }

  public long getSize() {
    return tiVoIPJNI.ProxyVideoFrame_getSize(swigCPtr, this);
  }

}
