/*
 * Adapter over ContentFrames in which each position's view is that frame's single container, built
 * on first request and reused after.
 */
package com.drabenia.android.nateon.trend.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

final class PageAdapter extends BaseAdapter
{

    PageAdapter(FrameSlider frameslider)
    {
        super();
        pages = null;
        slider = frameslider;
        pages = new ArrayList();
    }

    public final int getCount()
    {
        return pages.size();
    }

    public final Object getItem(int i)
    {
        return pages.get(i);
    }

    public final long getItemId(int i)
    {
        return i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // A recycled view is returned unchanged only when it is this position's own container.
        if(view != null && view == createView(i))
            return view;
        else
            return createView(i);
    }

    public final View createView(int i)
    {
        // Positions wrap by the frame count: with 3 frames, position 4 gives frame 1. An empty
        // list makes i % 0 throw ArithmeticException.
        ContentFrame contentframe = (ContentFrame)pages.get(i % pages.size());
        return contentframe.getContainer();
    }

    final void addPage(ContentFrame contentframe)
    {
        pages.add(contentframe);
    }

    final FrameSlider slider;
    ArrayList pages;
}
