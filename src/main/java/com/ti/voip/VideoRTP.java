/*
 * Wraps a native video RTP session whose address is kept in swigCPtr, and forwards each call
 * through tiVoIPJNI with that address and this object. The public constructor creates the native
 * object, takes ownership of it and connects it to this Java object, so native code can reach the
 * overridable callback methods. swigCMemOwn decides whether delete() frees the native side.
 * finalize() and swigDirectorDisconnect() both end in delete(). After delete() the address is 0,
 * and any later call passes 0 to the native methods.
 */
package com.ti.voip;

import java.nio.ByteBuffer;

public class VideoRTP {
  /**
   * Native address of the wrapped object; it is 0 once deleted or when no object is held.
   */
  private long swigCPtr;
  /**
   * True when this wrapper must free the native object; delete() clears it before freeing, so the
   * free happens at most once.
   */
  protected boolean swigCMemOwn;

  /**
   * Wraps an existing native address, and cMemoryOwn says whether delete() may free it.
   */
  protected VideoRTP(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Gives the native address for passing an object into JNI calls; a null wrapper maps to 0.
   */
  protected static long getCPtr(VideoRTP obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Synchronized so that two threads, or a thread and the finalizer, cannot both free the same
   * address. The native free runs only when an address is held and owned, and a non-owning wrapper
   * just forgets its address. Either way swigCPtr becomes 0, so a second call does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        tiVoIPJNI.delete_VideoRTP(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Frees an owned native object when the wrapper is collected, if delete() was not called first.
   */
  protected void finalize() {
    delete();
  }

  public void setCodecs(int codecPT) {
    tiVoIPJNI.VideoRTP_setCodecs__SWIG_0(swigCPtr, this, codecPT);
  }

  /**
   * Takes separate encoder and decoder values, unlike the single-value overload above, and each
   * overload reaches its own native entry point.
   */
  public void setCodecs(int encType, int decType) {
    tiVoIPJNI.VideoRTP_setCodecs__SWIG_1(swigCPtr, this, encType, decType);
  }

  public int closeCodec() {
    return tiVoIPJNI.VideoRTP_closeCodec(swigCPtr, this);
  }

  /**
   * When this object is exactly VideoRTP, the regular native method is used. For a subclass, the
   * explicit variant is used, so an override that calls super reaches the native base behaviour
   * instead of dispatching back into the override. The data wrapper is passed both as its native
   * address (0 if null) and as itself.
   */
  public int decodeCallback(VideoDecodeData videoDecodeData) {
    return (getClass() == VideoRTP.class) ? tiVoIPJNI.VideoRTP_decodeCallback(swigCPtr, this, VideoDecodeData.getCPtr(videoDecodeData), videoDecodeData) : tiVoIPJNI.VideoRTP_decodeCallbackSwigExplicitVideoRTP(swigCPtr, this, VideoDecodeData.getCPtr(videoDecodeData), videoDecodeData);
  }

  /**
   * The buffer, offset, byte count and flag go to native code unchanged, and Java checks no bounds
   * on inBuffer.
   */
  public int decodeCodec(ByteBuffer inBuffer, int inOffset, int nbytes, int decFrameSize, boolean Ln) {
    return tiVoIPJNI.VideoRTP_decodeCodec(swigCPtr, this, inBuffer, inOffset, nbytes, decFrameSize, Ln);
  }

  /**
   * Uses the same exact-class check as decodeCallback to choose between the regular and explicit
   * native method.
   */
  public int encodeCallback(VideoEncodeData videoEncodeData) {
    return (getClass() == VideoRTP.class) ? tiVoIPJNI.VideoRTP_encodeCallback(swigCPtr, this, VideoEncodeData.getCPtr(videoEncodeData), videoEncodeData) : tiVoIPJNI.VideoRTP_encodeCallbackSwigExplicitVideoRTP(swigCPtr, this, VideoEncodeData.getCPtr(videoEncodeData), videoEncodeData);
  }

  /**
   * The buffer, offset and size are passed through unchanged, and the native int result is
   * returned as is.
   */
  public int encodeCodec(ByteBuffer outBuffer, int outOffset, int outsize) {
    return tiVoIPJNI.VideoRTP_encodeCodec(swigCPtr, this, outBuffer, outOffset, outsize);
  }

  public int getEncodeData() {
    return tiVoIPJNI.VideoRTP_getEncodeData(swigCPtr, this);
  }

  public int getLocalOffer() {
    return tiVoIPJNI.VideoRTP_getLocalOffer(swigCPtr, this);
  }

  public int openCodec() {
    return tiVoIPJNI.VideoRTP_openCodec(swigCPtr, this);
  }

  public void setBitrate(int kbps) {
    tiVoIPJNI.VideoRTP_setBitrate(swigCPtr, this, kbps);
  }

  public void setCRF(int crf) {
    tiVoIPJNI.VideoRTP_setCRF(swigCPtr, this, crf);
  }

  public void setGOP(int gop_size) {
    tiVoIPJNI.VideoRTP_setGOP(swigCPtr, this, gop_size);
  }

  public void setMpeg4Profile(int profile) {
    tiVoIPJNI.VideoRTP_setMpeg4Profile(swigCPtr, this, profile);
  }

  public void setPacketSegmentLimit(int limit) {
    tiVoIPJNI.VideoRTP_setPacketSegmentLimit(swigCPtr, this, limit);
  }

  public int setRemoteOffer(String removeOffer, int port, int mediaType) {
    return tiVoIPJNI.VideoRTP_setRemoteOffer(swigCPtr, this, removeOffer, port, mediaType);
  }

  public void setPayloadType(int payloadType) {
    tiVoIPJNI.VideoRTP_setPayloadType(swigCPtr, this, payloadType);
  }

  public void setResolution(int width, int height) {
    tiVoIPJNI.VideoRTP_setResolution(swigCPtr, this, width, height);
  }

  public void setFPS(int fps) {
    tiVoIPJNI.VideoRTP_setFPS(swigCPtr, this, fps);
  }

  public void resetNetworkQueue() {
    tiVoIPJNI.VideoRTP_resetNetworkQueue(swigCPtr, this);
  }

  public void resetJB() {
    tiVoIPJNI.VideoRTP_resetJB(swigCPtr, this);
  }

  public int getSenerReportOctetCount() {
    return tiVoIPJNI.VideoRTP_getSenerReportOctetCount(swigCPtr, this);
  }

  public int getSenerReportPacketCount() {
    return tiVoIPJNI.VideoRTP_getSenerReportPacketCount(swigCPtr, this);
  }

  public int getSenerReportPacketLost() {
    return tiVoIPJNI.VideoRTP_getSenerReportPacketLost(swigCPtr, this);
  }

  public int getSenerReportPacketLostTotal() {
    return tiVoIPJNI.VideoRTP_getSenerReportPacketLostTotal(swigCPtr, this);
  }

  public void setTimestampGap(int gap) {
    tiVoIPJNI.VideoRTP_setTimestampGap(swigCPtr, this, gap);
  }

  public void setSkipPacketLostFrame(boolean skipPacketLostFrame) {
    tiVoIPJNI.VideoRTP_setSkipPacketLostFrame(swigCPtr, this, skipPacketLostFrame);
  }

  public String getLocalIP() {
    return tiVoIPJNI.VideoRTP_getLocalIP(swigCPtr, this);
  }

  public int getRtpData() {
    return tiVoIPJNI.VideoRTP_getRtpData(swigCPtr, this);
  }

  public int getRtpRecvPacket() {
    return tiVoIPJNI.VideoRTP_getRtpRecvPacket(swigCPtr, this);
  }

  public int getRtpSendPacket() {
    return tiVoIPJNI.VideoRTP_getRtpSendPacket(swigCPtr, this);
  }

  public int getEncryptionKey() {
    return tiVoIPJNI.VideoRTP_getEncryptionKey(swigCPtr, this);
  }

  public boolean isEnabledEncryption() {
    return tiVoIPJNI.VideoRTP_isEnabledEncryption(swigCPtr, this);
  }

  public void setEnableEncryption(boolean isEnabled) {
    tiVoIPJNI.VideoRTP_setEnableEncryption(swigCPtr, this, isEnabled);
  }

  public int getLocalPort(String localIP, int localPortStart, int localPortEnd) {
    return tiVoIPJNI.VideoRTP_getLocalPort(swigCPtr, this, localIP, localPortStart, localPortEnd);
  }

  public void setEncryptionKey(int key) {
    tiVoIPJNI.VideoRTP_setEncryptionKey(swigCPtr, this, key);
  }

  public void initVideoRTP() {
    tiVoIPJNI.VideoRTP_initVideoRTP(swigCPtr, this);
  }

  public void startVideoRTP() {
    tiVoIPJNI.VideoRTP_startVideoRTP(swigCPtr, this);
  }

  public void stopVideoRTP() {
    tiVoIPJNI.VideoRTP_stopVideoRTP(swigCPtr, this);
  }

  public void setDebugLevel(int debug_level) {
    tiVoIPJNI.VideoRTP_setDebugLevel(swigCPtr, this, debug_level);
  }

  /**
   * The send, receive and RTP data callbacks each use the exact-class check from decodeCallback,
   * so a subclass calling super does not loop back into itself.
   */
  public int sendDataCallback(VideoRTPPacketData videoRTPPacketData) {
    return (getClass() == VideoRTP.class) ? tiVoIPJNI.VideoRTP_sendDataCallback(swigCPtr, this, VideoRTPPacketData.getCPtr(videoRTPPacketData), videoRTPPacketData) : tiVoIPJNI.VideoRTP_sendDataCallbackSwigExplicitVideoRTP(swigCPtr, this, VideoRTPPacketData.getCPtr(videoRTPPacketData), videoRTPPacketData);
  }

  public int recvDataCallback(VideoRTPPacketData videoRTPPacketData) {
    return (getClass() == VideoRTP.class) ? tiVoIPJNI.VideoRTP_recvDataCallback(swigCPtr, this, VideoRTPPacketData.getCPtr(videoRTPPacketData), videoRTPPacketData) : tiVoIPJNI.VideoRTP_recvDataCallbackSwigExplicitVideoRTP(swigCPtr, this, VideoRTPPacketData.getCPtr(videoRTPPacketData), videoRTPPacketData);
  }

  public int setICEServers(String stunAddress1, int stunPort1, String stunAddress2, int stunPort2, String turnAddress1, int turnPort1, String turnAddress2, int turnPort2) {
    return tiVoIPJNI.VideoRTP_setICEServers(swigCPtr, this, stunAddress1, stunPort1, stunAddress2, stunPort2, turnAddress1, turnPort1, turnAddress2, turnPort2);
  }

  /**
   * Uses the same exact-class dispatch, and the response string and its size go to native code as
   * given.
   */
  public int recvICEServerResponse(String response, int size) {
    return (getClass() == VideoRTP.class) ? tiVoIPJNI.VideoRTP_recvICEServerResponse(swigCPtr, this, response, size) : tiVoIPJNI.VideoRTP_recvICEServerResponseSwigExplicitVideoRTP(swigCPtr, this, response, size);
  }

  public void setNatConfig(int getNatFirewallPolicy, String stunHost, String username, String password) {
    tiVoIPJNI.VideoRTP_setNatConfig(swigCPtr, this, getNatFirewallPolicy, stunHost, username, password);
  }

  public int getStunPublicIpPort(String stunIP, int stunPort) {
    return tiVoIPJNI.VideoRTP_getStunPublicIpPort(swigCPtr, this, stunIP, stunPort);
  }

  public int getStunPublicPort() {
    return tiVoIPJNI.VideoRTP_getStunPublicPort(swigCPtr, this);
  }

  public String getStunPublicIP() {
    return tiVoIPJNI.VideoRTP_getStunPublicIP(swigCPtr, this);
  }

  public int getTurnPublicIpPort(String turnIP, int turnPort) {
    return tiVoIPJNI.VideoRTP_getTurnPublicIpPort(swigCPtr, this, turnIP, turnPort);
  }

  public int getTurnPublicPort() {
    return tiVoIPJNI.VideoRTP_getTurnPublicPort(swigCPtr, this);
  }

  public String getTurnPublicIP() {
    return tiVoIPJNI.VideoRTP_getTurnPublicIP(swigCPtr, this);
  }

  public int rtpDataCallback(VideoRTPPacketData videoRTPPacketData) {
    return (getClass() == VideoRTP.class) ? tiVoIPJNI.VideoRTP_rtpDataCallback(swigCPtr, this, VideoRTPPacketData.getCPtr(videoRTPPacketData), videoRTPPacketData) : tiVoIPJNI.VideoRTP_rtpDataCallbackSwigExplicitVideoRTP(swigCPtr, this, VideoRTPPacketData.getCPtr(videoRTPPacketData), videoRTPPacketData);
  }

  /**
   * Byte totals come back as double rather than int.
   */
  public double getTotalRecvBytes() {
    return tiVoIPJNI.VideoRTP_getTotalRecvBytes(swigCPtr, this);
  }

  public double getTotalSendBytes() {
    return tiVoIPJNI.VideoRTP_getTotalSendBytes(swigCPtr, this);
  }

  public int convertVideoToThumb(String vientianeImagePath, int time) {
    return tiVoIPJNI.VideoRTP_convertVideoToThumb(swigCPtr, this, vientianeImagePath, time);
  }

  public int convertVideoToThumbDone(int time) {
    // This thumbnail completion method is also overridable and uses the exact-class dispatch rule.
    return (getClass() == VideoRTP.class) ? tiVoIPJNI.VideoRTP_convertVideoToThumbDone(swigCPtr, this, time) : tiVoIPJNI.VideoRTP_convertVideoToThumbDoneSwigExplicitVideoRTP(swigCPtr, this, time);
  }

  public void setRtcpSdes(String name, String value, String tool, String type) {
    tiVoIPJNI.VideoRTP_setRtcpSdes(swigCPtr, this, name, value, tool, type);
  }

  public int getTimestampGap() {
    return tiVoIPJNI.VideoRTP_getTimestampGap(swigCPtr, this);
  }

  public int modifyRtpRecvPacket(ByteBuffer inBuffer, int len) {
    return tiVoIPJNI.VideoRTP_modifyRtpRecvPacket(swigCPtr, this, inBuffer, len);
  }

  public int modifyRtpSendPacket(ByteBuffer inBuffer, int len) {
    return tiVoIPJNI.VideoRTP_modifyRtpSendPacket(swigCPtr, this, inBuffer, len);
  }

  /**
   * in_chroma and out_chroma are plain ints, so Java checks neither against the chroma enum.
   */
  public int colorConversion(ByteBuffer in, ByteBuffer out, int in_chroma, int out_chroma, int width, int height) {
    return tiVoIPJNI.VideoRTP_colorConversion(swigCPtr, this, in, out, in_chroma, out_chroma, width, height);
  }

  public float getBppPerPixel(int chroma) {
    return tiVoIPJNI.VideoRTP_getBppPerPixel(swigCPtr, this, chroma);
  }

  public void setConsumerFrameSkip(boolean enable_frame_skip, int skip_ticks) {
    tiVoIPJNI.VideoRTP_setConsumerFrameSkip(swigCPtr, this, enable_frame_skip, skip_ticks);
  }

  public boolean isLocalRecording() {
    return tiVoIPJNI.VideoRTP_isLocalRecording(swigCPtr, this);
  }

  public int startLocalRecord(String path, int fmt) {
    return tiVoIPJNI.VideoRTP_startLocalRecord(swigCPtr, this, path, fmt);
  }

  public int stopLocalRecord() {
    return tiVoIPJNI.VideoRTP_stopLocalRecord(swigCPtr, this);
  }

  public boolean isRemoteRecording() {
    return tiVoIPJNI.VideoRTP_isRemoteRecording(swigCPtr, this);
  }

  public int startRemoteRecord(String path, int fmt) {
    return tiVoIPJNI.VideoRTP_startRemoteRecord(swigCPtr, this, path, fmt);
  }

  public int stopRemoteRecord() {
    return tiVoIPJNI.VideoRTP_stopRemoteRecord(swigCPtr, this);
  }

  public boolean isSkipPacketLostFrame() {
    return tiVoIPJNI.VideoRTP_isSkipPacketLostFrame(swigCPtr, this);
  }

  /**
   * Creates and owns a new native object, then connects it to this Java object; the connect call
   * reads swigCPtr, so it must follow this(...).
   */
  public VideoRTP() {
    this(tiVoIPJNI.new_VideoRTP(), true);
    tiVoIPJNI.VideoRTP_director_connect(this, swigCPtr, swigCMemOwn, false);
  }

  /**
   * Stops this wrapper from freeing the native object and passes the change to native code;
   * delete() then only clears the address.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    tiVoIPJNI.VideoRTP_change_ownership(this, swigCPtr, false);
  }

  /**
   * Makes this wrapper responsible for freeing the native object again and passes that change to
   * native code.
   */
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    tiVoIPJNI.VideoRTP_change_ownership(this, swigCPtr, true);
  }

  /**
   * Ownership is cleared first, so delete() drops the address without freeing the native object.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

}
