/*
 * Holds app-wide portal state: an application Context, a provider factory, a data manager, a
 * key/value cache, a listener list and the preload flag. init must run first, since it creates all
 * of these. Before init, the getters return null and the cache and listener helpers throw
 * NullPointerException. Read-notice tracking keeps a comma-separated id string in PortalPrefs:
 * saveReadNoticeId prepends to it, and isNewNotice checks against it together with a 14-day age
 * window. getDeviceInfo builds a device description string once and reuses it.
 */
package com.drabenia.android.nateon.trend.portalmini;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.drabenia.android.nateon.trend.imageloader.ClickStatThread;
import com.drabenia.android.nateon.trend.portalmini.feed.BaseCachedManager;
import com.drabenia.android.nateon.trend.portalmini.feed.NoticeProvider;
import com.drabenia.android.nateon.trend.portalmini.feed.PortalItemType;
import com.drabenia.android.nateon.trend.portalmini.feed.PortalMiniLoader;
import com.drabenia.android.nateon.trend.portalmini.feed.PortalProvider;
import com.drabenia.android.nateon.trend.portalmini.feed.PortalProviderFactory;
import com.drabenia.android.nateon.trend.portalmini.model.NoticeItem;
import com.drabenia.android.nateon.trend.portalmini.util.PortalHelper;
import com.drabenia.android.nateon.trend.portalmini.util.PortalLog;
import com.drabenia.android.nateon.trend.portalmini.util.PortalPrefs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PortalApp {
	/**
	 * Ends with an empty q= parameter, so a search term can be appended directly.
	 */
	public static final String SEARCH_URL = "http://ac.portal.example/ac.tsp?rp=npa&s=mobile&rf=json&m=&qe=utf8&re=utf8&q=";
	
	public int state = 0;
	/**
	 * Set only by init, from the fourth dot-separated part of the version name.
	 */
	public boolean isPreloadVersion = false;


	private Context context = null;
	private PortalProviderFactory dataFactory = null;
	/**
	 * Created as a raw HashMap by init; get and put read and write it directly.
	 */
	private Map cache = null;
	private PortalDataManager dataManager = null;
	@SuppressWarnings("rawtypes")
	ArrayList statusChangeListeners = null;
	/**
	 * Cached result of getDeviceInfo; null means it has not been built yet.
	 */
	private String deviceInfo = null;
	
	private PortalProvider getData(PortalItemType type) {
		return this.dataFactory.getProvider(type);
	}
	
	private Object get(Object key) {
		return cache.get(key);
	}
	
	@SuppressWarnings("unchecked")
	private void addStatusChangeListener(StatusChangeListener listener) {
		this.statusChangeListeners.add(listener);
		PortalLog.logDebug("addStatusChangeListener: size=" + statusChangeListeners.size());
	}
	
	private void notifyConfigChanged(PortalSettings arg) {
		PortalLog.logDebug("AppConfiguration.save : event dispatching..");
		// Each call starts a new thread, so the walk over listeners happens off the caller's
		// thread and repeated calls can run concurrently.
		NotifyConfigThread ncThread = new NotifyConfigThread(this, arg);
		ncThread.start();
	}
	
	private void put(Object key, Object value) {
		this.cache.put(key, value);
	}

	/**
	 * <pre>
	 * 공지사항 읽음 상태를 저장함.
	 * </pre>
	 * 
	 * @param noticeId
	 */
	private void saveReadNoticeId(String noticeId) {
		// Null or empty ids are ignored, so no blank entry is prepended.
		if (noticeId == null || "".equals(noticeId)) return;
		
		String oldNoticeIdString = PortalPrefs.getString(context, "KEY_READ_NOTICE_IDS");
		String newCnstParamString = noticeId;
		String[] oldNoticeIds = oldNoticeIdString.split(",");
		// The new id goes first, so the stored list is newest-first.
		StringBuffer buffer = new StringBuffer(newCnstParamString);
		
		//기존 id는 최대 100개까지만 이어 붙임
		for (int i = 0; i < Math.min(oldNoticeIds.length, 100); i++) {
			buffer.append(",").append(oldNoticeIds[i]);
		}
		// Example: with stored "a,b" and noticeId "c", the result is "c,a,b". Beyond 100 old ids
		// only the first 100 are kept, so at most 101 remain. Ids already present are not checked,
		// so a repeated id is stored twice.
		PortalPrefs.putString(this.context, "KEY_READ_NOTICE_IDS", buffer.toString());
		PortalLog.logDebug("saveReadNoticeId : " + buffer.toString());
	}

	/**
	 * 공지사항이 2주이내이고 읽지 않음 상태의 공지사항이면 true를 반환
	 * 
	 * @param notice
	 * @return
	 */
	private boolean isNewNotice(NoticeItem notice) {
		// A missing notice or missing id counts as not new.
		if (notice == null || notice.getId() == null) return false;
		Calendar preTerm = new GregorianCalendar();
		// Cutoff is now minus 14 days at the same time of day; e.g. on the 20th the cutoff is the
		// 6th, so a notice live on the 5th returns false.
		preTerm.add(Calendar.DAY_OF_MONTH, -14);
		// A null live date skips the age check, leaving only the read-id check.
		if (notice.getLiveDate() != null && preTerm.getTimeInMillis() > notice.getLiveDate().getTime()) {
			return false;
		}
		
		String readNoticeIds = PortalPrefs.getString(context, "KEY_READ_NOTICE_IDS");
		// Exact match against each stored id; parts are not trimmed, so " a" and "a" differ.
		for (String id : readNoticeIds.split(",")) {
			if (notice.getId().equals(id)) {
				return false;
			}
		}
		
		return true;
	}


	/**
	 * <pre>
	 * 새로운 공지사항이 있다면 true를, 없다면 false
	 * </pre>
	 * 
	 * @param notices
	 * @return
	 */
	public final boolean hasUnreadNotice(List notices) {
		Iterator iter = notices.iterator();
		while (iter.hasNext()) {
			// Every element must be a NoticeItem or the cast throws ClassCastException; an empty
			// list returns false.
			NoticeItem cnst = (NoticeItem) iter.next();
			
			// Stops at the first new notice found.
			if (isNewNotice(cnst)) {
				return true;
			}
		}
		return false;
	}

	private void sendLog(String region) {
		ClickStatThread.logRegionClick(region);
	}
	
	private PortalSettings createPortalSettings() {
		return new PortalSettings(this);
	}
	
	public final Context getContext() {
		return context;
	}
	
	private NoticeProvider getNoticeData() {
		// The cast requires the factory to return a NoticeProvider for NOTICE, otherwise
		// ClassCastException.
		return (NoticeProvider) this.dataFactory.getProvider(PortalItemType.NOTICE);
	}
	
	private PortalMiniLoader getServiceInfo() {
		return (PortalMiniLoader) this.dataFactory.getProvider(PortalItemType.SERVICEINFO);
	}

	
	/**
	 * 저장된 캐시 키들을 모두 삭제함
	 */
	private void clearStoredKeys() {
		// Clears each of six fixed cache keys through BaseCachedManager; keys not listed here are
		// left intact.
		BaseCachedManager.clearCache(context, "KEY_MAIL");
		BaseCachedManager.clearCache(context, "KEY_MY_UNREADMAIL");
		BaseCachedManager.clearCache(context, "KEY_MY_NOTE");
		BaseCachedManager.clearCache(context, "KEY_MY_UNREADNOTE");
		BaseCachedManager.clearCache(context, "KEY_MY_UPDATEDFRIEND");
		BaseCachedManager.clearCache(context, "KEY_MY_REPLY");
	}
	
	private String getDeviceInfo() {
		// Built on the first call and reused, so later display or version changes are not
		// reflected.
		if (deviceInfo == null) {
			StringBuffer buff = new StringBuffer();
			DisplayMetrics dm = new DisplayMetrics();
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getMetrics(dm); // 화면 픽셀 크기
			int width = dm.widthPixels;
			int height = dm.heightPixels;

			int osVersion = Build.VERSION.SDK_INT;
			String version = PortalHelper.getAppVersionName(context);

			// Example result: "Android||ChatApp||1080x1920||19||1.2.3" for a 1080x1920 screen, SDK
			// 19 and version name 1.2.3.
			buff.append("Android||ChatApp||");
			buff.append(width).append("x").append(height);
			buff.append("||").append(osVersion);
			buff.append("||").append(version);

			this.deviceInfo = buff.toString();
		}
		return deviceInfo;
	}
	
	/**
	 * <pre>
	 * 빈문자열 리턴한다.
	 * </pre>
	 * 
	 * @return
	 */
	private static String getBlankValue() {
		return "";
	}
	
	/**
	 * 어플리케이션 초기화
	 * @param context
	 */
	public final void init(Context context) {
		// Only the first call has any effect; later calls, even with another Context, are ignored.
		if (this.context == null) {
			PortalLog.logDebug("App onCreate:AppConfiguration.getInstance");
			// Stores the application Context rather than the passed one, so a passed Activity is
			// not retained.
			this.context = context.getApplicationContext();
			//preLoad App 구분 시작
			String[] versionstr = PortalHelper.getAppVersionName(this.context).split("\\.");
			if(versionstr.length == 4 && "0".equals(versionstr[3])){
				isPreloadVersion = true;
				PortalLog.logDebug("this is a preloadVersion!");
			}else{
				isPreloadVersion = false;
				PortalLog.logDebug("this is not a preloadVersion!");
			}
			//preLoad App 구분 끝
			this.dataManager = new PortalDataManager(this);
			this.dataFactory = new PortalProviderFactory(this);
			this.cache = new HashMap();
			this.statusChangeListeners = new ArrayList();
			
			PortalLog.logInfo("init App has been completed!");
		}
	}

	/**
	 * <pre>
	 * 현재 데이터 관리자 
	 * </pre>
	 * 
	 * @return
	 */
	public final PortalDataManager getDataManager() {
		// Null until init has run.
		return dataManager;
	}
}
