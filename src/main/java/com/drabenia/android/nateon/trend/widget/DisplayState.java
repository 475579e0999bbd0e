/*
 * Display state of a ContentFrame, set by show, hide and destroy.
 */
package com.drabenia.android.nateon.trend.widget;

public enum DisplayState
{
    DISPLAY,
    HIDE,
    DESTROYED
}
