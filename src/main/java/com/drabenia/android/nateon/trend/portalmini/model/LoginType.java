/*
 * Maps single-letter login requirement codes to constants, and falls back to DONE_CARE.
 */
package com.drabenia.android.nateon.trend.portalmini.model;

public enum LoginType {

	DONE_CARE("*", 0),
	NECESSARY("R", 1),
	ONLY_NATE("N", 2),
	ONLY_CYWORLD("C", 3);

	private final String code;
	private final int value;

	LoginType(String code, int value) {
		this.code = code;
		this.value = value;
	}

	private String getCode() {
		return this.code;
	}

	private int getValue() {
		return this.value;
	}

	@Override
	public final String toString() {
		return this.code;
	}

	/**
	 * Matches the code ignoring case, so "n" gives ONLY_NATE. Any other code gives DONE_CARE, and
	 * a null code throws.
	 */
	public static LoginType fromCode(String codeString) {
		for (LoginType value : values()) {
			if (codeString.equalsIgnoreCase(value.code)) {
				return value;
			}
		}
		return DONE_CARE;
	}
}
