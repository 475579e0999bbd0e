/*
 * Wraps a native RTP packet record held by address, with the same ownership and delete() rules as
 * VideoRTP. getContent hands a caller's buffer and capacity to native code, while getSize and
 * getModifyPacketType read values from the same record.
 */
package com.ti.voip;

import java.nio.ByteBuffer;

public class VideoRTPPacketData {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected VideoRTPPacketData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VideoRTPPacketData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        tiVoIPJNI.delete_VideoRTPPacketData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  /**
   * The buffer and capacity go to native code unchanged, and Java does not compare capacity with
   * the buffer's real size.
   */
  public long getContent(ByteBuffer buffer, long capacity) {
    return tiVoIPJNI.VideoRTPPacketData_getContent(swigCPtr, this, buffer, capacity);
  }

  public long getSize() {
    return tiVoIPJNI.VideoRTPPacketData_getSize(swigCPtr, this);
  }

  public int getModifyPacketType() {
    return tiVoIPJNI.VideoRTPPacketData_getModifyPacketType(swigCPtr, this);
  }

}
