/*
 * Shows a three-tab (daily, weekly, monthly) list of issue pages, with prev/next paging, inside a
 * content frame, and caches each loaded page per tab under a lowercase key built from the page's
 * issue title. Tab clicks go through selectTab and prev/next clicks through loadCurrentKey; each
 * either restores a fresh page from cacheMaps or clears the list, posts a loading indicator and
 * calls loadCurrent. loadModel fetches the current tab's data through the data manager with a
 * query built from currentKey, and doLoadView reads the tab's page back from the data manager,
 * records its key in cacheMaps and lastKeys, and refreshes the title, buttons and list.
 * currentKey, currentItem, lastKeys and fetching are shared by these paths, so the order in which
 * they are set and cleared matters. The views bound in onCreateContent must exist before
 * updateNavigation, selectTab or highlightTab run.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.trend.cache.CacheManager;
import com.drabenia.android.nateon.trend.common.error.TrendErrorException;
import com.drabenia.android.nateon.trend.common.error.TrendException;
import com.drabenia.android.nateon.trend.imageloader.ClickStatThread;
import com.drabenia.android.nateon.trend.model.issue.IssuePage;
import com.drabenia.android.nateon.trend.portalmini.PortalApp;
import com.drabenia.android.nateon.trend.portalmini.PortalDataManager;
import com.drabenia.android.nateon.trend.portalmini.image.ImageCallback;
import com.drabenia.android.nateon.trend.portalmini.image.ImageLoader;
import com.drabenia.android.nateon.trend.portalmini.model.Cache;
import com.drabenia.android.nateon.trend.widget.ContentFrame;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

public final class WhyIssueContentFrame extends ContentFrame implements ImageCallback {
	/**
	 * 12 * 60 * 60 * 1000 = 43,200,000 ms (12 hours) for daily and 86,400,000 ms (24 hours) for
	 * weekly and monthly; hasCachedData and loadModel test Cache entries against these windows.
	 */
	private final long dailyExpiryMs = 12 * 60 * 60 * 1000L;
	private final long weeklyExpiryMs = 24 * 60 * 60 * 1000L;
	private final long monthlyExpiryMs = 24 * 60 * 60 * 1000L;
	private final long dailyFallbackExpiryMs = 12 * 60 * 60 * 1000L;
	private final long weeklyFallbackExpiryMs = 24 * 60 * 60 * 1000L;
	private final long monthlyFallbackExpiryMs = 24 * 60 * 60 * 1000L;

	/**
	 * Sent as list_type by buildQueryString; loadModel picks one by the current tab index.
	 */
	private final String dailyTypeCode = "D";
	private final String weeklyTypeCode = "W";
	private final String monthlyTypeCode = "M";

	private final int initialCacheCapacity = 10;
	/**
	 * Tab indexes 0 to 2 index cacheMaps, itemLists and lastKeys in the same order and match the
	 * cases of every switch in this class.
	 */
	private final int tabCount = 3;
	private final int tabDaily = 0;
	private final int tabWeekly = 1;
	private final int tabMonthly = 2;
  
	/**
	 * Hex colours turned into ints by Color.parseColor each time selectTab or highlightTab
	 * recolours the tab labels.
	 */
	private final String selectedTabColor = "#e93938";
	private final String unselectedTabColor = "#335d80";
	
	PortalApp portal = null;
	ImageLoader loader = null;
	/**
	 * One map per tab from a lowercase page key to the Cache holding that page; values are cast to
	 * Cache when read.
	 */
	LinkedHashMap[] cacheMaps = new LinkedHashMap[tabCount];
	/**
	 * Per-tab item lists; onImageLoaded treats an image tag as an index into the list of the tab
	 * that is current when the image arrives.
	 */
	@SuppressWarnings("rawtypes")
	ArrayList<WhyIssueItem>[] itemLists = new ArrayList[tabCount];
	IssuePage currentItem = null;
  
	ImageButton tabBtnDaily = null;
	ImageButton tabBtnWeekly = null;
	ImageButton tabBtnMonthly = null;
	TextView tabTextDaily = null;
	TextView tabTextWeekly = null;
	TextView tabTextMonthly = null;

	private ImageView prevButton = null;
	private ImageView nextButton = null;
	private TextView titleText = null;
	private ListView listView = null;
  
	WhyIssueListAdapter adapter = null;
  
	/**
	 * Thirty drawable ids that loadIcons decodes, in this order, into icons.
	 */
	private int[] whyIconIds = { R.drawable.trend_why_1
			                   , R.drawable.trend_why_2
			                   , R.drawable.trend_why_3
			                   , R.drawable.trend_why_4
			                   , R.drawable.trend_why_5
			                   , R.drawable.trend_why_6
			                   , R.drawable.trend_why_7
			                   , R.drawable.trend_why_8
			                   , R.drawable.trend_why_9
			                   , R.drawable.trend_why_10
			                   , R.drawable.trend_why_11
			                   , R.drawable.trend_why_12
			                   , R.drawable.trend_why_13
			                   , R.drawable.trend_why_14
			                   , R.drawable.trend_why_15
			                   , R.drawable.trend_why_16
			                   , R.drawable.trend_why_17
			                   , R.drawable.trend_why_18
			                   , R.drawable.trend_why_19
			                   , R.drawable.trend_why_20
			                   , R.drawable.trend_why_21
			                   , R.drawable.trend_why_22
			                   , R.drawable.trend_why_23
			                   , R.drawable.trend_why_24
			                   , R.drawable.trend_why_25
			                   , R.drawable.trend_why_26
			                   , R.drawable.trend_why_27
			                   , R.drawable.trend_why_28
			                   , R.drawable.trend_why_29
			                   , R.drawable.trend_why_30 };
	/**
	 * Parallel to whyIconIds; may stay partly filled if a decode throws, because loadIcons
	 * swallows the exception.
	 */
	Bitmap[] icons = null;
  
	//data
	String currentKey = "";
	/**
	 * Per-tab key of the page doLoadView last stored, so selectTab can bring back that tab's page
	 * from cacheMaps without a fetch.
	 */
	String[] lastKeys = new String[] { "", "", "" };

	//state flags
	int displayMode = 0;
	/**
	 * Passed as the last argument of each data manager fetch in loadModel; set true here, in
	 * loadContents and on a selectTab cache miss, and false in loadCurrentKey.
	 */
	boolean fetching = false;
  
	/**
	 * Resets all keys, builds the image loader, gives each tab an empty cache map and item list
	 * and calls addPage once per tab, then decodes the icons; loadContents repeats the same steps.
	 */
	public WhyIssueContentFrame(PortalApp portal) {
		super();
		this.portal = portal;
		fetching = true;
		currentKey = "";
		lastKeys[0] = "";
		lastKeys[1] = "";
		lastKeys[2] = "";
		
		loader = new ImageLoader(this.portal.getContext(), this);
		for (int i = 0; i < tabCount; i++) {
			cacheMaps[i] = new LinkedHashMap(initialCacheCapacity);
			itemLists[i] = new ArrayList();
			addPage();
		}
		
		loadIcons();
	}
	
	private PortalDataManager getDataManager() {
		return portal.getDataManager();
	}
	
	@Override
	public final void onDisplay() {
		super.onDisplay();
		Log.d("JDOE", "[WhyIssueContentFrame][onDisplay()]");
		// Runs a WhyIssueLoadTask with -1 each time the frame is shown.
		applyPendingImages();
	}

	@Override
	public final void onHidden() {
		super.onHidden();
	}
	
	/**
	 * Formats the current page's title for the current tab and turns a failed format (null) into
	 * an empty string.
	 */
	private String getFormattedTitle() {
		String s = "";
		String title = "";
		if (currentItem != null) title = currentItem.getIssueTitle();
		switch (getCurrentIndex()) {
			case 0: s = formatDaily(title); break;
			case 1: s = formatWeekly(title); break;
			case 2: s = formatMonthly(title); break;
			default: break;
		}
		return s == null ? "" : s;
	}
	
	/**
	 * Clears currentKey, so later queries send an empty key until a prev/next click sets it again;
	 * each arrow is enabled only when currentItem has a non-empty key in that direction, and a
	 * null currentItem disables both.
	 */
	final void updateNavigation() {
		currentKey = "";
		String prevKey = "", nextKey = "";
		if (currentItem != null) {
			prevKey = currentItem.getPrevKey();
			nextKey = currentItem.getNextKey();
		}
		titleText.setText(currentItem == null ? "" : currentItem.getIssueTitle());
		if (prevKey == null || prevKey.equals("")) {
			prevButton.setEnabled(false);
		} else {
			prevButton.setEnabled(true);
		}
		if (nextKey == null || nextKey.equals("")) {
			nextButton.setEnabled(false);
		} else {
			nextButton.setEnabled(true);
		}
	}

	/**
	 * Serves a prev/next click: on a fresh cache hit the stored page is shown and updateNavigation
	 * clears currentKey only after the lookup; on a miss currentKey stays set, so buildQueryString
	 * sends it with the fetch started by loadCurrent(true).
	 */
	private void loadCurrentKey() {
		int i = getCurrentIndex();
		fetching = false;
		if (hasCachedData(i, currentKey)) {
			Cache cache = (Cache) cacheMaps[i].get(currentKey);
			currentItem = (IssuePage) cache.getItem(0);
			updateNavigation();
			if (currentItem != null) adapter.replaceItems(currentItem.getList(), true);
		} else {
			adapter.clear(); //clear previous data
			fetching = false;
			postShowLoading();
			loadCurrent(true);
		}
	}
	
	/**
	 * Starts a WhyIssueLoadTask with -1 as its argument.
	 */
	final void applyPendingImages() {
		WhyIssueLoadTask task = new WhyIssueLoadTask(this);
		task.execute(-1);
	}

	/**
	 * Builds the query suffix: fixed app_ver, page 1 and page_size 30, the tab's list type,
	 * currentKey as is, and the current local time URL-encoded, so its space becomes '+' and each
	 * colon %3A.
	 */
	private String buildQueryString(String listType) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String lastDate = formatter.format(new Date());
		
		StringBuilder sb = new StringBuilder();
    sb.append("&app_ver=");
    sb.append("1.2.3");
    sb.append("&list_type=");
    sb.append(listType);
    sb.append("&key=");
    sb.append(currentKey);
    sb.append("&page=");
    sb.append("1");
    sb.append("&page_size=");
    sb.append("30");
    sb.append("&last_date=");
    sb.append(URLEncoder.encode(lastDate));
    return sb.toString();
	}
	
	/**
	 * True only when the tab's map holds the key and that Cache is still within the tab's expiry
	 * window; an empty map, an absent key or a type outside 0 to 2 gives false.
	 */
	private boolean hasCachedData(int type, String key) {
		boolean fresh = false;
		if (cacheMaps[type].size() != 0) {
			if (cacheMaps[type].containsKey(key)) {
				switch (type) {
					case 0: fresh = ((Cache) cacheMaps[type].get(key)).isWithinDuration(dailyExpiryMs); break;
					case 1: fresh = ((Cache) cacheMaps[type].get(key)).isWithinDuration(weeklyExpiryMs); break;
					case 2: fresh = ((Cache) cacheMaps[type].get(key)).isWithinDuration(monthlyExpiryMs); break;
					default: break;
				}				
			}
		}
		return fresh;
	}
	
	/**
	 * Maps tab 0, 1 and 2 to the data manager's daily, weekly and monthly caches.
	 */
	private Cache getTabCache(int type) {
		return type == 0 ? portal.getDataManager().getDailyCache() : type == 1 ? portal.getDataManager().getWeeklyCache() : type == 2 ? portal.getDataManager().getMonthlyCache() : portal.getDataManager().getDailyCache();
	}

	/**
	 * Joins the year with the zero-padded month and day from the first three space-separated
	 * parts, e.g. "N년 5월 7일" gives "N0507"; fewer than three parts or a null title throws, and the
	 * catch makes the result null.
	 */
	private static String formatDaily(String s) {
		String date = null;
		try {
			StringBuffer sb = new StringBuffer();
			String[] sa = s.split(" ");
			date = sb.append(sa[0].replace("년", ""))
					 .append(padTwoDigits(sa[1].replace("월", "")))
					 .append(padTwoDigits(sa[2].replace("일", "")))
					 .toString();
		} catch (Exception e) {
		}
		return date;
	}

	/**
	 * Like formatDaily, but the third part keeps its number without padding behind a "W", e.g. "N년
	 * 5월 2주" gives "N05W2".
	 */
	private static String formatWeekly(String s) {
		String date = null;
		try {
			StringBuffer sb = new StringBuffer();
			String[] sa = s.split(" ");
			date = sb.append(sa[0].replace("년", ""))
					 .append(padTwoDigits(sa[1].replace("월", "")))
					 .append("W" + sa[2].replace("주", ""))
					 .toString();
		} catch (Exception e) {
		}
		return date;
	}

	/**
	 * Uses only the year and zero-padded month, e.g. "N년 5월" gives "N05"; fewer than two parts
	 * give null.
	 */
	private static String formatMonthly(String s) {
		String date = null;
		try {
			StringBuffer sb = new StringBuffer();
			String[] sa = s.split(" ");
			date = sb.append(sa[0].replace("년", ""))
					 .append(padTwoDigits(sa[1].replace("월", "")))
					 .toString();
		} catch (Exception e) {
		}
		return date;
	}

	/**
	 * Prefixes a zero to any number below 10, so "5" becomes "05" and "12" stays; text that does
	 * not parse as an int gives null.
	 */
	private static String padTwoDigits(String s) {
		try {
			if (Integer.parseInt(s) < 10) {
				s = "0" + s;
			}
		} catch (Exception e) {
			s = null;
		}
		return s;
	}

	/**
	 * Does nothing when tab i is already selected; otherwise clears currentKey, switches the
	 * index, recolours the tabs, then restores the tab's last page from cacheMaps or starts a
	 * load.
	 */
	private void selectTab(int i) {
		if (i != getCurrentIndex()) {
			currentKey = "";
			setCurrentIndex(i);

			tabTextDaily.setTextColor(Color.parseColor(unselectedTabColor));
			tabTextWeekly.setTextColor(Color.parseColor(unselectedTabColor));
			tabTextMonthly.setTextColor(Color.parseColor(unselectedTabColor));

			if (i == 0) {
				tabTextDaily.setTextColor(Color.parseColor(selectedTabColor));
				tabBtnDaily.setBackgroundResource(R.drawable.trend_tab_01_left);
				tabBtnWeekly.setBackgroundResource(R.drawable.trend_tab_03_center_selector);
				tabBtnMonthly.setBackgroundResource(R.drawable.trend_tab_05_right_selector);
			} else if (1 == i) {
				tabTextWeekly.setTextColor(Color.parseColor(selectedTabColor));
				tabBtnDaily.setBackgroundResource(R.drawable.trend_tab_01_left_selector);
				tabBtnWeekly.setBackgroundResource(R.drawable.trend_tab_03_center);
				tabBtnMonthly.setBackgroundResource(R.drawable.trend_tab_02_right_selector);
			} else if (2 == i) {
				tabTextMonthly.setTextColor(Color.parseColor(selectedTabColor));
				tabBtnDaily.setBackgroundResource(R.drawable.trend_tab_06_left_selector);
				tabBtnWeekly.setBackgroundResource(R.drawable.trend_tab_04_center_selector);
				tabBtnMonthly.setBackgroundResource(R.drawable.trend_tab_02_right);
			}

			// lastKeys[i] is empty until doLoadView has stored a page for this tab, and doLoadView
			// never puts an empty key into a map, so a tab not yet loaded always goes to the else
			// branch.
			if (hasCachedData(i, lastKeys[i])) {
				Cache cache = (Cache) cacheMaps[i].get(lastKeys[i]);
				currentItem = (IssuePage) cache.getItem(0);
				updateNavigation();
				if (currentItem != null) adapter.replaceItems(currentItem.getList(), false);
			} else {
				fetching = true;
				postShowLoading();
				adapter.clear(); // clear previous data

				// Checks the persisted entry for this tab against the same 12 or 24 hour windows,
				// then passes false to loadCurrent when it is fresh and true when it is not.
				CacheManager cm = CacheManager.getInstance(portal.getContext());
				boolean fresh = false;
				switch (i) {
					case 0: fresh = cm.isFresh("prefWhyIssueDailyData", 12*60*60*1000L); break;
					case 1: fresh = cm.isFresh("prefWhyIssueWeeklyData", 24*60*60*1000L); break;
					case 2: fresh = cm.isFresh("prefWhyIssueMonthlyData", 24*60*60*1000L); break;
					default: break;
				}
				
				if (fresh) {
					loadCurrent(false);
				} else {
					loadCurrent(true);
				}
			}
		}
	}

	/**
	 * Applies only the tab colours and backgrounds; unlike selectTab, it changes no index,
	 * key or data.
	 */
	private void highlightTab(int i) {
		tabTextDaily.setTextColor(Color.parseColor(unselectedTabColor));
		tabTextWeekly.setTextColor(Color.parseColor(unselectedTabColor));
		tabTextMonthly.setTextColor(Color.parseColor(unselectedTabColor));

		if (i == 0) {
			tabTextDaily.setTextColor(Color.parseColor(selectedTabColor));
			tabBtnDaily.setBackgroundResource(R.drawable.trend_tab_01_left);
			tabBtnWeekly.setBackgroundResource(R.drawable.trend_tab_03_center_selector);
			tabBtnMonthly.setBackgroundResource(R.drawable.trend_tab_05_right_selector);
		} else if (1 == i) {
			tabTextWeekly.setTextColor(Color.parseColor(selectedTabColor));
			tabBtnDaily.setBackgroundResource(R.drawable.trend_tab_01_left_selector);
			tabBtnWeekly.setBackgroundResource(R.drawable.trend_tab_03_center);
			tabBtnMonthly.setBackgroundResource(R.drawable.trend_tab_02_right_selector);
		} else if (2 == i) {
			tabTextMonthly.setTextColor(Color.parseColor(selectedTabColor));
			tabBtnDaily.setBackgroundResource(R.drawable.trend_tab_06_left_selector);
			tabBtnWeekly.setBackgroundResource(R.drawable.trend_tab_04_center_selector);
			tabBtnMonthly.setBackgroundResource(R.drawable.trend_tab_02_right);
		}
	}
	
	/**
	 * Same freshness check as in selectTab; an index outside 0 to 2 gives false.
	 */
	private boolean isDataFresh(int i) {
		CacheManager cm = CacheManager.getInstance(portal.getContext());

		boolean fresh = false;
		switch (i) {
			case 0: fresh = cm.isFresh("prefWhyIssueDailyData", 12*60*60*1000L); break;
			case 1: fresh = cm.isFresh("prefWhyIssueWeeklyData", 24*60*60*1000L); break;
			case 2: fresh = cm.isFresh("prefWhyIssueMonthlyData", 24*60*60*1000L); break;
			default: break;
		}
		return fresh;
	}
	
	/**
	 * Repeats the constructor's setup, building a new loader, empty maps and lists, calling
	 * addPage again for each tab and decoding the icons again.
	 */
	private void loadContents() {
		fetching = true;
		currentKey = "";
		lastKeys[0] = "";
		lastKeys[1] = "";
		lastKeys[2] = "";

		loader = new ImageLoader(this.portal.getContext(), this);
		for (int i = 0; i < tabCount; i++) {
			cacheMaps[i] = new LinkedHashMap(initialCacheCapacity);
			itemLists[i] = new ArrayList();
			addPage();
		}
		
		loadIcons();
	}
	
	/**
	 * Decodes every icon resource in order; the first exception stops decoding and is ignored,
	 * leaving the later slots null.
	 */
	private void loadIcons() 
	{
		try {
			Resources rs = portal.getContext().getResources();
			icons = new Bitmap[whyIconIds.length];
			for (int i = 0; i < whyIconIds.length; i++) {
				icons[i] = BitmapFactory.decodeResource(rs, whyIconIds[i]);
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	protected final void onMeltContent() {
	}
	
	@Override
	protected final void onFreezeContent() {
	}
	
	@Override
	protected final void onPageChanged() {
	}	
	
	@Override
	protected final void doLoadView() {
		// Takes the tab's page from the data manager's per-tab cache; an index outside 0 to 2
		// falls back to the daily cache in getTabCache.
		int i = getCurrentIndex();
		currentItem = (IssuePage) getTabCache(i).getItem(0);

		String title = "";
		if (currentItem != null) title = currentItem.getIssueTitle(); 
		switch (getCurrentIndex()) {
			case 0: title = formatDaily(title); break;
			case 1: title = formatWeekly(title); break;
			case 2: title = formatMonthly(title); break;
			default: title = ""; break;
		}
		// Lowercased so the key uses the same case as the prev/next keys the click listeners
		// lowercase; a weekly "N05W2" is stored as "n05w2".
		title = (title == null ? "" : title).toLowerCase();
		
		// lastKeys[i] is overwritten even with "", but only a non-empty key is put into the tab's
		// map, mapped to the Cache returned by getTabCache.
		lastKeys[i] = title;
		if (lastKeys[i] != null && !lastKeys[i].equals("")) {
			cacheMaps[i].put(lastKeys[i], getTabCache(i));
		}
		
		updateNavigation();
		// The adapter is created in onCreateContent, so no list refresh happens before then.
		if (currentItem != null && adapter != null) adapter.replaceItems(currentItem.getList(), true);
	}
	
	/**
	 * Reports no index as cached.
	 */
	@Override
	protected final boolean isPageCached(int index) {
		return false;
	}
	
	@Override
	protected final void onInit() {
	}
	
	@Override
	protected final void onPrepare() {
	}
	
	@Override
	protected final void onRecycle() {
	}
	
	@Override
	protected final void onDispose() {
	}

	/**
	 * Inflates the layout into the overlay layer with attachToRoot true, so v is the overlay layer
	 * and the lookups below search all of it; the list and the tab, prev and next buttons get
	 * their adapter and listeners here.
	 */
	@Override
	protected final void onCreateContent() {
		LayoutInflater inf = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inf.inflate(R.layout.trend_contentframe_why, getOverlayLayer(), true);

		tabTextDaily = (TextView) v.findViewById(R.id.tab_text_daily);
		tabTextWeekly = (TextView) v.findViewById(R.id.tab_text_weekly);
		tabTextMonthly = (TextView) v.findViewById(R.id.tab_text_monthly);
		tabBtnDaily = (ImageButton) v.findViewById(R.id.tab_btn_daily);
		tabBtnWeekly = (ImageButton) v.findViewById(R.id.tab_btn_weekly);
		tabBtnMonthly = (ImageButton) v.findViewById(R.id.tab_btn_monthly);

		prevButton = (ImageView) v.findViewById(R.id.btn_prev);
		nextButton = (ImageView) v.findViewById(R.id.btn_next);
		titleText = (TextView) v.findViewById(R.id.whyissue_title);
		listView = (ListView) v.findViewById(R.id.list_whyIssue);

		listView.setOnScrollListener(scrollListener);
		listView.setDivider(null);
		listView.setSoundEffectsEnabled(false);
		adapter = new WhyIssueListAdapter(this, portal.getContext());
		listView.setAdapter(adapter);
		
		tabBtnDaily.setOnClickListener(tabClickListener);
		tabBtnWeekly.setOnClickListener(tabClickListener);
		tabBtnMonthly.setOnClickListener(tabClickListener);
		prevButton.setOnClickListener(prevClickListener);
		nextButton.setOnClickListener(nextClickListener);
	}
	
	/**
	 * Static nested classes that each hold a reference to this frame and act on its fields.
	 */
	private View.OnClickListener tabClickListener = new TabClickListener(this);
	private View.OnClickListener prevClickListener = new PrevClickListener(this);
	private View.OnClickListener nextClickListener = new NextClickListener(this);

	View.OnClickListener itemClickListener = new WhyIssueItemClickListener(this);
	View.OnLongClickListener itemLongClickListener = new WhyIssueItemLongClickListener(this);
	
	/**
	 * The tag must be an Integer; an index beyond the current tab's list is ignored, and the UI
	 * update is posted with runOnUiThread, which needs getContext to be an Activity or the catch
	 * drops the update.
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public final void onImageLoaded(Object tag, Bitmap origin) {
		ArrayList list = itemLists[getCurrentIndex()];
		if (((Integer)tag).intValue() < list.size()) {
			WhyIssueItem item = (WhyIssueItem) list.get(((Integer)tag).intValue());
			if (item != null) {
				try {
					item.bitmap = origin;
					if (displayMode == 0) {
						((Activity)getContext()).runOnUiThread(new WhyIssueItemUpdater(this, item));
					} else {
						item.imageLoaded = false;
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Fetches the current tab's data with networkConnected and fetching and returns whether the
	 * result is within that tab's expiry window; either caught exception posts a notice and
	 * returns true, as does an index outside 0 to 2.
	 */
	@Override
	public final boolean loadModel(boolean networkConnected) {
		boolean fresh = true;
		String query = null;
		try {
			if (getCurrentIndex() == tabDaily) {
				query = buildQueryString(dailyTypeCode);
				fresh = this.portal.getDataManager().fetchWhyIssueDaily(query, networkConnected, fetching).isWithinDuration(dailyExpiryMs);
			} else if (getCurrentIndex() == tabWeekly) {
				query = buildQueryString(weeklyTypeCode);
				fresh = this.portal.getDataManager().fetchWhyIssueWeekly(query, networkConnected, fetching).isWithinDuration(weeklyExpiryMs);
			} else if (getCurrentIndex() == tabMonthly) {
				query = buildQueryString(monthlyTypeCode);
				fresh = this.portal.getDataManager().fetchWhyIssueMonthly(query, networkConnected, fetching).isWithinDuration(monthlyExpiryMs);
			}
		} catch (TrendErrorException exception) {
			postNotice(R.string.msg_networkException);
		} catch (TrendException exception) {
			postNotice(R.string.msg_loginExpired);
		}
		return fresh;
	}
	
	/**
	 * updateNavigation enables this button only when currentItem has a non-empty prev key, which
	 * keeps currentItem and the key non-null here.
	 */
	private static final class PrevClickListener implements View.OnClickListener {
		final WhyIssueContentFrame owner;

		PrevClickListener(WhyIssueContentFrame frame) {
			owner = frame;
		}

		@Override
		public final void onClick(View v) {
			// Lowercased to match the keys doLoadView puts into cacheMaps; loadCurrentKey then
			// looks this key up.
			owner.currentKey = owner.currentItem.getPrevKey().toLowerCase();
			switch (owner.getCurrentIndex()) {
				case 0: owner.getContext(); ClickStatThread.logRegionClick("AW007"); break;
				case 1: owner.getContext(); ClickStatThread.logRegionClick("AW008"); break;
				case 2: owner.getContext(); ClickStatThread.logRegionClick("AW009"); break;
				default: break;
			}

			owner.loadCurrentKey();
		}
	}
	
	private static final class NextClickListener implements View.OnClickListener {
		final WhyIssueContentFrame owner;

		NextClickListener(WhyIssueContentFrame frame) {
			owner = frame;
		}

		@Override
		public final void onClick(View v) {
			// Same lowercase rule as the prev key, so a stored page can be found again.
			owner.currentKey = owner.currentItem.getNextKey().toLowerCase();
			switch (owner.getCurrentIndex()) {
				case 0: owner.getContext(); ClickStatThread.logRegionClick("AW010"); break;
				case 1: owner.getContext(); ClickStatThread.logRegionClick("AW011"); break;
				case 2: owner.getContext(); ClickStatThread.logRegionClick("AW012"); break;
				default: break;
			}

			owner.loadCurrentKey();
		}
	}
	
	/**
	 * Selects the tab for the clicked button and logs a per-tab click code; the code is logged
	 * even when selectTab ignores a click on the tab already selected.
	 */
	private static final class TabClickListener implements View.OnClickListener {
		final WhyIssueContentFrame owner;

		TabClickListener(WhyIssueContentFrame frame) {
			owner = frame;
		}

		@Override
		public final void onClick(View v) {
			switch (v.getId()) {
				case R.id.tab_btn_daily:
					{
						owner.getDataManager().getDailyCache().isWithinDuration(owner.dailyExpiryMs);
						owner.selectTab(0);
					}
					owner.getContext();
					ClickStatThread.logRegionClick("AW001");
					break;
				case R.id.tab_btn_weekly:
					{
						owner.getDataManager().getWeeklyCache().isWithinDuration(owner.weeklyExpiryMs);
						owner.selectTab(1);
					}
					owner.getContext();
					ClickStatThread.logRegionClick("AW002");
					break;
				case R.id.tab_btn_monthly:
					{
						owner.getDataManager().getMonthlyCache().isWithinDuration(owner.monthlyExpiryMs);
						owner.selectTab(2);
					}
					owner.getContext();
					ClickStatThread.logRegionClick("AW003");
					break;

				default:
					break;
			}
		}
	}
	
	/**
	 * Attached to the list view in onCreateContent.
	 */
	private AbsListView.OnScrollListener scrollListener = new WhyIssueScrollListener(this);
	
}
