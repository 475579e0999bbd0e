/*
 * Names the kinds of portal content, each carrying a fixed int code. Codes run 0, 1, then 3 to 26,
 * so no constant has 2, and getCode is private.
 */
package com.drabenia.android.nateon.trend.portalmini.feed;

public enum PortalItemType { 
	NEWSISSUE(0), NEWSWEATHER(1),
	NEWS(3), SPONEWS(4), ENTNEWS(5), SISANEWS(6),
	CHOICETALK(7), TODAYTALK(8), KEYWORDRANK(9), MOVIERANK(10),
	HOMPYRANK(11), TVRANK(12), BOOKRANK(13), MUSICRANK(14),
	SEARCHWHY(15), LINK(16),
	MAIL(17), UNREADMAILCNT(18),
	NOTE(19), UNREADNOTECNT(20),
	UPDATEONEDEGREES(21), UPDATEONEDEGREESDETAIL(22), GLADREPLY(23),
	NOTICE(24), SERVICEINFO(25),
	BANNER(26);
	
	private final int code;
	
	private PortalItemType(int code) {
		this.code = code;
	}
	
	private int getCode() {
		return code;
	}
}
