/*
 * Touch listener on the loading layer that returns true for every event, so views beneath get no
 * touches while it shows.
 */
package com.drabenia.android.nateon.trend.widget;

import android.view.MotionEvent;
import android.view.View;

final class LoaderTouchBlocker
    implements android.view.View.OnTouchListener
{

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        return true;
    }

    LoaderTouchBlocker(ContentFrame contentframe)
    {
        owner = contentframe;
    }

    final ContentFrame owner;
}
