/*
 * Holds one mvoip config entry as six public string fields plus the UpgradeStore that made it;
 * UpgradeStore.parseMvoipConfig fills the fields from one stored line, and toString formats them
 * for trace logging.
 */
package com.drabenia.android.nateon.lib.preference;

import com.drabenia.android.nateon.lib.log.DebugLog;

public final class MVoipConfig {

	@Override
	public final String toString() {
		try {
			return "MVoipConfig [function=" + function + ", validYn="
					+ validYn + ", policy=" + policy + ", myModel="
					+ myModel + ", myLangOs=" + myLangOs
					+ ", myMvoipVer=" + myMvoipVer + "]";
		} catch(Exception e) {
			DebugLog.logTraceMessage("MVoipConfig null 값이 있어서 로깅 불가");
			return "";
		}
	}
	
	/**
	 * Each field starts as an empty string, so it reads as "" rather than null until
	 * parseMvoipConfig assigns it.
	 */
	public MVoipConfig(UpgradeStore top) {
		this.top = top;
		function = "";
		validYn = "";
		policy = "";
		myModel = "";
		myLangOs = "";
		myMvoipVer = "";
	}
	
	public String function;
	public String validYn;
	public String policy;
	public String myModel;
	public String myLangOs;
	public String myMvoipVer;
	final UpgradeStore top;
}
