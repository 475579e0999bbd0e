/*
 * Declares an empty final class with no fields or methods.
 */
package com.drabenia.android.nateon;

public final class ReservedRefs {
}
