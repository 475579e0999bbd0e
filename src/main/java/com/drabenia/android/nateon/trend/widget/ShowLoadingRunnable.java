package com.drabenia.android.nateon.trend.widget;

/**
 * Posted to the frame's handler; 0 is View.VISIBLE. The spinner is raised above the overlay.
 */
final class ShowLoadingRunnable
    implements Runnable
{

    public final void run()
    {
        owner.getLoadingLayer().setVisibility(0);
        owner.getLoadingLayer().bringToFront();
    }

    ShowLoadingRunnable(ContentFrame contentframe)
    {
        owner = contentframe;
    }

    final ContentFrame owner;
}
