/*
 * Runnable posted to a frame's handler that runs the frame's hideLoadingLayer.
 */
package com.drabenia.android.nateon.trend.widget;

final class HideLoadingRunnable
    implements Runnable
{

    public final void run()
    {
        owner.hideLoadingLayer();
    }

    HideLoadingRunnable(ContentFrame contentframe)
    {
        owner = contentframe;
    }

    final ContentFrame owner;
}
