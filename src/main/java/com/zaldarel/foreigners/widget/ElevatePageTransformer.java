/*
 * A ViewPager2 page transformer that shrinks and lowers each page by its distance from the centre.
 * Position 0 is the centred page and ±1 are its neighbours. Only scale and vertical translation
 * are applied.
 */
package com.zaldarel.foreigners.widget;

import android.content.res.Resources;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

public class ElevatePageTransformer implements ViewPager2.PageTransformer {

    private static final float MAX_SCALE = 1f;
    private static final float MIN_SCALE = 0.95f;
    private static final float MAX_ELEVATION = 12;
    private static final float MIN_ELEVATION = 2;
    private static final float ROTATION_LIMIT = 35;

    private final float density = Resources.getSystem().getDisplayMetrics().density;

    private int translationDistance;

    public ElevatePageTransformer(int translationDistance) {
        this.translationDistance = translationDistance;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        float absPosition = Math.abs(position);
        // Scale falls by 0.05 per page of distance: position 0.5 gives 0.975 and ±1 gives 0.95. At
        // ±1 the page is also shifted down by translationDistance pixels.
        float scaleFactor = 1 - absPosition * (MAX_SCALE - MIN_SCALE);
        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);
        page.setTranslationY(absPosition * translationDistance);
    }
}
