/*
 * Holds one event: its codes, start and end times in seconds, title, parameter names and
 * registration time. It is filled either field by field by a parser or all at once by the full
 * constructor.
 */
package com.drabenia.android.nateon.lib.data.event;

import com.drabenia.android.nateon.lib.log.DebugLog;

import java.util.ArrayList;

/**
 * 이벤트의 상세정보 클래스
 * */
public final class EventInfo {	
	/* 상태 정보 */
	public static final char YES = 'Y';
	public static final char NO = 'N';
	
	/**
	 * Stays 'N' after the no-argument constructor; the full constructor sets 'Y', and
	 * DataParser.parseEvent overwrites it with the first character of the text.
	 */
	public char type = NO;
	public String code;

	public String bridgeCode;
	public long startUtcTimeSecond;
	public long endUtcTimeSecond;
	public String title;
	public ArrayList<String> paramNameList = new ArrayList<String>();
	public long registUtcTimeSecond;
	
	
	public EventInfo() {}
	
	public EventInfo(String strCode, String strBridgeCode, long nStartUTCTime,
			long nEndUTCTime, String strTitle, ArrayList<String> strParamName, long nRegistUTCTime) {
		
		super();
		
		type = YES;
		code = strCode;
		bridgeCode = strBridgeCode;
		startUtcTimeSecond = nStartUTCTime;
		endUtcTimeSecond = nEndUTCTime;
		title = strTitle;
		// The caller's list object itself is stored, so later changes to that list show up here.
		paramNameList = strParamName;		
		registUtcTimeSecond = nRegistUTCTime;	
	}
	
	@Override
	public final String toString() {
		String value = "";
		
		try {
			value = "NateOnEventInfo [" 
				+ "mBridgeCode=" + bridgeCode 
				+ ", mCode=" + code 
				+ ", mEndUTCTimeSecond=" + endUtcTimeSecond 
				+ ", mParamNameList=" + paramNameList 
				+ ", mRegistUTCTimeSecond=" + registUtcTimeSecond 
				+ ", mStartUTCTimeSecond=" + startUtcTimeSecond 
				+ ", mTitle=" + title 
				+ ", mType=" + type 
				+ "]";
		} catch (Exception e) {
			DebugLog.logErrorMessage("NateOnEventInfo 중 null 이 있어서 로깅 불가");
		}
		
		return value;
	}	
}
