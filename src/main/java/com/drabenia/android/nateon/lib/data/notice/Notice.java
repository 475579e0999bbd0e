/*
 * Holds one notice as parsed from protocol text; toString reports every field except
 * formattedDate.
 */
package com.drabenia.android.nateon.lib.data.notice;

import com.drabenia.android.nateon.lib.log.DebugLog;

public final class Notice {
	public String seq = null;
	public String title = null;
	public String url = null;
	/**
	 * Stays -1 until a time token is parsed; the value is in seconds.
	 */
	public long dateUtc = -1;
	public String dateLocal = null;
	public String readYn = "N";
	public String formattedDate = null;
	
	@Override
	public final String toString() {
		String value = "";
		
		try {
			value = "Notice [mSeq=" + seq 
				+ ", mTitle=" + title 
				+ ", mURL=" + url 
				+ ", mDateUTC=" + dateUtc 
				+ ", mDateLocal=" + dateLocal 
				+ ", mReadYN=" + readYn 
				+ "]";
		} catch (Exception e) {
			DebugLog.logErrorMessage("Notice 중 null 이 있어서 로깅 불가");
		}
		
		return value;
	}	
}
