/*
 * Builds short view animations. The shake and bounce animators are returned without being started,
 * so the caller must start them. The press-down and press-up pair start at once and scale the view
 * to 90 percent and back.
 */
package com.zaldarel.foreigners.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimUtils {
    public static ObjectAnimator shake(View view) {
        // Offsets in pixels shrink from 25 to 5 in alternating directions, so the shake dies out
        // before it settles at 0.
        ObjectAnimator shake = ObjectAnimator.ofFloat(view, "translationX", 0, -25, 25, -15, 15, -5
                , 5, 0);
        shake.setDuration(350);
        return shake;
    }

    public static ObjectAnimator bounceY(View view, float raiseHeight) {
        // Goes out to raiseHeight and back to 0. A negative raiseHeight moves the view up first.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0, raiseHeight, 0);
        animator.setDuration(200);
        return animator;
    }

    public static void pressDown(View view) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1, 0.9f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1, 0.9f);
        animatorX.setDuration(100);
        animatorY.setDuration(100);
        animatorX.start();
        animatorY.start();
    }

    public static void pressUp(View view) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 0.9f, 1);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 0.9f, 1);
        animatorX.setDuration(100);
        animatorY.setDuration(100);
        animatorX.start();
        // The listener is added after start, but the animator runs on later frames, so the end
        // callback can still arrive. On end, both scales are forced to exactly 1, which covers the
        // Y animator too.
        animatorX.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setScaleX(1);
                view.setScaleY(1);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorY.start();
    }
}
