/*
 * Holds fixed default RTP payload type numbers, one per video codec name, for any code that names
 * this interface.
 */
package com.ti.voip;

public interface tiVoIPConstants {
  final static int H263_DEFAULT_PAYLOAD = 34;
  final static int H263P_DEFAULT_PAYLOAD = 96;
  final static int MPEG4_DEFAULT_PAYLOAD = 121;
  final static int H264_DEFAULT_PAYLOAD_BP10 = 104;
  final static int H264_DEFAULT_PAYLOAD_BP20 = 105;
  final static int H264_DEFAULT_PAYLOAD_BP30 = 106;
  final static int VP8_DEFAULT_PAYLOAD = 125;
}
