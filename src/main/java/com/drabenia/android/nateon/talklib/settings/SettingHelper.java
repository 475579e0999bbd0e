/*
 * Static layer over the LoginPreference singleton: almost every method fetches
 * LoginPreference.getInstance(context) and forwards one call, so the login state lives there and
 * not here. Some methods are built from others: isAllowed combines AppConfig.secureChannel with
 * isGlobalUser and isAutoLogin. isAutoRestart, hasPassword and getPassword read their stored
 * values only once isAllowed passes. logout is the one operation that spans several stores: it
 * reloads login info, then clears or resets state held by TalkPrefManager, BuddyPreference,
 * SettingPreference and MdpStore.
 */
package com.drabenia.android.nateon.talklib.settings;

import android.content.Context;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.LocaleUtil;
import com.drabenia.android.nateon.lib.data.user.NateOnUser;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.preference.LoginPreference;
import com.drabenia.android.nateon.lib.preference.MdpStore;

/**
 * Final, with static members only; no state is held here, so every call reads through to the
 * preference stores.
 */
public final class SettingHelper {
   
	/**
	 * Each private reader below takes a fresh LoginPreference.getInstance(context) and returns one
	 * value from it, with nothing cached in this class.
	 */
	private static String getCookie(Context context) {
		LoginPreference mIdPreference = LoginPreference.getInstance(context);
		return mIdPreference.getCookie(context);
	}

	private static String getUserKey(Context context) {
		LoginPreference mIdPreference = LoginPreference.getInstance(context);
		return mIdPreference.getLoginPwd(context);
	}

	private static boolean hasLoginInfo(Context context) {
		LoginPreference mIdPreference = LoginPreference.getInstance(context);
		return mIdPreference.isOtpSessionActive(context);
	}

	/**
	 * reload runs first. LoginPreference reloads its login and phone-login info and clearCache
	 * drops the temporary phone login info, all before any stored session state is wiped.
	 */
	public static void logout(Context context) {			
		reload(context);		
		// Clears TalkPrefManager's login, kickout and batch-process records. The lines after it
		// reset its counters and flags: latest sequence 0, action tab 0, action-passed and forced
		// upgrade false.
		TalkPrefManager.getInstance().clearLoginInfo(context);
		TalkPrefManager.getInstance().clearKickoutInfo(context);
		TalkPrefManager.getInstance().clearBatchProcesses(context);
		
		TalkPrefManager.getInstance().resetNoteNewRoomCheck(context);
		TalkPrefManager.getInstance().setLatestSeq(context,0);
		TalkPrefManager.getInstance().setActionPassed(context,false);
		TalkPrefManager.getInstance().setActionTab(context,0);
		TalkPrefManager.getInstance().clearLocationKey(context);
		TalkPrefManager.getInstance().setUpgradeForce(context,false);
		
		// SettingPreference.resetToDefaults rewrites every talk_setting key and reloads its cache.
		// It picks the allow-response default through isAutoLogin, which still reads
		// LoginPreference at this point.
		BuddyPreference.getInstance(context).clearSettings(context);
		SettingPreference.getInstance(context).resetToDefaults(context);
		MdpStore.getInstance().clearMdpInfo(context);
	}

	/**
	 * Forwards pos unchanged to LoginPreference.saveSessionOtherCount, with no range check here.
	 */
	public static void setFontSize(Context context, int pos) {
		LoginPreference mIdPreference = LoginPreference.getInstance(context);
		mIdPreference.saveSessionOtherCount(context, pos);
	}
	
	/**
	 * Forwards the value to LoginPreference.saveStatus. getPassword below reads through
	 * LoginPreference.getPassword instead, and only when isAllowed passes.
	 */
	public static void setPassword(Context context, String password) {
		LoginPreference mIdPreference = LoginPreference.getInstance(context);
		mIdPreference.saveStatus(context, password);
	}

	/**
	 * setLoginId and setLastLogin each forward one value. setLastLogin writes through
	 * saveLoginTicket, and getLastLoginId reads through getTicket.
	 */
	private static void setLoginId(Context context, String loginId) {
		LoginPreference mIdPreference = LoginPreference.getInstance(context);
		mIdPreference.saveLoginId(context, loginId);
	}

	/**
	 * Saves the pair as temporary phone login info, then marks TalkPrefManager as needing refresh
	 * and enables it. clearCache, and therefore every reload, calls clearTempPhoneLoginInfo on the
	 * same preference.
	 */
	public static void updateAccount(Context context, String loginId, String password) {
		LoginPreference mIdPreference = LoginPreference.getInstance(context);
		mIdPreference.saveTempPhoneLoginInfo(context, loginId, password);		
		TalkPrefManager.getInstance().markNeedRefresh(context);
		TalkPrefManager.getInstance().setEnabled(true);
	}	
	
	private static void setLastLogin(Context context, String loginId) {
		LoginPreference mIdPreference = LoginPreference.getInstance(context);
		mIdPreference.saveLoginTicket(context, loginId);
	}
	
	/**
	 * Loads the regular and the phone login info into LoginPreference, then calls clearCache to
	 * clear the temporary phone login info.
	 */
	public static void reload(Context context) {
		LoginPreference mIdPreference = LoginPreference.getInstance(context);
		mIdPreference.loadLoginInfo(context);
		mIdPreference.loadPhoneLoginInfo(context);
		clearCache(context);	
	}
	
	public static NateOnUser getUserInfo(Context context) {
		LoginPreference mIdPreference = LoginPreference.getInstance(context);
		return mIdPreference.getLoginInfo(context);
	}	
		
	public static void clearCache(Context context) {
		LoginPreference mIdPreference = LoginPreference.getInstance(context);
		mIdPreference.clearTempPhoneLoginInfo(context);
	}
	
	public static void clearSettings(Context context) {
		LoginPreference mIdPreference = LoginPreference.getInstance(context);
		mIdPreference.clearCookie(context);
	}	
		
	public static String getUserName(Context context) {		
		return LoginPreference.getInstance(context).getCmn(context);
	}

	public static String getNickname(Context context) {
		return LoginPreference.getInstance(context).getNickname(context);
	}
	
	public static String getAuthMobile(Context context) {		
		return LoginPreference.getInstance(context).getAuthMobile(context);
	}

	public static String getAuthCountryCode(Context context) {
		return LoginPreference.getInstance(context).getAuthCountryCode(context);
	}	

	/**
	 * getUserId and getLoginId forward to the same LoginPreference.getLoginId call, so they return
	 * the same value.
	 */
	public static String getUserId(Context context) {
			return LoginPreference.getInstance(context).getLoginId(context);
	}

	public static String getLoginId(Context context) {
		return LoginPreference.getInstance(context).getLoginId(context);		
	}

	/**
	 * The result comes from LoginPreference.getPwdTypeName.
	 */
	public static String getLoginKey(Context context) {
		return LoginPreference.getInstance(context).getPwdTypeName(context);
	}

	public static int getScreenState(Context context) {
		return LoginPreference.getInstance(context).getSessionOtherCount(context);
	}	
	
	/**
	 * Null or empty ids are rejected before comparing, so an empty friendId never matches, even
	 * when the stored login id is empty too. Otherwise String.equals gives an exact,
	 * case-sensitive match against getUserId.
	 */
	public static boolean isCurrentUser(Context context, String friendId) {
		if (friendId == null || "".equals(friendId))
			return false;
		else
			return friendId.equals(getUserId(context));		
	}	
	
	/**
	 * Compares against the string resource R.string.nateonmaster_id. Null or empty input returns
	 * false without reading the resource.
	 */
	public static boolean isMasterId(Context context, String buddyId) {
		if (buddyId == null || "".equals(buddyId)) {
			return false;
		} else {
			return buddyId.equals(context.getString(R.string.nateonmaster_id));
		}
	}
	
	/**
	 * Can be true only when AppConfig.serviceEnabled and AppConfig.koreanLocale are both set. With
	 * a stored id and cookie, the answer is isSpecialLoginType. Without them it falls back to the
	 * device locale, so a non-Korean locale counts as global. Example: both flags true, no cookie
	 * and LocaleUtil.isKorean() false gives true; either flag false gives false whatever the
	 * login.
	 */
	public static boolean isGlobalUser(Context context) {		
		boolean isGlobalLogin = false;	
		if(AppConfig.serviceEnabled && AppConfig.koreanLocale) {
			if(LoginPreference.getInstance(context).hasIdAndCookie(context)) {
				if(DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage("isGlobalUser?? 로그인되어 있으니 shared 영역에서 글로벌 따짐="+ LoginPreference.getInstance(context).isSpecialLoginType(context));
				isGlobalLogin = LoginPreference.getInstance(context).isSpecialLoginType(context);
			} else {
				if(DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage("isGlobalUser?? 로그인되어 있지 않으므로 로케일에 따라 따짐="+ LocaleUtil.isKorean());
				if (!LocaleUtil.isKorean()) {
					isGlobalLogin = true;
				}
			}
		}
		
		return isGlobalLogin;
	}	
	
	/**
	 * True whenever an id and a cookie are stored, with no locale or config check. isGlobalUser
	 * uses the same test to choose its branch.
	 */
	public static boolean isGlobalLogin(Context context) {
		return LoginPreference.getInstance(context).hasIdAndCookie(context);
	}	
	
	/**
	 * The boolean comes from LoginPreference.saveTalkMobile, called with key.
	 */
	public static boolean hasValue(Context context, String key) {
		LoginPreference mIdPreference = LoginPreference.getInstance(context);
		return mIdPreference.saveTalkMobile(context, key);
	}

	public static void saveSetting(Context context, String key, String value) {
		LoginPreference mIdPreference = LoginPreference.getInstance(context);
		mIdPreference.savePhoneInfo(context, key, value);
	}
	
	/**
	 * True when LoginPreference.hasIdWithoutCookie holds; this test is separate from isAutoLogin
	 * below.
	 */
	public static boolean isAutoSignIn(Context context) {
		LoginPreference mIdPreference = LoginPreference.getInstance(context);
		return mIdPreference.hasIdWithoutCookie(context);
	}
	
	public static String getLastLoginId(Context context) {
		LoginPreference mIdPreference = LoginPreference.getInstance(context);
		return mIdPreference.getTicket(context);
	}
	
	public static boolean isDisplayed(Context context) {
		LoginPreference mIdPreference = LoginPreference.getInstance(context);
		return mIdPreference.hasTicket(context);
	}

	/**
	 * The result of isPhoneOrWirelessType feeds several decisions. A true value makes isAllowed
	 * fail, and SettingPreference uses it to default allow-response to false and to force
	 * allow-search on.
	 */
	public static boolean isAutoLogin(Context context) {
		return LoginPreference.getInstance(context).isPhoneOrWirelessType(context);
	}
	
	/**
	 * Only the exact stored value "Y" enables restart. Null, "N" or any other string gives false,
	 * and so does failing isAllowed.
	 */
	public static boolean isAutoRestart(Context context) {
		
		if (isAllowed(context)) {
			String autoRestart = LoginPreference.getInstance(context).getAutoRestart(context);
			
			if(autoRestart != null)
				return "Y".equals(autoRestart);
			else
				return false;
		} else {
			return false;
		}
	}
	
	/**
	 * All three must hold: a secure channel is configured, the user is not global and the login is
	 * not auto-login. isAutoRestart, hasPassword and getPassword all depend on this gate.
	 */
	public static boolean isAllowed(Context context)
	{
		if (AppConfig.secureChannel && !isGlobalUser(context) && !isAutoLogin(context))
			return true;
		else
			return false;
	}
	
	/**
	 * A null or empty stored password counts as no password, as does failing isAllowed.
	 */
	public static boolean hasPassword(Context context)
	{
		if (isAllowed(context)) {
			String password = LoginPreference.getInstance(context).getPassword(context);
			return password == null || "".equals(password) ? false : true;
		} else {
			return false;
		}
	}
	
	private static void clearUserInfo(Context context) {
		LoginPreference mIdPreference = LoginPreference.getInstance(context);
		mIdPreference.clearPassword(context);
	}	
	
	private static void clearLoginInfo(Context context) {
		LoginPreference mIdPreference = LoginPreference.getInstance(context);
		mIdPreference.clearLoginInfo(context);
	}	
	
	/**
	 * Returns "" rather than null when not allowed, the same value hasPassword treats as no
	 * password.
	 */
	public static String getPassword(Context context) {
		if (isAllowed(context))
			return LoginPreference.getInstance(context).getPassword(context);
		else
			return "";
	}
	
	private static boolean isNotified(Context context) {	
		return LoginPreference.getInstance(context).isLoginInfoEmpty(context);
	}	
}
