/*
 * Wraps an ArrayList of strings; get throws on a bad index.
 */
package com.drabenia.android.nateon.trend.portalmini.model;

import java.util.ArrayList;

public final class TextList {

	private ArrayList texts;

	public TextList() {
		texts = null;
		texts = new ArrayList();
	}

	public final int size() {
		return texts.size();
	}

	/**
	 * Unlike StringList.get, an index out of range throws.
	 */
	public final String get(int idx) {
		return (String) texts.get(idx);
	}

	public final void add(String text) {
		texts.add(text);
	}

	/**
	 * Returns the list object itself, so changes made by callers are visible here.
	 */
	public final ArrayList getTexts() {
		return texts;
	}

	public final void clear() {
		texts.clear();
	}
}
