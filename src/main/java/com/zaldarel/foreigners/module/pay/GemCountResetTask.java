/*
 * After the count-up, sets the reward label to startCount + step, the final total, whatever the
 * ticks reached.
 */
package com.zaldarel.foreigners.module.pay;

/**
 * 显示最终数量
 */
class GemCountResetTask implements Runnable {
    final GemCountTimer timer;
    GemCountResetTask(GemCountTimer timer) {
        this.timer = timer;
    }
    @Override
    public void run() {
        timer.listener.activity.rewardNum.setText(timer.listener.startCount + timer.listener.step + "");
    }
}
