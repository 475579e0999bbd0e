package com.drabenia.android.nateon.lib.data.model;

/**
 * 필드의 이름과 값만을 담기 위한 구조체 클래스
 * */
public final class NameValue {
	public String name = null;
	public String value = null;
	
	/**
	 * Stores both arguments as given; either may be null.
	 */
	public NameValue(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
