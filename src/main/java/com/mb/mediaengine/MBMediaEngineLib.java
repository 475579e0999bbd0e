/*
 * Declares an empty public class with no fields or methods.
 */
package com.mb.mediaengine;

public class MBMediaEngineLib {
}
