/*
 * Contract for turning an in-memory byte stream into a Cache model, with failure signalled through
 * the checked TrendErrorException.
 */
package com.drabenia.android.nateon.trend.common.parse;

import java.io.ByteArrayInputStream;

import com.drabenia.android.nateon.trend.common.error.TrendErrorException;
import com.drabenia.android.nateon.trend.portalmini.model.Cache;

public interface TrendParser {

	public Cache parse(ByteArrayInputStream bais) throws TrendErrorException;
}
