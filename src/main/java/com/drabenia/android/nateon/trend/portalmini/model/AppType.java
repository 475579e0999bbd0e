/*
 * Classifies an AppItem entry by a text code, with TYPE_UNKNOWN as the fallback.
 */
package com.drabenia.android.nateon.trend.portalmini.model;

public enum AppType {

	TYPE_UNKNOWN("", 0),
	TYPE_WEB("WEB", 1),
	TYPE_APP("APP", 2);

	private final String code;
	private final int value;

	AppType(String code, int value) {
		this.code = code;
		this.value = value;
	}

	private int getValue() {
		return this.value;
	}

	public final String getCode() {
		return this.code;
	}

	@Override
	public final String toString() {
		// Returns the code rather than the constant name, so TYPE_APP prints as APP.
		return this.code;
	}

	/**
	 * Matches the code ignoring case, so "app" gives TYPE_APP. A code that matches none gives
	 * TYPE_UNKNOWN, and a null code throws.
	 */
	public static AppType fromCode(String codeString) {
		for (AppType value : values()) {
			if (codeString.equalsIgnoreCase(value.code)) {
				return value;
			}
		}
		return TYPE_UNKNOWN;
	}
}
