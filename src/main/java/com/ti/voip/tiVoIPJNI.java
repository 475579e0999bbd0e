/*
 * Declares the native entry points of a voice and video calling library, plus the static methods
 * that native code calls back into. Calls go from Java to native through the static natives. Each
 * instance operation passes the object's native address as a long, followed by its Java wrapper.
 * new_ functions return a fresh address and delete_ functions take one back. Calls from native
 * code come back through the SwigDirector_ methods, which dispatch virtually to the Java object,
 * so subclass overrides receive them. The static initializer runs swig_module_init when the class
 * is first initialized, so the native library must already be loaded by then.
 */
package com.ti.voip;

import java.nio.ByteBuffer;

/**
 * The class is package-private and every member is static, so only code in com.ti.voip can reach
 * these bindings directly. The annotation silences all compiler warnings across the whole class.
 */
@SuppressWarnings("all")
class tiVoIPJNI {
  /**
   * Session-manager setters take the manager's address and wrapper, then an int, a String and the
   * value, and return a boolean. The Int32 and Int64 forms differ only in whether the value is
   * passed as a Java int or long. The session side has only the 32-bit form here.
   */
  public static final native boolean MediaSessionMgr_producerSetInt32(long jarg1, MediaSessionMgr jarg1_, int jarg2, String jarg3, int jarg4);
  public static final native boolean MediaSessionMgr_producerSetInt64(long jarg1, MediaSessionMgr jarg1_, int jarg2, String jarg3, long jarg4);
  public static final native boolean MediaSessionMgr_consumerSetInt32(long jarg1, MediaSessionMgr jarg1_, int jarg2, String jarg3, int jarg4);
  public static final native boolean MediaSessionMgr_consumerSetInt64(long jarg1, MediaSessionMgr jarg1_, int jarg2, String jarg3, long jarg4);
  public static final native boolean MediaSessionMgr_sessionSetInt32(long jarg1, MediaSessionMgr jarg1_, int jarg2, String jarg3, int jarg4);
  /**
   * SafeObject has exactly four natives: create, Lock, UnLock and delete. Lock and UnLock each
   * return an int status. A caller that locks should unlock on every path, including errors,
   * because nothing in this class pairs them.
   */
  public static final native long new_SafeObject();
  public static final native int SafeObject_Lock(long jarg1, SafeObject jarg1_);
  public static final native int SafeObject_UnLock(long jarg1, SafeObject jarg1_);
  /**
   * delete_ natives take only the address, with no wrapper. Each address should reach its delete_
   * call once, since the native object is gone afterwards.
   */
  public static final native void delete_SafeObject(long jarg1);
  /**
   * The audio producer constructor takes no arguments and returns the new native address.
   * registerPlugin takes no address at all and returns a boolean.
   */
  public static final native long new_ProxyAudioProducer();
  public static final native boolean ProxyAudioProducer_registerPlugin();
  /**
   * push passes a ByteBuffer together with a long, and returns an int status.
   */
  public static final native int ProxyAudioProducer_push(long jarg1, ProxyAudioProducer jarg1_, ByteBuffer jarg2, long jarg3);
  public static final native void ProxyAudioProducer_setActivate(long jarg1, ProxyAudioProducer jarg1_, boolean jarg2);
  /**
   * prepare passes three ints after the receiver. The director upcall further down names them
   * sample rate, channel count and poll interval in milliseconds.
   */
  public static final native int ProxyAudioProducer_prepare(long jarg1, ProxyAudioProducer jarg1_, int jarg2, int jarg3, int jarg4);
  public static final native int ProxyAudioProducer_start(long jarg1, ProxyAudioProducer jarg1_);
  public static final native int ProxyAudioProducer_stop(long jarg1, ProxyAudioProducer jarg1_);
  public static final native int ProxyAudioProducer_pause(long jarg1, ProxyAudioProducer jarg1_);
  /**
   * In the usual SWIG director scheme, the plain prepare/start/stop/pause natives dispatch
   * virtually and so can land in a Java override. The SwigExplicit forms call the native base
   * implementation directly. That lets an override reach the default behavior without looping back
   * into itself.
   */
  public static final native int ProxyAudioProducer_prepareSwigExplicitProxyAudioProducer(long jarg1, ProxyAudioProducer jarg1_, int jarg2, int jarg3, int jarg4);
  public static final native int ProxyAudioProducer_startSwigExplicitProxyAudioProducer(long jarg1, ProxyAudioProducer jarg1_);
  public static final native int ProxyAudioProducer_stopSwigExplicitProxyAudioProducer(long jarg1, ProxyAudioProducer jarg1_);
  public static final native int ProxyAudioProducer_pauseSwigExplicitProxyAudioProducer(long jarg1, ProxyAudioProducer jarg1_);
  /**
   * director_connect links the Java object to its native counterpart so that native virtual calls
   * can reach the SwigDirector_ upcalls. mem_own says whether the Java side owns the native
   * memory. weak_global chooses whether native code holds a weak or a strong global reference to
   * the Java object.
   */
  public static final native void ProxyAudioProducer_director_connect(ProxyAudioProducer obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * change_ownership moves ownership of the native object between the two sides. The
   * take_or_release boolean picks the direction.
   */
  public static final native void ProxyAudioProducer_change_ownership(ProxyAudioProducer obj, long cptr, boolean take_or_release);
  /**
   * The delete_ declarations for the audio producer and consumer take the raw address only, like
   * every other delete_ in this class.
   */
  public static final native void delete_ProxyAudioProducer(long jarg1);
  public static final native long new_ProxyAudioConsumer();
  /**
   * The consumer mirrors the producer's lifecycle natives but reads data instead of writing it. It
   * has pull, while the producer has push.
   */
  public static final native boolean ProxyAudioConsumer_registerPlugin();
  public static final native void ProxyAudioConsumer_setActivate(long jarg1, ProxyAudioConsumer jarg1_, boolean jarg2);
  /**
   * pull returns a long, unlike the producer's int-returning push. It takes the same
   * buffer-plus-long argument pair.
   */
  public static final native long ProxyAudioConsumer_pull(long jarg1, ProxyAudioConsumer jarg1_, ByteBuffer jarg2, long jarg3);
  /**
   * reset takes only the receiver and reports a boolean.
   */
  public static final native boolean ProxyAudioConsumer_reset(long jarg1, ProxyAudioConsumer jarg1_);
  public static final native int ProxyAudioConsumer_prepare(long jarg1, ProxyAudioConsumer jarg1_, int jarg2, int jarg3, int jarg4);
  public static final native int ProxyAudioConsumer_start(long jarg1, ProxyAudioConsumer jarg1_);
  public static final native int ProxyAudioConsumer_stop(long jarg1, ProxyAudioConsumer jarg1_);
  public static final native int ProxyAudioConsumer_pause(long jarg1, ProxyAudioConsumer jarg1_);
  public static final native int ProxyAudioConsumer_prepareSwigExplicitProxyAudioConsumer(long jarg1, ProxyAudioConsumer jarg1_, int jarg2, int jarg3, int jarg4);
  public static final native int ProxyAudioConsumer_startSwigExplicitProxyAudioConsumer(long jarg1, ProxyAudioConsumer jarg1_);
  public static final native int ProxyAudioConsumer_stopSwigExplicitProxyAudioConsumer(long jarg1, ProxyAudioConsumer jarg1_);
  public static final native int ProxyAudioConsumer_pauseSwigExplicitProxyAudioConsumer(long jarg1, ProxyAudioConsumer jarg1_);
  public static final native void ProxyAudioConsumer_director_connect(ProxyAudioConsumer obj, long cptr, boolean mem_own, boolean weak_global);
  public static final native void ProxyAudioConsumer_change_ownership(ProxyAudioConsumer obj, long cptr, boolean take_or_release);
  public static final native void delete_ProxyAudioConsumer(long jarg1);
  /**
   * MediaSessionMgr has a delete_ but no new_ in this class. Its only other natives are the
   * setters at the top.
   */
  public static final native void delete_MediaSessionMgr(long jarg1);
  /**
   * The video producer and consumer constructors take one int, unlike the argument-free audio
   * constructors.
   */
  public static final native long new_ProxyVideoProducer(int jarg1);
  public static final native boolean ProxyVideoProducer_registerPlugin();
  /**
   * The two push overloads become distinct natives through the __SWIG_0 and __SWIG_1 suffixes. The
   * second adds one int after the long.
   */
  public static final native int ProxyVideoProducer_push__SWIG_0(long jarg1, ProxyVideoProducer jarg1_, ByteBuffer jarg2, long jarg3);
  public static final native int ProxyVideoProducer_push__SWIG_1(long jarg1, ProxyVideoProducer jarg1_, ByteBuffer jarg2, long jarg3, int jarg4);
  /**
   * resizePicture and the conversion natives pass two buffers and then int arguments straight
   * through. No size or capacity check happens in this class, so the buffers must fit the sizes
   * given.
   */
  public static final native int ProxyVideoProducer_resizePicture(long jarg1, ProxyVideoProducer jarg1_, ByteBuffer jarg2, ByteBuffer jarg3, int jarg4, int jarg5, int jarg6, int jarg7);
  public static final native int ProxyVideoProducer_convertYUV2RGB(long jarg1, ProxyVideoProducer jarg1_, ByteBuffer jarg2, ByteBuffer jarg3, int jarg4, int jarg5);
  public static final native int ProxyVideoProducer_convertRGB2YUV(long jarg1, ProxyVideoProducer jarg1_, ByteBuffer jarg2, ByteBuffer jarg3, int jarg4, int jarg5, int jarg6, int jarg7);
  /**
   * Rotation is an int and flip a boolean. Each has its own setter and getter pair on both the
   * producer and the consumer.
   */
  public static final native void ProxyVideoProducer_setRotation(long jarg1, ProxyVideoProducer jarg1_, int jarg2);
  public static final native int ProxyVideoProducer_getRotation(long jarg1, ProxyVideoProducer jarg1_);
  public static final native void ProxyVideoProducer_setFlip(long jarg1, ProxyVideoProducer jarg1_, boolean jarg2);
  public static final native boolean ProxyVideoProducer_getFlip(long jarg1, ProxyVideoProducer jarg1_);
  /**
   * Turning the display bitmap on passes a buffer and two ints. Turning it off takes only the
   * receiver, so ON and OFF are separate natives rather than one flagged call.
   */
  public static final native int ProxyVideoProducer_setVideoDisplayBitmapON(long jarg1, ProxyVideoProducer jarg1_, ByteBuffer jarg2, int jarg3, int jarg4);
  public static final native int ProxyVideoProducer_setVideoDisplayBitmapOFF(long jarg1, ProxyVideoProducer jarg1_);
  public static final native void ProxyVideoProducer_setActivate(long jarg1, ProxyVideoProducer jarg1_, boolean jarg2);
  /**
   * The video producer's lifecycle natives share the audio ones' shape, including prepare's three
   * ints.
   */
  public static final native int ProxyVideoProducer_prepare(long jarg1, ProxyVideoProducer jarg1_, int jarg2, int jarg3, int jarg4);
  public static final native int ProxyVideoProducer_start(long jarg1, ProxyVideoProducer jarg1_);
  public static final native int ProxyVideoProducer_stop(long jarg1, ProxyVideoProducer jarg1_);
  public static final native int ProxyVideoProducer_pause(long jarg1, ProxyVideoProducer jarg1_);
  public static final native int ProxyVideoProducer_prepareSwigExplicitProxyVideoProducer(long jarg1, ProxyVideoProducer jarg1_, int jarg2, int jarg3, int jarg4);
  public static final native int ProxyVideoProducer_startSwigExplicitProxyVideoProducer(long jarg1, ProxyVideoProducer jarg1_);
  public static final native int ProxyVideoProducer_stopSwigExplicitProxyVideoProducer(long jarg1, ProxyVideoProducer jarg1_);
  public static final native int ProxyVideoProducer_pauseSwigExplicitProxyVideoProducer(long jarg1, ProxyVideoProducer jarg1_);
  /**
   * Same director wiring as the audio classes, so video lifecycle calls from native code can reach
   * Java overrides.
   */
  public static final native void ProxyVideoProducer_director_connect(ProxyVideoProducer obj, long cptr, boolean mem_own, boolean weak_global);
  public static final native void ProxyVideoProducer_change_ownership(ProxyVideoProducer obj, long cptr, boolean take_or_release);
  public static final native long new_ProxyVideoConsumer(int jarg1);
  public static final native boolean ProxyVideoConsumer_registerPlugin();
  public static final native void ProxyVideoConsumer_setActivate(long jarg1, ProxyVideoConsumer jarg1_, boolean jarg2);
  /**
   * setChrome passes one int and returns nothing.
   */
  public static final native void ProxyVideoConsumer_setChrome(long jarg1, ProxyVideoConsumer jarg1_, int jarg2);
  /**
   * consume receives its frame in the same two-part form as the receiver: the frame's address
   * followed by its ProxyVideoFrame wrapper.
   */
  public static final native int ProxyVideoConsumer_consume(long jarg1, ProxyVideoConsumer jarg1_, long jarg2, ProxyVideoFrame jarg2_);
  public static final native int ProxyVideoConsumer_setVideoDisplayBitmapON(long jarg1, ProxyVideoConsumer jarg1_, ByteBuffer jarg2, int jarg3, int jarg4);
  public static final native int ProxyVideoConsumer_setVideoDisplayBitmapOFF(long jarg1, ProxyVideoConsumer jarg1_);
  public static final native void ProxyVideoConsumer_setRotation(long jarg1, ProxyVideoConsumer jarg1_, int jarg2);
  public static final native int ProxyVideoConsumer_getRotation(long jarg1, ProxyVideoConsumer jarg1_);
  public static final native void ProxyVideoConsumer_setFlip(long jarg1, ProxyVideoConsumer jarg1_, boolean jarg2);
  public static final native boolean ProxyVideoConsumer_getFlip(long jarg1, ProxyVideoConsumer jarg1_);
  public static final native int ProxyVideoConsumer_convertYUV2RGB(long jarg1, ProxyVideoConsumer jarg1_, ByteBuffer jarg2, ByteBuffer jarg3, int jarg4, int jarg5);
  /**
   * setDisplaySize takes two ints and returns a boolean rather than an int status.
   */
  public static final native boolean ProxyVideoConsumer_setDisplaySize(long jarg1, ProxyVideoConsumer jarg1_, int jarg2, int jarg3);
  public static final native int ProxyVideoConsumer_prepare(long jarg1, ProxyVideoConsumer jarg1_, int jarg2, int jarg3, int jarg4);
  public static final native int ProxyVideoConsumer_start(long jarg1, ProxyVideoConsumer jarg1_);
  public static final native int ProxyVideoConsumer_stop(long jarg1, ProxyVideoConsumer jarg1_);
  public static final native int ProxyVideoConsumer_pause(long jarg1, ProxyVideoConsumer jarg1_);
  public static final native int ProxyVideoConsumer_prepareSwigExplicitProxyVideoConsumer(long jarg1, ProxyVideoConsumer jarg1_, int jarg2, int jarg3, int jarg4);
  public static final native int ProxyVideoConsumer_startSwigExplicitProxyVideoConsumer(long jarg1, ProxyVideoConsumer jarg1_);
  public static final native int ProxyVideoConsumer_stopSwigExplicitProxyVideoConsumer(long jarg1, ProxyVideoConsumer jarg1_);
  public static final native int ProxyVideoConsumer_pauseSwigExplicitProxyVideoConsumer(long jarg1, ProxyVideoConsumer jarg1_);
  /**
   * Only the video consumer has a SwigExplicit consume, so a Java override of consume can defer to
   * the native base implementation.
   */
  public static final native int ProxyVideoConsumer_consumeSwigExplicitProxyVideoConsumer(long jarg1, ProxyVideoConsumer jarg1_, long jarg2, ProxyVideoFrame jarg2_);
  public static final native void ProxyVideoConsumer_director_connect(ProxyVideoConsumer obj, long cptr, boolean mem_own, boolean weak_global);
  public static final native void ProxyVideoConsumer_change_ownership(ProxyVideoConsumer obj, long cptr, boolean take_or_release);
  /**
   * Data objects share a pattern. getSize returns a long, and getContent takes a buffer and a long
   * and returns a long. A caller can therefore size its buffer from getSize before asking for the
   * content.
   */
  public static final native long ProxyVideoFrame_getSize(long jarg1, ProxyVideoFrame jarg1_);
  public static final native long ProxyVideoFrame_getContent(long jarg1, ProxyVideoFrame jarg1_, ByteBuffer jarg2, long jarg3);
  public static final native void delete_ProxyVideoProducer(long jarg1);
  public static final native void delete_ProxyVideoConsumer(long jarg1);
  /**
   * The frame, encode, decode and packet data classes have delete_ natives but no new_ in this
   * class. Their addresses reach Java through the consume and callback paths.
   */
  public static final native void delete_ProxyVideoFrame(long jarg1);
  /**
   * Encoded data adds isMarker and getDuration to the shared size and content pair.
   */
  public static final native long VideoEncodeData_getSize(long jarg1, VideoEncodeData jarg1_);
  public static final native long VideoEncodeData_getContent(long jarg1, VideoEncodeData jarg1_, ByteBuffer jarg2, long jarg3);
  public static final native boolean VideoEncodeData_isMarker(long jarg1, VideoEncodeData jarg1_);
  public static final native long VideoEncodeData_getDuration(long jarg1, VideoEncodeData jarg1_);
  public static final native void delete_VideoEncodeData(long jarg1);
  public static final native long VideoDecodeData_getSize(long jarg1, VideoDecodeData jarg1_);
  public static final native long VideoDecodeData_getContent(long jarg1, VideoDecodeData jarg1_, ByteBuffer jarg2, long jarg3);
  public static final native void delete_VideoDecodeData(long jarg1);
  public static final native long VideoRTPPacketData_getSize(long jarg1, VideoRTPPacketData jarg1_);
  public static final native long VideoRTPPacketData_getContent(long jarg1, VideoRTPPacketData jarg1_, ByteBuffer jarg2, long jarg3);
  /**
   * Packet data also reports an int from getModifyPacketType.
   */
  public static final native int VideoRTPPacketData_getModifyPacketType(long jarg1, VideoRTPPacketData jarg1_);
  public static final native void delete_VideoRTPPacketData(long jarg1);
  /**
   * Every VideoRTP native except new_VideoRTP and delete_VideoRTP takes the VideoRTP address
   * followed by its wrapper.
   */
  public static final native long new_VideoRTP();
  public static final native int VideoRTP_openCodec(long jarg1, VideoRTP jarg1_);
  public static final native int VideoRTP_closeCodec(long jarg1, VideoRTP jarg1_);
  /**
   * decodeCodec passes a buffer, three ints and a boolean. encodeCodec passes a buffer and two
   * ints. Both return an int.
   */
  public static final native int VideoRTP_decodeCodec(long jarg1, VideoRTP jarg1_, ByteBuffer jarg2, int jarg3, int jarg4, int jarg5, boolean jarg6);
  public static final native int VideoRTP_encodeCodec(long jarg1, VideoRTP jarg1_, ByteBuffer jarg2, int jarg3, int jarg4);
  public static final native int VideoRTP_colorConversion(long jarg1, VideoRTP jarg1_, ByteBuffer jarg2, ByteBuffer jarg3, int jarg4, int jarg5, int jarg6, int jarg7);
  /**
   * getBppPerPixel is the only native here that returns a float; it takes one int.
   */
  public static final native float VideoRTP_getBppPerPixel(long jarg1, VideoRTP jarg1_, int jarg2);
  /**
   * convertVideoToThumb takes a String and an int. Its completion is reported back through
   * convertVideoToThumbDone, which is also a director upcall further down.
   */
  public static final native int VideoRTP_convertVideoToThumb(long jarg1, VideoRTP jarg1_, String jarg2, int jarg3);
  public static final native int VideoRTP_convertVideoToThumbDone(long jarg1, VideoRTP jarg1_, int jarg2);
  /**
   * setCodecs has two overloads: one int for __SWIG_0 and two ints for __SWIG_1.
   */
  public static final native void VideoRTP_setCodecs__SWIG_0(long jarg1, VideoRTP jarg1_, int jarg2);
  public static final native void VideoRTP_setCodecs__SWIG_1(long jarg1, VideoRTP jarg1_, int jarg2, int jarg3);
  public static final native void VideoRTP_setFPS(long jarg1, VideoRTP jarg1_, int jarg2);
  public static final native void VideoRTP_setGOP(long jarg1, VideoRTP jarg1_, int jarg2);
  public static final native void VideoRTP_setBitrate(long jarg1, VideoRTP jarg1_, int jarg2);
  public static final native void VideoRTP_setResolution(long jarg1, VideoRTP jarg1_, int jarg2, int jarg3);
  public static final native void VideoRTP_setPayloadType(long jarg1, VideoRTP jarg1_, int jarg2);
  public static final native void VideoRTP_setMpeg4Profile(long jarg1, VideoRTP jarg1_, int jarg2);
  public static final native void VideoRTP_setCRF(long jarg1, VideoRTP jarg1_, int jarg2);
  public static final native void VideoRTP_setDebugLevel(long jarg1, VideoRTP jarg1_, int jarg2);
  /**
   * setRtcpSdes passes four Strings in order and returns nothing.
   */
  public static final native void VideoRTP_setRtcpSdes(long jarg1, VideoRTP jarg1_, String jarg2, String jarg3, String jarg4, String jarg5);
  public static final native int VideoRTP_getRtpSendPacket(long jarg1, VideoRTP jarg1_);
  public static final native int VideoRTP_getRtpRecvPacket(long jarg1, VideoRTP jarg1_);
  public static final native boolean VideoRTP_isLocalRecording(long jarg1, VideoRTP jarg1_);
  public static final native int VideoRTP_startLocalRecord(long jarg1, VideoRTP jarg1_, String jarg2, int jarg3);
  public static final native int VideoRTP_stopLocalRecord(long jarg1, VideoRTP jarg1_);
  public static final native boolean VideoRTP_isRemoteRecording(long jarg1, VideoRTP jarg1_);
  public static final native int VideoRTP_startRemoteRecord(long jarg1, VideoRTP jarg1_, String jarg2, int jarg3);
  public static final native int VideoRTP_stopRemoteRecord(long jarg1, VideoRTP jarg1_);
  public static final native int VideoRTP_modifyRtpSendPacket(long jarg1, VideoRTP jarg1_, ByteBuffer jarg2, int jarg3);
  public static final native int VideoRTP_modifyRtpRecvPacket(long jarg1, VideoRTP jarg1_, ByteBuffer jarg2, int jarg3);
  public static final native int VideoRTP_getEncodeData(long jarg1, VideoRTP jarg1_);
  public static final native int VideoRTP_getRtpData(long jarg1, VideoRTP jarg1_);
  /**
   * getLocalOffer takes no arguments. setRemoteOffer and getLocalPort each take a String and two
   * ints and return an int.
   */
  public static final native int VideoRTP_getLocalOffer(long jarg1, VideoRTP jarg1_);
  public static final native int VideoRTP_setRemoteOffer(long jarg1, VideoRTP jarg1_, String jarg2, int jarg3, int jarg4);
  public static final native int VideoRTP_getLocalPort(long jarg1, VideoRTP jarg1_, String jarg2, int jarg3, int jarg4);
  public static final native void VideoRTP_resetJB(long jarg1, VideoRTP jarg1_);
  public static final native void VideoRTP_setTimestampGap(long jarg1, VideoRTP jarg1_, int jarg2);
  public static final native int VideoRTP_getTimestampGap(long jarg1, VideoRTP jarg1_);
  public static final native void VideoRTP_setPacketSegmentLimit(long jarg1, VideoRTP jarg1_, int jarg2);
  public static final native void VideoRTP_resetNetworkQueue(long jarg1, VideoRTP jarg1_);
  public static final native String VideoRTP_getLocalIP(long jarg1, VideoRTP jarg1_);
  /**
   * setICEServers takes four String and int pairs in sequence and returns an int.
   */
  public static final native int VideoRTP_setICEServers(long jarg1, VideoRTP jarg1_, String jarg2, int jarg3, String jarg4, int jarg5, String jarg6, int jarg7, String jarg8, int jarg9);
  public static final native void VideoRTP_setNatConfig(long jarg1, VideoRTP jarg1_, int jarg2, String jarg3, String jarg4, String jarg5);
  public static final native String VideoRTP_getStunPublicIP(long jarg1, VideoRTP jarg1_);
  /**
   * The public-address getters come in a STUN set and a TURN set. Each set has a String IP getter,
   * an int port getter and a combined call taking a String and an int.
   */
  public static final native int VideoRTP_getStunPublicIpPort(long jarg1, VideoRTP jarg1_, String jarg2, int jarg3);
  public static final native int VideoRTP_getStunPublicPort(long jarg1, VideoRTP jarg1_);
  public static final native String VideoRTP_getTurnPublicIP(long jarg1, VideoRTP jarg1_);
  public static final native int VideoRTP_getTurnPublicIpPort(long jarg1, VideoRTP jarg1_, String jarg2, int jarg3);
  public static final native int VideoRTP_getTurnPublicPort(long jarg1, VideoRTP jarg1_);
  /**
   * Encryption has an on/off flag as a boolean and a key carried as an int, each with a setter and
   * a getter.
   */
  public static final native boolean VideoRTP_isEnabledEncryption(long jarg1, VideoRTP jarg1_);
  public static final native void VideoRTP_setEnableEncryption(long jarg1, VideoRTP jarg1_, boolean jarg2);
  public static final native void VideoRTP_setEncryptionKey(long jarg1, VideoRTP jarg1_, int jarg2);
  public static final native int VideoRTP_getEncryptionKey(long jarg1, VideoRTP jarg1_);
  public static final native void VideoRTP_setConsumerFrameSkip(long jarg1, VideoRTP jarg1_, boolean jarg2, int jarg3);
  /**
   * The byte totals come back as double rather than long.
   */
  public static final native double VideoRTP_getTotalRecvBytes(long jarg1, VideoRTP jarg1_);
  public static final native double VideoRTP_getTotalSendBytes(long jarg1, VideoRTP jarg1_);
  public static final native void VideoRTP_setSkipPacketLostFrame(long jarg1, VideoRTP jarg1_, boolean jarg2);
  public static final native boolean VideoRTP_isSkipPacketLostFrame(long jarg1, VideoRTP jarg1_);
  /**
   * These names must match the native symbols exactly. JNI binds each native by class and method
   * name, so renaming any declaration here causes UnsatisfiedLinkError on its first call.
   */
  public static final native int VideoRTP_getSenerReportPacketLost(long jarg1, VideoRTP jarg1_);
  public static final native int VideoRTP_getSenerReportPacketLostTotal(long jarg1, VideoRTP jarg1_);
  public static final native int VideoRTP_getSenerReportOctetCount(long jarg1, VideoRTP jarg1_);
  public static final native int VideoRTP_getSenerReportPacketCount(long jarg1, VideoRTP jarg1_);
  /**
   * startVideoRTP, stopVideoRTP and initVideoRTP take only the receiver and return nothing, so
   * their outcome is not reported through these calls.
   */
  public static final native void VideoRTP_startVideoRTP(long jarg1, VideoRTP jarg1_);
  public static final native void VideoRTP_stopVideoRTP(long jarg1, VideoRTP jarg1_);
  public static final native void VideoRTP_initVideoRTP(long jarg1, VideoRTP jarg1_);
  /**
   * Each VideoRTP callback has a plain native and a SwigExplicit native, and both take the data as
   * an address plus wrapper. The matching upcalls below are how native code invokes the Java side
   * of these callbacks.
   */
  public static final native int VideoRTP_sendDataCallback(long jarg1, VideoRTP jarg1_, long jarg2, VideoRTPPacketData jarg2_);
  public static final native int VideoRTP_sendDataCallbackSwigExplicitVideoRTP(long jarg1, VideoRTP jarg1_, long jarg2, VideoRTPPacketData jarg2_);
  public static final native int VideoRTP_recvDataCallback(long jarg1, VideoRTP jarg1_, long jarg2, VideoRTPPacketData jarg2_);
  public static final native int VideoRTP_recvDataCallbackSwigExplicitVideoRTP(long jarg1, VideoRTP jarg1_, long jarg2, VideoRTPPacketData jarg2_);
  public static final native int VideoRTP_encodeCallback(long jarg1, VideoRTP jarg1_, long jarg2, VideoEncodeData jarg2_);
  public static final native int VideoRTP_encodeCallbackSwigExplicitVideoRTP(long jarg1, VideoRTP jarg1_, long jarg2, VideoEncodeData jarg2_);
  public static final native int VideoRTP_decodeCallback(long jarg1, VideoRTP jarg1_, long jarg2, VideoDecodeData jarg2_);
  public static final native int VideoRTP_decodeCallbackSwigExplicitVideoRTP(long jarg1, VideoRTP jarg1_, long jarg2, VideoDecodeData jarg2_);
  public static final native int VideoRTP_rtpDataCallback(long jarg1, VideoRTP jarg1_, long jarg2, VideoRTPPacketData jarg2_);
  public static final native int VideoRTP_rtpDataCallbackSwigExplicitVideoRTP(long jarg1, VideoRTP jarg1_, long jarg2, VideoRTPPacketData jarg2_);
  /**
   * convertVideoToThumbDone's SwigExplicit native is declared here. Its plain form appears among
   * the VideoRTP methods above.
   */
  public static final native int VideoRTP_convertVideoToThumbDoneSwigExplicitVideoRTP(long jarg1, VideoRTP jarg1_, int jarg2);
  /**
   * recvICEServerResponse passes a host String and an int port. Like the other callbacks, it has a
   * SwigExplicit twin.
   */
  public static final native int VideoRTP_recvICEServerResponse(long jarg1, VideoRTP jarg1_, String jarg2, int jarg3);
  public static final native int VideoRTP_recvICEServerResponseSwigExplicitVideoRTP(long jarg1, VideoRTP jarg1_, String jarg2, int jarg3);
  /**
   * Director wiring for VideoRTP, with the same mem_own and weak_global meaning as for the proxy
   * classes.
   */
  public static final native void VideoRTP_director_connect(VideoRTP obj, long cptr, boolean mem_own, boolean weak_global);
  public static final native void VideoRTP_change_ownership(VideoRTP obj, long cptr, boolean take_or_release);
  public static final native void delete_VideoRTP(long jarg1);

  static {
    // Because swig_module_init is native, class initialization throws UnsatisfiedLinkError if the
    // library is not yet loaded. Every later use of the class then fails with
    // NoClassDefFoundError.
    swig_module_init();
  }

  // Upcalls from native code that dispatch director callbacks to the Java objects.
  public static int SwigDirector_ProxyAudioProducer_start(ProxyAudioProducer self) {
    return self.start();
  }

  public static int SwigDirector_ProxyAudioProducer_stop(ProxyAudioProducer self) {
    return self.stop();
  }

  public static int SwigDirector_ProxyAudioProducer_pause(ProxyAudioProducer self) {
    return self.pause();
  }

  /**
   * The three ints are forwarded in the same order they arrive: sample rate, channels, then poll
   * interval.
   */
  public static int SwigDirector_ProxyAudioProducer_prepare(ProxyAudioProducer self, int inSampleRate, int inChannels, int inPollIntervalMs) {
    return self.prepare(inSampleRate, inChannels, inPollIntervalMs);
  }

  public static int SwigDirector_ProxyAudioConsumer_start(ProxyAudioConsumer self) {
    return self.start();
  }

  public static int SwigDirector_ProxyAudioConsumer_stop(ProxyAudioConsumer self) {
    return self.stop();
  }

  public static int SwigDirector_ProxyAudioConsumer_pause(ProxyAudioConsumer self) {
    return self.pause();
  }

  /**
   * The consumer's prepare forwards the same three ints, in the same order, as the producer's.
   */
  public static int SwigDirector_ProxyAudioConsumer_prepare(ProxyAudioConsumer self, int inSampleRate, int inChannels, int inPollIntervalMs) {
    return self.prepare(inSampleRate, inChannels, inPollIntervalMs);
  }

  public static int SwigDirector_ProxyVideoProducer_start(ProxyVideoProducer self) {
    return self.start();
  }

  public static int SwigDirector_ProxyVideoProducer_stop(ProxyVideoProducer self) {
    return self.stop();
  }

  public static int SwigDirector_ProxyVideoProducer_pause(ProxyVideoProducer self) {
    return self.pause();
  }

  /**
   * The video upcalls reuse the audio parameter names. The three ints are still forwarded by
   * position, unchanged.
   */
  public static int SwigDirector_ProxyVideoProducer_prepare(ProxyVideoProducer self, int inSampleRate, int inChannels, int inPollIntervalMs) {
    return self.prepare(inSampleRate, inChannels, inPollIntervalMs);
  }

  public static int SwigDirector_ProxyVideoConsumer_start(ProxyVideoConsumer self) {
    return self.start();
  }

  public static int SwigDirector_ProxyVideoConsumer_stop(ProxyVideoConsumer self) {
    return self.stop();
  }

  public static int SwigDirector_ProxyVideoConsumer_pause(ProxyVideoConsumer self) {
    return self.pause();
  }

  public static int SwigDirector_ProxyVideoConsumer_prepare(ProxyVideoConsumer self, int inSampleRate, int inChannels, int inPollIntervalMs) {
    return self.prepare(inSampleRate, inChannels, inPollIntervalMs);
  }

  /**
   * A zero frame address becomes null rather than a wrapper over address 0, so overrides of
   * consume must accept null. A new wrapper is built on each call with false as its second
   * argument, which in the usual SWIG convention means it does not own the native frame.
   */
  public static int SwigDirector_ProxyVideoConsumer_consume(ProxyVideoConsumer self, long inFrameCPtr) {
    return self.consume((inFrameCPtr == 0) ? null : new ProxyVideoFrame(inFrameCPtr, false));
  }

  /**
   * The packet, encode and decode upcalls follow the same rule. A zero address becomes null, and
   * otherwise a fresh non-owning wrapper is made for this call only. Keeping that wrapper after
   * the callback returns relies on the native data outliving the call.
   */
  public static int SwigDirector_VideoRTP_sendDataCallback(VideoRTP self, long packetCPtr) {
    return self.sendDataCallback((packetCPtr == 0) ? null : new VideoRTPPacketData(packetCPtr, false));
  }

  public static int SwigDirector_VideoRTP_recvDataCallback(VideoRTP self, long packetCPtr) {
    return self.recvDataCallback((packetCPtr == 0) ? null : new VideoRTPPacketData(packetCPtr, false));
  }

  /**
   * Encoded data arrives as VideoEncodeData, so the override can read isMarker and getDuration
   * alongside the content.
   */
  public static int SwigDirector_VideoRTP_encodeCallback(VideoRTP self, long encodedDataCPtr) {
    return self.encodeCallback((encodedDataCPtr == 0) ? null : new VideoEncodeData(encodedDataCPtr, false));
  }

  public static int SwigDirector_VideoRTP_decodeCallback(VideoRTP self, long decodedDataCPtr) {
    return self.decodeCallback((decodedDataCPtr == 0) ? null : new VideoDecodeData(decodedDataCPtr, false));
  }

  /**
   * rtpDataCallback wraps its argument as VideoRTPPacketData, the same type that sendDataCallback
   * and recvDataCallback use.
   */
  public static int SwigDirector_VideoRTP_rtpDataCallback(VideoRTP self, long packetCPtr) {
    return self.rtpDataCallback((packetCPtr == 0) ? null : new VideoRTPPacketData(packetCPtr, false));
  }

  /**
   * The thumbnail result is a plain int, so it is forwarded without any wrapping.
   */
  public static int SwigDirector_VideoRTP_convertVideoToThumbDone(VideoRTP self, int result) {
    return self.convertVideoToThumbDone(result);
  }

  /**
   * The host String and int port pass through unchanged to the override.
   */
  public static int SwigDirector_VideoRTP_recvICEServerResponse(VideoRTP self, String host, int port) {
    return self.recvICEServerResponse(host, port);
  }

  /**
   * The module initializer is called from the static block above. It is private, so only this
   * class can invoke it.
   */
  private final static native void swig_module_init();
}
