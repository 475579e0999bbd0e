/*
 * Touch listener that getContainer sets on the container; it returns true for every event, so
 * nothing beneath receives touches.
 */
package com.drabenia.android.nateon.trend.widget;

import android.view.MotionEvent;
import android.view.View;

final class PanelTouchBlocker
    implements android.view.View.OnTouchListener
{

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        return true;
    }

    PanelTouchBlocker(ContentFrame contentframe)
    {
        owner = contentframe;
    }

    final ContentFrame owner;
}
