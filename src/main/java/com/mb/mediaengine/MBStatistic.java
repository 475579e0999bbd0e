/*
 * Enum of statistic kinds, each built with a fixed integer code.
 */
package com.mb.mediaengine;

public enum MBStatistic
{
	MEDIA_STAT_UNKNOWN(0), 
	MEDIA_STAT_SPEAKER_VOLUME_GAIN(1) ;  
    private int value = 0;
 
    private MBStatistic(int value) {
      this.value = value;
     }
};
