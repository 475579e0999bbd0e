/*
 * Shows a three-tab news list, where tab indices 0, 1 and 2 each own a Cache in tabData and a slot
 * list in tabItems. A tab tap reaches selectTab, which recolours the tab bar. It then either
 * rebinds the in-memory items, or shows loading and calls loadCurrent, asking for a reload when
 * the stored copy is over 30 minutes old. loadModel fetches through the data manager, and
 * doLoadView hands the current tab's cache to the adapter. Images arrive through onImageLoaded by
 * row index: on an idle list they are applied on the UI thread at once, otherwise ArticleLoadTask
 * applies them when scrolling stops or the frame is shown. scrollState, adapter and tabItems are
 * shared with the listener and task classes of this package.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.trend.cache.CacheManager;
import com.drabenia.android.nateon.trend.common.error.TrendErrorException;
import com.drabenia.android.nateon.trend.common.error.TrendException;
import com.drabenia.android.nateon.trend.portalmini.PortalApp;
import com.drabenia.android.nateon.trend.portalmini.PortalDataManager;
import com.drabenia.android.nateon.trend.portalmini.image.ImageCallback;
import com.drabenia.android.nateon.trend.portalmini.image.ImageLoader;
import com.drabenia.android.nateon.trend.portalmini.model.Cache;
import com.drabenia.android.nateon.trend.portalmini.model.ListCache;
import com.drabenia.android.nateon.trend.widget.ContentFrame;

import java.io.InputStream;
import java.util.ArrayList;

public final class NewsContentFrame extends ContentFrame implements
		ImageCallback {

	private PortalDataManager getDataManager() {
		return this.host.getDataManager();
	}

	/**
	 * Removes the sform=no parameter in three forms, trailing "&sform=no" first so the remaining
	 * query keeps a valid separator, then maps a fixed list of host names. The replacements run in
	 * order, so each later pattern sees the output of the earlier ones.
	 */
	private static String normalizeUrl(String str) {

		return str.replaceAll("&sform=no", "")
				.replaceAll("sform=no&", "")
				.replaceAll("sform=no", "")
				.replaceAll("appdev.pann.drabenia.com", "mdev.pann.drabenia.com")
				.replaceAll("app.pann.drabenia.com", "m.pann.drabenia.com")
				.replaceAll("test.app.news.drabenia.com", "mdev.news.drabenia.com")
				.replaceAll("test.app.weather.drabenia.com", "mdev.weather.drabenia.com")
				.replaceAll("m.weather1.drabenia.com", "m.weather.drabenia.com")
				.replaceAll("m.newscomm1.drabenia.com", "m.newscomm.drabenia.com")
				.replaceAll("m.news1.drabenia.com", "m.news.drabenia.com");
	}

	/**
	 * Runs the same replacement chain, in the same order, as normalizeUrl and the row click
	 * handler.
	 */
	private static String toMobileUrl(String str) {

		return str.replaceAll("&sform=no", "")
				.replaceAll("sform=no&", "")
				.replaceAll("sform=no", "")
				.replaceAll("appdev.pann.drabenia.com", "mdev.pann.drabenia.com")
				.replaceAll("app.pann.drabenia.com", "m.pann.drabenia.com")
				.replaceAll("test.app.news.drabenia.com", "mdev.news.drabenia.com")
				.replaceAll("test.app.weather.drabenia.com", "mdev.weather.drabenia.com")
				.replaceAll("m.weather1.drabenia.com", "m.weather.drabenia.com")
				.replaceAll("m.newscomm1.drabenia.com", "m.newscomm.drabenia.com")
				.replaceAll("m.news1.drabenia.com", "m.news.drabenia.com");
	}

	// 事件处理侦听器（处于ContentFrame层次）=============================================

	View.OnClickListener itemClickListener = new ItemClickListener(this);
	/**
	 * Each listener keeps a back reference to this frame and looks up the tapped row in the
	 * current tab's tabItems. They are created during field initialisation, before the constructor
	 * body runs.
	 */
	View.OnLongClickListener itemLongClickListener = new ItemLongClickListener(this);
	private AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);

	// 视觉组件
	TextView curNewsText;
	TextView etrNewsText;
	TextView spNewsText;
	/**
	 * Created in onCreateContent. ArticleImageRefreshRunnable and ArticleLoadTask notify it after
	 * slot images change, so those must not run before the content is created.
	 */
	NewsListAdapter adapter;
	ImageButton curNewsButton;
	ImageButton spNewsButton;
	ImageButton etrNewsButton;
	private ListView newsList;
	/**
	 * Filled in the constructor with one decoded bitmap per file under assetFolder, in the order
	 * AssetManager.list returns. It stays null if listing fails, and holds a null entry wherever a
	 * decode fails.
	 */
	Bitmap[] numberBitmaps;

	// 过程变量定义声明
	private final String selectedColor = "#e93938";
	private final String normalColor = "#335d80";

	PortalApp host = null; // 框架指针宿主
	ImageLoader imageLoader = null; // 图片下载组件
	/**
	 * Starts as an empty ListCache per tab. doLoadView swaps the current tab's entry for the data
	 * manager's cache object, which isPageCached then compares against.
	 */
	Cache[] tabData = new ListCache[3]; // 文章缓存对象，持久层
	/**
	 * Each entry holds the ArticleSlot objects of one tab. List positions are the row indices
	 * carried in view tags and passed back as the image provider, and an empty list makes the tab
	 * count as not fresh.
	 */
	ArrayList[] tabItems = new ArrayList[3]; // 文章索引列表，抽象层
	/**
	 * Tab indices used throughout: 0 is the tab keyed by PREF_SISA_ARTICLE_DATA, 1 is sports and 2
	 * is the enter tab. tabCount must stay equal to the fixed length 3 of tabData and tabItems.
	 */
	private final int tabIndexCur = 0;
	private final int tabIndexEnter = 2;
	private final int tabIndexSports = 1;
	private final int tabCount = 3;
	/**
	 * 1800000 ms is 30 minutes; cacheTtlMillis0 to cacheTtlMillis2 serve tabs 0 to 2 in every
	 * freshness check here.
	 */
	private final long cacheTtlMillis0 = 1800000L;
	private final long cacheTtlMillis1 = 1800000L;
	private final long cacheTtlMillis2 = 1800000L;
	private final long cacheTtlMillis3 = 1800000L;
	private final long cacheTtlMillis4 = 1800000L;
	private final long cacheTtlMillis5 = 1800000L;

	/**
	 * Written by ListScrollListener. The initial 0 equals SCROLL_STATE_IDLE, so images that arrive
	 * before any scroll are applied at once.
	 */
	int scrollState = 0; // 缓存滚动状态 0（未滚动）
	private int pendingTab = 0;
	private final String assetFolder = "trend_number";
	/**
	 * CacheManager keys whose stored timestamps decide, per tab, whether selectTab calls
	 * loadCurrent with true or false.
	 */
	public static final String PREF_SISA_ARTICLE_DATA = "prefNewsSisaArticleData";
	public static final String PREF_SPORTS_ARTICLE_DATA = "prefNewsSportsArticleData";
	public static final String PREF_ENTER_ARTICLE_DATA = "prefNewsEnterArticleData";

	// 构造方法
	public NewsContentFrame(PortalApp portalApp) {
		super();

		// 暂存框架指针
		this.host = portalApp;
		// host has to be set before this line because both the image loader and the asset manager
		// come from its context. Passing this makes onImageLoaded the image callback.
		this.imageLoader = new ImageLoader(this.host.getContext(), this);

		// 加载排行图标数据
		try {
			AssetManager asset = this.host.getContext().getAssets();
			String[] fileNames = asset.list(this.assetFolder);
			// Any exception here is swallowed. numberBitmaps is left null if listing failed, or
			// partly filled if a later file failed.
			this.numberBitmaps = new Bitmap[fileNames.length];
			for (int k = 0; k < fileNames.length; k++) {
				InputStream is = asset.open(this.assetFolder + "/" + fileNames[k]);
				this.numberBitmaps[k] = BitmapFactory.decodeStream(is);
				is.close();
			}
		} catch (Exception e) {
		}
		// Each tab gets an empty cache and an empty list, and addPage is called once per tab
		// index.
		for (int i = 0; i < tabCount; i++) {

			// 本地缓存初始化
			tabData[i] = new ListCache();
			tabItems[i] = new ArrayList();

			// 创建分页列表，根据当前子分页填充数据
			addPage();
		}
	}

	// 事件处理方法（处于ContentFrame层次，如：框架准备、释放、冰冻、融化）==============================

	@Override
	protected final void onInit() {
	}

	@Override
	protected final void onPrepare() {
	}

	@Override
	protected final void onDispose() {
	}

	@Override
	protected final void onFreezeContent() {
	}

	@Override
	protected final void onMeltContent() {
	}

	@Override
	protected final void onCreateContent() {

		// 展开浮动层，获取视图指针，绑定事件侦听
		LayoutInflater factory = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The views are attached to the overlay layer here, so the text views, buttons, list and
		// adapter used by selectTab and the image paths stay null until onCreateContent has run.
		View overlay = factory.inflate(R.layout.trend_contentframe_news, getOverlayLayer(), true);
		curNewsText = (TextView) overlay.findViewById(R.id.text_cur_news);
		spNewsText = (TextView) overlay.findViewById(R.id.text_sp_news);
		etrNewsText = (TextView) overlay.findViewById(R.id.text_etr_news);
		curNewsButton = (ImageButton) overlay.findViewById(R.id.btn_cur_news);
		spNewsButton = (ImageButton) overlay.findViewById(R.id.btn_sp_news);
		etrNewsButton = (ImageButton) overlay.findViewById(R.id.btn_etr_news);
		newsList = (ListView) overlay.findViewById(R.id.list_news);

		// The scroll listener keeps scrollState current; dividers and click sounds are turned off
		// for the list.
		newsList.setOnScrollListener(scrollListener);
		newsList.setDivider(null);
		newsList.setSoundEffectsEnabled(false);

		// 创建数据适配器，获取视图引用，绑定事件侦听
		adapter = new NewsListAdapter(this, this.host.getContext());
		newsList.setAdapter(adapter);
		// All three buttons share one listener, which tells them apart by view id.
		curNewsButton.setOnClickListener(tabClickListener);
		spNewsButton.setOnClickListener(tabClickListener);
		etrNewsButton.setOnClickListener(tabClickListener);
	}

	@Override
	public final void onDisplay() {
		super.onDisplay();
		Log.d("SSUNG", "[NewsContentFrame][onDisplay()]");

		// Applying pending images on display picks up slots whose images were left unapplied while
		// the list was scrolling.
		applyPendingImages();
	}

	@Override
	public final void onHidden() {
		super.onHidden();
	}

	@Override
	protected final void onPageChanged() {
	}

	@Override
	protected final void onRecycle() {
	}

	// 过程方法（处于ContentFrame层次，提供过程接口）============================

	private void highlightTab(int i) {
		// 将图标颜色置成正常
		curNewsText.setTextColor(Color.parseColor(normalColor));
		spNewsText.setTextColor(Color.parseColor(normalColor));
		etrNewsText.setTextColor(Color.parseColor(normalColor));

		// Labels are first reset to normalColor so only one ends up selected. The selected tab
		// gets its plain drawable and the other two get selector drawables. An index outside 0 to
		// 2 leaves every label normal and the backgrounds unchanged.
		if (i == 0) {
			curNewsText.setTextColor(Color.parseColor(selectedColor));
			curNewsButton.setBackgroundResource(R.drawable.trend_tab_01_left);
			spNewsButton.setBackgroundResource(R.drawable.trend_tab_03_center_selector);
			etrNewsButton.setBackgroundResource(R.drawable.trend_tab_05_right_selector);
		} else if (1 == i) {
			spNewsText.setTextColor(Color.parseColor(selectedColor));
			curNewsButton.setBackgroundResource(R.drawable.trend_tab_01_left_selector);
			spNewsButton.setBackgroundResource(R.drawable.trend_tab_03_center);
			etrNewsButton.setBackgroundResource(R.drawable.trend_tab_02_right_selector);
		} else if (2 == i) {
			etrNewsText.setTextColor(Color.parseColor(selectedColor));
			curNewsButton.setBackgroundResource(R.drawable.trend_tab_06_left_selector);
			spNewsButton.setBackgroundResource(R.drawable.trend_tab_04_center_selector);
			etrNewsButton.setBackgroundResource(R.drawable.trend_tab_02_right);
		}
	}

	// 判断当前分页的内存缓存是否有效
	private boolean isTabCacheFresh(int index) {
		// An empty item list is never fresh. Otherwise the tab's data manager cache must be within
		// 30 minutes, and any index outside 0 to 2 returns false.
		boolean isFresh = false;
		if (this.tabItems[index].size() != 0) {
			switch (index) {
			case 0:
				isFresh = this.host.getDataManager().getCurNewsCache().isWithinDuration(cacheTtlMillis0);
				break;
			case 1:
				isFresh = this.host.getDataManager().getSpNewsCache().isWithinDuration(cacheTtlMillis1);
				break;
			case 2:
				isFresh = this.host.getDataManager().getEtrNewsCache().isWithinDuration(cacheTtlMillis2);
				break;
			default:
				break;
			}
		}
		return isFresh;
	}

	// 判断当前分页的本地存储缓存是否有效
	private boolean isPrefCacheFresh(int index) {
		// Checks the copy stored under the tab's preference key against the same 30-minute limit;
		// an index outside 0 to 2 counts as stale.
		CacheManager cacheManager = CacheManager.getInstance(host.getContext());
		boolean isFresh;
		switch (index) {
		case 0:
			isFresh = cacheManager.isFresh(PREF_SISA_ARTICLE_DATA, cacheTtlMillis0);
			break;
		case 1:
			isFresh = cacheManager.isFresh(PREF_SPORTS_ARTICLE_DATA, cacheTtlMillis1);
			break;
		case 2:
			isFresh = cacheManager.isFresh(PREF_ENTER_ARTICLE_DATA, cacheTtlMillis2);
			break;
		default:
			isFresh = false;
			break;
		}
		return isFresh;
	}

	@Override
	public final void onImageLoaded(Object provider, Bitmap decodedImage) {
		// 防止越界
		ArrayList list = tabItems[getCurrentIndex()];
		if ((Integer) provider >= list.size()) {
			return;
		}
		ArticleSlot current = (ArticleSlot) list.get((Integer) provider);
		if (current == null) {
			return;
		}

		try {
			// The bitmap is stored on the slot in both branches; only the moment it is applied
			// differs.
			current.bitmap = decodedImage;
			// When the list is idle, the refresh runs now on the UI thread, which needs an
			// Activity context. During a touch scroll or fling, the slot is flagged imageReady
			// false so ArticleLoadTask collects it once ListScrollListener reports idle.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

				// 滚动结束，允许立即更新
				((Activity) getContext()).runOnUiThread(new ArticleImageRefreshRunnable(this, current));
			} else {
				// 通知延迟刷新
				current.imageReady = false;
			}
		} catch (Exception e) {
		}
	}

	final void applyPendingImages() {

		// 执行后台异步，绘制未绘制完的列表项
		new ArticleLoadTask(this).execute(new Integer[] { -1 });
	}

	@Override
	protected final void doLoadView() {

		// The current tab's cache from the data manager replaces the tabData entry, and its items
		// go to the adapter with the reload flag set.
		int index = getCurrentIndex();

		Cache incoming = this.getTabCache(index);

		tabData[index] = incoming;

		boolean forceReload = true;
		adapter.setArticles(tabData[index].getItems(), forceReload);

	}

	@Override
	protected final boolean isPageCached(int index) {
		// Returns true when the local copy is older than the data manager's, for example local
		// update time 1000 and remote 2000. After doLoadView both entries refer to the same
		// object, so the result is false for that tab.
		Cache local = tabData[index];
		Cache remote = this.getTabCache(index);
		return local.getUpdateTime() < remote.getUpdateTime();

	}

	private Cache getTabCache(int index) {
		Cache remote;

		// Indices 0 to 2 select that tab's cache, and any other index falls back to tab 0's cache.
		if (index == 0) {
			remote = this.host.getDataManager().getCurNewsCache();

		} else if (index == 1) {
			remote = this.host.getDataManager().getSpNewsCache();

		} else if (index == 2) {
			remote = this.host.getDataManager().getEtrNewsCache();

		} else {
			remote = this.host.getDataManager().getCurNewsCache();
		}

		return remote;
	}

	@Override
	public final boolean loadModel(boolean alwaysReload) {
		// isDataFresh starts true and stays true when the index is outside 0 to 2 or when a fetch
		// throws. The two exception types post the network-exception notice and the login-expired
		// notice respectively.
		boolean isDataFresh = true;

		try {
			if (getCurrentIndex() == 0) {
				Cache loaded = this.host.getDataManager().fetchSisaNews(alwaysReload);
				// Freshness is the fetched cache's age measured against the 30-minute limit: a
				// fetch from 10 minutes ago gives true, one from 40 minutes ago gives false.
				isDataFresh = loaded.isWithinDuration(cacheTtlMillis0);

			} else if (getCurrentIndex() == 1) {
				Cache loaded = this.host.getDataManager().fetchSportsNews(alwaysReload);
				isDataFresh = loaded.isWithinDuration(cacheTtlMillis1);

			} else if (getCurrentIndex() == 2) {
				Cache loaded = this.host.getDataManager().fetchEnterNews(alwaysReload);
				isDataFresh = loaded.isWithinDuration(cacheTtlMillis2);

			}
		} catch (TrendErrorException e) {
			this.postNotice(R.string.msg_networkException);
		} catch (TrendException e) {
			this.postNotice(R.string.msg_loginExpired);
		}
		return isDataFresh;
	}

	/**
	 * Repeats the constructor's asset loading, replacing numberBitmaps; failures are swallowed the
	 * same way.
	 */
	private void loadNumberBitmaps() {
		try {
			AssetManager asset = this.host.getContext().getAssets();
			String[] fileNames = asset.list(this.assetFolder);
			this.numberBitmaps = new Bitmap[fileNames.length];
			for (int k = 0; k < fileNames.length; k++) {
				InputStream is = asset.open(this.assetFolder + "/" + fileNames[k]);
				this.numberBitmaps[k] = BitmapFactory.decodeStream(is);
				is.close();
			}
		} catch (Exception e) {
		}
	}

	private void loadContents() {

		// Replaces imageLoader, reloads the rank bitmaps and resets every tab's cache and list.
		// addPage is called again once per tab.
		imageLoader = new ImageLoader(host.getContext(), this);

		// 加载排行图标数据
		try {
			AssetManager asset = host.getContext().getAssets();
			String[] fileNames = asset.list(assetFolder);
			numberBitmaps = new Bitmap[fileNames.length];
			for (int k = 0; k < fileNames.length; k++) {
				InputStream is = asset.open(assetFolder + "/" + fileNames[k]);
				numberBitmaps[k] = BitmapFactory.decodeStream(is);
				is.close();
			}
		} catch (Exception e) {
		}

		for (int i = 0; i < tabCount; i++) {

			// 本地缓存初始化
			tabData[i] = new ListCache();
			tabItems[i] = new ArrayList();

			// 创建分页列表，根据当前子分页填充数据
			addPage();
		}

	}

	// OnClickListener
	private View.OnClickListener tabClickListener = new NewsTabClickListener(this);

	/**
	 * Switching to the tab that is already current does nothing, so a repeat tap neither recolours
	 * nor reloads.
	 */
	void selectTab(int index) {
		if (index != this.getCurrentIndex()) {

			// 更新导航索引变量
			this.setCurrentIndex(index);

			curNewsText.setTextColor(Color.parseColor(normalColor));
			spNewsText.setTextColor(Color.parseColor(normalColor));
			etrNewsText.setTextColor(Color.parseColor(normalColor));

			if (index == 0) {
				curNewsText.setTextColor(Color.parseColor(selectedColor));
				curNewsButton.setBackgroundResource(R.drawable.trend_tab_01_left);
				spNewsButton.setBackgroundResource(R.drawable.trend_tab_03_center_selector);
				etrNewsButton.setBackgroundResource(R.drawable.trend_tab_05_right_selector);
			} else if (1 == index) {
				spNewsText.setTextColor(Color.parseColor(selectedColor));
				curNewsButton.setBackgroundResource(R.drawable.trend_tab_01_left_selector);
				spNewsButton.setBackgroundResource(R.drawable.trend_tab_03_center);
				etrNewsButton.setBackgroundResource(R.drawable.trend_tab_02_right_selector);
			} else if (2 == index) {
				etrNewsText.setTextColor(Color.parseColor(selectedColor));
				curNewsButton.setBackgroundResource(R.drawable.trend_tab_06_left_selector);
				spNewsButton.setBackgroundResource(R.drawable.trend_tab_04_center_selector);
				etrNewsButton.setBackgroundResource(R.drawable.trend_tab_02_right);
			}
			// 载入模型
			// 判断缓存是否有效
			boolean isFresh = false;
			if (this.tabItems[index].size() != 0) {
				switch (index) {
				case 0:
					isFresh = this.host.getDataManager().getCurNewsCache().isWithinDuration(cacheTtlMillis0);
					break;
				case 1:
					isFresh = this.host.getDataManager().getSpNewsCache().isWithinDuration(cacheTtlMillis1);
					break;
				case 2:
					isFresh = this.host.getDataManager().getEtrNewsCache().isWithinDuration(cacheTtlMillis2);
					break;
				}
			}

			if (isFresh) {
				// Fresh in-memory items are rebound without forcing a reload.
				this.adapter.setArticles(this.tabData[index].getItems(), false);
			} else {
				// Otherwise loading is shown and the adapter is cleared. A copy stored 10 minutes
				// ago passes the 30-minute check and leads to loadCurrent(false); one stored 40
				// minutes ago leads to loadCurrent(true).
				this.postShowLoading();
				NewsListAdapter tmpAdapter = this.adapter;
				tmpAdapter.clear();
				CacheManager cacheManager = CacheManager.getInstance(host.getContext());
				boolean hasHttpResponseCache = false;
				switch (index) {
				case 0:
					hasHttpResponseCache = cacheManager.isFresh(PREF_SISA_ARTICLE_DATA, cacheTtlMillis0);
					break;
				case 1:
					hasHttpResponseCache = cacheManager.isFresh(PREF_SPORTS_ARTICLE_DATA, cacheTtlMillis1);
					break;
				case 2:
					hasHttpResponseCache = cacheManager.isFresh(PREF_ENTER_ARTICLE_DATA, cacheTtlMillis2);
					break;
				}
				if (hasHttpResponseCache) {
					this.loadCurrent(false);
				} else {
					this.loadCurrent(true);
				}
			}
		}
	}

}
