/*
 * Two-valued switch state, ON or OFF.
 */
package com.drabenia.android.nateon.trend.widget;

enum ToggleState
{
    ON,
    OFF
}
