/*
 * Static helpers for the portal screens. They check whether an app package is installed and
 * current, and open an app item either through a fixed collaboration activity or through the
 * market details page. They also compare dotted version strings and report network, screen and
 * telephony state. getAppInstallState relies on isNewerVersion and parseIntSafe, and
 * openAppOrMarket is reached directly, through InstallDialogListener and through
 * openDefaultProduct. The class has no fields besides the key constant; the only shared state is
 * the device ID that getDeviceId keeps in PortalPrefs under DEVICE_ID_KEY.
 */
package com.drabenia.android.nateon.trend.portalmini.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.drabenia.android.nateon.trend.portalmini.model.AppItem;
import com.drabenia.android.nateon.trend.portalmini.model.AppStatus;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Random;

/** 
 * 네이트온 포탈 헬퍼
 */
public final class PortalHelper {
	
	/**
	 * 디바이스 아이디 키
	 */
	public static final String DEVICE_ID_KEY = "DeviceId";

    /**
     * 설치된 앱의 상태 정보 반환
     */
    public static AppStatus getAppInstallState(Context context, String packageName, String newestVersion, String minOsSdk) {

        // UNKNOWN is only a starting value. Every path below returns one of the other states.
        AppStatus result = AppStatus.UNKNOWN;
        final PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        
        try {
        	// A missing package throws NameNotFoundException, which maps to NOT_INSTALLED. The
        	// null check sends a null result down the same path.
        	packageInfo = pm.getPackageInfo(packageName, 0);
            if (packageInfo == null) {
                throw new NameNotFoundException(packageName);
            }
        } catch (NameNotFoundException e) {
            return AppStatus.NOT_INSTALLED;
        }
        final String installedVersion = packageInfo.versionName;
        // Both SDK levels go through parseIntSafe. An unparsable or null minOsSdk therefore
        // becomes 0 and never blocks an update.
        final int osSdkVersion = parseIntSafe(Build.VERSION.SDK);
        final int MinOsSdkInt = parseIntSafe(minOsSdk);

        // A package with an empty version name counts as not installed. It is reported as
        // CANNOT_LAUNCH_THIS_VERSION instead when the device SDK is below the minimum.
        if (installedVersion.equals("")) {
            if (osSdkVersion < MinOsSdkInt) {
                // SDK가 낮은경우 설치는 가능하지만, 실행불가
                return AppStatus.CANNOT_LAUNCH_THIS_VERSION;
            }
            return AppStatus.NOT_INSTALLED;
        }

        // NEED_UPDATE needs both a newer published version and a device SDK at or above the
        // minimum. For example, installed 1.2, newest 1.3 and minimum 14 on SDK 10 gives NEWEST,
        // because the SDK test fails.
        if (isNewerVersion(installedVersion, newestVersion) && osSdkVersion >= MinOsSdkInt) {
            result = AppStatus.NEED_UPDATE;
        } else {
            result = AppStatus.NEWEST;
        }
        return result;
    }


    /**
     * OS 버전 정보 리턴
     */
    public static String getOsVersion() {
    	String ret = "";
    	// The in-development SDK_INT is reported as "DEV" instead of the release string.
    	if (Build.VERSION.SDK_INT == Build.VERSION_CODES.CUR_DEVELOPMENT) {
    		ret = "DEV";
    	} else {
    		ret = Build.VERSION.RELEASE;
    	}
    	return ret;
    }

    
    /**
     * SDK값에 따른 버전 리턴
     * 
     * @return 버전정보 
     */
    private static String sdkToVersionName(int SDK) {
        // Levels 1 to 3 share "1.5". Any level outside 1 to 8, including 0 or a negative number,
        // falls to the default text.
        switch (SDK) {
	        case 1:
	        case 2:
	        case 3: return "1.5";
	        case 4: return "1.6";
	        case 5: return "2.0";
	        case 6: return "2.0.1";
	        case 7: return "2.1";
	        case 8: return "2.2";
	        default: return "2.2 이상";
        }
    }


    /**
     * 스트림에 남은 바이트를 한 바이트당 한 문자로 변환하여 리턴
     */
    private static String readString(ByteArrayInputStream stream) {
        // Reads every remaining byte and widens each one to a char from 0 to 255 without charset
        // decoding, so byte 0xE9 becomes U+00E9. An exhausted stream yields an empty string.
        int available = stream.available();
        char[] chars = new char[available];
        byte[] bytes = new byte[available];
        stream.read(bytes, 0, available);
        for (int i = 0; i < available; i++) {
            chars[i] = (char) (bytes[i] & 0xff);
        }
        return new String(chars);
    }


    /**
     * 숫자 문자열에 세 자리마다 콤마를 넣어 리턴
     */
    public static String formatWithCommas(String number) {
        int length = number.length();
        if (length <= 3) {
            return number;
        }
        String result = "";
        // A comma goes before the characters at length-3, length-6 and length-9, so at most three
        // commas are added. For example, "1234567" gets commas before index 1 and index 4, giving
        // "1,234,567".
        for (int i = 0; i < length; i++) {
            // The first character is handled on its own so that no leading comma appears when the
            // length is 6 or 9. For example, "123456" becomes "123,456".
            if (i == 0) {
                result = String.valueOf(number.charAt(i));
            } else if (i != length - 3 && i != length - 6 && i != length - 9) {
                result = result + number.charAt(i);
            } else {
                result = result + "," + number.charAt(i);
            }
        }
        return result;
    }
    
    
    /**
     * SDK_String값에 따른 버전 리턴
     * 
     * @return 버전정보
     */
    private static String sdkStringToVersionName(String SDK) {
        // Integer.parseInt throws NumberFormatException for null or non-numeric input. Otherwise
        // the mapping matches sdkToVersionName.
        switch (Integer.parseInt(SDK)) {
	        case 1:
	        case 2:
	        case 3: return "1.5";
	        case 4: return "1.6";
	        case 5: return "2.0";
	        case 6: return "2.0.1";
	        case 7: return "2.1";
	        case 8: return "2.2";
	        default: return "2.2 이상";
        }
    }


    /**
     * Note SnS 도메인 체크
     * 
     * @return C(COM 연동) or N(NATE 연동)
     */
    private static String getNoteType(String userID, String provider, String domain) throws Exception {
    	/*
    	 * userID랑 도메인 등을 체크하여 COM or NATE 연동 결정
    	 */
		String type = null;
        // Provider "NO" always yields N. Provider "CO" yields C, but the four listed domain
        // suffixes are rejected with an exception. Any other provider is decided by the user ID
        // suffix and then by the domain.
        if ("NO".equals(provider)) {
        	type = "N";
        } else if ("CO".equals(provider)) {
        	// The domain is upper-cased, so suffix matching ignores case. A null domain throws
        	// NullPointerException at toUpperCase.
        	String tmpDomain = domain.toUpperCase();
    		if (tmpDomain.endsWith("NATE.COM") || tmpDomain.endsWith("EMPAS.COM")
					|| tmpDomain.endsWith("LETSGO.COM") || tmpDomain.endsWith("LYCOS.CO.KR")) {
    			throw new Exception("Note not supported for this account!");
			}
			type = "C";
        } else {
        	// For other providers, a user ID ending in "NATE" (case-sensitive) gives N before the
        	// domain is checked. For example, provider null with user "userNATE" gives N.
        	if (userID != null && userID.endsWith("NATE")) {
	        	type = "N";
	        } else {
	        	String tmpDomain = domain.toUpperCase();
	    		if (tmpDomain.endsWith("NATE.COM") || tmpDomain.endsWith("EMPAS.COM")
						|| tmpDomain.endsWith("LETSGO.COM") || tmpDomain.endsWith("LYCOS.CO.KR")) {
	    			type = "N";
				} else {
					type = "C";
				}
	        }
        }
        return type;
    }

    
    /**
     * 전달받은 앱을 실행.
     */
    private static void launchInstalledApp(Context context, AppItem product) {
    	/*
    	 * 설치된걸 실행할 때, 설치된 패키지명으로 해야 함.
    	 * 구글마켓 버전만 들어와 있고 나중에 SKT Package 설치되었을 경우 - SKT Package 를 런치해야 함.
    	 */
        if ("WAPNATE".equalsIgnoreCase(product.getId())) {
            // For the item whose ID is WAPNATE in any case, the app link is replaced with the
            // package getSktPackageName prefers, but only when isSktAppInstalled is true. This
            // changes the caller's AppItem in place.
            if (isSktAppInstalled(context)) {
                product.setAppLink(getSktPackageName(context));
            }
        }

        String packageName = product.getAppLink();
        product.getInfo();
	    String installedVersion = "";
        final PackageManager pm = context.getPackageManager();
        try {
        	// A failed lookup leaves the version empty, and the method then returns without
        	// launching anything.
        	installedVersion = pm.getPackageInfo(packageName, 0).versionName;
        } catch (NameNotFoundException e) {
        }
        
        if (installedVersion.equals("")) {
            return;
        }
        
        try {
            // getLaunchIntentForPackage returns null for a package with no launcher activity, and
            // then nothing starts. NEW_TASK is added so the start also works from a context that
            // is not an activity.
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            if (intent != null) {
            	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the fixed collaboration activity only when four conditions hold: the SIM is ready, the
     * collaboration package is installed, tstoreYn is "Y", and collaboration is requested. In
     * every other case it opens the market details page for the item's app link.
     */
    public static void openAppOrMarket(Context context, AppItem product, boolean isSktUser) {
        boolean isSktNethru = false;
        // This flag only checks that the SIM state is SIM_STATE_READY.
        boolean isSktSimCard = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimState() == TelephonyManager.SIM_STATE_READY;
        if (isSktSimCard && isCollabAppInstalled(context)) {
            if ("Y".equals(product.getTstoreYn())) {
                isSktNethru = true;
            }
        }

        boolean navigateToCollabBridge = false;
        // && binds tighter than ||, so this means wsvgaYn is "Y", or wsvgaYn is "N" with isSktUser
        // false. "N" with isSktUser true gives false, and any other value or null also gives
        // false.
        boolean collabRequested = "Y".equals(product.getWsvgaYn()) || "N".equals(product.getWsvgaYn()) && !isSktUser;
        if (isSktNethru && collabRequested) {
            navigateToCollabBridge = true;
        }

        if (navigateToCollabBridge) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
            intent.setAction("COLLAB_ACTION");
            String productServiceType = product.getRating() != null ? product.getRating() : "";
            // The URI extra is sent as bytes in the form PRODUCT_VIEW/<rating>/<productId>, and a
            // null rating becomes empty. For example, rating "0" with product ID 42 gives
            // "PRODUCT_VIEW/0/42".
            intent.putExtra("com.skt.skaf.COL.URI", new String("PRODUCT_VIEW/" + productServiceType + "/" + product.getProductId()).getBytes());
            intent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
            context.startActivity(intent);
        } else {
            // The app link serves as the market package ID. If no app handles the URI,
            // startActivity throws ActivityNotFoundException and a short toast is shown instead.
            Uri uri = Uri.parse("market://details?id=" + product.getAppLink());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(context, "마켓이 설치되어 있지 않습니다.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Follows the same lookup-then-launch steps as launchInstalledApp, for a bare package name. It
     * returns silently when the package is missing or has an empty version name.
     */
    private static void launchPackage(Context context, String packageName) {
        String installedVersion = "";
        final PackageManager pm = context.getPackageManager();
        try {
            installedVersion = pm.getPackageInfo(packageName, 0).versionName;
        } catch (NameNotFoundException e) {
        }

        if (installedVersion.equals("")) {
            return;
        }

        try {
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes a trace line through PortalLog before the check and another with the result after it.
     */
    public static boolean isNetworkAvailable(Context context) {
        PortalLog.logDebug("isNetworkAvailable...");
    	ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo mobile = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    	NetworkInfo wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo wimax = conn.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
    	// A connecting network counts as available. The mobile and WiMAX info are allowed to be null.
    	boolean isConnected = (mobile != null && mobile.isConnectedOrConnecting()) || wifi.isConnectedOrConnecting() || (wimax != null && wimax.isConnectedOrConnecting());
        PortalLog.logDebug("isNetworkAvailable was completed : " + isConnected);
    	return isConnected;
    }


    /**
     * Returns true when targetVersion is greater than availableVersion, comparing dot-separated
     * parts as integers from the left. For example, ("1.2", "1.10") is true because 10 > 2, and
     * ("1.0", "1") is false because they tie. A null first argument gives true unless the target
     * is also null, and a null target gives false.
     */
    public static boolean isNewerVersion(String availableVersion, String targetVersion) {

        if (availableVersion == null) {
            if (targetVersion == null) {
                return false;
            }
            else {
                return true;
            }
        }

        if (targetVersion == null) {
            return false;
        }

        String[] currentVerList = availableVersion.split("\\.");
        String[] availableVerList = targetVersion.split("\\.");

        if (currentVerList != null && availableVerList != null) {
            int maxVersionLength = Math.max(currentVerList.length, availableVerList.length);
            for (int i = 0; i < maxVersionLength; i++) {
                // Both parts reset to 0 each round. Parse failures and indexes past the shorter
                // list are caught and leave 0, so "1.2" and "1.2.0" compare as equal.
                int installVer = 0, newVer = 0;
                try {
                    installVer = Integer.parseInt(currentVerList[i]);
                } catch (Exception e) {
                }
                try {
                    newVer = Integer.parseInt(availableVerList[i]);
                } catch (Exception e) {
                }

                if (newVer > installVer) {
                    return true;
                } else if (newVer < installVer) {
                    return false;
                }
            }
        }

        // Versions that tie on every part are not newer.
        return false;
    }

    /**
     * @return null 이면 버전이 없다.
     */
    public static String getAppVersionName(Context context) {

        // An empty string, not null, is returned when the package lookup fails.
        String versionName = "";
        try {
            final String packageName = context.getPackageName();
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (NameNotFoundException e) {
        }
        return versionName;
    }


    /**
     * 앱 설치 여부를 묻는 다이얼로그 표시
     */
    private static void showInstallDialog(Context context, AppItem product) {
        // The positive button reaches openAppOrMarket through InstallDialogListener, which casts
        // the context to NateBaseActivity, so the context must be one. A null name shows as the
        // text "null".
        new AlertDialog.Builder(context)
                .setTitle("알림")
                .setMessage(String.valueOf(product.getName()) + "\n애플리케이션을 설치하시겠습니까?")
                .setPositiveButton("확인", new InstallDialogListener(context, product))
                .setNegativeButton("취소", new CancelDialogListener())
                .show();
    }


    /**
     * 해당 url 호스트의 쿠키에 sform 값 처리
     */
    private static void setSformCookie(Context context, String url) {
        // Cookies are read and written by host only, not by the full URL.
        String host = Uri.parse(url).getHost();
        // The sync manager instance is created before CookieManager is used.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        String cookie = cookieManager.getCookie(host);
        // When the host has no cookie, sform=no is set on its own.
        if (cookie == null) {
            cookieManager.setCookie(host, "sform=no");
            return;
        }
        // Splits on commas and rewrites every entry containing "sform=" to exactly "sform=no". For
        // example, "a=1,sform=yes" becomes "a=1,sform=no".
        String[] cookies = cookie.split(",");
        boolean found = false;
        for (int i = 0; i < cookies.length; i++) {
            if (cookies[i].contains("sform=")) {
                found = true;
                cookies[i] = "sform=no";
            }
        }
        if (found) {
            String joined = "";
            for (int i = 0; i < cookies.length; i++) {
                if (i > 0) {
                    joined = joined + ",";
                }
                joined = joined + cookies[i];
            }
            cookieManager.setCookie(host, joined);
            return;
        }
        // When no entry mentions sform, ",sform=no" is appended to the existing cookie text.
        String appended = cookie + ",sform=no";
        cookieManager.setCookie(host, appended);
    }


    /**
     * 디바이스 ID를 리턴
     * 
     * @return 저장된 디바이스 아이디 또는 새로운 디바이스아이디
     */
    public static String getDeviceId(Context context) {
    	// getString returns "" for a missing key, so the empty check decides. The ID is generated
    	// once and stored, and later calls return the stored value.
    	String deviceId = PortalPrefs.getString(context, DEVICE_ID_KEY);
    	if (deviceId == null || "".equals(deviceId)) {
    		// The local time in this pattern is followed by a random number from 0 to 65552 with
    		// no padding. "SS" prints three digits for milliseconds of 100 or more, so the ID's
    		// length can vary.
    		String sPattern = "yyyyMMddHHmmssSS";
    		SimpleDateFormat simpleDF = new SimpleDateFormat(sPattern);

    		Random r = new Random();
    		int randomInt = r.nextInt(65553);
    		
    		deviceId = simpleDF.format(System.currentTimeMillis()) + randomInt;
    		PortalPrefs.putString(context, DEVICE_ID_KEY, deviceId);
    	}
    	return deviceId;
    }
    
    
    /**
     * 단말에 SKT 어플이 설치되어 있는지 여부 체크
     * 
     * @return true(SKT Package 설치), false(SKT 어플미설치 or 설치되어 있지 않음)
     */
    public static boolean isSktAppInstalled(Context context) {
        final PackageManager pm = context.getPackageManager();
        // The second lookup overwrites the value only when its package exists. The result is true
        // when the last successful lookup gave a non-empty version name.
        String sktPackageName = "";
        
			try {
				sktPackageName = pm.getPackageInfo("com.skt.skaf.l000400002", 0).versionName;
			} catch (NameNotFoundException e) {
			}
			
			try {
				sktPackageName = pm.getPackageInfo("com.skt.nate.l000400002", 0).versionName;
			} catch (NameNotFoundException e) {
			}
        if("".equals(sktPackageName)) {
            return false;
        }

        return true;
    }
    
    
    public static String getSktPackageName(Context context) {
        final PackageManager pm = context.getPackageManager();
        String sktGooglePackageVersion = "";
        String sktMarketPackageVersion = "";
        
        try {
            sktGooglePackageVersion = pm.getPackageInfo("com.skt.skaf.l000400002", 0).versionName;
        } catch (NameNotFoundException e) {
        }
        
        try {
            sktMarketPackageVersion = pm.getPackageInfo("com.skt.nate.l000400002", 0).versionName;
        } catch (NameNotFoundException e) {
        }
        
        // The first package wins when both have version names. An empty result means neither was
        // found, or neither reported a version name.
        if(!"".equals(sktGooglePackageVersion)) {
            return "com.skt.skaf.l000400002";
        }
        else if(!"".equals(sktMarketPackageVersion)) {
            return "com.skt.nate.l000400002";
        }
        else {
            return "";
        }
    }
    
    
    /**
     * 현재 디스플레이가 타블렛 스크린크기인지 여부 체크
     * 
     * @return true(타블렛), false(폰)
     */
    public static boolean isTabletScreen(Context context) {
    	// Uses raw pixel size in the current orientation, so rotating the device changes the
    	// result. For example, 800x1280 in portrait passes, while the same screen in landscape,
    	// 1280x800, fails the height test.
    	WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        int width = display.getWidth();
        int height = display.getHeight();

        return (width >= 600 && height >= 1024);
    }


    private static boolean isWifiConnected(Context context) {
        final ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Unlike isNetworkAvailable, a Wi-Fi network that is still connecting does not count here.
        return wifi.isConnected();
    }


    private static boolean isRoaming(Context context) {
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telMgr.isNetworkRoaming();
    }


    private static boolean isCollabAppInstalled(Context context) {
        boolean isInstalled = false;
        final PackageManager pm = context.getPackageManager();

        PackageInfo info = null;

        try {
            // Installed means only that the package lookup succeeds; the version is not checked.
            info = pm.getPackageInfo("com.skt.skaf.A000Z00040", 0);
        } catch (NameNotFoundException e) {
        }

        if (info != null)
            isInstalled = true;

        return isInstalled;
    }

    private static void openDefaultProduct(Context context) {
        // Builds an item for this app's own package with tstoreYn and wsvgaYn set to "Y".
        // Collaboration is therefore always requested, and the isTabletScreen value passed as the
        // third argument cannot change the choice.
        AppItem appItem = new AppItem();
        appItem.setAppLink(context.getPackageName());
        appItem.setProductId("0000075384");
        appItem.setTstoreYn("Y");
        appItem.setRating("0");
        appItem.setWsvgaYn("Y");
        openAppOrMarket(context, appItem, isTabletScreen(context));
    }


    /**
     * Returns 0 for null, empty, non-numeric or out-of-range input.
     */
    private static int parseIntSafe(String s) {
        int result = 0;
        try {
            result = Integer.parseInt(s);
        } catch (Exception e) {
        }
        return result;
    }

}
