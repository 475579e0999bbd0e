/*
 * Common contract for response parsers: parse a stream first, then read the parsed items.
 */
package com.drabenia.android.nateon.tcloud.data;

import java.io.InputStream;
import java.util.ArrayList;

public interface ResponseParser
{
	void parse(InputStream in);
	ArrayList<?> getItems();
}
