/*
 * Wraps an ArrayList of strings whose initial capacity is 20; that is not a limit. get returns ""
 * past the end.
 */
package com.drabenia.android.nateon.trend.portalmini.model;

import java.util.ArrayList;

public final class StringList {

	private ArrayList items;
	final int capacity = 20;

	public StringList() {
		items = new ArrayList(capacity);
	}

	private int size() {
		return items.size();
	}
	
	private void clear() {
		items.clear();
	}

	public final void add(String input) {
		items.add(input);
	}

	public final String get(int idx) {
		// An index at or past the size gives "", and a negative index still throws.
		return idx < items.size() ? (String) items.get(idx) : "";
	}

	public final ArrayList getItems() {
		return items;
	}
}
