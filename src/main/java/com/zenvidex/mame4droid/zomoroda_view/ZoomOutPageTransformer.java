/*
 * Scales and fades each ViewPager page by its distance from the centre. At 0 the page is full size
 * and opaque, and from 1 onward it stays at 85 percent size and half opacity.
 */
package com.zenvidex.mame4droid.zomoroda_view;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Pages shrink and fade as they move away from the centre. */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(Math.abs(position), 1f);
        // For position -0.5, the distance is 0.5, giving scale 0.925 and alpha 0.75.
        float scale = 1 - (1 - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1 - (1 - MIN_ALPHA) * distance);
    }
}
