/*
 * Integer codes for audio codecs, channel direction and media type. The fields are static but not
 * final, so any assignment changes the value every reader sees.
 */
package com.mb.mediaengine;

public class MediaCodecDefine 
{
	public   static int MEDIA_CODEC_G711_PCMU = 0; // PCM uLAW  
	public   static int MEDIA_CODEC_G711_PCMA = 1; // PCM aLAW  
	public   static int MEDIA_CODEC_G729 = 2;
	public   static int MEDIA_CODEC_G7231 = 3;
	public   static int MEDIA_CODEC_AMR_NB = 4;
	public   static int MEDIA_CODEC_AMR_WB = 5;
	public   static int MEDIA_CODEC_AAC = 6;
	public   static int MEDIA_CODEC_PCM_WB = 7;
	public   static int MEDIA_CODEC_iLBC = 8;
	public   static int MEDIA_CODEC_SILK = 9;
	public   static int MEDIA_CODEC_GSM = 10;
	
	/**
	 * These codes reuse 0 and 1 from the codec group, so the group has to be known from where a
	 * value is used.
	 */
	public   static int MEDIA_CHANNEL_RECEIVER=0;
	public   static int MEDIA_CHANNEL_SENDER=1;
	
	public   static int MEDIA_TYPE_AUDIO = 0;
	public   static int MEDIA_TYPE_VIDEO = 1;
}
