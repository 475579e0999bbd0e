/*
 * Implements Cache with an ArrayList and millisecond times taken from System.currentTimeMillis.
 * The constructor stamps timestamp, updateTime and checkTime with the same moment. duration stays
 * 0 until setDuration is called, so until then isExpired returns true.
 */
package com.drabenia.android.nateon.trend.portalmini.model;

import java.util.ArrayList;

public final class ListCache implements Cache {

	/**
	 * These fields are package-private, so code in the same package can change them without going
	 * through the setters.
	 */
	ArrayList items = null;
	long timestamp;
	long duration;
	long updateTime;
	long checkTime;

	public ListCache() {
		this.items = new ArrayList();
		this.timestamp = System.currentTimeMillis();
		this.updateTime = System.currentTimeMillis();
		this.checkTime = System.currentTimeMillis();
	}

	@Override
	public final int size() {
		return this.items.size();
	}

	@Override
	public final boolean isWithinDuration(long expiretime) {
		if (System.currentTimeMillis() - this.timestamp < expiretime) {
			return true;
		}
		return false;
	}

	@Override
	public final long getTimestamp() {
		return this.timestamp;
	}

	@Override
	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public final void clear() {
		this.items.clear();
	}

	@Override
	public final boolean isExpired() {
		// True once duration ms or more have passed since timestamp; with the default duration
		// of 0 it is always true.
		if (System.currentTimeMillis() - this.timestamp >= this.duration) {
			return true;
		}
		return false;
	}

	private long getDuration() {
		return this.duration;
	}

	@Override
	public final void setDuration(long duration) {
		this.duration = duration;
	}

	@Override
	public final long getUpdateTime() {
		return this.updateTime;
	}

	@Override
	public final void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public final long getCheckTime() {
		return this.checkTime;
	}

	@Override
	public final void setCheckTime(long checkTime) {
		this.checkTime = checkTime;
	}

	@Override
	public final ArrayList getItems() {
		return this.items;
	}

	@Override
	public final void setItems(ArrayList items) {
		this.items = items;
	}

	@Override
	public final Object getItem(int index) {
		if (this.items.size() == 0) {
			return null;
		}
		return this.items.get(index);
	}

	@Override
	public final void setItem(int index, Object object) {
		this.items.set(index, object);
	}

	@Override
	public final void addItem(Object object) {
		this.items.add(object);
	}

	@Override
	public final boolean equals(Object cache) {
		if (cache == null || getClass() != cache.getClass()) {
			return false;
		}
		ListCache listCache = (ListCache) cache;
		if (this.items.size() != listCache.items.size()) {
			return false;
		}
		for (int i = 0; i < this.items.size(); i++) {
			if (!getItem(i).equals(listCache.getItem(i))) {
				return false;
			}
		}
		return true;
	}
}
