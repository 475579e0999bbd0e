package com.drabenia.android.nateon.talk.login.country;

/**
 * One country of the picker: its ISO key (which keys CountryListManager's map), the name shown in
 * the list (also the one grouped by initial and searched), the dial code ("+82") and whether it is
 * picked.
 */
public final class CountryInfo {
	private String key = null;
	private String name = null;
	private String number = null;
	private boolean selected = false;

	public CountryInfo() {
	}

	public final void setData(String key, String name, String number, boolean selected) {
		this.key = key;
		this.name = name;
		this.number = number;
		this.selected = selected;
	}

	public final void setInfo(String key, String name, String number, boolean selected) {
		setData(key, name, number, selected);
	}

	public final String getCode() {
		return this.key;
	}

	public final String getKey() {
		return this.key;
	}

	public final String getName() {
		return this.name;
	}

	public final String getNumber() {
		return this.number;
	}

	public final String getEnglishName() {
		return this.name;
	}

	public final String getLocalName() {
		return this.name;
	}

	public final String getDisplayName() {
		return this.name;
	}

	public final String getCountryCode() {
		return this.number;
	}

	public final String getCountryName() {
		return this.name;
	}

	public final String getCountryKey() {
		return this.key;
	}

	public final boolean isSelected() {
		return this.selected;
	}

	public final boolean isChecked() {
		return this.selected;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}
}
