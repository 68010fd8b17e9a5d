/*
 * Base for an answer option view. Construction inflates the subclass layout, lets the subclass
 * look up its children and adds the layout as this view's child with the subclass's params.
 * setAnswerInfo stores the answer and has the subclass fill the views; setSelectedState lets the
 * subclass show selection.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.module.plan.PlanItemAnswer;

public abstract class PlanAnswerBaseView extends RelativeLayout {
    public Context context;
    private View contentView;
    private PlanItemAnswer answerInfo;

    public PlanAnswerBaseView(Context context) {
        super(context);
        initView(context);
    }

    public PlanAnswerBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlanAnswerBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // These abstract hooks run inside the superclass constructor, before subclass field
        // initializers, so subclasses cannot rely on their own initialized fields here.
        contentView = LayoutInflater.from(context).inflate(getLayoutResource(), null);
        bindViews(contentView);
        LinearLayout.LayoutParams lp = createLayoutParams();
        addView(contentView, lp);
    }

    protected abstract int getLayoutResource();

    protected abstract LinearLayout.LayoutParams createLayoutParams();

    protected abstract void bindViews(View contentView2);

    public PlanItemAnswer getAnswerInfo() {
        return answerInfo;
    }

    /**
     * bindData runs on each call and uses the child views that bindViews set during construction.
     */
    public void setAnswerInfo(PlanItemAnswer answerInfo) {
        this.answerInfo = answerInfo;
        bindData(answerInfo);
    }

    protected abstract void bindData(PlanItemAnswer answerInfo);

    public abstract void setSelectedState(boolean selected);
}
