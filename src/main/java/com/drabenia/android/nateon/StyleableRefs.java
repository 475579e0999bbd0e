/*
 * INDEX_FIRST and INDEX_SECOND select DimenRefs.ATTR_FIRST and ATTR_SECOND from styleableAttrIds.
 */
package com.drabenia.android.nateon;

public final class StyleableRefs {
	public static final int INDEX_FIRST = 1;
	public static final int INDEX_SECOND = 0;
	public static final int[] styleableAttrIds = {2130771968, 2130771969};
}
