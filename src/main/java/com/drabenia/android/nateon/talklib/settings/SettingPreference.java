/*
 * Stores the talk chat settings (alarms, privacy options, password lock, screen mode, font size)
 * in the "talk_setting" preferences from TalkShortcutUtils, and keeps a BuddySettings snapshot of
 * them in memory. A lazily created singleton loads the snapshot on construction. Setters commit
 * through saveBoolean, saveInt, saveString or their own editor and then call load, which rebuilds
 * the whole snapshot from storage; they skip this when no preferences object is available. Getters
 * read the snapshot, not storage. load applies the defaults for missing keys, and resetToDefaults
 * writes the same defaults; the allow-response default depends on SettingHelper.isAutoLogin.
 */
package com.drabenia.android.nateon.talklib.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talklib.calendar.TalkShortcutUtils;
import com.drabenia.util.TimeFormatter;

public class SettingPreference {

	/**
	 * Public, and also read by the static isSendMessageEnter straight from storage, bypassing the
	 * cached snapshot.
	 */
	public static final String KEY_SEND_MESSAGE_ENTER	= "setting_send_message_enter";
	
	private static final String KEY_ALARM	= "setting_alarm";
	private static final String KEY_PREVIEW = "setting_preview";
	private static final String KEY_SOUND_ALARM		= "setting_sound_alarm";
	private static final String KEY_BUZZING_ALARM	= "setting_buzzing_alram";
	private static final String KEY_MULTI_ALARM		= "setting_multi_alarm";
	private static final String KEY_TIME_ALARM_LIMIT	= "setting_time_alarm_limit";
	private static final String KEY_TIME_ALARM_START	= "setting_time_alarm_start";
	private static final String KEY_TIME_ALARM_END		= "setting_time_alarm_end";
	
	private static final String KEY_ALLOW_RESPONSE	= "setting_allow_response";
	private static final String KEY_ALLOW_SEARCH	= "setting_allow_search";
	private static final String KEY_ALLOW_RECOMMEND	= "setting_allow_recommend";
	private static final String KEY_ALLOW_AUTO_FRIENDS	= "setting_allow_auto_friends";
	
	private static final String KEY_PASSWORD_LOCK	= "setting_password_lock";
	private static final String KEY_PASSWORD_NUMBER	= "setting_password_number";
	
	private static final String KEY_ALLOW_AUTO_RESTART	= "setting_allow_auto_restart";
	
	private static final String KEY_SCREEN_MODE			= "setting_screen_mode";
	
	private static final String KEY_FONT_DEFAULT_SIZE	= "setting_font_default_size";

	/**
	 * Values stored under KEY_SCREEN_MODE. Only SCREEN_MODE_FULL makes isScreenModeOn true, so any
	 * other stored int counts as normal.
	 */
	public static final int SCREEN_MODE_NORMAL	= -1;
	public static final int SCREEN_MODE_FULL =  1;
	
	/**
	 * Fallback used by load and the reset methods when the font key is missing. setFontSize uses
	 * the literal 15 for an out-of-range position.
	 */
	static public final int FONT_SIZE_DEFAULT	= 15;
	
	/**
	 * volatile so that the double-checked locking in getInstance publishes a fully constructed
	 * instance.
	 */
	protected static volatile SettingPreference instance = null; 	
	/**
	 * Name of the preferences file; several static methods use the same "talk_setting" literal
	 * directly instead.
	 */
	protected final String PREFS_NAME = "talk_setting";
	
	/**
	 * Snapshot replaced as a whole by load. It is null after a reset until load runs, and
	 * getSettings reloads whenever it finds it null.
	 */
	private BuddySettings settingsCache = null;	
	
	/**
	 * Only getInstance creates the object, and the first caller's context drives the initial load.
	 */
	private SettingPreference(Context context) {		
		load(context);
	}
	
	/**
	 * After the first call, the context argument plays no part in creation and the same instance
	 * is returned for the whole process.
	 */
	public static SettingPreference getInstance(Context context) {
		
		if (instance == null) {
			synchronized (SettingPreference.class) {
				if (instance == null) {
					instance = new SettingPreference(context);
				}
			}
		}
		
		return instance;
	}

	
	/**
	 * Inserts a colon into a four-character time, so "0900" becomes "09:00". Null or any other
	 * length is returned unchanged.
	 */
	private static String formatTime(String time) {
		if (time != null && time.length() == 4) {
			StringBuilder builder = new StringBuilder();
			builder.append(time.substring(0, 2));
			builder.append(":");
			builder.append(time.substring(2, 4));
			return builder.toString();
		} else {
			return time;
		}
	}

	/**
	 * Writes the start and then the end, and each save runs its own load.
	 */
	private void setAlarmTimes(Context context, String fromTime, String toTime) {
		setAlarmStart(context, fromTime);
		setAlarmEnd(context, toTime);
	}	
	
	/**
	 * Returns false without reloading when no preferences object is available. Otherwise it
	 * commits synchronously, logs any exception, reloads the cache and returns true.
	 */
	private boolean saveInt(Context context, String key, int value) {
		try {
			SharedPreferences settings = TalkShortcutUtils.getPreferences(context, PREFS_NAME);
			if (settings == null) {
				return false;
			}
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt(key, value);
			editor.commit();
		} catch (Exception e) {
			DebugLog.logFailureMessage(e.getMessage());
		}
		// The reload makes the cached BuddySettings reflect the value just committed.
		load(context);

		return true;
	}
	
	/**
	 * Same flow as saveInt for a boolean: commit, reload, return true. The early false return
	 * skips the reload.
	 */
	private boolean saveBoolean(Context context, String key, boolean value) {
		try {
			SharedPreferences settings = TalkShortcutUtils.getPreferences(context, PREFS_NAME);
			if (settings == null) {
				return false;
			}
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(key, value);
			editor.commit();
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled())
				DebugLog.logErrorMessage("SettingPreference saveSetting()..." + e); //$NON-NLS-1$
		}

		load(context);

		return true;
	}
	
	// Formats an "HHmm" time and stores it again without the separator.
	private static String toStoredTime(Context context, String time) {
		// The input needs at least four characters, the first two being the hour and the next two
		// the minute. When the formatter returns five characters, such as "21:30", the character
		// at index 2 is dropped to give "2130". Any other result is returned as the formatter gave
		// it.
		String result = TimeFormatter.formatHourMinute(context, time.substring(0, 2), time.substring(2, 4));
		if (result != null && result.length() == 5)
			return new StringBuilder(result.substring(0, 2)).append(result.substring(3, 5)).toString();
		else
			return result;
	}	
	
	/**
	 * String counterpart of saveBoolean, with the same early false return and the same reload
	 * after a commit.
	 */
	private boolean saveString(Context context, String key, String value) {
		try {
			SharedPreferences settings = TalkShortcutUtils.getPreferences(context, PREFS_NAME);
			if (settings == null) {
				return false;
			}
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(key, value);
			editor.commit();
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled())
				DebugLog.logErrorMessage("SettingPreference saveSetting()..." + e); //$NON-NLS-1$
		}

		load(context);

		return true;
	}
	
	private void setAlarmStart(Context context, String value) {
		saveString(context, KEY_TIME_ALARM_START, value);
	}

	private void setAlarmEnd(Context context, String value) {
		saveString(context, KEY_TIME_ALARM_END, value);
	}	
	
	/**
	 * Formatted through TimeFormatter.formatHhmm, so the result depends on that formatter and the
	 * context. getAlarmStart's own fallback uses formatTime instead.
	 */
	public static String getDefaultAlarmStart(Context context) {
		return TimeFormatter.formatHhmm(context,"0900");		
	}
	
	public static String getDefaultAlarmEnd(Context context) {
		return TimeFormatter.formatHhmm(context,"2200");	
	}
	
	/**
	 * Static read straight from storage, giving false when the key is missing.
	 */
	public static boolean isSendMessageEnter(Context context) {
		SharedPreferences settings = TalkShortcutUtils.getPreferences(context, "talk_setting");
		return settings.getBoolean(KEY_SEND_MESSAGE_ENTER, false);
	}
	
	private void saveAlarmLimit(Context context, boolean value) {
		saveBoolean(context, KEY_TIME_ALARM_LIMIT, value);
	}	
	
	/**
	 * Fills a new BuddySettings and assigns it at the end rather than editing the cache in place.
	 * If the preferences object is null, the new object is installed with no fields read. If a
	 * read throws, the catch installs whatever had been read up to that point.
	 */
	private void load(Context context) {
		
		if (settingsCache == null) {
			settingsCache = new BuddySettings();
		}
		
		BuddySettings settings = new BuddySettings();
		
		try {
			SharedPreferences p = TalkShortcutUtils.getPreferences(context, PREFS_NAME);	
			
			if (p != null) {
				settings.alarm = p.getBoolean(KEY_ALARM, true);
				settings.preview = p.getBoolean(KEY_PREVIEW, true);
				settings.soundAlarm = p.getBoolean(KEY_SOUND_ALARM, true);
				settings.buzzingAlarm = p.getBoolean(KEY_BUZZING_ALARM, true);
				settings.multiAlarm = p.getBoolean(KEY_MULTI_ALARM, false);
				settings.alarmLimit = p.getBoolean(KEY_TIME_ALARM_LIMIT, false);
				// Fills missing alarm times before they are read: an absent or empty start is set
				// to toStoredTime("0900") and an absent or empty end to toStoredTime("2200"). A
				// failure here is only logged, and the reads below still run with "" as their
				// fallback.
				try {
					SharedPreferences sp =  TalkShortcutUtils.getPreferences(context, PREFS_NAME);
					if (sp.getString(KEY_TIME_ALARM_START, "") == null || "".equals(sp.getString(KEY_TIME_ALARM_START, ""))) {							
						String str = toStoredTime(context, "0900");
						SharedPreferences.Editor editor = sp.edit();
						editor.putString(KEY_TIME_ALARM_START, str);
						editor.commit();
					}								
			
					if (sp.getString(KEY_TIME_ALARM_END, "") == null || "".equals(sp.getString(KEY_TIME_ALARM_END, ""))) {
						String str = toStoredTime(context, "2200");
						SharedPreferences.Editor editor = sp.edit();
						editor.putString(KEY_TIME_ALARM_END, str);
						editor.commit();						
					}
				} catch (Exception e) {
					if (DebugLog.isLoggingEnabled()) DebugLog.logException(e);
				}							
				
				settings.alarmStart = p.getString(KEY_TIME_ALARM_START, "");
				settings.alarmEnd = p.getString(KEY_TIME_ALARM_END, "");
				
				// The default for a missing allow-response key depends on the login type, false
				// under auto-login and true otherwise. A stored value wins either way.
				if (SettingHelper.isAutoLogin(context)) {
					settings.allowResponse = p.getBoolean(KEY_ALLOW_RESPONSE, false);
				} else {
					settings.allowResponse = p.getBoolean(KEY_ALLOW_RESPONSE, true);
				}
				settings.allowSearch = p.getBoolean(KEY_ALLOW_SEARCH, true);
				settings.allowRecommend = p.getBoolean(KEY_ALLOW_RECOMMEND, true);
				settings.allowAutoFriends = p.getBoolean(KEY_ALLOW_AUTO_FRIENDS, true);
				settings.passwordLock = p.getBoolean(KEY_PASSWORD_LOCK, false);
				settings.passwordNumber = p.getString(KEY_PASSWORD_NUMBER, "");
				settings.sendMessageEnter = p.getBoolean(KEY_SEND_MESSAGE_ENTER, false);
				settings.allowAutoRestart = p.getBoolean(KEY_ALLOW_AUTO_RESTART,true);
				// Missing keys give SCREEN_MODE_NORMAL (-1) and FONT_SIZE_DEFAULT (15).
				settings.screenMode = p.getInt(KEY_SCREEN_MODE, SCREEN_MODE_NORMAL);
				settings.fontSize = p.getInt(KEY_FONT_DEFAULT_SIZE, FONT_SIZE_DEFAULT);
			}
			
			settingsCache = settings;
				
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled()) DebugLog.logException(e);
			settingsCache = settings;
		}		
	}
	
	private static SharedPreferences getPreferences(Context context) {
		return TalkShortcutUtils.getPreferences(context, "talk_setting");
	}	
	
	/**
	 * Writes every key back to its default in one commit. The alarm times are written as empty
	 * strings, so the load at the end refills them from 0900 and 2200. The cache is then set to
	 * null and rebuilt.
	 */
	private void resetSettings(Context context) {
		try {
			SharedPreferences settings = TalkShortcutUtils.getPreferences(context, PREFS_NAME);
			
			if (settings == null) {
				return;
			}					
			
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(KEY_ALARM, true);
			editor.putBoolean(KEY_PREVIEW, true);
			editor.putBoolean(KEY_SOUND_ALARM, true);
			editor.putBoolean(KEY_BUZZING_ALARM, true);
			editor.putBoolean(KEY_MULTI_ALARM, false);
			editor.putBoolean(KEY_TIME_ALARM_LIMIT, false);
			editor.putString(KEY_TIME_ALARM_START, "");
			editor.putString(KEY_TIME_ALARM_END, "");
		
			editor.putBoolean(KEY_ALLOW_SEARCH, true);
			if (SettingHelper.isAutoLogin(context)) {
				editor.putBoolean(KEY_ALLOW_RESPONSE, false);
			} else {
				editor.putBoolean(KEY_ALLOW_RESPONSE, true);
			}			
			editor.putBoolean(KEY_ALLOW_RECOMMEND, true);
			editor.putBoolean(KEY_ALLOW_AUTO_FRIENDS, true);
			editor.putBoolean(KEY_PASSWORD_LOCK, false);
			editor.putString(KEY_PASSWORD_NUMBER, "");
			editor.putBoolean(KEY_SEND_MESSAGE_ENTER, false);
			editor.putBoolean(KEY_ALLOW_AUTO_RESTART, true);
			editor.putInt(KEY_SCREEN_MODE, SCREEN_MODE_NORMAL);
			editor.putInt(KEY_FONT_DEFAULT_SIZE, FONT_SIZE_DEFAULT);
			editor.commit();
			
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled()) DebugLog.logException(e);
		}	
		
		settingsCache = null;
		load(context);			
	}
	
	/**
	 * Static form of the alarm-time filling inside load. It writes the 0900 and 2200 defaults
	 * through toStoredTime only where the stored value is missing or empty, and it does not touch
	 * the cache.
	 */
	private static void ensureAlarmTimes(Context context) {
		
		try {						
			SharedPreferences sp = TalkShortcutUtils.getPreferences(context, "talk_setting");
			
			if (sp.getString(KEY_TIME_ALARM_START, "") == null || "".equals(sp.getString(KEY_TIME_ALARM_START, ""))) {							
				String str = toStoredTime(context, "0900");
				SharedPreferences.Editor editor = sp.edit();
				editor.putString(KEY_TIME_ALARM_START, str);
				editor.commit();
			}								
	
			if (sp.getString(KEY_TIME_ALARM_END, "") == null || "".equals(sp.getString(KEY_TIME_ALARM_END, ""))) {
				String str = toStoredTime(context, "2200");
				SharedPreferences.Editor editor = sp.edit();
				editor.putString(KEY_TIME_ALARM_END, str);
				editor.commit();						
			}
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled()) DebugLog.logException(e);
		}				
	}
	
	private void clearAlarmStart(Context context) {
		saveString(context, KEY_TIME_ALARM_START, "");
	}

	private void clearAlarmEnd(Context context) {	
		saveString(context, KEY_TIME_ALARM_END, "");
	}		
	
	/**
	 * Maps a list position to a size from the integer array R.array.fontSizeSp. A position outside
	 * the array, or a resource failure, stores 15. Example: position 1 stores fontSizeSp[1], and
	 * position -1 stores 15.
	 */
	public final void setFontSize(Context context, int position) {	
		
		int result = 15;
		
		try {
			int[] fontsizes_value = context.getResources().getIntArray(R.array.fontSizeSp);
			context.getResources().getStringArray(R.array.fontSizeTxt);

			if (position >= 0 && position < fontsizes_value.length) {
				result = fontsizes_value[position];
			}					
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled()) DebugLog.logException(e);
		}
		
		saveInt(context, KEY_FONT_DEFAULT_SIZE, result);	
	}	
	
	public final void setPasswordNumber(Context context, String value) {
		saveString(context, KEY_PASSWORD_NUMBER, value);
	}

	public final void setAlarm(Context context, boolean isAlarm) {
		saveBoolean(context, KEY_ALARM, isAlarm);
	}
	
	public final void setAlarmSchedule(Context context, boolean alarmLimit, String fromTime, String toTime) {
		saveBoolean(context, KEY_TIME_ALARM_LIMIT, alarmLimit);
		setAlarmStart(context, fromTime);
		setAlarmEnd(context, toTime);		
	}
	
	/**
	 * Writes the three privacy flags in one commit, so load runs once instead of three times. Note
	 * the parameter order: search, response, recommend. Returns false without reloading when no
	 * preferences object is available.
	 */
	public final boolean setPrivacyOptions(Context context, boolean allowSearch, boolean allowResponse, boolean allowRecommend) {
		try {
			SharedPreferences settings = TalkShortcutUtils.getPreferences(context, PREFS_NAME);
			if (settings == null) {
				return false;
			}
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(KEY_ALLOW_RESPONSE, allowResponse);
			editor.putBoolean(KEY_ALLOW_SEARCH, allowSearch);
			editor.putBoolean(KEY_ALLOW_RECOMMEND, allowRecommend);
			editor.commit();
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled()) DebugLog.logException(e);
		}		

		load(context);

		return true;
	}
	
	/**
	 * Performs the same writes as resetSettings, inside an outer try so that a failure during the
	 * reload is logged rather than thrown. An unavailable preferences object returns early and
	 * leaves the cache untouched.
	 */
	public final void resetToDefaults(Context context) {
		try {
			try {
				SharedPreferences settings = TalkShortcutUtils.getPreferences(context, PREFS_NAME);
				
				if (settings == null) {
					return;
				}					
				
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean(KEY_ALARM, true);
				editor.putBoolean(KEY_PREVIEW, true);
				editor.putBoolean(KEY_SOUND_ALARM, true);
				editor.putBoolean(KEY_BUZZING_ALARM, true);
				editor.putBoolean(KEY_MULTI_ALARM, false);
				editor.putBoolean(KEY_TIME_ALARM_LIMIT, false);
				// The empty alarm times make the load below write the 0900 and 2200 defaults.
				editor.putString(KEY_TIME_ALARM_START, "");
				editor.putString(KEY_TIME_ALARM_END, "");
			
				editor.putBoolean(KEY_ALLOW_SEARCH, true);
				// Keeps the reset default in step with load, so allow-response starts false under
				// auto-login.
				if (SettingHelper.isAutoLogin(context)) {
					editor.putBoolean(KEY_ALLOW_RESPONSE, false);
				} else {
					editor.putBoolean(KEY_ALLOW_RESPONSE, true);
				}			
				editor.putBoolean(KEY_ALLOW_RECOMMEND, true);
				editor.putBoolean(KEY_ALLOW_AUTO_FRIENDS, true);
				editor.putBoolean(KEY_PASSWORD_LOCK, false);
				editor.putString(KEY_PASSWORD_NUMBER, "");
				editor.putBoolean(KEY_SEND_MESSAGE_ENTER, false);
				editor.putBoolean(KEY_ALLOW_AUTO_RESTART, true);
				editor.putInt(KEY_SCREEN_MODE, SettingPreference.SCREEN_MODE_NORMAL);
				editor.putInt(KEY_FONT_DEFAULT_SIZE, FONT_SIZE_DEFAULT);
				editor.commit();
				
			} catch (Exception e) {
				if (DebugLog.isLoggingEnabled()) DebugLog.logException(e);
			}	
			
			settingsCache = null;
			load(context);
			
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled()) DebugLog.logException(e);
		}			
	}
	
	public final void setPreview(Context context, boolean isPreviewOnly) {
		saveBoolean(context, KEY_PREVIEW, isPreviewOnly);
	}

	/**
	 * Loads only when the cache is null. Otherwise it returns the snapshot from the last load
	 * without reading storage, so changes made to the file elsewhere are seen only after the next
	 * write or reset.
	 */
	public final BuddySettings getSettings(Context context) {
		
		if (settingsCache == null) {
			load(context);
		}
		return settingsCache;
	}
	
	public final void setSoundAlarm(Context context, boolean isSoundAlarm) {
		saveBoolean(context, KEY_SOUND_ALARM, isSoundAlarm);
	}
	
	public final void setBuzzingAlarm(Context context, boolean isBuzzingAlarm) {
		saveBoolean(context, KEY_BUZZING_ALARM, isBuzzingAlarm);
	}

	public final boolean isAlarmLimited(Context context) {
		return getSettings(context).alarmLimit;
	}
	
	public final void setMultiAlarm(Context context, boolean isMultiAlarm) {
		saveBoolean(context, KEY_MULTI_ALARM, isMultiAlarm);
	}

	public final void setAllowResponse(Context context, boolean isAllowResponse) {		
		saveBoolean(context, KEY_ALLOW_RESPONSE, isAllowResponse);
	}
	
	/**
	 * A stored value goes through TimeFormatter.toUtcHourMinute. When it is null or empty, the
	 * fallback is formatTime("0900"), i.e. "09:00", not getDefaultAlarmStart's TimeFormatter
	 * output.
	 */
	public final String getAlarmStart(Context context) {
		String alarm = getSettings(context).alarmStart;
		if (alarm != null && !"".equals(alarm)) {
			return TimeFormatter.toUtcHourMinute(context, alarm);
		} else {
			return formatTime("0900");
		}
	}
	
	public final void setAllowSearch(Context context, boolean isAllowSearch) {
		saveBoolean(context, KEY_ALLOW_SEARCH, isAllowSearch);
	}

	/**
	 * Same as getAlarmStart, with "2200" as the fallback, giving "22:00".
	 */
	public final String getAlarmEnd(Context context) {
		String alarm = getSettings(context).alarmEnd;
		if (alarm != null && !"".equals(alarm)) {
			return TimeFormatter.toUtcHourMinute(context, alarm);
		} else {
			return formatTime("2200");
		}
	}	
	
	public final void setAllowRecommend(Context context, boolean isAllowRecommend) {
		saveBoolean(context, KEY_ALLOW_RECOMMEND, isAllowRecommend);
	}
	
	public final void setAllowAutoFriends(Context context, boolean isAllowAutoFriends) {
		saveBoolean(context, KEY_ALLOW_AUTO_FRIENDS, isAllowAutoFriends);
	}	
	
	/**
	 * Under auto-login this getter first writes false, which also reloads the cache, so the value
	 * returned reflects that write.
	 */
	public final boolean isAllowResponse(Context context) {
		
		// auto-login always turns this option off
		if (SettingHelper.isAutoLogin(context)) {
			setAllowResponse(context, false);
		}
		
		return getSettings(context).allowResponse;
	}

	public final void setSendMessageEnter(Context context, boolean allowSendMessageEnter) {
		saveBoolean(context, KEY_SEND_MESSAGE_ENTER, allowSendMessageEnter);
	}
	
	/**
	 * Mirrors isAllowResponse: under auto-login it stores true and reloads before reading.
	 */
	public final boolean isAllowSearch(Context context) {
		
		// auto-login always turns this option on
		if (SettingHelper.isAutoLogin(context)) {
			setAllowSearch(context, true);
		}
				
		return getSettings(context).allowSearch;
	}

	public final void setPasswordLock(Context context, boolean isPasswordLock) {
		saveBoolean(context, KEY_PASSWORD_LOCK, isPasswordLock);
	}

	public final boolean isAllowRecommend(Context context) {
		
		return getSettings(context).allowRecommend;
	}
	
	public final void setAllowAutoRestart(Context context, boolean allowAutoRestart) {
		saveBoolean(context, KEY_ALLOW_AUTO_RESTART, allowAutoRestart);
	}

	public final boolean isAllowAutoFriends(Context context) {
		return getSettings(context).allowAutoFriends;
	}	
	
	/**
	 * Maps true to SCREEN_MODE_FULL (1) and false to SCREEN_MODE_NORMAL (-1).
	 */
	public final void setScreenMode(Context context, boolean isScreenMode) {
		if (isScreenMode) {
			saveInt(context, KEY_SCREEN_MODE, SCREEN_MODE_FULL);
		} else {
			saveInt(context, KEY_SCREEN_MODE, SCREEN_MODE_NORMAL);
		}		
	}		
	
	public final boolean isPasswordLock(Context context) {
		return getSettings(context).passwordLock;
	}

	public final String getPasswordNumber(Context context) {
		return getSettings(context).passwordNumber;
	}
	
	public final boolean isAllowAutoRestart(Context context) {
		return getSettings(context).allowAutoRestart;
	}		
	
	public final boolean isScreenModeOn(Context context) {
		return getSettings(context).screenMode == SCREEN_MODE_FULL;
	}	
	
	public final int getFontSize(Context context) {
		return getSettings(context).fontSize;
	}
	
	/**
	 * The reverse of setFontSize: it finds the first index whose fontSizeSp value equals the
	 * stored size and returns the fontSizeTxt label at that index. No match, or a resource
	 * failure, leaves the R.string.setting_font_size_normal text. Example: if fontSizeSp[2] is 15
	 * and 15 is stored, the result is fontSizeTxt[2].
	 */
	public final String getFontSizeName(Context context) {
		
			String result = context.getString(R.string.setting_font_size_normal);
			
			try {
				int value = getSettings(context).fontSize;
				int[] fontsizes_value = context.getResources().getIntArray(R.array.fontSizeSp);
				String[] fontsizes_label = context.getResources().getStringArray(R.array.fontSizeTxt);
				
				int size = fontsizes_label.length;
				for (int i=0; i<size; i++) {
					if (value == fontsizes_value[i]) {
						if (i < fontsizes_label.length)
							result = fontsizes_label[i];
						break;
					}
				}
			} catch (Exception e) {
				if (DebugLog.isLoggingEnabled()) DebugLog.logException(e);
			}
			
			return result;
	}	
}
