/*
 * Sends one click-statistics request on a background thread: run() passes the stored URL to
 * PortalRequests.fetchPage and logs success. A TrendErrorException is caught and logged, so a
 * failed request does not end the thread with an exception. The constructor is private, so
 * instances can only be made inside this class. logRegionClick makes no request and only writes a
 * log line.
 */
package com.drabenia.android.nateon.trend.imageloader;

import android.content.Context;

import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.trend.common.error.TrendErrorException;
import com.drabenia.android.nateon.trend.portalmini.feed.PortalRequests;
import com.drabenia.android.nateon.trend.portalmini.util.PortalLog;

public final class ClickStatThread extends Thread {

	private Context context;
	private String statMessage;

	private ClickStatThread(Context context, String statUrl) {
		this.context = context;
		this.statMessage = statUrl;
	}

	public static void logRegionClick(String regionName) {
		PortalLog.logInfo("region clicked : " + regionName);
	}

	@SuppressWarnings("unused")
	private static void init() {
	}

	public final void run() {

		PortalRequests request = new PortalRequests();
		try {
			request.fetchPage(context, statMessage);
			PortalLog.logInfo("sending click stat message was done! : "
					+ statMessage);
		} catch (TrendErrorException e) {
			DebugLog.logInfoMessage(new StringBuilder().append("[Portal] ")
					.append("sending click stat message was failed!").toString());

		}
	}
}
