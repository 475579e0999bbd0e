/*
 * Two failure kinds, connection and parsing, that select TrendErrorException's message text.
 */
package com.drabenia.android.nateon.trend.common.error;

public enum ErrorType {
	CONNECT_EXCEPTION,
	PARSING_EXCEPTION;
}
