/*
 * Thin wrappers that prefix each message with "[Portal] " and pass it to DebugLog: logDebug uses
 * the trace call, log the debug-message call, logInfo debug-info, logWarn the info-message call
 * and logError the error call.
 */
package com.drabenia.android.nateon.trend.portalmini.util;

import com.drabenia.android.nateon.lib.log.DebugLog;

public final class PortalLog {
	
	public final static String TAG = "NateOnTalk";
	
	public static void log(String msg) {
		DebugLog.logDebugMessage("[Portal] " + msg);
	}
	public static void logDebug(String msg) {
		DebugLog.logTraceMessage("[Portal] " + msg);
	}
	public static void logInfo(String msg) {
		DebugLog.logDebugInfo("[Portal] " + msg);
	}
	
	
	private static void logWarn(String msg) {
		DebugLog.logInfoMessage("[Portal] " + msg);
	}
	
	
	private static void logError(String msg) {
		DebugLog.logErrorMessage("[Portal] " + msg);
	}
}
