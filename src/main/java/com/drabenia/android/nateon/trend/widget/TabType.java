/*
 * Six tab values: ALL plus TAB1 through TAB5.
 */
package com.drabenia.android.nateon.trend.widget;

public enum TabType
{
    ALL,
    TAB1,
    TAB2,
    TAB3,
    TAB4,
    TAB5
}
