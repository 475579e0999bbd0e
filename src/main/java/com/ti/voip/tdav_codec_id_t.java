package com.ti.voip;

/**
 * Video codec ids. Each is one bit, so several codecs can be offered together as a mask of their
 * swigValue()s.
 */
public enum tdav_codec_id_t {
  tdav_codec_id_h263(1 << 17),
  tdav_codec_id_h263p(1 << 18),
  tdav_codec_id_h264_bp20(1 << 21),
  tdav_codec_id_mp4ves_es(1 << 25);

  public final int swigValue() {
    return swigValue;
  }

  private tdav_codec_id_t(int swigValue) {
    this.swigValue = swigValue;
  }

  private final int swigValue;
}
