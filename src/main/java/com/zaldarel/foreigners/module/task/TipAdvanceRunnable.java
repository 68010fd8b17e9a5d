/*
 * Runs on the main looper after the delay and shows the next tip, at index plus one.
 */
package com.zaldarel.foreigners.module.task;

class TipAdvanceRunnable implements Runnable {

    final NextTipListener listener;

    public TipAdvanceRunnable(NextTipListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {

        PlanTaskActivity.callShowTip(listener.planActivity, listener.tips, listener.index + 1);
    }
}
