/*
 * Four values for scroll direction: STOP, V, H and UNKNOWN.
 */
package com.drabenia.android.nateon.trend.widget;

enum ScrollDirection
{
    STOP,
    V,
    H,
    UNKNOWN
}
