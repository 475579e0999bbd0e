/*
 * Holds the per-feed Cache objects that the portal frames read through getters. Each getter
 * returns the current field object, not a copy, so a frame sees whatever object is stored in that
 * field at the moment of the call. There is no behaviour beyond these fields and accessors.
 */
package com.drabenia.android.nateon.trend.portalmini;

import com.drabenia.android.nateon.trend.portalmini.model.Cache;
import com.drabenia.android.nateon.trend.portalmini.model.ListCache;
import com.drabenia.android.nateon.trend.portalmini.model.NoticeDetail;

/**
 * The lists PortalDataManager holds, one per feed. Each feed list starts as an empty ListCache, so
 * the frames can compare against it before the first fetch; the notice list starts null.
 */
abstract class ProgressCallback {

	/**
	 * Unlike the feed lists, noticeList and serviceInfo stay null until assigned, so readers must
	 * check for null first.
	 */
	Cache noticeList = null;
	NoticeDetail serviceInfo = null;
	Cache whyIssueDaily = new ListCache();
	Cache whyIssueWeekly = new ListCache();
	Cache whyIssueMonthly = new ListCache();
	Cache sisaNews = new ListCache();
	Cache sportsNews = new ListCache();
	Cache enterNews = new ListCache();
	Cache todayTalk = new ListCache();
	Cache talkerChoice = new ListCache();
	Cache keywordRank = new ListCache();
	Cache movieRank = new ListCache();
	Cache homepyRank = new ListCache();
	Cache tvRank = new ListCache();
	Cache bookRank = new ListCache();
	Cache musicRank = new ListCache();

	/**
	 * Getter names do not follow field names: getRealtimeCache returns keywordRank, and
	 * getCurNewsCache returns sisaNews.
	 */
	public final Cache getRealtimeCache() { return keywordRank; }
	public final Cache getMovieCache() { return movieRank; }
	public final Cache getHomepyCache() { return homepyRank; }
	public final Cache getTvCache() { return tvRank; }
	public final Cache getBookCache() { return bookRank; }
	public final Cache getMusicCache() { return musicRank; }
	public final Cache getCurNewsCache() { return sisaNews; }
	public final Cache getSpNewsCache() { return sportsNews; }
	public final Cache getEtrNewsCache() { return enterNews; }
	public final Cache getDailyCache() { return whyIssueDaily; }
	public final Cache getWeeklyCache() { return whyIssueWeekly; }
	public final Cache getMonthlyCache() { return whyIssueMonthly; }
	public final Cache getTodayCache() { return todayTalk; }
	/**
	 * getTodayStore and getTodayCache return the same object, as do getChoiceStore and
	 * getChoiceCache, so a change made through one is seen through the other.
	 */
	public final Cache getTodayStore() { return todayTalk; }
	public final Cache getChoiceCache() { return talkerChoice; }
	public final Cache getChoiceStore() { return talkerChoice; }
}
