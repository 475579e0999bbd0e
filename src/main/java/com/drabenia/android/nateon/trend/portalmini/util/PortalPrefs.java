/*
 * Reads and writes string values in one private SharedPreferences file named by PREF_NAME. Helpers
 * also parse a stored value as a JSON object or array. A missing key reads as the empty string.
 */
package com.drabenia.android.nateon.trend.portalmini.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PortalPrefs {
	
	public static final String PREF_NAME = "prefNatePortal"; // 파일명
	public static final String READ_NOTICE_IDS_KEY = "KEY_READ_NOTICE_IDS";
	
	
	public static String getString(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}
	

	public static boolean putString(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		// commit writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}
	
	
	private static void removeKey(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		sp.edit().remove(key).commit();
	}
	
	
	private static JSONObject getJsonObject(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String tmpStr = sp.getString(key, "");
		
		JSONObject tmpJsonHdr = null;
		try {
			// A missing key yields "", which JSONObject rejects. Both missing and malformed values
			// therefore return null.
			tmpJsonHdr = new JSONObject(tmpStr);
		} catch (JSONException e) {
		}
		return tmpJsonHdr;
	}
	
	
	private static JSONArray getJsonArray(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String tmpStr = sp.getString(key, "");
		
		JSONArray tmpJsonHdr = null;
		try {
			// As with getJsonObject, missing text or text that is not a JSON array gives null.
			tmpJsonHdr = new JSONArray(tmpStr);
		} catch (JSONException e) {
		}
		return tmpJsonHdr;
	}

}
