package com.drabenia.android.nateon.trend.widget;

import android.view.View;


/**
 * Posted to the frame's handler. The spinner is raised above the overlay.
 */
final class ShowLoadingRunnable
    implements Runnable
{

    public final void run()
    {
        owner.getLoadingLayer().setVisibility(View.VISIBLE);
        owner.getLoadingLayer().bringToFront();
    }

    ShowLoadingRunnable(ContentFrame contentframe)
    {
        owner = contentframe;
    }

    final ContentFrame owner;
}
