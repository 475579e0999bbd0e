/*
 * Content frame with two tabs of ranked articles, each backed by a cache from the host's data
 * manager. A tab switch either reuses the rows already held or clears the list and reloads,
 * choosing the reload mode from a stored freshness stamp; loadModel fetches the current tab and
 * doLoadView pushes that tab's cached items into the adapter. Images come through an ImageLoader
 * whose callback, onImageLoaded, stores each bitmap on the row's state and shows it at once only
 * while the list is idle. Otherwise the row is flagged, and StaleArticleTask shows it later when
 * scrolling stops or the frame is displayed.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.format.DateUtils;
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

import java.util.ArrayList;

public final class PannTabView extends ContentFrame
        implements ImageCallback {
    /**
     * 600000 ms is 10 minutes. Today data is reused for a day, choice
     * data for ten minutes.
     */
    private final long dayCacheMillis = DateUtils.DAY_IN_MILLIS;
    private final long tenMinuteCacheMillis = 600000L;
    /**
     * The stored-stamp windows read by isPrefFresh and selectTab match the cache windows: a day
     * for the first tab, ten minutes for the second.
     */
    private final long dayPrefMillis = DateUtils.DAY_IN_MILLIS;
    private final long tenMinutePrefMillis = 600000L;
    /**
     * Sizes the per-tab arrays, so 0 and 1 are the only valid tab indices.
     */
    private final int tabCount = 2;
    private final int todayTabIndex = 0;
    private final int choiceTabIndex = 1;
    /**
     * Hex color strings passed to Color.parseColor for the selected and unselected tab labels.
     */
    private final String activeTabColor = "#e93938";
    private final String inactiveTabColor = "#335d80";
    PortalApp host = null;
    private int pendingTab = 0;
    private TextView todayTab;
    private TextView choiceTab;
    private ImageButton todayButton;
    private ImageButton choiceButton;
    private ListView listView;
    /**
     * The cache whose items the list last showed for each tab; isPageCached compares its update
     * time with the data manager's current cache.
     */
    private Cache[] tabStates = new ListCache[tabCount];
    private View.OnClickListener tabClickListener = new PannTabClickListener(this);
    /**
     * Per-tab row state indexed by list position, read for whichever tab is current; onImageLoaded
     * and StaleArticleTask skip null entries.
     */
    ArrayList[] tabArticles = new ArrayList[tabCount];
    RankingListAdapter articleAdapter;
    /**
     * Written by ItemScrollListener; starting at idle lets images that arrive before any scroll
     * show at once.
     */
    int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    View.OnClickListener itemClickListener = new PannItemClickListener(this);
    View.OnLongClickListener itemLongClickListener = new PannItemLongClickListener(this);
    private AbsListView.OnScrollListener scrollListener = new ItemScrollListener(this);
    /**
     * Built with this view as its callback; onImageLoaded treats the returned tag as an Integer
     * row position.
     */
    ImageLoader imageLoader;

    /**
     * For each of the two tabs this creates an empty ListCache and item list and calls addPage
     * once.
     */
    public PannTabView(PortalApp portalApp) {
        this.host = portalApp;
        this.imageLoader = new ImageLoader(portalApp.getContext(), this);
        for (int i = 0; i < tabCount; i++) {
            this.tabStates[i] = new ListCache();
            this.tabArticles[i] = new ArrayList();
            this.addPage();
        }
    }

    /**
     * A new task is made per call because an AsyncTask instance can run only once; the -1 argument
     * is never read by the task.
     */
    final void applyPendingImages() {
        new StaleArticleTask(this, (byte) 0).execute(new Integer[]{Integer.valueOf(-1)});
    }

    /**
     * Index 0 maps to the today cache, 1 to the choice cache, and any other index falls back to
     * the today cache.
     */
    private Cache getTabCache(int i) {
        if (i == this.todayTabIndex)
            return this.host.getDataManager().getTodayCache();

        if (i == this.choiceTabIndex) {
            return this.host.getDataManager().getChoiceCache();
        }

        return this.host.getDataManager().getTodayCache();
    }

    /**
     * Both labels are reset to the inactive color first, so only the selected one ends up
     * highlighted; any index other than 0 highlights the second tab.
     */
    private void highlightTab(int i) {
        this.todayTab.setTextColor(Color.parseColor(inactiveTabColor));
        this.choiceTab.setTextColor(Color.parseColor(inactiveTabColor));
        if (i == todayTabIndex) {
            this.todayTab.setTextColor(Color.parseColor(activeTabColor));
            this.todayButton.setBackgroundResource(R.drawable.trend_tab_01_left);
            this.choiceButton.setBackgroundResource(R.drawable.trend_tab_02_right_selector);
        } else {
            this.choiceTab.setTextColor(Color.parseColor(activeTabColor));
            this.todayButton.setBackgroundResource(R.drawable.trend_tab_01_left_selector);
            this.choiceButton.setBackgroundResource(R.drawable.trend_tab_02_right);
        }
    }

    /**
     * Only a tab that already holds rows can count as fresh. For example, second-tab rows loaded
     * 11 minutes ago fail the ten-minute window, while first-tab rows of the same age pass the
     * one-day window; other indices return false.
     */
    private boolean isCachedFresh(int page) {
        if (this.tabArticles[page].size() != 0) {
            if (page == this.todayTabIndex) {
                return this.host.getDataManager().getTodayStore().isWithinDuration(dayCacheMillis);
            } else if (page == this.choiceTabIndex) {
                return this.host.getDataManager().getChoiceStore().isWithinDuration(tenMinuteCacheMillis);
            }
        }
        return false;
    }

    /**
     * Checks the CacheManager stamp stored under each tab's own key against that tab's window;
     * other indices return false.
     */
    private boolean isPrefFresh(int page) {
        CacheManager cacheManager = CacheManager.getInstance(host.getContext());
        if (page == todayTabIndex)
            return cacheManager.isFresh("prefNewsSisaArticleData", dayPrefMillis);

        if (page == choiceTabIndex)
            return cacheManager.isFresh("prefNewsSportsArticleData", tenMinutePrefMillis);

        return false;
    }

    /**
     * Rebuilds the image loader and every tab's cache and item list the same way the constructor
     * does, calling addPage again for each tab.
     */
    private void loadContents() {
        this.imageLoader = new ImageLoader(host.getContext(), this);

        // Reset the state of every tab
        for (int i = 0; i < tabCount; i++) {
            this.tabStates[i] = new ListCache();
            this.tabArticles[i] = new ArrayList();
            this.addPage();
        }
    }

    private PortalDataManager getDataManager() {
        return this.host.getDataManager();
    }

    @Override
    protected final void onCreateContent() {
        // Inflate the layout into the overlay layer
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns the overlay layer itself, so the lookups below
        // search the whole overlay.
        View view = inflater.inflate(R.layout.trend_contentframe_pann, getOverlayLayer(), true);

        // Get references to the tabs in the tab widget
        this.todayTab = (TextView) view.findViewById(R.id.text_today_pann);
        this.choiceTab = (TextView) view.findViewById(R.id.text_choice_pann);
        this.todayButton = (ImageButton) view.findViewById(R.id.btn_today_pann);
        this.choiceButton = (ImageButton) view.findViewById(R.id.btn_choice_pann);
        this.todayButton.setOnClickListener(tabClickListener);
        this.choiceButton.setOnClickListener(tabClickListener);

        // Set up the list
        this.listView = (ListView) view.findViewById(R.id.list_pann);
        this.listView.setOnScrollListener(scrollListener);
        this.listView.setDivider(null);

        // Finish setting up the list
        this.articleAdapter = new RankingListAdapter(this, host.getContext());
        this.listView.setAdapter(articleAdapter);
    }

    @Override
    public final void onDisplay() {
        super.onDisplay();
        // Starts the pass that shows every current-tab item whose bitmap is flagged as not shown.
        applyPendingImages();
    }

    @Override
    public final void onHidden() {
        super.onHidden();
    }

    @Override
    protected final void onMeltContent() {
        // This content doesn't need to do anything
    }

    @Override
    protected final void onFreezeContent() {
    }

    @Override
    protected final void onRecycle() {
    }

    @Override
    public final void onImageLoaded(Object imageTag, Bitmap bitmap) {
        // The tag is looked up in the tab that is current when the callback runs; a position past
        // the list's end, e.g. tag 12 for a ten-row list, is ignored.
        ArrayList articles = this.tabArticles[this.getCurrentIndex()];
        if ((Integer) imageTag < articles.size()) {
            RankingItemState itemState = (RankingItemState) articles.get((Integer) imageTag);
            if (itemState != null) {
                // Any exception here, such as a context that is not an Activity, is swallowed with
                // the bitmap already stored.
                try {
                    // The bitmap is stored in every case; while the list scrolls the row is only
                    // flagged unshown, and the next idle state or onDisplay shows it through
                    // StaleArticleTask.
                    itemState.bitmap = bitmap;
                    if (this.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                        ((Activity) getContext()).runOnUiThread(new BitmapUpdateTask(this, itemState));
                    else
                        itemState.bitmapShown = false;
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    protected final boolean isPageCached(int i) {
        // Returns true when the list's cache for tab i is older than the data manager's, meaning
        // newer data awaits display; e.g. times 100 and 250 give true, and equal times give false.
        Cache tabState = this.tabStates[i];
        Cache pendingIndex = getTabCache(i);
        if (tabState.getUpdateTime() < pendingIndex.getUpdateTime())
            return true;

        return false;
    }

    /**
     * Fetches the list of the current tab; on errors a notice is shown and true is returned.
     */
    @Override
    public final boolean loadModel(boolean takeFromCacheIfEnabled) {
        // Both tabs report whether the fetched data lies within 21600000 ms, six hours; an index
        // other than 0 or 1 gives false.
        try {
            if (this.getCurrentIndex() == this.todayTabIndex) {
                return this.host.getDataManager().fetchTodayTalk(takeFromCacheIfEnabled).isWithinDuration(21600000L);
            } else if (this.getCurrentIndex() == this.choiceTabIndex) {
                return this.host.getDataManager().fetchTalkerChoice(takeFromCacheIfEnabled).isWithinDuration(21600000L);
            }
            return false;
        } catch (TrendErrorException ne) {
            postNotice(R.string.msg_networkException);
        } catch (TrendException ne) {
            postNotice(R.string.msg_loginExpired);
        }
        return true;
    }

    @Override
    protected final void doLoadView() {
        // Storing the manager's cache in tabStates makes the two update times equal, so
        // isPageCached stays false until the manager holds newer data.
        int index = this.getCurrentIndex();
        Cache pendingIndex = getTabCache(index);
        this.tabStates[index] = pendingIndex;
        this.articleAdapter.setArticles(this.tabStates[index].getItems(), true);
    }

    public final void selectTab(int page) {
        // Selecting the tab already shown does nothing; setCurrentIndex runs first so every later
        // lookup reads the new tab.
        if (page != getCurrentIndex()) {
            setCurrentIndex(page);
            this.todayTab.setTextColor(Color.parseColor(inactiveTabColor));
            this.choiceTab.setTextColor(Color.parseColor(inactiveTabColor));
            if (page == todayTabIndex) {
                this.todayTab.setTextColor(Color.parseColor(activeTabColor));
                this.todayButton.setBackgroundResource(R.drawable.trend_tab_01_left);
                this.choiceButton.setBackgroundResource(R.drawable.trend_tab_02_right_selector);
            } else {
                this.choiceTab.setTextColor(Color.parseColor(activeTabColor));
                this.todayButton.setBackgroundResource(R.drawable.trend_tab_01_left_selector);
                this.choiceButton.setBackgroundResource(R.drawable.trend_tab_02_right);
            }
            // Same test as isCachedFresh: the tab must hold rows and its store must be inside the
            // tab's window.
            boolean isCachedNotStale = false;
            if (tabArticles[page].size() != 0)
                if (page == todayTabIndex)
                    isCachedNotStale = this.host.getDataManager().getTodayStore().isWithinDuration(dayCacheMillis);
                else if (page == choiceTabIndex)
                    isCachedNotStale = this.host.getDataManager().getChoiceStore().isWithinDuration(tenMinuteCacheMillis);

            // Fresh rows are shown from tabStates without a fetch; otherwise the list is emptied
            // under a loading indicator and reloaded. For example, second-tab rows 5 minutes old
            // are reused, while 15-minute-old ones trigger a reload.
            if (isCachedNotStale)
                articleAdapter.setArticles(this.tabStates[page].getItems(), false);
            else {
                postShowLoading();
                articleAdapter.clear();
                CacheManager cacheManager = CacheManager.getInstance(host.getContext());
                boolean isPrefNotStale = false;
                if (page == todayTabIndex)
                    isPrefNotStale = cacheManager.isFresh("prefNewsSisaArticleData", dayPrefMillis);
                else if (page == choiceTabIndex)
                    isPrefNotStale = cacheManager.isFresh("prefNewsSportsArticleData", tenMinutePrefMillis);

                if (isPrefNotStale)
                    loadCurrent(false);
                else
                    loadCurrent(true);
            }
        }
    }

    /**
     * ContentFrame lifecycle hooks; this view does no work in them.
     */
    @Override
    protected final void onPageChanged() {
    }

    @Override
    protected final void onInit() {
    }

    @Override
    protected final void onPrepare() {
    }

    @Override
    protected final void onDispose() {
    }
}
