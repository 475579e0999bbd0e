/*
 * Holds one weather entry as five strings (region, weather code, weather name, temperature and
 * url), all starting empty. sameAs returns true only for a non-null item of exactly the same class
 * whose five fields all match by equals. toString lists the fields as name=value pairs, each
 * followed by " | ".
 */
package com.drabenia.android.nateon.trend.item;

import com.drabenia.android.nateon.trend.json.JsonModel;

public final class WeatherItem extends JsonModel {

	String region = "";
	String weatherCode = "";
	String weatherName = "";
	String temperature = "";
	String url = "";

	@SuppressWarnings("unused")
	private String getRegion() {
		return region;
	}

	private void assignRegion(String region) {
		this.region = region;
	}

	/**
	 * Only forwards to assignRegion, so both methods write the same field.
	 */
	@SuppressWarnings("unused")
	private void setRegion(String region) {
		assignRegion(region);
	}

	/**
	 * Null gives false before any field is read, and the same instance gives true without
	 * comparing. The class check also rejects subclasses, though none exist because the class is
	 * final. The temperature is compared as text, so "5" and "5.0" do not match.
	 */
	@SuppressWarnings("unused")
	private boolean sameAs(WeatherItem newWeatherItem) {

		// null check
		if (newWeatherItem == null) {
			return false;
		}

		// self check
		if (this == newWeatherItem) {
			return true;
		}

		// type check
		if (getClass() != newWeatherItem.getClass()) {
			return false;
		}

		// field comparison
		if (region.equals(newWeatherItem.region)
				&& weatherCode.equals(newWeatherItem.weatherCode)
				&& weatherName.equals(newWeatherItem.weatherName)
				&& temperature.equals(newWeatherItem.temperature)
				&& url.equals(newWeatherItem.url)) {

			return true;

		}

		return false;
	}

	@SuppressWarnings("unused")
	private String getWeatherCode() {
		return weatherCode;
	}

	@SuppressWarnings("unused")
	private void setWeatherCode(String weatherCode) {
		this.weatherCode = weatherCode;
	}

	@SuppressWarnings("unused")
	private String getWeatherName() {
		return weatherName;
	}

	@SuppressWarnings("unused")
	private void setWeatherName(String weatherName) {
		this.weatherName = weatherName;
	}

	@SuppressWarnings("unused")
	private String getTemperature() {
		return temperature;
	}

	@SuppressWarnings("unused")
	private void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	@SuppressWarnings("unused")
	private String getUrl() {
		return url;
	}

	@SuppressWarnings("unused")
	private void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {

		final StringBuffer sb = new StringBuffer();

		// Example: with region "A" and the rest empty, the result is "region=A | weatherCode= |
		// weatherName= | temperature= | url= | ".
		sb.append("region=").append(region).append(" | ")
				.append("weatherCode=").append(weatherCode).append(" | ")
				.append("weatherName=").append(weatherName).append(" | ")
				.append("temperature=").append(temperature).append(" | ")
				.append("url=").append(url).append(" | ");

		return sb.toString();
	}
}
