/*
 * Holds a single permission name as a compile-time String constant.
 */
package com.drabenia.android.nateon;

public final class AomPermissions {
	public static final String AOM_MESSAGE_PERMISSION = "com.nable.aomtester.permission.AOM_MESSAGE";
}
