/*
 * One boolean constant set to true, inlined wherever other code reads it.
 */
package com.drabenia.android.nateon;

public final class BuildFlags {
	public static final boolean enabled = true;
}
