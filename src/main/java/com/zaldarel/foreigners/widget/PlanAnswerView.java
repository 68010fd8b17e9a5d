/*
 * Shows one answer option of a study plan question: its name, an introduction and a check icon.
 * The selected state lives on the inner root view; updateSelection sets it together with the icon,
 * and isAnswerSelected reads it back. bind stores the answer text, which getAnswer returns.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;

/**
 * 学习计划问题的单个答案选项
 */
public class PlanAnswerView extends RelativeLayout {


    private Context context;
    private View rootView;
    private RelativeLayout itemRoot;
    private TextView nameView;
    private TextView introView;
    private ImageView selectIcon;
    private String answer;


    public PlanAnswerView(Context context) {
        super(context);
        initViews(context);
    }

    public PlanAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PlanAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * 初始化布局
     */
    private void initViews(Context context) {
        this.context = context;
        // Inflated without a parent, then added so that its width fills this view and its height
        // wraps its content.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_plan_answer, null);

        itemRoot = (RelativeLayout) rootView.findViewById(R.id.item_view);
        nameView = (TextView) rootView.findViewById(R.id.answer_name);
        introView = (TextView) rootView.findViewById(R.id.answer_introduce);
        selectIcon = (ImageView) rootView.findViewById(R.id.select);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, layoutParams);
    }

    public boolean isAnswerSelected() {
        // Returns false until updateSelection(true) is called; bind does not change the selection.
        return itemRoot.isSelected();
    }

    /**
     * 绑定答案数据
     */
    public void bind(String answer, String intro) {
        this.answer = answer;
        nameView.setText(answer);
        introView.setText(intro);
    }

    /**
     * 更新答案选中状态
     *
     * @param selected 是否选中
     */
    public void updateSelection(boolean selected) {
        // The icon is visible only when the option is selected. Otherwise it is GONE and takes no
        // space.
        if (selected) {
            itemRoot.setSelected(true);
            selectIcon.setVisibility(View.VISIBLE);
        } else {
            itemRoot.setSelected(false);
            selectIcon.setVisibility(View.GONE);
        }
    }

    public String getAnswer() {
        // Returns null until bind has been called.
        return answer;
    }
}
