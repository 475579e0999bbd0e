/*
 * Holds the native address of a decoded picture and whether this handle owns it; getContent and
 * getSize query the picture through tiVoIPJNI. delete, also run by finalize, frees an owned
 * picture at most once and then zeroes the address, after which every read passes address 0 to
 * native code.
 */
package com.ti.voip;

import java.nio.ByteBuffer;

/**
 * Handle for a decoded picture handed to VideoRTP.decodeCallback, with the same pointer, ownership and delete rules as VideoRTPPacketData.
 */
public class VideoDecodeData {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected VideoDecodeData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VideoDecodeData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        tiVoIPJNI.delete_VideoDecodeData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  public long getContent(ByteBuffer buffer, long capacity) {
    return tiVoIPJNI.VideoDecodeData_getContent(swigCPtr, this, buffer, capacity);
  }

  public long getSize() {
    return tiVoIPJNI.VideoDecodeData_getSize(swigCPtr, this);
  }

}
