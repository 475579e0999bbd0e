/*
 * Builds a user-agent string from screen size, SDK level and app version once per process, then
 * returns the cached text on later calls, which ignore their context. Construction runs under the
 * class lock, so concurrent first calls build it only once.
 */
package com.drabenia.android.nateon.trend.portalmini.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 네이트온 포탈 유저에이전트
 */
public class PortalUserAgent {

	/**
	 * user agent 캐시 
	 */
	private static volatile StringBuffer userAgentCache = null;
	
	public static String getUserAgent(Context context) {
		synchronized (PortalUserAgent.class) {
			if (userAgentCache == null) {
				// The format is Android||NatePortal||<width>x<height>||<SDK_INT>||<versionName>,
				// for example Android||NatePortal||720x1280||19||<versionName>. The size is taken
				// in whatever orientation the first call sees.
				userAgentCache = new StringBuffer();
				DisplayMetrics dm = new DisplayMetrics();
				WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				wm.getDefaultDisplay().getMetrics(dm);
				int width = dm.widthPixels;
				int height = dm.heightPixels;
				int firmware = Build.VERSION.SDK_INT;
				String versionName = PortalHelper.getAppVersionName(context);
				userAgentCache.append("Android");
				userAgentCache.append("||");
				userAgentCache.append("NatePortal");
				userAgentCache.append("||");
				userAgentCache.append(width).append("x").append(height);
				userAgentCache.append("||");
				userAgentCache.append(firmware);
				userAgentCache.append("||");
				userAgentCache.append(versionName);
			}
		}
		// When the cached text is empty, a form with blank size and SDK fields is appended
		// instead.
		if (userAgentCache == null || userAgentCache.toString().equals("")) {
			userAgentCache.append("Android")
						  .append("||")
						  .append("NatePortal")
						  .append("||")
						  .append(" ").append("||")
						  .append(" ").append("||");
		}
		return userAgentCache.toString();
	}

}
