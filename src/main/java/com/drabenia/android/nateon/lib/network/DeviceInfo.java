/*
 * Static helpers that read device, app and network state through Android system services, and that
 * start activities for sharing, browsing, dialing, mail, SMS and other packages. Most getters
 * catch their exceptions and fall back to a default (an empty string, null or -1), logging through
 * DebugLog only when verbose logging is on. Network checks query ConnectivityManager one type at a
 * time. getNetworkType picks Wi-Fi, then mobile, then WiMAX, and isValidNetworkType tests that
 * result. The class holds no fields, so each call reads fresh state from the system.
 */
package com.drabenia.android.nateon.lib.network;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.log.DebugLog;

import java.lang.reflect.Method;
import java.sql.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;

public final class DeviceInfo {

	public static int dpToPx(Context context,float dp){
		// Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3dp at density
		// 1.5 is 4.5 + 0.5 = 5.0, which gives 5px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
	/**
	 * 해당하는 문자열을 원하는 색상으로 변경한다. (key word 는 있는것중에 첫번째 문자열만 적용된다.)
	 *
	 * @param source original text
	 * @param keyword 바꿀 문자열
	 * @param color 타겟이 되는 문자열의 원하는 색상
	 * @return SpannableStringBuilder
	 */
	public static SpannableStringBuilder highlightText(String source, String keyword, int color) {
		// A null source becomes empty, so the returned builder is never built from null.
		if(source == null) source = "";
		SpannableStringBuilder builder = new SpannableStringBuilder(source);
		try {
			// Only the first match is colored. A null keyword throws here and the plain builder is
			// returned, while an empty keyword matches at 0 and adds a zero-length span.
			int start = source.indexOf(keyword);
			if(start != -1) {
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
				builder.setSpan(colorSpan, start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} catch (Exception ignore) {
		}
		return builder;
	}
	public static String getOsVersion() {
		String ret = "";
		try {
			ret = String.valueOf(Build.VERSION.RELEASE);
		} catch (Exception e) {
			if (AppConfig.verboseLogging)
				DebugLog.logException(e);
		}
		return ret;
	}

	public static String getAppVersionName(Context context) {
		String ver = "";
		try {
			// Returns "" when the package lookup throws.
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (info != null)
				ver = info.versionName;
		} catch (Exception e) {
			if (AppConfig.verboseLogging)
				DebugLog.logErrorMessage("error to load app version information..." + e.getMessage());
		}

		return ver;
	}

	/**
	 * Same lookup as getAppVersionName, but returns the integer versionCode as text; for example,
	 * 42 becomes "42".
	 */
	private static String getAppVersionCode(Context context) {
		String ver = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (info != null)
				ver = String.valueOf(info.versionCode);
		} catch (Exception e) {
			if (AppConfig.verboseLogging)
				DebugLog.logErrorMessage("error to load app version information..." + e.getMessage());
		}

		return ver;
	}

	private static int getScreenHeight(Context context) {
		// -1 is returned when the window service or display lookup throws.
		int height = -1;
		try {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			height = wm.getDefaultDisplay().getHeight();
		} catch (Exception e) {
		}
		return height;
	}

	public static float getScreenDensity(Context context) {
		// -1 marks failure to read the display metrics.
		float density = -1;
		try {
			density = context.getResources().getDisplayMetrics().density;
		} catch (Exception e) {
		}

		return density;
	}

	public static String getDeviceId(Context context) {
		String ret = "";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Three different empty results are possible. A missing TelephonyManager gives "", a
			// null device id becomes the text "null" through string concatenation, and an
			// exception gives null.
			ret = tm != null ? "" + tm.getDeviceId() : "";
		} catch (Exception e) {
			if (AppConfig.verboseLogging)
				DebugLog.logException(e);
			ret = null;
		}
		return ret;
	}

	/**
	 * Reads a system property by reflection, because SystemProperties is not a public SDK class;
	 * on any failure the result stays "".
	 */
	private static String getSerialNumber() {
		String ret = "";
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			// The looked-up method is static, so the receiver passed to invoke is ignored.
			ret = (String) get.invoke(c, "ro.serialno");
		} catch (Exception e) {
			if (AppConfig.verboseLogging)
				DebugLog.logException(e);
		}
		return ret;
	}

	public static String getLine1Number(Context context) {
		// Returns null both when the number is unknown and when the lookup throws.
		String number = null;
		try {
			TelephonyManager mPhoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			number = mPhoneMgr.getLine1Number();
		} catch (Exception e) {
			if (AppConfig.verboseLogging)
				DebugLog.logErrorMessage("getDeviceLine1Number..." + e.getMessage());
		}
		return number;
	}

	public static String getDeviceModel() {
		String ret = "";
		try {
			ret = Build.MODEL;
		} catch (Exception e) {
			if (AppConfig.verboseLogging)
				DebugLog.logException(e);
		}
		return ret;
	}

	private static String getMacAddress(Context context) {
		// Any failure, such as a missing Wi-Fi service, leaves the result as "".
		String ret = "";
		try {
			WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
			ret = wifiInfo.getMacAddress();
		} catch (Exception e) {
			if (AppConfig.verboseLogging)
				DebugLog.logException(e);
		}
		return ret;
	}

	/**
	 * Returns true whenever the call state is ringing or off-hook, that is, anything other than
	 * idle. Returns false when there is no TelephonyManager.
	 */
	public static boolean isPhoneBusy(Context context) {
		boolean ret = false;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logDebugTagged("Service", "isPhoneBusy info(call:" + (tm.getCallState() != TelephonyManager.CALL_STATE_IDLE));
			}
			if (tm.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * 폰내 네트웍 타입을 판가름함. 1: wifi, 0: mobile 등
	 * 
	 * @param context the base context
	 * @return int network_type
	 */
	public static int getNetworkType(Context context) {
		// When several networks are up, the order decides the answer: Wi-Fi wins over mobile, and
		// mobile over WiMAX. With verbose logging on, each hit also shows a toast.
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo mNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

				if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
					if (DebugLog.isLoggingEnabled()) {
						DebugLog.showToastMessage(context, "isNetworkConnected...WIFI NETWORK true, " + mNetworkInfo.isAvailable() + ", " + mNetworkInfo.isConnected());
					}
					return ConnectivityManager.TYPE_WIFI;
				}

				mNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
					if (DebugLog.isLoggingEnabled()) {
						DebugLog.showToastMessage(context, "isNetworkConnected...MOBILE NETOWRK true, " + mNetworkInfo.isAvailable() + ", " + mNetworkInfo.isConnected());
					}
					return ConnectivityManager.TYPE_MOBILE;
				}

				// The WiMAX type is only queried on API level 8 and above.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
					mNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
					if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
						if (DebugLog.isLoggingEnabled()) {
							DebugLog.showToastMessage(context, "isNetworkConnected...WIMAX NETWORK true, " + mNetworkInfo.isAvailable() + ", " + mNetworkInfo.isConnected());
						}
						return ConnectivityManager.TYPE_WIMAX;
					}
				}
			}
		}

		// -1 means there was no context, no ConnectivityManager, or none of the three types
		// connected; isValidNetworkType rejects it.
		return -1;
	}

	/**
	 * Only the Wi-Fi network is checked, and it must be both available and connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo mNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (mNetworkInfo != null && mNetworkInfo.isAvailable() && mNetworkInfo.isConnected()) {
					return true;
				}
			}
		}
		return false;
	}

	public static void hideKeyboard(Context context, View view) {
		try {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null)
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		} catch (Exception e) {
		}
	}

	/**
	 * Exceptions from startActivity are not caught here and reach the caller.
	 */
	public static void shareText(Context context, String text) {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
		intent.setType("text/plain");
		context.startActivity(intent);
	}

	public static void copyToClipboard(Context context, String text) {
		// Uses the android.text ClipboardManager, which sets the clipboard to plain text.
		ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(text);
	}

	public static void openUrl(Context context, String url) {

		Uri uri = null;

		// The URL is rewritten before parsing, so the viewer opens the mobile host form; a null
		// url throws inside rewriteMobileUrl.
		url = rewriteMobileUrl(url);

		Intent intent = new Intent(Intent.ACTION_VIEW);
		uri = Uri.parse(url);

		intent.setData(uri);

		context.startActivity(intent);

	}

	/**
	 * Drops every sform=no parameter, trying the forms with a leading or trailing '&' first so no
	 * stray separator is left. Then it maps app and test hosts to mobile hosts. The patterns are
	 * regular expressions, so each '.' matches any character. Example: "x?sform=no&b=2" becomes
	 * "x?b=2".
	 */
	private static String rewriteMobileUrl(String url) {
		url = url.replaceAll("&sform=no", "");
		url = url.replaceAll("sform=no&", "");
		url = url.replaceAll("sform=no", "");

		url = url.replaceAll("appdev.board.portal.example", "mdev.board.portal.example");
		url = url.replaceAll("app.board.portal.example", "m.board.portal.example");

		url = url.replaceAll("test.app.news.portal.example", "mdev.news.portal.example");
		url = url.replaceAll("test.app.weather.portal.example", "mdev.weather.portal.example");

		url = url.replaceAll("m.weather1.portal.example", "m.weather.portal.example");
		url = url.replaceAll("m.newscomm1.portal.example", "m.newscomm.portal.example");
		url = url.replaceAll("m.news1.portal.example", "m.news.portal.example");

		return url;
	}

	/**
	 * 지원하는 네트웍 타입(wifi, mobile, wimax)인지 여부
	 */
	public static boolean isValidNetworkType(int networkType) {
		// Accepts exactly the three types getNetworkType can return, so its -1 result gives false.
		if (networkType == ConnectivityManager.TYPE_WIFI)
			return true;
		if (networkType == ConnectivityManager.TYPE_MOBILE)
			return true;
		if (networkType == ConnectivityManager.TYPE_WIMAX)
			return true;

		return false;
	}

	/**
	 * Does nothing unless force is true and the number is non-empty; a failed start is ignored.
	 */
	private static void sendSmsTo(Context context, boolean force, String strNumber) {
		if (force) {
			if (strNumber != null && !"".equals(strNumber)) {
				Uri uri = Uri.parse("smsto:" + strNumber);
				try {
					context.startActivity(new Intent(Intent.ACTION_SENDTO, uri));
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 앱이 구동중인지 여부
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isAppInForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for up to 256 (0x100) running tasks and returns true if any task's top activity
		// belongs to this app's package, even when that task is not the front one.
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(0x100);

		for (ActivityManager.RunningTaskInfo info : taskInfo) {
			if (info != null && info.topActivity != null) {
				if (info.topActivity.getPackageName().equals(context.getPackageName())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 앱이 백그라운드로 돌고 있는지 여부
	 * 
	 * @param context
	 * @return
	 */
	private static boolean isAppInBackground(Context context) {
		boolean ret = false;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first task in the returned list is checked; the result is true when its top
		// activity belongs to another package.
		ActivityManager.RunningTaskInfo taskInfo = am.getRunningTasks(0x1).get(0);

		if (!taskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
			ret = true;
		}

		return ret;
	}

	/**
	 * Combines the two checks, so the result is false whenever getNetworkType returns -1.
	 */
	private static boolean hasValidNetwork(Context context) {
		int netType = getNetworkType(context);
		return isValidNetworkType(netType);
	}

	/**
	 * Unlike the mobile and WiMAX checks, this one requires only isConnected, not isAvailable.
	 */
	private static boolean isWifiConnected(Context context) {
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo mNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean isMobileConnected(Context context) {
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo mNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (mNetworkInfo != null && mNetworkInfo.isAvailable() && mNetworkInfo.isConnected()) {
					return true;
				}
			}
		}

		return false;
	}

	private static boolean isWimaxConnected(Context context) {
		if (context != null) {
			// The WiMAX type is only queried on API level 8 and above; older levels give false.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (cm != null) {
					NetworkInfo mNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
					if (mNetworkInfo != null && mNetworkInfo.isAvailable() && mNetworkInfo.isConnected()) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Checks mobile first and then WiMAX, returning true on the first connected one.
	 */
	private static boolean isAnyNetworkConnected(Context context) {
		boolean isUp = false;

		isUp = isMobileNetworkUp(context);

		if (isUp) {
			return true;
		}

		isUp = isWimaxConnected(context);
		if (isUp) {
			return true;
		}
		return false;
	}

	private static boolean isMobileNetworkUp(Context context) {
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo mNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (mNetworkInfo != null && mNetworkInfo.isAvailable() && mNetworkInfo.isConnected()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Same guards as sendSmsTo, but opens a mail composer for a mailto: address.
	 */
	private static void sendMailTo(Context context, boolean force, String strAddr) {
		if (force) {
			if (strAddr != null && !"".equals(strAddr)) {
				Uri uri = Uri.parse("mailto:" + strAddr);
				try {
					context.startActivity(new Intent(Intent.ACTION_SENDTO, uri));
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Opens the dialer with the number filled in rather than placing the call; a failed start is
	 * logged.
	 */
	private static void dialPhone(Context context, String strNumber) {
		if (strNumber != null && !"".equals(strNumber)) {
			Uri uri = Uri.parse("tel:" + strNumber);

			try {
				context.startActivity(new Intent(Intent.ACTION_DIAL, uri));
			}
			catch (Exception e) {
				DebugLog.logException(e);
			}
		}
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the component. Extras are read as
	 * String pairs and copied one by one. The method returns true once startActivity returns, and
	 * exceptions propagate.
	 */
	private static boolean startComponentWithExtras(Context context, String pkgName, String className, HashMap extras) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(new ComponentName(pkgName, className));
		if (extras != null) {
			Iterator<Map.Entry<String, String>> iter = extras.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				String key = entry.getKey();
				String value = entry.getValue();
				intent.putExtra(key, value);
			}
		}

		context.startActivity(intent);
		return true;
	}

	/**
	 * 해당 package 가 설치되어 있는지 여부를 확인한다.
	 * 
	 * @param context
	 * @param pkgName 설치가 되어있는지 검사하려는 packagename
	 * @return 해당 packagename 이 설치되어 있는지 결과값 반환
	 */
	public static boolean isPackageInstalled(Context context, String pkgName) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = null;
		try {
			// For an absent package getPackageInfo throws, leaving info null, so the result is
			// false.
			info = pm.getPackageInfo(pkgName, 0);
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled())
				DebugLog.logException(e);
		}
		return (info != null);
	}

	/**
	 * Returns false only when the package is not installed. Otherwise the launch intent, if there
	 * is one, gets NEW_TASK and the extras and is started.
	 */
	private static boolean launchPackageWithExtras(Context context, String pkgName, HashMap extras) {
		boolean bRet = false;

		boolean bInstalled = isPackageInstalled(context, pkgName);
		if (bInstalled == false) {
			bRet = false;
		} else {
			PackageManager pm = context.getPackageManager();
			Intent actionMain = pm.getLaunchIntentForPackage(pkgName);
			if (actionMain != null) {
				actionMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (extras != null) {
					Iterator<Map.Entry<String, String>> iter = extras.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry<String, String> entry = iter.next();
						String key = entry.getKey();
						String value = entry.getValue();
						actionMain.putExtra(key, value);
					}
				}
				context.startActivity(actionMain);
				bRet = true;
			}
			else {
				bRet = true;
			}
		}

		return bRet;
	}

	private static boolean isNetworkRoaming(Context context) {
		// No null check on the TelephonyManager, so a missing service throws to the caller.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.isNetworkRoaming();
	}

	public static void setStrikeThrough(TextView tv) {
		if (tv != null) {
			tv.setPaintFlags(tv.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		}
	}

	private static void showKeyboard(Context context, View view) {
		// SHOW_IMPLICIT asks for the keyboard without marking it as a user request; errors are
		// dropped.
		try {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null)
				imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		} catch (Exception e) {

		}
	}

	private static void logAvailableLocales(Context context) {
		Configuration config = context.getResources().getConfiguration();
		Locale currentLocale = config.locale;
		Locale defaultLocale = Locale.getDefault();

		Locale[] availableLocales = Locale.getAvailableLocales();
		DebugLog.logDebugInfo("\nlocales...............");
		if (availableLocales != null) {
			for (int i = 0; i < availableLocales.length; i++) {
				// Only locales with a non-empty country are logged, each as "tag ==> display
				// name".
				if (availableLocales[i].getCountry() != null && !"".equals(availableLocales[i].getCountry())) {
					DebugLog.logDebugInfo(availableLocales[i].toString() + " ==> " + availableLocales[i].getDisplayName());
				}
			}
		}
	}

	private static void logTimezoneInfo() {
		Date date = new Date(System.currentTimeMillis());
		String tz = TimeZone.getDefault().getID();
		StringTokenizer str = new StringTokenizer(tz, "/");
		String city = "";

		// Keeps the last '/'-separated token of the zone ID; for example, "Asia/Seoul" gives
		// "Seoul" and an ID with no '/' is kept whole.
		while (str.hasMoreTokens()) {
			city = str.nextToken();
		}

		if (AppConfig.verboseLogging) {
			DebugLog.logDebugInfo("date.toGMTString()=" + date.toGMTString());
			DebugLog.logDebugInfo("date.getTimezoneOffset()=" + date.getTimezoneOffset());
			DebugLog.logDebugInfo("date.toLocaleString()=" + date.toLocaleString());
			DebugLog.logDebugInfo("city=" + city);
		}
	}

}
