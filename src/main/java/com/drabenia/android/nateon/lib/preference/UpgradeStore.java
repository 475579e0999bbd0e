package com.drabenia.android.nateon.lib.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.lib.net.protocol.ParamCodec;

/**
 * Class for storing/retrieving upgrade information using shared preferences.
 *  
 */
public class UpgradeStore extends PrefsBase {

	private final String EXIST_KEY = "nate_upgrade_exist";
	private final String NOT_VIEW_KEY = "nate_upgrade_not_view";
	private final String VIEW_MODE_KEY = "nate_upgrade_view_mode";

	private final static String VIEW_MODE_NONE = "NONE";
	private final static String VIEW_MODE_VIEW = "VIEW";
	/**
	 * This key text is what sits on disk; changing its spelling would stop reading values already
	 * saved under it.
	 */
	private final static String LATEST_VERSION_KEY = "lastest_version";

	private String latestVersion = "";
	/**
	 * -1 means not loaded yet. After a load, 0 means never marked; otherwise it is the millis time
	 * markNotViewed stored.
	 */
	private	long notViewTime = -1;
	private boolean upgradeExists = false;
	/**
	 * null until loaded; stored values are NONE, VIEW, or a version string written by
	 * saveViewMode.
	 */
	private String viewMode = null;

	protected static UpgradeStore instance = null;
	/**
	 * 1000 * 60 * 60 * 12 = 43,200,000 ms, which fits in int before widening to long.
	 */
	public static long REMIND_INTERVAL_MILLIS = 1000 * 60 * 60 * 12; // 12 hour
	public static String BLACK_COLOR = "black";
	public static String WHITE_COLOR = "white";

	private final String MVOIP_CONFIG_KEY = "mvoip_config";

	/**
	 * Compared ignoring case against the first field of each config line.
	 */
	public String audioType = "audio";
	public String videoType = "video";

	/**
	 * Gets the UpgradeStore instance. 
	 *
	 * @return the UpgradeStore instance.
	 */
	public static UpgradeStore getInstance(Context context) {
		// The context passed on the first call loads the initial state; later calls ignore their
		// context here.
		if (instance == null) {
			synchronized(UpgradeStore.class) {
				if (instance == null) {
					instance = new UpgradeStore(context);
				}
			}
		}
		return instance;
	}
	
	/** Constructor. */
	private UpgradeStore(Context context) {
		super();
		this.loadUpgradeState(context);
	}

	/**
	 * Get shared preferences object for upgrade.
	 *
	 * @param context	the app context.
	 * @return the shared preferences.
	 */
	private static SharedPreferences getUpgradePrefs(Context context) {
		return getSharedPrefs(context, "nate_upgrade");
	}

	/**
	 * Get shared preferences object for mvoip.
	 *
	 * @param context	the app context.
	 * @return the shared preferences.
	 */
	private static SharedPreferences getMvoipPrefs(Context context) {
		return getSharedPrefs(context, "nate_mvoip");
	}

	/**
	 * Parse MVoipConfig 
	 * @param context	the app context.
	 * @param kind 1 is video, anything else is audio
	 * @return the parsed config, or null if none.
	 */
	private MVoipConfig parseMvoipConfig(Context context, int kind) {
		// Both kinds are parsed on every call. If several lines share a type, the last well-formed
		// one wins.
		MVoipConfig audioConfig = null;
		MVoipConfig videoConfig = null;
		
		try {
			SharedPreferences prefs = getMvoipPrefs(context);
			
			// Read from storage on each call; the parsed result is not kept in memory.
			String str = prefs.getString(MVOIP_CONFIG_KEY, "");
			
			if( str == null || "".equals(str)) {
				return null;
			}

			if(DebugLog.isLoggingEnabled()) {
				DebugLog.logTraceMessage("mvoip config wget....");
				DebugLog.logTraceMessage(str);
			}
			
			// One config per line, fields separated by single spaces: type, validYn, policy,
			// model, lang/os, mvoip version. Fields after the type are unescaped.
			String[] lines = str.trim().split("\n");
			if(lines != null) {
				if(lines.length > 0) {
					for(String line : lines) {
						// a malformed line is skipped, the remaining lines are still parsed
						try {
							String[] fields = line.split(" ");
							if( fields != null) {
								// Needs at least six fields; shorter lines are skipped and fields
								// past index 5 are ignored.
								if( fields.length > 5 ) {
									if(fields[0] != null && audioType.equalsIgnoreCase(fields[0])) {
										// audio
										audioConfig = new MVoipConfig(this);
										audioConfig.function = fields[0];
										audioConfig.validYn = ParamCodec.unescape(fields[1]);
										audioConfig.policy = ParamCodec.unescape(fields[2]);
										audioConfig.myModel = ParamCodec.unescape(fields[3]);
										audioConfig.myLangOs = ParamCodec.unescape(fields[4]);
										audioConfig.myMvoipVer = ParamCodec.unescape(fields[5]);
									} else if(fields[0] != null && videoType.equalsIgnoreCase(fields[0])) {
										// video
										videoConfig = new MVoipConfig(this);
										videoConfig.function = fields[0];
										videoConfig.validYn = ParamCodec.unescape(fields[1]);
										videoConfig.policy = ParamCodec.unescape(fields[2]);
										videoConfig.myModel = ParamCodec.unescape(fields[3]);
										videoConfig.myLangOs = ParamCodec.unescape(fields[4]);
										videoConfig.myMvoipVer = ParamCodec.unescape(fields[5]);
									}
								}								
							}
						} catch(Exception ex) {
							if(DebugLog.isLoggingEnabled())
								DebugLog.logException(ex);
						}
					}
				}
			}	
		
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				DebugLog.logException(e);
			}
		}
		
		if(DebugLog.isLoggingEnabled()) {
			if(videoConfig != null)
				DebugLog.logTraceMessage("mvoip video : " + videoConfig.toString());
			if(audioConfig != null)
				DebugLog.logTraceMessage("mvoip audio : " + audioConfig.toString());
		}

		// kind 1 selects video, any other value audio; null when no matching line was found.
		return kind == 1 ? videoConfig : audioConfig;
	}
	
	/**
	 * Save mvoip config.
	 *
	 * @param context	the app context.
	 * @param configStr	the mvoip config string.
	 */
	public static boolean saveMvoipConfig(Context context, String configStr) {
		try {
			final SharedPreferences prefs = getMvoipPrefs(context);
			if (prefs == null) return false;

			// A null or empty string leaves the previous config in place and still reports true.
			if(configStr == null || "".equals(configStr)) 
				return true;

			final SharedPreferences.Editor editor = prefs.edit();
			// Same text as MVOIP_CONFIG_KEY, which is an instance field and so cannot be read from
			// this static method.
			editor.putString("mvoip_config", configStr);
			editor.commit();
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				DebugLog.logException(e);
			}
		}
		
		return true;
	}
	
	/**
	 * Get audio mvoip config
	 * 
	 * @param context	the app context.
	 * @return the audio config, or null if none.
	 */
	public final MVoipConfig getAudioConfig(Context context) {
		return parseMvoipConfig(context, 0);
	}
	
	/**
	 * Get video mvoip config
	 * 
	 * @param context	the app context.
	 * @return the video config, or null if none.
	 */
	public final MVoipConfig getVideoConfig(Context context) {
		return parseMvoipConfig(context, 1);
	}

	/**
	 * Save upgrade exist flag.
	 *
	 * @param context	the app context.
	 * @param exist		true if existence, else false.
	 */
	private boolean saveExistFlag(Context context, boolean exist) {
		try {
			final SharedPreferences prefs = getUpgradePrefs(context);
			if (prefs == null) return false;

			final SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(EXIST_KEY, exist);
			editor.commit();
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				DebugLog.logException(e);
			}
		}
		
		// Reloaded so the in-memory fields match what was committed.
		this.loadUpgradeState(context);
		return true;
	}

	/**
	 * Check if there is upgrade version.
	 *
	 * @param currentVersion	the current version.
	 * @param latestVersion		the latest version.
	 * @return true if upgradeable, else false.
	 */
	private static boolean isNewerVersion(String currentVersion, String latestVersion) {
		// Compares dot-separated numeric parts left to right, padding the shorter version with
		// zeros: 1.2 against 1.2.1 becomes 1.2.0 against 1.2.1, so latest is newer. A part that
		// fails to parse counts as 0. Equal strings return false at once.
		boolean result = false;
		
		if (currentVersion != null && !"".equals(currentVersion)) {
			try {
				if (latestVersion.equals(currentVersion)) {
					return result;
				}
				
				// split takes a regex in which '.' matches any character, so the dots are turned
				// into ';' before splitting.
				String[] currentVersionPart = currentVersion.replace('.',';').split(";");
				String[] latestVersionPart = latestVersion.replace('.',';').split(";");
				
				if (currentVersionPart.length != latestVersionPart.length) { // 자리 맞춤
					if (latestVersionPart.length > currentVersionPart.length) { // latest가 더 길다면 currentVersion에 0 추가
						String[] tempCurrentVersionPart = new String[latestVersionPart.length];
						for (int i = 0; i < latestVersionPart.length; i++) {
							if (i > currentVersionPart.length - 1) {
								tempCurrentVersionPart[i] = "0";
							} else {
								tempCurrentVersionPart[i] = currentVersionPart[i];
							}
						}
						currentVersionPart = tempCurrentVersionPart;
					} else { // currentVersion 가 더 길다면 latestVersion 에 0 추가
						String[] tempLatestVersionPart = new String[currentVersionPart.length];
						for (int i = 0; i < currentVersionPart.length; i++) {
							if (i > latestVersionPart.length - 1) {
								tempLatestVersionPart[i] = "0";
							} else {
								tempLatestVersionPart[i] = latestVersionPart[i];
							}
						}
						latestVersionPart = tempLatestVersionPart;
					}
				}

				// major, minor, revision 순차적으로 latest 와 current 버전 숫자 비교
				for (int i = 0; i < currentVersionPart.length; i++) {
					int currentVersionNumber = 0;
					int latestVerisonNumber = 0;
					
					try {
						currentVersionNumber = Integer.parseInt(currentVersionPart[i]);
					} catch(Exception ce) {
						if (DebugLog.isLoggingEnabled())
							DebugLog.logException(ce);
					}
					
					try {
						latestVerisonNumber = Integer.parseInt(latestVersionPart[i]);
					} catch(Exception le) {
						if (DebugLog.isLoggingEnabled())
							DebugLog.logException(le);
					}
					
					if (latestVerisonNumber > currentVersionNumber) {
						result = true;
						return result;
					}

					// a higher current part decides that the latest version is not newer
					if (latestVerisonNumber < currentVersionNumber) {
						return result;
					}
				}
			} catch (Exception e) {
				if (AppConfig.verboseLogging) {
					DebugLog.logException(e);
				}
			}
		}

		return result;
	}

	/**
	 * Load upgrade state
	 */
	private void loadUpgradeState(Context context) {
		try {
			final SharedPreferences prefs = getUpgradePrefs(context);
			
			// Missing keys give an empty latest version, notViewTime 0, no upgrade and view mode
			// NONE. If the preferences cannot be read, the fields keep their previous values.
			latestVersion = prefs.getString(LATEST_VERSION_KEY, "");
			notViewTime     = prefs.getLong(NOT_VIEW_KEY, 0);
			upgradeExists    = prefs.getBoolean(EXIST_KEY, false);
			viewMode   = prefs.getString(VIEW_MODE_KEY, VIEW_MODE_NONE);
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				DebugLog.logException(e);
			}
		}
	}

	/**
	 * Get view mode.
	 *
	 * @param context	the app context.
	 */
	private String getViewMode(Context context) {
		if (viewMode == null) {
			this.loadUpgradeState(context);
		}

		return viewMode;
	}

	/**
	 * Update upgrade state
	 * @param upgradeFlag 		( Y, N )
	 * @param upgradeVersion	the upgrade version string.
	 * @param updateHilight 	true to set the view mode to VIEW, false to reset it to NONE.
	 */
	public final boolean updateUpgradeState(Context context, char upgradeFlag, String upgradeVersion, boolean updateHilight) {
		try {
			final SharedPreferences prefs = getUpgradePrefs(context);
			if (prefs == null) return false;

			final SharedPreferences.Editor editor = prefs.edit();
			// Only 'Y' counts as an upgrade; any other character clears the flag and the view
			// mode.
			if (upgradeFlag == 'Y') { // 업그레이드 가능
				editor.putBoolean(EXIST_KEY, true);
				
				// A null or empty version sets the flag but leaves the stored version and view
				// mode unchanged.
				if (upgradeVersion != null && upgradeVersion.length() > 0) {
					// 기존 버전과 신규 버전이 다를 경우
					String oldVersion = getLatestVersion(context);
					if (oldVersion == null || !oldVersion.equals(upgradeVersion)) {
						editor.putString(LATEST_VERSION_KEY, upgradeVersion);
					}
						
					if (updateHilight == true) {
						// 업데이트 최신 버전을 현재 보고 있는 상태
						String currentMode = getViewMode(context);
						// A mode equal to upgradeVersion was written by saveViewMode and marks
						// this version as already seen, so it is kept. Any older version string is
						// replaced by VIEW.
						if (!currentMode.equals(VIEW_MODE_NONE)) {
							// 다른 모드
							if (currentMode.equals(VIEW_MODE_VIEW) || currentMode.equals(upgradeVersion) ) {
								// pass - VIEW 모드는 패스
							} else {
								// 최신 버전을 현재 보고 있지 않다면 업데이트
								editor.putString(VIEW_MODE_KEY, VIEW_MODE_VIEW);
							}
						} else {
							editor.putString(VIEW_MODE_KEY, VIEW_MODE_VIEW);
						}
					} else {
						// 현재 업데이트를 보고 있는 상태가 아닐 때	
						editor.putString(VIEW_MODE_KEY, VIEW_MODE_NONE);
					}
				}
				
			} else { // 업그레이드 불가
				editor.putBoolean(EXIST_KEY, false);
				editor.putString(VIEW_MODE_KEY, VIEW_MODE_NONE);
			}
			
			// One commit, so the flag, version and view mode are written together.
			editor.commit();
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				DebugLog.logException(e);
			}
		}
		
		this.loadUpgradeState(context);
		return true;
	}

	/**
	 * Mark not viewed.
	 *
	 * @param context	the app context.
	 */
	public final boolean markNotViewed(Context context) {
		try {
			final SharedPreferences prefs = getUpgradePrefs(context);
			if (prefs == null) return false;

			final SharedPreferences.Editor editor = prefs.edit();
			// Wall-clock millis; shouldShowUpgrade adds REMIND_INTERVAL_MILLIS to this value.
			editor.putLong(NOT_VIEW_KEY, System.currentTimeMillis());
			editor.commit();
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				DebugLog.logException(e);
			}
		}
		
		this.loadUpgradeState(context);
		return true;
	}

	/**
	 * Save the latest version as view mode.
	 *
	 * @param context	the app context.
	 */
	public final boolean saveViewMode(Context context) {
		try {
			final SharedPreferences prefs = getUpgradePrefs(context);
			if (prefs == null) return false;

			final SharedPreferences.Editor editor = prefs.edit();
			// Storing the version itself as the view mode stops shouldShowUpgrade, which needs
			// VIEW, and makes updateUpgradeState keep that mode for the same version.
			editor.putString(VIEW_MODE_KEY, this.getLatestVersion(context));
			editor.commit();
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				DebugLog.logException(e);
			}
		}
		
		this.loadUpgradeState(context);
		return true;
	}

	/**
	 * Get latest version from shared preferences, or the app version if none is stored. 
	 *
	 * @return the latest version.
	 */
	public final String getLatestVersion(Context context) {
		// Reloads only when no version is held in memory.
		if (latestVersion == null || "".equals(latestVersion)) {
			this.loadUpgradeState(context);
		}
		
		String appVersion = DeviceInfo.getAppVersionName(context);
		
		if (latestVersion != null && !"".equals(latestVersion)) {
			// When no version is stored, the installed app version is returned instead of an empty
			// string.
			return String.valueOf(latestVersion);
		} else {
			return appVersion;
		}
	}

	/**
	 * Check if there is update available.
	 *
	 * @param context	the app context.
	 * @return true if there is update available, else false.
	 */
	public final boolean isUpdateAvailable(Context context) {
		boolean result = false;
		
		if (latestVersion == null || "".equals(latestVersion)) {
			this.loadUpgradeState(context);
		}
		
		if (latestVersion != null && !"".equals(latestVersion)) {
			String currentVersion = DeviceInfo.getAppVersionName(context);
			if (currentVersion != null && !"".equals(currentVersion)) {
				result = isNewerVersion(currentVersion, latestVersion);
			}
		}
		
		return result;
	}

	/**
	 * Check if it should show upgrade balloon or not.
	 *
	 * @param context	the app context.
	 * @return true if should show balloon, else false.
	 */
	public final boolean shouldShowUpgrade(Context context) {
		boolean result = false;
		
		// -1 only before the first successful load.
		if (notViewTime == -1) {
			this.loadUpgradeState(context);
		}
		
		String viewMode = getViewMode(context);
		
		if (upgradeExists && (notViewTime == -1) && viewMode.equals(VIEW_MODE_VIEW)) {
			result = true;
			// Showing records the time, so the next showing waits a full interval.
			markNotViewed( context );
		} else {
			// show again once the remind interval since the last mark has passed.
			long reminDateMillis = notViewTime + REMIND_INTERVAL_MILLIS;
			
			// With notViewTime 0 (never marked) the deadline has always passed. Marked at T, the
			// balloon shows again once now exceeds T + 43,200,000.
			if (upgradeExists && (reminDateMillis < System.currentTimeMillis()) && viewMode.equals(VIEW_MODE_VIEW)) {
				result = true;				
				markNotViewed( context );
			} else {				
				result = false;
			}
		}
		
		return result;
	}
}
