package com.drabenia.android.nateon.lib.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.log.DebugLog;

/**
 * Class for storing/retrieving mdp data using shared preferences.
 *  
 */
public class MdpStore extends PrefsBase {

	/**
	 * Keys in the nate_mdp_info file; the static methods use the same text as literals.
	 */
	protected final String mdpIpInfoKey = "mdp_ip_info";
	protected final String mdpPortInfoKey = "mdp_port_info";

	protected static MdpStore instance = null;
	/**
	 * Keys in the separate phone id file, independent of the mdp_ip_info entries.
	 */
	public static final String MDP_IP_PHONE_ID_KEY = "mdpip";
	public static final String MDP_PORT_PHONE_ID_KEY = "mdpport";
	
	/**
	 * Gets the MdpStore instance. 
	 *
	 * @return the MdpStore instance.
	 */
	public static MdpStore getInstance() {
		// Holds no state and needs no context; all data access goes through static methods.
		if (instance == null) {
			synchronized(MdpStore.class) {
				if (instance == null) {
					instance = new MdpStore();
				}
			}
		}
		return instance;
	}

	/**
	 * Get shared preferences object for mdp.
	 *
	 * @param context	the app context.
	 * @return the shared preferences.
	 */
	private static SharedPreferences getMdpPrefs(Context context) {
		return getSharedPrefs(context, "nate_mdp_info");
	}

	/**
	 * Get shared preferences object for phone id.
	 *
	 * @param context	the app context.
	 * @return the shared preferences.
	 */
	private static SharedPreferences getPhoneIdPrefs(Context context) {
		return getSharedPrefs(context, "nate_global_phone_id_info");
	}

	/**
	 * Clear mdp information stored in shared preferences.
	 *
	 * @param context	the app context.
	 */
	public static boolean clearMdpInfo(Context context) {
		try {
			final SharedPreferences prefs = getMdpPrefs(context);
			if (prefs == null) return false;

			final SharedPreferences.Editor editor = prefs.edit();
			// Removes only these two keys. The phone id mdp entries live in another file and are
			// left untouched.
			editor.remove("mdp_ip_info");
			editor.remove("mdp_port_info");
			if (!editor.commit()) return false;
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				DebugLog.logException(e);
			}
			return false;
		}
		
		return true;
	}

	/**
	 * Save mdp information to shared preferences.
	 *
	 * @param context	the app context.
	 * @param ip		the mdp ip.
	 * @param port		the mdp port.
	 */
	public static boolean saveMdpInfo(Context context, String ip, int port) {
		// The ip and port are written as given, negative port included, unlike savePhoneIdMdpInfo.
		try {
			final SharedPreferences prefs = getMdpPrefs(context);
			if (prefs == null) return false;

			final SharedPreferences.Editor editor = prefs.edit();
			editor.putString("mdp_ip_info", ip);
			editor.putInt("mdp_port_info", port);
			if (!editor.commit()) return false;
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				DebugLog.logException(e);
			}
			return false;
		}
		
		return true;
	}

	/**
	 * Reads the mdp ip from shared preferences.
	 *
	 * @param context	the app context.
	 * @return the stored ip, or null.
	 */
	public static String getMdpIp(Context context) {
		try {
			final SharedPreferences prefs = getMdpPrefs(context);
			if (prefs != null) {
				return prefs.getString("mdp_ip_info", null);
			}
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				DebugLog.logException(e);
			}
		}
		return null;
	}

	/**
	 * Reads the mdp port from shared preferences.
	 *
	 * @param context	the app context.
	 * @return the stored port, or -1.
	 */
	public static int getMdpPort(Context context) {
		try {
			final SharedPreferences prefs = getMdpPrefs(context);
			if (prefs != null) {
				return prefs.getInt("mdp_port_info", -1);
			}
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				DebugLog.logException(e);
			}
		}

		return -1;
	}

	/**
	 * Saves global phone id mdp information into shared preferences.
	 *
	 * @param context	the app context.
	 * @param mdpIp 	the mdp ip.
	 * @param mdpPort 	the md port.
	 */
	public static boolean savePhoneIdMdpInfo(Context context, String mdpIp, int mdpPort) {
		try {
			final SharedPreferences prefs = getPhoneIdPrefs(context);
			if (prefs == null) return false;

			// A null or empty ip, or a negative port, keeps the stored value, so either one can be
			// updated alone.
			final SharedPreferences.Editor editor = prefs.edit();			
			// save valid value
			if (mdpIp != null && mdpIp.length() > 0)
				editor.putString(MdpStore.MDP_IP_PHONE_ID_KEY, mdpIp);
			
			if (mdpPort >= 0)
				editor.putInt(MdpStore.MDP_PORT_PHONE_ID_KEY, mdpPort);
			
			// save phone id mdp info
			if (!editor.commit()) return false;
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				DebugLog.logException(e);
			}
			return false;
		}
		return true;
	}

	/**
	 * Gets phone id mdp ip and port from shared preferences.
	 *
	 * @param context	the app context.
	 * @return the array containing mdp ip and port.
	 */
	public static String[] getPhoneIdMdpInfo(Context context) {
		// Both entries stay null if the preferences cannot be read. Otherwise a missing ip gives
		// null and a missing port gives "-1".
		String mdpIpAndPort[] = new String[2];
		
		try {
			final SharedPreferences prefs = getPhoneIdPrefs(context);
			if (prefs != null) {
				mdpIpAndPort[0] = prefs.getString(MdpStore.MDP_IP_PHONE_ID_KEY, null);
				// The port is returned as text, e.g. 8080 becomes "8080".
				mdpIpAndPort[1] = String.valueOf(prefs.getInt(MdpStore.MDP_PORT_PHONE_ID_KEY, -1));
			}
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				DebugLog.logException(e);
			}
		}
		
		return mdpIpAndPort;
	}

	/**
	 * Instances are meant to come from getInstance.
	 */
	protected MdpStore()
	{
	}
}
