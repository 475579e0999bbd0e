package com.drabenia.android.nateon.trend.portalmini;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabenia.android.nateon.trend.portalmini.util.PortalLog;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All settings are stored as one JSON string in prefs file PREF_NAME. The key is the class name
 * with dots changed to underscores, e.g.
 * "com_drabenia_android_nateon_trend_portalmini_PortalSettings". Field names are the JSON keys, so
 * renaming a field loses its stored value.
 */
public final class PortalSettings {

	private static final String PREF_NAME = "prefNatePortalConfig";
	
	protected PortalApp app;
	
	protected int mainScreenIdx = 0;
	protected boolean autoRefresh = true;
	protected boolean onlyWifiRefresh = false;
	protected String weatherCode = "";
	

	/**
	 * Loads at once, so app must already be initialised and getContext must return non-null.
	 */
	PortalSettings(PortalApp app) {
		this.app = app;
		load();
	}

	public final int getMainScreenIdx() {
		return mainScreenIdx;
	}
	/**
	 * <pre>
	 * @param mainScreenIdx the mainScreenIdx to set
	 * </pre>
	 */
	private void setMainScreenIdx(int mainScreenIdx) {
		this.mainScreenIdx = mainScreenIdx;
		save();
	}
	/**
	 * <pre>
	 * @param app the app to set
	 * </pre>
	 */
	private void setApp(PortalApp app) {
		this.app = app;
		load();
	}
	/**
	 * <pre>
	 * @param weatherCode the weatherCode to set
	 * </pre>
	 */
	private void setWeatherCode(String weatherCode) {
		this.weatherCode = weatherCode;
		save();
	}
	/**
	 * <pre>
	 * @param autoRefresh the autoRefresh to set
	 * </pre>
	 */
	private void setAutoRefresh(boolean autoRefresh) {
		this.autoRefresh = autoRefresh;
		save();
	}
	/**
	 * <pre>
	 * @return the weatherCode
	 * </pre>
	 */
	private String getWeatherCode() {
		return weatherCode;
	}
	/**
	 * <pre>
	 * @param onlyWifiRefresh the onlyWifiRefresh to set
	 * </pre>
	 */
	private void setOnlyWifiRefresh(boolean onlyWifiRefresh) {
		this.onlyWifiRefresh = onlyWifiRefresh;
		save();
	}
	/**
	 * <pre>
	 * @return the autoRefresh
	 * </pre>
	 */
	private boolean isAutoRefresh() {
		return autoRefresh;
	}
	/**
	 * <pre>
	 * @return the onlyWifiRefresh
	 * </pre>
	 */
	private boolean isOnlyWifiRefresh() {
		return onlyWifiRefresh;
	}
	
	
	/**
	 * The write completes before the notify thread starts, so listeners run after the new values
	 * are stored.
	 */
	private void save() {
		// blocking 하게 저장한다
		PortalLog.logDebug("AppConfiguration.save..");
		doSave();
		// 변경 알림은 별도 스레드에서 수행
		PortalLog.logDebug("AppConfiguration.save : event dispatching..");
		new NotifyConfigThread(this.app, this).start();
		PortalLog.logDebug("AppConfiguration.save was completed");
	}
	
	// 변경 알림 없이 저장만 함
	private void saveWithoutNotify() {
		doSave();
	}
	
	private void doSave() {
		PortalLog.logDebug("AppConfiguration.doSave..");
		String clazz = this.getClass().getName().replaceAll("\\.", "_");
		// Only boolean, int and String fields are written, so app is skipped. The static PREF_NAME
		// is a String and is written too. On load, setting it fails and is silently skipped.
		Field[] fields = this.getClass().getDeclaredFields();
		int fieldCount = fields.length;

		JSONObject configData = new JSONObject();

		for (int i = 0; i < fieldCount; i++) {
			Class<?> ftype = fields[i].getType();
			try {
				if ("boolean".equals(ftype.getName())) { //토글 값들
					configData.put(fields[i].getName(), fields[i].getBoolean(this));
				} else if ("int".equals(ftype.getName())) { //index 값들(mainScreenIdx)
					configData.put(fields[i].getName(), fields[i].getInt(this));
				} else if ("java.lang.String".equals(ftype.getName())) { //weatherCode 등
					configData.put(fields[i].getName(), fields[i].get(this));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		
		PortalLog.logDebug("AppConfiguration.doSave..: PrefUtil.putString ..");
		SharedPreferences settings = this.app.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(clazz, configData.toString());
		// commit() writes synchronously, so callers of save block until it is stored.
		editor.commit();
		PortalLog.logDebug("AppConfiguration.doSave was completed");
	}

	private boolean load() {
		String clazz = this.getClass().getName().replaceAll("\\.", "_");
		
		SharedPreferences settings = this.app.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		JSONObject json = null;
		try {
			// If no entry is stored or it does not parse, json stays null. The method then returns
			// false and every field keeps its default.
			json = new JSONObject(settings.getString(clazz, ""));
		} catch (JSONException e) {
		}
		if (json != null) {

			Field[] fields = this.getClass().getDeclaredFields();
			int fieldCount = fields.length;
			Class<?> tmpType;
			for (int i = 0; i < fieldCount; i++) {
				tmpType = fields[i].getType();
				// 값이 없거나 설정할 수 없는 필드는 건너뜀
				try {
					if ("boolean".equals(tmpType.getName())) { //토글 값들
						fields[i].setBoolean(this, json.getBoolean(fields[i].getName()));
					} else if ("int".equals(tmpType.getName())) { //index 값들(mainScreenIdx)
						fields[i].setInt(this, json.getInt(fields[i].getName()));
					} else if ("java.lang.String".equals(tmpType.getName())) { //weatherCode 등
						fields[i].set(this, new String(json.getString(fields[i].getName())));
					}
				} catch (IllegalArgumentException e) {
				} catch (IllegalAccessException e) {
				} catch (JSONException e) {
				}
			}
			
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns null when nothing is stored or the text is not valid JSON.
	 */
	private JSONObject readSavedJson() {
		String clazz = this.getClass().getName().replaceAll("\\.", "_");
		
		SharedPreferences settings = this.app.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		JSONObject json = null;
		try {
			json = new JSONObject(settings.getString(clazz, ""));
		} catch (JSONException e) {
		}
		
		return json;
	}
	
	/**
	 * toString(overriding)
	 */
	@Override
	public final String toString() {
		StringBuffer buffer = new StringBuffer();

		buffer.append("mainScreenIdx=").append(this.mainScreenIdx);
		buffer.append(" | ");
		buffer.append("autoRefresh=").append(this.autoRefresh);	
		buffer.append(" | ");
		buffer.append("onlyWifiRefresh=").append(this.onlyWifiRefresh);
		buffer.append(" | ");
		buffer.append("strWeatherCode=").append(this.weatherCode);	
		buffer.append(" | ");
		
		return buffer.toString();
	}
}
