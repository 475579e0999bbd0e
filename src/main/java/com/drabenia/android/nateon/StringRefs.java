/*
 * Six int constants, 0x7F050000 through 0x7F050005, numbered consecutively from 2131034112 in
 * declaration order.
 */
package com.drabenia.android.nateon;

public final class StringRefs {
	public static final int ID_7F050000 = 2131034112;
	public static final int ID_7F050001 = 2131034113;
	public static final int ID_7F050002 = 2131034114;
	public static final int ID_7F050003 = 2131034115;
	public static final int ID_7F050004 = 2131034116;
	public static final int ID_7F050005 = 2131034117;
}
