/*
 * Public-field holder for one channel's RTCP figures: sender-report timestamps, loss and jitter.
 */
package com.mb.mediaengine;

public class MBRTCPReport
{
    public int channelid;
    public double srMNTPtimestamp;
    public double srTimestamp;
    public double srLNTPtimestamp;
    public int losspercent;
    public int totalloss;
    public int jitter;
};
