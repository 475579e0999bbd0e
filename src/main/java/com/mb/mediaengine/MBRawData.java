/*
 * Public-field holder for a raw media buffer, its length, codec and sample rate.
 */
package com.mb.mediaengine;

public class MBRawData
{
    public byte[] pData;
    public int  len;
    public int CodecType;
    public int sampleRate;
};
