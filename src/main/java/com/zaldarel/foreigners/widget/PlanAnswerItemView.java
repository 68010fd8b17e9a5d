/*
 * Answer option with an icon, a main text and a description, inflated from item_plan_answer.
 * Selection is shown only by toggling the selected state of the answer_view container, which lets
 * state-based drawables in that layout change.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.module.plan.PlanItemAnswer;

public class PlanAnswerItemView extends PlanAnswerBaseView {
    private RelativeLayout answerContainer;
    private ImageView iconView;
    private TextView contentText;
    private TextView descText;

    public PlanAnswerItemView(Context context) {
        super(context);
    }

    public PlanAnswerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlanAnswerItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected LinearLayout.LayoutParams createLayoutParams() {
        // Takes the full width and the height of its content.
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.item_plan_answer;
    }

    @Override
    protected void bindViews(View contentView) {
        // Runs from the base constructor; findViewById returns null for an id missing from the
        // layout, which bindData would then hit.
        answerContainer = (RelativeLayout) contentView.findViewById(R.id.answer_view);
        iconView = (ImageView) contentView.findViewById(R.id.icon);
        contentText = (TextView) contentView.findViewById(R.id.content);
        descText = (TextView) contentView.findViewById(R.id.desc);
    }

    @Override
    protected void bindData(PlanItemAnswer answerInfo) {
        // icon is used here as a drawable resource id.
        iconView.setImageResource(answerInfo.icon);
        contentText.setText(answerInfo.content);
        descText.setText(answerInfo.desc);
    }

    @Override
    public void setSelectedState(boolean selected) {
        if (selected) {
            answerContainer.setSelected(true);
        } else {
            answerContainer.setSelected(false);
        }
    }
}
