/*
 * Hosts the portal's main screen: it prepares the shared portal context, inflates the main layout
 * and keeps the screen on until content is shown. It then binds the search bar, navigation menu
 * and frame slider, and builds one content frame per tab. The starting menu and tab come from
 * saved settings, overridden by the "menu" and "tabIdx" intent extras. Lifecycle callbacks freeze,
 * restart and destroy the frames. Notices are shown or suppressed based on a read marker or
 * timestamp stored in preferences.
 */
package com.drabenia.android.nateon.trend.portalmini;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.trend.cache.CacheManager;
import com.drabenia.android.nateon.trend.common.error.TrendErrorException;
import com.drabenia.android.nateon.trend.common.error.TrendException;
import com.drabenia.android.nateon.trend.imageloader.ImageLoader;
import com.drabenia.android.nateon.trend.portalmini.feed.BaseCachedManager;
import com.drabenia.android.nateon.trend.portalmini.model.Cache;
import com.drabenia.android.nateon.trend.portalmini.model.NoticeDetail;
import com.drabenia.android.nateon.trend.portalmini.util.PortalHelper;
import com.drabenia.android.nateon.trend.portalmini.util.PortalLog;
import com.drabenia.android.nateon.trend.portalmini.util.PortalPrefs;
import com.drabenia.android.nateon.trend.portalmini.view.MenuTab;
import com.drabenia.android.nateon.trend.portalmini.view.NavigationMenu;
import com.drabenia.android.nateon.trend.portalmini.view.NewsContentFrame;
import com.drabenia.android.nateon.trend.portalmini.view.PannTabView;
import com.drabenia.android.nateon.trend.portalmini.view.RankingContentFrame;
import com.drabenia.android.nateon.trend.portalmini.view.SearchBarHead;
import com.drabenia.android.nateon.trend.portalmini.view.SearchLayer;
import com.drabenia.android.nateon.trend.portalmini.view.WhyIssueContentFrame;
import com.drabenia.android.nateon.trend.widget.ContentFrame;
import com.drabenia.android.nateon.trend.widget.FrameSlider;
import com.drabenia.android.nateon.trend.widget.Refreshable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 포탈기능 메인 클래스.
 */
public class Portal extends NateBaseActivity implements Refreshable {
	/**
	 * Key of a boolean intent extra checked in onNewIntent; when true, only a debug line is
	 * logged.
	 */
	public static final String AFTER_SSO_SETTING_KEY = "afterSsoSetting";

	/**
	 * How long a notice stays hidden after the time stored for it; showNotice compares the elapsed
	 * time against this value, one day by default, shared by every instance.
	 */
	public static long noticeExpiryMillis = DateUtils.DAY_IN_MILLIS;

	final int initialState = 0, pendingState = 1;
	/**
	 * refresh acts only while this is false.
	 */
	boolean contentDisplayed = false;
	/** current screen. */
	private int menuIndex = MenuTab.RANKING.ordinal();
	/** tab index. */
	private int tabIndex = 0;
	/**
	 * Reset to false on every dispatched touch and on every key other than back.
	 */
	private boolean touched = false;

	FrameLayout mainLayout = null;
	LinearLayout mainFrame = null;
	RelativeLayout rootLayout = null;

	SearchBarHead searchBar = null;
	SearchLayer searchLayer = null;
	FrameSlider frameSlider = null;
	NavigationMenu navigationMenu = null;
	/**
	 * Raw map from MenuTab to its content frame, filled in initFrameSlider and read again in
	 * onDestroy and the refresh option.
	 */
	Map pageMap = null;

	/** 현재 노출중인 이슈팝업 정보를 담고 있는 객체 */
	NoticeDetail notice = new NoticeDetail();
	LinearLayout adBannerLayout = null;
	ImageView adBannerImage = null;
	boolean initialized = false;
	/**
	 * Separate from the inherited handler used for dialogs; the show-main and show-intro runnables
	 * are posted here.
	 */
	Handler uiHandler = new PortalHandler(this);

	RelativeLayout noticePopup = null;

	/**
	 * A missing "tabIdx" extra yields 0. A "menu" extra such as "NEWS" sets menuIndex to
	 * NEWS.ordinal(), replacing the saved default; Enum.valueOf throws for a name that matches no
	 * constant.
	 */
	private void initViews() {
		mainLayout = (FrameLayout) findViewById(R.id.mainMain);
		mainFrame = (LinearLayout) findViewById(R.id.mainFrame);
		searchBar = (SearchBarHead) findViewById(R.id.searchBar);
		searchLayer = (SearchLayer) findViewById(R.id.searchLayer);
		searchBar.bindViews(mainLayout);
		updateSearchBarVisibility();

		frameSlider = (FrameSlider) findViewById(R.id.frameSlider);
		navigationMenu = (NavigationMenu) findViewById(R.id.gnbMenuBar);
		navigationMenu.bindSlider(frameSlider);

		adBannerLayout = (LinearLayout) findViewById(R.id.layoutAdBanner);
		adBannerImage = (ImageView) findViewById(R.id.adBannerImg);

		PortalApp pContext = getPortalContext();
		menuIndex = new PortalSettings(pContext).getMainScreenIdx();

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String strValue = extras.getString("menu");
			tabIndex = extras.getInt("tabIdx");
			if (strValue != null && !"".equals(strValue)) {
				MenuTab tab = MenuTab.valueOf(strValue);
				if (tab != null) {
					menuIndex = MenuTab.valueOf(strValue).ordinal();
				}
			}
		}
		PortalLog.logInfo("Portal.onCreate!!");
	}

	/** 차림표 및 프레임 초기화. */
	private synchronized void initPortal() {
		// Once the slider has started, repeated calls do nothing, so onNewIntent can call this
		// freely.
		if (frameSlider.isStarted()) {
			return;
		}
		PortalLog.logInfo("Portal.init...");
		// Only a dialog is shown when offline; the frame slider is still initialised.
		if (!PortalHelper.isNetworkAvailable(this.getApplicationContext())) {
			new PortalDialogs(this, handler, "",
					"\ub124\ud2b8\uc6cc\ud06c\uc5d0 \uc811\uc18d\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.\n\ub124\ud2b8\uc6cc\ud06c\ub97c \uccb4\ud06c\ud558\uace0 \ub2e4\uc2dc \uc774\uc6a9 \ubc14\ub78d\ub2c8\ub2e4.")
					.showConfirm();
		}
		initFrameSlider();
		PortalLog.logInfo("Portal.init!!!");
	}

	/** 차림표 내용 노출. */
	private void postShowMain() {
		// Posting defers the work to a later pass of the main thread's queue.
		uiHandler.post(new ShowMainRunnable(this));
	}

	/** 인트로 화면 노출. */
	private void postShowIntro() {
		uiHandler.post(new ShowIntroRunnable(this));
	}

	/** Update Alert 여부 확인. */
	private boolean needsNoticeUpdate() {
		String ver = PortalHelper.getAppVersionName(this);
		String[] vs = ver.split("\\.");
		boolean needShow = false;

		if (vs.length > 3) {
			String targetVer = vs[0] + "." + vs[1] + "." + vs[2];
			if (notice != null && PortalHelper.isNewerVersion(targetVer, notice.getVersion())) {
				needShow = true;
			}
		}
		if (!needShow) {
			Cache caches = getPortalContext().getDataManager().noticeList;
			if (caches == null) {
				try {
					// The list is replaced only when the fetched one differs, but the kept list
					// always gets a new update time.
					caches = getPortalContext().getDataManager().getCurrentBanner();
				} catch (TrendErrorException ee) {
					// On a fetch error the result stays false; a TrendException also shows the
					// login-expired toast.
					return needShow;
				} catch (TrendException e) {
					showLoginExpired(this);
					return needShow;
				}
			}
			needShow = getPortalContext().hasUnreadNotice(caches.getItems());
		}
		return needShow;
	}

	/** select proper content frame & initiate it. */
	private synchronized void initFrameSlider() {
		if (frameSlider.isStarted()) {
			return;
		}
		PortalLog.logDebug("initiate frmae slider..");
		frameSlider.setFrameListener(this);

		// Frames are added in MenuTab.values() order, so a slider page index equals the tab's
		// ordinal; menuIndex and the refresh option rely on this.
		pageMap = new HashMap();
		pageMap.put(MenuTab.RANKING, new RankingContentFrame(getPortalContext()));
		pageMap.put(MenuTab.WHYISSUE, new WhyIssueContentFrame(getPortalContext()));
		pageMap.put(MenuTab.PANN, new PannTabView(getPortalContext()));
		pageMap.put(MenuTab.NEWS, new NewsContentFrame(getPortalContext()));

		for (MenuTab menuTab : MenuTab.values()) {
			frameSlider.addFrame((ContentFrame) pageMap.get(menuTab));
		}
		// The slider must be started before setPageAndFrame, and isStarted() is what makes later
		// init calls return early.
		frameSlider.start();
		frameSlider.setPageAndFrame(menuIndex, tabIndex);
	}

	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	void showNoticePopup() {
		if (notice == null) {
			return;

		}
		LayoutInflater inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		noticePopup = (RelativeLayout) inflater.inflate(R.layout.trend_dialog_popup_notice, null, false);
		noticePopup.setOnTouchListener(new ConsumeTouchListener(this));
		// The popup covers mainFrame.
		mainFrame.addView(noticePopup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ImageView contentImg = (ImageView) noticePopup.findViewById(R.id.contentImg);
		ImageLoader imageLoader = new ImageLoader(this);
		String imgUrl = notice.getImageUrl();
		imageLoader.display(imgUrl, contentImg);

		ImageButton btnMoreInfo = (ImageButton) noticePopup.findViewById(R.id.btnMoreInfo);
		ImageButton btnClose = (ImageButton) noticePopup.findViewById(R.id.btnClose);

		btnMoreInfo.setOnClickListener(new CloseBannerListener(this));
		btnClose.setOnClickListener(new CloseBannerWithTimestampListener(this));
	}

	/**
	 * 공지사항을 확인 할 수 있는 다이얼로그나 뷰를 출력.
	 */
	@Override
	protected final void showNotice(NoticeDetail noticeInfo) {
		// The preference "noticeId_<id>" holds either "R", which hides the notice for good, or a
		// "yyyy-MM-dd HH:mm:ss" time. An empty id skips the lookup, and an unparsable time is
		// ignored, so in both cases the notice is shown. Type "text" opens a dialog; any other
		// type posts PortalUpdateRunnable.
		if (noticeInfo == null) {
			return;
		}
		this.notice = noticeInfo;
		boolean needShow = true;
		String noticeId = noticeInfo.getId();
		// 공지사항을 본 적이 있으면
		if (!"".equals(noticeInfo.getId())) {
			String readTime = PortalPrefs.getString(this, "noticeId_" + noticeId);
			if (!"".equals(readTime)) {
				if ("R".equals(readTime)) {
					needShow = false;
				} else {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					try {
						Date oldDate = sdf.parse(readTime);
						// Example: a stored time of 10:00:00 checked at 10:00:01 the next day
						// gives a diff of 86,401,000 ms, which is above 86,400,000, so the notice
						// is shown again.
						long diff = System.currentTimeMillis() - oldDate.getTime();
						// 마지막으로 본 뒤 기준 시간이 지나지 않았으면 노출하지 않는다.
						if (diff <= noticeExpiryMillis) {
							needShow = false;
						}
					} catch (ParseException pe) {
					}
				}
			}
		}
		if (needShow) {
			if ("text".equals(noticeInfo.getType())) {
				new PortalDialogs(this, handler, noticeInfo).showNotice();
			} else {
				handler.post(new PortalUpdateRunnable(this));
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		touched = false;
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public final void refresh() {
		PortalLog.logDebug("onContentDisplay");
		if (!contentDisplayed) {
			postShowMain();
			// Drops the keep-screen-on flag that onCreate added.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	final void updateSearchBarVisibility() {
		// Preload versions hide the search bar; otherwise it is raised above its siblings.
		if (getPortalContext().isPreloadVersion) {
			searchBar.setVisibility(View.GONE);
		} else {
			searchBar.setVisibility(View.VISIBLE);
			searchBar.bringToFront();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run first, because initViews reads settings through the portal context.
		getPortalContext().init(getApplicationContext());
		
		setContentView(R.layout.trend_mainframe);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		initViews();
		// Depends on frameSlider having been found in initViews.
		initPortal();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.trend_option_menu, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		// Each frame is destroyed before the activity itself.
		for (MenuTab menuTab : MenuTab.values()) {
			((ContentFrame) pageMap.get(menuTab)).destroy();
		}
		PortalLog.logDebug("Portal.onDestroy!!");
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is always consumed. It closes the search result view when one is shown; with no
			// search layer open, it finalises the cache manager and finishes the activity. Other
			// keys fall through to super.
			if (searchLayer.isOptionShown()) {
				SearchBarHead.doNothing();
			} else if (searchLayer.isResultShown()) {
				searchBar.hideSearchMode();
			} else {
				CacheManager.getInstance(this).finalize();
				finish();
			}
			return true;
		} else {
			touched = false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// tabIndex is updated even when no menu extra is given.
		Bundle extras = intent.getExtras();
		if (extras != null) {
			String strValue = extras.getString("menu");
			int index = extras.getInt("tabIdx");
			tabIndex = index;
			extras.getInt("scrollY");

			boolean moveTab = strValue != null && !"".equals(strValue);
			if (moveTab) {
				MenuTab selMenu = MenuTab.valueOf(strValue);
				// "RANKING" "WHYISSUE" "PANN" "NEWS"
				if (selMenu != null) {
					menuIndex = MenuTab.valueOf(strValue).ordinal();
					// initPortal returns early when the slider has started. setPageAndFrame
					// still runs in that case.
					initPortal();
					// Runs even when initPortal returned early, so an already started slider still
					// moves to the requested page.
					frameSlider.setPageAndFrame(menuIndex, tabIndex);
					navigationMenu.applyTabSelection(selMenu);
				}
			}
			if (extras.getBoolean(AFTER_SSO_SETTING_KEY)) {
				PortalLog.logDebug("afterSsoSetting...");
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Reloads only the frame whose ordinal matches the current page, and every item returns
		// true.
		int curIdx = frameSlider.getCurrentPage();
		switch (item.getItemId()) {
		case R.id.option_menu_refresh:
			for (MenuTab menuTab : MenuTab.values()) {
				if (menuTab.ordinal() == curIdx) {
					((ContentFrame) pageMap.get(menuTab)).reloadContents();
				}
			}
			break;
		}
		return true;
	}

	@Override
	protected void onPause() {
		PortalLog.logDebug("Portal.onPause");
		super.onPause();
		// Paired with onResume, which restarts frames only after the slider has started.
		frameSlider.freezeAllFrames();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The current frame is restarted only once the slider has started.
		if (frameSlider.isStarted()) {
			frameSlider.restartFrames();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		PortalLog.logDebug("MainActivity.onWindowFocusChanged:" + hasFocus);
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void setOrientation() {
		// Forces portrait through the base activity's orientation hook.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
