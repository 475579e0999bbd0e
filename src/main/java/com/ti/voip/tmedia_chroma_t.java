/*
 * Lists chroma formats, each carrying an int value for native calls. Constants draw their values
 * from a shared counter as they are built. None here passes an argument, so they are numbered 0 to
 * 9 in declaration order. swigToEnum maps a value back to its constant.
 */
package com.ti.voip;

public enum tmedia_chroma_t {
  tmedia_rgb24,
  tmedia_bgr24,
  tmedia_rgb32,
  tmedia_rgb565le,
  tmedia_rgb565be,
  tmedia_nv12,
  tmedia_nv21,
  tmedia_yuv422p,
  tmedia_uyvy422,
  tmedia_yuv420p;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Tries the value as an array index first, then scans every constant. For example, 3 hits
   * tmedia_rgb565le directly, while -1 or 10 fail the scan and throw.
   */
  public static tmedia_chroma_t swigToEnum(int swigValue) {
    tmedia_chroma_t[] swigValues = tmedia_chroma_t.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (tmedia_chroma_t swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + tmedia_chroma_t.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private tmedia_chroma_t() {
    this.swigValue = tmedia_chroma_t$SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private tmedia_chroma_t(int swigValue) {
    // An explicit value also resets the counter, so any following no-argument constant continues
    // from it.
    this.swigValue = swigValue;
    tmedia_chroma_t$SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private tmedia_chroma_t(tmedia_chroma_t swigEnum) {
    this.swigValue = swigEnum.swigValue;
    tmedia_chroma_t$SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;
}
