/*
 * Holder contract exposing data, a status code, a parameter map, and cancel and reset operations.
 */
package com.drabenia.android.nateon.trend.common.parse;

import java.util.HashMap;

/**
 * Data Holder
 *
 */
public interface TrendResult {
	
	public Object getData();
	public int getStatus();
	public void cancel();
	public void reset();
	public HashMap getParams();
}
