/*
 * ViewPager transformer that scales pages down to 95% as they move away from the centre and shifts
 * neighbouring pages by about 2 pixels toward the centre.
 */
package com.zaldarel.foreigners.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MAX_SCALE = 1.0f;
    private static final float MIN_SCALE = 0.95f;

    @Override
    public void transformPage(View view, float position) {

        // Pages fully off screen on either side get the minimum scale, and their translation is
        // left unchanged.
        if (position < -1) {
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        } else if (position <= 1) {
            // Linear interpolation: position 0 gives 1.0, ±0.5 gives 0.975, and ±1 gives 0.95.
            float scaleFactor = MIN_SCALE
                    + (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE);
            float translateX;
            view.setScaleX(scaleFactor);
            if (position > 0) {
                // Pages to the right move left and pages to the left move right, e.g. by 1.95
                // pixels at position ±0.5.
                translateX = -scaleFactor * 2;
                view.setTranslationX(translateX);
            } else if (position < 0) {
                translateX = scaleFactor * 2;
                view.setTranslationX(translateX);
            } else {
                view.setTranslationX(0);
            }
            view.setScaleY(scaleFactor);

        } else {
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        }
    }
}
