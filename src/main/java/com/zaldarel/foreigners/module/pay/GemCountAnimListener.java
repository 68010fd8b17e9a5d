/*
 * Shows the final part of the gem claim: when the 100 ms fade-in of the reward layout ends, it
 * starts a GemCountTimer lasting step × 50 ms with a tick every 50 ms. For example, step 12 gives
 * a 600 ms run. The timer and its reset task read the fields kept here.
 */
package com.zaldarel.foreigners.module.pay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.CountDownTimer;

/**
 * 增长动画
 */
class GemCountAnimListener extends AnimatorListenerAdapter {
    final MonthProductActivity2 activity;
    final int step;
    final int[] counter;
    final int startCount;
    GemCountAnimListener(MonthProductActivity2 activity, int step, int[] counter, int startCount) {
        this.activity = activity;
        this.step = step;
        this.counter = counter;
        this.startCount = startCount;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        CountDownTimer timer = new GemCountTimer(this, step * 50, 50);
        timer.start();
    }
}
