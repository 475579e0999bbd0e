package com.drabenia.android.nateon.lib.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.log.DebugLog;

/**
 * Class for storing/retrieving data using shared preferences.
 *  
 */
public class PrefsBase {

	/**
	 * These match the file names the subclasses pass as literals; renaming one means changing both
	 * places.
	 */
	protected final String mdpPrefsName = "nate_mdp_info";
	protected final String globalPhoneIdPrefsName = "nate_global_phone_id_info";
	protected final String cacheInfoPrefsName = "nate_cache_info";
	protected final String loginPrefsName = "nate_login";
	protected final String loginPhonePrefsName = "nate_login_phone";
	protected final String upgradePrefsName = "nate_upgrade";
	protected final String mvoipPrefsName = "nate_mvoip";

	/** Constructor. */
	public PrefsBase() {
	}

	/**
	 * Get shared preferences object.
	 *
	 * @param context	the app context.
	 * @param name		the pref name.
	 * @return the shared preferences.
	 */
	protected static SharedPreferences getSharedPrefs(Context context, String name) {
		// Returns null for a null context or a null or empty name; callers check for null before
		// reading or editing.
		if (context != null && name != null && !"".equals(name)) {
			try {
				// MODE_PRIVATE restricts the file to this app.
				return context.getSharedPreferences(name, Context.MODE_PRIVATE);
			} catch (Exception e) {
				if (AppConfig.verboseLogging) {
					DebugLog.logException(e);
				}
			}
		}
		return null;
	}
}
