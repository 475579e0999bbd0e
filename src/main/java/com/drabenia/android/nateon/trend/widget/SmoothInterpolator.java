/*
 * Animation interpolator whose curve depends on slideSpeedFactor, which is stored on the
 * ViewSlider and so is shared by everything using that slider.
 */
package com.drabenia.android.nateon.trend.widget;

import android.view.animation.Interpolator;

public final class SmoothInterpolator
    implements Interpolator
{

    private float getSmoothness()
    {
        return slider.slideSpeedFactor;
    }

    private void setSmoothness(float factor)
    {
        slider.slideSpeedFactor = factor;
    }

    private void clearSmoothness()
    {
        slider.slideSpeedFactor = 0.0F;
    }

    public final void setSpeed(int speed)
    {
        float factor;
        if(speed > 0)
            factor = 0.8F / (float)speed;
        else
            factor = 0.8F;
        slider.slideSpeedFactor = factor;
    }

    public final float getInterpolation(float input)
    {
        // With t = input - 1 and s the factor, f = t²((1+s)t + s) + 1, so f(0)=0 and f(1)=1. With
        // s=0.8, f(0.5)=0.975, and s=0 gives t³+1.
        float tensionPlusOne = 1.0F + slider.slideSpeedFactor;
        float t = input - 1F;
        return t * t * (tensionPlusOne * t + slider.slideSpeedFactor) + 1.0F;
    }

    public SmoothInterpolator(ViewSlider viewslider)
    {
        slider = viewslider;
        viewslider.slideSpeedFactor = 0.8F;
    }

    final ViewSlider slider;
}
