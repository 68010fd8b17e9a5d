/*
 * Runs the count-up. Each tick increments the shared counter and flies one gem that shows
 * startCount plus that counter. On finish, after 600 ms it posts GemCountResetTask, which sets the
 * final total.
 */
package com.zaldarel.foreigners.module.pay;

import android.os.CountDownTimer;

/**
 * 增长动画切换
 */
class GemCountTimer extends CountDownTimer {
    final GemCountAnimListener listener;
    GemCountTimer(GemCountAnimListener listener, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        listener.activity.rewardNum.postDelayed(new GemCountResetTask(this), 3 * 200);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        int counter = ++listener.counter[0];
        listener.activity.playGemFlyAnimation(listener.startCount + counter);
    }
}
