/*
 * Fetches portal feeds such as news, rankings, talk lists, notices and WHY issue indexes from
 * fixed HTTPS endpoints. Each feed is parsed into a Cache by its own TrendParser, and the raw
 * response body is kept in CacheManager under a per-feed key. Each public getter picks a URL, a
 * parser and a key, then hands them to loadDataSet2, fetchDataSet or getDataSet. Those methods
 * either reparse the stored body or, on a forced refresh or when nothing usable is stored, call
 * fetchFreshDataSet2. fetchFreshDataSet2 checks the network, appends device and version
 * parameters, maps the status code to a parsed set or an exception, and then stores the body.
 */
package com.drabenia.android.nateon.trend.portalmini.feed;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import common.util.VersionFormatter;

import com.drabenia.android.nateon.trend.cache.CacheManager;
import com.drabenia.android.nateon.trend.common.error.ErrorType;
import com.drabenia.android.nateon.trend.common.error.TrendErrorException;
import com.drabenia.android.nateon.trend.common.error.TrendException;
import com.drabenia.android.nateon.trend.common.parse.TrendParser;
import com.drabenia.android.nateon.trend.json.JsonModel;
import com.drabenia.android.nateon.trend.portalmini.model.Cache;
import com.drabenia.android.nateon.trend.portalmini.util.PortalHttpClient;
import com.drabenia.android.nateon.trend.portalmini.util.PortalHttpResponse;
import com.drabenia.android.nateon.trend.portalmini.util.PortalHelper;
import com.drabenia.android.nateon.trend.portalmini.util.PortalLog;
import com.drabenia.android.nateon.trend.portalmini.util.PortalPrefs;
import com.drabenia.android.nateon.trend.portalmini.util.PortalUserAgent;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from the PortalProvider notice methods at the bottom, everything here is static, so the
 * feed getters need no instance.
 */
public abstract class BaseCachedManager implements PortalProvider {

    /**
     * Every notice detail is stored under this one key, so each getNoticeItem call replaces the
     * body saved by the previous one.
     */
    public static final String NOTICE_VIEW_KEY = "KEY_NOTICE_VIEW";

    private static final String ISSUE_DATA_PREF = "prefNewsIssueData";
    
    /**
     * Several of these *_PREF names also serve as CacheManager keys in the getters below. For
     * example, getSisaNews stores its body under NEWS_SISA_ARTICLE_PREF.
     */
    public static final String HOME_DATA_PREF = "prefHomeData"; // 홈 데이터 pref
    public static final String NEWS_HOME_ARTICLE_PREF = "prefNewsHomeArticleData";  // 홈 기사 pref
    public static final String NEWS_SISA_ARTICLE_PREF = "prefNewsSisaArticleData";  // 시사 기사 pref
    public static final String NEWS_SPORTS_ARTICLE_PREF = "prefNewsSportsArticleData";  // 스포츠 기사 pref
    public static final String NEWS_ENTER_ARTICLE_PREF = "prefNewsEnterArticleData";  // 연예 기사 pref
    
    public static final String WEATHER_PREF = "prefWeatherData"; // 날씨 데이터 pref
    
    public static final String WHY_MAIN_PREF = "prefWhyMainData";
    public static final String WHY_ISSUE_DAILY_PREF = "prefWhyIssueDailyData";
    public static final String WHY_ISSUE_WEEKLY_PREF = "prefWhyIssueWeeklyData";
    public static final String WHY_ISSUE_MONTHLY_PREF = "prefWhyIssueMonthlyData";
    
    public static final String TODAY_TALK_PREF = "prefTodayPannData"; // 오늘의 이야기 pref
    public static final String CHOICE_TALK_PREF = "prefChoicePannData"; // 추천 이야기 pref
    
    /* realtime */
    public static final String KEY_RANK_KEYWORD_NAME = "KEY_RANK_KEYWORD"; // 실시간 검색어 key
    public static final String KEY_RANK_MOVIE_NAME = "KEY_RANK_MOVIE"; // 영화 랭킹 key
    public static final String KEY_RANK_HOMEPY_NAME = "KEY_RANK_HOMEPY"; // 미니홈피 랭킹 key
    public static final String KEY_RANK_TV_NAME = "KEY_RANK_TV"; // TV 랭킹 key
    public static final String KEY_RANK_BOOK_NAME = "KEY_RANK_BOOK"; // 도서 랭킹 key
    public static final String KEY_RANK_MUSIC_NAME = "KEY_RANK_MUSIC"; // 음악 랭킹 key
    
    /* personal */
    public static final String KEY_MAIL = "KEY_MAIL"; // 메일 리스트 cache key
    public static final String KEY_MY_UNREAD_MAIL = "KEY_MY_UNREADMAIL"; // 안읽은 메일 리스트 cache key
    public static final String KEY_MY_NOTE = "KEY_MY_NOTE"; // 쪽지 리스트 cache key
    public static final String KEY_MY_UNREAD_NOTE = "KEY_MY_UNREADNOTE"; // 안읽은 쪽지 리스트 cache key
    public static final String KEY_MY_UPDATED_FRIEND = "KEY_MY_UPDATEDFRIEND"; // 업데이트된 친구 리스트 cache key
    public static final String KEY_MY_REPLY = "KEY_MY_REPLY"; // 받은 댓글 리스트 cache key
    
    public static final String KEY_LINK = "KEY_LINK"; // 링크 메뉴 리스트 cache key
    public static final String KEY_NOTICE_LIST = "KEY_NOTICE_LIST"; // 공지사항 리스트 cache key
    
    public static Cache getServiceInfo(final Context ctx) throws TrendException, TrendErrorException {
        String url = "https://openapi.portal.example/OApi/RestApiSSL/MO/400010/ServiceInfo/v1?platform=android";
        // The whole right-hand side is built before += assigns it. So if any lookup throws (no
        // package info, no telephony service, or a SecurityException from getDeviceId), url keeps
        // only ?platform=android and the request is still sent.
        try {
            url += "&os_ver="+Build.VERSION.RELEASE+
                        "&app_ver="+ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName+
                        "&did="+((TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            // 버전 명 정보 가져오기 예외
        }
        // A null cache key means this result is always downloaded and never stored.
        return fetchDataSet(ctx, new ResultXmlParser(), url, null);
    }
    
    /**
     * Returns null instead of throwing, both for a null or empty key and for any failure while
     * reading or parsing, for example when nothing is stored yet. Callers treat null as the cue to
     * download.
     */
    private static Cache getCachedDataSet(final Context context, final TrendParser parser, final String cacheKey) {
        Cache dataSet = null;
        if (cacheKey == null || cacheKey.equals("")) {
            return dataSet;
        }

        PortalLog.logDebug("cacheKey : " + cacheKey + " : getCachedDataSet() ");
        CacheManager cache = CacheManager.getInstance(context);

        try {
            dataSet = parser.parse(new ByteArrayInputStream(cache.get(cacheKey)));
            // Both timestamps are set to the current time, so a set rebuilt from storage looks as
            // recent as one just downloaded.
            dataSet.setTimestamp(System.currentTimeMillis());
        } catch (Exception e) {
            return null;
        }
        dataSet.setUpdateTime(System.currentTimeMillis());
        return dataSet;
    }
    
    /**
     * These overloads all end in fetchFreshDataSet2. Those without writeCache pass true, and those
     * without headers and data pass null for both.
     */
    private static Cache fetchFreshDataSet(final Context context, final TrendParser parser, final String url, final String cacheKey)
            throws TrendException, TrendErrorException {
        return fetchFreshDataSet2(context, parser, url, null, null, cacheKey, true);
    }

    private static Cache fetchFreshDataSet(final Context context, final TrendParser parser, final String url, final String cacheKey,
            boolean writeCache) throws TrendException, TrendErrorException {
        return fetchFreshDataSet2(context, parser, url, null, null, cacheKey, writeCache);
    }

    private static Cache fetchFreshDataSet(final Context context, final TrendParser parser, final String url, final Map headers, final Map data,
            final String cacheKey) throws TrendException, TrendErrorException {
        return fetchFreshDataSet2(context, parser, url, headers, data, cacheKey, true);
    }

    private static Cache fetchFreshDataSet(final Context context, final TrendParser parser, final String url, final Map headers, final Map data,
            final String cacheKey, boolean writeCache) throws TrendException, TrendErrorException {
        return fetchFreshDataSet2(context, parser, url, headers, data, cacheKey, writeCache);
    }

    /**
     * clear forces a download; otherwise the stored body is tried first. writeCache only decides
     * whether a download gets stored. So with clear false, an older stored body can still be
     * returned even when writeCache is false.
     */
    private static Cache getDataSet(final Context context, final boolean clear, final boolean writeCache, final TrendParser parser, final String url,
            final String cacheKey) throws TrendException, TrendErrorException {

        Cache cache;

        if (clear) {
            cache = fetchFreshDataSet(context, parser, url, cacheKey, writeCache);
        } else {
            cache = getCachedDataSet(context, parser, cacheKey);

            if (cache == null) {
                cache = fetchFreshDataSet(context, parser, url, cacheKey, writeCache);
            }
        }
        return cache;
    }

    /**
     * 공지사항 상세
     */
    public static Cache getNoticeItem(final String item, final Context ctx) throws TrendException, TrendErrorException {
        // The item id is appended to the query as given, with no encoding.
        final String url = "https://openapi.portal.example/OApi/RestApiSSL/MO/400010/AppNoticeItem/v1?id="+item;
        // 페이지뷰 데이터 캐시 생성
        return fetchDataSet(ctx, new NoticeFeedParser(), url, NOTICE_VIEW_KEY);
    }

    /**
     * WHY - DAILY ISSUE
     */
    public static Cache getWhyIssueDaily(String param, boolean clear, boolean writeCache, final Context ctx) throws TrendException, TrendErrorException {
        // param is appended directly after platform=android, so it has to start with '&'. For
        // example, "&x=1" gives ...?platform=android&x=1.
        String url = "https://openapi.portal.example/OApi/RestApiSSL/NC/300010/GetWhyIndex/v1?platform=android" + param;
        return getDataSet(ctx, clear, writeCache, new IssueXmlParser(), url, WHY_ISSUE_DAILY_PREF);
    }
    
    /**
     * 시사/이슈
     */
    public static Cache getSisaNews(boolean clear, final Context ctx)
            throws TrendException, TrendErrorException {
        final String url = "https://openapi.portal.example/OApi/RestApiSSL/NC/300080/CurrentNewsRank/v1";
        // clear becomes forceRefresh. False reuses the stored body when it parses, and true always
        // downloads.
        return loadDataSet(clear, ctx, new NewsFeedParser(), url, NEWS_SISA_ARTICLE_PREF);
    }

    /**
     * Makes the same cache-first choice as getDataSet, but through loadDataSet2, which stores
     * every download with no writeCache option.
     */
    private static Cache loadDataSet(boolean forceRefresh, Context context, TrendParser parser, final String url, final String cacheKey) 
            throws TrendException, TrendErrorException {
        return loadDataSet2(forceRefresh, context, parser, url, cacheKey);
    }

    /**
     * Serializes each item of the set to a JSON object and saves the resulting array string
     * through PortalPrefs, not CacheManager.
     */
    private static void saveDataSet(Context context, Cache cache, String cacheKey) {
        PortalLog.logDebug("BaseCachedManager old putDataSet() ");
        // The timestamp is set before the key check, so the set is stamped even when nothing gets
        // saved.
        cache.setTimestamp(System.currentTimeMillis());
        if (cacheKey == null || "".equals(cacheKey)) {
            return;
        }
        JSONArray ary = new JSONArray();

        for (int i = 0; i < cache.size(); i++) {
            // Every item must be a JsonModel, otherwise this cast throws ClassCastException.
            JsonModel model = (JsonModel)cache.getItem(i);
            JSONObject json = model.toJson();
            try {
                // Each item gets a saveDate string formatted in the device's local time. If put
                // fails, the JSONException is swallowed and the item is saved without it.
                json.put("saveDate", (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date()) );
            } catch (JSONException e) {
            }
            ary.put(json);
        }
        
        PortalPrefs.putString(context, cacheKey, ary.toString());
    }
    
    /**
     * Blanks the value under cacheKey in PortalPrefs. The fetch paths in this class read and write
     * CacheManager instead.
     */
    public static void clearCache(Context context, final String cacheKey) {
        PortalPrefs.putString(context, cacheKey, "");
    }
    
    /**
     * Null or empty keys are ignored. A failed write is only logged, and getBytes uses the
     * platform default charset.
     */
    private static void putCachedDataSet(Context context, String data, String cacheKey) {
        if (cacheKey == null || cacheKey.equals("")) {
            return;
        }
        PortalLog.logDebug("cacheKey : " + cacheKey + " : putDataSet()");
        CacheManager cache = CacheManager.getInstance(context);
        try {
            cache.put(cacheKey, data.getBytes());
        } catch (Exception e) {
            PortalLog.logDebug("BaseCachedManager putDataSet() error : " + e.getMessage());
        }
    }
    
    /* ------------------------------------------------------------------------------------ */

    /**
     * 공지사항 리스트
     */
    public static Cache getNoticeList(final Context ctx) throws TrendException, TrendErrorException {
        // The list is always downloaded, and it is stored under KEY_NOTICE_LIST.
        return fetchDataSet(ctx, new NoticeFeedParser(), "https://openapi.portal.example/OApi/RestApiSSL/MO/400010/AppNotice/v1", KEY_NOTICE_LIST);
    }


    /**
     * 캐시를 읽지 않고 항상 새로 가져온다
     */
    private static Cache fetchDataSet(Context context, TrendParser parser, final String url, final String cacheKey) 
            throws TrendException, TrendErrorException {
        // Even though the read is skipped, the body is still written under cacheKey when the key
        // is non-empty, so a later cache-first read of the same key can reuse it.
        return loadDataSet2(true, context, parser, url, cacheKey);
    }

    private static Cache fetchFreshDataSet2(final Context context, final TrendParser parser, final String url, final Map headers, final Map data,
            final String cacheKey, boolean writeCache) throws TrendException, TrendErrorException {

        Cache dataSet;

        PortalLog.logInfo(parser.getClass().getSimpleName() + ":getFreshDataSet");
        PortalRequests requests = new PortalRequests();
        // The network check comes before any request, so being offline raises CONNECT_EXCEPTION
        // without trying the server.
        if(!PortalHelper.isNetworkAvailable(context)){
            throw new TrendErrorException(ErrorType.CONNECT_EXCEPTION);
        }
        // Set http headers
        Map defaultHeaders = new HashMap();
        defaultHeaders.put("Content-Type", "text/xml");
        defaultHeaders.put("User-Agent", PortalUserAgent.getUserAgent(context));
        if (headers != null) {
            defaultHeaders.putAll(headers);
        }

        String userId = PortalHelper.getDeviceId(context);
        String versionname = PortalHelper.getAppVersionName(context);
        String osversion = PortalHelper.getOsVersion();
        osversion = VersionFormatter.format(osversion);
        String deviceType = "android";

        // The device, version and OS parameters are added to every request, whatever the endpoint.
        String addParams = "ndrbn="+versionname+"&d="+deviceType+"&os="+osversion+"&ndruk="+userId;

        // The joining character depends on whether url already has a query. ".../AppNotice/v1"
        // becomes ".../AppNotice/v1?ndrbn=...", while ".../GetWhyIndex/v1?platform=android" gets
        // "&ndrbn=..." instead.
        if(url.indexOf("?")>0){
            addParams = "&"+addParams;
        }else{
            addParams = "?"+addParams;
        }
        // A null response is treated the same as a network failure.
        final PortalHttpResponse response = PortalHttpClient.getInstance().request(url + addParams, data);
        if(response == null) {
            throw new TrendErrorException(ErrorType.CONNECT_EXCEPTION);
        }
        String resXml = null;
        // 정상적인 데이터
        if(response.getStatusCode() == 200) {
            String dataString = response.getBodyString();

            resXml = dataString;
            PortalLog.logDebug("url:" + url);
            PortalLog.logDebug("resXml:" + resXml);

            PortalLog.logInfo(parser.getClass().getSimpleName() + ":parse...");
            // The set is parsed from the body stream, while resXml keeps the string form. That
            // string is what gets stored and later reparsed by getCachedDataSet with the same kind
            // of parser.
            dataSet = parser.parse(response.getBodyStream());

        } else if(response.getStatusCode() == 400){
            // Statuses 400 and 401 both throw a plain TrendException. Every other non-200 status,
            // such as 302 or 500, becomes CONNECT_EXCEPTION below.
            throw new TrendException();
        } else if(response.getStatusCode() == 401){
            throw new TrendException();
        } else {
            throw new TrendErrorException(ErrorType.CONNECT_EXCEPTION);
        }

        // 기기 저장소에 캐시 데이터 저장
        PortalLog.logInfo(parser.getClass().getSimpleName() + ":write cache...");
        // The write happens only after a successful parse. If parse throws, the method exits first
        // and the previously stored body is kept. A null or empty key, or writeCache false, skips
        // the write.
        if (writeCache && cacheKey != null && !cacheKey.equals("")) {
            PortalLog.logDebug("cacheKey : " + cacheKey + " : putDataSet()");
            CacheManager cache = CacheManager.getInstance(context);
            try {
                // A failed write is only logged, and the freshly parsed set is still returned.
                cache.put(cacheKey, resXml.getBytes());
            } catch (Exception e) {
                PortalLog.logDebug("BaseCachedManager putDataSet() error : " + e.getMessage());
            }
        }

        // Only updateTime is set on this path, whereas getCachedDataSet sets both timestamp and
        // updateTime.
        dataSet.setUpdateTime(System.currentTimeMillis());
        PortalLog.logInfo(parser.getClass().getSimpleName()+":getFreshDataSet did completed!!!!");

        return dataSet;
    }

    private static Cache getDataSet2(final Context context, final boolean clear, final boolean writeCache, final TrendParser parser, final String url,
            final String cacheKey) throws TrendException, TrendErrorException {

        Cache cache;

        if (clear) {
            cache = fetchFreshDataSet(context, parser, url, cacheKey, writeCache);
        } else {
            cache = getCachedDataSet(context, parser, cacheKey);

            if (cache == null) {
                cache = fetchFreshDataSet(context, parser, url, cacheKey, writeCache);
            }
        }
        return cache;
    }
    
    /**
     * WHY - WEEKLY ISSUE
     */
    public static Cache getWhyIssueWeekly(String param, boolean clear, boolean writeCache, final Context ctx) throws TrendException, TrendErrorException {
        // Daily, weekly and monthly use the same endpoint and differ only in the caller's param
        // and the cache key. The separate keys keep their stored bodies apart.
        String url = "https://openapi.portal.example/OApi/RestApiSSL/NC/300010/GetWhyIndex/v1?platform=android" + param;
        return getDataSet(ctx, clear, writeCache, new IssueXmlParser(), url, WHY_ISSUE_WEEKLY_PREF);
    }
    
    /**
     * 스포츠
     */
    public static Cache getSportsNews(boolean clear, final Context ctx)
            throws TrendException, TrendErrorException {
        final String url = "https://openapi.portal.example/OApi/RestApiSSL/NC/300080/SportNews/v1";
        // Same flow as getSisaNews, with its own endpoint and cache key.
        return loadDataSet(clear, ctx, new NewsFeedParser(), url, NEWS_SPORTS_ARTICLE_PREF);
    }

    private static Cache loadDataSet2(boolean forceRefresh, Context context, TrendParser parser, final String url, final String cacheKey)
            throws TrendException, TrendErrorException {
        // Both branches use the four-argument fetchFreshDataSet, which always writes the cache. On
        // the cache-first branch, a null from getCachedDataSet falls through to the network.
        PortalLog.logDebug("cacheKey : " + cacheKey + ", forceRefresh : " + forceRefresh);
        Cache dataSet = null;
        if (forceRefresh) {
            dataSet = fetchFreshDataSet(context, parser, url, cacheKey);
        } else {
            dataSet = getCachedDataSet(context, parser, cacheKey);
            if (dataSet == null) {
                dataSet = fetchFreshDataSet(context, parser, url, cacheKey);
            }
        }

        return dataSet;
    }

    /**
     * WHY - MONTHLY ISSUE
     */
    public static Cache getWhyIssueMonthly(String param, boolean clear, boolean writeCache, final Context ctx) throws TrendException, TrendErrorException {
        String url = "https://openapi.portal.example/OApi/RestApiSSL/NC/300010/GetWhyIndex/v1?platform=android" +param;
        return getDataSet(ctx, clear, writeCache, new IssueXmlParser(), url, WHY_ISSUE_MONTHLY_PREF);
    }
    
    /**
     * 연예
     */
    public static Cache getEnterNews(boolean clear, final Context ctx)
            throws TrendException, TrendErrorException {
        final String url = "https://openapi.portal.example/OApi/RestApiSSL/NC/300080/CelebrityNewsRank/v1";
        // Same flow as getSisaNews, with its own endpoint and cache key.
        return loadDataSet(clear, ctx, new NewsFeedParser(), url, NEWS_ENTER_ARTICLE_PREF);
    }
    
    /**
     * 오늘의 이야기
     */
    public static Cache getTodayTalk(boolean clear, final Context ctx) throws TrendException, TrendErrorException {
        // Today's talk and the choice list share PannFeedParser but keep separate cache keys, so
        // neither overwrites the other's stored body.
        return loadDataSet(clear, ctx, new PannFeedParser(), "https://openapi.portal.example/OApi/RestApiSSL/NC/300070/TodayTalk/v1", TODAY_TALK_PREF);
    }
    
    /**
     * 추천
     */
    public static Cache getTalkerChoice(boolean clear, final Context ctx) throws TrendException, TrendErrorException {
        return loadDataSet(clear, ctx, new PannFeedParser(), "https://openapi.portal.example/OApi/RestApiSSL/NC/300070/TalkerChoice/v1", CHOICE_TALK_PREF);
    }

    /**
     * 실시간 검색어 랭킹
     */
    public static Cache getKeywordRank(boolean clear, final Context ctx) throws TrendException, TrendErrorException {
        // All six ranking getters use RankingXmlParser and cache-first loading. They differ only
        // in endpoint and cache key.
        return loadDataSet(clear, ctx, new RankingXmlParser(), "https://openapi.portal.example/OApi/RestApiSSL/NC/300010/NowKeywordRankAndroid/v1", KEY_RANK_KEYWORD_NAME);
    }

    /**
     * 영화 랭킹
     */
    public static Cache getMovieRank(boolean clear, final Context ctx) throws TrendException, TrendErrorException {
        return loadDataSet(clear, ctx, new RankingXmlParser(), "https://openapi.portal.example/OApi/RestApiSSL/NC/300010/MovieRankAndroid/v1", KEY_RANK_MOVIE_NAME);
    }
    
    /**
     * 티비 랭킹
     */
    public static Cache getTvRank(boolean clear, final Context ctx) throws TrendException, TrendErrorException {
        return loadDataSet(clear, ctx, new RankingXmlParser(), "https://openapi.portal.example/OApi/RestApiSSL/NC/300010/BroadcastRankAndroid/v1", KEY_RANK_TV_NAME);
    }
    
    /**
     * 미니홈피 랭킹
     */
    public static Cache getHomepyRank(boolean clear, final Context ctx) throws TrendException, TrendErrorException {
        return loadDataSet(clear, ctx, new RankingXmlParser(), "https://openapi.portal.example/OApi/RestApiSSL/NC/300010/MinihpRankAndroid/v1", KEY_RANK_HOMEPY_NAME);
    }
    
    /**
     * 도서 랭킹
     */
    public static Cache getBookRank(boolean clear, final Context ctx) throws TrendException, TrendErrorException {
        return loadDataSet(clear, ctx, new RankingXmlParser(), "https://openapi.portal.example/OApi/RestApiSSL/NC/300300/BookRankAndroid/v1", KEY_RANK_BOOK_NAME);
    }
    
    /**
     * 음악 랭킹
     */
    public static Cache getMusicRank(boolean clear, final Context ctx) throws TrendException, TrendErrorException {
        return loadDataSet(clear, ctx, new RankingXmlParser(), "https://openapi.portal.example/OApi/RestApiSSL/NC/300010/MusicRankAndroid/v1", KEY_RANK_MUSIC_NAME);
    }

    @Override
    public final boolean isLoading() {
        return false;
    }

    @Override
    public final Cache getNotice() {
        // Always goes through fetchNotice, so no stored notice is read here.
        return fetchNotice();
    }

    @Override
    public final Cache fetchNotice() {
        // Uses the subclass's empty set unless it has no items, in which case the default set is
        // used. An empty set of size 0 therefore yields getDefaultDataSet().
        Cache notice = getEmptyDataSet();
        if (notice.size() == 0) {
            notice = getDefaultDataSet();
        }
        return notice;
    }

    @Override
    public final void loadAsync() {
        
    }

    @Override
    public final void cancel() {
        
    }

    /**
     * Neither method may return null from getEmptyDataSet, because fetchNotice calls size() on
     * that result directly.
     */
    protected abstract Cache getDefaultDataSet();

    protected abstract Cache getEmptyDataSet();
    
}
