/*
 * Video parameter identifiers whose integer codes start at 2001; getValue exposes each code to
 * callers.
 */
package com.mb.mediaengine;

public enum MBVideoParams 
{
	ME_Params_Video_AJB_MIN_BUFF(2001), 
	ME_Params_Video_AJB_MAX_BUFF(2002), 
	ME_Params_Video_AJB_MAX_PACKETS(2003), 
	ME_Params_Video_Display_Mirror(2004) ;  
	
    private int value = 0;
 
    private MBVideoParams(int value) {
      this.value = value;
     }
    public final int getValue()
    {
    	return value;
    }
};
