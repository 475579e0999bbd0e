/*
 * Shows six ranking tabs, each a list fed from the data manager's cache for its category, under a
 * header that names the current tab, its two neighbours and the first item's result date.
 * loadModel fetches the current tab's data and reports whether it is within its freshness window,
 * and doLoadView then copies that cache into the tab's adapter. Auto-scroll runs through a
 * Handler: every 1.5 seconds it moves the visible list one row, and after the last row it
 * simulates a right-arrow click. onCreateContent must run before anything that touches the
 * adapters or header views.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.content.Context;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.trend.cache.CacheManager;
import com.drabenia.android.nateon.trend.common.error.TrendErrorException;
import com.drabenia.android.nateon.trend.common.error.TrendException;
import com.drabenia.android.nateon.trend.model.ranking.RankItem;
import com.drabenia.android.nateon.trend.portalmini.PortalApp;
import com.drabenia.android.nateon.trend.portalmini.PortalDataManager;
import com.drabenia.android.nateon.trend.portalmini.model.Cache;
import com.drabenia.android.nateon.trend.portalmini.model.ListCache;
import com.drabenia.android.nateon.trend.widget.ContentFrame;

public final class RankingContentFrame extends ContentFrame {
	private static final int NO_INDEX = -1;
	private static final int SCROLL_DELAY_MS = 1500;

	private final long realTimeInterval;
	private final long movieInterval;
	private final long homepyInterval;
	private final long tvInterval;
	private final long bookInterval;
	private final long musicInterval;
	private final long realTimeKeywordInterval;
	private final long movieKeywordInterval;
	private final long homepyKeywordInterval;
	private final long tvKeywordInterval;
	private final long bookKeywordInterval;
	private final long musicKeywordInterval;

	/**
	 * Fixed at six; it sizes every per-tab array and matches the six labels in tabNames.
	 */
	private final int tabCount;
	/**
	 * Per-tab snapshot of the last cache shown. Each starts as an empty ListCache with update time
	 * 0, and doLoadView replaces it with the data manager's cache.
	 */
	private Cache rankingLists[];
	private ListView tabListViews[];
	/**
	 * One adapter per tab, created in onCreateContent and null until then.
	 */
	RankingAdapter tabAdapters[];
	/**
	 * Tab labels, in the same order as the tab lists. loadContents compares against the first and
	 * third labels to pick longer header titles.
	 */
	private String tabNames[];
	private LinearLayout leftArrow;
	private LinearLayout rightArrow;
	private TextView leftText;
	private TextView centerText;
	private TextView centerDate;
	private TextView rightText;
	ViewFlipper flipper;
	PortalApp host;
	/**
	 * Set true after a step that found rows, and false by stopAutoScroll.
	 */
	boolean autoScrolling;
	AbsListView.LayoutParams tabLayoutParams;
	View.OnClickListener arrowClickListener;
	private android.widget.AdapterView.OnItemClickListener itemClickListener;
	private android.view.View.OnTouchListener itemTouchListener;
	private android.widget.AbsListView.OnScrollListener itemScrollListener;
	/**
	 * scrollIndex is the row auto-scroll has reached, or -1 when stopped. scrollPosition is the
	 * row passed to setSelection, which lags behind scrollIndex until the index nears the end of
	 * the window.
	 */
	int scrollIndex;
	int scrollPosition;
	/**
	 * scrollItemCount and scrollOffset are read by advanceAutoScroll; while scrollItemCount is 0,
	 * no row is moved.
	 */
	int scrollItemCount;
	int scrollOffset;
	/**
	 * scheduleScroll removes the runnable before posting it, so at most one step is pending at a
	 * time.
	 */
	private Handler scrollHandler;
	private Runnable scrollRunnable;

	public RankingContentFrame(PortalApp portalApp) {
		realTimeInterval = DateUtils.MINUTE_IN_MILLIS;
		movieInterval = DateUtils.DAY_IN_MILLIS;
		homepyInterval = DateUtils.DAY_IN_MILLIS;
		tvInterval = DateUtils.DAY_IN_MILLIS;
		bookInterval = DateUtils.DAY_IN_MILLIS;
		musicInterval = DateUtils.DAY_IN_MILLIS;
		realTimeKeywordInterval = DateUtils.MINUTE_IN_MILLIS;
		movieKeywordInterval = DateUtils.DAY_IN_MILLIS;
		homepyKeywordInterval = DateUtils.DAY_IN_MILLIS;
		tvKeywordInterval = DateUtils.DAY_IN_MILLIS;
		bookKeywordInterval = DateUtils.DAY_IN_MILLIS;
		musicKeywordInterval = DateUtils.DAY_IN_MILLIS;
		tabCount = 6;
		rankingLists = new ListCache[tabCount];
		tabListViews = new ListView[tabCount];
		tabAdapters = new RankingAdapter[tabCount];
		tabNames = (new String[] {
			"\uC2E4\uC2DC\uAC04", "\uC601\uD654", "\uD648\uD53C", "\uBC29\uC1A1", "\uB3C4\uC11C", "\uC74C\uC545"
		});
		leftArrow = null;
		rightArrow = null;
		leftText = null;
		centerText = null;
		centerDate = null;
		rightText = null;
		flipper = null;
		host = null;
		tabLayoutParams = null;
		// Each listener is built once and shared by every tab's list and by both arrows.
		arrowClickListener = new RankingArrowClickListener(this);
		itemClickListener = new RankingItemClickListener(this);
		itemTouchListener = new NoOpTouchListener(this);
		itemScrollListener = new ScrollListener(this);
		scrollIndex = -1;
		scrollPosition = 0;
		scrollItemCount = 0;
		scrollOffset = 0;
		// A no-argument Handler binds to the constructing thread's looper, so the frame has to be
		// built on a thread that has one, normally the UI thread.
		scrollHandler = new Handler();
		scrollRunnable = new AutoScrollRunnable(this);
		host = portalApp;
		// Must follow the array allocations above, because it fills rankingLists.
		initTabCaches();
	}

	/**
	 * Gives each tab an empty cache with update time 0, so isPageCached counts any data-manager
	 * cache with a later update time as newer. It also calls addPage once per tab.
	 */
	private void initTabCaches() {
		for(int i = 0; i < rankingLists.length; i++) {
			rankingLists[i] = new ListCache();
			rankingLists[i].setUpdateTime(0L);
			addPage();
		}
	}

	private PortalDataManager getDataManager() {
		return host.getDataManager();
	}

	private boolean isAutoScrolling() {
		return autoScrolling;
	}

	/**
	 * Returns the scroll to its stopped state (-1) and removes any pending step. The adapter
	 * refresh redraws the current tab with the reset values, which needs onCreateContent to have
	 * filled tabAdapters.
	 */
	final void stopAutoScroll() {
		scrollIndex = -1;
		scrollPosition = 0;
		scrollItemCount = 0;
		scrollHandler.removeCallbacks(scrollRunnable);
		tabAdapters[getCurrentIndex()].notifyDataSetChanged();
		autoScrolling = false;
	}

	private int getScrollIndex() {
		return scrollIndex;
	}

	/**
	 * Removes a pending step but keeps scrollIndex and scrollPosition, so the next scheduled step
	 * resumes from the same row.
	 */
	private void cancelAutoScroll() {
		scrollHandler.removeCallbacks(scrollRunnable);
	}

	private void scheduleScroll(long delay) {
		scrollHandler.removeCallbacks(scrollRunnable);
		scrollHandler.postDelayed(scrollRunnable, delay);
	}

	/**
	 * Maps a tab index to the data manager's cache for that category by comparing against
	 * RankCategory ordinals. An index that matches none falls back to the real-time cache.
	 */
	private Cache getTabCache(int pageIdx) {
		if(pageIdx == RankCategory.REAL_TIME.ordinal())
			return host.getDataManager().getRealtimeCache();
		if(pageIdx == RankCategory.MOVIE.ordinal())
			return host.getDataManager().getMovieCache();
		if(pageIdx == RankCategory.HOMEPY.ordinal())
			return host.getDataManager().getHomepyCache();
		if(pageIdx == RankCategory.TV.ordinal())
			return host.getDataManager().getTvCache();
		if(pageIdx == RankCategory.BOOK.ordinal())
			return host.getDataManager().getBookCache();
		if(pageIdx == RankCategory.MUSIC.ordinal())
			return host.getDataManager().getMusicCache();
		else
			return host.getDataManager().getRealtimeCache();
	}

	/**
	 * Wraps the index into 0–5 first. Returns whether the fetched data is within its freshness
	 * window: a minute for real time, a day for the other tabs. A network or login error posts a
	 * notice and returns true.
	 */
	private boolean loadRankingData(boolean refresh) throws TrendException {
		// Stays true when no branch runs or when a fetch throws, so a failed fetch never marks the
		// tab stale.
		boolean fresh = true;
		// Keeps the index within the six tabs; for example, 7 becomes 1.
		setCurrentIndex(getCurrentIndex() % 6);
		try {
			if(getCurrentIndex() == RankCategory.REAL_TIME.ordinal())
				fresh = host.getDataManager().fetchKeywordRank(refresh).isWithinDuration(DateUtils.MINUTE_IN_MILLIS);
			else
			if(getCurrentIndex() == RankCategory.MOVIE.ordinal())
				fresh = host.getDataManager().fetchMovie(refresh).isWithinDuration(DateUtils.DAY_IN_MILLIS);
			else
			if(getCurrentIndex() == RankCategory.HOMEPY.ordinal())
				fresh = host.getDataManager().fetchHomepyRank(refresh).isWithinDuration(DateUtils.DAY_IN_MILLIS);
			else
			if(getCurrentIndex() == RankCategory.TV.ordinal())
				fresh = host.getDataManager().fetchTvRank(refresh).isWithinDuration(DateUtils.DAY_IN_MILLIS);
			else
			if(getCurrentIndex() == RankCategory.BOOK.ordinal())
				fresh = host.getDataManager().fetchBookRank(refresh).isWithinDuration(DateUtils.DAY_IN_MILLIS);
			else
			if(getCurrentIndex() == RankCategory.MUSIC.ordinal())
				fresh = host.getDataManager().fetchMusicRank(refresh).isWithinDuration(DateUtils.DAY_IN_MILLIS);
		} catch(TrendErrorException e) {
			// A network error and any other trend error each post their own notice, and fresh
			// keeps its earlier value because the failing assignment never completes.
			postNotice(R.string.msg_networkException);
		} catch(TrendException e) {
			postNotice(R.string.msg_loginExpired);
		}
		return fresh;
	}

	/**
	 * Answers from cached data without fetching. An adapter with no pending items counts as stale
	 * whatever the cache time; otherwise the category's window applies, one minute for real time
	 * and one day for the rest. An index that matches no category counts as fresh.
	 */
	final boolean isTabCacheFresh(int index) {
		if(tabAdapters[index].getPendingItems().size() == 0)
			return false;
		if(index == RankCategory.REAL_TIME.ordinal())
			return host.getDataManager().getRealtimeCache().isWithinDuration(DateUtils.MINUTE_IN_MILLIS);
		if(index == RankCategory.MOVIE.ordinal())
			return host.getDataManager().getMovieCache().isWithinDuration(DateUtils.DAY_IN_MILLIS);
		if(index == RankCategory.HOMEPY.ordinal())
			return host.getDataManager().getHomepyCache().isWithinDuration(DateUtils.DAY_IN_MILLIS);
		if(index == RankCategory.TV.ordinal())
			return host.getDataManager().getTvCache().isWithinDuration(DateUtils.DAY_IN_MILLIS);
		if(index == RankCategory.BOOK.ordinal())
			return host.getDataManager().getBookCache().isWithinDuration(DateUtils.DAY_IN_MILLIS);
		if(index == RankCategory.MUSIC.ordinal())
			return host.getDataManager().getMusicCache().isWithinDuration(DateUtils.DAY_IN_MILLIS);
		else
			return true;
	}

	/**
	 * Uses the same windows as isTabCacheFresh, but checks the persistent CacheManager entry kept
	 * under each category's key instead of the in-memory caches. An unmatched index counts as
	 * fresh.
	 */
	private boolean isStoredTabFresh(int index) {
		CacheManager cacheManager = CacheManager.getInstance(host.getContext());
		if(index == RankCategory.REAL_TIME.ordinal())
			return cacheManager.isFresh("KEY_RANK_KEYWORD", DateUtils.MINUTE_IN_MILLIS);
		if(index == RankCategory.MOVIE.ordinal())
			return cacheManager.isFresh("KEY_RANK_MOVIE", DateUtils.DAY_IN_MILLIS);
		if(index == RankCategory.HOMEPY.ordinal())
			return cacheManager.isFresh("KEY_RANK_HOMEPY", DateUtils.DAY_IN_MILLIS);
		if(index == RankCategory.TV.ordinal())
			return cacheManager.isFresh("KEY_RANK_TV", DateUtils.DAY_IN_MILLIS);
		if(index == RankCategory.BOOK.ordinal())
			return cacheManager.isFresh("KEY_RANK_BOOK", DateUtils.DAY_IN_MILLIS);
		if(index == RankCategory.MUSIC.ordinal())
			return cacheManager.isFresh("KEY_RANK_MUSIC", DateUtils.DAY_IN_MILLIS);
		else
			return true;
	}

	/**
	 * Inflates the ranking layout into the overlay layer and binds the header views and the six
	 * tab lists. Each list gets its own adapter but shares the item click, scroll and touch
	 * listeners.
	 */
	@Override
	protected final void onCreateContent() {
		LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.trend_contentframe_ranking, getOverlayLayer(), true);
		leftArrow = (LinearLayout)view.findViewById(R.id.cf_ranking_left_arr);
		leftText = (TextView)view.findViewById(R.id.cf_ranking_lefttxt);
		centerText = (TextView)view.findViewById(R.id.cf_ranking_centertxt);
		centerDate = (TextView)view.findViewById(R.id.cf_ranking_centerdate);
		rightText = (TextView)view.findViewById(R.id.cf_ranking_righttxt);
		rightArrow = (LinearLayout)view.findViewById(R.id.cf_ranking_right_arr);
		leftArrow.setOnClickListener(arrowClickListener);
		rightArrow.setOnClickListener(arrowClickListener);
		flipper = (ViewFlipper)view.findViewById(R.id.flip);
		tabListViews[RankCategory.REAL_TIME.ordinal()] = (ListView)view.findViewById(R.id.cf_ranking_body_list_rs);
		tabListViews[RankCategory.MOVIE.ordinal()] = (ListView)view.findViewById(R.id.cf_ranking_body_list_movie);
		tabListViews[RankCategory.HOMEPY.ordinal()] = (ListView)view.findViewById(R.id.cf_ranking_body_list_mh);
		tabListViews[RankCategory.TV.ordinal()] = (ListView)view.findViewById(R.id.cf_ranking_body_list_bc);
		tabListViews[RankCategory.BOOK.ordinal()] = (ListView)view.findViewById(R.id.cf_ranking_body_list_book);
		tabListViews[RankCategory.MUSIC.ordinal()] = (ListView)view.findViewById(R.id.cf_ranking_body_list_music);
		for(int listIndex = 0; listIndex < tabCount; listIndex++) {
			tabListViews[listIndex].setOnItemClickListener(itemClickListener);
			tabListViews[listIndex].setOnScrollListener(itemScrollListener);
			tabListViews[listIndex].setOnTouchListener(itemTouchListener);
			tabListViews[listIndex].setSoundEffectsEnabled(false);
			tabAdapters[listIndex] = new RankingAdapter(this, getContext());
			tabListViews[listIndex].setAdapter(tabAdapters[listIndex]);
		}
	}

	/**
	 * True when the data manager's cache for the page was updated after the snapshot in
	 * rankingLists. Once doLoadView stores that same cache object, both times match, and the
	 * result stays false until the next update.
	 */
	@Override
	protected final boolean isPageCached(int pageIdx) {
		Cache cache = rankingLists[pageIdx];
		Cache latest = getTabCache(pageIdx);
		return cache.getUpdateTime() < latest.getUpdateTime();
	}

	/**
	 * Returns true unless the fetch finds the current tab's data outside its window. If a
	 * TrendException escapes the first load, it posts the expired-login notice and tries once
	 * more; if the retry also throws, ready is still true and is returned.
	 */
	@Override
	public final boolean loadModel(boolean refresh) {
		boolean ready = true;
		try {
			ready = loadRankingData(refresh);
		} catch(TrendException e) {
			postNotice(R.string.msg_loginExpired);
			try {
				ready = loadRankingData(refresh);
			} catch(TrendException retryError) {
				return ready;
			}
		}
		return ready;
	}

	/**
	 * Refreshes the header first, then makes the data manager's cache the tab's snapshot and hands
	 * its items to that tab's adapter. The snapshot update is what makes isPageCached false for
	 * this page afterwards.
	 */
	@Override
	protected final void doLoadView() {
		loadContents();
		int index = getCurrentIndex();
		rankingLists[index] = getTabCache(index);
		tabAdapters[index].replaceItems(rankingLists[index].getItems());
	}

	/**
	 * Only the real-time tab is checked. When its list is empty or its data is over a minute old,
	 * it stops auto-scroll, posts a loading indicator, empties the list and asks for a refreshed
	 * load through loadCurrent(true). Other tabs are left as they are.
	 */
	@Override
	protected final void onPrepare() {
		boolean fresh = true;
		int index = getCurrentIndex();
		if (index == RankCategory.REAL_TIME.ordinal()) {
			if (!isTabCacheFresh(index)) {
				fresh = false;
				stopAutoScroll();
				postShowLoading();
				tabAdapters[index].clear();
			}
		}
		if (!fresh)
			loadCurrent(true);
	}

	@Override
	protected final void onDispose() {
	}

	@Override
	public final void onDisplay() {
		super.onDisplay();
	}

	/**
	 * Cancels the pending step without resetting the scroll, so the position survives until
	 * onMeltContent reschedules.
	 */
	@Override
	public final void onHidden() {
		super.onHidden();
		cancelAutoScroll();
		Log.d("TRENDLOG", "[RankingContentFrame][onHide] call");
	}

	@Override
	protected final void onInit() {
	}

	/**
	 * Starts from the first row only when auto-scroll was stopped (-1); otherwise it resumes at
	 * the saved row. The first step runs 1.5 seconds later.
	 */
	@Override
	protected final void onMeltContent() {
		if(scrollIndex == -1) {
			scrollIndex = 0;
			scrollPosition = 0;
		}
		scheduleScroll(1500L);
		Log.d("TRENDLOG", "[RankingContentFrame][onMelt] call");
	}

	/**
	 * Pauses auto-scroll and keeps its position, unlike stopAutoScroll.
	 */
	@Override
	protected final void onFreezeContent() {
		cancelAutoScroll();
		Log.d("TRENDLOG", "[RankingContentFrame][onFreeze] call");
	}

	@Override
	protected final void onPageChanged() {
	}

	/**
	 * Clears the date because loadContents sets it only when items exist, so a tab with an empty
	 * cache would otherwise keep the previous date.
	 */
	@Override
	protected final void onRecycle() {
		centerDate.setText("");
	}

	/**
	 * Fills the header from the current index. The first and third tabs get longer titles, the
	 * date comes from the first cached item, and the side labels name the previous and next tabs.
	 */
	public final void loadContents() {
		Cache cache = getTabCache(getCurrentIndex());
		if(tabNames[getCurrentIndex()].equals("\uC2E4\uC2DC\uAC04"))
			centerText.setText("\uC2E4\uC2DC\uAC04 \uAC80\uC0C9\uC5B4");
		else
		if(tabNames[getCurrentIndex()].equals("\uD648\uD53C"))
			centerText.setText("\uBBF8\uB2C8\uD648\uD53C");
		else
			centerText.setText(tabNames[getCurrentIndex()]);
		// With an empty cache, the date text is left unchanged.
		if(cache.size() > 0)
			centerDate.setText(((RankItem)cache.getItem(0)).getResultDate());
		// Adding 5 before the modulo steps back one tab without going negative. Index 0 gives 5 on
		// the left and 1 on the right; index 5 gives 4 and 0.
		int prevPage = (getCurrentIndex() + 5) % 6;
		int nextPage = (getCurrentIndex() + 1) % 6;
		leftText.setText(tabNames[prevPage]);
		rightText.setText(tabNames[nextPage]);
	}

	// Advances the auto-scroll by one row; after the last row it moves on to the next tab
	public final void advanceAutoScroll() {
		// While scrollItemCount is 0, no row moves, but the step is still rescheduled, so
		// scrolling begins once that count is set.
		if(scrollItemCount != 0) {
			tabAdapters[getCurrentIndex()].notifyDataSetChanged();
			tabListViews[getCurrentIndex()].setSelection(scrollPosition);
			// At the last row, the scroll restarts at 0 and a right-arrow click is simulated.
			if(scrollIndex >= tabListViews[getCurrentIndex()].getCount() - 1) {
				scrollIndex = 0;
				scrollPosition = 0;
				arrowClickListener.onClick(rightArrow);
			} else {
				// The selection starts moving only once scrollIndex reaches scrollItemCount minus
				// scrollOffset. For example, with 10 rows, scrollItemCount 5 and scrollOffset 1,
				// indexes 0 to 3 keep the selection at row 0. From index 4 the selection advances
				// one row per step, until index 9 reaches the last row and wraps.
				if(scrollIndex >= scrollItemCount - scrollOffset)
					scrollPosition++;
				scrollIndex++;
			}
			autoScrolling = true;
		}
		// Reschedules itself on every call, so the loop ends only when the pending step is
		// removed.
		scheduleScroll(1500L);
	}
}
