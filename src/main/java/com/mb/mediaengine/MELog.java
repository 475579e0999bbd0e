/*
 * Wraps android.util.Log behind one process-wide static switch. Each LogX method passes its first
 * argument to Log as the tag, and only while the flag is true, which holds until Enable(false) is
 * called.
 */
package com.mb.mediaengine;

import android.util.Log;

public class MELog 
{
    private static boolean bEnable = true;
    
	public static void Enable(boolean bEnable)
	{
		MELog.bEnable=bEnable;
	}

	public static boolean IsEnable()
	{
		return MELog.bEnable;
	}
	
	public static void LogD(String msg, String str)
	{
		if (IsEnable())
			Log.d(msg, str);
	}

	public static void LogE(String msg, String str)
	{
		if (IsEnable())
			Log.e(msg, str);
	}

	public static void LogI(String msg, String str)
	{
		if (IsEnable())
			Log.i(msg, str);
	}

	public static void LogV(String msg, String str)
	{
		if (IsEnable())
			Log.v(msg, str);
	}

	public static void LogW(String msg, String str)
	{
		if (IsEnable())
			Log.w(msg,str);
	}
}
