package com.drabenia.android.nateon.trend.widget;

import android.view.animation.Interpolator;

/**
 * The factor lives on the slider, so all interpolators of one slider share it.
 */
public final class SmoothInterpolator
    implements Interpolator
{

    private float getSmoothness()
    {
        return slider.slideSpeedFactor;
    }

    private void setSmoothness(float f)
    {
        slider.slideSpeedFactor = f;
    }

    private void clearSmoothness()
    {
        slider.slideSpeedFactor = 0.0F;
    }

    public final void setSpeed(int i)
    {
        float f;
        // Speed 2 gives 0.4; zero or negative falls back to 0.8.
        if(i > 0)
            f = 0.8F / (float)i;
        else
            f = 0.8F;
        slider.slideSpeedFactor = f;
    }

    public final float getInterpolation(float f)
    {
        // The curve maps 0 to 0 and 1 to 1. With 0.8 it overshoots: t=0.8 gives about 1.018, and
        // t=0.5 gives 0.975.
        float f1 = 1.0F + slider.slideSpeedFactor;
        float f2 = f - 1F;
        return f2 * f2 * (f1 * f2 + slider.slideSpeedFactor) + 1.0F;
    }

    public SmoothInterpolator(ViewSlider viewslider)
    {
        slider = viewslider;
        // Construction resets the slider's factor to 0.8, overriding any earlier setSpeed.
        viewslider.slideSpeedFactor = 0.8F;
    }

    final ViewSlider slider;
}
