/*
 * Two int constants, 0x7F010001 and 0x7F010000; StyleableRefs holds both values.
 */
package com.drabenia.android.nateon;

public final class DimenRefs {
	public static final int ATTR_FIRST = 2130771969;
	public static final int ATTR_SECOND = 2130771968;
}
