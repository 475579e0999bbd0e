/*
 * Callback receiving the index of the page that was selected.
 */
package com.drabenia.android.nateon.trend.widget;

public interface PageSelectListener
{
	abstract void onPageSelected(int index);
}
