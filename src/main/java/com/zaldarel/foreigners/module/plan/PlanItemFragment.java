/*
 * Base for plan pages; each holds an OnPlanActionListener to report a chosen answer or ask the
 * host to move on.
 */
package com.zaldarel.foreigners.module.plan;

import com.zaldarel.foreigners.base.NewBaseFragment;

public abstract class PlanItemFragment extends NewBaseFragment {
    interface OnPlanActionListener {
        void onAnswerSelected(String answer);
        void onNext();
    }

    public OnPlanActionListener listener;

    public void setListener(OnPlanActionListener listener) {
        this.listener = listener;
    }
}
