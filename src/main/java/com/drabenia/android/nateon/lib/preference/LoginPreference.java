/*
 * Keeps the signed-in account's data in two SharedPreferences files and mirrors each in an
 * in-memory cache that the getters read. One file holds the main login record and the other a
 * temporary phone id and password. A single instance from getInstance loads both caches when it is
 * built. Each save or clear method writes through an Editor, commits, then reloads the matching
 * cache, so getters see what was committed. Loading the main record also turns a legacy string
 * password type into an integer key the first time it finds one.
 */
package com.drabenia.android.nateon.lib.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.data.user.NateOnUser;
import com.drabenia.android.nateon.lib.data.user.UserConstants;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.net.protocol.ParamCodec;

import java.util.HashMap;

/**
 * Both preference files come from the inherited getSharedPrefs by name. Every method that uses one
 * checks for null and treats a null file as having nothing stored.
 */
public class LoginPreference extends PrefsBase {

	/**
	 * Set only inside getInstance. The constructor is private, so getInstance is the only way
	 * callers obtain an object.
	 */
	protected static LoginPreference instance = null;

	/**
	 * These two keys back phoneLoginInfoCache and are read only from the nate_login_phone file,
	 * apart from the main login keys.
	 */
	protected final String phoneIdKey = "login_phone_id";
	protected final String phonePwdKey = "login_phone_pwd";
	/**
	 * Maps phoneIdKey and phonePwdKey to their stored strings. Each loadPhoneLoginInfo replaces it
	 * with a new map. It is null only briefly, when clearLoginPhoneInfo drops it before reloading.
	 */
	private HashMap phoneLoginInfoCache = null;

	protected final String loginTypeKey = "login_type";
	protected final String loginIdKey = "login_id";
	protected final String loginPwdKey = "login_pwd";
	/**
	 * Legacy string form of the password type. loadLoginInfo converts any non-empty value into
	 * loginPwdTypeValueKey and blanks it, and every save path writes it as empty. Only
	 * clearLoginInfo writes a non-empty value, and that value is migrated at once.
	 */
	protected final String loginPwdTypeKey = "login_pwd_type";
	/**
	 * Integer password type, mapped by getPwdTypeValue and getPwdTypeName: 1 is "MD5", 2 is "OTP"
	 * and 3 is "PHN". It is -1 when never set.
	 */
	protected final String loginPwdTypeValueKey = "login_pwd_type_value";

	public final String cmnKey = "login_cmn";
	public final String areaKey = "login_area";
	public final String nameKey = "login_name";
	public final String nicknameKey = "login_nickname";
	public final String mobileKey = "login_mobile";
	public final String emailKey = "login_email";
	public final String cyworldIdKey = "login_cyworld_id";
	public final String cyworldCmnKey = "login_cyworld_cmn";
	public final String nateIdKey = "login_nate_id";
	public final String nateCmnKey = "login_nate_cmn";
	public final String statusKey = "login_status";
	public final String authenticatedKey = "login_authenticated";
	public final String ticketKey = "login_ticket";
	public final String sessionOtherCountKey = "login_session_other_count";
	public final String talkMobileKey = "login_wget_talk_mobile";
	public final String invokeTypeKey = "login_invoke_type";
	public final String aomUseKey = "login_aom_use";
	public final String introduceKey = "login_introduce";

	public final String cookieKey = "login_cookie";
	public final String succeedCookieKey = "login_succeed_cookie";

	public final String primaryMobileKey = "login_wget_primary_mobile";
	public final String memberPhoneKey = "login_wget_member_phone";
	public final String primaryPhoneKey = "login_wget_primary_phone";
	public final String openMobilePhoneKey = "login_wget_open_mobile_phone";
	public final String isUcuserKey = "login_wget_is_ucuser";
	public final String isAuthPhoneUserKey = "login_wget_is_auth_phone_user";
	public final String chatSaveOptionKey = "login_wget_chat_save_option";
	public final String isAllowSearchKey = "login_wget_is_allow_search";
	public final String isOnlyAllowBuddyKey = "login_wget_is_only_allow_buddy";
	public final String isPrimaryPhoneKey = "login_wget_is_primary_phone";
	public final String genderKey = "login_wget_gender";
	public final String birthdayKey = "login_wget_BIRTHDAY";
	public final String birthdayCalendarTypeKey = "login_wget_birthday_calendar_type";
	public final String openBirthdayModeKey = "login_wget_open_irthday_mode";
	public final String openCyworldModeKey = "login_wget_open_cyworld_mode";
	public final String authCountryCodeKey = "login_wget_auth_country_code";
	public final String authMobileKey = "login_wget_auth_mobile";

	public final String cyworldMainFlagKey = "login_cyworld_main_flag";
	public final String cyworldNameKey = "login_cyworld_name";
	public final String cyworldImgUrlKey = "login_cyworld_img_url";

	public final String tcloudUseKey = "login_tcloud_use";
	public final String tcloudTokenKey = "tcloud_token";

	/**
	 * Cache of the whole login record, rebuilt by every loadLoginInfo. The getters load it lazily
	 * when it is null.
	 */
	private NateOnUser loginInfo = null;

	/**
	 * Written by clearLoginInfo as the legacy type. The reload right after it turns this into
	 * integer 1.
	 */
	private static final String md5Type = "MD5";

	private static SharedPreferences getPhonePrefs(Context context) {
		return getSharedPrefs(context, "nate_login_phone");
	}

	private static SharedPreferences getLoginPrefs(Context context) {
		return getSharedPrefs(context, "nate_login");
	}

	/**
	 * Loads both caches from disk straight away, using the context of the first getInstance call.
	 */
	private LoginPreference(Context context) {
		loadLoginInfo(context);
		loadPhoneLoginInfo(context);
	}

	public final void loadPhoneLoginInfo(Context context) {
		if (phoneLoginInfoCache == null) {
			phoneLoginInfoCache = new HashMap();
		}

		String saveInfo = "LoginPreference loadLoginInfo()...";
		// The new map replaces the cache even when reading throws, so a failure leaves a partly
		// filled map rather than the previous one. If the file is null the map stays empty, and
		// both temp phone getters then return null.
		HashMap result = new HashMap();
		try {
			SharedPreferences prefs = getPhonePrefs(context);
			if (prefs != null) {
				result.put(phoneIdKey, prefs.getString(phoneIdKey, ""));
				result.put(phonePwdKey, prefs.getString(phonePwdKey, ""));
			}
			phoneLoginInfoCache = result;
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				saveInfo += e;
				DebugLog.logErrorMessage(saveInfo);
			}
			phoneLoginInfoCache = result;
		}
	}

	public final void loadLoginInfo(Context context) {
		// Ensures a cache object exists. The migration below writes the stored type into it before
		// getPwdTypeValue reads it back through getLoginInfo.
		if (loginInfo == null) {
			loginInfo = new NateOnUser();
		}

		String saveInfo = "LoginPreference loadLoginInfo()...";
		// Every field is read into this fresh object. It replaces the cache at the end, or in the
		// catch with whatever was filled before the exception.
		NateOnUser result = new NateOnUser();
		try {
			SharedPreferences prefs = getLoginPrefs(context);
			if (prefs != null) {
				String type = prefs.getString(loginPwdTypeKey, "");
				result.passwordType = type;
				// a legacy string password type is migrated to its integer value
				if (type != null && !"".equals(type)) {
					// getPwdTypeValue reads passwordType from the current cache object, not from
					// result, so the stored type is copied there first.
					loginInfo.passwordType = type;
					int valueType = getPwdTypeValue(context);
					if (DebugLog.isLoggingEnabled()) {
						DebugLog.logDebugInfo("chanage password type into integer : " + type + ", " + valueType);
					}
					// Worked example: stored "OTP" gives valueType 2. The commit writes 2 to the
					// integer key and blanks the string, so the reads below return "" for
					// passwordType and 2 for passwordType2.
					Editor edit = prefs.edit();
					edit.putString(loginPwdTypeKey, "");
					edit.putInt(loginPwdTypeValueKey, valueType);
					edit.commit();
				}

				// An empty stored login type makes charAt throw. The catch then falls back to the
				// first character of CHAR_P_STRING, the same default used when the key is absent.
				try {
					String loginType = prefs.getString(loginTypeKey, UserConstants.CHAR_P_STRING);
					result.loginType = loginType.charAt(0);
				} catch (Exception e) {
					if (DebugLog.isLoggingEnabled()) {
						DebugLog.logErrorMessage("loadLoginInfo...mLoginType is " + e);
					}

					result.loginType = UserConstants.CHAR_P_STRING.charAt(0);
				}

				result.loginId = prefs.getString(loginIdKey, "");
				result.password = prefs.getString(loginPwdKey, "");
				result.passwordType = prefs.getString(loginPwdTypeKey, "");
				result.passwordType2 = prefs.getInt(loginPwdTypeValueKey, -1);
				result.talkMobile = prefs.getString(talkMobileKey, "");

				result.cmn = prefs.getString(cmnKey, "");
				result.area = prefs.getString(areaKey, "");
				result.name = prefs.getString(nameKey, "");
				result.nickName = prefs.getString(nicknameKey, "");
				result.mobile = prefs.getString(mobileKey, "");
				result.email = prefs.getString(emailKey, "");
				result.cyworldId = prefs.getString(cyworldIdKey, "");
				result.cyworldCmn = prefs.getString(cyworldCmnKey, "");
				result.nateId = prefs.getString(nateIdKey, "");
				result.nateCmn = prefs.getString(nateCmnKey, "");
				// An empty status, which is what clearLoginInfo writes, makes charAt throw. The
				// status field then keeps the value a new NateOnUser starts with.
				try {
					String status = prefs.getString(statusKey, "");
					result.status = status.charAt(0);
				} catch (Exception e) {
					if (DebugLog.isLoggingEnabled()) {
						DebugLog.logErrorMessage("loadLoginInfo...mStatus is " + e);
					}
				}

				result.isAuthenticated = prefs.getBoolean(authenticatedKey, false);
				result.ticket = prefs.getString(ticketKey, "");
				result.cookie = prefs.getString(cookieKey, "");
				result.succeedCookie = prefs.getString(succeedCookieKey, "");

				result.wPrimaryMobile = prefs.getString(primaryMobileKey, "");
				result.wMemberPhone = prefs.getString(memberPhoneKey, "");
				result.wNatePhone = prefs.getString(primaryPhoneKey, "");
				result.wOpenMobilePhone = prefs.getString(openMobilePhoneKey, "");
				result.wIsUCUser = prefs.getBoolean(isUcuserKey, false);
				result.wIsAuthPhoneUser = prefs.getBoolean(isAuthPhoneUserKey, false);
				// -1 marks an integer field that was never saved; clearLoginInfo writes the same
				// -1 values.
				result.wChatSaveOption = prefs.getInt(chatSaveOptionKey, -1);
				result.wIsPrimaryPhone = prefs.getBoolean(isPrimaryPhoneKey, false);
				result.wGender = prefs.getInt(genderKey, -1);
				result.wBirthday = prefs.getString(birthdayKey, "");
				result.wBirthdayCalendarType = prefs.getInt(birthdayCalendarTypeKey, -1);
				result.wOpenBirthdayMode = prefs.getString(openBirthdayModeKey, "");
				result.wOpenCyworldMode = prefs.getString(openCyworldModeKey, "");

				result.wIsAllowSearch = prefs.getBoolean(isAllowSearchKey, false);
				result.wIsOnlyAllowBuddy = prefs.getBoolean(isOnlyAllowBuddyKey, false);
				result.sessionOtherCount = prefs.getInt(sessionOtherCountKey, -1);
				result.usingInvokeType = prefs.getString(invokeTypeKey, "");
				// aomUse defaults to true and tCloudUse to "N", the same values clearLoginInfo
				// writes.
				result.aomUse = prefs.getBoolean(aomUseKey, true);
				result.introduce = prefs.getString(introduceKey, "");

				result.authCountryCode = prefs.getString(authCountryCodeKey, "");
				result.authMobile = prefs.getString(authMobileKey, "");

				result.tCloudUse = prefs.getString(tcloudUseKey, "N");
				result.tCloudToken = prefs.getString(tcloudTokenKey, "");

				result.cyworldMainFlag = prefs.getString(cyworldMainFlagKey, "");
				result.cyworldName = prefs.getString(cyworldNameKey, "");
				result.cyworldImgUrl = prefs.getString(cyworldImgUrlKey, "");
			}
			loginInfo = result;
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				saveInfo += e;
				DebugLog.logErrorMessage(saveInfo);
			}
			loginInfo = result;
		}
	}

	/**
	 * Maps the cached legacy type name to its integer: empty or "MD5" gives 1, "OTP" 2 and "PHN"
	 * 3. Any other name keeps the initial 1, and only an exception yields -1. It reads the cache
	 * rather than the file, which is why loadLoginInfo copies the stored type in first.
	 */
	private int getPwdTypeValue(Context context) {
		int pwType = -1;

		try {
			pwType = 1;
			String pwTypeName;
			NateOnUser user = getLoginInfo(context);
			pwTypeName = user.passwordType;
			if (pwTypeName == null || "".equals(pwTypeName)) {
				pwTypeName = "MD5";
			}

			if (pwTypeName.equals("MD5")) {
				pwType = 1;

			} else if (pwTypeName.equals("OTP")) {
				pwType = 2;

			} else if (pwTypeName.equals("PHN")) {
				pwType = 3;
			}
			
		} catch (Exception e) {
			pwType = -1;
		}

		return pwType;
	}

	/**
	 * Reads the committed value under a literal key that matches talkMobileKey. Returns true only
	 * for a non-empty string.
	 */
	private static boolean hasTalkMobile(Context context) {
		boolean has = false;
		SharedPreferences prefs = getLoginPrefs(context);
		if (prefs != null) {
			String talkMobile = prefs.getString("login_wget_talk_mobile", null);
			if (talkMobile != null && talkMobile.length() > 0) {
				has = true;
			}
		}
		return has;
	}

	/**
	 * Inverse of getPwdTypeValue: 1, 2 and 3 give "MD5", "OTP" and "PHN". Any other number,
	 * including the -1 default, also gives "MD5".
	 */
	public final String getPwdTypeName(Context context) {
		String nm = "";
		try {
			int type = getPwdType(context);
			if (type == 1) {
				nm = "MD5";
			} else if (type == 2) {
				nm = "OTP";
			} else if (type == 3) {
				nm = "PHN";
			} else {
				nm = "MD5";
			}
		} catch (Exception e) {
		}
		return nm;
	}

	public final String getNickname(Context context) {
		NateOnUser user = getLoginInfo(context);
		return user.nickName;
	}

	private String getInvokeType(Context context) {
		NateOnUser user = getLoginInfo(context);
		return user.usingInvokeType;
	}

	private boolean isSucceedCookieValid(Context context) {
		NateOnUser user = getLoginInfo(context);
		return isValidCookie(user.succeedCookie);
	}

	/**
	 * Login types 'G' and 'W' count as special. 'W' also satisfies isPhoneOrWirelessType.
	 */
	public final boolean isSpecialLoginType(Context context) {
		getLoginInfo(context);
		try {
			if (loginInfo != null) {
				return (loginInfo.loginType == 'G') || (loginInfo.loginType == 'W');
			}
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * Returns the cached status character as a one-character string. saveLoginResponse uses it to
	 * write the current status back unchanged.
	 */
	private String getStatusValue(Context context) {
		getLoginInfo(context);
		String ret = "";
		try {
			ret = String.valueOf(loginInfo.status);
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Phone or wireless login types, as tested by isPhoneOrWirelessType, always report "N" here,
	 * whatever is stored.
	 */
	public final String getTCloudUse(Context context) {
		return isPhoneOrWirelessType(context) ? "N" : getLoginInfo(context).tCloudUse;
	}

	/**
	 * For the same phone or wireless types the token always reads as empty, even if one is stored.
	 */
	public final String getTCloudToken(Context context) {
		return isPhoneOrWirelessType(context) ? "" : getLoginInfo(context).tCloudToken;
	}

	/**
	 * The T cloud token, under the name SettingHelper reads it by.
	 */
	public final String getPassword(Context context) {
		return getTCloudToken(context);
	}

	/**
	 * The T cloud link flag ("Y" or "N"), under the name SettingHelper reads it by.
	 */
	public final String getAutoRestart(Context context) {
		return getTCloudUse(context);
	}

	/**
	 * The first caller's context loads the data. Later calls return the same object, and each
	 * method still takes its own context for its reads and reloads.
	 */
	public static LoginPreference getInstance(Context context) {
		if (instance == null) {
			synchronized (LoginPreference.class) {
				if (instance == null) {
					instance = new LoginPreference(context);
				}
			}
		}
		return instance;
	}
	
	/**
	 * Valid means: not null, no space inside the trimmed text, and at least 40 bytes in the
	 * platform charset for the untrimmed string. Trimming removes leading spaces, so indexOf is
	 * never 0 and the test only passes when it is -1. Example: a 40-character token without spaces
	 * passes, "a b" plus 38 more characters fails, and a 39-character token fails.
	 */
	public static boolean isValidCookie(String sCookie) {
		if ((sCookie != null) && (sCookie.trim().indexOf(" ") <= 0) && sCookie.getBytes().length >= 40) {
			return true;
		}
		return false;
	}

	/**
	 * Saves the id with integer type 3, the value getPwdTypeName reports as "PHN".
	 */
	private void saveLoginIdWithType(Context context, String mailAddress) {
		saveLoginInfo(context, 3, mailAddress);
	}

	/**
	 * Writes default values for most login keys, then reloads. Because the legacy type is set to
	 * "MD5", the reload migrates it, so getPwdType afterwards returns 1 rather than the -1 written
	 * here. sessionOtherCountKey and the three cyworld main flag, name and image keys keep their
	 * values. It returns false only when the file is unavailable; a commit that throws still
	 * returns true.
	 */
	public final boolean clearLoginInfo(Context context) {
		try {
			SharedPreferences prefs = getLoginPrefs(context);
			if (prefs == null) {
				return false;
			}

			Editor edit = prefs.edit();
			edit.putString(loginTypeKey, UserConstants.CHAR_P_STRING);
			edit.putString(loginIdKey, "");
			edit.putString(loginPwdKey, "");
			edit.putString(loginPwdTypeKey, md5Type);
			edit.putInt(loginPwdTypeValueKey, -1);
			edit.putString(talkMobileKey, "");

			edit.putString(cmnKey, "");
			edit.putString(areaKey, "");
			edit.putString(nameKey, "");
			edit.putString(nicknameKey, "");
			edit.putString(mobileKey, "");
			edit.putString(emailKey, "");
			edit.putString(cyworldIdKey, "");
			edit.putString(cyworldCmnKey, "");
			edit.putString(nateIdKey, "");
			edit.putString(nateCmnKey, "");
			edit.putString(statusKey, "");

			edit.putBoolean(authenticatedKey, false);
			edit.putString(ticketKey, "");

			edit.putString(cookieKey, "");
			edit.putString(succeedCookieKey, "");

			edit.putString(primaryMobileKey, "");
			edit.putString(memberPhoneKey, "");
			edit.putString(primaryPhoneKey, "");
			edit.putString(openMobilePhoneKey, "");
			edit.putBoolean(isUcuserKey, false);
			edit.putBoolean(isAuthPhoneUserKey, false);
			edit.putInt(chatSaveOptionKey, -1);

			edit.putBoolean(isPrimaryPhoneKey, false);
			edit.putInt(genderKey, -1);
			edit.putString(birthdayKey, "");
			edit.putInt(birthdayCalendarTypeKey, -1);
			edit.putString(openBirthdayModeKey, "");
			edit.putString(openCyworldModeKey, "");

			edit.putBoolean(isAllowSearchKey, false);
			edit.putBoolean(isOnlyAllowBuddyKey, false);
			edit.putString(invokeTypeKey, "");

			edit.putBoolean(aomUseKey, true);
			edit.putString(introduceKey, "");

			edit.putString(authCountryCodeKey, "");
			edit.putString(authMobileKey, "");
			
			edit.putString(tcloudUseKey, "N");
			edit.putString(tcloudTokenKey, "");

			edit.commit();
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				String saveInfo = "LoginPreference clearLoginInfo()...";
				saveInfo += e;
				DebugLog.logErrorMessage(saveInfo);
			}
		}
		// Dropping the cache first makes loadLoginInfo build a fresh user, into which the
		// migration copies the stored type for its lookup.
		loginInfo = null;
		loadLoginInfo(context);
		return true;
	}

	/**
	 * Blanks only the stored password. The id, type, status and cookies stay, so isLoginInfoEmpty
	 * stays false while an id remains.
	 */
	public final boolean clearPassword(Context context) {
		try {
			SharedPreferences prefs = getLoginPrefs(context);
			if (prefs == null) {
				return false;
			}

			Editor edit = prefs.edit();
			edit.putString(loginPwdKey, "");
			edit.commit();
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				String saveInfo = "LoginPreference clearPw()...";
				saveInfo += e;
				DebugLog.logErrorMessage(saveInfo);
			}
		}
		loginInfo = null;
		loadLoginInfo(context);
		return true;
	}

	/**
	 * Blanks both cookies. The next valid cookie stored by saveLoginCookie or saveLoginResponse
	 * therefore also becomes the succeed cookie.
	 */
	public final boolean clearCookie(Context context) {
		try {
			SharedPreferences prefs = getLoginPrefs(context);
			if (prefs == null) {
				return false;
			}
			Editor edit = prefs.edit();
			edit.putString(cookieKey, "");
			edit.putString(succeedCookieKey, "");
			edit.commit();
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				String saveInfo = "LoginPreference clearCookie()...";
				saveInfo += e;
				DebugLog.logErrorMessage(saveInfo);
			}
		}
		loginInfo = null;
		loadLoginInfo(context);
		return true;
	}
	
	/**
	 * Reads from the phone cache and loads it if it is null. Returns null when the phone file was
	 * unavailable at the last load.
	 */
	public final String getTempPhoneId(Context context) {
		if (phoneLoginInfoCache == null) {
			loadPhoneLoginInfo(context);
		}
		return (String) phoneLoginInfoCache.get(phoneIdKey);
	}

	public final String getTempPhonePwd(Context context) {
		if (phoneLoginInfoCache == null) {
			loadPhoneLoginInfo(context);
		}
		return (String) phoneLoginInfoCache.get(phonePwdKey);
	}

	/**
	 * Blanks both phone keys and reloads, so both temp phone getters then return empty strings.
	 */
	public final void clearTempPhoneLoginInfo(Context context) {
		try {
			SharedPreferences prefs = getPhonePrefs(context);
			if (prefs == null) {
				return;
			}
			Editor edit = prefs.edit();
			edit.putString(phoneIdKey, "");
			edit.putString(phonePwdKey, "");
			edit.commit();
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				String saveInfo = "LoginPreference clearTempLoginInfoForPhoneID()...";
				saveInfo += e;
				DebugLog.logErrorMessage(saveInfo);
			}
		}
		loadPhoneLoginInfo(context);
	}

	/**
	 * Takes the id and integer type from the cache, not from the file.
	 */
	public final boolean resaveLoginInfo(Context context) {
		NateOnUser user = getLoginInfo(context);
		int passwordType = user.passwordType2;
		String loginId = user.loginId;
		String password = user.password;
		
		// Rewrites the cached id and integer type unchanged. Going through saveLoginInfo also
		// resets status to 'X'.
		saveLoginInfo(context, passwordType, loginId);
		return true;
	}
	
	/**
	 * Blanks only the token. If the write throws, it returns false without reloading; otherwise it
	 * reloads and returns true.
	 */
	public final boolean removeTCloudToken(Context context) {
		try {

			SharedPreferences prefs = getLoginPrefs(context);
			Editor edit = prefs.edit();
			edit.putString(tcloudTokenKey, "");
			edit.commit();

		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				String saveInfo = "removeTCloudToken...";
				saveInfo += e;
				DebugLog.logErrorMessage(saveInfo);
			}
			return false;
		}
		loadLoginInfo(context);
		return true;

	}

	/**
	 * Stores pt as given, with no range check. getPwdTypeName reports any value other than 1, 2 or
	 * 3 as "MD5".
	 */
	public final boolean savePwdType(Context context, int pt) {
		try {
			SharedPreferences prefs = getLoginPrefs(context);
			if (prefs == null) {
				return false;
			}

			Editor edit = prefs.edit();
			edit.putString(loginPwdTypeKey, "");
			// The legacy string is blanked for the same reason as in loadLoginInfo.
			edit.putInt(loginPwdTypeValueKey, pt);
			edit.commit();
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				String saveInfo = "LoginPreference saveLoginPwType()...";
				saveInfo += e;
				DebugLog.logErrorMessage(saveInfo);
			}
		}
		loadLoginInfo(context);
		return true;
	}

	/**
	 * Shared writer for the id and integer type, used by saveLoginId, resaveLoginInfo and
	 * saveLoginIdWithType. A null id is stored as given.
	 */
	public final boolean saveLoginInfo(Context context, int pt, String id) {
		try {
			SharedPreferences prefs = getLoginPrefs(context);
			if (prefs == null) {
				return false;
			}
			Editor edit = prefs.edit();
			edit.putString(loginIdKey, id);
			edit.putString(loginPwdTypeKey, "");
			edit.putInt(loginPwdTypeValueKey, pt);
			// Every id save also sets status to 'X', replacing whatever saveStatus stored. The
			// password is not touched.
			edit.putString(statusKey, String.valueOf('X'));
			edit.commit();
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				String saveInfo = "LoginPreference saveLoginInfo()...";
				saveInfo += e;
				DebugLog.logErrorMessage(saveInfo);
			}
		}
		loadLoginInfo(context);
		return true;
	}

	/**
	 * Merges a login response into the file. The id, integer type and status come from the cache
	 * before writing and are written back, so the response cannot change them. The login type and
	 * profile fields come from the response, and authenticatedKey is always reset to false. A null
	 * user writes nothing, but the method still reloads and returns true.
	 */
	public final boolean saveLoginResponse(Context context, NateOnUser user) {
		String id = getLoginId(context);
		int pwType = getPwdType(context);
		String status = getStatusValue(context);

		try {
			SharedPreferences prefs = getLoginPrefs(context);
			if (prefs == null) {
				return false;
			}
			if (user != null) {
				Editor edit = prefs.edit();
				edit.putString(loginTypeKey, String.valueOf(user.loginType));
				edit.putString(loginIdKey, id);
				edit.putString(loginPwdTypeKey, "");
				edit.putInt(loginPwdTypeValueKey, pwType);
				edit.putString(statusKey, status);

				edit.putString(cmnKey, user.cmn);
				edit.putString(areaKey, user.area);
				edit.putString(nameKey, user.name);
				edit.putString(nicknameKey, user.nickName);
				edit.putString(mobileKey, user.mobile);
				edit.putString(emailKey, user.email);
				edit.putString(cyworldIdKey, user.cyworldId);
				edit.putString(cyworldCmnKey, user.cyworldCmn);
				edit.putString(nateIdKey, user.nateId);
				edit.putString(nateCmnKey, user.nateCmn);
				edit.putBoolean(authenticatedKey, false);

				edit.putString(ticketKey, user.ticket);

				// A valid response cookie replaces the current cookie. It becomes the succeed
				// cookie only when the cached succeed cookie is not valid, so the first valid
				// cookie after a clear is kept until clearCookie. An invalid cookie leaves both
				// keys as they were.
				if (isValidCookie(user.cookie)) {
					edit.putString(cookieKey, user.cookie);
					if (!isSucceedCookieValid(context)) {
						edit.putString(succeedCookieKey, user.cookie);
					}
				} else if (DebugLog.isLoggingEnabled()) {
					DebugLog.logDebugIfEnabled("LoginPreference.saveResponseLIN2", "cookie:" + user.cookie);
				}

				edit.putString(invokeTypeKey, user.usingInvokeType);
				edit.putBoolean(aomUseKey, user.aomUse);

				boolean hasTalkMobile = false;
				SharedPreferences prefInfo = getLoginPrefs(context);
				if (prefInfo != null) {
					String talkMobile = prefInfo.getString(talkMobileKey, null);
					if (talkMobile != null && talkMobile.length() > 0) {
						hasTalkMobile = true;
					}
				}
				// talkMobile is filled from the response mobile only when none is committed yet,
				// so a number set by saveTalkMobile is kept.
				if (!hasTalkMobile) {
					edit.putString(talkMobileKey, user.mobile);
				}

				edit.commit();
			}
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				String saveInfo = "LoginPreference saveLIN2()...";
				saveInfo += e;
				DebugLog.logErrorMessage(saveInfo);
			}
		}
		loadLoginInfo(context);
		return true;
	}

	/**
	 * Writes integer type 1 together with the id. A null id throws NullPointerException at indexOf
	 * before anything is saved.
	 */
	public final boolean saveLoginId(Context context, String id) {
		// an id without a domain gets the default mail domain appended
		return saveLoginInfo(context, 1, id.indexOf('@') == -1 ? id + "@portal.example" : id);
	}

	/**
	 * Writes to the separate phone file and refreshes only the phone cache. Null arguments are
	 * stored as given.
	 */
	public final boolean saveTempPhoneLoginInfo(Context context, String phId, String phPw) {
		try {
			SharedPreferences prefs = getPhonePrefs(context);
			if (prefs == null) {
				return false;
			}

			Editor edit = prefs.edit();

			edit.putString(phoneIdKey, phId);
			edit.putString(phonePwdKey, phPw);
			edit.commit();
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				String saveInfo = "LoginPreference saveTempLoginInfoForPhoneID()...";
				saveInfo += e;
				DebugLog.logErrorMessage(saveInfo);
			}
		}
		loadPhoneLoginInfo(context);
		return true;
	}

	/**
	 * mobile goes to both mobileKey and primaryMobileKey, so hasPrimaryPhone becomes true whenever
	 * mobile is non-empty. The other profile fields are written as passed, null included.
	 */
	public final boolean saveProfilePhoneInfo(Context context, String countrycode, String phone, String mobile, String birthday, int birthdayCalendarType, String introduce, String cyworldOpenMode, String birthdayOpenMode, String openMobilePhone, String cyworldMainFlag, String cyworldName, String cyworldImgUrl, String TCloudUse) {
		try {

			SharedPreferences prefs = getLoginPrefs(context);
			if (prefs == null) {
				return false;
			}

			Editor edit = prefs.edit();

			edit.putString(mobileKey, mobile);
			edit.putString(introduceKey, introduce);
			edit.putString(authCountryCodeKey, countrycode);
			edit.putString(authMobileKey, phone);

			edit.putString(primaryMobileKey, mobile);
			edit.putString(birthdayKey, birthday);
			edit.putInt(birthdayCalendarTypeKey, birthdayCalendarType);
			edit.putString(openBirthdayModeKey, birthdayOpenMode);
			edit.putString(openCyworldModeKey, cyworldOpenMode);
			edit.putString(openMobilePhoneKey, openMobilePhone);

			edit.putString(cyworldMainFlagKey, cyworldMainFlag);
			edit.putString(cyworldNameKey, cyworldName);
			edit.putString(cyworldImgUrlKey, cyworldImgUrl);

			// Normalizes the flag. Null, empty or anything other than exactly "Y" or "N" becomes
			// "N". For example "y" is stored as "N", and the token is then blanked below.
			String tcloud_use = TCloudUse;
			if (tcloud_use == null || "".equals(tcloud_use)) {
				tcloud_use = "N";
			}
			if (!("Y".equals(tcloud_use)) && !("N".equals(tcloud_use))) {
				tcloud_use = "N";
			}

			edit.putString(tcloudUseKey, tcloud_use);

			if ("N".equals(tcloud_use)) {
				if (DebugLog.isLoggingEnabled()) {
					DebugLog.logTraceMessage("티클라우드 사용 여부가 N 이어서 토큰도 삭제함");
				}
				edit.putString(tcloudTokenKey, "");
			}

			edit.commit();
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				String saveInfo = "LoginPreference saveResponseWGET_PROF_GET_PHONE()...";
				saveInfo += e;
				DebugLog.logErrorMessage(saveInfo);
			}
		}
		loadLoginInfo(context);
		return true;
	}

	/**
	 * Unlike saveProfilePhoneInfo, turning the flag off here leaves the stored token in place.
	 */
	public final boolean saveTCloudUse(Context context, boolean use) {
		try {
			SharedPreferences prefs = getLoginPrefs(context);
			if (prefs == null) {
				return false;
			}
			Editor edit = prefs.edit();

			if (use) {
				edit.putString(tcloudUseKey, "Y");
			} else {
				edit.putString(tcloudUseKey, "N");
			}

			edit.commit();
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				String saveInfo = "LoginPreference saveTCloudUse()...";
				saveInfo += e;
				DebugLog.logErrorMessage(saveInfo);
			}
		}
		loadLoginInfo(context);
		return true;
	}

	/**
	 * isOtpSessionActive requires this count to be above zero together with status 'O'.
	 */
	public final boolean saveSessionOtherCount(Context context, int count) {
		try {
			SharedPreferences prefs = getLoginPrefs(context);
			if (prefs == null) {
				return false;
			}
			Editor edit = prefs.edit();
			edit.putInt(sessionOtherCountKey, count);
			edit.commit();
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				String saveInfo = "LoginPreference saveSessionOtherCount()...";
				saveInfo += e;
				DebugLog.logErrorMessage(saveInfo);
			}
		}
		loadLoginInfo(context);
		return true;
	}

	/**
	 * Copies the profile phone fields from the response. The id, mobile, talk mobile and cookies
	 * are not touched, and a null infoObj writes nothing.
	 */
	public final boolean saveProfilePhoneResponse(Context context, NateOnUser infoObj) {
		try {
			SharedPreferences prefs = getLoginPrefs(context);
			if (prefs == null) {
				return false;
			}

			if (infoObj != null) {
				Editor edit = prefs.edit();
				edit.putString(primaryMobileKey, infoObj.wPrimaryMobile);
				edit.putString(memberPhoneKey, infoObj.wMemberPhone);
				edit.putString(primaryPhoneKey, infoObj.wNatePhone);
				edit.putBoolean(isUcuserKey, infoObj.wIsUCUser);
				edit.putBoolean(isAuthPhoneUserKey, infoObj.wIsAuthPhoneUser);
				edit.putInt(chatSaveOptionKey, infoObj.wChatSaveOption);
				edit.putBoolean(isPrimaryPhoneKey, infoObj.wIsPrimaryPhone);
				edit.putInt(genderKey, infoObj.wGender);
				edit.putString(birthdayKey, infoObj.wBirthday);
				edit.putInt(birthdayCalendarTypeKey, infoObj.wBirthdayCalendarType);
				edit.putString(openBirthdayModeKey, infoObj.wOpenBirthdayMode);
				edit.putString(openCyworldModeKey, infoObj.wOpenCyworldMode);
				edit.putString(openMobilePhoneKey, infoObj.wOpenMobilePhone);
				edit.putBoolean(isAllowSearchKey, infoObj.wIsAllowSearch);
				edit.putBoolean(isOnlyAllowBuddyKey, infoObj.wIsOnlyAllowBuddy);

				edit.putString(authCountryCodeKey, infoObj.authCountryCode);
				edit.putString(authMobileKey, infoObj.authMobile);

				edit.commit();
			}
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				String saveInfo = "LoginPreference saveResponseWGET_PROF_GET_PHONE()...";
				saveInfo += e;
				DebugLog.logErrorMessage(saveInfo);
			}
		}
		loadLoginInfo(context);
		return true;
	}

	/**
	 * A null or empty ticket keeps the stored one, and an invalid cookie keeps the stored cookie.
	 * Unlike saveLoginCookie, this method never sets the succeed cookie.
	 */
	public final boolean saveLoginTicketCookie(Context context, String ticket, String cookie) {
		try {
			SharedPreferences prefs = getLoginPrefs(context);
			if (prefs == null) {
				return false;
			}
			Editor edit = prefs.edit();

			if (ticket != null && ticket.length() > 0) {
				edit.putString(ticketKey, String.valueOf(ticket));
			}
			if (isValidCookie(cookie)) {
				edit.putString(cookieKey, cookie);
			} else {
				if (DebugLog.isLoggingEnabled()) {
					DebugLog.logDebugIfEnabled("LoginPreference.saveLoginTicketCookie", "cookie:" + cookie);
				}
			}
			edit.commit();
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				String saveInfo = "LoginPreference saveLoginTicketCookie()...";
				saveInfo += e;
				DebugLog.logErrorMessage(saveInfo);
			}
		}
		loadLoginInfo(context);
		return true;
	}

	/**
	 * Returns nothing. A failure is only logged, and the cache is reloaded in either case.
	 */
	public final void saveTCloudToken(Context context, String token) {
		try {
			SharedPreferences prefs = getLoginPrefs(context);
			Editor edit = prefs.edit();
			edit.putString(tcloudTokenKey, token);
			edit.commit();
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				String saveInfo = "saveTCloudToken...";
				saveInfo += e;
				DebugLog.logErrorMessage(saveInfo);
			}
		}
		loadLoginInfo(context);
	
	}

	/**
	 * Each argument is written only when non-empty. Passing null or "" for one of them keeps its
	 * stored value.
	 */
	public final boolean savePhoneInfo(Context context, String phone, String countrycode) {
		try {
			SharedPreferences prefs = getLoginPrefs(context);
			if (prefs == null) {
				return false;
			}
			Editor edit = prefs.edit();

			if (phone != null && phone.length() > 0) {
				edit.putString(authMobileKey, phone);
			}

			if (countrycode != null && countrycode.length() > 0) {
				edit.putString(authCountryCodeKey, countrycode);
			}
			edit.commit();
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				String saveInfo = "LoginPreference savePhoneInfo()...";
				saveInfo += e;
				DebugLog.logErrorMessage(saveInfo);
			}
		}
		loadLoginInfo(context);
		return true;
	}

	/**
	 * A null or empty mode keeps the stored value. The commit and reload still run.
	 */
	public final boolean saveCyworldMode(Context ctx, String mode) {
		try {
			SharedPreferences prefs = getLoginPrefs(ctx);
			if (prefs == null) {
				return false;
			}
			Editor edit = prefs.edit();

			if (mode != null && mode.length() > 0) {
				edit.putString(openCyworldModeKey, mode);
			}
			edit.commit();
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				String saveInfo = "LoginPreference saveMinihompyOpenMode()...";
				saveInfo += e;
				DebugLog.logErrorMessage(saveInfo);
			}
		}
		loadLoginInfo(ctx);
		return true;
	}

	/**
	 * Writes the login type, id and password keys into the phone file, not the login file. The
	 * phone cache reads only phoneIdKey and phonePwdKey, so the reload does not reflect these
	 * writes.
	 */
	public final boolean clearLoginPhoneInfo(Context context) {
		try {
			SharedPreferences prefs = getPhonePrefs(context);
			if (prefs == null) {
				return false;
			}
			Editor edit = prefs.edit();

			edit.putString(loginTypeKey, UserConstants.CHAR_P_STRING);
			edit.putString(loginIdKey, "");
			edit.putString(loginPwdKey, "");
			edit.commit();
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				String saveInfo = "LoginPreference clearLoginPhoneInfo()...";
				saveInfo += e;
				DebugLog.logErrorMessage(saveInfo);
			}
		}

		phoneLoginInfoCache = null;
		loadPhoneLoginInfo(context);
		return true;
	}

	/**
	 * A null or empty mode keeps the stored birthday open mode.
	 */
	public final boolean saveBirthdayMode(Context ctx, String mode) {
		try {
			SharedPreferences prefs = getLoginPrefs(ctx);
			if (prefs == null) {
				return false;
			}
			Editor edit = prefs.edit();

			if (mode != null && mode.length() > 0) {
				edit.putString(openBirthdayModeKey, mode);
			}
			edit.commit();
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				String saveInfo = "LoginPreference saveMinihompyOpenMode()...";
				saveInfo += e;
				DebugLog.logErrorMessage(saveInfo);
			}
		}
		loadLoginInfo(ctx);
		return true;
	}

	/**
	 * A null or empty value keeps the stored open mobile phone setting.
	 */
	public final boolean saveOpenMobilePhone(Context ctx, String openPh) {
		try {
			SharedPreferences prefs = getLoginPrefs(ctx);
			if (prefs == null) {
				return false;
			}
			Editor edit = prefs.edit();

			if (openPh != null && openPh.length() > 0) {
				edit.putString(openMobilePhoneKey, openPh);
			}
			edit.commit();
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				String saveInfo = "LoginPreference saveMinihompyOpenMode()...";
				saveInfo += e;
				DebugLog.logErrorMessage(saveInfo);
			}
		}
		loadLoginInfo(ctx);
		return true;
	}
	
	/**
	 * Returns the cached integer type. It is -1 when the type was never set, and also when
	 * getLoginInfo throws.
	 */
	public final int getPwdType(Context context) {
		int pwdType = -1;
		try {
			NateOnUser user = getLoginInfo(context);
			pwdType = user.passwordType2;
		} catch (Exception e) {
		}
		return pwdType;
	}

	/**
	 * Uses the same cookie rule as saveLoginResponse: a valid cookie replaces the current one and
	 * fills the succeed cookie only when that is not yet valid. An invalid cookie changes nothing.
	 */
	public final boolean saveLoginCookie(Context context, String sCookie) {
		try {
			SharedPreferences prefs = getLoginPrefs(context);
			if (prefs == null) {
				return false;
			}
			Editor edit = prefs.edit();
			if (isValidCookie(sCookie)) {
				edit.putString(cookieKey, sCookie);
				if (!isSucceedCookieValid(context)) {
					edit.putString(succeedCookieKey, sCookie);
				}
			} else {
				if (DebugLog.isLoggingEnabled()) {
					DebugLog.logDebugIfEnabled("LoginPreference.saveLoginCookie", "cookie:" + sCookie);
				}
			}
			edit.commit();
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				String saveInfo = "LoginPreference saveLoginCookie()...";
				saveInfo += e;
				DebugLog.logErrorMessage(saveInfo);
			}
		}
		loadLoginInfo(context);
		return true;
	}

	/**
	 * Returns the cache object itself. Field changes a caller makes on it are seen by every getter
	 * until the next reload replaces it.
	 */
	public final NateOnUser getLoginInfo(Context context) {
		if (loginInfo == null) {
			loadLoginInfo(context);
		}
		return loginInfo;
	}

	/**
	 * A null or empty ticket is ignored and the stored ticket stays.
	 */
	public final boolean saveLoginTicket(Context context, String sTicket) {
		try {
			SharedPreferences prefs = getLoginPrefs(context);
			if (prefs == null) {
				return false;
			}
			Editor edit = prefs.edit();

			if (sTicket != null && sTicket.length() > 0) {
				edit.putString(ticketKey, String.valueOf(sTicket));
			}
			edit.commit();
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				String saveInfo = "LoginPreference saveLoginTicket()...";
				saveInfo += e;
				DebugLog.logErrorMessage(saveInfo);
			}
		}
		loadLoginInfo(context);
		return true;
	
	}

	/**
	 * True once saveProfilePhoneInfo, from mobile, or saveProfilePhoneResponse has stored a
	 * non-empty primary mobile.
	 */
	public final boolean hasPrimaryPhone(Context context) {
		NateOnUser user = getLoginInfo(context);
		if (user.wPrimaryMobile != null && user.wPrimaryMobile.length() > 0) {
			return true;
		}
		return false;
	}

	public final boolean saveAomUse(Context context, String aomUse) {
		try {
			SharedPreferences prefs = getLoginPrefs(context);
			if (prefs == null) {
				return false;
			}
			Editor edit = prefs.edit();
			// The string is parsed with true as the fallback, the same default loadLoginInfo uses
			// when the key is absent.
			edit.putBoolean(aomUseKey, ParamCodec.parseBoolOr(aomUse, true));
			edit.commit();
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				String saveInfo = "LoginPreference saveLoginAomUseInfo()...";
				saveInfo += e;
				DebugLog.logErrorMessage(saveInfo);
			}
		}
		loadLoginInfo(context);
		return true;

	}

	public final String getLoginId(Context context) {
		NateOnUser user = getLoginInfo(context);
		return user.loginId;
	}

	/**
	 * The text passes through ParamCodec.unescape before it is stored, so getIntroduce returns the
	 * stored, unescaped form.
	 */
	public final boolean saveIntroduce(Context context, String sIntroduce) {
		try {
			SharedPreferences prefs = getLoginPrefs(context);
			if (prefs == null) {
				return false;
			}
			Editor edit = prefs.edit();
			edit.putString(introduceKey, ParamCodec.unescape(sIntroduce));
			edit.commit();
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				String saveInfo = "LoginPreference saveLoginAomUseInfo()...";
				saveInfo += e;
				DebugLog.logErrorMessage(saveInfo);
			}
		}
		loadLoginInfo(context);
		return true;
	}

	public final String getLoginPwd(Context context) {
		NateOnUser user = getLoginInfo(context);
		return user.password;
	}

	/**
	 * Any value is written, including empty. An empty one lets the next saveLoginResponse fill
	 * talkMobile from the response mobile.
	 */
	public final boolean saveTalkMobile(Context context, String sTalkMobile) {
		try {
			SharedPreferences prefs = getLoginPrefs(context);
			if (prefs == null) {
				return false;
			}
			Editor edit = prefs.edit();
			edit.putString(talkMobileKey, sTalkMobile);
			edit.commit();
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				String saveInfo = "LoginPreference saveTalkMobile()...";
				saveInfo += e;
				DebugLog.logErrorMessage(saveInfo);
			}
		}
		loadLoginInfo(context);
		return true;
	}

	public final String getCmn(Context context) {
		NateOnUser user = getLoginInfo(context);
		return user.cmn;
	}

	public final boolean saveInvokeType(Context context, String sInvokeType) {
		try {
			SharedPreferences prefs = getLoginPrefs(context);
			if (prefs == null) {
				return false;
			}
			Editor edit = prefs.edit();
			edit.putString(invokeTypeKey, sInvokeType);
			edit.commit();
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				String saveInfo = "LoginPreference saveInvokeType()...";
				saveInfo += e;
				DebugLog.logErrorMessage(saveInfo);
			}
		}
		loadLoginInfo(context);
		return true;
	}

	public final String getName(Context context) {
		NateOnUser user = getLoginInfo(context);
		return user.name;
	}

	public final boolean saveNickname(Context context, String sNickname) {
		try {
			SharedPreferences prefs = getLoginPrefs(context);
			if (prefs == null) {
				return false;
			}
			Editor edit = prefs.edit();
			edit.putString(nicknameKey, sNickname);
			edit.commit();
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				String saveInfo = "LoginPreference saveNickname()...";
				saveInfo += e;
				DebugLog.logErrorMessage(saveInfo);
			}
		}
		loadLoginInfo(context);
		return true;
	}

	public final String getIntroduce(Context context) {
		NateOnUser user = getLoginInfo(context);
		return user.introduce;
	}

	/**
	 * The status is stored as given. loadLoginInfo keeps only its first character, and the next
	 * saveLoginInfo overwrites it with 'X'.
	 */
	public final boolean saveStatus(Context context, String sStatus) {
		try {
			SharedPreferences prefs = getLoginPrefs(context);
			if (prefs == null) {
				return false;
			}
			DebugLog.logTraceMessage("나의 로그인 상태는?????????????" + sStatus);
			Editor edit = prefs.edit();
			edit.putString(statusKey, sStatus);
			edit.commit();
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				String saveInfo = "LoginPreference saveStatus()...";
				saveInfo += e;
				DebugLog.logErrorMessage(saveInfo);
			}
		}
		loadLoginInfo(context);
		return true;
	}

	public final String getTicket(Context context) {
		NateOnUser user = getLoginInfo(context);
		return user.ticket;
	}

	public final String getCookie(Context context) {
		NateOnUser user = getLoginInfo(context);
		return user.cookie;
	}

	public final int getSessionOtherCount(Context context) {
		NateOnUser user = getLoginInfo(context);
		return user.sessionOtherCount;
	}

	/**
	 * With the -1 default count this stays false until saveSessionOtherCount stores a positive
	 * number and the status is 'O'.
	 */
	public final boolean isOtpSessionActive(Context context) {
		getLoginInfo(context);
		return ((loginInfo.sessionOtherCount > 0) && (loginInfo.status == 'O'));
	}

	public final String getAuthCountryCode(Context context) {
		NateOnUser user = getLoginInfo(context);
		return user.authCountryCode;
	}

	public final String getAuthMobile(Context context) {
		NateOnUser user = getLoginInfo(context);
		return user.authMobile;
	}

	/**
	 * This check and the two after it test only for non-empty strings, not isValidCookie. A short
	 * cookie still counts as present.
	 */
	public final boolean hasCookie(Context context) {
		getLoginInfo(context);
		if (loginInfo != null) {
			return (loginInfo.cookie != null) && (!"".equals(loginInfo.cookie));
		}
		return false;
	}

	public final boolean hasIdWithoutCookie(Context context) {
		getLoginInfo(context);
		if (loginInfo != null) {
			return ((loginInfo.loginId != null) && (!"".equals(loginInfo.loginId)))
					&& ((loginInfo.cookie == null) || ("".equals(loginInfo.cookie)));
		}
		return false;
	}

	public final boolean hasIdAndCookie(Context context) {
		getLoginInfo(context);
		if (loginInfo != null) {
			return ((loginInfo.loginId != null) && (loginInfo.loginId.length() > 0))
					&& ((loginInfo.cookie != null) && (loginInfo.cookie.length() > 0));
		}
		return false;
	}

	/**
	 * True only when both the id and the password are empty. A null context, or an exception such
	 * as a null field, gives false.
	 */
	public final boolean isLoginInfoEmpty(Context context) {
		try {
			if (context != null) {
				getLoginInfo(context);
				if (loginInfo != null) {
					if ((loginInfo.loginId.length() == 0) && (loginInfo.password.length() == 0)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Loads the cache if needed, then requires a non-null, non-empty ticket.
	 */
	public final boolean hasTicket(Context context) {
		getLoginInfo(context);
		return (loginInfo.ticket != null) && (!"".equals(loginInfo.ticket));
	}

	/**
	 * True for login types 'P' or 'W'. A null context or an exception gives false, which lets the
	 * cloud getters above return their stored values.
	 */
	public final boolean isPhoneOrWirelessType(Context context) {
		try {
			if (context != null) {
				getLoginInfo(context);
				if (loginInfo != null) {
					return (loginInfo.loginType == 'P') || (loginInfo.loginType == 'W');
				}
			}
		} catch (Exception e) {
		}
		return false;
	}
        
}
