/*
 * Holds the native address of an encoded frame and whether this handle owns it. The content, size,
 * marker flag and duration are read from the native frame through tiVoIPJNI on every call, and the
 * Java side stores none of them. delete, also run by finalize, frees an owned frame at most once
 * and then zeroes the address.
 */
package com.ti.voip;

import java.nio.ByteBuffer;

/**
 * Handle for an encoded frame handed to VideoRTP.encodeCallback, with the same pointer, ownership and delete rules as VideoRTPPacketData.
 */
public class VideoEncodeData {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected VideoEncodeData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VideoEncodeData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        tiVoIPJNI.delete_VideoEncodeData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  public long getContent(ByteBuffer buffer, long capacity) {
    return tiVoIPJNI.VideoEncodeData_getContent(swigCPtr, this, buffer, capacity);
  }

  public long getSize() {
    return tiVoIPJNI.VideoEncodeData_getSize(swigCPtr, this);
  }

  public boolean isMarker() {
    return tiVoIPJNI.VideoEncodeData_isMarker(swigCPtr, this);
  }

  public long getDuration() {
    return tiVoIPJNI.VideoEncodeData_getDuration(swigCPtr, this);
  }

}
