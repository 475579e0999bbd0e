/*
 * Keeps buddy-list settings in one shared-preferences store and mirrors them in fields, so the
 * getters need no disk read. Each public setter writes one key with commit() and then calls the
 * matching load method, so the cached field is refreshed from what was stored. Favorites are kept
 * as one string of ids joined by ';'. New buddies are kept as 'id:time' entries joined by ';'. The
 * instance is created once, with the context of the first getInstance call, and the constructor
 * loads every setting before the instance is returned.
 */
package com.drabenia.android.nateon.talklib.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.net.protocol.ParamCodec;
import com.drabenia.android.nateon.talklib.calendar.TalkShortcutUtils;
import com.drabenia.util.StringUtils;
import com.drabenia.util.TimeFormatter;

import java.util.HashMap;
import java.util.Iterator;

public class BuddyPreference {

	/**
	 * volatile so that the double-checked creation in getInstance hands other threads a fully
	 * constructed instance.
	 */
	protected static volatile BuddyPreference instance = null;

	/**
	 * ';' joins the entries of both stored lists. The char form is used for the last-character
	 * check before appending.
	 */
	private final String LIST_SEPARATOR = ";";
	private final char LIST_SEPARATOR_CHAR = ';';

	/**
	 * Separates an id from its added-at time inside a new-buddy entry, as in "abc:5000".
	 */
	private final String ENTRY_SEPARATOR = ":";

	private SharedPreferences preferences = null;
	/**
	 * Must match the literal used by the static getPreferences helper, so both refer to the same
	 * store.
	 */
	private final String prefName = "talk_buddy";

	public final static String CONTACT_UPLOAD = "contact_upload";
	public static final String BUDDY_AVAILABLE_ONLY = "buddy_available_only";
	public final static String BUDDY_SORT_TYPE = "buddy_sort_type";
	public final static String BUDDY_FAVORITES = "buddy_favorites";
	public final static String BUDDY_NEW = "buddy_new";

	private final static String CONTACT_UPLOAD_TIME = "contact_upload_time";
	private final static String CONTACT_NEXT_DOWN_TIME = "contact_next_down_time";
	/**
	 * Except newBuddies, which loads as null when its key is absent, these initial values equal
	 * the defaults loadSettings reads for missing keys and the values clearSettings writes back.
	 */
	private boolean contactUpload = true;
	private long contactUploadTime = -1;
	private long contactNextDownTime = -1;
	private String favoriteBuddies = "";
	private String newBuddies = "";
	private boolean availableOnly = true;
	private int sortType = 0;

	/**
	 * The unsynchronized check skips the lock once the instance exists. The second check inside
	 * the lock stops two threads that both saw null from building two instances. The context
	 * passed on later calls is ignored.
	 */
	public static BuddyPreference getInstance(Context context) {

		if (instance == null) {
			synchronized (BuddyPreference.class) {

				if (instance == null) {
					if (DebugLog.isLoggingEnabled()) DebugLog.logDebugInfo("reload BuddyPreference........");
					instance = new BuddyPreference(context);
				}
			}
		}

		return instance;
	}

	private BuddyPreference(Context context) {
		// Preferences are fetched before loadSettings because every load method leaves its fields
		// unchanged while preferences is null.
		preferences = TalkShortcutUtils.getPreferences(context, prefName);
		loadSettings(context);
	}

	/**
	 * Reads one list string and stores it in favoriteBuddies or newBuddies, depending on the key.
	 * Any other key is read and logged but assigned nowhere. A failure is logged and leaves both
	 * fields as they were.
	 */
	private void loadBuddies(String preferenceKey, String defaultValue) {

		try {
			if (preferences != null) {
				String value = preferences.getString(preferenceKey, defaultValue);

				if (BUDDY_FAVORITES.equals(preferenceKey)) {
					favoriteBuddies = value;
				} else if (BUDDY_NEW.equals(preferenceKey)) {
					newBuddies = value;
				}

				DebugLog.logTraceMessage("BuddyPreference loadBuddies : "
						+ preferenceKey + "..." + value);
			}
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage("BuddyPreference loadBuddies() : "
					+ preferenceKey + e);
		}
	}

	/**
	 * Writes the raw new-buddy string, null included. The return value is true even if the write
	 * threw.
	 */
	private boolean saveNewBuddies(String newBuddies) {

		try {
			// always true, so a null value is stored as well (used to clear the list)
			if (newBuddies != null || !"".equals(newBuddies)) {
				SharedPreferences.Editor editor = preferences.edit();

				editor.putString(BUDDY_NEW, newBuddies);
				editor.commit();
			}
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage("SettingPreference saveSetting()..."
					+ e.getMessage());
		}
		return true;
	}

	/**
	 * Stores the favorites string as given. Like saveNewBuddies, it returns true whether or not
	 * the write succeeded.
	 */
	private boolean saveFavoriteBuddies(String favoriteBuddies) {
		try {
			SharedPreferences.Editor editor = preferences.edit();

			editor.putString(BUDDY_FAVORITES, favoriteBuddies);
			editor.commit();
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage("SettingPreference saveSetting()..."
					+ e.getMessage());
		}

		return true;
	}

	/**
	 * Refreshes every cached field. Favorites default to "" and new buddies to null when their
	 * keys are absent.
	 */
	private void loadSettings(Context context) {
		loadContactUpload(context);
		loadAvailableOnly(context);
		loadSortType(context);
		reloadFavorites();
		loadBuddies(BUDDY_NEW, null);
	}

	/**
	 * Also loads both contact times, which is why the two time setters call this method to refresh
	 * their fields. A null context leaves all three fields unchanged.
	 */
	private void loadContactUpload(Context context) {

		try {
			if (context != null) {

				if (preferences != null) {
					contactUpload = preferences.getBoolean(CONTACT_UPLOAD,
							true);
					contactUploadTime = preferences.getLong(
							CONTACT_UPLOAD_TIME, -1);
					contactNextDownTime = preferences.getLong(
							CONTACT_NEXT_DOWN_TIME, -1);
				}
			}
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage("BuddyPreference loadContactUpload()..." + e);
		}
	}

	/**
	 * Appends an "id:now" entry to the new-buddy list unless the id is already present, in which
	 * case it returns false. Example: with "a:100" stored, adding b at time 200 gives
	 * "a:100;b:200".
	 */
	private boolean addNewBuddy(Context context, String buddyId) {

		boolean addResult = false;

		if (context != null && buddyId != null && !"".equals(buddyId)) {

			if (preferences == null) {
				return addResult;
			}

			String savedBuddies = null;

			try {
				savedBuddies = preferences.getString(BUDDY_NEW, null);
			} catch (Exception e) {
				if (DebugLog.isLoggingEnabled()) DebugLog.logException(e);

				return addResult;
			}

			try {
				// An empty or missing list starts fresh with a single entry and no leading
				// separator.
				if (savedBuddies == null || savedBuddies.length() == 0) {

					String saveBuddies = buddyId + ENTRY_SEPARATOR
							+ System.currentTimeMillis();
					saveNewBuddies(saveBuddies);
				} else {

					String[] strings = StringUtils.splitSafe(savedBuddies,
							LIST_SEPARATOR);

					// Duplicates are detected by the id part before ':' only, so an existing entry
					// keeps its original time.
					for (String str : strings) {

						String[] tmpStrings = StringUtils.splitSafe(str,
								ENTRY_SEPARATOR);
						if (tmpStrings != null) {
							if (tmpStrings != null && tmpStrings.length > 0) {
								if (buddyId.equals(tmpStrings[0])) {
									return addResult;
								}
							}
						}
					}

					StringBuilder favorites = new StringBuilder(savedBuddies);
					// Avoids doubling the separator when the stored string already ends with ';'.
					if (savedBuddies.charAt(savedBuddies.length() - 1) != LIST_SEPARATOR_CHAR) {
						favorites.append(LIST_SEPARATOR_CHAR);
					}
					favorites.append(buddyId).append(ENTRY_SEPARATOR)
							.append(System.currentTimeMillis());
					saveNewBuddies(favorites.toString());
				}

				// Reloads so the cached newBuddies field matches the string just written.
				loadBuddies(BUDDY_NEW, null);

				addResult = true;

			} catch (Exception e) {
				if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage("BuddyPreference addNewBuddy()..." + e.getMessage());

				// On failure, the string read at the start is written back and reloaded, undoing a
				// partial write.
				saveNewBuddies(savedBuddies);
				loadBuddies(BUDDY_NEW, null);
			}

		}

		return addResult;
	}

	private void reloadFavorites() {
		loadBuddies(BUDDY_FAVORITES, "");
	}

	private void loadAvailableOnly(Context context) {

		try {
			if (context != null) {

				if (preferences != null) {
					availableOnly = preferences.getBoolean(BUDDY_AVAILABLE_ONLY, true);
					DebugLog.logTraceMessage("BuddyPreference loadAvailableOnly............" + availableOnly);
				}
			}
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage("BuddyPreference loadAvailableOnly()..." + e);
		}
	}

	private void reloadNewBuddies() {
		loadBuddies(BUDDY_NEW, null);
	}

	private void loadSortType(Context context) {

		try {
			if (context != null) {

				if (preferences != null) {
					sortType = preferences.getInt(BUDDY_SORT_TYPE, 0);
					DebugLog.logTraceMessage("BuddyPreference loadSortType............" + sortType);
				}
			}
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage("BuddyPreference loadSortType()..." + e);
		}
	}

	/**
	 * Opens the same store as the instance field, by the same name that prefName holds.
	 */
	private static SharedPreferences getPreferences(Context context) {
		return TalkShortcutUtils.getPreferences(context, "talk_buddy");
	}

	/**
	 * Clears favorites by storing an empty string, then reloads the cache. Returns false for a
	 * null context or missing preferences.
	 */
	private boolean removeAllFavoriteBuddies(Context context) {

		boolean removed = false;

		if (context != null) {

			if (preferences == null) {
				return removed;
			}

			try {

				saveFavoriteBuddies("");
				reloadFavorites();
				removed = true;

			} catch (Exception e) {
				if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage("BuddyPreference removeAllFavoriteBuddies()..." + e);
			}

		}
		return removed;
	}

	private boolean removeAllNewBuddies(Context context) {

		boolean removed = false;

		if (context != null) {

			if (preferences == null) {
				return removed;
			}

			try {

				// Passing null clears the stored list. loadBuddies then sets the cached field to
				// null, its default for this key.
				saveNewBuddies(null);

				loadBuddies(BUDDY_NEW, null);
				removed = true;

			} catch (Exception e) {
				if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage("BuddyPreference removeAllNewBuddies()..."
						+ e.getMessage());
			}
		}
		return removed;
	}

	public final boolean isContactUpload() {
		return contactUpload;
	}

	/**
	 * The setters follow one pattern: commit the new value, then reload the cached field. A failed
	 * write is only logged. Because the load methods catch their own exceptions, the result is
	 * true whenever preferences exist.
	 */
	public final boolean setSortType(Context context, int sortType) {

		boolean result = false;

		if (DebugLog.isLoggingEnabled()) DebugLog.logTraceMessage("BuddyPreference.setSortType 정보 변경 value:" + sortType);

		if (preferences != null) {

			try {

				SharedPreferences.Editor editor = preferences.edit();

				editor.putInt(BUDDY_SORT_TYPE, sortType);
				editor.commit();

			} catch (Exception e) {
				if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage("BuddyPreference saveSortType()..." + e.getMessage());
			}

			try {
				loadSortType(context);
				result = true;
			} catch (Exception e) {
				if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage("BuddyPreference setSortType()..." + e.getMessage());
			}
		}

		return result;
	}

	/**
	 * Refreshes through loadContactUpload, which reloads this time along with the other contact
	 * fields.
	 */
	public final boolean setContactUploadTime(Context context, long time) {

		boolean result = false;

		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logTraceMessage("BuddyPreference 주소록친구 업로드한 시간 설정=" + time + "==>"
					+ TimeFormatter.formatMillis(time));
		}

		if (preferences != null) {

			try {

				SharedPreferences.Editor editor = preferences.edit();

				editor.putLong(CONTACT_UPLOAD_TIME, time);
				editor.commit();

			} catch (Exception e) {
				if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage("BuddyPreference setContactUploadTime()..." + e.getMessage());
			}

			try {
				loadContactUpload(context);
				result = true;
			} catch (Exception e) {
				if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage("BuddyPreference setContactUploadTime()..." + e.getMessage());
			}
		}

		return result;
	}

	/**
	 * Checks the cached favorites string, not the stored one, so the answer reflects the last
	 * load. A null or empty id gives false.
	 */
	public final boolean isFavoriteBuddy(Context context, String buddyId) {

		boolean result = false;

		if (context != null && buddyId != null && !"".equals(buddyId)) {
			try {
				String[] strings = getFavoriteBuddies();

				if (strings != null && strings.length != 0) {
					for (String str : strings) {
						if (buddyId.equals(str)) {
							return true;
						}
					}
				}
			} catch (Exception e) {
				if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage("BuddyPreference isMatchedBuddy()..." + e.getMessage());
				return result;
			}
		}
		return result;
	}

	/**
	 * Replaces the whole stored new-buddy list with the map's entries, written as "id:time" pairs
	 * joined by ';'. Entry order follows HashMap iteration, so it can differ from the order of
	 * insertion. An empty map stores an empty string. A null map or context writes nothing and
	 * returns false.
	 */
	public final boolean saveNewBuddies(Context context,
			HashMap<String, Long> newBuddyHashMap) {

		boolean result = false;

		if (context != null && newBuddyHashMap != null) {

			if (preferences == null)
				return result;

			String savedBuddies = null;

			try {
				savedBuddies = preferences.getString(BUDDY_NEW, null);
			} catch (Exception e) {
				return result;
			}

			try {

				StringBuilder builder = new StringBuilder();

				if (newBuddyHashMap != null && newBuddyHashMap.size() > 0) {
					Iterator<String> iterator = newBuddyHashMap.keySet()
							.iterator();

					while (iterator.hasNext()) {
						// The separator goes before every entry except the first, so the string
						// never starts or ends with ';'. Example: {a=100, b=200} gives
						// "a:100;b:200" or "b:200;a:100".
						if (builder.length() > 0) {
							builder.append(LIST_SEPARATOR);
						}

						String key = iterator.next();
						final Long time = newBuddyHashMap.get(key);
						builder.append(key).append(ENTRY_SEPARATOR)
								.append(time);
					}

				}

				saveNewBuddies(builder.toString());
				loadBuddies(BUDDY_NEW, null);

				result = true;
			} catch (Exception e) {
				if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage("BuddyPreference saveNewBuddies()..." + e.getMessage());
				// If building or saving the new string fails, the string read before the rewrite
				// is restored.
				saveNewBuddies(savedBuddies);
				loadBuddies(BUDDY_NEW, null);
			}

		}

		return result;

	}

	public final boolean setUploadContact(Context context, boolean enable) {

		boolean result = false;

		if (DebugLog.isLoggingEnabled()) DebugLog.logTraceMessage("BuddyPreference.setUploadContact 주소록 정보 변경 value:"
				+ enable);

		if (preferences != null) {

			try {

				SharedPreferences.Editor editor = preferences.edit();

				editor.putBoolean(CONTACT_UPLOAD, enable);
				editor.commit();

			} catch (Exception e) {
				if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage("BuddyPreference saveContactUpload()..." + e.getMessage());
			}

			try {
				loadContactUpload(context);
				result = true;
			} catch (Exception e) {
				if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage("BuddyPreference setUploadContact()..." + e.getMessage());
			}
		}
		return result;
	}

	public final long getContactUploadTime() {

		if (DebugLog.isLoggingEnabled()) DebugLog.logTraceMessage("BuddyPreference 저장해놓은 주소록친구 업로드했던 시간="
				+ contactUploadTime + "==>"
				+ TimeFormatter.formatMillis(contactUploadTime));

		return contactUploadTime;
	}

	/**
	 * Parses the cached new-buddy string and keeps entries whose time is positive and at most 24
	 * hours (86,400,000 ms) old. It then writes the kept set back, so expired entries are dropped
	 * from storage as a side effect. Example: at a current time of 90,000,000, the entry
	 * "a:2000000" is 88,000,000 ms old and is dropped.
	 */
	public final HashMap<String, Long> getNewBuddies(Context context) {

		HashMap<String, Long> newBuddies = null;

		if (this.newBuddies != null && !"".equals(this.newBuddies)) {

			String[] strings = StringUtils.splitSafe(this.newBuddies,
					LIST_SEPARATOR);

			if (strings != null) {
				int size = strings.length;

				if (size > 0) {
					newBuddies = new HashMap<String, Long>();

					final long currTime = System.currentTimeMillis();

					for (int i = 0; i < size; i++) {

						// Entries without a ':' part, or whose time does not come out positive,
						// are skipped rather than failing the whole parse.
						String[] temp = strings[i].split(ENTRY_SEPARATOR);
						if (temp != null && temp.length >= 2) {

							long longTime = ParamCodec.parseLongOr(temp[1], 0);

							if (longTime > 0) {
								long diffTime = currTime - longTime;

								// keep only entries added within the last 24 hours
								if (diffTime <= 1000 * 60 * 60 * 24) {
									newBuddies.put(temp[0], longTime);
								}
							}
						}
					}
				}
			}
		}

		// The map is null only when the cached string is empty, and then nothing is written. A map
		// emptied by expiry is saved as an empty string.
		saveNewBuddies(context, newBuddies);

		return newBuddies;
	}

	/**
	 * Reloads through loadContactUpload, which also reads this key.
	 */
	public final boolean setContactNextDownTime(Context context,
			long nextDownTime) {

		boolean result = false;

		if (DebugLog.isLoggingEnabled()) DebugLog.logTraceMessage("BuddyPreference 다음 주소록친구 다운로드할 시간 설정="
				+ nextDownTime + "==>"
				+ TimeFormatter.formatMillis(nextDownTime));

		if (preferences != null) {

			try {

				SharedPreferences.Editor editor = preferences.edit();

				editor.putLong(CONTACT_NEXT_DOWN_TIME, nextDownTime);
				editor.commit();

			} catch (Exception e) {
				if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage("BuddyPreference setContactDownloadTime()..."
						+ e.getMessage());
			}

			try {
				loadContactUpload(context);
				result = true;
			} catch (Exception e) {
				if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage("BuddyPreference setContactDownloadTime()..."
						+ e.getMessage());
			}
		}
		return result;
	}

	/**
	 * Goes through getNewBuddies, so each check also prunes expired entries from storage. Only
	 * entries from the last 24 hours count as new.
	 */
	public final boolean isNewBuddy(Context context, String buddyId) {

		boolean result = false;

		if (context != null && buddyId != null && !"".equals(buddyId)) {
			try {
				HashMap<String, Long> newBuddies = getNewBuddies(context);

				if (newBuddies != null && newBuddies.size() != 0) {

					if (newBuddies != null && newBuddies.size() > 0) {
						Iterator<String> keys = newBuddies.keySet().iterator();

						while (keys.hasNext()) {
							String key = keys.next();

							if (buddyId.equals(key)) {
								return true;
							}
						}

					}

				}
			} catch (Exception e) {
				if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage("BuddyPreference isMatchedBuddy()..."
						+ e.getMessage());
				return result;
			}
		}
		return result;
	}

	public final long getContactNextDownTime() {

		if (DebugLog.isLoggingEnabled()) DebugLog.logTraceMessage("BuddyPreference 저장해놓은 다음 주소록친구 다운로드할 시간="
				+ contactNextDownTime + "==>"
				+ TimeFormatter.formatMillis(contactNextDownTime));

		return contactNextDownTime;
	}

	/**
	 * Writes the default of every key in one commit, then reloads all cached fields. Putting null
	 * for BUDDY_NEW removes that key, as Editor.putString does for a null value.
	 */
	public final void clearSettings(Context context) {

		try {
			if (preferences == null) {
				return;
			}

			try {
				SharedPreferences.Editor editor = preferences.edit();

				editor.putBoolean(CONTACT_UPLOAD, true);
				editor.putLong(CONTACT_UPLOAD_TIME, -1);
				editor.putLong(CONTACT_NEXT_DOWN_TIME, -1);
				editor.putBoolean(BUDDY_AVAILABLE_ONLY, true);
				editor.putInt(BUDDY_SORT_TYPE, 0);
				editor.putString(BUDDY_FAVORITES, "");
				editor.putString(BUDDY_NEW, null);

				editor.commit();

			} catch (Exception e) {
				if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage("SettingPreference saveSettingAll()..." + e.getMessage());
			}

			loadSettings(context);

		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage("SettingPreference clearSettingInfo()..." + e.getMessage());
		}
	}

	/**
	 * Appends the id to the ';'-joined favorites unless it is already listed, in which case it
	 * returns false. Example: stored "a;b" plus c gives "a;b;c". Stored "a;b;" also gives "a;b;c",
	 * because of the trailing-separator check.
	 */
	public final boolean addFavoriteBuddy(Context context, String buddyId) {

		boolean addResult = false;

		if (context != null && buddyId != null && !"".equals(buddyId)) {

			if (preferences == null) {
				return addResult;
			}

			String favoriteStr = null;

			try {
				favoriteStr = preferences.getString(BUDDY_FAVORITES, "");
			} catch (Exception e) {
				return addResult;
			}

			try {
				if (favoriteStr == null || favoriteStr.length() == 0) {
					saveFavoriteBuddies(buddyId);
				} else {
					String[] strings = StringUtils.splitSafe(favoriteStr,
							LIST_SEPARATOR);

					for (String str : strings) {
						if (buddyId.equals(str)) {
							return addResult;
						}
					}

					StringBuilder favorites = new StringBuilder(favoriteStr);
					if (favoriteStr.charAt(favoriteStr.length() - 1) != LIST_SEPARATOR_CHAR) {
						favorites.append(LIST_SEPARATOR_CHAR);
					}
					favorites.append(buddyId);
					saveFavoriteBuddies(favorites.toString());
				}

				reloadFavorites();
				addResult = true;

			} catch (Exception e) {
				if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage("BuddyPreference addFavoriteBuddy()..." + e.getMessage());

				// On failure, the string read at the start is written back and reloaded.
				saveFavoriteBuddies(favoriteStr);
				reloadFavorites();
			}
		}
		return addResult;
	}

	public final boolean isAvailableOnly() {
		return availableOnly;
	}

	/**
	 * Always stores false; there is no parameter for the value. In this class, only clearSettings
	 * writes the flag back to true.
	 */
	public final boolean setAvailableOnly(Context context) {
		boolean result = false;

		if (DebugLog.isLoggingEnabled()) DebugLog.logTraceMessage("BuddyPreference.setAvailableOnly 정보 변경 value:false");

		if (preferences != null) {

			try {

				SharedPreferences.Editor editor = preferences.edit();

				editor.putBoolean(BUDDY_AVAILABLE_ONLY, false);
				editor.commit();

			} catch (Exception e) {
				if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage("BuddyPreference saveAvailableOnly()..." + e.getMessage());
			}

			try {
				loadAvailableOnly(context);
				result = true;
			} catch (Exception e) {
				if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage("BuddyPreference setAvailableOnly()..." + e.getMessage());
			}
		}

		return result;
	}

	/**
	 * Rebuilds the favorites string without the entries equal to buddy and without empty entries.
	 * A separator follows each kept entry except the one at the last index, so removing the final
	 * id leaves a trailing ';'. Example: "a;b;c" minus c gives "a;b;". addFavoriteBuddy checks for
	 * that trailing ';' before appending.
	 */
	public final boolean removeFavoriteBuddy(Context context, String buddy) {

		boolean removed = false;

		if (context != null && buddy != null) {

			if (preferences == null) {
				return removed;
			}

			String favoriteStr = null;

			try {
				favoriteStr = preferences.getString(BUDDY_FAVORITES, "");
			} catch (Exception e) {
				return removed;
			}

			try {

				if (favoriteStr != null && favoriteStr.length() > 0) {

					String[] strings = StringUtils.splitSafe(favoriteStr,
							LIST_SEPARATOR);

					if (strings != null) {

						StringBuilder favoriteBuilder = new StringBuilder();

						int len = strings.length;
						for (int i = 0; i < len; i++) {
							if (strings[i] != null && strings[i] != ""
									&& strings[i].length() != 0) {

								if (!strings[i].equals(buddy)) {
									favoriteBuilder.append(strings[i]);

									if (i < len - 1) {
										favoriteBuilder
												.append(LIST_SEPARATOR);
									}
								}
							}
						}

						// A list emptied by the removal is stored as "".
						if (favoriteBuilder.toString().length() > 0) {
							saveFavoriteBuddies(favoriteBuilder.toString());
						} else {
							saveFavoriteBuddies("");
						}
					}
				}

				reloadFavorites();
				removed = true;

			} catch (Exception e) {
				if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage("BuddyPreference removeFavoriteBuddy()..." + e.getMessage());

				saveFavoriteBuddies(favoriteStr);
				reloadFavorites();
			}
		}
		return removed;
	}

	public final int getSortType() {
		return sortType;
	}

	/**
	 * Drops every entry whose id part before ':' equals buddyId and rejoins the rest with ';' only
	 * between kept entries. Example: "a:1;b:2" minus a gives "b:2". Removing the last entry stores
	 * "" rather than null.
	 */
	public final boolean removeNewBuddy(Context context, String buddyId) {

		boolean removed = false;

		if (context != null && buddyId != null) {

			if (preferences == null) {
				return removed;
			}

			String savedBuddies = null;

			try {
				savedBuddies = preferences.getString(BUDDY_NEW, null);
			} catch (Exception e) {
				return removed;
			}

			try {

				if (savedBuddies != null && savedBuddies.length() > 0) {

					String[] strings = StringUtils.splitSafe(savedBuddies,
							LIST_SEPARATOR);

					if (strings != null) {

						StringBuilder buddyBuilder = new StringBuilder();

						int len = strings.length;
						for (int i = 0; i < len; i++) {
							if (strings[i] != null
									&& !buddyId.equals(strings[i].split(ENTRY_SEPARATOR)[0])) {

								if (buddyBuilder.length() > 0) {
									buddyBuilder.append(LIST_SEPARATOR);
								}
								buddyBuilder.append(strings[i]);
							}
						}

						saveNewBuddies(buddyBuilder.toString());

					}
				}

				loadBuddies(BUDDY_NEW, null);
				removed = true;

			} catch (Exception e) {
				if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage("BuddyPreference removeFavoriteBuddy()..."
						+ e.getMessage());

				saveNewBuddies(savedBuddies);
				loadBuddies(BUDDY_NEW, null);
			}
		}
		return removed;
	}

	/**
	 * Splits the cached field, so the result reflects the last load or save rather than a fresh
	 * read of storage.
	 */
	public final String[] getFavoriteBuddies() {
		return StringUtils.splitSafe(favoriteBuddies, LIST_SEPARATOR);
	}

}
