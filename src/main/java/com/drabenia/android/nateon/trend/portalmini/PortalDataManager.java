/*
 * Loads portal feeds through BaseCachedManager and keeps the latest result of each feed in a field
 * of this object. Every fetch method follows the same steps. It gets a Cache for the app's
 * Context, replaces the held Cache only when the new one is not equal to it, stamps the held Cache
 * with the current time, and returns it. Notice lookups reuse the held notice list that
 * getCurrentBanner fills. They fall back to fetching a single notice by id and swap the fetched
 * item into that list. Failures from BaseCachedManager propagate as TrendException or
 * TrendErrorException and leave the held value unchanged.
 */
package com.drabenia.android.nateon.trend.portalmini;

import com.drabenia.android.nateon.trend.common.error.ErrorType;
import com.drabenia.android.nateon.trend.common.error.TrendErrorException;
import com.drabenia.android.nateon.trend.common.error.TrendException;
import com.drabenia.android.nateon.trend.portalmini.feed.BaseCachedManager;
import com.drabenia.android.nateon.trend.portalmini.model.Cache;
import com.drabenia.android.nateon.trend.portalmini.model.ListCache;
import com.drabenia.android.nateon.trend.portalmini.model.NoticeDetail;
import com.drabenia.android.nateon.trend.portalmini.model.NoticeItem;
import com.drabenia.android.nateon.trend.model.item.TrendItem;

public final class PortalDataManager extends ProgressCallback {

	
	/**
	 * Source of the Context passed to every BaseCachedManager call; its init must have run, or
	 * getContext returns null.
	 */
	PortalApp app;


	public PortalDataManager(PortalApp app) {
		this.app = app;
	}

    


	/**
	 * 공지사항 상세 리스트에 가져오기
	 * 
	 * @param cnstNo
	 * @return
	 * @throws TrendException
	 * @throws TrendErrorException 
	 */
	private NoticeItem findNotice(String cnstNo) throws TrendException, TrendErrorException {
		// Without a held list, the lookup goes straight to fetchNotice.
		if (noticeList != null) {
			for (int i = 0; i < noticeList.size(); i++) {
				NoticeItem item = (NoticeItem) noticeList.getItem(i);
				// Each listed item needs a non-null id here, or the comparison throws
				// NullPointerException.
				if (item.getId().equals(cnstNo)) {
					// 동일한 id가 있지만 item이 요약본인경우 id로 검색함
					if ("".equals(item.getText()) && "".equals(item.getHtml())) {
						return fetchNotice(cnstNo);
					}
					// A full item, with non-empty text or html, is returned from the list without
					// calling fetchNotice.
					return item;
				}
			}
		}
		// Reached when there is no held list or no listed item has this id.
		return fetchNotice(cnstNo);
	}

	private NoticeItem fetchNotice(String cnstNo) throws TrendException, TrendErrorException {
		Cache noticeCache = BaseCachedManager.getNoticeItem(cnstNo, app.getContext());
		// Exactly one item must come back; zero or several both throw PARSING_EXCEPTION.
		if (noticeCache.size() != 1) {
			throw new TrendErrorException(ErrorType.PARSING_EXCEPTION);
		} else {
			NoticeItem nm = (NoticeItem) noticeCache.getItem(0);

			// 목록에서 해당 아이템을 찾아서 교체함
			if(noticeList != null) {
				for (int i = 0; i < noticeList.size(); i++) {
					NoticeItem item = (NoticeItem) noticeList.getItem(i);
					// Every entry with a matching id is replaced, not just the first, so the held
					// list no longer holds a summary for that id.
					if (item.getId().equals(nm.getId())) {
						noticeList.setItem(i, nm);
					}
				}
				// The fetched item is returned whether or not the list contained it.
				return nm;
			}else{
				return nm;
			}
		}
	}
	
	Cache getCurrentBanner() throws TrendException, TrendErrorException {
		Cache data = BaseCachedManager.getNoticeList(app.getContext());
		// When the new list equals the held one, the held instance is kept, so callers holding the
		// old reference see the same object with a fresh update time.
		if(!data.equals(noticeList))
		{
			noticeList = data;
		}
		// The time is stamped even when nothing was replaced, so it records the last fetch, not
		// the last change.
		noticeList.setUpdateTime(System.currentTimeMillis());
		return noticeList;
	}
	
	
	/**
	 * 서비스정보 가져오기
	 * @return
	 * @throws TrendException
	 * @throws TrendErrorException
	 */
	NoticeDetail getNotice() throws TrendException, TrendErrorException{
		// Service info must come back as exactly one NoticeDetail, or PARSING_EXCEPTION is thrown;
		// the item is kept in serviceInfo.
		Cache serviceCache = BaseCachedManager.getServiceInfo(app.getContext());
		if (serviceCache.size() != 1) {
			throw new TrendErrorException(ErrorType.PARSING_EXCEPTION);
		} else {
			serviceInfo = (NoticeDetail) serviceCache.getItem(0);
		}
		return serviceInfo;
	}
	
	
	
	/**
	 * Unlike the plain feed fetches, the why-issue ones also pass the feed URL and login flag
	 * through to BaseCachedManager.
	 */
	public final Cache fetchWhyIssueDaily(String xmlURL, boolean isLogin, boolean isRetry) throws TrendException, TrendErrorException {
		Cache trendList = BaseCachedManager.getWhyIssueDaily(xmlURL, isLogin, isRetry, app.getContext());
		if(!trendList.equals(whyIssueDaily))
		{
			whyIssueDaily = trendList;
		}
		whyIssueDaily.setUpdateTime(System.currentTimeMillis());
		return whyIssueDaily;
	}
	
	/**
	 * Same replace-if-different and stamp steps as getCurrentBanner, held in sisaNews.
	 */
	public final Cache fetchSisaNews(boolean isRetry) throws TrendException, TrendErrorException {
		Cache trendList = BaseCachedManager.getSisaNews(isRetry,app.getContext());
		if(!trendList.equals(sisaNews))
		{
			sisaNews = trendList;
		}
		sisaNews.setUpdateTime(System.currentTimeMillis());
		return sisaNews;
	}
	
	/**
	 * Weekly counterpart of fetchWhyIssueDaily, held in whyIssueWeekly.
	 */
	public final Cache fetchWhyIssueWeekly(String xmlURL, boolean isLogin, boolean isRetry) throws TrendException, TrendErrorException {
		Cache trendList = BaseCachedManager.getWhyIssueWeekly(xmlURL, isLogin, isRetry, app.getContext());
		if(!trendList.equals(whyIssueWeekly))
		{
			whyIssueWeekly = trendList;
		}
		whyIssueWeekly.setUpdateTime(System.currentTimeMillis());
		return whyIssueWeekly;
	}
	
	/**
	 * isRetry is only forwarded to BaseCachedManager; this method itself does not retry.
	 */
	public final Cache fetchSportsNews(boolean isRetry) throws TrendException, TrendErrorException {
		Cache trendList = BaseCachedManager.getSportsNews(isRetry,app.getContext());
		if(!trendList.equals(sportsNews))
		{
			sportsNews = trendList;
		}
		sportsNews.setUpdateTime(System.currentTimeMillis());
		return sportsNews;
	}
	
	/**
	 * Monthly counterpart of fetchWhyIssueDaily, held in whyIssueMonthly.
	 */
	public final Cache fetchWhyIssueMonthly(String xmlURL, boolean isLogin, boolean isRetry) throws TrendException, TrendErrorException {
		Cache trendList = BaseCachedManager.getWhyIssueMonthly(xmlURL, isLogin, isRetry, this.app.getContext());
		if(!trendList.equals(whyIssueMonthly))
		{
			whyIssueMonthly = trendList;
		}
		whyIssueMonthly.setUpdateTime(System.currentTimeMillis());
		return whyIssueMonthly;
	}
	
	public final Cache fetchEnterNews(boolean isRetry) throws TrendException, TrendErrorException {
		Cache trendList = BaseCachedManager.getEnterNews(isRetry,app.getContext());
		if(!trendList.equals(enterNews))
		{
			enterNews = trendList;
		}
		enterNews.setUpdateTime(System.currentTimeMillis());
		return enterNews;
	}

	/**
	 * 제목이 비어 있는 항목은 제외하고 목록을 갱신함
	 */
	public final Cache fetchTodayTalk(boolean isRetry) throws TrendException, TrendErrorException {
		Cache trendList = BaseCachedManager.getTodayTalk(isRetry,app.getContext());
		// A fresh ListCache is built on each call, so the held todayTalk is replaced unless
		// Cache.equals treats the filtered copy as equal.
		Cache newCache = new ListCache();
		for (int i = 0; i < trendList.size(); i++) {
    		// Each item must be a TrendItem, or the cast throws ClassCastException.
    		TrendItem item = (TrendItem) trendList.getItem(i);
    		// Example: titles "A", "" and null yield a list holding only "A"; an all-blank feed
    		// yields an empty list, which is still stored and stamped.
    		if (item.getTitle() != null && !"".equals(item.getTitle()))
    			newCache.addItem(item);
    	}
		if(!newCache.equals(todayTalk))
		{
			 todayTalk = newCache;
		}
		todayTalk.setUpdateTime(System.currentTimeMillis());
		return  todayTalk;
	}
	/**
	 * 제목이 비어 있는 항목은 제외하고 목록을 갱신함
	 */
	public final Cache fetchTalkerChoice(boolean isRetry) throws TrendException, TrendErrorException {
		// Same title filtering as fetchTodayTalk, applied to getTalkerChoice results and held in
		// talkerChoice.
		Cache trendList = BaseCachedManager.getTalkerChoice(isRetry,app.getContext());
		Cache newCache = new ListCache();
		for (int i = 0; i < trendList.size(); i++) {
    		TrendItem item = (TrendItem) trendList.getItem(i);
    		if (item.getTitle() != null && !"".equals(item.getTitle()))
    			newCache.addItem(item);
    	}
		// Compared against talkerChoice, the result held from the previous call.
		if(!newCache.equals(talkerChoice))
		{
			talkerChoice = newCache;
		}
		talkerChoice.setUpdateTime(System.currentTimeMillis());
		return talkerChoice;
	}
	
	/**
	 * Keyword ranking, held in keywordRank with the same replace-and-stamp steps.
	 */
	public final Cache fetchKeywordRank(boolean isRetry) throws TrendException, TrendErrorException {
		Cache trafficCache = BaseCachedManager.getKeywordRank(isRetry,app.getContext());
		if(!trafficCache.equals(keywordRank))
		{
			keywordRank = trafficCache;
		}
		keywordRank.setUpdateTime(System.currentTimeMillis());
		return keywordRank;
	}

	/**
	 * Fetched with getMovieRank and held in movieRank, although the method name leaves out Rank.
	 */
	public final Cache fetchMovie(boolean isRetry) throws TrendException, TrendErrorException {
		Cache rankCache = BaseCachedManager.getMovieRank(isRetry,this.app.getContext());
		if(!rankCache.equals(movieRank))
		{
			movieRank = rankCache;
		}
		movieRank.setUpdateTime(System.currentTimeMillis());
		return movieRank;
	}
	
	public final Cache fetchHomepyRank(boolean isRetry) throws TrendException, TrendErrorException {
		Cache rankCache = BaseCachedManager.getHomepyRank(isRetry,this.app.getContext());
		if(!rankCache.equals(homepyRank))
		{
			homepyRank = rankCache;
		}
		homepyRank.setUpdateTime(System.currentTimeMillis());
		return homepyRank;
	}
	
	public final Cache fetchTvRank(boolean isRetry) throws TrendException, TrendErrorException {
		Cache rankCache = BaseCachedManager.getTvRank(isRetry,this.app.getContext());
		if(!rankCache.equals(tvRank))
		{
			tvRank = rankCache;
		}
		tvRank.setUpdateTime(System.currentTimeMillis());
		return tvRank;
	}
	
	public final Cache fetchBookRank(boolean isRetry) throws TrendException, TrendErrorException {
		Cache rankCache = BaseCachedManager.getBookRank(isRetry,this.app.getContext());
		if(!rankCache.equals(bookRank))
		{
			bookRank = rankCache;
		}
		bookRank.setUpdateTime(System.currentTimeMillis());
		return bookRank;
	}
	
	/**
	 * Like the other ranking fetches, this returns the held Cache, which is not necessarily the
	 * instance just loaded.
	 */
	public final Cache fetchMusicRank(boolean isRetry) throws TrendException, TrendErrorException {
		Cache rankCache = BaseCachedManager.getMusicRank(isRetry,this.app.getContext());
		if(!rankCache.equals(musicRank))
		{
			musicRank = rankCache;
		}
		musicRank.setUpdateTime(System.currentTimeMillis());
		return musicRank;
	}

}
