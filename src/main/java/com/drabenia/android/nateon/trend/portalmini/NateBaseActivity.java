package com.drabenia.android.nateon.trend.portalmini;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talk.NateOnTalkApplication;
import com.drabenia.android.nateon.talk.base.BaseNateOnActivity;
import com.drabenia.android.nateon.trend.common.error.ErrorType;
import com.drabenia.android.nateon.trend.common.error.TrendErrorException;
import com.drabenia.android.nateon.trend.common.error.TrendException;
import com.drabenia.android.nateon.trend.imageloader.ToastThread;
import com.drabenia.android.nateon.trend.portalmini.feed.BaseCachedManager;
import com.drabenia.android.nateon.trend.portalmini.model.AppItem;
import com.drabenia.android.nateon.trend.portalmini.model.Cache;
import com.drabenia.android.nateon.trend.portalmini.model.NoticeDetail;
import com.drabenia.android.nateon.trend.portalmini.util.PortalHelper;
import com.drabenia.android.nateon.trend.portalmini.util.PortalLog;
import com.drabenia.android.nateon.trend.portalmini.util.PortalPrefs;

/**
 * 포탈 하위 액티비티를 위한 베이스 클래스. 비지니스 로직은 {@link PortalDataManager}에 있음.
 */
public class NateBaseActivity extends BaseNateOnActivity {
	Handler handler = new Handler();

	/**
	 * 서비스 오픈 여부를 체크하고 다이얼로그 출력.
	 * 
	 * @param cnt
	 *            회수
	 * @return 성공 여부.
	 */
	private boolean checkService(int cnt) {
		PortalLog.logDebug("checkServiceCondition...");
		if (cnt > 1) {
			new PortalDialogs(this, handler, "",
					"\uc11c\ubc84\uc5f0\uacb0\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.\n\uc7a0\uc2dc \ud6c4 \ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694")
					.showConfirm();
			return false;
		}
		try {
			PortalDataManager dataManager = getPortalContext().getDataManager();
			// Exactly one notice item is expected. Zero or several items are handled by the first
			// catch below, which shows the failure dialog and does not retry. The notice is stored
			// on the shared data manager whatever its status, so later readers see it even when no
			// dialog is shown.
			NoticeDetail notice = dataManager.getNotice();
			// Status 9 or 9999 shows a plain dialog, status 9001 goes through showNotice (which
			// subclasses override), and any status returns true.
			if (notice.getResultCode() == 9 || notice.getResultCode() == 9999) {
				new PortalDialogs(this, handler, notice.getTitle(), notice.getResultMessage()).showConfirm();
			}
			if (notice.getResultCode() == 9001) {
				showNotice(notice);
			}
			return true;
		} catch (TrendErrorException ee) {
			new PortalDialogs(this, handler, "",
					"\uc11c\ubc84\uc5f0\uacb0\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.\n\uc7a0\uc2dc \ud6c4 \ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694")
					.showConfirm();
			return false;
		} catch (TrendException e) {
			// A TrendException shows the login-expired toast and then retries with a higher count.
			showLoginExpired(this);
			return checkService(++cnt);
		}
	}

	/** UI Thread Handler. */
	private Handler getHandler() {
		return handler;
	}

	/** 서비스 오픈 여부 확인 */
	final boolean isServiceAvailable() {
		return checkService(0);
	}

	/** 스크린 가로 픽셀사이즈 */
	private int getDisplayWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	/** 스크린 가로 사이즈(inch) */
	private float getWidthDp() {
		// Pixels divided by dots per inch gives inches. The float cast avoids integer division:
		// 1080 px / 480 dpi = 2.25 rather than 2.
		return (float) getResources().getDisplayMetrics().widthPixels / getDensityDpi();
	}

	/** 스크린 세로 픽셀사이즈 */
	private int getDisplayHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}

	/** 스크린 세로 사이즈(inch) */
	private float getHeightDp() {
		return (float) getResources().getDisplayMetrics().heightPixels / getDensityDpi();
	}

	/** 대형스크린 여부. */
	private boolean isTallScreen() {
		// The three height checks split the range with no gap: below 3.1 is small, 3.1 up to 4.0
		// is normal, and 4.0 or more is tall. For example, 1920 px / 480 dpi = 4.0 counts as tall.
		return getHeightDp() >= 4.0f;
	}

	/** 소형스크린 여부. */
	private boolean isSmallScreen() {
		return getHeightDp() < 3.1f;
	}

	/** 중형스크린 여부. */
	private boolean isNormalScreen() {
		return 3.1f <= getHeightDp() && getHeightDp() < 4.0f;
	}

	/** 화면 DPI. */
	private int getDensityDpi() {
		return getResources().getDisplayMetrics().densityDpi;
	}

	/** 화소밀도. */
	private float getDensity() {
		return getResources().getDisplayMetrics().density;
	}

	/** Application Object. */
	public final PortalApp getPortalContext() {
		// Throws ClassCastException if the application object is not a NateOnTalkApplication.
		return ((NateOnTalkApplication) getApplication()).getPortalMini();
	}

	public final void showLoginExpired(Context ctx) {
		// Posting through handler runs the toast on the handler's looper thread, so callers may be
		// on any thread.
		handler.post(new ToastThread(ctx, R.string.msg_loginExpired));
	}

	/**
	 * 공지사항을 확인 할 수 있는 다이얼로그를 출력.
	 *
	 * @param notice
	 *            가장 최근의 공지를 담고 있는 객체
	 */
	protected void showNotice(NoticeDetail notice) {
		if (!"".equals(notice.getId())) {
			if (!PortalPrefs.getString(this, "noticeId_" + notice.getId()).equals("")) {
				return;
			}
		}
		new PortalDialogs(this, handler, notice).showNotice();
	}

	/** Activity 레퍼런스. */
	protected final Activity getActivity() {
		return this;
	}

	/** 앱 정보를 채워 실행 요청. */
	public final void requestMainData() {
		AppItem aItem = new AppItem();
		aItem.setAppLink(getPackageName());
		aItem.setProductId("YOUR_TSTORE_PRODUCT_ID");
		aItem.setTstoreYn("Y");
		aItem.setRating("0");
		aItem.setWsvgaYn("Y");

		sendRequest(aItem);
	}

	private void sendRequest(AppItem aItem) {
		PortalHelper.openAppOrMarket(this, aItem, PortalHelper.isTabletScreen(this));
	}

	public final boolean isConnected() {
		return PortalHelper.isTabletScreen(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the field-initialized handler with one bound to the looper of the thread
		// running onCreate.
		handler = new Handler();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
