/*
 * Continues a tip sequence: when one tip finishes typing, it waits 500 ms on the main looper, then
 * has TipAdvanceRunnable ask the activity for the tip after index.
 */
package com.zaldarel.foreigners.module.task;

import android.os.Handler;
import android.os.Looper;

import com.zaldarel.foreigners.widget.TaskTipView;

import java.util.List;

class NextTipListener implements TaskTipView.TypewriterCallback {
    final List tips;
    final int index;
    final PlanTaskActivity planActivity;

    public NextTipListener(PlanTaskActivity planActivity, List tips, int index) {
        this.planActivity = planActivity;
        this.tips = tips;
        this.index = index;
    }

    @Override
    public void onFinished() {
        //单条打印完，延迟500ms打印下一条
        new Handler(Looper.getMainLooper())
                .postDelayed(new TipAdvanceRunnable(this), 500);
    }
}
