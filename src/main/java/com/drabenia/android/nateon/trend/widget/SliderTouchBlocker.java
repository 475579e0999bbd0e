/*
 * Touch listener that returns true for every event, consuming it; it stores the ViewSlider but
 * never reads it.
 */
package com.drabenia.android.nateon.trend.widget;

import android.view.MotionEvent;
import android.view.View;

final class SliderTouchBlocker
    implements android.view.View.OnTouchListener
{

	public final boolean onTouch(View view, MotionEvent motionevent)
    {
        return true;
    }

    SliderTouchBlocker(ViewSlider viewslider)
    {
        slider = viewslider;
    }

    final ViewSlider slider;
}
