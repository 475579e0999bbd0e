/*
 * Defines a list of items with timing fields, in milliseconds, for deciding when the list is
 * stale; ListCache implements it.
 */
package com.drabenia.android.nateon.trend.portalmini.model;

import java.util.ArrayList;

public abstract interface Cache {

	public abstract Object getItem(int i);

	public abstract ArrayList getItems();

	public abstract void setItem(int i, Object item);

	public abstract void setItems(ArrayList arraylist);

	public abstract void addItem(Object item);

	/**
	 * Takes an age limit directly from the caller, whereas isExpired uses the duration stored with
	 * setDuration.
	 */
	public abstract boolean isWithinDuration(long duration);

	public abstract int size();

	public abstract void setTimestamp(long timestamp);

	public abstract void clear();

	public abstract void setDuration(long duration);

	public abstract boolean isExpired();

	public abstract long getTimestamp();

	public abstract void setUpdateTime(long updateTime);

	public abstract void setCheckTime(long checkTime);

	public abstract long getCheckTime();

	public abstract long getUpdateTime();
}
