/*
 * Declares an empty final class with no fields or methods.
 */
package com.drabenia.android.nateon.trend.portalmini.api;

/**
 * Being final, no code can subclass it to add members.
 */
public final class ApiEndpoints {
}
