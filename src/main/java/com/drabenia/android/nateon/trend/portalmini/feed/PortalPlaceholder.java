/*
 * Declares an empty final class with no fields or methods.
 */
package com.drabenia.android.nateon.trend.portalmini.feed;

public final class PortalPlaceholder {
	
}
