/*
 * Holds the fixed HTTPS addresses of the portal's REST endpoints as public string constants that
 * other code reads. The constants are grouped by a shared path prefix: service and notice lookups,
 * news rankings, talk lists, and the keyword and content rankings. Each value is a complete
 * absolute address, so callers use it as it stands and need no base URL.
 */
package com.drabenia.android.nateon.trend.portalmini.api;

public final class ApiUrls {

	/**
	 * This address already carries a platform query parameter. Any further parameters must be
	 * joined with '&' rather than '?'.
	 */
	public static final String ServiceInfoUrl = "https://openapi.portal.example/OApi/RestApiSSL/MO/400010/ServiceInfo/v1?platform=android";
	/**
	 * The notice list and the single notice item share a path prefix and differ only in the
	 * resource name.
	 */
	public static final String AppNoticeUrl = "https://openapi.portal.example/OApi/RestApiSSL/MO/400010/PortalAppNotice/v1";
	public static final String AppNoticeItemUrl = "https://openapi.portal.example/OApi/RestApiSSL/MO/400010/PortalAppNoticeItem/v1";
	/**
	 * This is the first of three news endpoints that share one path prefix and take no query
	 * string.
	 */
	public static final String SportNewsUrl = "https://openapi.portal.example/OApi/RestApiSSL/NC/300080/SportNews/v1";
	public static final String CelebrityNewsRankUrl = "https://openapi.portal.example/OApi/RestApiSSL/NC/300080/CelebrityNewsRank/v1";
	public static final String CurrentNewsRankUrl = "https://openapi.portal.example/OApi/RestApiSSL/NC/300080/CurrentNewsRank/v1";

	/**
	 * The two talk endpoints below share their own path prefix.
	 */
	public static final String TodayTalkUrl = "https://openapi.portal.example/OApi/RestApiSSL/NC/300070/TodayTalk/v1";
	public static final String TalkerChoiceUrl = "https://openapi.portal.example/OApi/RestApiSSL/NC/300070/TalkerChoice/v1";

	/**
	 * Like ServiceInfoUrl, this address already ends with a platform query parameter.
	 */
	public static final String WhyIndexUrl = "https://openapi.portal.example/OApi/RestApiSSL/NC/300010/GetWhyIndex/v1?platform=android";
	/**
	 * This and the following ranking addresses carry no query string, so callers append parameters
	 * with '?'.
	 */
	public static final String NowKeywordRankUrl = "https://openapi.portal.example/OApi/RestApiSSL/NC/300010/NowKeywordRankAndroid/v1";
	public static final String MovieRankUrl = "https://openapi.portal.example/OApi/RestApiSSL/NC/300010/MovieRankAndroid/v1";
	public static final String MinihpRankUrl = "https://openapi.portal.example/OApi/RestApiSSL/NC/300010/MinihpRankAndroid/v1";
	public static final String BroadcastRankUrl = "https://openapi.portal.example/OApi/RestApiSSL/NC/300010/BroadcastRankAndroid/v1";
	public static final String BookRankUrl = "https://openapi.portal.example/OApi/RestApiSSL/NC/300300/BookRankAndroid/v1";
	public static final String MusicRankUrl = "https://openapi.portal.example/OApi/RestApiSSL/NC/300010/MusicRankAndroid/v1";
}
