package com.drabenia.android.nateon.lib.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.log.DebugLog;

import java.util.HashMap;

/**
 * Class for storing/retrieving cache count using shared preferences.
 *  
 */
public class CacheStore extends PrefsBase {

	/**
	 * One Integer per cache key, -1 where nothing has been saved. loadCounts replaces the whole
	 * map rather than editing it in place.
	 */
	protected HashMap counts = null;

	public static final String GROUP_CACHE_KEY = "GroupCache";
	public static final String BUDDY_CACHE_KEY = "BuddyCache";
	public static final String MVOIP_CACHE_KEY = "MvoipCache";
	public static final String BATCH_CACHE_KEY = "BatchCache";

	protected static CacheStore instance = null;
	
	/**
	 * Gets the CacheStore instance. 
	 *
	 * @return the CacheStore instance.
	 */
	public static CacheStore getInstance(Context context) {
		// The context passed on the first call is the one used for the initial load; later calls
		// ignore their context here.
		if (instance == null) {
			synchronized(CacheStore.class) {
				if (instance == null) {
					instance = new CacheStore(context);
				}
			}
		}
		return instance;
	}
	
	/** Constructor. */
	private CacheStore(Context context) {
		super();
		this.loadCounts(context);
	}

	/**
	 * Get shared preferences object.
	 *
	 * @return the shared preferences.
	 */
	private static SharedPreferences getCachePrefs(Context context) {
		return getSharedPrefs(context, "nate_cache_info");
	}

	/**
	 * Load cache counts.
	 */
	private void loadCounts(Context context) {
		// Filled in a new map and assigned at the end even if reading throws, so keys not reached
		// by then are absent.
		HashMap newCounts = new HashMap();

		try {
			final SharedPreferences prefs = getCachePrefs(context);
			if (prefs != null) {
				// group cache
				newCounts.put(GROUP_CACHE_KEY, 
					prefs.getInt(GROUP_CACHE_KEY, -1));
				
				// buddy cache
				newCounts.put(BUDDY_CACHE_KEY, 
					prefs.getInt(BUDDY_CACHE_KEY, -1));
				
				// mvoip cache
				newCounts.put(MVOIP_CACHE_KEY, 
					prefs.getInt(MVOIP_CACHE_KEY, -1));
				
				// batch cache
				newCounts.put(BATCH_CACHE_KEY, 
					prefs.getInt(BATCH_CACHE_KEY, -1));
			}
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				DebugLog.logException(e);
			}
		}
		
		counts = newCounts;
	}
	
	/**
	 * Set batch cache.
	 *
	 * @param batchCache 	the batch cache.
	 */
	public final boolean setBatchCache(Context context, int batchCache) {
		boolean saved = false;
		try {
			final SharedPreferences prefs = getCachePrefs(context);
			if (prefs == null) return false;
			// A negative batchCache leaves the stored value untouched, so -1 can be passed to skip
			// it.
			final SharedPreferences.Editor editor = prefs.edit();

			// batch cache
			if (batchCache >= 0)
				editor.putInt(BATCH_CACHE_KEY, batchCache);
			
			// save cache
			saved = editor.commit();
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				DebugLog.logException(e);
			}
		}
		
		// The reload below assigns a new map, so the getters show what was committed, including
		// counts this call left alone.

		// reload
		this.loadCounts(context);
		return saved;
	}

	/**
	 * Save cache counts.
	 *
	 * @param groupCache 	the group cache.
	 * @param buddyCache 	the buddy cache.
	 * @param mvoipCache 	the mvoip cache.
	 */
	public final boolean setCacheCounts(Context context, int groupCache, int buddyCache, int mvoipCache) {
		boolean saved = false;
		try {
			final SharedPreferences prefs = getCachePrefs(context);
			if (prefs == null) return false;
			// Each negative argument keeps its stored count; e.g. (ctx, 5, -1, 0) writes group 5
			// and mvoip 0 and leaves buddy as it was.
			final SharedPreferences.Editor editor = prefs.edit();

			// group cache
			if (groupCache >= 0)
				editor.putInt(GROUP_CACHE_KEY, groupCache);
			
			// buddy cache
			if (buddyCache >= 0)
				editor.putInt(BUDDY_CACHE_KEY, buddyCache);
			
			// mvoip cache
			if (mvoipCache >= 0)
				editor.putInt(MVOIP_CACHE_KEY, mvoipCache);
			
			// save cache
			saved = editor.commit();
		} catch (Exception e) {
			if (AppConfig.verboseLogging) {
				DebugLog.logException(e);
			}
		}
		
		// reload; loadCounts assigns a new map
		this.loadCounts(context);
		return saved;
	}
	
	/**
	 * Gets group cache.
	 *
	 * @return the group cache.
	 */
	public final int getGroupCache(Context context) {
		// Reloads only when the map was never built. The cast unboxes the stored Integer, where -1
		// means never saved.
		if (counts == null)
			this.loadCounts(context);
		
		return (Integer)this.counts.get(GROUP_CACHE_KEY);
	}

	/**
	 * Gets buddy cache.
	 *
	 * @return the buddy cache.
	 */
	public final int getBuddyCache(Context context) {
		if (counts == null)
			this.loadCounts(context);
		
		return (Integer)this.counts.get(BUDDY_CACHE_KEY);
	}
	
	/**
	 * Gets mvoip cache.
	 *
	 * @return the mvoip cache.
	 */
	public final int getMvoipCache(Context context) {
		if (counts == null)
			this.loadCounts(context);
		
		return (Integer)this.counts.get(MVOIP_CACHE_KEY);
	}

	/**
	 * Gets batch cache.
	 *
	 * @return the batch cache.
	 */
	public final int getBatchCache(Context context) {
		if (counts == null)
			this.loadCounts(context);
		
		return (Integer)this.counts.get(BATCH_CACHE_KEY);
	}
}
