/*
 * Lists the outcomes that AppItem status resolution can return, with UNKNOWN as the default.
 */
package com.drabenia.android.nateon.trend.portalmini.model;

public enum AppStatus {

	UNKNOWN,
	NOT_APP,
	NOT_INSTALLED,
	CANNOT_LAUNCH_THIS_VERSION,
	NEED_UPDATE,
	NEWEST;
}
